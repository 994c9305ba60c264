package com.alnora.util.bean;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A property editor for a list of files (a <code>File[]</code>, null
 * allowed): a list with an Add button that opens a file chooser and a
 * Remove button.
 */
public class FileListEditor extends ListEditor
{
    Component getInput()
    {
        return null;
    }

    Object[] getNewItems()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(mList) != JFileChooser.APPROVE_OPTION)
            return null;
        return chooser.getSelectedFiles();
    }

    Object[] createArray(int size)
    {
        return new File[size];
    }
}
