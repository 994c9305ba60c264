package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A class for verifying that XMLLoader behaves as we expect.
 */
public class XMLLoaderTest extends AbstractLoaderTest
{
    /**
     * Constructs an instance of an XMLLoaderTest for the supplied string.
     * @param outBase passed on to the superclass constructor
     */
    public XMLLoaderTest(String outBase)
    {
        // The name is handed to the superclass unchanged.
        super(outBase);
    }

    /**
     * Retrieves the loader to be tested.
     * @return an XMLLoader.
     */
    public Loader getLoader()
    {
        // A fresh XMLLoader is built on every call, so no loader state carries over from one call
        // to the next.
        return new XMLLoader();
    }

    /**
     * Creates a test suite for use with automated testing utilities.
     * @return a Test object that performs the tests for us.
     */
    public static Test suite()
    {
        // Builds the suite from every test method of this class; the Class object is looked up by
        // name once, then cached in a static field.
        return new TestSuite(class$com$alnora$textcore$loader$XMLLoaderTest == null ? class$com$alnora$textcore$loader$XMLLoaderTest = class$("com.alnora.textcore.loader.XMLLoaderTest") : class$com$alnora$textcore$loader$XMLLoaderTest);
    }

    /**
     * Provides a command-line interface to this class.
     * @param args the command line.
     */
    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }

    /**
     * Provides XML data to the test class.
     * @return the names of XML sources that the loader should be
     * able to load.
     */
    public String[] getLoadableNames()
    {
        // Handlers are enabled each time the names are fetched, before the classpath: name below
        // is returned.
        LoaderFactory.enableURLHandlers();
        return new String[] { "classpath:/com/alnora/textcore/data/example.xml" };
    }

    /**
     * Gets a list of sources that this Loader can guess about
     * correctly.
     */
    public String[] getAcceptableNames()
    {
        // Both names end in .xml, one under the http scheme and one under file.
        return new String[] {
            "http://localhost/fred/bill/tom.xml",
            "file://tom/dick/harry/jane.xml"
        };
    }
    
    /**
     * Gets a list of sources that this Loader should not accept.
     */
    public String[] getUnacceptableNames() {
    	// Covers null, the empty string, the same paths with other extensions, and bare words such
    	// as xml with no dot; each must be rejected.
    	return new String[] {
                null,
                "", 
                "http://localhost/fred/bill/tom.html",
                "http://localhost/fred/bill/tom.anpa",
                "http://localhost/fred/bill/tom.doc",
                "http://localhost/fred/bill/tom.text",
                "http://localhost/fred/bill/tom.txt",
                "bufflgumptom",
                "xml",
                "anpa",
                "doc",
                "html",
                "txt",
                "text",
                "file://tom/dick/harry/jane.html",
                "file://tom/dick/harry/jane.anpa",
                "file://tom/dick/harry/jane.doc",
                "file://tom/dick/harry/jane.text",
                "file://tom/dick/harry/jane.txt",
            };
    }

	static Class class$(String class1) {
		try {
			return Class.forName(class1);
		} catch (ClassNotFoundException classnotfoundexception) {
			// A missing class becomes NoClassDefFoundError, which is unchecked, so suite() needs
			// no throws clause.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

    /**
     * Holds the cached Class object; null until suite() first runs.
     */
    static Class class$com$alnora$textcore$loader$XMLLoaderTest; /* synthetic field */
}
