package com.alnora.cs.gui;

/**
 * Notified when the threshold changes; category is the name of the category whose threshold
 * changed.
 */
interface ThresholdListener {
    void thresholdChanged(String category);
}
