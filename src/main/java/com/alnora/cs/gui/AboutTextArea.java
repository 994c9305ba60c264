/*
 * Builds a read-only, transparent text area that wraps at word boundaries and uses the default
 * label font, so wrapped text looks like a label.
 */
package com.alnora.cs.gui;

import javax.swing.JLabel;
import javax.swing.JTextArea;

class AboutTextArea extends JTextArea {
    AboutTextArea() {
        super();
        setEditable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setFont(new JLabel().getFont());
    }

    AboutTextArea(String aText) {
        this();
        setText(aText);
    }
}
