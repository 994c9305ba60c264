/*
 * Checks that UKPostcode rejects malformed input and that accepted codes give the expected
 * description and normalised text. The constructor must throw IllegalArgumentException for every
 * entry in invalidCodes, null and empty strings included. For accepted codes, toString must trim
 * outer whitespace and reduce any inner run of spaces or newlines to one space. getPostcode
 * returns a fixed code for the base test class, and suite with main lets the class run alone under
 * the JUnit text runner.
 */
package com.alnora.textcore.nlp.postcode;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * <p>Test cases for UK postcodes.</p>
 *
 */
public class UKPostcodeTest extends AbstractPostcodeTest {   
   
    /**
     * <p>Constructor for UKPostcodeTest test object.</p>
     *
     * @param aName Test name
     */        
    public UKPostcodeTest(final String aName) {
        super(aName);
    }
    
    /**
     * <p>The array holding all invalid postcode strings.</p>
     */
    private static final String[] invalidCodes = {
        null,
        "",
        " ",
        "AB CDE",
        "POX 3AX",
        "PO1 ABC",
        "POXX 3AX",
        "1PO 3AX",
        "PO1 A3X",
        "PO1 AX3",
        "PO1 3CX",
        "ABCDEFGHIH",
        "XXXX XXX"
    };
    
    /**     
     * <p>Getter for postcode object to be tested.</p>
     *
     * @return Postcode object containing the test postcode
     */
    public Postcode getPostcode() {
        return new UKPostcode("PO1 3AX");
    }
    
    /**
     * <p>Test the description of the test postcode.</p>
     */
    public void testUKCodes() {
        assertEquals("POSTCODE UK Portsmouth", super.postcode.description());
    }
    
    /**
     * <p>Test that constructor works.</p>
     */
    public void testConstructor() {
        // A code passes this check only by throwing IllegalArgumentException, since continue then
        // skips the fail call; an exception of any other type escapes and errors the test instead
        // of failing it.
        for (int i=0; i < invalidCodes.length; i++) {
           try {
              new UKPostcode(invalidCodes[i]);
           } catch (IllegalArgumentException ex) {
              continue;
           }
           fail("Allowed faulty postcode to pass");
        }
        assertEquals("POSTCODE UK Portsmouth",
                       new UKPostcode("PO1 3AX").description());
        assertEquals("POSTCODE UK London",
                       new UKPostcode("N11 4BX").description());
        assertEquals("POSTCODE UK Aberdeen",
                       new UKPostcode("AB1 5HX").description());
        // The constructor accepts "X59 6DY", yet its description ends in "?" rather than a town
        // name.
        assertEquals("POSTCODE UK ?",
                       new UKPostcode("X59 6DY").description());

        // A four-character first part such as "PO11" is accepted and still maps to Portsmouth.
        Postcode aCodeA = new UKPostcode("PO11 7EX"); 
        assertEquals("POSTCODE UK Portsmouth", aCodeA.description());
        assertEquals("PO11 7EX", aCodeA.toString());
        
        // Two spaces, three spaces, a newline with spaces, and leading and trailing spaces must
        // all come out of toString as a single separating space.
        Postcode aCodeB = new UKPostcode("PO11  7EX"); 
        assertEquals("POSTCODE UK Portsmouth", aCodeB.description());
        assertEquals("PO11 7EX", aCodeB.toString());

        Postcode aCodeC = new UKPostcode("PO12   7EX"); 
        assertEquals("POSTCODE UK Portsmouth", aCodeC.description());
        assertEquals("PO12 7EX", aCodeC.toString());

        Postcode aCodeD = new UKPostcode("PO13 \n  7EX"); 
        assertEquals("POSTCODE UK Portsmouth", aCodeD.description());
        assertEquals("PO13 7EX", aCodeD.toString());

        Postcode aCodeE = new UKPostcode(" PO14 7EX "); 
        assertEquals("POSTCODE UK Portsmouth", aCodeE.description());
        assertEquals("PO14 7EX", aCodeE.toString());
    }    

    public static Test suite() {
        return new TestSuite(UKPostcodeTest.class);
    }

    /**
     * <p>Invoke tests.</p>
     */
    public static void main(String[] args) {
        junit.textui.TestRunner.run(suite());
    }
}
