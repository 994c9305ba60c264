/*
 * Runs the shared AbstractExtractorTest checks against the DOMExtractor singleton. The expected
 * XML names the DOM extractor with no nested elements, since this extractor is obtained without a
 * tokenizer.
 */
package com.alnora.textcore.document;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DOMExtractorTest extends AbstractExtractorTest
{
    

    public DOMExtractorTest(String name) {
        super(name);
    }
    
    protected String getExpectedXml() {
        return "<Extractor NAME=\"DOM\">\n</Extractor>\n";
    }

    public Extractor getExtractor() {
        return DOMExtractor.getInstance();
    }

    /**
     * Caches the test Class on first use, the same pattern as the other test classes here.
     */
    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.document.DOMExtractorTest") ) : testClass );
    }
    private static Class testClass;
    public static void main(String args[] ) {
        TestRunner.run(suite());
    }
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
