package com.alnora.cs.gui;

/**
 * Notified when the threshold changes; reason is a free-form text supplied by the sender.
 */
interface ThresholdListener {
    void thresholdChanged(String reason);
}
