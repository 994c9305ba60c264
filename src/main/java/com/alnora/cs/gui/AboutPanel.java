package com.alnora.cs.gui;

import javax.swing.JPanel;

/**
 * The about panel
 */
class AboutPanel extends JPanel {

    /**
     * Adds nothing beyond JPanel; behaves as a default JPanel.
     */
    AboutPanel() {
        super();
    }
}
