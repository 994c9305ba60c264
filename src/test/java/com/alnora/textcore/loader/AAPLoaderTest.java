package com.alnora.textcore.loader;

import java.io.ByteArrayInputStream;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.w3c.dom.Document;

public class AAPLoaderTest extends AbstractLoaderTest {    
 
    /** 
     * Constructor for AAPLoaderTest.
     * @param arg0
     */
    public AAPLoaderTest(String arg0) {
        super(arg0);
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getLoader()
     */
    public Loader getLoader() {
        return new AAPLoader();
    }

    /**
     * A blank line after the end-of-text marker is skipped, and the story still loads.
     */
    public void testBlankLineAfterEnd() throws Exception {
        String news = "Floods close roads.\n\u0003\n\n";
        Document doc = mLoader.load(new ByteArrayInputStream(news.getBytes()));
        assertEquals(0, doc.getElementsByTagName("date").getLength());
        assertEquals("Floods close roads.\n", doc.getElementsByTagName("body").item(0).getTextContent());
    }

    /**
     * An STX at the start of a file, with nothing buffered yet, is kept as a line break.
     */
    public void testStartOfTextAtStart() throws Exception {
        String news = "\u0002Floods close roads.\n\u0003";
        Document doc = mLoader.load(new ByteArrayInputStream(news.getBytes()));
        assertEquals(0, doc.getElementsByTagName("category").getLength());
        assertEquals("\nFloods close roads.\n", doc.getElementsByTagName("body").item(0).getTextContent());
    }

    /**
     * Setup the loader tests
     */
    public static Test suite()  {
        return new TestSuite(AAPLoaderTest.class);
    }

    /**
     * Run the Tester
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getLoadableNames()
     */
    public String[] getLoadableNames() {
        // The list is empty, so testLoading performs no loads for this loader. Only the
        // name-to-type checks exercise it.
        LoaderFactory.enableURLHandlers();
        return new String[] { };
    }
    
    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getAcceptableNames()
     */
    public String[] getAcceptableNames() {
        // Each name must map through MimeType.guessFromName to a type this loader handles; only
        // the .aap ending is listed.
        return new String[] {
            "http://localhost/fred/bill/tom.aap",
            "file://tom/dick/harry/jane.aap"
        };
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getUnacceptableNames()
     */
    public String[] getUnacceptableNames() {
        // null and "" are included, so guessFromName and canHandle must accept them without
        // throwing. A bare "anpa" with no dot must not be taken as an ANPA name either.
        return new String[] {
            null,
            "",
            "http://localhost/fred/bill/tom.xml",
            "http://localhost/fred/bill/tom.text",
            "http://localhost/fred/bill/tom.txt",
            "http://localhost/fred/bill/tom.doc",
            "http://localhost/fred/bill/tom.html",
            "bufflgumptom",
            "xml",
            "anpa",
            "doc",
            "html",
            "txt",
            "text",
            "file://tom/dick/harry/jane.text",
            "file://tom/dick/harry/jane.txt",
            "file://tom/dick/harry/jane.xml",
            "file://tom/dick/harry/jane.doc",
            "file://tom/dick/harry/jane.html"
        };
    }
}
