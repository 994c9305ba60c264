package com.alnora.util;

import java.io.PrintStream;

/**
 * Debugging output for developers (users get their messages through {@link Logger}).
 * The messages of println and print are written only when debugging is on, which the system
 * property com.alnora.util.debug=true turns on; trace always writes the stack trace.
 * Everything goes to the destination, standard error until setDestination changes it.
 */
public class Debug
{
    private static final boolean ON = Boolean.getBoolean("com.alnora.util.debug");
    private static PrintStream mDestination = System.err;

    public static boolean isOn()
    {
        return ON;
    }

    public static synchronized void setDestination(PrintStream destination)
    {
        mDestination = destination;
    }

    public static synchronized void println()
    {
        if (ON) {
            mDestination.println();
        }
    }

    public static synchronized void println(Object msg)
    {
        if (ON) {
            mDestination.println(msg);
        }
    }

    public static synchronized void print(Object msg)
    {
        if (ON) {
            mDestination.print(msg);
        }
    }

    public static synchronized void trace(Throwable th)
    {
        th.printStackTrace(mDestination);
    }
}
