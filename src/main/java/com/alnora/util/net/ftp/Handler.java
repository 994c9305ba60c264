/*
 * Maps ftp: URLs to FTPURLConnection, and offers a command-line check that registers this handler,
 * opens the URL given as the first argument and echoes the URL and each line of its content to
 * standard error.
 */
package com.alnora.util.net.ftp;

import com.alnora.util.net.NetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler
{
    private static final String PROPERTY = "java.protocol.handler.pkgs";
    private static final String PACKAGE  = "com.alnora.util.net";

    protected URLConnection openConnection(URL url)
    {
        return new FTPURLConnection(url);
    }

    public static void main(String [] args)
    {
        try {
            if (args.length == 0)
                throw new Exception("Give a ftp: url");
            // The handler class is looked up once and cached in handlerClass; registration comes
            // before the URL is built because constructing a URL resolves its scheme's handler.
            NetUtils.registerURLHandler(handlerClass == null ? handlerClass = classForName("com.alnora.util.net.ftp.Handler") : handlerClass);
            URL url = new URL(args[0]);
            System.err.println(url);

            BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()));
            String s;
            while ((s = r.readLine()) != null)
                System.err.println(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * catch.
     */
    static Class classForName(String name)
    {
      try
      {
        return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    static Class handlerClass;
}
