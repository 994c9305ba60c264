package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A simple class to wrap the user properties storing part of the  GUI down.
 */
public class GUIExiter {

    /**
     * Shared by the whole application. Being a set, it ignores duplicate adds, and the
     * notification order is unspecified.
     */
    private static Set EXIT_LISTENERS = new HashSet();

    private GUIExiter() {
    }

    /**
     * Add an exit listener to be notified when the GUI is quitting.
     * @param exitListener The listener.
     */
    static void addExitListener(ExitListener exitListener) {
        EXIT_LISTENERS.add(exitListener);
    }

    /**
     * Remove an exit listener.
     * @param exitListener The listener.
     */
    static void removeExitListener(ExitListener exitListener) {
        EXIT_LISTENERS.remove(exitListener);
    }

    /**
     * Called in case the GUI is quiting.
     */
    public static void exiting() {
        // Listeners run before the properties are stored, so property changes they make are saved
        // too.
        for (Iterator it = EXIT_LISTENERS.iterator(); it.hasNext();) {
            ExitListener listener = (ExitListener) it.next();
            listener.exiting();
        }
        // Save user properties.
        try {
            // Storing failures are logged and traced but not rethrown, so exiting always returns
            // normally.
            PropertyFactory.storePublic();
        } catch (Exception e) {
            Logger.error("KGGE1", "Exception while storing user properties"
                    + e.getMessage());
            Debug.println("Exception while storing user properties"
                    + e.getMessage());
            Debug.trace(e);
        }
    }
}
