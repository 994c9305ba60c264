/*
 * Writes timestamped, level-tagged lines to a PrintWriter and drops those below a numeric
 * threshold. Level names map to numbers from ALL (0) to OFF (8), and a message is printed when its
 * number is at least the threshold. Output starts as a writer over System.err. setLog can switch
 * it to a file, which the logger then owns and closes when it is replaced, or to a caller's
 * stream, which the logger does not close.
 */
package com.alnora.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;

public class SimpleLogger implements ILogger
{
    /**
     * Threshold number. It starts at 0, the value for ALL, so every level prints until a level is
     * set.
     */
    private int mLevel;
    private PrintWriter mOutput = new PrintWriter(System.err);
    /**
     * True only while mOutput wraps a file this logger opened itself.
     */
    private boolean mOwnsOutput;

    private static String FORMAT = "{0,date,yyyy-MM-dd HH:mm:ss}:";
    private static MessageFormat FORMATTER = new MessageFormat(FORMAT);
    /**
     * Filled on the first toLevel call and shared by all loggers.
     */
    private static HashMap INDEX;

    private static int toLevel(String level)
    {
        if (INDEX == null) {
            INDEX = new HashMap();
            INDEX.put("OFF", new Integer(8));
            INDEX.put("ERROR", new Integer(7));
            INDEX.put("WARNING", new Integer(6));
            INDEX.put("INFO", new Integer(5));
            INDEX.put("CONFIG", new Integer(4));
            INDEX.put("FINE", new Integer(3));
            INDEX.put("FINER", new Integer(2));
            INDEX.put("FINEST", new Integer(1));
            INDEX.put("ALL", new Integer(0));
        }
        // The name is upper-cased first, so "warning" and "WARNING" both give 6. A null level
        // throws NullPointerException here.
        Integer l = (Integer) INDEX.get(level.toUpperCase());
        if (l == null) {
            throw new IllegalArgumentException("Bad log level: " + level);
        }
        return l.intValue();
    }

    public void setLevel(String level)
    {
        mLevel = toLevel(level);
    }

    public void setLog(String fileName)
    {
        setLog(fileName, "ALL");
    }

    public void setLog(String fileName, String level)
    {
        if (fileName == null) {
            throw new NullPointerException("FileName parameter is null");
        }
        if (level == null) {
            throw new NullPointerException("Level parameter is null");
        }
        
        try {
            PrintWriter old = mOutput;
            boolean ownedOld = mOwnsOutput;
            // The new file is opened before the old writer is closed. If FileWriter fails, the old
            // output stays in place and also receives the error line.
            mOutput = new PrintWriter(new FileWriter(fileName));
            mOwnsOutput = true;
            if (ownedOld) {
                old.close();
            }
        } catch(IOException th) {
            System.err.println("Failed to set log file '" + fileName + "':" + th);
            error("Failed to set log file '" + fileName + "':" + th);
        }
        // The level is applied even when the file could not be opened.
        mLevel = toLevel(level);
    }

    public void setLog(OutputStream output)
    {
        setLog(output, "ALL");
    }
    
    public void setLog(OutputStream output, String level)
    {
        // Only a file writer this logger opened is closed. A previously supplied stream is just
        // dropped.
        if (mOwnsOutput) {
            mOutput.close();
        }
        mOutput = new PrintWriter(output);
        mOwnsOutput = false;
        mLevel = toLevel(level);
    }
    
    /**
     * Has no effect, and the current output stays as it is.
     */
    public void removeLog(Object target)
    {
    }
    
    public void log(String msg)
    {
        log("INFO", msg);
    }

    /**
     * Synchronized on this logger, so concurrent calls on one instance write whole lines one at a
     * time.
     */
    public synchronized void log(String level, String msg)
    {
        // With the threshold at INFO (5), WARNING (6) prints and FINE (3) is dropped.
        if (toLevel(level) >= mLevel) {
            StringBuffer buf = new StringBuffer();
            FORMATTER.format(new Object[]{new Date()}, buf, null);
            buf.append(" ");
            buf.append(level);
            buf.append(": ");
            buf.append(msg);
            mOutput.println(buf.toString());
            // The writer was created without auto-flush, so each line is flushed here to appear at
            // once.
            mOutput.flush();
        }
    }

    public void config(String msg)
    {
        log("CONFIG", msg);
    }

    public void error(String msg)
    {
        log("ERROR", msg);
    }

    public void warning(String msg)
    {
        log("WARNING", msg);
    }
}
