package com.alnora.util.net.zip;

import com.alnora.util.net.NetUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * URL handler for entries of zip files, in the form zip:&lt;file url&gt;!/&lt;entry name&gt;,
 * e.g. "zip:file:/tmp/samples.ratz!/docs/1.txt".
 */
public class Handler extends URLStreamHandler
{
    /**
     * Each open builds a new ZipURLConnection; the open zip files are shared through
     * ZipReference.
     */
    protected URLConnection openConnection(URL url)
    {
        return new ZipURLConnection(url);
    }

    /**
     * Test entry point. It registers this handler, then prints the entry named by the zip: URL in
     * args[0] to stderr, line by line.
     */
    public static void main(String[] args)
    {
        try {
            if (args.length == 0)
                throw new Exception("Give a zip: url, e.g. zip:file:/tmp/a.zip!/a.txt");
            NetUtils.registerURLHandler(Handler.class);
            URL url = new URL(args[0]);
            System.err.println(url);

            BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()));
            String s;
            while ((s = r.readLine()) != null)
                System.err.println(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
