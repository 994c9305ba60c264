/*
 * Builds a four-page wizard whose page actions share one RegKeyInstaller instance, so state passes
 * from page to page in order. The file page's goForward sets the installer's key file and fills
 * mDescription, which the install page shows. The install page's goForward installs that same file
 * and fills mResult, which the last page shows. The text areas are fields because one page writes
 * them and a later page displays them.
 */
package com.alnora.util.gui;

import com.alnora.util.regkey.RegKeyInstaller;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The pages of the registration key installer wizard, the form of
 * <code>RegKeyInstaller.installPromptLoop</code>: the message saying why a
 * key is needed; the choice of the user's key file, which goes on only when
 * <code>RegKeyInstaller</code> finds the file valid; its description, where
 * Next installs it; and the result.
 */
class RegKeyInstallerWizardPanel extends WizardPanel
{
    private final JTextArea mMessage = createText();
    private final JTextField mFileField = new JTextField(25);
    private final JTextArea mFileError = createText();
    private final JTextArea mDescription = createText();
    private final JTextArea mResult = createText();
    /**
     * Becomes true only when installKeyFile returns and isInstalled then reports true; an
     * IOException leaves the previous value.
     */
    private boolean mInstalledNewKey = false;

    public RegKeyInstallerWizardPanel(Action cancelOrFinish)
    {
        super(cancelOrFinish);
        final RegKeyInstaller installer = RegKeyInstaller.getInstance();

        WizardPage messagePage = new WizardPage("message") {};
        messagePage.setLayout(new BorderLayout());
        messagePage.add(new JScrollPane(mMessage), BorderLayout.CENTER);

        WizardPage filePage = new WizardPage("file") {
                public boolean goForward()
                {
                    File file = new File(mFileField.getText().trim());
                    // The key file is set on the installer before the check, so a rejected name
                    // stays set until the next attempt.
                    installer.setKeyFile(file);
                    if (!installer.isKeyFileValid()) {
                        mFileError.setText("'" + file + "' is not a valid registration key file.");
                        return false;
                    }
                    mFileError.setText("");
                    // The description is written here because the install page only displays it;
                    // it names the target RegKeyInstaller.KEY_FILE.
                    mDescription.setText(installer.getKeyFileDescription()
                                         + "\nPress Next to install it as '" + RegKeyInstaller.KEY_FILE + "'.");
                    return true;
                }
            };
        filePage.setLayout(new BorderLayout());
        JPanel chooser = new JPanel(new BorderLayout());
        chooser.add(mFileField, BorderLayout.CENTER);
        chooser.add(new JButton(new AbstractAction("Browse...") {
                public void actionPerformed(ActionEvent e)
                {
                    // The chooser opens at the typed path, and a chosen file only replaces the
                    // field text; the check waits for Next.
                    JFileChooser fc = new JFileChooser(mFileField.getText());
                    if (fc.showOpenDialog(RegKeyInstallerWizardPanel.this) == JFileChooser.APPROVE_OPTION)
                        mFileField.setText(fc.getSelectedFile().getPath());
                }
            }), BorderLayout.EAST);
        JTextArea fileText = createText();
        fileText.setText("Choose your registration key file:");
        filePage.add(fileText, BorderLayout.NORTH);
        filePage.add(chooser, BorderLayout.CENTER);
        filePage.add(mFileError, BorderLayout.SOUTH);

        WizardPage installPage = new WizardPage("install") {
                public boolean goForward()
                {
                    // installKeyFile uses the key file the file page set on the shared installer,
                    // so this page must come after it. Both outcomes return true, so the wizard
                    // goes on to the result page, where a failure's reason is shown.
                    try {
                        installer.installKeyFile();
                        mInstalledNewKey = installer.isInstalled();
                    } catch (IOException ioe) {
                        mResult.setText("The key could not be installed: " + ioe.getMessage());
                        return true;
                    }
                    mResult.setText(mInstalledNewKey ? "New key installed." : "Did not install new key.");
                    return true;
                }
            };
        installPage.setLayout(new BorderLayout());
        installPage.add(new JScrollPane(mDescription), BorderLayout.CENTER);

        WizardPage resultPage = new WizardPage("result") {};
        resultPage.setLayout(new BorderLayout());
        resultPage.add(mResult, BorderLayout.CENTER);

        // The order of these calls is the order of the pages, and of the goForward steps that hand
        // state from one to the next.
        addPage(messagePage);
        addPage(filePage);
        addPage(installPage);
        addPage(resultPage);
    }

    /**
     * Every text area here is read-only and wraps at word boundaries, so long messages fit the
     * page width.
     */
    private static JTextArea createText()
    {
        JTextArea text = new JTextArea();
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        return text;
    }

    /** Sets the message on the first page. */
    public void setMessage(String message)
    {
        mMessage.setText(message);
    }

    /** Whether a new key file was installed. */
    public boolean getInstalledNewKey()
    {
        return mInstalledNewKey;
    }
}
