package com.alnora.textcore.document.source;

import com.alnora.util.bean.AbstractCustomizerPanel;
import com.alnora.util.bean.FileEditor;
import com.alnora.util.bean.ListEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Customizer for a ZipSource: edits the zip file and the included file types.
 */
public class ZipSourceCustomizer extends AbstractCustomizerPanel implements Customizer {
	private ZipSource mBean = null;
	private FileEditor mFE = new FileEditor();
	private ListEditor mLE = new ListEditor();

	public ZipSourceCustomizer() {
		super();
		JPanel p = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		p.setLayout(gb);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 3, 0, 3);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		{ // FileEditor
			JLabel l = new JLabel("File:");

			mFE.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent pce) {
					// Any edit in the file editor marks the panel as changed.
					ZipSourceCustomizer.super.valueChanged();
				}
			});
			/* Only plain files can be used as the zip file */
			mFE.setFileSelectionMode(JFileChooser.FILES_ONLY);
			Component c = mFE.getCustomEditor();
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(l, BorderLayout.WEST);
			panel.add(c, BorderLayout.CENTER);
			gb.setConstraints(panel, gbc);
			p.add(panel);
		}
		// Only the second row gets vertical weight, so the extension list grows and the file row
		// keeps its height.
		gbc.gridy += 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;

		{ // ListEditor
			JLabel l = new JLabel("Include Filetypes:");
			gb.setConstraints(l, gbc);
			p.add(l);
			mLE.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent pce) {
					ZipSourceCustomizer.super.valueChanged();
				}
			});
			JPanel nw = new JPanel(new BorderLayout());
			nw.add(l, BorderLayout.NORTH);
			nw.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
			Component c = mLE.getCustomEditor();
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(nw, BorderLayout.WEST);
			panel.add(c, BorderLayout.CENTER);
			gb.setConstraints(panel, gbc);
			p.add(panel);
		}
		setEditorPanel(p);
	}

	public void setObject(Object bean) {
		// The bean must be a ZipSource or this cast throws ClassCastException.
		mBean = (ZipSource) bean;
		load();
	}

	public void load() {
	  mFE.setValue(mBean.getZipFile());

		ZipSource.NameFilter filter = mBean.getNameFilter();
		// Only an NFilter's extensions can be shown. Any other filter shows as an empty list and
		// is replaced by an NFilter on save.
		if (filter != null && filter instanceof NFilter) {
			mLE.setValue(((NFilter) filter).getExtensions());
		} else {
			mLE.setValue(null);
		}
		super.load();
	}

	public void save() {
		mBean.setZipFile((File) mFE.getValue());
		// This always installs an NFilter, so after save the bean's filter is never null. An empty
		// list gives a filter that accepts every name. setZipFile throws if the chosen path is not
		// a plain file.
		mBean.setNameFilter(new NFilter((String[]) mLE.getValue()));
		/* Reset the scan interval for change to take effect */
		mBean.setInterval(-1);
		super.save();
	}

	/**
	 * @return true when uncomitted changes have been entered. In the case of property
	 * editors, this is when a property has one value but some other value is
	 * on the ui waiting to be written out.
	 */
	public boolean isAltered() {
		Object tmp;

		// Altered when exactly one side is null or both are set but unequal.
		if (((tmp = mFE.getValue()) == null && mBean.getZipFile() != null)
			|| (tmp != null && !tmp.equals(mBean.getZipFile()))) {
			return true;
		}

		// Comparison is by extension set. A null or non-NFilter bean filter never matches, so this
		// reports altered until save installs an NFilter.
		if (!new NFilter((String[]) mLE.getValue()).equals(mBean.getNameFilter())) {
			return true;
		}

		return false;
	}

	/**
	 * Name filter that accepts names ending with one of a set of extensions.
	 */
	class NFilter implements ZipSource.NameFilter  {
		private Set mExtensions = null;
		public NFilter(String[] exts) {
			// A TreeSet collapses duplicates and sorts. {".txt", ".java", ".txt"} becomes
			// [".java", ".txt"], and equals ignores input order.
			mExtensions = new TreeSet();
			setExtensions (exts);
		}

		public void setExtensions (String[] exts) {
			mExtensions.clear ();
			if (exts != null) {
				for (int i = 0; i < exts.length; i++) {
					mExtensions.add (exts[i]);
				}
			}
		}

		public String[] getExtensions() {
			return (String[])mExtensions.toArray(new String[mExtensions.size()]);
		}

		/** Checks to see if the name ends with any of the extensions we care about
		 * @return true if the name ends with one of the extensions or if the list
		 * is empty, false if not
		 */
		public boolean accept(String name) {
			// An empty set accepts every name, the same as having no filter.
			if (mExtensions.size() == 0) {
				return true;
			}

			for (Iterator it = mExtensions.iterator(); it.hasNext(); ) {
				// A plain case-sensitive suffix test. ".java" matches "src/A.java" but not
				// "A.JAVA", and "java" without the dot also matches "Xjava".
				if (name.endsWith((String)it.next())) {
					return true;
				}
			}
			return false;
		}

		public String toString() {
			StringBuffer b = new StringBuffer();
			// The flag is true once the first element is written, so commas go only between
			// elements, e.g. ".java,.txt".
			boolean comma = false;
			for (Iterator it = mExtensions.iterator(); it.hasNext();) {
				if (!comma) {
					comma = true;
				} else {
					b.append(',');
				}
				b.append ((String)it.next ());
			}
			return b.toString ();
		}

		/** make this thing a valuetype object so the customizer can do the
		 * if (!foo.equals(bar)) { } thing */
		public boolean equals (Object o) {
			if (o instanceof NFilter) {
				return mExtensions.equals (((NFilter)o).mExtensions);
			}
			return false;
		}
	}
}
