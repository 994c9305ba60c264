package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Splits a text document in to pages (segments of documents). To
 * instantiate this splitter you must provide the token at which the
 * document should be split and the mime type of files it can handle.
 *
 * <b>Note</b> that a context<b> cannot</b> be a regular expression.
 * It is treated as a plain string.
 */
class ContextSplitter extends AbstractMimeHandler implements Splitter {

    /** Mime type to handle with this splitter */
    public static final String PROP_MIMETYPE =
        "com.alnora.textcore.splitter.contextMimeType";

    /** Context at which to split the document */
    public static final String PROP_CONTEXT =
        "com.alnora.textcore.splitter.splitContext";

    /** Caches pages as xml docs for quick retrival */
    protected DocumentStore documentStore;

    /** Used for creating page documents */
    private DocumentBuilder documentBuilder;

    /** Context string at which the document is split */
    private String context;

    /** Formats the page numbers */
    protected static DecimalFormat pageFormat =
        new DecimalFormat("0000");


    /**
     * Constructs this splitter with a context and the type of
     * file to be decomposed.
     *
     * @param context Context string at which to split the document
     * @param mimeType MimeType of the doc. URL's we split must match
     *   this type.
     */
    public ContextSplitter(String context, MimeType mimeType) {
        super();
        // An empty context would match at every offset and lastIdx would never advance, so split
        // could not end; null is rejected with the same exception type.
        if (context == null || context.length() == 0) {
            throw new IllegalArgumentException
                ("Cannot construct splitter with null or empty context.");
        }
        if (mimeType == null) {
            throw new NullPointerException
                ("Cannot construct splitter with null mimetype.");
        }
        try {
            // Every page this splitter creates is put in the "Transient" store, which also
            // supplies the Document returned for it.
            documentStore = DocumentFactory.getDocumentStore
                ("Transient");
            DocumentBuilderFactory builderFactory =
                DocumentBuilderFactory.newInstance();
            documentBuilder = builderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            throw new TextCoreException("Couldn't set up DOM Document Builder");
        }

        this.context = context;

        // The context is assigned before the type is registered, so a registered splitter always
        // has a usable context.
        registerType(mimeType);
    }

    /**
     * Constructs a ContextSplitter using the default mimetype.
     *
     * @param context Context string at which to split the document.
     *   Cannot be a regular expression.
     * @see ContextSplitter#PROP_MIMETYPE
     */
    public ContextSplitter (String context) {
        // Without the property this splitter registers for every type.
        this (context, new MimeType(PropertyFactory.getPublic()
                                    .getProperty(PROP_MIMETYPE, "*/*")));
    }

    /**
     * Constructs a splitter using default options. Unless set by
     * properties, the mimetype used will be <code>*&#47;*</code> and
     * the context string used is the <code>formfeed</code> character.
     * @see ContextSplitter#PROP_MIMETYPE
     * @see ContextSplitter#PROP_CONTEXT
     */
    public ContextSplitter() {
        // A property value replaces the form feed default; an empty value is rejected by the main
        // constructor.
        this (PropertyFactory.getPublic().
              getProperty(PROP_CONTEXT, "" + (char)12));
    }

    /**
     * Constructs a Document from the given segment of text, storing
     * it in the DocumentStore.
     * @return Page Document with the segment text
     */
    protected Document createPageDocument(URL url, String text, int index)
        throws IOException {
        org.w3c.dom.Document d = documentBuilder.newDocument();
        Element documentElem = d.createElement("document");
        d.appendChild(documentElem);

        Element pageElem = d.createElement("page");
        pageElem.setAttribute("index", ""+index);
        // Characters not allowed in XML are dropped before the text goes into the node.
        Text textNode = d.createTextNode(DOMUtils.removeIllegalChars(text));
        pageElem.appendChild(textNode);
        documentElem.appendChild(pageElem);
        documentElem.setAttribute("source", url.toString() + "#page"
                                  + pageFormat.format(index));
        return documentStore.putDocument(d);
    }

    /**
     * Splits the document
     * @return List of page documents
     */
    public List split (Document document) throws IOException, ContentException {
        try {
            String content = getContent(document);
            // Find if the context string is even in this doc
            int idx = content.indexOf( context, 0);
            // The original document comes back alone when the context is absent, when it is only
            // the last character, or when only whitespace follows its first match.
            if ((content == null)
                || (idx == -1)
                || (idx == content.length()-1)
                || (content.substring(idx+context.length())
                    .trim().length() == 0)) {
                List list = new ArrayList();
                list.add(document);
                return list;
            }
            // Pages are numbered from 1. Whitespace-only segments are skipped and use no number,
            // so "a\f\fb" split on form feed gives page 1 "a" and page 2 "b".
            int lastIdx = 0;
            int pageIdx = 1;
            List segmentList = new ArrayList();
            while ((idx = content.indexOf(context, lastIdx)) != -1) {
                String text = content.substring(lastIdx, idx);
                if (text.trim().length() > 0)
                    segmentList.add(createPageDocument(document.getURL(),
                                                       text, pageIdx++));
                // The search resumes after the whole match, so overlapping matches are never
                // found.
                lastIdx = idx + context.length();
            }
            // Last page, to reach eof
            String text = content.substring(lastIdx);
            if (text.trim().length() > 0)
                segmentList.add(createPageDocument(document.getURL(),
                                                   text, pageIdx++));
            return segmentList;
        } catch (Extractor.Exception ee) {
            // Extractor failures reach callers only as ContentException, with the extractor's
            // message.
            Debug.println("Problem getting data from extractor on "
                + document.getURL());
            throw new ContentException("Problem getting data from "
                                       + "extractor: " + ee.getMessage());
        }
    }

    /**
     * @return the text to split: the document's text fields
     */
    protected String getContent(Document document) throws IOException, Extractor.Exception {
        Extractor extractor = DocumentFactory.getExtractor
            ("SimpleTextField");
        // Field values are joined in the map's key order with no separator, so text from two
        // fields can run together.
        Map contentMap = (Map) extractor.extract(document);
        StringBuffer sb = new StringBuffer();
        Iterator iter = contentMap.keySet().iterator();
        while (iter.hasNext()) {
            sb.append((String)contentMap.get(iter.next()));
        }
        return sb.toString();
    }

    /** @return String describing me */
    public String getName() {
        return "Splitter using context:" + context;
    }
}
