package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.loader.DerwentLoader;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;
import com.alnora.util.net.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Element;

/**
 * Specialisation of ContextSplitter that uses // as the context
 * string and handles mime type application/derwent
 */
class DerwentSplitter extends ContextSplitter {
    /**
     * Splits on the two-character string "//" and registers only for MimeType.DERWENT.
     */
    public DerwentSplitter () {
        super("//", MimeType.DERWENT);
    }

    /**
     * Overridden to split the raw Derwent text: the loader stops at the first // record end.
     */
    protected String getContent(Document document) throws IOException {
        InputStream in = document.getURL().openStream();
        try {
            return IOUtils.copyInput(in);
        } finally {
            in.close();
        }
    }

    /**
     * Overriden to add xml format change for pages
     */
    protected Document createPageDocument(URL url, String text, int index)
        throws IOException {
        try {
            DerwentLoader loader = new DerwentLoader();
            // getBytes uses the platform default charset, so the loader gets the segment in that
            // encoding.
            ByteArrayInputStream bais = new ByteArrayInputStream(text.getBytes());
            org.w3c.dom.Document doc = loader.load(bais);
            Element pageElem = doc.createElement("page");
            pageElem.setAttribute("index", ""+index);
            doc.getDocumentElement().appendChild(pageElem);
            return documentStore.putDocument(doc);
        } catch (ContentException e) {
            Debug.println("Malformed segment");
            throw new IOException("Malformed segment: " + e.getMessage());
        }
    }
}
