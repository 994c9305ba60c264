/*
 * Hosts an ordered list of pages in a CardLayout panel, with Back, Next and Cancel buttons beneath
 * it. Pages added through addPage are stacked by name. Every page change goes through showCard,
 * which clamps the index, shows that card and updates the buttons. The Back and Next buttons first
 * ask the current page's goBack or goForward, and move only when it returns true.
 */
package com.alnora.util.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WizardPanel extends JPanel {

    /**
     * Pages in the order added; once a page exists, showCard keeps mCurrentCard within these
     * bounds.
     */
    ArrayList               mCards = new ArrayList();
    int                     mCurrentCard = 0;

    private CardLayout      mCardLayout = new CardLayout();
    private JPanel          mCardPanel = new JPanel(mCardLayout);

    // Back button, hidden on the first and last pages.
    protected JButton       mBackButton;
    // Next button, hidden on the last page.
    protected JButton       mNextButton;

    protected JButton       mCancelButton;

    public WizardPanel(Action cancelAction) {
        super();
        setLayout(new java.awt.BorderLayout());

        // Stays put when goBack returns false; from the first page, showCard clamps the index -1
        // back to 0.
        mBackButton = new JButton(new AbstractAction("Back") {
                public void actionPerformed(ActionEvent e) {
                    if (((WizardPage) mCards.get(mCurrentCard)).goBack()) {
                        showCard(mCurrentCard - 1);
                    }
                }
            });
        mNextButton = new JButton(new AbstractAction("Next") {
                public void actionPerformed(ActionEvent e) {
                    if (((WizardPage) mCards.get(mCurrentCard)).goForward()) {
                        showCard(mCurrentCard + 1);
                    }
                }
            });
        // Rejects a null action; the same action fires whether the button reads Cancel or Finish,
        // since showCard changes only its text.
        if (cancelAction == null) {
            throw new NullPointerException("null cancel action given");
        }
        mCancelButton = new JButton(cancelAction);
        mCancelButton.setText("Cancel");

        setOpaque(false);

        mCardPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        add(mCardPanel, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttonsPanel.add(mBackButton);
        buttonsPanel.add(mNextButton);
        buttonsPanel.add(mCancelButton);
        buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
        add(buttonsPanel, BorderLayout.SOUTH);
    }

    /**
     * Null images are ignored; a given image sits left of the cards with a 10-pixel margin.
     */
    public void setImage(ImageIcon image) {
        if (image != null) {
            JLabel imageLabel = new JLabel(image);
            imageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            add(imageLabel, BorderLayout.WEST);
        }
    }

    public void addPage(WizardPage wizardPage) {
        mCards.add(wizardPage);
        mCardPanel.add(wizardPage, wizardPage.getName());
        // Each addition returns to the first page and refreshes the buttons, so after a second
        // page is added, Back is hidden and Next is shown.
        showCard(0);
    }

    /**
     * With three pages, showCard(5) shows index 2 and showCard(-1) shows index 0; on index 2, Back
     * and Next hide and Cancel reads Finish.
     */
    final void showCard(int nextCard) {
        if (nextCard >= mCards.size()) {
            mCurrentCard = mCards.size() - 1;
        } else if (nextCard < 0) {
            mCurrentCard = 0;
        } else {
            mCurrentCard = nextCard;
        }

        // Update the card on the screen.
        mCardLayout.show(mCardPanel, ((WizardPage) mCards.get(mCurrentCard)).getName());

        // Show/hide the back button
        mBackButton.setVisible((mCurrentCard != 0) && mCurrentCard != (mCards.size() - 1));
        // Show/hide the next button
        mNextButton.setVisible(mCurrentCard != (mCards.size() - 1));
        // Change the cancel button to a finish button
        mCancelButton.setText(mCurrentCard == (mCards.size() - 1) ? "Finish" : "Cancel");
    }

    /**
     * Skips the page's goForward and goBack hooks, unlike the buttons.
     */
    public void nextCard() {
        showCard(mCurrentCard + 1);
    }

    public void prevCard() {
        showCard(mCurrentCard - 1);
    }

    /**
     * Fills the whole area with a gradient from the top-left to black at the bottom centre, then
     * paints the children over it; setOpaque(false) keeps the panel from covering the gradient.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        int w = (int) d.getWidth();
        int h = (int) d.getHeight();
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(new GradientPaint(0, 0, new Color(0x000000c0), w / 2, h, Color.BLACK));
        g2d.fillRect(0, 0, w, h);
        super.paint(g);
    }
}
