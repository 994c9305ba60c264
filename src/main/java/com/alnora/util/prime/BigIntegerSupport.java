package com.alnora.util.prime;

import java.math.BigInteger;

/** Number-theoretic helper functions for BigInteger values.
 */

public class BigIntegerSupport
{
    public static boolean isOdd(BigInteger p)
    {
        return p.testBit(0);
    }

    public static boolean isEven(BigInteger p)
    {
        return !p.testBit(0);
    }

    /**
     * Returns the Jacobi symbol (a/b) as -1, 0 or 1; b must be positive, while a may have any
     * sign.
     */
    public static long jacobi(BigInteger a, BigInteger b) {
        if ((a == null) || (b == null)) {
            throw new NullPointerException("Null argument given to jacobi");
        }

        if (b.signum() <= 0) {
            throw new ArithmeticException
                ("Nonpositive second argument given to jacobi");
        }

        // special cases

        if (a.signum() == 0) {
            return 0L;
        }

        if (a.equals(BigInteger.ONE)) {
            return 1L;
        }

        if (b.equals(BigInteger.ONE)) {
            return 1L;
        }

        // A common factor of two makes the symbol 0.
        if (isEven(a) && isEven(b)) {
            return 0L;
        }

        // pull out powers of two from b

        if (isEven(b)) {
            int pow = b.getLowestSetBit();

            // the power of two mod eight

            int base8 = (pow > 3) ? 8 : 1 << pow;

            if ((a.intValue() & (base8 - 1)) != 1) {
                return -1L;
            } else {
                return jacobi(a, b.shiftRight(pow));
            }
        }

        // now, b is odd

        if (a.signum() < 0) {
            // (-1/b) is -1 exactly when b is 3 mod 4, which for odd b is bit 1.
            return((b.testBit(1)) ? -1L : 1L) * jacobi(a.negate(), b);
        } else if (isEven(a)) {
            // reduce a by factoring out powers of two from a

            int base8 = b.intValue() & 7;

            // (2/b) is -1 when b is 3 or 5 mod 8; each call removes a single factor of two from a.
            return ((base8 == 3) || (base8 == 5) ? -1L : 1L) *
                jacobi(a.shiftRight(1), b);
        } else {
            // finally, the most generalized case, quadratic reciprocity

            return((a.testBit(1) && b.testBit(1)) ? -1L : 1L) *
                jacobi(b.mod(a), a);
        }
    }

    public static BigInteger sqrt(BigInteger a)
    {
        int s = a.compareTo(BigInteger.ZERO);
        if (s < 0) {
            throw new ArithmeticException
                ("Attempt to square root negative value");
        } else if (s == 0) {
            return BigInteger.ZERO;
        }

        // fast check for numbers that we can handle in longs

        int bitlen = a.bitLength();

        // Up to 60 bits fits in a long and stays below the 2^62 point where the long version calls
        // back here, so the two never loop.
        if (bitlen <= 60) {
            return BigInteger.valueOf(LongSupport.sqrt(a.longValue()));
        }

        // we start with too big of a value to insure we are an
        // upper bound for the root

        // Newton's method uses the formula x' = x - f(x)/f'(x) to
        // approximate the root

        BigInteger x = BigInteger.ONE.shiftLeft((bitlen + 1) >>> 1);

        // The start 2^ceil(bitlen/2) is at least the root; a 61-bit value starts at 2^31. Each
        // step averages x with a/x and moves down toward the root.
        for (;;) {
            BigInteger y, z;
            
            y = a.divide(x);
            z = x;
            x = z.add(y).shiftRight(1);

            if (x.compareTo(y) <= 0) {
                return x;
            } else if (x.subtract(y).compareTo(BigInteger.ONE) <= 0) {
                // With x and a/x at most one apart, the root is whichever of them does not square
                // past a.
                return (x.multiply(x).compareTo(a) > 0) ? y : x;
            }
        }
    }
}
