/*
 * Turns a document's URL into a parsed W3C DOM tree through the loader engine. getInstance hands
 * out one shared instance, and extractDOM wraps the inherited cached extraction with a cast to the
 * DOM type. Loader content errors and IO errors are both rethrown as Extractor.Exception, with the
 * URL in the message and the original exception as the cause. The main method loads each argument
 * as a file path or URL and prints the result as XML.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.xml.DOMUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

class DOMExtractor extends AbstractExtractor
{
    private static DOMExtractor instance;

    /**
     * Synchronized so that two threads calling it for the first time still get the same instance.
     */
    public static synchronized DOMExtractor getInstance() {
        // Re-use the instance since it doesn't need to hold state.
        if (instance == null) {
            instance = new DOMExtractor();
        }
        return instance;
    }
    
    private DOMExtractor() {
    }

    // Type-safe alternative
    public org.w3c.dom.Document extractDOM(Object caller, Document document) throws Extractor.Exception {
        // The cast holds because extractValue returns what the loader engine produced for the
        // document URL.
        return (org.w3c.dom.Document)extractCached(caller, document);
    }
        
    protected Object extractValue(Document document)
        throws Extractor.Exception
    {
        // A null document throws before any load is attempted.
        if (document == null) {
            throw new NullPointerException();
        }
        try {
            return LoaderFactory.getLoaderEngine().load(document.getURL());
        }
        catch (ContentException e) {
            // initCause returns Throwable, so the cast restores the declared exception type for
            // the throw.
            throw (Extractor.Exception)new Extractor.Exception(
                "The content of "+document.getURL()+
                " could not be converted to XML: "+e.getMessage()).initCause(e);
        }
        catch (IOException e) {
            throw (Extractor.Exception)new Extractor.Exception(
                "The data of "+document.getURL()+
                " could not be retrieved: "+e.getMessage()).initCause(e);
        }
    }

    public String getFactoryName() {
        return "DOM";
    }
    
    /**
     * Main method for testing purposes.
     */
    public static void main(String[] args) {
        LoaderFactory.enableURLHandlers();
        DOMExtractor extractor = null;
        try
        {
            // Test XML parsing
            {
                // Creating a DocumentBuilder first means a broken XML parser setup is reported by
                // the catch block before any argument is fetched.
                DocumentBuilderFactory documentBuilderFactory = 
                    DocumentBuilderFactory.newInstance();
                documentBuilderFactory.newDocumentBuilder();
            }
            
            for (int cv = 0; cv < args.length; ++cv) {
                // Convert args to URLs
                URL docURL;
                // An argument naming an existing file becomes a file URL; anything else must parse
                // as a URL or the loop ends with a printed MalformedURLException.
                File docFile = new File(args[cv]);
                if (docFile.isFile()) {
                    docURL = docFile.toURI().toURL();
                }
                else {
                    docURL = new URL(args[cv]);
                }
                Document document = DocumentFactory.getDocument(docURL);
                if (extractor == null) {
                    extractor = DOMExtractor.getInstance();
                }
                org.w3c.dom.Document domDocument = extractor.extractDOM(
                                                extractor,
                                                document);
                System.out.println("--- "+args[cv]+" ---\n");
                System.out.println(DOMUtils.encodeAsXML(domDocument));
                System.out.println("\n-------------------------------\n");
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
