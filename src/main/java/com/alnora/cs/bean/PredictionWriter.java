/*
 * Writes each routed document's predicted categories as text lines, then forwards the document
 * unchanged to its own listeners. The registry supplies the prediction keys, and acceptDocument
 * prints one line per key: the URL, a colon, then the category names from that key's metadata map.
 * Output goes to standard output unless an output file is set. In that case startDocumentBatch
 * opens the file and endDocumentBatch closes it, so a new file takes effect only from the next
 * batch start.
 */
package com.alnora.cs.bean;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

public class PredictionWriter extends AbstractDocumentRouter
    implements MetaDataUser
{
    private MetaDataRegistry mRegistry = null;
    /**
     * Keys of type PREDICTION; while null, no lines are written but documents are still forwarded.
     */
    private MetaDataKey[] mKeys = null;
    private File mOutputFile = null;
    /**
     * Current destination; replaced by a file stream for the length of a batch and reset to
     * System.out after it.
     */
    private PrintStream mPrintStream = System.out;

    ////////////////////////////////////////////////////////////////////////
    // MetaDataUser Interface
    ////////////////////////////////////////////////////////////////////////

    /**
     * @see MetaDataUser#setMetaDataRegistry
     */
    public void setMetaDataRegistry(MetaDataRegistry registry)
    {
        mRegistry = registry;
        mKeys = (mRegistry == null
                 ? null
                 : mRegistry.getTypeKeys("PREDICTION"));
    }

    ////////////////////////////////////////////////////////////////////////
    // Bean Properties
    ////////////////////////////////////////////////////////////////////////

    /**
     * Set the output file to write sparse predictions to.  If null, output
     * is to stdout.
     */
    public void setOutputFile(File outputFile)
        throws IOException
    {
        mOutputFile = outputFile;
    }

    /**
     * Get the output file to write sparse predictions to.  If null, output
     * is to stdout.
     */
    public File getOutputFile()
    {
        return mOutputFile;
    }

    ////////////////////////////////////////////////////////////////////////
    // DocumentListener Interface
    ////////////////////////////////////////////////////////////////////////

    // Called when a document is passed to the receiver.
    public void acceptDocument(DocumentEvent dEvent)
    {
        Document doc = dEvent.getDocument();
        Map metaData = dEvent.getMetaData();

        if (mKeys != null) {
            for (int i = 0; i < mKeys.length; i++) {
                try {
                    // Decoding turns escapes back into characters, so a%20b becomes a b; a
                    // malformed escape throws IllegalArgumentException and the raw URL is printed
                    // instead.
                    mPrintStream.print(URLDecoder.decode(
                                           doc.getURL().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    mPrintStream.print(doc.getURL());
                } catch (IllegalArgumentException e) {
                    mPrintStream.print(doc.getURL());
                }
                mPrintStream.print(": ");
                // A line is written even when the document has no value for this key, leaving
                // nothing after the colon.
                Object pred = (metaData == null ? null : metaData.get(mKeys[i]));
                if (pred != null) {
                    // Print the predicted categories on one line,
                    // separated by spaces.
                    Map vEntries = (Map)pred;
                    for (Iterator entries = vEntries.keySet().iterator();
                         entries.hasNext(); ) {
                        mPrintStream.print(entries.next() + " ");
                    }
                }
                mPrintStream.println();
            }
        }

        notifyAcceptDocumentListeners(doc, metaData);
    }

    public void startDocumentBatch(DocumentEvent dEvent)
    {
        if (mOutputFile != null) {
            try {
                // If opening fails, the current stream is kept, so output continues there rather
                // than stopping.
                mPrintStream = new PrintStream(new FileOutputStream(mOutputFile));
                System.err.println("Writing predictions to " + mOutputFile);
            } catch (FileNotFoundException e) {
                System.err.println("Could not open output file: " + e.getMessage());
            }
        }
    }

    public void endDocumentBatch(DocumentEvent dEvent)
    {
        if (mOutputFile != null) {
            // Never close the console stream if the file could not be opened
            if (mPrintStream != System.out) {
                mPrintStream.close();
            }
            System.err.println("Finished writing predictions to " + mOutputFile);
        }
        // Resetting here means a later batch with no output file writes to the console rather than
        // to a closed stream.
        mPrintStream = System.out;
    }
}
