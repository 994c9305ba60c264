package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.AbstractMimeHandlerEngine;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the Splitter interface and is designed as a
 * Singleton service.
 *
 * It provides a splitter engine that can automatically split documents
 * using handlers registered for each MimeType.
 */
public class SplitterEngine extends AbstractMimeHandlerEngine
    implements Splitter {

    /**
     * An internal singleton static instance is provided via the
     * "lazy initialization" mechanism
     */
    private static SplitterEngine instance;

    /**
     * Returns the singleton splitter instance. The splitter
     * can then be used to split unseen documents and return
     * a list of the created pages.
     * @return singleton instance of SplitterEngine
     */
    public static synchronized SplitterEngine getInstance() {
        // Lazy creation under the class lock, so handlers are registered exactly once even with
        // concurrent first calls.
        if (instance == null) {
            instance = new SplitterEngine();

            // URL handlers are enabled together with the first engine creation, before any
            // splitter is built.
            LoaderFactory.enableURLHandlers();

            // Register all Splitters.
            instance.registerHandler(new PDFSplitter());
            // Word documents are split on form feed characters.
            instance.registerHandler
                (new ContextSplitter("\f", MimeType.MSWORD));
            instance.registerHandler(new DerwentSplitter());
            instance.registerHandler(new MBOXSplitter());
            if (PropertyFactory.getPublic().getProperty
                (ContextSplitter.PROP_MIMETYPE) != null)
                instance.registerHandler(new ContextSplitter());
        }
        return instance;
    }

    /** @return String describing me */
    public String getName() {return "SplitterEngine";}

    /**
     * This is the only method defined by the Splitter interface.
     * Use it to get the pages derived from the splitted document.
     * @param document to be splitted up in N pages (or Documents)
     * @return list of pages, or a list holding only the document
     *   if no splitter handles it
     */
    public List split(Document document) throws IOException, ContentException {

        // The type is guessed from the URL's name alone; the content is not inspected.
        MimeType type = MimeType.guessFromName(document.getURL());
        List list = null;

        if (type == null) {
            // Couldn't guess type for url, return list containing
            // only this doc
            list = new ArrayList();
            list.add(document);
            Debug.println("No known mimetype for url: " + document.getURL());
            return list;
        }

        // getHandler gives null when no splitter is registered for the type, and the input then
        // comes back alone, as for an unknown type.
        Splitter splitter = (Splitter)getHandler(type);

        if (splitter != null) {
            Debug.println("Splitting " + document.getURL().toString() +
                          " with " + splitter.getName());
            // Exceptions from the chosen splitter propagate unchanged.
            return splitter.split(document);
        } else {
            list = new ArrayList();
            list.add(document);
            return list;
        }
    }

    /**
     * Quick main for testing
     */
    public static void main (String s[]) {
        try {
            SplitterEngine splitter = getInstance();
            for (int i = 0; i < s.length; i++) {
                File f = new File(s[i]);
                Document doc = DocumentFactory.getDocument
                    (f.isFile() ? f.toURI().toURL() : new URL(s[i]));
                List pages = splitter.split(doc);
                System.out.println(s[i]);
                for (int j=0; j<pages.size(); j++) {
                    System.out.println("[" + j + "] " +
                                       ((Document)pages.get(j)).getURL());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
