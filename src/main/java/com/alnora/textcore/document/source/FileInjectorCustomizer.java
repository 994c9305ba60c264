/*
 * Lets a user edit a FileInjector's list of files in a panel built around a FileListEditor.
 * setObject must be called first, because load, save and isAltered all read mBean. load copies the
 * bean's files into the editor, save writes the editor's files back through setFiles, and every
 * property change in the editor calls valueChanged.
 */
package com.alnora.textcore.document.source;

import com.alnora.util.bean.AbstractCustomizerPanel;
import com.alnora.util.bean.FileListEditor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileInjectorCustomizer extends AbstractCustomizerPanel 
	implements Customizer {
    
    private FileInjector mBean = null;
    private FileListEditor mFLE = new FileListEditor();
    
    public FileInjectorCustomizer() {
        super();
        
        JPanel p = new JPanel();
    
        GridBagLayout gbl = new GridBagLayout();
        p.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 3, 0, 3);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Weights of 1.0 with BOTH fill let the single label-and-editor row take all spare space
        // in the panel.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        
        JLabel l = new JLabel("Files:");
        
        // Forwards every property change fired by the file list editor to valueChanged.
        mFLE.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pce) {
                valueChanged();
            }
        });
        
        JPanel jp = new JPanel(new BorderLayout());
        jp.add(l, BorderLayout.NORTH);
        jp.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        
        JPanel jp2 = new JPanel(new BorderLayout());
        // The label sits at the top of the west side, and the editor fills the rest of the row.
        jp2.add(jp, BorderLayout.WEST);
        jp2.add(mFLE.getCustomEditor(), BorderLayout.CENTER);
        gbl.setConstraints(jp2, gbc);
        p.add(jp2);
        setEditorPanel(p);
    }
    
    
    /**
     * Sets the object that this customizer will customize.
     *
     * @param	o		The object to customize.
     */
    public void setObject(Object o) {
        // An argument that is not a FileInjector fails here with a ClassCastException, before load
        // runs.
        mBean = (FileInjector)o;
        load();
    }

    
    /**
     * Loads the object into the customizer.
     */
    public void load() {
        File[] files = mBean.getFiles();
        mFLE.setValue(files);
        super.load();
    }

    
    /**
     * Saves the object edits in the editor panels onto the object.
     */
    public void save() {
        // The cast expects the editor to hold a File[] or null, and null is passed on to setFiles
        // unchanged.
        File[] files = (File[])mFLE.getValue();
        mBean.setFiles(files);
        super.save();
    }


    /**
     * Are the edits different from what's in the object?
     *
     * @return	true if the value is altered by the customizer.
     */
    public boolean isAltered() {
        File[] files = mBean.getFiles();
        File[] newFiles = (File[])mFLE.getValue();
        // A null bean list counts as altered only when the editor holds a list. A null editor list
        // against a non-null bean list reports unaltered.
        if (files == null) {
            return (newFiles != null);
        } else if (newFiles == null) {
            return false;
        }
        // Lists of equal length are compared in order with equals, so a reordering counts as a
        // change: bean {a, b} against editor {b, a} returns true at i = 0. Lists of different
        // lengths always count as altered.
        if (files.length == newFiles.length) {
            for (int i=0 ; i<files.length ; i++) {
                if (!(newFiles[i].equals(files[i]))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

}
