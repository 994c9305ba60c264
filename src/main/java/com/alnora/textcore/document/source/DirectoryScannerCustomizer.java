/*
 * Swing panel that edits a DirectoryScanner's root, extension list, recursion flag and removal
 * flag. setObject binds the bean and calls load, which copies the bean's values into the controls.
 * save writes the control values back, and isAltered compares the controls with the bean field by
 * field. Every control change calls valueChanged. The bean must be set before load, save or
 * isAltered is used. Extensions are handled only through ExtensionFilter, so any other filter
 * shows as an empty list.
 */
package com.alnora.textcore.document.source;

import com.alnora.util.bean.AbstractCustomizerPanel;
import com.alnora.util.bean.FileEditor;
import com.alnora.util.bean.ListEditor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DirectoryScannerCustomizer extends AbstractCustomizerPanel
    implements Customizer {
    private DirectoryScanner mBean = null;    
    private FileEditor   mFE = new FileEditor();
    private ListEditor   mLE = new ListEditor();
    private JCheckBox    mRecurseCheck = new JCheckBox("Include Subdirectories");
    JCheckBox    mRemoveCheck = new JCheckBox("Remove Documents");
    
    public DirectoryScannerCustomizer() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        // The constraints object is reused for each row; only gridy, weighty and fill change
        // between rows, so the other settings carry over.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 3, 0, 3);
        // FILE ROOT
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JLabel rl = new JLabel("Directory:");
        mFE.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    valueChanged();
                }
            });
        // Limiting the chooser to directories matches setRoot, which rejects anything that is not
        // a directory.
        mFE.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        JPanel p0 = new JPanel(new BorderLayout());
        p0.add(rl, BorderLayout.WEST);
        p0.add(mFE.getCustomEditor(), BorderLayout.CENTER);
        gbl.setConstraints(p0, gbc);
        panel.add(p0);
        // EXTENSION TYPES
        gbc.gridy++;
        // The extension list is the only row with vertical weight, so it takes any extra height of
        // the panel.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;        
        JLabel el = new JLabel("Include Filetypes:");
        mLE.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    valueChanged();
                }
            });
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(el, BorderLayout.NORTH);
        p1.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(p1, BorderLayout.WEST);
        p2.add(mLE.getCustomEditor(), BorderLayout.CENTER);
        gbl.setConstraints(p2, gbc);
        panel.add(p2);
        // INCLUDE SUBDIRECTORIES?
        gbc.gridy++;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mRecurseCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    valueChanged();
                }
            });
        gbl.setConstraints(mRecurseCheck, gbc);
        panel.add(mRecurseCheck);
        // REMOVE DOCUMENTS?
        gbc.gridy++;
        // If the user declines the confirmation, the box is unchecked again. That fires this
        // listener a second time with a deselect event, so valueChanged runs twice.
        mRemoveCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        if (JOptionPane.showConfirmDialog(mRemoveCheck, 
                                                          "Enabling this option will remove documents from the selected directory.\nEnable document removal?", 
                                                          "Remove Documents",
                                                          JOptionPane.YES_NO_OPTION,
                                                          JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
                            mRemoveCheck.setSelected(false);
                        }
                    }
                    valueChanged();
                }
            });
        setEditorPanel(panel);
    }
    public void setObject(Object obj) {
        mBean = (DirectoryScanner) obj;
        load();
    }
    public void load() {
        mFE.setValue(mBean.getRoot());
        FilenameFilter filt = mBean.getFilenameFilter();
        // Extensions can be shown only for an ExtensionFilter; a null filter or any other kind
        // leaves the list empty.
        if (filt != null && filt instanceof ExtensionFilter) {
            mLE.setValue(((ExtensionFilter)filt).getExtensions());
        } else {
            mLE.setValue(null);
        }
        mRecurseCheck.setSelected(mBean.isRecursive());
        mRemoveCheck.setSelected(mBean.getRemoveDocuments());
        super.load();
    }
    public void save() {
        // setRoot throws IllegalArgumentException for a non-directory, which stops save before the
        // remaining fields are written.
        mBean.setRoot((File) mFE.getValue());
        // This always installs a new ExtensionFilter, replacing whatever filter the bean had; a
        // null or empty list gives a filter that accepts every name.
        mBean.setFilenameFilter(new ExtensionFilter((String[]) mLE.getValue()));
        mBean.setRecursive(mRecurseCheck.isSelected());
        mBean.setRemoveDocuments(mRemoveCheck.isSelected());
        super.save();
    }
    public boolean isAltered() {
        // root
        Object v = mFE.getValue();
        // Null-safe comparison of the edited root with the bean's root.
        if ((v == null && mBean.getRoot() != null) ||
            (v != null && !v.equals(mBean.getRoot()))) {
            return true;
        }
        // extensions
        if (!new ExtensionFilter((String[]) mLE.getValue()).equals(mBean.getFilenameFilter())) {
            return true;
        }
        // remove documents?
        if (mRemoveCheck.isSelected() != mBean.getRemoveDocuments()) {
            return true;
        }
        // recurse?
        if (mRecurseCheck.isSelected() != mBean.isRecursive()) {
            return true;
        }
        return false;
    }
}
