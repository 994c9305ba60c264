package com.alnora.textcore.document;

import com.alnora.util.Debug;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Gathers all text in a document's DOM into a single field named "*".
 */
class SimpleTextFieldExtractor extends AbstractExtractor {

    /* Prevent construction outside of this class. */
    private SimpleTextFieldExtractor() {
        /* Empty constructor. */
    }

    /** Get an instance of <tt>SimpleTextFieldExtractor</tt>.
     */
    private static SimpleTextFieldExtractor instance;
    /**
     * Created lazily on first call.
     */
    public static SimpleTextFieldExtractor getInstance() {
        if (instance == null) {
            instance = new SimpleTextFieldExtractor();
        }
        return instance;
    }

    /** A utility method that applies the extractor and returns the result cast
     *  to <tt>{@link Map }</tt>.  Note that {@link #extractTextFields}
     *  is guaranteed to return the same object as {@link #extract}.
     *
     * @param key the key with which to retrieve/cache the result.
     * @param document the object from which to derive the results.
     * @return a reference to the results, guaranteed to be the same as
     *   the value returned by {@link #extract}.
     * @exception Extractor.Exception if the text fields cannot be obtained.
     */
    public Map extractTextFields(Object key, Document document) throws Extractor.Exception {
        return (Map)super.extractCached(key, document);
    }

    private DOMExtractor domExtractor;

    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (domExtractor == null) {
            domExtractor = DOMExtractor.getInstance();
        }
        org.w3c.dom.Document dom = domExtractor.extractDOM(this, document);
        Map m = new HashMap();
        String s = documentText(dom);
        // Empty or whitespace-only text only logs a warning; the field is still returned with that
        // text.
        if (s.trim().length() == 0) {
            Debug.println("WARNING: Document with no content");
        }
        // The key "*" makes the tokenizing extractors add no field-name prefix to their terms.
        m.put("*", s);
        return m;
    }

    /**
     * Return a <tt>String</tt> containing all the text content of a
     * <tt>Document</tt>.
     *
     * @param doc document object
     * @return <tt>String</tt> containing the text content
     */
    private String documentText(org.w3c.dom.Document doc) {
        StringBuffer buf = new StringBuffer();
        // Only the root element and its descendants are read.
        Element root = doc.getDocumentElement();
        appendText(root, buf);
        return buf.toString();
    }

    /**
     * Append the text contents of an element (and all of its descendants).
     *
     * @param element element from <tt>Document</tt> object
     * @param buf buffer to append to
     */
    private void appendText(Element element, StringBuffer buf) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node cNode = nodes.item(i);
            // CDATA sections count as Text, since CDATASection extends Text. Comment nodes and
            // processing instructions are neither Text nor Element, so they are skipped.
            if (cNode instanceof Text) {
                String s = cNode.getNodeValue();
                /* Skip text that holds a comment. */
                if (!s.trim().startsWith("<!-")) {
                    // Pieces are joined with no separator, so text in adjacent elements can run
                    // together: <a>foo</a><b>bar</b> gives "foobar".
                    buf.append(s);
                }
            } else if (cNode instanceof Element) {
                // Recurses once per nesting level of the document.
                appendText((Element)cNode, buf);
            }
        }
    }

    /**
     * Return the name of this factory.
     *
     * @return Factory Name
     */
    public String getFactoryName() {
        return "SimpleTextField";
    }
}
