package com.alnora.util.gui;

import javax.swing.JFrame;

import junit.framework.TestCase;

/**
 * The reminder closes itself when its countdown runs out (needs a display).
 */
public class RegKeyInstallerReminderDialogTest extends TestCase
{
    public RegKeyInstallerReminderDialogTest(String name)
    {
        super(name);
    }

    public void testCountdownCloses() throws Exception
    {
        final RegKeyInstallerReminderDialog dialog =
            new RegKeyInstallerReminderDialog((JFrame)null, "Your registration key will expire in 1 day.");
        dialog.mCount = 2;
        final Boolean[] result = new Boolean[1];
        Thread t = new Thread() {
                public void run()
                {
                    result[0] = Boolean.valueOf(dialog.initiateReminder());
                }
            };
        t.start();
        t.join(15000);
        assertFalse("the countdown did not close the reminder", t.isAlive());
        assertEquals(Boolean.FALSE, result[0]);
        assertFalse(dialog.isVisible());
        assertTrue(dialog.mCountText.getText().startsWith("Closing in "));
    }
}
