/*
 * Read-only, transparent text area that wraps at word boundaries and uses the default text-field
 * font, so wrapped messages read like labels. Both constructors share the same configuration step.
 */
package com.alnora.cs.util.gui;

import javax.swing.JTextArea;
import javax.swing.JTextField;

class WrappedTextArea extends JTextArea
{
    WrappedTextArea(ReportGeneratorWizardPanel panel)
    {
        super();
        configure();
    }

    WrappedTextArea(ReportGeneratorWizardPanel panel, String text)
    {
        super(text);
        configure();
    }

    private void configure()
    {
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        // The font comes from a new JTextField, so these areas match the look-and-feel's
        // text-field font rather than the text-area font.
        setFont(new JTextField().getFont());
    }
}
