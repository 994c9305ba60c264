/*
 * Checks that PDFObject keeps the type code and value it was built with, with one JUnit 3 test
 * method for each kind of value. Each method builds objects with the two-argument (value, type)
 * constructor and, where there is one, with the one-argument constructor that picks the type from
 * the Java value. It then reads them back with getType and getValue. Each method also tries one
 * mismatched pair in its own inner try block, where a PDFException means a pass and reaching
 * Assert.fail means a failure. suite, suiteClass and classForName together let main hand every
 * test method to TestRunner.
 */
package com.alnora.textcore.pdf;

import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PDFObjectTest extends TestCase {
		
	/**
	 * TestSuite builds one instance per test method and passes the method name in through this
	 * String constructor, so it has to stay public with this signature.
	 */
	public PDFObjectTest(String s) {
		super(s);
	}
	
	/**
	 * Both -1 and 12 are expected to be refused as type codes even though a null value is
	 * otherwise allowed (see testNullObject), so only the type code can cause the exception here.
	 */
	public void testNoSuchObject() {
		try {
			new PDFObject(null, -1);
			Assert.fail("Exception failed to fire");
		} catch (PDFException _ex) {
			// valid
		}
		// Each attempt has its own try block, so the second one still runs after the first throws
		// as expected.
		try {
			new PDFObject(null, 12);
			Assert.fail("Exception failed to fire");
		} catch (PDFException _ex) {
			// valid
		}
		
	}
	
/**
 * null is the only value PDF_NULL accepts: an explicit null, and the no-argument constructor, must
 * both give PDF_NULL with a null value, and a String must be refused.
 */
public void testNullObject() {
		
		try {
			PDFObject o1 = new PDFObject(null, PDFObject.PDF_NULL);
			if (o1.getType() != PDFObject.PDF_NULL)
				Assert.fail("Object type was invalid");
			if (o1.getValue() != null)
				Assert.fail("Object content was invalid");
			
			PDFObject o2 = new PDFObject();
			if (o2.getType() != PDFObject.PDF_NULL)
				Assert.fail("Object type was invalid");
			if (o2.getValue() != null)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_NULL);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			// The result is dropped; the call only has to return, because any runtime exception
			// from toString ends the test with an error.
			o2.toString();
			
		} catch (PDFException ex) {
			// Only a PDFException from one of the valid constructions reaches here, since each
			// expected one is caught by its inner try block first.
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testBooleanObject() {
		
		try {
			PDFObject o1 = new PDFObject(new Boolean(true), PDFObject.PDF_BOOLEAN);
			if (o1.getType() != PDFObject.PDF_BOOLEAN)
				Assert.fail("Object type was invalid");
			// The cast also acts as a check: if getValue returned another class,
			// ClassCastException would end the test with an error.
			Boolean o1Value = (Boolean) o1.getValue();
			if (!o1Value.booleanValue())
				Assert.fail("Object content was invalid");
			
			// The primitive boolean constructor has to choose PDF_BOOLEAN by itself and store a
			// Boolean.
			PDFObject o2 = new PDFObject(false);
			if (o2.getType() != PDFObject.PDF_BOOLEAN)
				Assert.fail("Object type was invalid");
			Boolean o2Value = (Boolean) o2.getValue();
			if (o2Value.booleanValue())
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_BOOLEAN);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testIntegerObject() {
		
		try {
			PDFObject o1 = new PDFObject(new Integer(5), PDFObject.PDF_INTEGER);
			if (o1.getType() != PDFObject.PDF_INTEGER)
				Assert.fail("Object type was invalid");
			Integer o1Value = (Integer) o1.getValue();
			if (o1Value.intValue() != 5)
				Assert.fail("Object content was invalid");
			
			// A primitive int has to give PDF_INTEGER, stored as an Integer with the same value.
			PDFObject o2 = new PDFObject(6);
			if (o2.getType() != PDFObject.PDF_INTEGER)
				Assert.fail("Object type was invalid");
			Integer o2Value = (Integer) o2.getValue();
			if (o2Value.intValue() != 6)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_INTEGER);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testDoubleObject() {
		
		try {
			PDFObject o1 = new PDFObject(new Double(5.0), PDFObject.PDF_REAL);
			if (o1.getType() != PDFObject.PDF_REAL)
				Assert.fail("Object type was invalid");
			Double o1Value = (Double) o1.getValue();
			if (o1Value.intValue() != 5.0)
				Assert.fail("Object content was invalid");
			
			// A primitive double such as 6.0 has to give PDF_REAL, stored as a Double.
			PDFObject o2 = new PDFObject(6.0);
			if (o2.getType() != PDFObject.PDF_REAL)
				Assert.fail("Object type was invalid");
			Double o2Value = (Double) o2.getValue();
			if (o2Value.intValue() != 6.0)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_REAL);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testStringObject() {
		
		try {
			PDFObject o1 = new PDFObject("test", PDFObject.PDF_STRING);
			if (o1.getType() != PDFObject.PDF_STRING)
				Assert.fail("Object type was invalid");
			String o1Value = (String) o1.getValue();
			if (!"test".equals(o1Value))
				Assert.fail("Object content was invalid");
				
			// The empty string is a valid PDF_STRING value, and "".equals fails if getValue
			// returns null instead.
			PDFObject o2 = new PDFObject("", PDFObject.PDF_STRING);
			if (o2.getType() != PDFObject.PDF_STRING)
				Assert.fail("Object type was invalid");
			String o2Value = (String) o2.getValue();
			if (!"".equals(o2Value))
				Assert.fail("Object content was invalid");
			
			try {
				// The reverse of the other methods: here a number is refused for a text type.
				new PDFObject(new Integer(42), PDFObject.PDF_STRING);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testNameObject() {
		
		try {
			// PDF_NAME, PDF_COMMAND and PDF_STRING all hold their text as a String, so only the
			// type code tells them apart.
			PDFObject o1 = new PDFObject("test", PDFObject.PDF_NAME);
			if (o1.getType() != PDFObject.PDF_NAME)
				Assert.fail("Object type was invalid");
			String o1Value = (String) o1.getValue();
			if (!"test".equals(o1Value))
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject(new Integer(42), PDFObject.PDF_NAME);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o1.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testCommandObject() {
		
		try {
			PDFObject o1 = new PDFObject("test", PDFObject.PDF_COMMAND);
			if (o1.getType() != PDFObject.PDF_COMMAND)
				Assert.fail("Object type was invalid");
			String o1Value = (String) o1.getValue();
			if (!"test".equals(o1Value))
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject(new Integer(42), PDFObject.PDF_COMMAND);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o1.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testArrayObject() {
		
		try {
			// An empty Vector is accepted as an array of size 0, both with explicit PDF_ARRAY and
			// from the one-argument constructor below.
			PDFObject o1 = new PDFObject(new Vector(), PDFObject.PDF_ARRAY);
			if (o1.getType() != PDFObject.PDF_ARRAY)
				Assert.fail("Object type was invalid");
			Vector o1Value = (Vector) o1.getValue();
			if (o1Value.size() != 0)
				Assert.fail("Object content was invalid");
			
			PDFObject o2 = new PDFObject(new Vector());
			if (o2.getType() != PDFObject.PDF_ARRAY)
				Assert.fail("Object type was invalid");
			Vector o2Value = (Vector) o2.getValue();
			if (o2Value.size() != 0)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_ARRAY);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testDictionaryObject() {
		
		try {
			// PDFDictionary is the value class for both PDF_DICTIONARY and PDF_STREAM (see
			// testStreamObject), so only the type code separates them; the one-argument form below
			// has to give PDF_DICTIONARY.
			PDFObject o1 = new PDFObject(new PDFDictionary(), PDFObject.PDF_DICTIONARY);
			if (o1.getType() != PDFObject.PDF_DICTIONARY)
				Assert.fail("Object type was invalid");
			PDFDictionary o1Value = (PDFDictionary) o1.getValue();
			if (o1Value.size() != 0)
				Assert.fail("Object content was invalid");

			PDFObject o2 = new PDFObject(new PDFDictionary());
			if (o2.getType() != PDFObject.PDF_DICTIONARY)
				Assert.fail("Object type was invalid");
			PDFDictionary o2Value = (PDFDictionary) o2.getValue();
			if (o2Value.size() != 0)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_DICTIONARY);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testStreamObject() {
		
		try {
			// A stream can be built only with the explicit type code, because a PDFDictionary
			// alone gives PDF_DICTIONARY; PDFParser creates its streams the same way.
			PDFObject o1 = new PDFObject(new PDFDictionary(), PDFObject.PDF_STREAM);
			if (o1.getType() != PDFObject.PDF_STREAM)
				Assert.fail("Object type was invalid");
			PDFDictionary o1Value = (PDFDictionary) o1.getValue();
			if (o1Value.size() != 0)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_STREAM);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o1.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testReferenceObject() {
		
		try {
			// Object number 5 and generation 6 here, then 6 and 5 below, so a constructor that
			// swapped the two fields fails one of the two checks.
			PDFObject o1 = new PDFObject(new PDFReference(5, 6), PDFObject.PDF_REFERENCE);
			if (o1.getType() != PDFObject.PDF_REFERENCE)
				Assert.fail("Object type was invalid");
			PDFReference o1Value = (PDFReference) o1.getValue();
			if (o1Value.mObjectNumber != 5 || o1Value.mGenerationNumber != 6)
				Assert.fail("Object content was invalid");

			PDFObject o2 = new PDFObject(new PDFReference(6, 5));
			if (o2.getType() != PDFObject.PDF_REFERENCE)
				Assert.fail("Object type was invalid");
			PDFReference o2Value = (PDFReference) o2.getValue();
			if (o2Value.mObjectNumber != 6 || o2Value.mGenerationNumber != 5)
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject("HELLO", PDFObject.PDF_REFERENCE);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}
	
	public void testTokenObject() {
		
		try {
			// Tokens hold their text as a String, whether it comes from "<" with the explicit type
			// or from the char '[' through the one-argument constructor.
			PDFObject o1 = new PDFObject("<", PDFObject.PDF_TOKEN);
			if (o1.getType() != PDFObject.PDF_TOKEN)
				Assert.fail("Object type was invalid");
			String o1Value = (String) o1.getValue();
			if (!"<".equals(o1Value))
				Assert.fail("Object content was invalid");

			PDFObject o2 = new PDFObject('[');
			if (o2.getType() != PDFObject.PDF_TOKEN)
				Assert.fail("Object type was invalid");
			// The char has to come back as the String "[", not a Character, or this cast throws.
			String o2Value = (String) o2.getValue();
			if (!"[".equals(o2Value))
				Assert.fail("Object content was invalid");
			
			try {
				new PDFObject(new Integer(42), PDFObject.PDF_TOKEN);
				Assert.fail("Allowed bad PDF object creation");
			} catch (PDFException _ex) {
				// valid (thrown if incompatible)
			}
			
			o2.toString();
			
		} catch (PDFException ex) {
			Assert.fail(ex.getMessage());
		}
	}	
	
	/**
	 * Builds the suite from the test methods of this class. The Class is looked up by name on the
	 * first call and kept in suiteClass for later calls.
	 */
	public static Test suite() {
			return new TestSuite((suiteClass == null) ? (suiteClass = classForName("com.alnora.textcore.pdf.PDFObjectTest")) : suiteClass);
	}
	public static void main(String argv[])
  {
			TestRunner.run(suite());
  }

  static Class suiteClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
   * suite can call this without declaring an exception.
   */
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
