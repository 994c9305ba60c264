/*
 * Runs the shared cases inherited from AbstractPrimeTest against SimplePrime by placing a fresh
 * instance in mP before each test and clearing it after, then adds a check on Cullen numbers.
 */
package com.alnora.util.prime;

import java.math.BigInteger;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class SimplePrimeTest extends AbstractPrimeTest {

    public SimplePrimeTest(String name) {
        super(name);
    }

    public void setUp() {
        super.mP = new SimplePrime();
    }

    public void tearDown() {
        super.mP = null;
    }

    public static Test suite() {
        return new TestSuite(SimplePrimeTest.class);
    }

    public void testCullen() {
        SimplePrime simpleprime = new SimplePrime();
        for (int i = 1; i < 200; i++) {
            // Builds i·2^i+1; setBit(0) adds one because i·2^i is even. For example, i=1 gives 3.
            BigInteger biginteger = BigInteger.valueOf(i).shiftLeft(i).setBit(0);
            // These two are the only values of i below 200 expected to give a prime.
            if (i == 141 || i == 1) {
                Assert.assertTrue("" + biginteger, simpleprime.isPrime(biginteger));
            }
            else {
                Assert.assertTrue("" + biginteger, !simpleprime.isPrime(biginteger));
            }
        }

    }

    public static void main(String args[]) {
        TestRunner.run(new TestSuite(SimplePrimeTest.class));
    }

}
