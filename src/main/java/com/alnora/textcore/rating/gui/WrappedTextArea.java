/*
 * Read-only, transparent, word-wrapping text areas that serve as multi-line labels on the wizard
 * pages.
 */
package com.alnora.textcore.rating.gui;

import javax.swing.JTextArea;
import javax.swing.JTextField;

class WrappedTextArea extends JTextArea {

    WrappedTextArea(DirectoryImportWizardPanel panel) {
        super();
        configure();
    }

    WrappedTextArea(DirectoryImportWizardPanel panel, String text) {
        super(text);
        configure();
    }

    private void configure() {
        // Not opaque, so the page background shows through.
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        // Borrows the font a new text field gets from the look and feel.
        setFont(new JTextField().getFont());
    }
}
