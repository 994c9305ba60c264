/*
 * Prints a document to standard output line by line. The constructor registers the PLAINTEXT and
 * ANY types, which getMimeTypes and canHandle then report.
 */
package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.MimeType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * <p>A Viewer implementation that simply dumps raw text to System.out.
 * Appropriate for default viewer classes.</p>
 *
 */
class TextViewer extends AbstractMimeHandler implements Viewer
{
    public TextViewer()
    {
        registerType(MimeType.PLAINTEXT);
        registerType(MimeType.ANY);
    }

    public void view(URL docUrl) throws IOException
    {
        InputStream inStream = docUrl.openStream();
        // No charset is given, so bytes are decoded with the platform default encoding.
        BufferedReader reader = new BufferedReader
            (new InputStreamReader(inStream));

        String line = null;
        try
        {
            // readLine strips each line terminator, and println writes the platform line separator
            // back.
            while ((line = reader.readLine()) != null)
            {
                System.out.println(line);
            }
        }
        finally
        {
            // Closing the reader also closes the URL stream, and the finally block does this even
            // when reading throws.
            reader.close();
        }
    }

    public String getName()
    {
        return "Text document viewer";
    }

}
