/*
 * Checks that a text document built from a string keeps that string unchanged as its only Text
 * child, that supplementary characters survive illegal-character removal, and that encoding a
 * plain string as XML yields a result.
 */
package com.alnora.util.xml;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Unit tests for DOMUtils.
 *
 */
public class DOMUtilsTest extends TestCase {

    public DOMUtilsTest (String name) {
        super(name);
    }

    /**
     * Returns the compareTo result between the input and the root's single Text value, so 0 means
     * the string went through the document unchanged.
     */
    private int simpleCreateTextDocument(String test) {
        Document result = DOMUtils.createTextDocument(test);
        Assert.assertNotNull(result);
        Node root = result.getDocumentElement();
        Assert.assertNotNull(root);
        Assert.assertEquals(DOMUtils.DEFAULT_ROOT_NAME, root.getNodeName());
        NodeList texts = root.getChildNodes();
        // better be a single Text node child
        Assert.assertEquals(1, texts.getLength());
        Node kid = texts.item(0);
        Assert.assertNotNull(kid);
        Assert.assertTrue(kid instanceof Text);
        // No character removal is asked for here, so the text should match exactly.
        return test.compareTo(kid.getNodeValue());
    }

    /**
     * Several inputs hold raw markup like < and &, which a Text node stores as plain characters,
     * as well as characters outside Latin-1 and from the private use range.
     */
    public void testBeforeAndAfter() {
        String arr[] = new String[] {
            "able",
            "baker",
            "charlie",
            "<xml>&<</&///&^$<!xml",
            "[\u00f7] 254 15/14 Bielorussian short u",
            "[\u00aa] 252 15/12 Macedonian kje",
            "[\u00f1] 241 15/01 io",
            "[\uf4f6] F4F5",
            "[\ucafe\ubabe] CAFEBABE",
            "<xml> <<>>&$!<<</fred><fred> </xml>",
            "&^%<xml>dkjf&*\ue412\\u4r*^/"
        };

        for (int i = 0; i < arr.length; i++) {
            Assert.assertEquals(0, simpleCreateTextDocument(arr[i]));
        }

    }

    /**
     * A high surrogate followed by a low surrogate is kept as a pair rather than dropped as two
     * lone surrogates.
     */
    public void testRemoveIllegalCharsKeepsSupplementary() {
        Assert.assertEquals("a\ud83d\ude00b", DOMUtils.removeIllegalChars("a\ud83d\ude00b"));
    }

    public void testEncodeAsXML() {
        Assert.assertNotNull(DOMUtils.encodeAsXML("blah blah blah"));
    }

    public static Test suite() {
        return new TestSuite(DOMUtilsTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run (suite());
    }

}
