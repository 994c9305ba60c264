/*
 * Scores a document against each category by summing per-term log-probability estimates,
 * optionally weighting each by an inverse deviation and then normalizing. setCategories must run
 * first because it sizes the per-category arrays. prepareCounts resets the per-query sums and
 * derives one prior weight per category from the model counts. updateStrength is then called once
 * per term. It adds a shared zero-count estimate to weightedSum and weightSum. For only the
 * categories the term occurs in, it also adds corrections to categoryTotals and featureTotals.
 * buildStrengths combines these into one strength per category and clears categoryTotals for the
 * next query.
 */
package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.MathUtils;
import com.alnora.util.xml.VISerializeWriter;

import java.util.Arrays;

/**
 * B-series classifier.
 * It uses different estimate methods, scalings and normalization methods
 * to compute category strengths.
 */
public class B4Classifier extends AbstractBClassifier {

  /**
   * Sum over terms of the scaled zero-count estimate, which every category shares; buildStrengths
   * adds it to each category's total.
   */
  protected float weightedSum;
  /**
   * Sum over terms of the zero-count scale factor tSc; under scale 0 this is 1 per term, so it
   * counts the terms with nonzero weight.
   */
  protected float weightSum;
  protected float psiAlphaSum; // Psi(alpha)
  private float totalCount;

  public B4Classifier(Extractor documentExtractor, int estimator, int scale, int normalize) {
    super(documentExtractor, estimator, scale, normalize, 0);
    // Validation runs in the constructor, so an unsupported setting fails before any scoring.
    integrity();
  }

  /* check parameters.
   * @throws KeaException if parameter value invalid
   */
  public void integrity() {
    // Allowed values are estimator 0 or 1, scale 0 to 2 and normalize 0 to 2, and normalize 1 is
    // also accepted only with scale 1 or 2.
    if (estimatorType != 0 &&
        estimatorType != 1) {
      throw new KeaException(
        "Invalid value for estimator:" + estimatorType);
    }
    if (scaleType != 0 &&
        scaleType != 1 &&
        scaleType != 2) {
      throw new KeaException(
        "Invalid value for scale:" + scaleType);
    }
    if (normalizeType != 0 &&
        normalizeType != 1 &&
        normalizeType != 2) {
      throw new KeaException(
        "Invalid value for normalize:" + normalizeType);
    }
    if (normalizeType == 1 &&
        scaleType == 0) {
      throw new KeaException(
        "norm and scale incompatible:" +
        normalizeType + ":" + scaleType);
    }
  }

  public void setCategories(Categories categories) {
    super.setCategories(categories);
    categoryTotals = new float[categoryCount];
    categoryWeights = new float[categoryCount];
    featureTotals = new float[categoryCount];

    // Cached psi(alpha), the zero-count estimate under estimator 1, which every updateStrength
    // call reuses.
    psiAlphaSum = Utils.psi(alpha);
  }


  /**
   * Estimates a log probability from count x out of total S with prior alpha. Estimator 0 takes
   * lg((x+alpha)/(S+1)), and estimator 1 takes psi(x+alpha) - psi(S+1). For example, x=3 and S=9
   * give lg((3+alpha)/10) under estimator 0.
   */
  protected float expectedLog(float x, float S) {
    float a = x + alpha;
    float b = S + 1;
    float v = -1;

    switch (estimatorType) {
    case 0:
      v = MathUtils.lg(a / b);
      break;
    case 1:
      v = Utils.psi(a) - Utils.psi(b);
      break;
    default:
      // never gets here.
      throw new KeaException();
    }

    return v;
  }

  /**
   * Returns the spread of expectedLog for the same x and S, which is used as a scale divisor;
   * estimator 1 uses a trigamma difference. Under estimator 0 with x=0 and S=1, b=2, so v = (0 +
   * 2*7)/(4*5)/alpha² = 0.7/alpha².
   */
  protected float deviation(float x, float S) {
    float a = x + alpha, b = S + 1, v = -1;

    switch (estimatorType) {
    case 0:
      v = (2 * (b - x) * x * (b + 3) + b * (1 + 3 * b)) / ((b + 2) *
            (b + 3)) / (a * a);
      break;
    case 1:
      v = Utils.psi1(a) - Utils.psi1(b);
      break;
    default:
      throw new KeaException();
    }

    // A negative value would make the square root under scale 1 NaN, so it is rejected with all
    // inputs in the message.
    if (v < 0) {
      throw new KeaException(
        "deviation estimator is neagtive:" +
        alpha + ":" + x +
        ":" + S + ":" + v);
    }

    return v;
  }


  protected void prepareCounts() {
    totalWeight = 0;
    weightedSum = 0;
    weightSum = 0;
    // Normalize 2 reads featureTotals without clearing them, so each query starts them at zero.
    Arrays.fill(featureTotals, 0.0F);
    totalCount = modelCounts.getCount();
    int c = 0;

    // Under estimator 1, psi(S+1) is the same for every category, so it is computed once here
    // instead of through expectedLog.
    if (estimatorType == 1) {
      float psiSCa =
        Utils.psi(totalCount + (float) 1.0);

      Categories.Iterator iterator = categories.iterator();
      while (iterator.hasNext()) {
        Category category = iterator.nextCategory();
        float x = modelCounts.getStrengths().getStrength(category);
        categoryWeights[c] = Utils.psi(x + alpha) - psiSCa;
        c += 1;
      }
    } else {
      Categories.Iterator iterator = categories.iterator();
      while (iterator.hasNext()) {
        Category category = iterator.nextCategory();
        float x = modelCounts.getStrengths().getStrength(category);
        categoryWeights[c] = expectedLog(x, totalCount);
        c += 1;
      }
    }
  }

  /**
   * A zero weight skips the term. The category loop visits only categories in which the term has a
   * count, so every other category keeps just the shared base contribution.
   */
  protected void updateStrength(float weight, Count termData, Count docData) {
    if (0 == weight) {
      return;
    }

    float s = termData.getCount();
    float psiS = 0, base = 0;

    // base is the estimate for a category the term has a zero count in. psiS is read only under
    // estimator 1, so the other branch leaves it NaN.
    if (estimatorType == 1) {
      psiS = Utils.psi(s + 1);
      base = psiAlphaSum - psiS;
    } else {
      psiS = Float.NaN;
      base = expectedLog(0, s);
    }

    // Scale 0 weights every estimate equally, scale 1 divides by the square root of the zero-count
    // deviation, and scale 2 divides by the deviation itself.
    float tSc = 1;

    if (scaleType == 0) {
      tSc = 1;
    } else {
      float tStd = deviation(0, s);

      if (scaleType == 1) {
        tSc = 1 / (float) Math.sqrt(tStd);
      } else {
        tSc = 1 / tStd;
      }
    }

    // The zero-count estimate goes into the shared sums once instead of into every category, so
    // per-term work grows only with the categories the term occurs in.
    base *= tSc;
    weightedSum += base;
    weightSum += tSc;

    CategoryLoop lp = termData.getStrengths().getLoop();
    while (lp.next()) {
      lp.getCategory();
      int c = lp.getIndex();
      float x = lp.getStrength();
      float add = 0;

      if (estimatorType == 1) {
        add = Utils.psi(x + alpha) - psiS;
      } else {
        add = expectedLog(x, s);
      }

      float delta = 0, curSc = 0.0F;

      if (scaleType == 0) {
        delta = add;
        curSc = 1;
      } else {
        float curStd = deviation(x, s);

        if (scaleType == 1) {
          curSc = 1 / (float) Math.sqrt(curStd);
        } else {
          curSc = 1 / curStd;
        }

        delta = add * curSc;
      }

      // Only the excess over the zero-count scale is stored, since weightSum already holds tSc for
      // every category; totalWeight gathers these excesses for normalize 2.
      if (normalizeType >= 1) {
        featureTotals[c] += curSc - tSc;
        totalWeight += curSc - tSc;
      }

      // Likewise, categoryTotals holds only the excess over base, which buildStrengths adds back
      // through weightedSum.
      categoryTotals[c] += delta - base;
    }

    lp.close();
  }


  protected CategoryStrengths buildStrengths(int totalFeatures, int missingFeatures) {
    CategoryStrengths strengths = CategoryFactory.createCategoryStrengths(categories, CategoryType.STRENGTH);

    if (normalizeType == 0) {
      int c = 0;

      Categories.Iterator iterator = categories.iterator();
      while (iterator.hasNext()) {
        Category category = iterator.nextCategory();
        // Each category's value is its corrections plus the shared sum, minus its summed scale
        // times its prior weight. For example, categoryTotals 2, weightedSum -5, featureTotals 1,
        // weightSum 3 and categoryWeights -1 give div 4 and v = 2 - 5 + 4 = 1.
        float div = featureTotals[c] + weightSum;
        float v = categoryTotals[c] + weightedSum -
                  div * categoryWeights[c];
        strengths.setStrength(category, v);
        categoryTotals[c] = 0.0F;
        c += 1;
      }
    } else if (normalizeType == 1) {
      int c = 0;

      Categories.Iterator iterator = categories.iterator();
      while (iterator.hasNext()) {
        Category category = iterator.nextCategory();
        float div = featureTotals[c] + weightSum;
        float v = categoryTotals[c] + weightedSum -
                  div * categoryWeights[c];
        categoryTotals[c] = 0.0F;

        // A non-positive divisor leaves the category without a strength; with the numbers above,
        // v/div is 0.25.
        if (div > 0.0F) {
          strengths.setStrength(category, v / div);
        }

        featureTotals[c] = 0.0F;
        c += 1;
      }
    } else if (normalizeType == 2) {
      // Adding the shared scale once per category makes totalWeight the sum of div over all
      // categories, so every strength is divided by the same value.
      totalWeight += categoryCount * weightSum;

      // When that sum is not positive, only a message is printed and no strength is set.
      if (totalWeight <= 0) {
        System.err.println("mTotalSc:" + totalWeight);
      } else {
        int c = 0;

        Categories.Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
          Category category = iterator.nextCategory();
          float div = featureTotals[c] + weightSum;
          float v = categoryTotals[c] + weightedSum -
                    div * categoryWeights[c];
          categoryTotals[c] = 0.0F;
          strengths.setStrength(category, v / totalWeight);
          c += 1;
        }
      }
    }

    strengths.freeze();
    return strengths;
  }

  /**
   * Writes a B4 element carrying the three parameter codes as attributes, with the base classifier
   * data nested inside.
   */
  public void serializeClassifier(VISerializeWriter output) {
    output.elementStart("B4",
                          new String[][] {new String[] {"estimator",
                                                        "" + estimatorType},
                                          new String[] {"scale",
                                                        "" + scaleType},
                                          new String[] {"normalize",
                                                        "" + normalizeType}});
    serializeNBClassifier(output);
    output.elementEnd("B4");
  }
}
