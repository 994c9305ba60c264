package com.alnora.util;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/**
 * The {@link ILogger} of a regular JVM, on java.util.logging. Every target (file or stream) is a
 * handler with its own level, writing "yyyy-MM-dd HH:mm:ss: LEVEL: msg" lines through
 * {@link SimplerFormatter}; setLevel sets the threshold for all of them. Until set otherwise,
 * everything goes to standard error as well.
 */
public class CoffeeLogger implements ILogger
{
    private final java.util.logging.Logger mLogger =
        java.util.logging.Logger.getLogger("com.alnora");
    /// target (file name or OutputStream) -> Handler
    private final Map mHandlers = new HashMap();

    public CoffeeLogger()
    {
        mLogger.setUseParentHandlers(false);
        mLogger.setLevel(Level.ALL);
        // The file descriptor, not System.err, which the GUI may route back into the log.
        mLogger.addHandler(new FlushingHandler(new FileOutputStream(FileDescriptor.err), Level.ALL));
    }

    private static Level toLevel(String level)
    {
        String l = level.toUpperCase();
        if (l.equals("ERROR")) {
            return Level.SEVERE;
        }
        try {
            return Level.parse(l);
        } catch (IllegalArgumentException ex) {
            throw new IllegalArgumentException("Bad log level: " + level);
        }
    }

    public synchronized void setLevel(String level)
    {
        mLogger.setLevel(toLevel(level));
    }

    public void setLog(String fileName)
    {
        setLog(fileName, "ALL");
    }

    public synchronized void setLog(String fileName, String level)
    {
        if (fileName == null) {
            throw new NullPointerException("FileName parameter is null");
        }
        Level l = toLevel(level);
        try {
            addHandler(fileName, new FlushingHandler(new FileOutputStream(fileName), l));
        } catch (IOException th) {
            error("Failed to set log file '" + fileName + "':" + th);
        }
    }

    public void setLog(OutputStream output)
    {
        setLog(output, "ALL");
    }

    public synchronized void setLog(OutputStream output, String level)
    {
        if (output == null) {
            throw new NullPointerException("Output parameter is null");
        }
        addHandler(output, new FlushingHandler(output, toLevel(level)));
    }

    private void addHandler(Object target, Handler handler)
    {
        removeLog(target);
        mHandlers.put(target, handler);
        mLogger.addHandler(handler);
    }

    /**
     * Detaches a file (by the name given to setLog) or a stream; a file is closed.
     */
    public synchronized void removeLog(Object target)
    {
        if (target == null) {
            throw new NullPointerException("Target parameter is null");
        }
        Handler h = (Handler) mHandlers.remove(target);
        if (h != null) {
            mLogger.removeHandler(h);
            if (target instanceof String) {
                h.close();
            } else {
                h.flush();
            }
        }
    }

    public void log(String msg)
    {
        log("INFO", msg);
    }

    public void log(String level, String msg)
    {
        mLogger.log(toLevel(level), msg);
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

    /**
     * Writes each record at once.
     */
    private static class FlushingHandler extends StreamHandler
    {
        FlushingHandler(OutputStream out, Level level)
        {
            super(out, new SimplerFormatter());
            setLevel(level);
        }

        public synchronized void publish(LogRecord record)
        {
            super.publish(record);
            flush();
        }
    }
}
