/*
 * Adds a File sub-menu listing every .ratz file in a sample folder, each item loading its file
 * through a GUIActions load-ratings action. register inserts the menu, fills it with
 * setupSampleMenu, adds a Samples preference panel and subscribes to state events, which then
 * enable or disable the menu. deregister removes the menu and the panel again. The folder comes
 * from the com.alnora.sampleDirectory property, or from a samples folder under the working
 * directory when that is unset, and saving a new folder in the panel rebuilds the menu.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.QuickFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Plugin that adds a new sub-menu into the File menu with
 *  a list of sample-data-sets available to be loaded.
 */

public class SamplesPlugin
		implements Plugin, StateListener
{
		private static final ResourceBundle RES = GUIResources.getBundle();
		public static String PROP_SAMPLE_DIR = "com.alnora.sampleDirectory";
		PropertiesPlus mProperties = PropertyFactory.getPublic();
		private JMenu mSamplesMenu = null;
		private PreferencePanel mPrefPanel = null;
        private GUIActions mGUIActions = null;
        private JFileChooser mLoadFileChooser = null;

		public void register(GUIActions guiActions)
		{
			mGUIActions = guiActions;
			JMenu fileMenu = guiActions.getMenuBar().getMenu(MenuBar.FILE_MENU_NAME);
			mSamplesMenu = new JMenu(RES.getString("RESSamples"));
			mSamplesMenu.setMnemonic('M');
			fileMenu.insert(mSamplesMenu, 8);	//action code 'magic number'
			// setupSampleMenu uses mGUIActions to build the item actions, so it must run after
			// that field is set above.
			setupSampleMenu();
 			mPrefPanel = new SamplePreferencePanel();
			guiActions.addPreferencePanel(mPrefPanel);
			guiActions.addStateListener(this);
		}
		public void stateChanged(StateEvent ev)
		{
			// After deregister the menu is null, so late state events are ignored.
			if (mSamplesMenu == null) return;
			int s = ev.getState();
			// The samples menu is enabled only for states INVALID to EVALUATED.
			boolean enable = (s == State.EVALUATED) ||
                    (s == State.TRAINED) ||
                    (s == State.VALID_TAXONOMY) ||
                    (s == State.INVALID);
			mSamplesMenu.setEnabled(enable);
		}
		final void setupSampleMenu()
		{
			Map<String,JMenuItem> sampleMap = new TreeMap<String, JMenuItem>();
			String sampleDirPath = mProperties.getProperty(PROP_SAMPLE_DIR);
			// With no configured folder, the default folder is used only if it holds at least one
			// .ratz file; otherwise the path is cleared and the menu ends up empty and hidden.
			if(sampleDirPath == null)
			{
				//try to pick up the samples from the default location
				sampleDirPath = System.getProperty("user.dir") + System.getProperty("file.separator") + "samples";
				File sampleFolder = new File(sampleDirPath);
				File[] fileList = sampleFolder.listFiles(new FilenameFilter()
					{
						public boolean accept(File dir, String name)
						{
							if ((name != null) && name.endsWith(".ratz"))
							{
								return true;
							}
							return false;
						}
					});
				if(fileList == null || fileList.length == 0)
					sampleDirPath = null;
			}
			if(sampleDirPath != null && sampleDirPath.length() != 0)
			{
				File ratzFolder = new File(sampleDirPath);
				File[] fileList = ratzFolder.listFiles(new FilenameFilter()
					{
						public boolean accept(File dir, String name)
						{
							if ((name != null) && name.endsWith(".ratz"))
							{
								return true;
							}
							return false;
						}
					});
				// listFiles returns null when the path is not a readable directory, which leaves
				// the map empty.
				if(fileList != null)
				{
 					for(int iCnt = 0; iCnt < fileList.length; iCnt++)
					{
						try
						{
							File file = fileList[iCnt];
							URL urlload = file.toURI().toURL();
							String tmp = file.getName();
							// Drops the five characters of the .ratz suffix, so cars.ratz gets the
							// label and key cars; the TreeMap keeps items sorted by that name, and
							// a repeated name replaces the earlier item.
							tmp = tmp.substring(0, tmp.length()-5);
							JMenuItem sampleItem = new JMenuItem(mGUIActions.createLoadRatingsAction(tmp, urlload, MimeType.RATINGS_ZIPPED));
							sampleMap.put(tmp, sampleItem);
						}
						catch(MalformedURLException ex)
						{
							String str = "Failed to load sample: " +ex.getMessage();
							Logger.error("KGSP1", str);
							Debug.println(str);
						}
					}
				}
			}
			// Mnemonics are chosen column by column. Pass 0 tries each sorted name's first
			// character, later passes try the next character of names still without one, and a
			// letter goes to the first name that reaches it. With cars, cats and dogs, pass 0
			// gives C to cars and D to dogs, and pass 1 gives A to cats. Only ASCII letters
			// qualify, folded to upper case; names shorter than the pass are dropped, and after 50
			// passes the rest keep no mnemonic.
			boolean[] usedLetterList = new boolean[26];
			Set<String> leftOverKeys = new HashSet<String>(sampleMap.keySet());
			for(int iCnt = 0; (leftOverKeys.size() != 0 && iCnt < 50); iCnt++) //max name length of 50 characters
			{
				Set<String> keySet = sampleMap.keySet();
				Iterator<String> it = keySet.iterator();
				while(it.hasNext())
				{
					String key = it.next();
					if(!leftOverKeys.contains(key)) continue;
					if(iCnt < key.length())
					{
						char letter = key.charAt(iCnt);
						if(letter >= 'a' && letter <= 'z')
						{
							letter += 'A' - 'a';
						}
						if(letter >= 'A' && letter <= 'Z' && !usedLetterList[letter - 'A'])
						{
							sampleMap.get(key).setMnemonic((int)letter);
							usedLetterList[letter - 'A'] = true;
							leftOverKeys.remove(key);
						}
					}
					else
					{
						leftOverKeys.remove(key);
					}
				}
			}
			// Clearing first lets the same menu be rebuilt when the folder changes.
			mSamplesMenu.removeAll();
			Set<String> keySet = sampleMap.keySet();
			Iterator<String> it = keySet.iterator();
			while(it.hasNext())
			{
				String key = it.next();
				Debug.println("Adding sample " + key);
				JMenuItem sampleItem = sampleMap.get(key);
				mSamplesMenu.add(sampleItem);
			}
			// An empty menu is hidden rather than shown with no items.
			mSamplesMenu.setVisible((mSamplesMenu.getMenuComponentCount() > 0));
		}
		public void deregister(GUIActions guiActions)
		{
			guiActions.getMenuBar().getMenu(MenuBar.FILE_MENU_NAME).remove(mSamplesMenu);
			mSamplesMenu = null;
			guiActions.removePreferencePanel(mPrefPanel);
			mPrefPanel = null;
 			mGUIActions = null;
		}

		public String getDescription()
		{
			return "Samples sub-menu.";
		}
		final JFileChooser getLoadFileChooser()
		{
			// Created once and reused, so the folder it last moved to is kept between browses.
			if (mLoadFileChooser == null)
				mLoadFileChooser = new JFileChooser(new File(System.getProperty("user.home")));
			return mLoadFileChooser;
		}

		class FolderBrowsePanel extends JPanel
		{
			JTextField mTextField = new JTextField(20);

			FolderBrowsePanel()
			{
				GridBagLayout layout = new GridBagLayout();
				setLayout(layout);
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.anchor = GridBagConstraints.CENTER;
				gbc.insets = new Insets(3, 3, 3, 3);
				gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 1.0; gbc.weighty = 0.0;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				// The field is read-only; its text changes only through Browse or setText.
				mTextField.setEditable(false);
				layout.setConstraints(mTextField, gbc);
				add(mTextField);

				JButton browseButton = new JButton(new AbstractAction("Browse...")
				{
					public void actionPerformed(ActionEvent ev)
					{
						JFileChooser fc = getLoadFileChooser();
						File val = null;
						fc.resetChoosableFileFilters();
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						fc.setDialogTitle("Open Folder");
						fc.setFileFilter(QuickFileFilter.DIRECTORY_FILTER);
						// A chosen path that does not exist or is not a folder is logged and
						// leaves the field unchanged.
						if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
						{
							try
							{
								val = fc.getSelectedFile();
								if (val.exists() && val.isDirectory())
								{
									mTextField.setText(val.getCanonicalPath());
									// The next browse starts from the parent of the chosen folder.
									fc.setCurrentDirectory(val.getParentFile());
								}
								else
									Logger.error("KGSP5", val.getCanonicalPath() + " is not a valid folder.");
							}
							catch (IOException ex)
							{
								Logger.error("KGSP4", "Browsing for a folder failed: "+ex.getMessage());
							}
						}
					}
				});
				// The button takes the next column with no extra weight, so the text field absorbs
				// any resizing.
				gbc.gridx++; gbc.weightx = 0.0;
				layout.setConstraints(browseButton, gbc);
				add(browseButton);
			}
			String getText()
			{
				return mTextField.getText();
			}
			void setText(String text)
			{
				mTextField.setText(text);
			}
		}


		class SamplePreferencePanel extends PreferencePanel
		{
 			private FolderBrowsePanel mSampleDir = null;

			SamplePreferencePanel()
			{
				super();
				setName("Samples");
			}
			public void load()
			{
 				// The controls are built on the first load only; each later load just refreshes
 				// the field from the property.
 				if (mSampleDir == null)
				{
					setLayout(new BorderLayout());
					JComponent comp = new JLabel("Set the location of the sample data sets.");
					comp.setBorder(new EmptyBorder(3,3,3,3));
					add(comp, BorderLayout.NORTH);
					mSampleDir = new FolderBrowsePanel();
					//panel to contain everything inside of it
 					Container box = new JPanel();
					GridBagLayout layout = new GridBagLayout();
					box.setLayout(layout);
					GridBagConstraints gbc = new GridBagConstraints();
					GridBagConstraints gbc2 = new GridBagConstraints();
					gbc.anchor = GridBagConstraints.EAST;
					gbc.insets = new Insets(3, 3, 3, 3);
					gbc.gridx = 0; gbc.gridy = 0; gbc.weightx = 0.0; gbc.weighty = 0.0;
					gbc.fill = GridBagConstraints.NONE;

					gbc2.anchor = GridBagConstraints.WEST;
					gbc2.insets = new Insets(3, 3, 3, 3);
					gbc2.gridx = 1; gbc2.gridy = 0; gbc2.weightx = 1.0; gbc2.weighty = 0.0;
					gbc2.fill = GridBagConstraints.HORIZONTAL;
					JLabel label = new JLabel("Folder:");
					layout.setConstraints(label, gbc);
					box.add(label);
					layout.setConstraints(mSampleDir, gbc2);
					box.add(mSampleDir);
					add(box, BorderLayout.CENTER);
				}
				mSampleDir.setText(mProperties.getProperty(PROP_SAMPLE_DIR));
			}
			public boolean save()
			{
				// save relies on load having run first, since mSampleDir is created there.
				String tmp = mProperties.getProperty(PROP_SAMPLE_DIR);
				String newSampleDir = mSampleDir.getText();
				// An empty or unchanged entry counts as success and writes nothing.
				if (newSampleDir == null || newSampleDir.length() == 0 ||
						newSampleDir.equals(tmp))
				{
					return true;
				}
				try
				{
					File samplePath = new File(newSampleDir);
					if (samplePath != null && samplePath.exists() &&
							samplePath.isDirectory())
					{
						// A valid folder is stored in the persistent properties and the menu is
						// rebuilt at once; an invalid folder or any exception is logged and
						// returns false.
						PropertyFactory.getPersistent().setProperty(PROP_SAMPLE_DIR, newSampleDir);
						setupSampleMenu();
						return true;
					}
					else
					{
						Logger.error("KGSP2", newSampleDir + " is not a valid directory.");
					}
				}
				catch (Exception ex)
				{
						Logger.error("KGSP3", newSampleDir + " is not a valid directory.");
				}
				return false;
			}
		}
}
