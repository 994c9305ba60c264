/*
 * Third wizard page: sets duplicate checking, its method and page splitting, then starts the
 * import. Its controls start from the public properties and, on Next, are written to the
 * persistent properties. goForward then disables Next, builds a ratings reader for the chosen
 * extensions and starts two threads. The reader thread reads the directory from the browse page,
 * stores the result on the wizard and queues the summary text and a move to the summary page. The
 * progress thread polls the reader to drive the progress page. Both threads are held on the wizard
 * so Back or Cancel can interrupt them.
 */
package com.alnora.textcore.rating.gui;

import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.WizardPage;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DirectoryImportWizardPanel$DocumentPanel extends WizardPage {

    /**
     * Hint areas start empty and get their text from setHints.
     */
    WrappedTextArea duplicateHint;
    WrappedTextArea checkMethodHint;
    WrappedTextArea splitHint;

    JRadioButton fileNameButton;
    JRadioButton contentButton;
    JCheckBox duplicateCheckBox;
    JCheckBox splitCheckBox;
    private final DirectoryImportWizardPanel owner;

    DirectoryImportWizardPanel$DocumentPanel(DirectoryImportWizardPanel panel) {
        super("Document");
        owner = panel;

        // initialize the the components

        duplicateHint = new WrappedTextArea(owner);
        checkMethodHint = new WrappedTextArea(owner);
        splitHint = new WrappedTextArea(owner);

        fileNameButton = new JRadioButton("File Name");
        contentButton = new JRadioButton("Content");
        duplicateCheckBox = new JCheckBox("Check for Duplicates");
        splitCheckBox = new JCheckBox("Split Documents");

        PropertiesPlus props = PropertyFactory.getPublic();

        // lay out the panel

        GridBagLayout gridbag = new GridBagLayout();
        setLayout(gridbag);

        GridBagConstraints c = new GridBagConstraints();

        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3,3,3,3);

        c.gridx = 0;  c.gridy = 0;
        c.weightx = 1;  c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;

        String desc = "Set document import characteristics.";

        WrappedTextArea intro = new WrappedTextArea(panel, desc);
        gridbag.setConstraints(intro, c);
        add(intro);
        c.gridy++;

        gridbag.setConstraints(duplicateHint, c);
        add(duplicateHint);
        c.gridy++;

        // duplicate detection method

        duplicateCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                boolean val = ((JCheckBox)e.getSource()).isSelected();
                fileNameButton.setEnabled(val);
                contentButton.setEnabled(val);
                checkMethodHint.setEnabled(val);
            }
        });

        // Control rows get no vertical weight; only the hint rows take extra height.
        c.weighty = 0;

        duplicateCheckBox.setSelected(props.getBoolean(DirectoryImportWizardPanel.PROP_DUPLICATES));

        // The enabled state is also set directly: when the stored value is false the box stays
        // unselected, no change event fires and the listener never runs.
        fileNameButton.setEnabled(duplicateCheckBox.isSelected());
        contentButton.setEnabled(duplicateCheckBox.isSelected());
        checkMethodHint.setEnabled(duplicateCheckBox.isSelected());

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(fileNameButton);
        buttonGroup.add(contentButton);
        // The content button stands for the checksum property; the group keeps only one of the two
        // selected.
        fileNameButton.setSelected(!props.getBoolean(DirectoryImportWizardPanel.PROP_CHECKSUM));
        contentButton.setSelected(props.getBoolean(DirectoryImportWizardPanel.PROP_CHECKSUM));

        JPanel fillPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        fillPanel.add(fileNameButton);
        fillPanel.add(contentButton);

        JPanel methodPanel = new JPanel(new BorderLayout());
        methodPanel.add(duplicateCheckBox, BorderLayout.NORTH);
        methodPanel.add(checkMethodHint, BorderLayout.CENTER);
        methodPanel.add(fillPanel, BorderLayout.SOUTH);

        // gridy advances twice after the duplicate hint, so row 2 stays empty and the method panel
        // sits in row 3.
        c.gridy++;
        gridbag.setConstraints(methodPanel, c);
        add(methodPanel);
        c.gridy++;

        c.weighty = 1;

        gridbag.setConstraints(splitHint, c);
        add(splitHint);
        c.gridy++;

        c.weighty = 0;

        splitCheckBox.setSelected(props.getBoolean(DirectoryImportWizardPanel.PROP_SPLITFILES));
        gridbag.setConstraints(splitCheckBox, c);
        add(splitCheckBox);
        c.gridy++;

        WrappedTextArea hint = new WrappedTextArea(panel, "Click \"Next\" to import directory hierarchy.");
        gridbag.setConstraints(hint, c);
        add(hint);
    }

    /**
     * Replaces the three hint texts, then calls updateUI on the page.
     */
    void setHints(String duplicateHintText, String checkMethodHintText, String splitHintText) {
        duplicateHint.setText(duplicateHintText);
        checkMethodHint.setText(checkMethodHintText);
        splitHint.setText(splitHintText);

        updateUI();
    }

    /**
     * Returns true right after starting the threads, before any reading is done; the move to the
     * summary page comes later from the reader thread.
     */
    public boolean goForward() {
        Debug.println("Document.goForward()");
        Debug.print("Proceeding with: check duplicates = " + duplicateCheckBox.isSelected());
        if (duplicateCheckBox.isSelected()) {
            Debug.print(", check type = " +
                        (fileNameButton.isSelected() ? "file name" : "content"));
        }
        Debug.println(", split = " + splitCheckBox.isSelected());
        // Choices are written as "true" or "false" strings; the content flag is saved even while
        // duplicate checking is off.
        PropertiesPlus props = PropertyFactory.getPersistent();
        props.setProperty(DirectoryImportWizardPanel.PROP_DUPLICATES, "" + duplicateCheckBox.isSelected());
        props.setProperty(DirectoryImportWizardPanel.PROP_CHECKSUM, "" + contentButton.isSelected());
        props.setProperty(DirectoryImportWizardPanel.PROP_SPLITFILES, "" + splitCheckBox.isSelected());

        // Sets the wait cursor, which the reader thread's finally block clears, then disables
        // Next; only the wizard's Back or Cancel cleanup enables it again. The reader is created
        // by name with the extension array as its one argument, wrapped in an Object array.
        owner.setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Disable "Next" button because we can't continue until
        // the reading is done.
        DirectoryImportWizardPanel.getNextButtonAlias(owner).setEnabled(false);

        // Read the ratings in the background

        DirectoryImportWizardPanel.setRatingsReader(owner, RatingFactory.createRatingsReader(
            "defaultDirectory", new Object[] { DirectoryImportWizardPanel.getBrowsePanel(owner).getExtensions() }));

        Debug.println("reader = " + DirectoryImportWizardPanel.getRatingsReader(owner));

        // The read result is stored on the wizard before the interrupt check, so an interrupted
        // read still replaces the wizard's ratings.
        Thread readerThread = new Thread() {
                public void run() {
                    try {
                        Debug.println("about to read " + DirectoryImportWizardPanel.getBrowsePanel(owner).getDirectory());
                        DirectoryImportWizardPanel.setRatings(owner, DirectoryImportWizardPanel.getRatingsReader(owner).read(DirectoryImportWizardPanel.getBrowsePanel(owner).getDirectory()));
                        // Back or Cancel interrupts this thread; the import is then logged as
                        // stopped and no summary is shown.
                        if (Thread.currentThread().isInterrupted()) {
                            Logger.log("Directory import of " + DirectoryImportWizardPanel.getBrowsePanel(owner).getDirectory() +
                                       " stopped by user.");
                        } else {
                            // Example: with 3 categories, 12 documents and 10 ratings the text
                            // reads "Created a taxonomy with 3 categories and 12 documents." then
                            // a blank line and "It contained 10 ratings (an average of 3.333
                            // ratings per category)."; a count of 1 gives "1 category", "1
                            // document" or "1 rating".
                            StringBuffer summary = new StringBuffer();
                            summary.append("Created a taxonomy with ");
                            summary.append(DirectoryImportWizardPanel.getRatings(owner).getCategories().size()).append(" categor");
                            summary.append(DirectoryImportWizardPanel.getRatings(owner).getCategories().size() == 1 ? "y" : "ies");
                            summary.append(" and ");
                            summary.append(DirectoryImportWizardPanel.getRatings(owner).getDocumentMap().size()).append(" document");
                            summary.append(DirectoryImportWizardPanel.getRatings(owner).getDocumentMap().size() == 1 ? "" : "s");
                            summary.append(".\n\n");
                            summary.append("It contained ").append(DirectoryImportWizardPanel.getRatings(owner).size()).append(" rating");
                            summary.append(DirectoryImportWizardPanel.getRatings(owner).size() == 1 ? " " : "s ");
                            // The average is left out with zero categories, where the float
                            // division would give infinity or NaN.
                            if (DirectoryImportWizardPanel.getRatings(owner).getCategories().size() != 0) {
                                summary.append("(an average of ").append(DirectoryImportWizardPanel.getFormat().format(
                                                   (float)DirectoryImportWizardPanel.getRatings(owner).size() /
                                                   (float)DirectoryImportWizardPanel.getRatings(owner).getCategories().size())).
                                    append(" ratings per category)");
                            }
                            summary.append(".");

                            final String summaryText = summary.toString();
                            final Thread self = Thread.currentThread();
                            // Queued on the event thread, it fills in the summary and moves the
                            // wizard from the progress page to the summary page, unless Back or
                            // Cancel has cleared this reader meanwhile.
                            SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        if (DirectoryImportWizardPanel.getReaderThread(owner) == self) {
                                            DirectoryImportWizardPanel.getSummaryPanel(owner).setSummary(summaryText);
                                            owner.nextCard();
                                        }
                                    }
                                });
                        }
                        Debug.println("finished reading");
                    } catch (DocumentParseException ex) {
                        Logger.error("TRGDIW1", "Failed to import directory: " + ex.getMessage());
                    } catch (IOException ex) {
                        Logger.error("TRGDIW2", "Failed to import directory: " + ex.getMessage());
                    } finally {
                        // Runs on every exit from the read, success or failure, and restores the
                        // default cursor on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    owner.setCursor(null);
                                }
                            });
                    }
                }
            };
        // Stored before start so the cleanup listener can interrupt it and the queued summary task
        // can recognize it.
        DirectoryImportWizardPanel.setReaderThread(owner, readerThread);
        DirectoryImportWizardPanel.getReaderThread(owner).start();

        // Start up a progress thread to show progess
        DirectoryImportWizardPanel.setProgressThread(owner, new Thread() {
            // Polls the reader every 500 ms and treats the value as a percentage. The loop ends
            // when progress reaches 100 or goes negative, when the reader thread has ended, or
            // when Back or Cancel interrupts this thread.
            public void run() {
                // Get the current progress
                int progress = (int)DirectoryImportWizardPanel.getRatingsReader(owner).getProgress();
                // Set up the progress bar
                JProgressBar progressBar = DirectoryImportWizardPanel.getProgressPanel(owner).progressBar;
                // If the first reading is already 100 or more, or negative, the loop never runs
                // and the bar stays at 0%.
                progressBar.setValue(0);
                progressBar.setString("0%");
                DirectoryImportWizardPanel.getProgressPanel(owner).messageArea.setText("Scanning directories...");
                boolean checkingFiles = false;
                // readerThread here is the local thread, not the wizard field, so the loop still
                // ends when that thread finishes after Cancel has cleared the field.
                while ((progress >= 0) && (progress < 100) && readerThread.isAlive()) {
                    progressBar.setValue(progress);
                    progressBar.setString(progress + "%");
                    // Example: a reading of 73 shows 73%, and the first reading at 50 or more
                    // switches the message to "Checking files..." once.
                    if (!checkingFiles && progress >= 50) {
                        checkingFiles = true;
                        DirectoryImportWizardPanel.getProgressPanel(owner).messageArea.setText("Checking files...");
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        return;
                    }
                    // Get the current progress
                    progress = (int)DirectoryImportWizardPanel.getRatingsReader(owner).getProgress();
                }
            }
        });

        DirectoryImportWizardPanel.getProgressThread(owner).start();

        return true;
    }

    /**
     * Static accessor for the owning wizard.
     */
    static DirectoryImportWizardPanel getPanel(DirectoryImportWizardPanel$DocumentPanel panel) {
        return panel.owner;
    }
}
