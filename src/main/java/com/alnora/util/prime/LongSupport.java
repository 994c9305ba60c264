/*
 * Computes modular powers, Jacobi symbols and integer square roots using long arithmetic. modPow
 * bounds the modulus so every product fits in a long. jacobi runs a binary reciprocity loop keyed
 * on the low four bits of its top value. sqrt runs Newton's iteration and passes values of at
 * least 2^62 to BigIntegerSupport.sqrt, which handles them with its own Newton loop because they
 * exceed 60 bits.
 */
package com.alnora.util.prime;

import java.math.BigInteger;

/** Number-theoretic helper functions on long values that avoid
  BigInteger where possible.
 */

public class LongSupport
{
    // the largest modulus whose square still fits in a long

    private static final long MODLIMIT =
        (long)Math.sqrt((double)(Long.MAX_VALUE-2*Long.MIN_VALUE));

    private static final int BITS =62;

    // modular exponentiation by iterative lowest-to-highest bit technique

    public static long modPow(long value, long e, long modulus)
    {
        // Keeping the modulus at or below MODLIMIT keeps both factors of each product below it, so
        // result*base and base*base stay within a long.
        if ((modulus <= 0) || (modulus > MODLIMIT)) {
            throw new IllegalArgumentException
                ("Modulus cannot be nonpositve or greater than " + MODLIMIT);
        } else if (value < 0) {
            throw new IllegalArgumentException
                ("Base can only be nonnegative in this implementation");
        } else if (modulus == 1) {
            return 0;
        }

        // idiot-proof

        value %= modulus;

        if (value == 1
            || e == 0) {
            return 1;
        } else if (value == 0) {
            return 0;
        } else if (e == 1) {
            return value;
        } else if (e == 2) {
            return (value * value) % modulus;
        } else {
            long result = 1L;
            long base = value;

            // Scans the exponent from its lowest bit, squaring base each step and multiplying it
            // into result for set bits; for 3^5 mod 7 result goes 3, 3, 5.
            for (long i = e; i != 0; i >>>= 1L) {
                if ((i & 1L) != 0L) {
                    result = (result * base) % modulus;
                }
                base = base * base % modulus;
            }

            return result;
        }
    }

    public static long jacobi(long a, long b) {
        if ((b & 1) == 0) {
            throw new ArithmeticException
                ("Second argument even in jacobi");
        }

        long s = 1L, r, t, ac, bc;
        byte q;

        b = Math.abs(b);
        ac = a;
        bc = b;
        ac = (ac < 0) ? bc - (-ac % bc) : ac % bc;

        for (;;) {
            // The low four bits pick the step: factors of four are stripped as squares, a lone
            // factor of two flips the sign when bc is 3 or 5 mod 8, and an ac of 3 mod 4 flips it
            // by reciprocity when bc is also 3 mod 4.
            q = (byte)(ac & 0xFL);
            
            switch (q) {
            case 0:
                if (ac == 0) {
                    return(bc == 1) ? s : 0;
                }
                
                ac >>>= 4;
                continue;

            case 4:
                ac >>>= 2;
                break;
                
            case 8:
                ac >>>= 2;
                continue;

            case 12:
                ac >>>= 2;

            case 3:
            case 7:
            case 11:
            case 15:
                if ((bc & 2) != 0) {
                    s = -s;
                }
                break;
                
            case 2:
            case 10:
                ac >>>= 1;
                if (((bc & 7) == 3) || ((bc & 7) == 5)) {
                    s = -s;
                }
                break;

            case 6:
            // After the shift ac is 3 mod 4, so the factor-of-two flip and the reciprocity flip
            // merge into one, applied when bc is 5 or 7 mod 8.
            case 14:
                ac >>>= 1;
                if ((bc & 4) != 0) {
                    s = -s;
                }
                break;
            }

            // reduce bc modulo ac, dividing out a factor of four that
            // leaves the symbol unchanged

            t = bc + ac;
            // Both values are odd here, so exactly one of bc+ac and bc-ac is a multiple of four.
            t = ((t & 3L) == 0) ? t : bc - ac;
            t >>>= 2;
            r = (t >= ac) ? t % ac : t;

            bc = ac;
            ac = r;
        }
    }
    
    public static long sqrt(final long a) {
        if (a < 0) {
            throw new ArithmeticException
                ("Attempt to square root negative value");
        } else if (a == 0) {
            return 0L;
        } else if (a <= 3) {
            return 1L;
        } else if (a <= 8) {
            return 2L;
        } else if (a >= 0x4000000000000000L) {
            return BigIntegerSupport.sqrt(BigInteger.valueOf(a)).longValue();
        }

        // we start with too big of a value to insure we are an
        // upper bound for the root

        long x = 0x80000000L, bit = 0x3000000000000000L;
        
        // Each step moves the two-bit mask down two places and halves x, so x is 2^(k+1) when the
        // mask covers bits 2k and 2k+1, which puts x above the root of a.
        while ((a & bit) == 0) {
            bit >>>= 2;
            x >>>= 1;
        }

        for (;;) {
            final long y = a / x;
            final long z = x;
            x = (y + z) >>> 1;

            // For a=10 the mask stops on bits 2 and 3, x starts at 4, y=2 gives x=3, and 3*3<=10
            // returns 3.
            if (x - y <= 1) {
                return (x * x <= a) ? x : y;
            }
        }
    }
}
