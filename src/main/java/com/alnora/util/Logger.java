package com.alnora.util;

import java.io.OutputStream;

/**
 * A simple static class for logging activities on a CVM, or management of the Coffee logger on a regular
 * JVM.
 */
public class Logger
{
    //=========================================================================
    
    private static ILogger LOGGER;
    static {
        // The backend is chosen once, at class load: a VM named "CVM" gets SimpleLogger and any
        // other VM gets CoffeeLogger. The java.vm.name property must be set, because its value is
        // used without a null check.
        if (System.getProperty("java.vm.name").equals("CVM")) {
            LOGGER = new SimpleLogger();
        } else {
            LOGGER = new CoffeeLogger();
        }
    }

    //=========================================================================

    public static final String OFF = "OFF";
    /**
     * These names are the level argument of setLevel, setLog and log. LoggerTest expects log with
     * an unknown name to throw IllegalArgumentException.
     */
    public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO";
    public static final String CONFIG = "CONFIG";
    public static final String ALL = "ALL";

    //=========================================================================

    /**
     * Set the level of the logging. Any lower priority logging will not appear in
     * the log.
     *
     * @param level the level of the log (OFF, ERROR, WARNING, INFO, CONFIG or ALL).
     */
    public static synchronized void setLevel(String level)
    {
        // Every method here is synchronized on the Logger class, so calls from different threads
        // reach the backend one at a time.
        LOGGER.setLevel(level);
    }

    /**
     * Turn on logging to a local file, or modify the current logging into a local file.
     * If the file does not exist, it will be created.
     *
     * @param fname the name of the local file.
     */
    public static synchronized void setLog(String fname)
    {
        LOGGER.setLog(fname);
    }

    /**
     * Turn on logging to a local file, or modify the current logging into a local file.
     * If the file does not exist, it will be created.
     *
     * @param fname the name of the local file.
     * @param level the logging level (as above).
     */
    public static synchronized void setLog(String fname, String level)
    {
        LOGGER.setLog(fname, level);
    }

    /**
     * Add an output stream to the set of streams being logged to.
     * 
     * @param os an OutputStream to add.
     */
    public static synchronized void setLog(OutputStream os)
    {
        LOGGER.setLog(os);
    }

    /**
     * Add an output stream to the set of streams being logged to.
     *
     * @param os an OutputStream to add.
     * @param level the logging level (as above).
     */
    public static synchronized void setLog(OutputStream os, String level)
    {
        LOGGER.setLog(os, level);
    }

    /**
     * Turn off logging to a local file or stream.
     *
     * @param fname the local file name or stream.
     */
    public static synchronized void removeLog(Object fname)
    {
        LOGGER.removeLog(fname);
    }

    /**
     * Log a message with INFO level. The message is added to all the logs
     * that have the correct level.
     *
     * @param s a message to log.
     */
    public static synchronized void log(String s)
    {
        LOGGER.log(s);
    }

    /**
     * Log a message with a given level. The message is added to all the logs
     * that have the correct level.
     *
     * @param level the level of the message (see above).
     * @param s a message to log.
     */
    public static synchronized void log(String level, String s)
    {
        LOGGER.log(level, s);
    }

    /**
     * Log a message with CONFIG level. The message is added to all the logs
     * that have the correct level (CONFIG).
     *
     * @param s a message to log.
     */
    public static synchronized void config(String s)
    {
        LOGGER.config(s);
    }

    /**
     * Log a message with ERROR level. The message is added to all the logs
     * that have the proper level (ERROR).
     *
     * @param code the code of the message.
     * @param s a message to log.
     */
    public static synchronized void error(String code, String s)
    {
        // The code goes in brackets before the text, e.g. error("E1", "x") logs "[E1] x" at ERROR
        // level.
        LOGGER.error("[" + code + "] " + s);
    }

    /**
     * Log a message with WARNING level. The message is added to all the logs
     * that have the correct level (WARNING).
     *
     * @param s a message to log.
     */
    public static synchronized void warning(String s)
    {
        LOGGER.warning(s);
    }
}
