/*
 * Lets the user pick an output folder through the chooser held by OutputPathPanel, then writes the
 * chosen path into that panel's path field. Each click resets the chooser to directories only, so
 * filters set elsewhere don't carry over. An approved existing directory also moves the chooser to
 * its parent and stores the parent path as the last save directory; any other choice is only
 * logged.
 */
package com.alnora.cs.util.gui;

import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ReportGeneratorWizardPanel$2 extends AbstractAction
{
	final private OutputPathPanel directoryPanel;
	
	ReportGeneratorWizardPanel$2(OutputPathPanel directoryPanel, String name)
	{
		super(name);
		this.directoryPanel = directoryPanel;
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		OutputPathPanel.getFileChooser(directoryPanel).resetChoosableFileFilters();
		OutputPathPanel.getFileChooser(directoryPanel).setFileSelectionMode(
			JFileChooser.DIRECTORIES_ONLY);
		OutputPathPanel.getFileChooser(directoryPanel).setDialogTitle("Open Directory");
		int result = OutputPathPanel.getFileChooser(directoryPanel).showOpenDialog(
			OutputPathPanel.getPanel(directoryPanel));
		if (result == JFileChooser.APPROVE_OPTION)
		{
			File dir = OutputPathPanel.getFileChooser(directoryPanel).getSelectedFile();
			if (dir.exists() && dir.isDirectory())
			{
				OutputPathPanel.getPathField(directoryPanel).setText(dir.getPath());
				OutputPathPanel.getFileChooser(directoryPanel).setCurrentDirectory(dir.getParentFile());
				// remember the parent directory
				if (dir.getParentFile() != null)
					PropertyFactory.getPersistent().setProperty("com.alnora.cs.util.gui.lastSaveDir", dir.getParentFile().getPath());
			}
			else
			{
				Logger.error("TRGDIW1", dir.getPath() + " is not a valid file.");
			}	
		}
	}
}
