package com.alnora.util.bean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyEditorSupport;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A property editor for a <code>File</code> (null allowed): a text field
 * with a Browse button. A name typed in the field is taken when Enter is
 * pressed or the field loses the focus; an empty field is null. Listeners
 * hear of each new value, from the editor or from <code>setValue</code>.
 */
public class FileEditor extends PropertyEditorSupport
{
    private final JTextField mField = new JTextField(20);
    private final JButton mBrowse = new JButton("Browse...");
    private JPanel mEditor = null;
    private int mSelectionMode = JFileChooser.FILES_AND_DIRECTORIES;
    private boolean mLoadMode = true;

    public FileEditor()
    {
        mField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    commitText();
                }
            });
        mField.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e)
                {
                    commitText();
                }
            });
        mBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    browse();
                }
            });
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
        if (mEditor == null) {
            mEditor = new JPanel(new BorderLayout());
            mEditor.add(mField, BorderLayout.CENTER);
            mEditor.add(mBrowse, BorderLayout.EAST);
        }
        return mEditor;
    }

    public void setValue(Object value)
    {
        mField.setText(value == null ? "" : ((File)value).getPath());
        super.setValue(value);
    }

    public void setEnabled(boolean enabled)
    {
        mField.setEnabled(enabled);
        mBrowse.setEnabled(enabled);
    }

    /** Sets what Browse may choose: a <code>JFileChooser</code> selection mode. */
    public void setFileSelectionMode(int mode)
    {
        mSelectionMode = mode;
    }

    /** Whether Browse opens a file to read (true) or names one to save (false). */
    public void setFileLoadMode(boolean load)
    {
        mLoadMode = load;
    }

    /** takes the typed name as the value when it differs from the value */
    private void commitText()
    {
        String text = mField.getText().trim();
        File file = (text.length() == 0) ? null : new File(text);
        Object value = getValue();
        if (file == null ? value != null : !file.equals(value))
            setValue(file);
    }

    private void browse()
    {
        File current = (File)getValue();
        JFileChooser chooser = new JFileChooser(current);
        chooser.setFileSelectionMode(mSelectionMode);
        if (current != null)
            chooser.setSelectedFile(current);
        int ret = mLoadMode ? chooser.showOpenDialog(mEditor) : chooser.showSaveDialog(mEditor);
        if (ret == JFileChooser.APPROVE_OPTION)
            setValue(chooser.getSelectedFile());
    }
}
