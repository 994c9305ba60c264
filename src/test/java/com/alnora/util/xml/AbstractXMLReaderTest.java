/*
 * Checks XMLReader position by position over a small document from the subclass's getXMLIterator.
 * Before the first next every accessor throws. On a start element getName, get and elementStart
 * work while elementEnd and documentEnd throw. On an end element attribute reads throw and only
 * elementEnd succeeds. After the root closes, next still returns true and only documentEnd
 * succeeds. A mismatched expected name gives DeSerializeException, and a null name gives some
 * RuntimeException.
 */
package com.alnora.util.xml;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public abstract class AbstractXMLReaderTest extends TestCase {

  public AbstractXMLReaderTest(String name) {
    super(name);
  }

  /**
   * Five positions are expected: start of categories, start of category, end of category, end of
   * categories, and end of document; the self-closing category tag produces both a start and an
   * end.
   */
  public void testString() throws Exception {
    XMLReader reader = new XMLReader(getXMLIterator("<categories multilabel=\"true\">\n"+
                                                    "  <category name=\"a\" description=\"a description\"/>\n"+
                                                    "</categories>\n"));
    try {
      // No next call has happened yet, so the reader has no current position.
      reader.getName();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.get("foobar");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart("foobar");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("foobar");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.documentEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }

    Assert.assertTrue(reader.next());
    Assert.assertEquals("categories",reader.getName());
    Assert.assertEquals("true",reader.get("multilabel"));
    // On a start element, an undefined attribute yields null rather than an exception.
    Assert.assertEquals(null, reader.get("foobar"));
    Assert.assertEquals("categories", reader.elementStart());
    // elementStart does not advance, so the element just returned can be confirmed by name and a
    // different name then fails.
    reader.elementStart("categories");
    try {
      reader.elementStart("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      // A null expected name fails with a runtime exception, which need not be a
      // DeSerializeException.
      reader.elementStart(null);
      Assert.fail("RuntimeException Exception expected");
    } catch (RuntimeException ex) {
    }
    try {
      reader.elementStart("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      // On a start element, elementEnd fails even when the name matches.
      reader.elementEnd("categories");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("RuntimeException Exception expected");
    } catch (RuntimeException ex) {
    }
    try {
      reader.elementEnd("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.documentEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }


    Assert.assertTrue(reader.next());
    Assert.assertEquals("category",reader.getName());
    Assert.assertEquals("a",reader.get("name"));
    Assert.assertEquals("a description",reader.get("description"));
    // The nested element is reached by the next call, with its attributes available exactly as the
    // root's were.
    Assert.assertEquals("category", reader.elementStart());
    reader.elementStart("category");
    try {
      reader.elementStart("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("RuntimeException Exception expected");
    } catch (RuntimeException ex) {
    }
    try {
      reader.elementStart("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("categories");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("RuntimeException Exception expected");
    } catch (RuntimeException ex) {
    }
    try {
      reader.elementEnd("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.documentEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    // This is the end position that the self-closing category produces.
    Assert.assertTrue(reader.next());
    Assert.assertEquals("category",reader.getName());
    try {
      // On an end element an attribute read throws, unlike the null returned for a missing
      // attribute on a start element.
      reader.get("name");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    Assert.assertEquals("category", reader.elementEnd());
    reader.elementEnd("category");
    try {
      // On an end element elementStart throws even though the name matches.
      reader.elementStart("category");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      // From here on any exception is accepted for the null name.
      Assert.fail("Exception expected");
    } catch (Exception ex) {
    }
    try {
      reader.elementStart("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("Exception expected");
    } catch (Exception ex) {
    }
    try {
      reader.elementEnd("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.documentEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }

    Assert.assertTrue(reader.next());
    Assert.assertEquals("categories",reader.getName());
    try {
      reader.get("name");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    // The end of the root works like the nested end: elementEnd returns the name and the named
    // form accepts it.
    Assert.assertEquals("categories", reader.elementEnd());
    reader.elementEnd("categories");
    try {
      reader.elementStart("categories");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("Exception expected");
    } catch (Exception ex) {
    }
    try {
      reader.elementStart("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("Exception expected");
    } catch (Exception ex) {
    }
    try {
      reader.elementEnd("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.documentEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }

    // After the root ends there is still one position, the end of the document, and next returns
    // true.
    Assert.assertTrue(reader.next());
    try {
      // At the end of the document there is no element name.
      reader.getName();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.get("name");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd();
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("categories");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart("categories");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("Exception expected");
    } catch (Exception ex) {
    }
    try {
      reader.elementStart("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementEnd("foo");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    try {
      reader.elementStart(null);
      Assert.fail("Exception expected");
    } catch (Exception ex) {
    }
    try {
      reader.elementEnd("");
      Assert.fail("DeSerialize Exception expected");
    } catch (DeSerializeException ex) {
    }
    // documentEnd succeeds only at this final position.
    reader.documentEnd();
  }

  /**
   * Subclasses build the iterator under test from the XML text.
   */
  abstract XMLIterator getXMLIterator(String xml) throws Exception;

  static Class testClass;
  public static Test suite() {
    // Same lazy class caching as in the FIFO test.
    return new TestSuite(testClass == null ? (testClass = classForName("com.alnora.util.xml.AbstractXMLReaderTest")) : testClass);
  }

  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
