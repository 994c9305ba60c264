/*
 * Builds a transparent label that keeps the default font's family and size but uses the bold
 * style; the text constructor builds on the no-argument one.
 */
package com.alnora.cs.gui;

import java.awt.Font;

import javax.swing.JLabel;

class AboutLabel extends JLabel {
    AboutLabel() {
        super();
        setOpaque(false);
        Font font = getFont();
        font = new Font(font.getFamily(), Font.BOLD, font.getSize());
        setFont(font);
    }

    AboutLabel(String aText) {
        this();
        setText(aText);
    }
}
