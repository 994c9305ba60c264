/*
 * Checks that a PDFDictionary returns null for an absent key and returns the stored PDFObject,
 * with its type and value intact, after put.
 */
package com.alnora.textcore.pdf;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFDictionaryTest extends TestCase {

  public PDFDictionaryTest(String arg0) {
    super(arg0);
  }

  public void test() {
    PDFDictionary d = new PDFDictionary();

    // Checking the absent key first shows that a fresh dictionary starts empty.
    Assert.assertTrue(d.get("TEST") == null);
    d.put("TEST", new PDFObject(42));
    PDFObject o = d.get("TEST");
    if (o == null) {
      Assert.fail("Expected non null return");
    } else {
      Assert.assertEquals(PDFObject.PDF_INTEGER, o.getType());
      Assert.assertEquals(42, ((Integer) o.getValue()).intValue());
    }
  }

  public static Test suite() {
    return new TestSuite(PDFDictionaryTest.class);
  }

  public static void main(String[] args) {
    TestRunner.run(suite());
  }
}
