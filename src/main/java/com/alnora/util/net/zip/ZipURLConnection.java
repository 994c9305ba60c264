/*
 * Resolves zip: URLs to entries of local zip files. connect splits the URL at the first "!/",
 * accepts only a file: URL before it, takes the shared ZipFile from ZipReference and looks up the
 * entry. getInputStream and getContentLength each call connect first, so callers need not call it,
 * and a connected instance keeps the file and entry it found.
 */
package com.alnora.util.net.zip;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * URLConnection for zip:&lt;file url&gt;!/&lt;entry name&gt; URLs. The entry name is taken as
 * written (not URL-decoded), as ZippedRatingsReader builds it from ZipEntry.getName().
 */
public class ZipURLConnection extends URLConnection
{
    private static final String SEPARATOR = "!/";

    private ZipFile mZipFile = null;
    private ZipEntry mEntry = null;

    ZipURLConnection(URL url)
    {
        super(url);
    }

    /**
     * Opens (or reuses) the zip file and finds the entry; FileNotFoundException when the entry is
     * missing.
     */
    public void connect()
        throws IOException
    {
        if (connected)
            return;
        // Drops "zip:" and keeps the rest, e.g. "zip:file:/tmp/samples.ratz!/docs/1.txt" gives
        // "file:/tmp/samples.ratz!/docs/1.txt", which the first "!/" splits into the file URL and
        // the entry "docs/1.txt".
        String spec = getURL().toExternalForm().substring(getURL().getProtocol().length() + 1);
        int sep = spec.indexOf(SEPARATOR);
        if (sep < 0)
            throw new MalformedURLException("No " + SEPARATOR + " in " + getURL());
        URL fileUrl = new URL(spec.substring(0, sep));
        if (!fileUrl.getProtocol().equals("file"))
            throw new IOException("zip: reads only file: URLs, not " + fileUrl);
        String name = spec.substring(sep + SEPARATOR.length());
        mZipFile = ZipReference.getZipFile(new File(fileUrl.getPath()));
        mEntry = mZipFile.getEntry(name);
        if (mEntry == null)
            throw new FileNotFoundException("No entry " + name + " in " + fileUrl);
        connected = true;
    }

    public InputStream getInputStream()
        throws IOException
    {
        connect();
        return mZipFile.getInputStream(mEntry);
    }

    public int getContentLength()
    {
        try {
            connect();
        } catch (IOException ex) {
            // -1 is the URLConnection value for an unknown length, so a failed connect is reported
            // as unknown instead of thrown.
            return -1;
        }
        return (int)mEntry.getSize();
    }
}
