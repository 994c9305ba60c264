package com.alnora.util.net;

/**
 * Registers the URL handlers of this tree with java.net.URL. Every handler is a class named
 * <code>&lt;package&gt;.&lt;protocol&gt;.Handler</code>, so registering one means adding its
 * package prefix to the system property <code>java.protocol.handler.pkgs</code>, which URL reads
 * whenever it meets a protocol it has no handler for yet.
 */
public class NetUtils
{
    private static final String PROPERTY = "java.protocol.handler.pkgs";
    private static final String PACKAGE  = "com.alnora.util.net";

    /**
     * Makes the protocol of the given Handler class known to java.net.URL, together with the
     * handlers of this package (java:, classpath:, ftp:, random:, zip:), which callers that
     * register tds: use as well. A URL built before this call with the handler's protocol fails
     * with MalformedURLException.
     */
    public static synchronized void registerURLHandler(Class handlerClass)
    {
        String name = handlerClass.getName();
        // "a.b.<protocol>.Handler" gives the prefix "a.b"
        String prefix = name.substring(0, name.lastIndexOf('.'));
        addPrefix(PACKAGE);
        addPrefix(prefix.substring(0, prefix.lastIndexOf('.')));
    }

    private static void addPrefix(String prefix)
    {
        String pkgs = System.getProperty(PROPERTY);
        if (pkgs == null || pkgs.length() == 0) {
            System.setProperty(PROPERTY, prefix);
        } else if (!("|" + pkgs + "|").contains("|" + prefix + "|")) {
            System.setProperty(PROPERTY, pkgs + "|" + prefix);
        }
    }

    /**
     * Registers the java:, classpath:, ftp:, random: and zip: handlers.
     */
    public static void enableURLHandlers()
    {
        registerURLHandler(com.alnora.util.net.java.Handler.class);
        registerURLHandler(com.alnora.util.net.classpath.Handler.class);
        registerURLHandler(com.alnora.util.net.ftp.Handler.class);
        registerURLHandler(com.alnora.util.net.random.Handler.class);
        registerURLHandler(com.alnora.util.net.zip.Handler.class);
    }
}
