package com.alnora.util;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * A card number is recognised by its issuer prefix, its length and its check digit.
 */
public class CreditCardCheckTest extends TestCase {

    public CreditCardCheckTest(String name) {
        super(name);
    }

    public void testCreditType() {
        assertEquals("CREDITCARD Visa", CreditCardCheck.creditType("4111 1111 1111 1111"));
        assertEquals("CREDITCARD MasterCard", CreditCardCheck.creditType("5500-0000-0000-0004"));
        // a wrong check digit, a wrong length for the issuer, and no card digits at all
        assertNull(CreditCardCheck.creditType("4111111111111112"));
        assertNull(CreditCardCheck.creditType("411111111111116"));
        assertNull(CreditCardCheck.creditType("41111111x1111111"));
        assertEquals("4111111111111111", CreditCardCheck.normalize("4111-1111 1111-1111"));
    }

    public static Test suite() {
        return new TestSuite(CreditCardCheckTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
