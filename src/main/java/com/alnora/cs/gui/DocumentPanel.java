/*
 * Builds a Swing panel with the document list on top and the document browser below, split by a
 * divider. A key processor sits between the table and the GUI actions and receives both table
 * keystrokes and category events. Values in the public property set turn the strength panel and
 * the confidence bars on or off. The panel listens for changes to those values and, at exit,
 * writes the divider position to the persistent set so the constructor can restore it. It also
 * registers two preference panels: one holds document loading checkboxes, the other a color table
 * edited through a button that opens a modal color chooser.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Provides a summary of which documents were reviewed and how strong they are.
 * Also provides a means of reviewing each of the diffent documents as well as a
 * means of quickly categorizing each one.
 *
 */
class DocumentPanel extends JPanel
	implements PropertyListener, ExitListener
{
	/**
	 * The browser type is chosen once, when the class loads, from a JVM system property;
	 * Boolean.getBoolean is true only when that property equals "true", ignoring case, so in every
	 * other case the colorized browser is built.
	 */
	private static boolean SUMMARY_DOC_BROWSER =
		Boolean.getBoolean("com.alnora.cs.gui.summaryDocBrowser");

	/**
	 * If the document strength summary panel should be shown.
	 */
	public static String PROP_DOC_STRENGTHS =
		"com.alnora.cs.gui.docStrengthBar";

	/**
	 * If the documents should show a bar that shows the strength of the
	 * document in relation to any currently selected category.
	 */
	public static String PROP_CONFIDENCE_BARS =
		"com.alnora.cs.gui.strengthBar";

	/**
	 * The location of the split distance between the document browser and the
	 * document list.
	 */
	private static String PROP_SPLIT_DISTANCE =
		"com.alnora.cs.gui.documentPanelDividerLocation";

	/**
	 * Fallback RGB values used by SentenceColorPreferencePanel.load when a foreground or
	 * background color property is absent.
	 */
	static int RGB_BLACK = ColorizedDocumentBrowser.RGB_BLACK;
	static int RGB_WHITE = ColorizedDocumentBrowser.RGB_WHITE;

	PropertiesPlus mProperties;
	DocumentTable mDocumentTable;
	DocumentMapBrowser mDocBrowser;

	private JPanel mDocStrengthPanel;
	private JSplitPane mVerSplit;

	/**
	 * Lazily cached Class for java.awt.Color, filled on first use by setUpColorEditor or
	 * SentenceColorPreferencePanel.load and used as the key for the color table's default editor
	 * and renderer.
	 */
	static Class colorClass;

	{
		// The instance initializer runs before the constructor body, so mProperties is ready when
		// the constructor reads the split distance.
		mProperties = PropertyFactory.getPublic();
		mVerSplit = null;
	}

	public DocumentPanel(GUIActions actions) {
		// Checked first because every later step registers with or reads from actions.
		if (actions == null) {
			throw new NullPointerException("null model given.");
		}

		setName(GUIResources.getBundle().getString("RESDocuments"));


		setLayout(new BorderLayout());


		if (SUMMARY_DOC_BROWSER) {
			mDocBrowser = new SummaryDocumentBrowser(actions);
		} else {
			mDocBrowser = new ColorizedDocumentBrowser(actions);
		}

		mDocumentTable = new DNDDocumentTable(-1);

		// One key processor is shared: it gets key events from the table and category events from
		// actions, and any mouse press in the table resets it.
		final KeyProcessor keyProcessor = new KeyProcessor(actions,
			mDocumentTable);

		// Register actions the document table will use.
		mDocumentTable.register(actions);

		mDocumentTable.addKeyListener(keyProcessor);
		actions.addCategoryListener(keyProcessor);

		mDocumentTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				keyProcessor.reset();
			}
		});


		// Top half: the document list with its search panel above it and
		// the key processor and page controls below it.
		Container docListPanel = new JPanel(new BorderLayout());

		docListPanel.add(new JScrollPane(mDocumentTable),
			BorderLayout.CENTER);

		docListPanel.add(mDocumentTable.getSearchPanel(), BorderLayout.NORTH);

		Container docListControlPanel = new JPanel(new BorderLayout());
		docListControlPanel.add(keyProcessor.getPanel(), BorderLayout.WEST);
		docListControlPanel.add(mDocBrowser.getPageControls(),
			BorderLayout.EAST);

		docListPanel.add(docListControlPanel, BorderLayout.SOUTH);





		// Bottom half: the document browser in a scroll pane, with the
		// threshold, sentence and view controls below it and the
		// document strength panel on its left.

		JScrollPane scrollPanel = new JScrollPane(JScrollPane.
			VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPanel.getViewport().add(mDocBrowser);

		BorderLayout layout = new BorderLayout();
		layout.setHgap(2);

		Container docViewPanel = new JPanel(layout);
		docViewPanel.add(scrollPanel, BorderLayout.CENTER);



		Container controlsPanel = new JPanel(new BorderLayout());

		JComponent cPanel = mDocBrowser.getThresholdControls();
		// In a BorderLayout WEST region only the preferred width counts, so this fixes the
		// threshold controls at 60 pixels wide while the height stretches to fill the region.
		cPanel.setPreferredSize(new Dimension(60, 0));
		controlsPanel.add(cPanel, BorderLayout.WEST);

		Container commands = new JPanel(new BorderLayout());
		commands.add(mDocBrowser.getSentenceControls(), BorderLayout.WEST);
		commands.add(mDocBrowser.getViewControls(), BorderLayout.CENTER);

		controlsPanel.add(commands, BorderLayout.CENTER);

		docViewPanel.add(controlsPanel, BorderLayout.SOUTH);


		mDocStrengthPanel = new JPanel(new BorderLayout());
		// Also placed in a WEST region, so the 60-pixel width is what matters; the border sets it
		// apart from the browser.
		mDocStrengthPanel.setPreferredSize(new Dimension(60, 50));
		Border border = BorderFactory.createEtchedBorder();
		mDocStrengthPanel.setBorder(border);

		mDocStrengthPanel.add(mDocBrowser.getStrengthPanel(), BorderLayout.CENTER);
		docViewPanel.add(mDocStrengthPanel, BorderLayout.WEST);

		mVerSplit = new SplitPane(JSplitPane.VERTICAL_SPLIT);
		mVerSplit.setTopComponent(docListPanel);
		mVerSplit.setBottomComponent(docViewPanel);
		// Restores the divider from the public properties and falls back to 250 pixels when unset;
		// exiting writes the current position back.
		mVerSplit.setDividerLocation(mProperties.getInteger(PROP_SPLIT_DISTANCE,
			250));

		add(mVerSplit, BorderLayout.CENTER);

		// No change event has fired yet, so the two direct calls below apply the current settings
		// once at startup; the empty value is ignored because propertyChanged rereads mProperties.
		mProperties.addPropertyListener(this);
		GUIExiter.addExitListener(this);

		propertyChanged(PROP_DOC_STRENGTHS, "");
		propertyChanged(PROP_CONFIDENCE_BARS, "");

		actions.addPreferencePanel(new DocumentPreferencePanel());
		actions.addPreferencePanel(new SentenceColorPreferencePanel());

		// WHEN_IN_FOCUSED_WINDOW makes Alt+L and Alt+D work wherever focus sits in the window, not
		// only inside this panel.
		final InputMap inputMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L,
			KeyEvent.ALT_MASK), "docListFocus");
		actionMap.put("docListFocus", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				mDocumentTable.requestFocus();
				// The first row is selected only when nothing is selected and the table has rows,
				// so an empty table is left without a selection.
				if (mDocumentTable.getSelectedRow() == -1 && mDocumentTable.
					getRowCount() > 0) {
					mDocumentTable.setRowSelectionInterval(0, 0);
				}
			}
		});

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_D,
			KeyEvent.ALT_MASK), "docViewFocus");
		actionMap.put("docViewFocus", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				mDocBrowser.requestFocus();
			}
		});
	}

	/**
	 * Called whenever a property changes that this class might be interested
	 * in.
	 */
	public void propertyChanged(String key, String value) {
		// Only these two keys are handled; the value argument is unused, since the current state
		// is read from mProperties.
		if (PROP_DOC_STRENGTHS.equals(key)) {
			mDocStrengthPanel.setVisible(mProperties.
				getBoolean(PROP_DOC_STRENGTHS));
		} else if (PROP_CONFIDENCE_BARS.equals(key)) {
			mDocumentTable.setConfidenceBarsEnabled(mProperties.
				getBoolean(PROP_CONFIDENCE_BARS));
		}
	}

	/**
	 * Called when the application is going down to give the Listener a chance
	 * to clean up things like PropertyFactories.
	 */
	public void exiting() {
		Debug.println("DocumentPanel got exit.");

		// Stored as a decimal string in the persistent set; the constructor reads it back through
		// getInteger on the public set.
		PropertyFactory.getPersistent().setProperty(PROP_SPLIT_DISTANCE,
			new Integer(mVerSplit.getDividerLocation()).toString());
	}

	/**
	 * Allows this panel to be shown in a GUI.
	 *
	 * @param arg ignored
	 */
	public static void main(String arg[]) {
		JFrame frame = new JFrame("Test display of DocumentPanel");
		frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});

		DocumentPanel docPanel = new DocumentPanel(new GUIActions(null));
		frame.getContentPane().add(docPanel);

		JMenuBar mb = new JMenuBar();
		mb.add(new JMenu("Menu"));

		frame.setJMenuBar(mb);

		frame.setSize(new Dimension(600, 600));
		frame.validate();
		frame.setVisible(true);
	}

	/**
	 * Installs one button as the editor for every Color cell. A single click starts editing, and
	 * getTableCellEditorComponent copies the cell's color into currentColor. Clicking the button
	 * opens the modal chooser preset to that color, OK copies the choice back into currentColor,
	 * and the editor's own listener stops editing so the table takes getCellEditorValue.
	 */
	final void setUpColorEditor(JTable table) {
		//First, set up the button that brings up the dialog.
		final JButton button = new JButton("") {
				// Swallowing setText keeps the button blank even though
				// getTableCellEditorComponent passes it the color's string; it shows only its
				// background.
				public void setText(String s) {
					//Button never shows text -- only color.
				}
			};
		button.setBackground(Color.white);
		button.setBorderPainted(false);
		button.setMargin(new Insets(0, 0, 0, 0));

		//Now create an editor to encapsulate the button, and
		//set it up as the editor for all Color cells.
		final ColorEditor colorEditor = new ColorEditor(button);
		// The conditional assignment fills colorClass on the first call and reuses it afterwards.
		table.setDefaultEditor(colorClass == null ?
			colorClass = classForName("java.awt.Color") : colorClass,
			 colorEditor);

		//Set up the dialog that the button brings up.
		final JColorChooser colorChooser = new JColorChooser();
		// The chooser dialog is modal, so show returns only after it closes; with no cancel
		// listener, Cancel leaves currentColor and the cell unchanged.
		final JDialog dialog = JColorChooser.createDialog(button, "Pick a Color", true, //modal
			colorChooser, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				colorEditor.currentColor = colorChooser.getColor();
			}
		}, null); //No CANCEL button listener
		//Handle a click on the button and what it does.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button background and the chooser both start from the color being edited.
				button.setBackground(colorEditor.currentColor);
				colorChooser.setColor(colorEditor.currentColor);
				//Place the dialog near the button.
				dialog.setLocationRelativeTo(button);
				dialog.show();
			}
		});
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error so the caching expressions can call
	 * this without a try block.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	class ColorEditor extends DefaultCellEditor {
		Color currentColor = null;

		public ColorEditor(JButton b) {
			// DefaultCellEditor requires a check box, combo box or text field; the check box only
			// satisfies that constructor and is replaced by the button at once.
			super(new JCheckBox()); //Unfortunately, the constructor
			//expects a check box, combo box,
			//or text field.
			editorComponent = b;
			setClickCountToStart(1); //This is usually 1 or 2.

			//Must do this so that editing stops when appropriate.
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireEditingStopped();
				}
			});
		}

		protected void fireEditingStopped() {
			super.fireEditingStopped();
		}

		public Object getCellEditorValue() {
			return currentColor;
		}

		/**
		 * Expects a non-null Color value, since the value is cast and its toString is called.
		 */
		public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected,
			int row, int column) {
			((JButton) editorComponent).setText(value.toString());
			currentColor = (Color) value;
			return editorComponent;
		}
	}

	class ColorRenderer extends JLabel
		implements TableCellRenderer
	{
		public ColorRenderer() {
			setOpaque(true); //MUST do this for background to show up.
		}

		public Component getTableCellRendererComponent(JTable tabel,
			Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
			// Every color cell shows the same sample text. Column 1 paints the text in the cell's
			// color on white; any other column paints black text on the cell's color as
			// background.
			setText("Aa Bb Cc Dc Ee Ff Gg Hh Ii Jj Kk Ll Mm");

			if (column == 1) {
				setForeground((Color) value);
				setBackground(Color.white);
			} else {
				setForeground(Color.black);
				setBackground((Color) value);
			}

			return this;
		}
	}

	/**
	 * Builds its layout only on the first load; later loads just refresh the checkbox from the
	 * properties.
	 */
	class DocumentPreferencePanel extends PreferencePanel
	{
		private CheckboxPropertiesPanel mChecks;

		{
			mChecks = null;
		}

		DocumentPreferencePanel() {
			setName("Documents");
		}

		public void load() {
			if (mChecks == null) {
				GridBagLayout layout = new GridBagLayout();
				setLayout(layout);
				GridBagConstraints gc = new GridBagConstraints();
				gc.anchor = GridBagConstraints.EAST;
				gc.insets = new Insets(3, 3, 3, 3);
				gc.gridx = 0;
				gc.gridy = 0;
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;

				Container checks = new JPanel(new BorderLayout());
				mChecks = new CheckboxPropertiesPanel();

				mChecks.addProperty(DocumentFactory.PROP_SPLIT_FILES,
					"Split documents");

				checks.add(new JLabel("Set document loading properties."),
					BorderLayout.NORTH);
				checks.add(mChecks, BorderLayout.CENTER);

				gc.gridy++;
				layout.setConstraints(checks, gc);
				add(checks);
			}

			// Runs on every load so the checkbox reflects the current property value.
			mChecks.load();
		}

		public boolean save() {
			mChecks.save();
			return true;
		}
	}

	/**
	 * Appears under the Documents preference panel through getParentName.
	 */
	class SentenceColorPreferencePanel extends PreferencePanel
	{
		private JTable mTable;
		private CheckboxPropertiesPanel mChecks;

		{
			mTable = null;
			mChecks = null;
		}

		SentenceColorPreferencePanel() {
			setName("Colorization");
		}

		public String getParentName() {
			return "Documents";
		}

		/**
		 * Builds the checkboxes and color table once, then fills the eight color cells from p. The
		 * Reset button calls this with the bundled defaults, which changes only the table; the
		 * checkboxes keep their state and nothing is stored until save.
		 */
		final void load(PropertiesPlus p) {
			if (mTable == null) {
				GridBagLayout layout = new GridBagLayout();
				setLayout(layout);
				GridBagConstraints gc = new GridBagConstraints();
				gc.anchor = GridBagConstraints.EAST;
				gc.insets = new Insets(3, 3, 3, 3);
				gc.gridx = 0;
				gc.gridy = 0;
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;

				Container checks = new JPanel(new BorderLayout());
				checks.add(new JLabel("Select ways to highlight text."),
					BorderLayout.NORTH);
				mChecks = new CheckboxPropertiesPanel();
				mChecks.addProperty(DocumentPanel.PROP_DOC_STRENGTHS,
					"Show Colorization Summary");
				mChecks.addProperty(DocumentMapBrowser.PROP_BG_HILITE,
					"Use Background Highlighting");
				mChecks.addProperty(DocumentMapBrowser.PROP_NEG_HILITE,
					"Show Negative Highlighting");

				checks.add(mChecks, BorderLayout.CENTER);

				layout.setConstraints(checks, gc);
				add(checks);

				Container colors = new JPanel(new BorderLayout());
				colors.add(new JLabel(
					"Select the colors used when highlighting text."),
					BorderLayout.NORTH);

				// These white placeholders are overwritten at the end of load. The row order
				// (strong positive, weak positive, weak negative, strong negative) and column
				// order must match the fixed indices used by load and save.
				Object[][] data = {
					{"Strong Positive", Color.WHITE, Color.WHITE},
					{"Weak Positive", Color.WHITE, Color.WHITE},
					{"Weak Negative", Color.WHITE, Color.WHITE},
					{"Strong Negative", Color.WHITE, Color.WHITE}
				};

				String[] cols = {
					"Strength", "Foreground", "Background"
				};

				mTable = new JTable(new SimpleTableModel(data, cols));
				// setValueAt and getValueAt use view column indices, so allowing column reordering
				// would make load and save address the wrong columns.
				mTable.getTableHeader().setReorderingAllowed(false);

				mTable.setDefaultRenderer(colorClass == null ?
					colorClass = classForName("java.awt.Color") : colorClass,
					 new ColorRenderer());

				setUpColorEditor(mTable);

				colors.add(new JScrollPane(mTable), BorderLayout.CENTER);

				Container rpan = new JPanel(new FlowLayout(FlowLayout.TRAILING));
				rpan.add(new JButton(new AbstractAction("Reset") {

							public void actionPerformed(ActionEvent e) {

								try {
									Properties defaults = new Properties();
									// Reads the default properties from the bundled config
									// resource; the finally block closes the stream even if
									// parsing fails, and on IOException the table keeps its values
									// and a warning is logged.
									InputStream in = new URL("java:/com/alnora/config/config.props").
										openStream();
									try {
										defaults.load(in);
									} finally {
										in.close();
									}
									load(new PropertiesPlus(defaults));
								} catch (IOException ioe) {
									Logger.warning("Could not load default " +
										"colors: " + ioe.getMessage());
									Debug.trace(ioe);
								}
							}
						}));
				colors.add(rpan, BorderLayout.SOUTH);

				gc.gridy++;
				// A weight of 2.0 against the checkboxes' 1.0 gives the color section two thirds
				// of any extra vertical space.
				gc.weighty = 2.0;
				layout.setConstraints(colors, gc);
				add(colors);
			}



			// For example, if PROP_COLOR_FG_STRONG_POS is absent, row 0 column 1 becomes
			// Color(RGB_BLACK); new Color(int) ignores the top byte, so every loaded color is
			// opaque.
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_FG_STRONG_POS,
					 DocumentPanel.RGB_BLACK)), 0, 1);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_FG_WEAK_POS, 
				   DocumentPanel.RGB_BLACK)), 1, 1);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_FG_WEAK_NEG, 
				   DocumentPanel.RGB_BLACK)), 2, 1);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_FG_STRONG_NEG, 
				   DocumentPanel.RGB_BLACK)), 3, 1);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_BG_STRONG_POS, 
				   DocumentPanel.RGB_WHITE)), 0, 2);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_BG_WEAK_POS, 
				   DocumentPanel.RGB_WHITE)), 1, 2);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_BG_WEAK_NEG, 
				   DocumentPanel.RGB_WHITE)), 2, 2);
			mTable.setValueAt(new Color(
				p.getInteger(ColorizedDocumentBrowser.PROP_COLOR_BG_STRONG_NEG, 
				   DocumentPanel.RGB_WHITE)), 3, 2);
		}

		/**
		 * Loads from the public property set: the color table first, then the checkboxes.
		 */
		public void load() {
			load(mProperties);
			mChecks.load();
		}

		public boolean save() {
			// getRGB includes the opaque alpha byte, so white is stored as -1 rather than
			// 16777215.
			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_FG_STRONG_NEG,
				((Color) mTable.getValueAt(3, 1)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_FG_WEAK_NEG,
				((Color) mTable.getValueAt(2, 1)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_FG_WEAK_POS,
				((Color) mTable.getValueAt(1, 1)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_FG_STRONG_POS,
				((Color) mTable.getValueAt(0, 1)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_BG_STRONG_NEG,
				((Color) mTable.getValueAt(3, 2)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_BG_WEAK_NEG,
				((Color) mTable.getValueAt(2, 2)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_BG_WEAK_POS,
				((Color) mTable.getValueAt(1, 2)).getRGB());

			saveIfModified(ColorizedDocumentBrowser.PROP_COLOR_BG_STRONG_POS,
				((Color) mTable.getValueAt(0, 2)).getRGB());

			mChecks.save();

			return true;
		}

		/**
		 * Compares against the public set, using 0 when the property is absent, and writes to the
		 * persistent set only when the values differ, so unchanged colors add no persistent entry.
		 */
		private void saveIfModified(String prop, int val) {
			if (val != mProperties.getInteger(prop, 0)) {
				PropertyFactory.getPersistent().setProperty(prop,
					new Integer(val).toString());
			}
		}
	}
}
