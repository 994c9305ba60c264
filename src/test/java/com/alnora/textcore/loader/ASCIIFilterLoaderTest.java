/*
 * Runs the shared loader tests against the ASCII filter loader. The base class takes the loader
 * from getLoader before each test and checks that the acceptable names map to types it handles and
 * the unacceptable ones do not. It then loads the plain-text sample by URL, by stream and through
 * DocumentFactory.
 */
package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ASCIIFilterLoaderTest extends AbstractLoaderTest {    
 
    /** 
     * Constructor for ASCIIFilterLoaderTest.
     * @param arg0
     */
    public ASCIIFilterLoaderTest(String arg0) {
        super(arg0);
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getLoader()
     */
    public Loader getLoader() {
        return new ASCIIFilterLoader();
    }

    /**
     * Setup the loader tests
     */
    public static Test suite()  {
        return new TestSuite(ASCIIFilterLoaderTest.class);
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
        // Called before testLoading builds a URL from the classpath name below.
        LoaderFactory.enableURLHandlers();
        return new String[] {
            "classpath:/com/alnora/util/contentTestFiles/english.txt",
        };
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getAcceptableNames()
     */
    public String[] getAcceptableNames() {
        // Besides the text endings, the test expects this loader to accept .xml, .anpa, .doc and
        // .html names through the types guessFromName gives them.
        return new String[] {
            "http://localhost/fred/bill/tom.text",
            "http://localhost/fred/bill/tom.txt",
            "file://tom/dick/harry/jane.text",
            "file://tom/dick/harry/jane.txt",
            "http://localhost/fred/bill/tom.xml",
            "http://localhost/fred/bill/tom.anpa",
            "http://localhost/fred/bill/tom.doc",
            "http://localhost/fred/bill/tom.html",
            "file://tom/dick/harry/jane.xml",
            "file://tom/dick/harry/jane.anpa",
            "file://tom/dick/harry/jane.doc",
            "file://tom/dick/harry/jane.html"
        };
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getUnacceptableNames()
     */
    public String[] getUnacceptableNames() {
        // Only null, the empty string and bare words without a dotted ending must be rejected;
        // each must map to a type canHandle refuses.
        return new String[] {
            null,
            "",
            "bufflgumptom",
            "xml",
            "anpa",
            "doc",
            "html",
            "txt",
            "text",
        };
    }
}
