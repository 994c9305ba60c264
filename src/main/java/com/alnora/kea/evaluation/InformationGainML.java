/*
 * Collects per-category statistics from multi-label predictions of type WEIGHT and turns them into
 * one information-gain style figure per category. The first accept that has actual strengths takes
 * its category set and sizes the inherited arrays weights, hitCounts, categoryCounts and
 * strengthSums. Later predictions must carry an equal category set. getValue reads those arrays
 * together with predictionCount and returns null until a prediction has been accepted. reset
 * clears all of this shared state, so the next accept starts over.
 */
package com.alnora.kea.evaluation;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.util.MathUtils;

class InformationGainML extends InformationGain {
    /** Creates a new instance of InformationGainML */
    public InformationGainML() {}
	 
	 public String getName() {
		 return "Information Gain (multi-label)";
	 }
	 
	 /**
	  * Smoothing passed to both helper terms in getValue; static, so every instance uses the same
	  * value.
	  */
	 private static float defaultSmoothing = 0.5f;
	 
    public Object getValue() {
        if (categories == null) return null;
		  int len = categories.size();
		  float[] retval = new float[len];
		  float totWeight = 0f;
		  for (int i = 0; i < len; i++) totWeight += weights[i];
        for (int i = 0; i < len; i++) {
            // For category i, a term built from the prediction count, the summed actual strength
            // of i and the smoothing, minus the score sum from fractional predictions plus a
            // smoothed term from the exact 0 or 1 predictions and their hits.
            retval[i] = entropySum(predictionCount,weights[i],defaultSmoothing) - (strengthSums[i] + smoothedLogTerm(categoryCounts[i],hitCounts[i],defaultSmoothing));
        }
        return retval;
    }
    
    public void accept(Prediction p) {
        ImmutableCategoryStrengths actual = p.getActual();
        ImmutableCategoryStrengths predicted = p.getPredicted();
		  // The type check runs before the null-actual check, so a prediction of the wrong type
		  // throws even when it has no actual strengths.
		  if (!CategoryType.instanceOf(predicted.getType(),CategoryType.WEIGHT)) 
        	throw new KeaException("Prediction has to be of type WEIGHT was:"+predicted.getType());
        
        // Predictions without actual strengths are skipped and do not raise predictionCount.
        if (actual == null) return;
        if (categories == null) {
            // first prediction
            categories = actual.getCategories();
				int len = categories.size();
				weights = new float[len];
				hitCounts = new int[len];
				categoryCounts = new int[len];
				strengthSums = new float[len];
        } else if (!(categories.equals(actual.getCategories()))) {
            throw new KeaException("Category sets do not match!");
        }
		  
        int len = categories.size();
        for (int i = 0; i < len; i++) {
            float strength = actual.getStrength(i);
            float prediction = predicted.getStrength(i);
				
				float score;
				
				// Exact 0 or 1 predictions are tallied as attempts and hits, strictly fractional
				// ones add a score, and anything else, NaN included since it fails every
				// comparison, throws.
				if (prediction == 1.0f) {
					categoryCounts[i]++;
					// Example: prediction 1 with actual 1 counts a hit, while prediction 1 with
					// actual 0.5 counts only as an attempt.
					if (strength == 1.0f) hitCounts[i]++;
				} else if (prediction == 0f) {
					categoryCounts[i]++;
					if (strength == 0f) hitCounts[i]++;
				} else if (prediction < 1.0f && prediction > 0f) {
					if (strength == 0f) {
						score = MathUtils.lh(1.0f - prediction);
					} else if (strength == 1.0f) {
						score = MathUtils.lh(prediction);
					} else {
						// A fractional actual strength blends both cases: actual 0.25 gives 0.25
						// times the score of the prediction plus 0.75 times the score of its
						// complement.
						score = strength * MathUtils.lh(prediction) + (1.0f - strength) * MathUtils.lh(1.0f - prediction);
					}
					strengthSums[i] += score;
				} else throw new KeaException("prediction out of range:"+prediction);
				
				// Added whatever branch ran, so weights ends up holding the total actual strength
				// per category.
				weights[i] += strength;
        }
        predictionCount++;
    }
    
    public void reset() {
        // Nulling categories makes the next accept reallocate the arrays for whatever category set
        // it brings.
        categories = null;
        predictionCount = 0;
		  weights = null;
        strengthSums = null;
        categoryCounts = null;
        hitCounts = null;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer(getName()+": ");
        Object value = getValue();
        if (value == null) {
            sb.append("No predictions received.");
        } else {
            sb.append(java.util.Arrays.toString((float[]) value));
        }
        return sb.toString();
    }
}
