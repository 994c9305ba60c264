package com.alnora.kea.evaluation;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryType;
import com.alnora.util.MathUtils;

/**
   The abstract class for the statistician which calculates information gain.
 */

public abstract class InformationGain implements Statistician, PredictionListener {

  /**
   * Probability categories get InformationGainSL and weight categories InformationGainML. Any
   * other type returns null, so callers must check.
   */
  public static InformationGain createInformationGain(CategoryType categoryType) {
    InformationGain statistician;
    if (CategoryType.instanceOf(categoryType,CategoryType.PROBABILITY)) {
      statistician = new InformationGainSL();
    } else if (CategoryType.instanceOf(categoryType,CategoryType.WEIGHT)) {
      statistician = new InformationGainML();
    } else {
      statistician = null;
    }
    return statistician;
  }

  protected Categories categories;
  protected float[] weights;

  protected int predictionCount;
  protected float[] strengthSums;
  protected int[] categoryCounts;
  protected int[] hitCounts;

  InformationGain() {
    predictionCount = 0;
  }

  /**
   * @return A description of this statistician.
   */

  public String getDescription() {
    return "Decrease in expected code length using categorizer over " +
      "using simple frequency statistics for the categories.";
  }

  /**
   * sums the entropy for x and N-x, for N total and x positive instances.
   * with smoothing: computes sum(h((x+s)/(N+1)))
   */

  protected float entropySum(float N, float x, float s) {
    return entropyTerm(N,x,s) + entropyTerm(N,N-x,s);
  }

  /**
   * code length of n hard decisions of which hits were right: the entropy
   * of hits and misses, smoothed as in entropySum.
   */

  protected float smoothedLogTerm(int n, int hits, float s) {
    return entropySum(n, hits, s);
  }

  /**
   * computes h(x/N) = x*(-log_2(x/N)) with smoothing: computes
   * h((x+s)/(N+1))
   */

  protected float entropyTerm(float N, float x, float smoothing) {
    // A zero count adds nothing and skips the range check. Otherwise, x outside [0, N] throws
    // KeaException.
    if (x == 0) return 0;
    if (x < 0 || x > N) throw new KeaException("invalid argument to entropy:" + x + ":" + N);
    // Smoothing shifts the ratio: N 9, x 3, s 1 gives 3 * lh(0.4).
    return x * MathUtils.lh((x + smoothing)/(N+1));
  }

  /**
     Resets the statistician's counts and categories.
   */

  public void reset() {
    // When reset, throw away all the arrays
    categories = null;
    // After reset every array is null, so a subclass must rebuild them before counting again.
    weights = null;
    predictionCount = 0;
    strengthSums = null;
    categoryCounts = null;
    hitCounts = null;
  }

  /**
     The default implementation just returns the name, and the value, if
     != null.  Otherwise, it appends "No predictions received." */

  public String toString() {
    StringBuffer ret = new StringBuffer(getName()+": ");
    // getValue is computed twice here, once for the test and once for the text.
    if (getValue() == null) ret.append("No predictions received."); 
    else ret.append(getValue()); 
    return ret.toString();
  }
}
