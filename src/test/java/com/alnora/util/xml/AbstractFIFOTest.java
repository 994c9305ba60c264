/*
 * Tests any FIFO supplied by a subclass through getFIFO. An empty queue must answer false from
 * next and null from every getter. Three added entries must come back in insertion order, with
 * getters that give the same answer each time they are called between next calls. Each test first
 * casts the queue to Integrity and runs globalIntegrity.
 */
package com.alnora.util.xml;

import com.alnora.util.integrity.Integrity;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public abstract class AbstractFIFOTest extends TestCase {

  public AbstractFIFOTest(String name) {
    super(name);
  }

  public void testInvalid() {
    XMLIterator fifo = getFIFO();
    ((Integrity) fifo).globalIntegrity();

    // Calling next again on an empty queue must still return false.
    Assert.assertTrue(!fifo.next());
    Assert.assertTrue(!fifo.next());
    Assert.assertEquals(null, fifo.getType());
    Assert.assertEquals(null, fifo.getName());
    Assert.assertEquals(null, fifo.getMap());
  }

  public void test() {
    FIFO fifo = getFIFO();
    ((Integrity) fifo).globalIntegrity();

    // A null name and a null map are accepted as entry contents.
    fifo.add(XMLIterator.START_ELEMENT, null, null);
    fifo.add(XMLIterator.END_ELEMENT, "foo", null);
    fifo.add(XMLIterator.END_DOCUMENT, "bar", null);

    Assert.assertTrue(fifo.next());
    Assert.assertEquals(XMLIterator.START_ELEMENT, fifo.getType());
    // The repeated reads check that the getters do not advance the queue.
    Assert.assertEquals(XMLIterator.START_ELEMENT, fifo.getType());
    Assert.assertEquals(null, fifo.getName());
    Assert.assertEquals(null, fifo.getName());
    Assert.assertEquals(null, fifo.getMap());
    Assert.assertEquals(null, fifo.getMap());

    Assert.assertTrue(fifo.next());
    Assert.assertEquals(XMLIterator.END_ELEMENT, fifo.getType());
    Assert.assertEquals("foo", fifo.getName());
    Assert.assertEquals(null, fifo.getMap());

    Assert.assertTrue(fifo.next());
    Assert.assertEquals(XMLIterator.END_DOCUMENT, fifo.getType());
    Assert.assertEquals("bar", fifo.getName());
    Assert.assertEquals(null, fifo.getMap());

    // After the last entry, next returns false and every getter resets to null.
    Assert.assertTrue(!fifo.next());
    Assert.assertEquals(null, fifo.getType());
    Assert.assertEquals(null, fifo.getName());
    Assert.assertEquals(null, fifo.getMap());
  }

  /**
   * Subclasses supply the FIFO implementation under test.
   */
  abstract FIFO getFIFO();

  static Class testClass;
  public static Test suite() {
    // Caches the class object in testClass on the first call and builds the suite from that class.
    return new TestSuite(testClass == null ? (testClass = classForName("com.alnora.util.xml.AbstractFIFOTest")) : testClass);
  }

  public static void main(String args[]) {
    TestRunner.run(suite());
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      // A missing class is rethrown as NoClassDefFoundError, an unchecked error, so suite needs no
      // throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
