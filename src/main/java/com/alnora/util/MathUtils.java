package com.alnora.util;

/**
 * A class containing a collection of useful utilities to make common math
 * tasks simpler.
 */
public class MathUtils
{
    static final boolean DEBUG = false;

    /**
     * Euler-Mascheroni constant; psi(1) equals its negative.
     */
    static public final double EULER = 0.57721566490153286;

    private MathUtils()
    {
    }

    /**
     * 10E-6 is 1.0e-5, not 1.0e-6.
     */
    private static final double THRESHOLD = 10E-6;

    // Compare two double quantities
    // Returns true if the two quantities differ by no more than a threshold amount
    // @param a is a double quantity to compare
    // @param b is a double quantity to compare
    // @returns true if |a-b| < THRESHOLD
    static public boolean approxEqual(double a, double b)
    {
        return approxEqual(a, b, THRESHOLD);
    }

    // Compare two double quantities
    // Returns true if the two quantities differ by no more than a threshold amount
    // @param a is a double quantity to compare
    // @param b is a double quantity to compare
    // @param epsilon tolerance threshold to test within
    // @returns true if |a-b| < epsilon
    static public boolean approxEqual(double a, double b, double epsilon)
    {
        // epsilon must be finite and non-negative. Exact equality is tested first, so equal
        // infinities match. After that any NaN or single infinity is unequal, and epsilon 0
        // accepts only exact equality.
        if((epsilon < 0) || Double.isInfinite(epsilon))
            throw new IllegalArgumentException();
        if(a == b)
            return true;
        if(Double.isNaN(a) || Double.isNaN(b))
            return false;
        if(Double.isInfinite(a) || Double.isInfinite(b))
            return false;
        return (Math.abs(a-b) < epsilon);
    }

    // Compare two double quantities
    // Returns true if the two quantities are close to each other in a relative sense
    // @param a is a double quantity to compare
    // @param b is a double quantity to compare
    // @returns true if a/b within e<epsilon% of 1.
    static public boolean relativeEqual(double a, double b)
    {
        return relativeEqual(a, b, THRESHOLD);
    }

    // Compare two double quantities
    // Returns true if the two quantities are close to each other in a relative sense
    // @param a is a double quantity to compare
    // @param b is a double quantity to compare
    // @returns true if a/b within e<epsilon% of 1.
    static public boolean relativeEqual(double a, double b, double epsilon)
    {
        // Only a negative epsilon is rejected here; an infinite one is accepted.
        if((epsilon < 0))
            throw new IllegalArgumentException();
        if(a == b)
            return true;
        if(Double.isNaN(a) || Double.isNaN(b))
            return false;
        if(Double.isInfinite(a) || Double.isInfinite(b))
            return false;
        // Values of opposite sign are never relatively equal, e.g. 1e-300 and -1e-300. Zeros of
        // either sign were already matched by a == b.
        if((a < 0) && (b < 0))
            return relativeEqual2(-a, -b, epsilon);
        else if((a >= 0) && (b >= 0))
            return relativeEqual2(a, b, epsilon);
        else
            return false;
    }

    /**
     * Both arguments are non-negative here. Example: 1 and 1.00001 differ by 1e-5 over a mean of
     * 1.000005, about 9.99995e-6 < 1e-5, so true. With one argument 0 the ratio is 2, so it is
     * true only if epsilon > 2.
     */
    static private boolean relativeEqual2(double a, double b, double epsilon)
    {
        // The comparison |a-b| / ((a+b)/2) < epsilon is the simplest thing to do.
        // However, (a+b) may overflow even when the average itself is representable.
        double aveOf2 = (a+b)/2;
        // An overflowed sum is infinity, and infinity/2 stays above MAX_VALUE. Halving each value
        // first keeps the mean finite, e.g. for MAX_VALUE and 0.9*MAX_VALUE.
        if(aveOf2 > Double.MAX_VALUE) // overflowed?
            aveOf2 = a/2 + b/2; // OK now
        boolean result;
        if((Math.abs(a-b)/aveOf2) < epsilon)
            result=true;
        else
            result=false;

        return result;
    }

    //=========================================================================

    static final public double INVLN2 = 1.0/(Math.log(2.0));
    /**
     * Float copy of INVLN2, so the float lg stays in float arithmetic.
     */
    static final public float FINVLN2 = (float)INVLN2;

    /**
     * Return the base 2 logarithm of a double.
     *
     * @param x the argument.
     * @return the base 2 logarithm.
     */
    static public double lg(double x)
    {
        // log2(x) = ln(x)/ln(2), e.g. lg(8) is 3 up to rounding. 0 gives -Infinity and negatives
        // give NaN.
        return Math.log(x)*INVLN2;
    }

    /**
     * Return the base 2 logarithm of a float.
     *
     * @param x the argument.
     * @return the base 2 logarithm.
     */
    static public float lg(float x)
    {
        return ((float)Math.log(x))*FINVLN2;
    }

    /**
     * Returns the negated base 2 logarithm of the argument, the information
     * content in bits, a common calculation in information theory.
     *
     * @param x  a number between 0 and 1.
     * @return -lg(x)
     */
    static public double lh(double x)
    {
        // Example: lh(0.25) = 2 bits.
        return -lg(x);
    }

    /**
     * Returns the negated base 2 logarithm of the argument, the information
     * content in bits, a common calculation in information theory.
     *
     * @param x  a number between 0 and 1.
     * @return -lg(x)
     */
    static public float lh(float x)
    {
        return -lg(x);
    }

    //=========================================================================

    private static final int LG_ACCURACY_BITS = 18;
    private static final double[] LG_TABLE = null;
    private static final float[] FLOAT_LG_TABLE = null;

    private static final boolean PRECALC = false;

    //=========================================================================

    static private final String ROMAN_MAGIC = "M2D5C2L5X2V5I";

    /**
     * Return an integer as a roman numeral. Negative values start with a '-'
     * character. Values greater than 3999 cannot be represented by a roman
     * numeral and the string representation will be returned.
     *
     * @return the roman numeral.
     */
    static public String intToRomanNumeral(int num)
    {
        // Roman numerals have no zero, so 0 gives the empty string.
        if (num == 0) {
            return "";
        }
        StringBuffer ret = new StringBuffer();
        if (num < 0) {
            ret.append("-");
            num = -num;
        }
        // From 4000 up the result is decimal digits after any sign, e.g. -4000 gives "-4000".
        if (num >= 4000) {
            ret.append(num);
            return ret.toString();
        }
        // ROMAN_MAGIC alternates a symbol with the divisor that gives the next smaller symbol's
        // value (M /2 D /5 C ...). i is always the value of the symbol at j.
        int i = 1000;
        int j = 0;
        while (num > 0) {
            if (num >= i) {
                ret.append(ROMAN_MAGIC.charAt(j));
                num -= i;
            } else {
                // look for a subtractive prefix such as IV or XC
                int k = j + 2;
                int sub = i/(ROMAN_MAGIC.charAt(k-1)-'0');
                if (ROMAN_MAGIC.charAt(k-1) == '2') {
                    k += 2;
                    sub /= (ROMAN_MAGIC.charAt(k-1)-'0');
                }
                if (num+sub >= i) {
                    ret.append(ROMAN_MAGIC.charAt(k));
                    num += sub;
                } else {
                    // No prefix fits, so move down to the next smaller symbol.
                    j += 2;
                    i /= (ROMAN_MAGIC.charAt(j-1)-'0');
                }
            }
        }
        return ret.toString();
    }

    //=========================================================================

    static private final String[] M_DIGITS =
    { "zero","one","two","three","four",
      "five","six","seven","eight","nine",
      "ten","eleven","twelve","thirteen","fourteen","fifteen",
      "sixteen","seventeen","eighteen","nineteen"};

    static private final String[] M_TENS =
    { "no","ten","twenty","thirty","forty",
      "fifty","sixty","seventy","eighty","ninety"};

    /**
     * Return an integer as an English description of the number, such as
     * "one hundred and twenty-three". Negative values start with "negative ".
     * Values greater than 19999999 are returned as digits.
     *
     * @param n an integer.
     */
    static public String intToEnglishText(int n)
    {
        StringBuffer result = new StringBuffer();
        if (n < 0) {
            result.append("negative ");
            n = -n;
        }
        // 0-19 come straight from M_DIGITS, e.g. 0 gives "zero" and -5 gives "negative five".
        if (n < 20) {
            result.append(M_DIGITS[n]);
            return result.toString();
        }
        // The millions digit is read from M_DIGITS, which ends at nineteen, so anything above
        // 19999999 falls back to digits.
        if (n > 19999999) {
            result.append(""+n);
            return result.toString();
        }
        if (n >= 1000 * 1000) {
            int nmillions = n / (1000 * 1000);
            n = n % (1000 * 1000);
            result.append((M_DIGITS[nmillions])+" million ");
        }
        if (n >= 1000) {
            // Example: 123456 gives "one hundred and twenty-three thousand four hundred and
            // fifty-six".
            if (n >= 100 * 1000) {
                int nhundredthousands = n / (100 * 1000);
                n = n % (100 * 1000);
                result.append(M_DIGITS[nhundredthousands] + " hundred ");
                if (n >= 1000) {
                    result.append("and ");
                }
            }
            int nthousands = n / 1000;
            n = n % 1000;
            if (nthousands == 0) {
                result.append("thousand ");
            } else if (nthousands < 20) {
                result.append(M_DIGITS[nthousands] + " thousand ");
            } else {
                result.append(M_TENS[nthousands / 10]);
                nthousands = nthousands % 10;
                if (nthousands != 0) {
                    result.append('-' + M_DIGITS[nthousands]);
                }
                result.append(" thousand ");
            }
        }
        if (n >= 100) {
            int nhundreds = n / 100;
            n = n % 100;
            result.append(M_DIGITS[nhundreds] + " hundred ");
        }
        if (n != 0) {
            // "and" precedes the last tens and units unless only "negative " came before.
            // Examples: 1005 gives "one thousand and five", -25 gives "negative twenty-five".
            if (result.length() != 0 &&
                !result.toString().equals("negative ")) {
                result.append("and ");
            }
            if (n < 20) {
                result.append(M_DIGITS[n]);
            } else {
                int ntens = n / 10;
                n = n % 10;
                result.append(M_TENS[ntens]);
                if (n != 0) {
                    result.append('-' + M_DIGITS[n]);
                }
            }
        }
        // trim drops the trailing space left by round values, e.g. 2000 gives "two thousand".
        return result.toString().trim();
    }

    //=========================================================================

    /**
     * Return the greatest common divisor of abs(x) and abs(y).
     *
     * @param x an integer to calculate a gcd.
     * @param y the other integer to calculate a gcd.
     * @return the largest integer such that x/g and y/g are integers.
     */
    static public int gcd(int x, int y)
    {
        // Euclid's algorithm on absolute values. gcd(x, 0) = |x| and gcd(0, 0) = 0. Example:
        // gcd(12, -18) steps through (18,12), (12,6), (6,0) and returns 6.
        int u = Math.abs(x);
        int v = Math.abs(y);
        while (v > 0) {
            int q = u/v;
            int r = u - v*q;
            u = v;
            v = r;
        }
        return u;
    }

    /**
     * Horner evaluation with coeffs[0] as the highest-degree term. Example: {2,3,4} at x=1 gives
     * (2*1+3)*1+4 = 9. The do-while reads coeffs[1] before testing, so at least two coefficients
     * are required.
     */
    static protected double polyeval(double x,double coeffs[])
    {
        int N = coeffs.length;
        double val = coeffs[0];
        int i = 1;
        do {
            val = val*x + coeffs[i++];
        } while (i < N);
        return val;
    }

    // Coefficients of the asymptotic expansion of psi for large arguments.
    static private final double[] PSI =
    { 0.08333333333333333,
      -0.021092796092796094,
      0.007575757575757576,
      -0.004166666666666667,
      0.003968253968253968,
      -0.008333333333333333,
      0.08333333333333333};

    /**
     * Calculate values of the function
     *
     * psi(x) = diff(gamma(x),x) / gamma(x) = diff(ln(gamma(x)), x)
     * = gamma'(x)/gamma(x).
     *
     * psi is undefined at zero and at each negative integer, where NaN is
     * returned.
     *
     * @param x the argument.
     * @return the value of the digamma function above.
     */
    static public double psi(double x)
    {
        double correction = 0.0;
        // Reflection: for x <= 0, psi(x) = psi(1-x) - pi/tan(pi*x). Integers are poles and give
        // NaN. At frac 0.5 tan is infinite, so correction is 0.
        if (x <= 0.0) {
            double frac = x;
            double pole = Math.floor(frac);
            frac -= pole;
            if (frac == 0.0) {
                return Double.NaN;
            } else if (frac == 0.5) {
                correction = 0.0;
            } else {
                if (frac > 0.5) {
                    // tan has period pi, so shifting frac into (-0.5, 0) leaves the correction
                    // unchanged.
                    frac = x - (pole+1.0);
                }
                correction = Math.PI/Math.tan(Math.PI*frac);
            }
            x = 1.0 - x;
        }
        // At integers up to 10, psi(n) = H(n-1) - EULER, e.g. psi(3) = 1 + 1/2 - EULER.
        if (x <= 10.0 && x == Math.floor(x)) {
            double result = 0.0;
            int nx = (int)x;
            for (int i = 1; i < nx; i++) {
                result += 1.0/i;
            }
            result -= EULER;
            result -= correction;
            return result;
        }
        double result = 0.0;
        // Uses psi(x) = psi(x+1) - 1/x to raise x to at least 10, where the asymptotic series is
        // used. The collected reciprocals are subtracted at the end.
        while (x < 10) {
            result += 1.0/x++;
        }
        double expan;
        // Beyond 1e17, 1/x^2 is under 1e-34, so the series term is negligible next to ln(x).
        if (x < 1.0e17) {
            double x2 = 1.0/(x*x);
            expan = x2*polyeval(x2, PSI);
        } else {
            expan = 0.0;
        }
        // psi(x) is approximated by ln(x) - 1/(2x) - (series in 1/x^2).
        result = Math.log(x) - 0.5/x - expan - result;
        result -= correction;
        return result;
    }

    //=========================================================================

    static final float SMALL_INCREMENT;
    static final float SMALL_MULTIPLIER;

    // Adds b to a, dithered by a pseudo-random fraction of the smallest step of a.
    public static float probabilisticAdd(float a, float b)
    {
        // A zero has no step size to dither by, so b is returned unchanged.
        if (a == 0.0f) {
            return b;
        }
        // stepInc is about one unit in the last place of a, since SMALL_MULTIPLIER is 1 + 2^-23.
        float stepInc = SMALL_MULTIPLIER*a - a;
        // INT_RANGE_SCALE is about 2^-31, so rand lies in [-1, 1) and the dither is up to one step
        // either way.
        float rand = RANDOM_INT*INT_RANGE_SCALE;
        // int overflow wraps, so this sequence never leaves int range.
        RANDOM_INT = RANDOM_INT + RANDOM_INCREMENT;
        return a + (b + rand*stepInc);
    }

    //=========================================================================

    private static int RANDOM_INT = 42;
    private static int RANDOM_INCREMENT = 1000000000+1;

    static final float INT_RANGE_SCALE = 4.656613e-10f;

    static {
        // Halves until adding to 1.0f no longer changes it. The last step that did change it,
        // 2^-23 for float, is kept.
        float previous = 1.0f;
        float next = 1.0f;
        while (1.0f+next > 1.0f) {
            previous = next;
            next *= 0.5f;
        }
        SMALL_INCREMENT = previous;
        SMALL_MULTIPLIER = 1.0f+SMALL_INCREMENT;
    }
}
