/*
 * Plugs the ANPA loader into the shared loader test base. Before each test the base class calls
 * getLoader and checks each listed name with MimeType.guessFromName and canHandle. It also loads
 * each loadable name by URL, by stream and through DocumentFactory with the TextField extractor.
 */
package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ANPALoaderTest extends AbstractLoaderTest {    
 
    /** 
     * Constructor for ANPALoaderTest.
     * @param arg0
     */
    public ANPALoaderTest(String arg0) {
        super(arg0);
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getLoader()
     */
    public Loader getLoader() {
        return new ANPALoader();
    }

    /**
     * Setup the loader tests
     */
    public static Test suite()  {
        return new TestSuite(ANPALoaderTest.class);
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
        // Called before testLoading turns the classpath name below into a URL.
        LoaderFactory.enableURLHandlers();
        // The one sample file must load each way, and its TextField extraction must give at least
        // one key, each with a non-null value.
        return new String[] {
            "classpath:/com/alnora/util/contentTestFiles/example.anpa",
        };
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getAcceptableNames()
     */
    public String[] getAcceptableNames() {
        return new String[] {
            "http://localhost/fred/bill/tom.anpa",
            "file://tom/dick/harry/jane.anpa"
        };
    }

    /** 
     * @see com.alnora.textcore.loader.AbstractLoaderTest#getUnacceptableNames()
     */
    public String[] getUnacceptableNames() {
        // null, the empty string and bare words must all map to a type this loader rejects. A bare
        // "anpa" is expected to fail here, while names ending ".anpa" pass.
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
