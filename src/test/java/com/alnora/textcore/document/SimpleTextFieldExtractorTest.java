/*
 * Runs the shared extractor tests against the SimpleTextFieldExtractor singleton and checks that
 * its generic and typed extraction paths agree.
 */
package com.alnora.textcore.document;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;

public class SimpleTextFieldExtractorTest extends AbstractExtractorTest {

    public SimpleTextFieldExtractorTest(String name) {
        super(name);
    }
    
    public Extractor getExtractor() {
        return SimpleTextFieldExtractor.getInstance();
    }

    /**
     * Compares with equals rather than ==, so two separately built but equal results also pass;
     * the cast relies on getExtractor having supplied the SimpleTextFieldExtractor instance.
     */
    public void testExtractTextFields() throws Exception {
        Assert.assertTrue("extract and extractTextFields must return the same object",
                                    extractor.extract(document).equals(((SimpleTextFieldExtractor)extractor).extractTextFields(this, document)));
    }

    protected String getExpectedXml() {
        return "<Extractor NAME=\"SimpleTextField\">\n" +
            "</Extractor>\n";
    }

    public static Test suite() {
        return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.document.SimpleTextFieldExtractorTest") : testClass);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(suite());
    }

    static Class testClass;

    /**
     * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so suite()
     * needs no throws clause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
