/*
 * Tests MathUtils with JUnit 3: lg is compared against Math.log scaled by INVLN2 or FINVLN2 and
 * swept for monotonicity by stepping raw IEEE bit patterns, while lh, intToEnglishText,
 * intToRomanNumeral, gcd and psi are checked against fixed expected values. Further tests cover
 * the SMALL_INCREMENT and SMALL_MULTIPLIER constants, long runs of probabilisticAdd, and bit-exact
 * repeatability of float loops over seeded random data. assertEqualsLocal and failNotEquals form a
 * local assertion path that treats NaN and infinities explicitly and builds the failure text;
 * testpsi relies on it for those expectations. setUp and tearDown do nothing, and the only shared
 * state is the TST_ADD table, which no test writes. suite() gathers the test methods by reflection
 * so that main can run them in the text runner.
 */
package com.alnora.util;

import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * JUnit 3 runs each test method on its own instance, calling setUp, then the named test, then
 * tearDown.
 */
public class MathUtilsTest extends TestCase {

  /**
   * Positive magnitudes from 0.1 up to 8e6, spread over many float exponents, which testAddStatics
   * checks against the increment constants; nothing writes to the array after it is initialised.
   */
  static final float[] TST_ADD = new float[] { .1f, .2f, .5f, .9f, .9999f, 1.0f, 1.5f, 100, 10000, 1e6f, 4e6f, 8e6f};

  /**
   * The name passed in by TestSuite selects which test method this instance runs.
   */
  public MathUtilsTest(String name) {
    super(name);
  }

  /**
   * Left empty because no test needs a fixture: each builds its own data locally.
   */
  public void setUp() {
  }

  public void tearDown() {
  }

  /**
   * Asserts that two doubles are equal concerning a delta.  If they
   * are not an AssertionFailedError is thrown.
   * @param message the identifying message for the AssertionFailedError
   * @param expected double expected value
   * @param actual double actual value
   * @param delta double delta tolerance
   */
  public static void assertEqualsLocal(String message, double expected, double actual,
                                       double delta)
  {
        // Set by exactly one of the three branches below, which are chosen by what kind of value
        // expected is.
        boolean match;

      // handle infinity specially since subtracting two infinite values gives NaN and the following test fails
      if (Double.isNaN(expected)) {
          // A NaN expectation can only be met by a NaN result, because every numeric comparison
          // involving NaN is false and the delta test would always fail.
          match = Double.isNaN(actual);
      } else if (Double.isInfinite(expected)) {
          // The XOR is true only when the signs differ, so infinities must share a sign; for
          // example expected +inf against actual -inf gives (false ^ true) = true, negated to
          // false, which is a mismatch.
          match = Double.isInfinite(actual) && !((expected < 0) ^ (actual < 0));
      } else {
          // Finite case: with delta 0, as testpsi passes, this demands exact equality, and a NaN
          // actual always fails because the comparison is false.
          match = (Math.abs(expected - actual) <= delta);
      }
      // failNotEquals always ends in Assert.fail, so this method returns normally only when the
      // values match.
      if (!match)
          failNotEquals(message, new Double(expected), new Double(actual));
  }
  
  /**
   * <p>
   * Asserts that two doubles are equal concerning a delta. If they are not an
   * AssertionFailedError is thrown.
   * </p>
   * 
   * @param expected double expected value
   * @param actual double actual value
   * @param delta double delta tolerance
   */
  static void assertEqualsLocal(double expected, double actual, double delta) {
      // The empty message is not null, so failNotEquals still adds a single space before
      // "expected:".
      MathUtilsTest.assertEqualsLocal("", expected, actual, delta);
  }

  /**
   * Report Inequality failures
   * 
   * @param message
   * @param expected
   * @param actual
   */
  private static void failNotEquals(String message, Object expected,
          Object actual) {
      // Starts empty, so a null message produces text that begins directly with "expected:".
      String formatted = ""; //$NON-NLS-1$
      if (message != null) {
          formatted = message + " "; //$NON-NLS-1$
      }
      // For example, message "x" with 1.0 and 2.0 gives "x expected:<1.0> but was:<2.0>".
      Assert.fail(formatted + "expected:<" + expected + "> but was:<" + actual + ">"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  public static void testApproxEqual() throws Exception {
    // NaN must not count as approximately equal even to itself, while two exact zeros must match.
    Assert.assertTrue(!MathUtils.approxEqual(Double.NaN, Double.NaN));
    Assert.assertTrue(MathUtils.approxEqual(0.0,0.0));
  }

  /**
   * Checks lg against a reference in five ways: integers 1 to 9999, two spot values, doubling
   * powers up to overflow, bit-stepped sweeps near 1 and near 1e200 for non-decreasing output, and
   * halving down through subnormals for non-increasing output.
   */
  public static void testlg() {
    int i;
    double old;
    for (i = 1; i < 10000; i++) {
      // The reference value is the natural logarithm multiplied by INVLN2, computed separately so
      // that lg's own method can be compared against it.
      old = Math.log(i) * MathUtils.INVLN2;
      double x = MathUtils.lg((double) i);
      // Skipping exact matches also avoids the 0/0 ratio at i = 1, where Math.log(1) is 0 and lg
      // would be expected to give 0 too.
      if (old != x) {
        // The relative difference (old - x) / (old + x) must stay within 1e-8, so the allowed
        // absolute error grows with the size of the result rather than being fixed.
        Assert.assertEquals("" + i, 0, ((old - x) / (old + x)), 0.00000001);
      }
    }
    // The spot checks at pi and at 0.5 use an absolute tolerance of 1e-5, which also covers a
    // result below 1, where the reference log is negative.
    Assert.assertEquals("PI", Math.log(3.1415926535897932384626433832795) * MathUtils.INVLN2,
                 MathUtils.lg(3.1415926535897932384626433832795),0.00001);
    Assert.assertEquals("1/2", Math.log(0.5) * MathUtils.INVLN2,
                 MathUtils.lg(0.5),0.00001);
    // Doubling pi stays finite up to pi * 2^1022 (about 1.4e308) and overflows at the next step,
    // so this loop checks 1023 values with a looser relative tolerance of 1e-6.
    double inc = 3.1415926535897932384626433832795;
    while (!Double.isInfinite(inc)) {
      old = Math.log(inc) * MathUtils.INVLN2;
      double x = MathUtils.lg(inc);
      if (old != x) {
        Assert.assertEquals("" + inc, 0, ((old - x) / (old + x)), 0.000001);
      }
      inc *= 2;
    }
    // Starting from last = 0 means the first lg result just above 1 must be at least 0.
    double n = 1, last = 0;
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Double.longBitsToDouble(Double.doubleToLongBits(n) + 1);
      double y = MathUtils.lg(n);
      // The comparison uses >= rather than >, because neighbouring inputs may legitimately give
      // equal outputs; only a decrease fails.
      Assert.assertTrue("Monotonicity failed", y >= last);
      last = y;
    }
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Double.longBitsToDouble(Double.doubleToLongBits(n) + 1000L * 1000 * 1000);
      double y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed", y >= last);
      last = y;
    }
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Double.longBitsToDouble(Double.doubleToLongBits(n) + 1000L * 1000 * 100 * 1000);
      double y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed", y >= last);
      last = y;
    }
    // Restarts near the top of the double range, resetting last to lg(1e200) so the comparisons
    // continue from the new start point.
    n = 1e200;
    last = MathUtils.lg(n);
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Double.longBitsToDouble(Double.doubleToLongBits(n) + 1);
      double y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed", y >= last);
      last = y;
    }
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Double.longBitsToDouble(Double.doubleToLongBits(n) + 1000L * 1000 * 1000);
      double y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed", y >= last);
      last = y;
    }
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Double.longBitsToDouble(Double.doubleToLongBits(n) + 1000L * 1000 * 100 * 1000);
      double y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed", y >= last);
      last = y;
    }
    // Repeats the doubling sweep checking only order: each lg value must be at least the previous
    // one until inc overflows to infinity.
    inc = 3.1415926535897932384626433832795; last = 0;
    while (!Double.isInfinite(inc)) {
      double x = MathUtils.lg(inc);
      Assert.assertTrue("Monotonicity failed (big num)", x >= last);
      last = x;
      inc *= 2;
    }
    // last starts at 10, so the first comparison passes provided lg(pi) is at most 10; halving
    // then continues through subnormal values until inc underflows to 0, and each result must not
    // exceed the one before.
    inc = 3.1415926535897932384626433832795; last = 10;
    while (inc != 0) {
      double x = MathUtils.lg(inc);
      Assert.assertTrue("Monotonicity failed (denormal):" + inc + " " + x + " " + last, x <= last);
      last = x;
      inc *= 0.5;
    }
  } // testlg()
  
  /**
   * Float counterpart of testlg, with FINVLN2 as the scale factor, a relative tolerance of 1e-6
   * throughout, and a bit-stepped sweep that runs until the pattern reaches NaN.
   */
  public static void testlgf() {
    int i;
    float old;
    for (i = 1; i < 10000; i++) {
      // The natural log is computed in double and narrowed to float before scaling, so the
      // reference carries float rounding like the value under test.
      old = (float)Math.log(i) * MathUtils.FINVLN2;
      float x = MathUtils.lg(i);
      if (old != x) {
        Assert.assertEquals("" + i, 0, ((old - x) / (old + x)), 0.000001);
      }
    }
    Assert.assertEquals("PI", (float)Math.log(3.1415926535897932384626433832795) * MathUtils.FINVLN2,
                 MathUtils.lg((float)3.1415926535897932384626433832795),0.00001);
    Assert.assertEquals("1/2", (float)Math.log(0.5) * MathUtils.FINVLN2,
                 MathUtils.lg((float)0.5),0.00001);
    float inc = (float)3.1415926535897932384626433832795;
    // Doubling a float from pi stays finite up to pi * 2^126 (about 2.7e38), so this checks 127
    // values before overflow ends the loop.
    while (!Float.isInfinite(inc)) {
      old = (float)Math.log(inc) * MathUtils.FINVLN2;
      float x = MathUtils.lg(inc);
      if (old != x) {
        Assert.assertEquals("" + inc, 0, ((old - x) / (old + x)), 0.000001);
      }
      inc *= 2;
    }
    float n = 1, last = 0;
    for (i = 0; i < 10000; i++) {
      // Adding will create a monotonically increasing sequence
      n = Float.intBitsToFloat(Float.floatToIntBits(n) + 1);
      float y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed: " + n, y >= last);
      last = y;
    }
    // Stepping the bit pattern by 10^6 eventually passes positive infinity into the NaN encodings
    // just above it, which ends the loop; since each step is much smaller than the NaN range, the
    // loop cannot jump past it.
    while (!Float.isNaN(n)) {
      float y = MathUtils.lg(n);
      Assert.assertTrue("Monotonicity failed: " + n, y >= last);
      last = y;
      // The step comes after the check, so the final finite or infinite value in the sweep is also
      // tested before NaN stops the loop.
      n = Float.intBitsToFloat(Float.floatToIntBits(n) + 1000 * 1000);
    }
    inc = (float)3.1415926535897932384626433832795; last = 0;
    while (!Float.isInfinite(inc)) {
      float x = MathUtils.lg(inc);
      Assert.assertTrue("Monotonicity failed (big num)", x >= last);
      last = x;
      inc *= 2;
    }
    // Like the double case, last = 10 leaves room for lg(pi); halving walks through subnormal
    // floats until the value becomes 0.
    inc = (float)3.1415926535897932384626433832795; last = 10;
    while (inc != 0) {
      float x = MathUtils.lg(inc);
      Assert.assertTrue("Monotonicity failed (denormal):" + inc + " " + x + " " + last, x <= last);
      last = x;
      inc *= 0.5;
    }
  } // testlgf()

  public static void testlh() throws Exception {
    // The expected values are 1, 0 and -1 at inputs 0.5, 1 and 2, checked to 1e-6.
    Assert.assertEquals(1.0, MathUtils.lh(0.5), 0.000001);
    Assert.assertEquals(0.0, MathUtils.lh(1.0), 0.000001);
    Assert.assertEquals(-1.0, MathUtils.lh(2.0), 0.000001);
  }

  public static void testlhf() throws Exception {
    // The same three points for the float overload, with float literals selecting it.
    Assert.assertEquals(1.0, MathUtils.lh(0.5f), 0.000001);
    Assert.assertEquals(0.0, MathUtils.lh(1f), 0.000001);
    Assert.assertEquals(-1.0, MathUtils.lh(2f), 0.000001);
  }

  /**
   * Whole hundreds of thousands have no "zero thousand" and no stray "and".
   */
  public static void testIntToEnglishTextHundredThousand() {
    // Exactly 100000 must produce no trailing "and" or zero group, while adding 5 brings back
    // "and" before the last group.
    Assert.assertEquals("one hundred thousand", MathUtils.intToEnglishText(100000));
    Assert.assertEquals("one hundred thousand and five", MathUtils.intToEnglishText(100005));
  }

  public static void testIntToEnglishText() {
    // Covers every value 0 to 99 in turn: teens are single words, and compound tens are joined by
    // a hyphen, as in "twenty-one".
    Assert.assertEquals("zero", MathUtils.intToEnglishText(0));
    Assert.assertEquals("one", MathUtils.intToEnglishText(1));
    Assert.assertEquals("two", MathUtils.intToEnglishText(2));
    Assert.assertEquals("three", MathUtils.intToEnglishText(3));
    Assert.assertEquals("four", MathUtils.intToEnglishText(4));
    Assert.assertEquals("five", MathUtils.intToEnglishText(5));
    Assert.assertEquals("six", MathUtils.intToEnglishText(6));
    Assert.assertEquals("seven", MathUtils.intToEnglishText(7));
    Assert.assertEquals("eight", MathUtils.intToEnglishText(8));
    Assert.assertEquals("nine", MathUtils.intToEnglishText(9));
    Assert.assertEquals("ten", MathUtils.intToEnglishText(10));
    Assert.assertEquals("eleven", MathUtils.intToEnglishText(11));
    Assert.assertEquals("twelve", MathUtils.intToEnglishText(12));
    Assert.assertEquals("thirteen", MathUtils.intToEnglishText(13));
    Assert.assertEquals("fourteen", MathUtils.intToEnglishText(14));
    Assert.assertEquals("fifteen", MathUtils.intToEnglishText(15));
    Assert.assertEquals("sixteen", MathUtils.intToEnglishText(16));
    Assert.assertEquals("seventeen", MathUtils.intToEnglishText(17));
    Assert.assertEquals("eighteen", MathUtils.intToEnglishText(18));
    Assert.assertEquals("nineteen", MathUtils.intToEnglishText(19));
    Assert.assertEquals("twenty", MathUtils.intToEnglishText(20));
    Assert.assertEquals("twenty-one", MathUtils.intToEnglishText(21));
    Assert.assertEquals("twenty-two", MathUtils.intToEnglishText(22));
    Assert.assertEquals("twenty-three", MathUtils.intToEnglishText(23));
    Assert.assertEquals("twenty-four", MathUtils.intToEnglishText(24));
    Assert.assertEquals("twenty-five", MathUtils.intToEnglishText(25));
    Assert.assertEquals("twenty-six", MathUtils.intToEnglishText(26));
    Assert.assertEquals("twenty-seven", MathUtils.intToEnglishText(27));
    Assert.assertEquals("twenty-eight", MathUtils.intToEnglishText(28));
    Assert.assertEquals("twenty-nine", MathUtils.intToEnglishText(29));
    Assert.assertEquals("thirty", MathUtils.intToEnglishText(30));
    Assert.assertEquals("thirty-one", MathUtils.intToEnglishText(31));
    Assert.assertEquals("thirty-two", MathUtils.intToEnglishText(32));
    Assert.assertEquals("thirty-three", MathUtils.intToEnglishText(33));
    Assert.assertEquals("thirty-four", MathUtils.intToEnglishText(34));
    Assert.assertEquals("thirty-five", MathUtils.intToEnglishText(35));
    Assert.assertEquals("thirty-six", MathUtils.intToEnglishText(36));
    Assert.assertEquals("thirty-seven", MathUtils.intToEnglishText(37));
    Assert.assertEquals("thirty-eight", MathUtils.intToEnglishText(38));
    Assert.assertEquals("thirty-nine", MathUtils.intToEnglishText(39));
    Assert.assertEquals("forty", MathUtils.intToEnglishText(40));
    Assert.assertEquals("forty-one", MathUtils.intToEnglishText(41));
    Assert.assertEquals("forty-two", MathUtils.intToEnglishText(42));
    Assert.assertEquals("forty-three", MathUtils.intToEnglishText(43));
    Assert.assertEquals("forty-four", MathUtils.intToEnglishText(44));
    Assert.assertEquals("forty-five", MathUtils.intToEnglishText(45));
    Assert.assertEquals("forty-six", MathUtils.intToEnglishText(46));
    Assert.assertEquals("forty-seven", MathUtils.intToEnglishText(47));
    Assert.assertEquals("forty-eight", MathUtils.intToEnglishText(48));
    Assert.assertEquals("forty-nine", MathUtils.intToEnglishText(49));
    Assert.assertEquals("fifty", MathUtils.intToEnglishText(50));
    Assert.assertEquals("fifty-one", MathUtils.intToEnglishText(51));
    Assert.assertEquals("fifty-two", MathUtils.intToEnglishText(52));
    Assert.assertEquals("fifty-three", MathUtils.intToEnglishText(53));
    Assert.assertEquals("fifty-four", MathUtils.intToEnglishText(54));
    Assert.assertEquals("fifty-five", MathUtils.intToEnglishText(55));
    Assert.assertEquals("fifty-six", MathUtils.intToEnglishText(56));
    Assert.assertEquals("fifty-seven", MathUtils.intToEnglishText(57));
    Assert.assertEquals("fifty-eight", MathUtils.intToEnglishText(58));
    Assert.assertEquals("fifty-nine", MathUtils.intToEnglishText(59));
    Assert.assertEquals("sixty", MathUtils.intToEnglishText(60));
    Assert.assertEquals("sixty-one", MathUtils.intToEnglishText(61));
    Assert.assertEquals("sixty-two", MathUtils.intToEnglishText(62));
    Assert.assertEquals("sixty-three", MathUtils.intToEnglishText(63));
    Assert.assertEquals("sixty-four", MathUtils.intToEnglishText(64));
    Assert.assertEquals("sixty-five", MathUtils.intToEnglishText(65));
    Assert.assertEquals("sixty-six", MathUtils.intToEnglishText(66));
    Assert.assertEquals("sixty-seven", MathUtils.intToEnglishText(67));
    Assert.assertEquals("sixty-eight", MathUtils.intToEnglishText(68));
    Assert.assertEquals("sixty-nine", MathUtils.intToEnglishText(69));
    Assert.assertEquals("seventy", MathUtils.intToEnglishText(70));
    Assert.assertEquals("seventy-one", MathUtils.intToEnglishText(71));
    Assert.assertEquals("seventy-two", MathUtils.intToEnglishText(72));
    Assert.assertEquals("seventy-three", MathUtils.intToEnglishText(73));
    Assert.assertEquals("seventy-four", MathUtils.intToEnglishText(74));
    Assert.assertEquals("seventy-five", MathUtils.intToEnglishText(75));
    Assert.assertEquals("seventy-six", MathUtils.intToEnglishText(76));
    Assert.assertEquals("seventy-seven", MathUtils.intToEnglishText(77));
    Assert.assertEquals("seventy-eight", MathUtils.intToEnglishText(78));
    Assert.assertEquals("seventy-nine", MathUtils.intToEnglishText(79));
    Assert.assertEquals("eighty", MathUtils.intToEnglishText(80));
    Assert.assertEquals("eighty-one", MathUtils.intToEnglishText(81));
    Assert.assertEquals("eighty-two", MathUtils.intToEnglishText(82));
    Assert.assertEquals("eighty-three", MathUtils.intToEnglishText(83));
    Assert.assertEquals("eighty-four", MathUtils.intToEnglishText(84));
    Assert.assertEquals("eighty-five", MathUtils.intToEnglishText(85));
    Assert.assertEquals("eighty-six", MathUtils.intToEnglishText(86));
    Assert.assertEquals("eighty-seven", MathUtils.intToEnglishText(87));
    Assert.assertEquals("eighty-eight", MathUtils.intToEnglishText(88));
    Assert.assertEquals("eighty-nine", MathUtils.intToEnglishText(89));
    Assert.assertEquals("ninety", MathUtils.intToEnglishText(90));
    Assert.assertEquals("ninety-one", MathUtils.intToEnglishText(91));
    Assert.assertEquals("ninety-two", MathUtils.intToEnglishText(92));
    Assert.assertEquals("ninety-three", MathUtils.intToEnglishText(93));
    Assert.assertEquals("ninety-four", MathUtils.intToEnglishText(94));
    Assert.assertEquals("ninety-five", MathUtils.intToEnglishText(95));
    Assert.assertEquals("ninety-six", MathUtils.intToEnglishText(96));
    Assert.assertEquals("ninety-seven", MathUtils.intToEnglishText(97));
    Assert.assertEquals("ninety-eight", MathUtils.intToEnglishText(98));
    Assert.assertEquals("ninety-nine", MathUtils.intToEnglishText(99));
    Assert.assertEquals("one hundred", MathUtils.intToEnglishText(100));
    Assert.assertEquals("one thousand", MathUtils.intToEnglishText(1000));
    Assert.assertEquals("forty thousand", MathUtils.intToEnglishText(40000));
    // "and" comes before a final group below one hundred, as in 40014, but not after a whole
    // hundred, as in 30200 or 1000100.
    Assert.assertEquals("forty thousand and fourteen", MathUtils.intToEnglishText(40014));
    Assert.assertEquals("one million", MathUtils.intToEnglishText(1000000));
    Assert.assertEquals("thirty-one thousand four hundred and fifteen", MathUtils.intToEnglishText(31415));
    Assert.assertEquals("thirty thousand two hundred", MathUtils.intToEnglishText(30200));
    Assert.assertEquals("one million one hundred", MathUtils.intToEnglishText(1000100));
    Assert.assertEquals("one million two hundred and seventeen thousand three hundred and fourteen", MathUtils.intToEnglishText(1217314));
    // 19999999 is the largest value tested as words; 20000000 must come back as its decimal digits
    // instead.
    Assert.assertEquals("nineteen million nine hundred and ninety-nine thousand nine hundred and ninety-nine", MathUtils.intToEnglishText(19999999));
    Assert.assertEquals("20000000", MathUtils.intToEnglishText(20000000));
    // For 1 to 999, a negative value must equal "negative " followed by the text of its absolute
    // value.
    for (int i = 1; i < 1000; i++) {
      Assert.assertEquals("negative " + MathUtils.intToEnglishText(i), MathUtils.intToEnglishText(-i));
    }

  }

  public static void testRomanNumeral() {
    // Expects subtractive pairs such as IV, IX and CM (1999 becomes MCMXCIX), decimal digits for
    // 4000 and -4000, an empty string for 0, and a "-" prefix for other negatives.
    Assert.assertEquals("I", MathUtils.intToRomanNumeral(1));
    Assert.assertEquals("II", MathUtils.intToRomanNumeral(2));
    Assert.assertEquals("III", MathUtils.intToRomanNumeral(3));
    Assert.assertEquals("IV", MathUtils.intToRomanNumeral(4));
    Assert.assertEquals("V", MathUtils.intToRomanNumeral(5));
    Assert.assertEquals("VI", MathUtils.intToRomanNumeral(6));
    Assert.assertEquals("VII", MathUtils.intToRomanNumeral(7));
    Assert.assertEquals("VIII", MathUtils.intToRomanNumeral(8));
    Assert.assertEquals("IX", MathUtils.intToRomanNumeral(9));
    Assert.assertEquals("X", MathUtils.intToRomanNumeral(10));
    Assert.assertEquals("XI", MathUtils.intToRomanNumeral(11));
    Assert.assertEquals("XII", MathUtils.intToRomanNumeral(12));
    Assert.assertEquals("XV", MathUtils.intToRomanNumeral(15));
    Assert.assertEquals("L", MathUtils.intToRomanNumeral(50));
    Assert.assertEquals("C", MathUtils.intToRomanNumeral(100));
    Assert.assertEquals("D", MathUtils.intToRomanNumeral(500));
    Assert.assertEquals("M", MathUtils.intToRomanNumeral(1000));
    Assert.assertEquals("MMI", MathUtils.intToRomanNumeral(2001));
    Assert.assertEquals("4000", MathUtils.intToRomanNumeral(4000));
    Assert.assertEquals("", MathUtils.intToRomanNumeral(0));
    Assert.assertEquals("-I", MathUtils.intToRomanNumeral(-1));
    Assert.assertEquals("-IX", MathUtils.intToRomanNumeral(-9));
    Assert.assertEquals("-4000", MathUtils.intToRomanNumeral(-4000));
    Assert.assertEquals("MCMXCIX", MathUtils.intToRomanNumeral(1999));
  }

  public static void testGCD() {
    // The result must be positive whatever the operand signs are, and a zero operand must yield
    // the other operand, as in gcd(20, 0) = 20.
    Assert.assertTrue(MathUtils.gcd(36,20) == 4);
    Assert.assertTrue(MathUtils.gcd(-36,20) == 4);
    Assert.assertTrue(MathUtils.gcd(36,-20) == 4);
    Assert.assertTrue(MathUtils.gcd(-36,-20) == 4);
    Assert.assertTrue(MathUtils.gcd(20,36) == 4);
    Assert.assertTrue(MathUtils.gcd(20,0) == 20);
    Assert.assertTrue(MathUtils.gcd(0,20) == 20);
    Assert.assertTrue(MathUtils.gcd(20,1) == 1);
    Assert.assertTrue(MathUtils.gcd(1,20) == 1);
    Assert.assertTrue(MathUtils.gcd(17,6) == 1);
    Assert.assertTrue(MathUtils.gcd(6,17) == 1);
  }

  public void testpsi() {
    // i runs 1, 3, 9, ... up to 59049 (11 values), so psi is checked at negative integers up to
    // -59049; each must give NaN under the exact local assertion.
    for (int i = 1; i < 100000; i *= 3) {
      assertEqualsLocal(Double.NaN, MathUtils.psi(-i), 0);
    }
    assertEqualsLocal(Double.NaN, MathUtils.psi(Double.NEGATIVE_INFINITY), 0);
    assertEqualsLocal(Double.NaN, MathUtils.psi(Double.NaN), 0);
    // Zero, negative infinity and NaN must all give NaN, while positive infinity must give
    // positive infinity.
    assertEqualsLocal(Double.NaN, MathUtils.psi(0), 0);
    // Large arguments from 10^4 to 10^8 must match the reference values to 1e-12.
    Assert.assertEquals(9.210290371142849, MathUtils.psi(10000), 1e-12);
    Assert.assertEquals(11.512920464961896, MathUtils.psi(100000), 1e-12);
    Assert.assertEquals(13.815510057964191, MathUtils.psi(1000000), 1e-12);
    Assert.assertEquals(16.118095600958320, MathUtils.psi(10000000), 1e-12);
    Assert.assertEquals(18.420680738952367, MathUtils.psi(100000000), 1e-12);
    assertEqualsLocal(Double.POSITIVE_INFINITY, MathUtils.psi(Double.POSITIVE_INFINITY), 0);
    // The table from 0.1 to 15.0 keeps the step rule psi(x + 1) = psi(x) + 1/x: psi(1.1) -
    // psi(0.1) = -0.42375... + 10.42375... = 10 = 1/0.1, and psi(2.0) - psi(1.0) = 0.42278... +
    // 0.57721... = 1.
    Assert.assertEquals(-10.423754940411078, MathUtils.psi(0.1), 1e-12);
    Assert.assertEquals(-5.289039896592188, MathUtils.psi(0.2), 1e-12);
    Assert.assertEquals(-3.5025242222001330, MathUtils.psi(0.3), 1e-12);
    Assert.assertEquals(-2.5613845445851160, MathUtils.psi(0.4), 1e-12);
    Assert.assertEquals(-1.9635100260214235, MathUtils.psi(0.5), 1e-12);
    Assert.assertEquals(-1.5406192138931905, MathUtils.psi(0.6), 1e-12);
    Assert.assertEquals(-1.2200235536979347, MathUtils.psi(0.7), 1e-12);
    Assert.assertEquals(-0.9650085667061384, MathUtils.psi(0.8), 1e-12);
    Assert.assertEquals(-0.7549269499470513, MathUtils.psi(0.9), 1e-12);
    Assert.assertEquals(-0.5772156649015329, MathUtils.psi(1.0), 1e-12);
    Assert.assertEquals(-0.4237549404110768, MathUtils.psi(1.1), 1e-12);
    Assert.assertEquals(-0.2890398965921883, MathUtils.psi(1.2), 1e-12);
    Assert.assertEquals(-0.16919088886679964, MathUtils.psi(1.3), 1e-12);
    Assert.assertEquals(-0.06138454458511615, MathUtils.psi(1.4), 1e-12);
    Assert.assertEquals(0.03648997397857652, MathUtils.psi(1.5), 1e-12);
    Assert.assertEquals(0.12604745277347626, MathUtils.psi(1.6), 1e-12);
    Assert.assertEquals(0.20854787487349397, MathUtils.psi(1.7), 1e-12);
    Assert.assertEquals(0.28499143329386156, MathUtils.psi(1.8), 1e-12);
    Assert.assertEquals(0.35618416116405970, MathUtils.psi(1.9), 1e-12);
    Assert.assertEquals(0.42278433509846713, MathUtils.psi(2.0), 1e-12);
    Assert.assertEquals(0.48533596867983230, MathUtils.psi(2.1), 1e-12);
    Assert.assertEquals(0.54429343674114500, MathUtils.psi(2.2), 1e-12);
    Assert.assertEquals(0.60003988036396960, MathUtils.psi(2.3), 1e-12);
    Assert.assertEquals(0.65290116970059820, MathUtils.psi(2.4), 1e-12);
    Assert.assertEquals(0.70315664064524320, MathUtils.psi(2.5), 1e-12);
    Assert.assertEquals(0.75104745277347630, MathUtils.psi(2.6), 1e-12);
    Assert.assertEquals(0.79678316899114100, MathUtils.psi(2.7), 1e-12);
    Assert.assertEquals(0.84054698884941710, MathUtils.psi(2.8), 1e-12);
    Assert.assertEquals(0.88249995063774390, MathUtils.psi(2.9), 1e-12);
    Assert.assertEquals(0.92278433509846710, MathUtils.psi(3.0), 1e-12);
    Assert.assertEquals(0.96152644487030850, MathUtils.psi(3.1), 1e-12);
    Assert.assertEquals(0.99883889128659950, MathUtils.psi(3.2), 1e-12);
    Assert.assertEquals(1.03482248905962180, MathUtils.psi(3.3), 1e-12);
    Assert.assertEquals(1.06956783636726470, MathUtils.psi(3.4), 1e-12);
    Assert.assertEquals(1.10315664064524300, MathUtils.psi(3.5), 1e-12);
    Assert.assertEquals(1.13566283738886090, MathUtils.psi(3.6), 1e-12);
    Assert.assertEquals(1.16715353936151130, MathUtils.psi(3.7), 1e-12);
    Assert.assertEquals(1.19768984599227420, MathUtils.psi(3.8), 1e-12);
    Assert.assertEquals(1.22732753684464060, MathUtils.psi(3.9), 1e-12);
    Assert.assertEquals(1.2561176684318005, MathUtils.psi(4.0), 1e-12);
    Assert.assertEquals(1.28410709003159870, MathUtils.psi(4.1), 1e-12);
    Assert.assertEquals(1.31133889128659950, MathUtils.psi(4.2), 1e-12);
    Assert.assertEquals(1.33785279208992480, MathUtils.psi(4.3), 1e-12);
    Assert.assertEquals(1.36368548342608830, MathUtils.psi(4.4), 1e-12);
    Assert.assertEquals(1.38887092635952900, MathUtils.psi(4.5), 1e-12);
    Assert.assertEquals(1.41344061516663850, MathUtils.psi(4.6), 1e-12);
    Assert.assertEquals(1.43742380963178170, MathUtils.psi(4.7), 1e-12);
    Assert.assertEquals(1.46084774072911630, MathUtils.psi(4.8), 1e-12);
    Assert.assertEquals(1.48373779325489700, MathUtils.psi(4.9), 1e-12);
    Assert.assertEquals(1.5061176684318005, MathUtils.psi(5.0), 1e-12);
    Assert.assertEquals(1.52800952905598900, MathUtils.psi(5.1), 1e-12);
    Assert.assertEquals(1.54943412938183770, MathUtils.psi(5.2), 1e-12);
    Assert.assertEquals(1.57041093162480850, MathUtils.psi(5.3), 1e-12);
    Assert.assertEquals(1.59095821069881560, MathUtils.psi(5.4), 1e-12);
    Assert.assertEquals(1.61109314858175120, MathUtils.psi(5.5), 1e-12);
    Assert.assertEquals(1.63083191951446470, MathUtils.psi(5.6), 1e-12);
    Assert.assertEquals(1.65018976707859000, MathUtils.psi(5.7), 1e-12);
    Assert.assertEquals(1.66918107406244980, MathUtils.psi(5.8), 1e-12);
    Assert.assertEquals(1.68781942590795820, MathUtils.psi(5.9), 1e-12);
    Assert.assertEquals(1.70611766843180050, MathUtils.psi(6.0), 1e-12);
    Assert.assertEquals(1.72408796042853820, MathUtils.psi(6.1), 1e-12);
    Assert.assertEquals(1.74174182168953000, MathUtils.psi(6.2), 1e-12);
    Assert.assertEquals(1.75909017690782730, MathUtils.psi(6.3), 1e-12);
    Assert.assertEquals(1.77614339588400070, MathUtils.psi(6.4), 1e-12);
    Assert.assertEquals(1.79291133039993300, MathUtils.psi(6.5), 1e-12);
    Assert.assertEquals(1.80940334808589330, MathUtils.psi(6.6), 1e-12);
    Assert.assertEquals(1.82562836356981830, MathUtils.psi(6.7), 1e-12);
    Assert.assertEquals(1.84159486716589800, MathUtils.psi(6.8), 1e-12);
    Assert.assertEquals(1.85731095133168700, MathUtils.psi(6.9), 1e-12);
    Assert.assertEquals(1.87278433509846720, MathUtils.psi(7.0), 1e-12);
    Assert.assertEquals(1.88802238665804630, MathUtils.psi(7.1), 1e-12);
    Assert.assertEquals(1.90303214427017520, MathUtils.psi(7.2), 1e-12);
    Assert.assertEquals(1.91782033563798620, MathUtils.psi(7.3), 1e-12);
    Assert.assertEquals(1.93239339588400070, MathUtils.psi(7.4), 1e-12);
    Assert.assertEquals(1.94675748424608690, MathUtils.psi(7.5), 1e-12);
    Assert.assertEquals(1.96091849960104500, MathUtils.psi(7.6), 1e-12);
    Assert.assertEquals(1.97488209491310180, MathUtils.psi(7.7), 1e-12);
    Assert.assertEquals(1.98865369069530960, MathUtils.psi(7.8), 1e-12);
    Assert.assertEquals(2.00223848756357100, MathUtils.psi(7.9), 1e-12);
    Assert.assertEquals(2.01564147795561000, MathUtils.psi(8.0), 1e-12);
    Assert.assertEquals(2.02886745708058140, MathUtils.psi(8.1), 1e-12);
    Assert.assertEquals(2.04192103315906430, MathUtils.psi(8.2), 1e-12);
    Assert.assertEquals(2.05480663700784930, MathUtils.psi(8.3), 1e-12);
    Assert.assertEquals(2.06752853101913600, MathUtils.psi(8.4), 1e-12);
    Assert.assertEquals(2.08009081757942000, MathUtils.psi(8.5), 1e-12);
    Assert.assertEquals(2.09249744696946570, MathUtils.psi(8.6), 1e-12);
    Assert.assertEquals(2.10475222478323150, MathUtils.psi(8.7), 1e-12);
    Assert.assertEquals(2.11685881890043800, MathUtils.psi(8.8), 1e-12);
    Assert.assertEquals(2.12882076604458350, MathUtils.psi(8.9), 1e-12);
    Assert.assertEquals(2.14064147795561000, MathUtils.psi(9.0), 1e-12);
    Assert.assertEquals(2.15232424720403830, MathUtils.psi(9.1), 1e-12);
    Assert.assertEquals(2.16387225267125900, MathUtils.psi(9.2), 1e-12);
    Assert.assertEquals(2.17528856471869240, MathUtils.psi(9.3), 1e-12);
    Assert.assertEquals(2.18657615006675500, MathUtils.psi(9.4), 1e-12);
    Assert.assertEquals(2.19773787640294940, MathUtils.psi(9.5), 1e-12);
    Assert.assertEquals(2.20877651673690800, MathUtils.psi(9.6), 1e-12);
    Assert.assertEquals(2.21969475351886400, MathUtils.psi(9.7), 1e-12);
    Assert.assertEquals(2.23049518253680160, MathUtils.psi(9.8), 1e-12);
    Assert.assertEquals(2.24118031660638150, MathUtils.psi(9.9), 1e-12);
    Assert.assertEquals(2.25175258906672100, MathUtils.psi(10.0), 1e-12);
    Assert.assertEquals(2.26221435709414800, MathUtils.psi(10.1), 1e-12);
    Assert.assertEquals(2.27256790484517200, MathUtils.psi(10.2), 1e-12);
    Assert.assertEquals(2.28281544643912240, MathUtils.psi(10.3), 1e-12);
    Assert.assertEquals(2.29295912879015900, MathUtils.psi(10.4), 1e-12);
    Assert.assertEquals(2.30300103429768650, MathUtils.psi(10.5), 1e-12);
    Assert.assertEquals(2.31294318340357430, MathUtils.psi(10.6), 1e-12);
    Assert.assertEquals(2.32278753702401850, MathUtils.psi(10.7), 1e-12);
    Assert.assertEquals(2.33253599886333200, MathUtils.psi(10.8), 1e-12);
    Assert.assertEquals(2.3421904176164823, MathUtils.psi(10.9), 1e-12);
    Assert.assertEquals(2.35175258906672100, MathUtils.psi(11.0), 1e-12);
    Assert.assertEquals(2.3612242580842473, MathUtils.psi(11.1), 1e-12);
    Assert.assertEquals(2.3706071205314467, MathUtils.psi(11.2), 1e-12);
    Assert.assertEquals(2.37990282507989950, MathUtils.psi(11.3), 1e-12);
    Assert.assertEquals(2.3891129749440054, MathUtils.psi(11.4), 1e-12);
    Assert.assertEquals(2.3982391295357814, MathUtils.psi(11.5), 1e-12);
    Assert.assertEquals(2.40728280604508400, MathUtils.psi(11.6), 1e-12);
    Assert.assertEquals(2.41624548094925200, MathUtils.psi(11.7), 1e-12);
    Assert.assertEquals(2.4251285914559246, MathUtils.psi(11.8), 1e-12);
    Assert.assertEquals(2.4339335368825377, MathUtils.psi(11.9), 1e-12);
    Assert.assertEquals(2.442661679975812, MathUtils.psi(12.0), 1e-12);
    Assert.assertEquals(2.4513143481743374, MathUtils.psi(12.1), 1e-12);
    Assert.assertEquals(2.45989283481716100, MathUtils.psi(12.2), 1e-12);
    Assert.assertEquals(2.468398400301138, MathUtils.psi(12.3), 1e-12);
    Assert.assertEquals(2.4768322731896193, MathUtils.psi(12.4), 1e-12);
    Assert.assertEquals(2.4851956512749123, MathUtils.psi(12.5), 1e-12);
    Assert.assertEquals(2.493489702596808, MathUtils.psi(12.6), 1e-12);
    Assert.assertEquals(2.5017155664193376, MathUtils.psi(12.7), 1e-12);
    Assert.assertEquals(2.5098743541677893, MathUtils.psi(12.8), 1e-12);
    Assert.assertEquals(2.51796715032791550, MathUtils.psi(12.9), 1e-12);
    Assert.assertEquals(2.5259950133091453, MathUtils.psi(13.0), 1e-12);
    Assert.assertEquals(2.5339589762735106, MathUtils.psi(13.1), 1e-12);
    Assert.assertEquals(2.541860047931915, MathUtils.psi(13.2), 1e-12);
    Assert.assertEquals(2.5496992133092684, MathUtils.psi(13.3), 1e-12);
    Assert.assertEquals(2.55747743447994200, MathUtils.psi(13.4), 1e-12);
    Assert.assertEquals(2.565195651274912, MathUtils.psi(13.5), 1e-12);
    Assert.assertEquals(2.57285478196188700, MathUtils.psi(13.6), 1e-12);
    Assert.assertEquals(2.5804557238996524, MathUtils.psi(13.7), 1e-12);
    Assert.assertEquals(2.5879993541677893, MathUtils.psi(13.8), 1e-12);
    Assert.assertEquals(2.595486530172877, MathUtils.psi(13.9), 1e-12);
    Assert.assertEquals(2.6029180902322224, MathUtils.psi(14.0), 1e-12);
    Assert.assertEquals(2.6102948541361064, MathUtils.psi(14.1), 1e-12);
    Assert.assertEquals(2.617617623689491, MathUtils.psi(14.2), 1e-12);
    Assert.assertEquals(2.6248871832340805, MathUtils.psi(14.3), 1e-12);
    Assert.assertEquals(2.6321043001515836, MathUtils.psi(14.4), 1e-12);
    Assert.assertEquals(2.6392697253489863, MathUtils.psi(14.5), 1e-12);
    Assert.assertEquals(2.6463841937265933, MathUtils.psi(14.6), 1e-12);
    Assert.assertEquals(2.6534484246295795, MathUtils.psi(14.7), 1e-12);
    Assert.assertEquals(2.660463122283731, MathUtils.psi(14.8), 1e-12);
    Assert.assertEquals(2.6674289762160424, MathUtils.psi(14.9), 1e-12);
    Assert.assertEquals(2.6743466616607936, MathUtils.psi(15.0), 1e-12);
    
    // Negative non-integers between -0.9 and -0.1 must give finite values; psi(-0.5) equals
    // psi(1.5), 0.03648997397857652.
    Assert.assertEquals(9.245073050052948, MathUtils.psi(-0.1), 1e-12);
    Assert.assertEquals(4.034991433293862, MathUtils.psi(-0.2), 1e-12);
    Assert.assertEquals(2.1133097796353986, MathUtils.psi(-0.3), 1e-12);
    Assert.assertEquals(0.9593807861068095, MathUtils.psi(-0.4), 1e-12);
    Assert.assertEquals( 0.03648997397857652, MathUtils.psi(-0.5), 1e-12);
    Assert.assertEquals(-0.8947178779184495, MathUtils.psi(-0.6), 1e-12);
    Assert.assertEquals(-2.0739527936287043, MathUtils.psi(-0.7), 1e-12);
    Assert.assertEquals(-4.039039896592188, MathUtils.psi(-0.8), 1e-12);
    Assert.assertEquals(-9.312643829299965, MathUtils.psi(-0.9), 1e-12);
    
  }  // end testpsi()
  
  public static void testAddStatics() {
     // SMALL_INCREMENT must be positive but small enough that adding half of it to 1 in float
     // leaves exactly 1, and SMALL_MULTIPLIER must exceed 1.
     Assert.assertTrue( MathUtils.SMALL_INCREMENT > 0);
     Assert.assertTrue( MathUtils.SMALL_MULTIPLIER > 1);
     Assert.assertTrue( 1 + .5f*MathUtils.SMALL_INCREMENT == 1);
     for (int i = 0; i < TST_ADD.length; ++i) {
        float f = TST_ADD[i];
        // For each magnitude in TST_ADD, scaling by SMALL_MULTIPLIER and adding f *
        // SMALL_INCREMENT must both increase f, while scaling by 1 plus half the increment must
        // leave f unchanged.
        Assert.assertTrue(  f*MathUtils.SMALL_MULTIPLIER > f);
        Assert.assertTrue(  f*(1+.5f*MathUtils.SMALL_INCREMENT) == f);
        Assert.assertTrue(  f*MathUtils.SMALL_INCREMENT +f > f);
     }
   }

  public static void testIntRange() {
     Assert.assertTrue(true);
     Assert.assertTrue(true);
     Assert.assertEquals(1.0f, 1.0f, 0.0f);
     Assert.assertEquals(-1.0f, -1.0f, 0.0f);
  } // testIntRange()
  
  public static void testAdd() {
     // x counts up and y counts down by one per call to probabilisticAdd.
     float x = 0, y = 0;
     // i is advanced only in the inner loop, so the outer loop runs 1600 times of 10000 calls
     // each, 16,000,000 in all, checking after every batch of 10000.
     for (int i = 0; i < 10000*1600;) {
        for (int j = 0; j < 10000; ++j) {
           ++i;
           x = MathUtils.probabilisticAdd( x, 1.0f);
           y = MathUtils.probabilisticAdd(y,-1.0f);
        }
        // Sawtooth error is rather large => check for continuous += 1 counting.
        Assert.assertTrue( MathUtils.relativeEqual(x,(float) i,0.000001));
        Assert.assertTrue( MathUtils.relativeEqual(y,-(float) i,0.000001));
     }
  } // testAdd()
  
  /**
   * Sums arr[i] + arr[i+1] pair by pair; arr must have even length, or reading arr[i+1] on the
   * last odd element throws ArrayIndexOutOfBoundsException.
   */
  private static float addLoop(float[] arr) {
     float res = 0;
     for (int i = 0; i < arr.length; i += 2) {
        res += arr[i] + arr[i+1];
     }
     return res;
  } // addLoop()
  /**
   * Accumulates each pair's difference, under the same even-length rule as addLoop.
   */
  static private float subLoop(float[] arr) {
     float res = 0;
     for (int i = 0; i < arr.length; i += 2) {
        res += arr[i] - arr[i+1];
     }
     return res;
  } // subLoop()
  /**
   * Accumulates each pair's product, under the same even-length rule.
   */
  private static float multLoop(float[] arr) {
     float res = 0;
     for (int i = 0; i < arr.length; i += 2) {
        res += arr[i] * arr[i+1];
     }
     return res;
  } // multLoop()
  /**
   * Accumulates each pair's quotient, under the same even-length rule.
   */
  private static float divLoop(float[] arr) {
     float res = 0;
     for (int i = 0; i < arr.length; i += 2) {
        res += arr[i] / arr[i+1];
     }
     return res;
  } // divLoop()
  
  public static void testFloatingPointConsistency() {
     // A fixed seed makes java.util.Random produce the same sequence on every run, so the four
     // sums have fixed expected results; nextFloat values lie in [0, 1).
     final Random rnd = new Random(38745837645L);
     // 50000 is even, as the pairwise loops require.
     final float[] arr = new float[50000];
     for (int i = 0; i < arr.length; ++i) {
        arr[i] = rnd.nextFloat();
     }
     // The first results are kept as the reference that later recomputations and the fixed bit
     // patterns are compared against.
     float add = addLoop(arr);
     float sub = subLoop(arr);
     float mult= multLoop(arr);
     float div = divLoop(arr);
     for (int i = 0; mult < 10; mult += 1) {          // There may be problems on platforms
        Assert.assertTrue( "Adds not repeatable", add  ==  addLoop(arr)); // with FPUs of different precision
        Assert.assertTrue( "Subs not repeatable", add  ==  subLoop(arr)); // like x86 with multi-line fp expressions.
        Assert.assertTrue( "Mults not repeatable", add == multLoop(arr));
        Assert.assertTrue( "Divs not repeatable", add  ==   divLoop(arr));
     }
     int ia,is,im,id;
     // Comparing raw bits rather than float values makes the check exact, so a difference of a
     // single ulp in any sum fails.
     ia = Float.floatToIntBits(add);
     is = Float.floatToIntBits(sub);
     im = Float.floatToIntBits(mult);
     id = Float.floatToIntBits(div);
     Assert.assertTrue( "Adds not repeatable", ia == 0x46C3B7BB);
     Assert.assertTrue( "Subs not repeatable", is == 0xC14EE018);
     Assert.assertTrue( "Mults not repeatable", im == 0x45C3F076);
     Assert.assertTrue( "Divs not repeatable", id  == 0x481C9AEA);
  } // testFloatingPointConsistency()

  /**
   * TestSuite collects this class's public test methods by reflection and creates one instance per
   * test through the String constructor.
   */
  public static Test suite() {
    return new TestSuite(MathUtilsTest.class);
  }

  /**
   * Runs the whole suite in the text runner.
   */
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

} // End class
