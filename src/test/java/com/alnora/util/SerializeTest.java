/*
 * Tests Serialize with round trips through memory, GZIP and a temporary file, the checking and
 * cloning helpers, and the exact serialized size of a Double.
 */
package com.alnora.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SerializeTest extends TestCase 
{
  public SerializeTest(String name)
  {
    super(name);
  }

  public static boolean DEBUG = false;

  public static void testCheckSerialize() throws Exception 
  {
    // Passes if no exception is thrown; the result is not inspected.
    Serialize.checkSerial(new Float(1.0));
  }
  
  public static void testSerialSize() throws Exception
  {
    // An exact byte count, so any change to what serialize writes for a Double fails this test.
    Assert.assertEquals(84, Serialize.serialSize(new Double(1.0)));
  }

  public static void testSerialize() throws Exception 
  {
    Float obj = new Float(1.42);
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    Serialize.serialize(obj, baos);
    baos.close();
    
    byte[] barray = baos.toByteArray();

    // Float.equals compares values, so a read-back copy equals the original.
    Assert.assertEquals(obj, Serialize.deSerialize(new ByteArrayInputStream(barray)));

    // reset empties the buffer so the gzipped bytes start at offset 0, where deSerialize looks for
    // the GZIP header.
    baos.reset();
    Serialize.serializeGZipped(obj, baos);
    barray = baos.toByteArray();

    Assert.assertEquals(obj, Serialize.deSerialize(new ByteArrayInputStream(barray)));
  }

  public static void testGZippedFiles() throws Exception 
  {
    File tmpFile = File.createTempFile("test", ".gz");
    try 
    {
      Integer memIt = new Integer(1);
      FileOutputStream fos = new FileOutputStream(tmpFile);
      
      Serialize.serializeGZipped(memIt, fos);
      fos.close();
      
      FileInputStream fis = new FileInputStream(tmpFile);
      // Nothing tells deSerialize that the file is gzipped; it detects the header itself.
      Integer diskIt = (Integer)Serialize.deSerialize(fis);
      fis.close();
      
      Assert.assertEquals(memIt, diskIt);
    } catch (Exception e) {
      throw e;
    } finally {
      // The temporary file is deleted whether or not the round trip succeeds.
      tmpFile.delete();
    }
  }

  public static void testCheck() throws Exception 
  {
    Float obj = new Float(1.42);

    Assert.assertEquals(obj, Serialize.checkSerial(obj));
  }

  public static void testClone() throws Exception 
  {
    Float obj = new Float(1.42);

    Assert.assertEquals(obj, Serialize.clone(obj));
  }

  protected void setUp() 
  {
  }

  protected void tearDown() 
  {
  }

  public static Test suite() 
  {
    return new TestSuite(SerializeTest.class);
  }

  public static void main (String[] args) 
  {
    TestRunner.run(suite());
  }
}
