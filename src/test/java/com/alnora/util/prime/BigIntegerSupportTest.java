/*
 * Checks BigIntegerSupport against LongSupport and against the defining properties of its results,
 * as JUnit 3 tests collected by reflection into a suite.
 */
package com.alnora.util.prime;

import java.math.BigInteger;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class BigIntegerSupportTest
    extends TestCase
{
    public BigIntegerSupportTest(String name) {
        super(name);
    }

    public static Test suite() {
        return (new TestSuite(BigIntegerSupportTest.class));
    }

    public void testJacobi() {
        Random r = new Random();

        // Cross-checks both Jacobi versions for a below 1000 and odd b below 1000; b stays odd
        // because the long version throws on even b.
        for (int i = 1; i < 1000; i++) {
            for (int j = 1; j < 1000; j += 2) {
                Assert.assertEquals("i=" + i + " j=" + j, LongSupport.jacobi(i, j),
                                    BigIntegerSupport.jacobi
                                    (BigInteger.valueOf(i), BigInteger.valueOf(j)));
            }
        }

        // Random 256-bit operands, and below 1024-bit over 512-bit ones, have no reference value,
        // so only the -1, 0, 1 range is checked.
        for (int i = 0; i < 1000; i++) {
            BigInteger a = new BigInteger(256, r);
            BigInteger b = new BigInteger(256, r);

            long z = BigIntegerSupport.jacobi(a, b);

            if ((z < -1L) || (z > 1L)) {
                Assert.fail("Jacobi symbols was not -1, 0, +1");
            }
        }

        for (int i = 0; i < 1000; i++) {
            BigInteger a = new BigInteger(1024, r);
            BigInteger b = new BigInteger(512, r);

            long z = BigIntegerSupport.jacobi(a, b);

            if ((z < -1L) || (z > 1L)) {
                Assert.fail("Jacobi symbols was not -1, 0, +1");
            }
        }
    }

    public void testSqrt() {
        // For these small values the BigInteger root delegates to the long one, so this loop
        // mostly exercises that path.
        for (long i = 0L; i < 1000L; i++) {
            Assert.assertEquals(LongSupport.sqrt(i),
                                BigIntegerSupport.sqrt
                                (BigInteger.valueOf(i)).longValue());
        }

        Random r = new Random();

        // Random values of up to 2999 bits check the defining bounds root*root <= n <
        // (root+1)*(root+1).
        for (int i = 32; i < 3000; i++) {
            BigInteger n = new BigInteger(i, r);
            BigInteger root = BigIntegerSupport.sqrt(n);

            int cmp = root.multiply(root).compareTo(n);

            Assert.assertTrue("sqrt(" + n + ") was small: " + root,
                              cmp <= 0);

            BigInteger bump = root.add(BigInteger.ONE);

            cmp = bump.multiply(bump).compareTo(n);

            Assert.assertTrue("sqrt(" + n + ") was large: " + bump,
                              cmp > 0);
        }

        // A fixed 28-digit value exceeds 60 bits, so it is compared with its expected floor root
        // on the Newton path.
        BigInteger k = new BigInteger("31622776601683");

        BigInteger t = new BigInteger("1000000000000000000000000000");

        Assert.assertEquals(k, BigIntegerSupport.sqrt(t));
    }

    public static void main(String args[]) {
        junit.textui.TestRunner.run(suite());
    }
}
