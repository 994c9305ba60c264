/*
 * Checks that PDFReference keeps its object and generation numbers in the matching public fields;
 * because 5 and 6 differ, a constructor that swapped them fails the check.
 */
package com.alnora.textcore.pdf;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFReferenceTest extends TestCase {

	public void test() {
		PDFReference ref = new PDFReference(5, 6);
		Assert.assertEquals(5, ref.mObjectNumber);
		Assert.assertEquals(6, ref.mGenerationNumber);
	}
	
	public PDFReferenceTest(String s) {
		super(s);
	}

	public static Test suite() {
			// suiteClass holds the Class after the first lookup by name, and classForName turns a
			// missing class into an Error.
			return new TestSuite((suiteClass == null) ? (suiteClass = classForName("com.alnora.textcore.pdf.PDFReferenceTest")) : suiteClass);
	}
	public static void main(String argv[])
  {
			TestRunner.run(suite());
  }

  static Class suiteClass;

  static Class classForName(String s)
  {
    try
    {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
	
}
