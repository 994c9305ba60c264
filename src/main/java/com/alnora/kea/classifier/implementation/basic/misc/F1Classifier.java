/*
 * Scores a float vector against each category's learned per-field mean and variance, as the sum
 * over fields of -(x - mean)^2 / (2 * variance), the exponent of a normal density. With
 * leave-one-out arguments, the document's own weighted contribution is first subtracted from the
 * category's weight, sums and sums of squares.
 */
package com.alnora.kea.classifier.implementation.basic.misc;

import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.util.MathUtils;
import com.alnora.util.xml.VISerializeWriter;

/**
 * Class implementing F1 classification
 */
public class F1Classifier extends AbstractFloatClassifier {
    protected CategoryStrengths computePrediction(float[] values, CategoryStrengths loocounts, float[] oa) {
        strengthsFactory4.start();
        for (int i = 0;i<categoryCount;i++) {
            Statistics s = categoryStatistics[i];
            float totalweight;
            float avgsum = 0;
            float locount;
            if (loocounts == null) {
                locount = 0;
            } else {
                locount = loocounts.getStrength(i);
            }
            if (oa == null) {
                totalweight = s.weight;
            } else {
                totalweight = s.weight - locount;
            }
            // A category with zero remaining weight gets no value set in the factory.
            if (totalweight != 0) {
                for (int j = 0;j<fieldSize;j++) {
                    float totalsum1t;
                    float totalsum2t;
                    if (oa == null) {
                        totalsum1t = s.sums[j];
                        totalsum2t = s.sumSquares[j];
                    } else {
                        // Removes locount * x from the sum and locount * x^2 from the sum of
                        // squares, matching how Statistics.add stored the document.
                        float loocorrection = locount * oa[j];
                        totalsum1t = s.sums[j] - loocorrection;
                        totalsum2t = s.sumSquares[j] - loocorrection * oa[j];
                    }
                    // loo summation
                    float mu = totalsum1t / totalweight;
                    // Example: weight 2, sum 4 and sum of squares 10 give mean 2 and variance 5 -
                    // 4 = 1; a value of 4 then lowers avgsum by 2*2 / 2 = 2.
                    float stddev2 = (totalsum2t / totalweight - mu * mu);
                    // A non-negative variance is skipped only when it is exactly zero; a negative
                    // one is skipped when E[x^2] and mean^2 agree within 0.0001.
                    if (stddev2 < 0
                            ? ! MathUtils.approxEqual((totalsum2t / totalweight) , (mu * mu),0.0001)
                            : stddev2 != 0) {
                        float diff = values[j] - mu;
                        avgsum -= (diff * diff) / (2 * stddev2);
                    }
                }
                strengthsFactory4.set(i,avgsum);
            }
        }
        CategoryStrengths result = strengthsFactory4.finish();
        result.freeze();
        return result;
    }

    public void serializeClassifier(VISerializeWriter p) {
        // FIELDSIZE records the vector length, -1 if untrained, ahead of the statistics.
        p.elementStart("F1",new String [][] {
            {"FIELDSIZE",fieldSize + ""}
        });
        super.serializeFloatClassifier(p);

        p.elementEnd("F1");
    }
}
