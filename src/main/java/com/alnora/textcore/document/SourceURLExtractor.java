package com.alnora.textcore.document;

import com.alnora.util.Debug;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Element;

/**
 * Extracts the URL of the document source, taken from the "source"
 * attribute of the document element, if the document has one.
 * Otherwise the URL of the document itself is returned.
 */
class SourceURLExtractor extends AbstractExtractor {
    
    /**
     * returns the single instance of SourceURLExtractor
     * 
     * @return the single instance
     */
    public static synchronized SourceURLExtractor getInstance() {
        // Synchronized so that concurrent first calls cannot create two instances.
        if (instance == null) {
            instance = new SourceURLExtractor();
        }
        return instance;
    }
    
    private static SourceURLExtractor instance;
    private SourceURLExtractor() {}

    /**
     * Returns a URL to be used as the source of a document.  
     * 
     * @preconditions caller != null; document != null
     * @param caller whatever is calling this method
     * @param document the document whose metadata information we're extracting
     * @return the URL from the source attribute, or document.getURL() if
     * there is no valid source attribute.
     * @throws Extractor.Exception if extraction fails
     */
    public URL extractURL(Object caller, Document document) throws Extractor.Exception {
        return (URL)extractCached(caller, document);
    }

    /**
     * implements the abstract method from AbstractExtractor.
     */
    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Null document parameter");
        }
        // Looked up lazily on first extraction rather than in the private constructor.
        if (domExtractor == null) {
            domExtractor = DOMExtractor.getInstance();
        }
        URL result = null;
        Element source = domExtractor.extractDOM(this, document).getDocumentElement();
        // DOM getAttribute returns an empty string, not null, when the attribute is absent, and
        // the length test relies on that.
        String rawSource = source.getAttribute("source");

        if (rawSource.length() > 0) {
            try {
                result = new URL(rawSource);
            } catch (MalformedURLException ex) {
                // A malformed source is only logged, and the document's own URL is returned
                // instead.
                Debug.println("A document got created with a malformed source URL.");
            }
        }
        
        return result != null ? result : document.getURL();
    }

    private DOMExtractor domExtractor;
    
    /**
     * Always returns "SourceURL".
     */
    public String getFactoryName() {
        return "SourceURL";
    }
    
}
