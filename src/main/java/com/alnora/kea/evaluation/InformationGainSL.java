/*
 * Single-label counterpart of InformationGainML: collects per-category counts and scores from
 * predictions of type PROBABILITY and reports one value per category. The first prediction that
 * has actual strengths fixes the category set, sizes the inherited arrays and sets a uniform
 * prior. Later predictions must bring that very same category set object. getValue returns null
 * until then, and reset clears the shared state.
 */
package com.alnora.kea.evaluation;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.util.MathUtils;

class InformationGainSL extends InformationGain {
	/**
	 * Uniform prior of 1 over the category count, set on the first prediction; four categories
	 * give 0.25. reset leaves it alone, but the next first prediction reassigns it.
	 */
	private float prior;
	
	public InformationGainSL() {}
	 
	 public String getName() {
		 return "Information Gain (single label)";
	 }
	 
	 public Object getValue() {
		 if (categories == null) return null;
		 int len = categories.size();
		 float[] retval = new float[len];
		 for (int i = 0; i < len; i++) {
			 // The first term uses the prior in place of a smoothing value; the exact-zero term
			 // uses a fixed smoothing of 0.5.
			 retval[i] = entropyTerm(predictionCount,weights[i],prior) - (strengthSums[i] + smoothedLogTerm(categoryCounts[i],hitCounts[i],.5f));
		 }
		 return retval;
	 }
		
	 public void accept(Prediction p) {
        ImmutableCategoryStrengths actual = p.getActual();
        ImmutableCategoryStrengths predicted = p.getPredicted();
		  if (!CategoryType.instanceOf(predicted.getType(),CategoryType.PROBABILITY)) 
			  throw new KeaException("Prediction has to be of type PROBABILITY was:"+predicted.getType());
			  
			  if (actual == null) return;
			  int len;
			  if (categories == null) {
				  // first prediction
				  categories = actual.getCategories();
				  len = categories.size();
				  weights = new float[len];
				  hitCounts = new int[len];
				  categoryCounts = new int[len];
				  strengthSums = new float[len];
				  prior = 1f / len;
			  } else if (categories == actual.getCategories()) {
				  len = categories.size();
			  } else {
				  throw new KeaException("Category sets do not match!");
			  }
			  
			  for (int i = 0; i < len; i++) {
				  float strength = actual.getStrength(i);
				  float prediction = predicted.getStrength(i);
				  
				  // Only predictions of exactly 0 are counted as attempts and hits. Any other
				  // value adds the actual strength times the prediction's score, and an actual
				  // strength of 0 adds nothing.
				  if (prediction == 0f) {
					  categoryCounts[i]++;
					  if (strength == 0f) hitCounts[i]++;
				  } else {
					  float px = (strength == 0f) ? 0f : strength * MathUtils.lh(prediction);
					  strengthSums[i] += px;
				  }
				  // Summed actual strength per category, later read by getValue.
				  weights[i] += strength;
			  }
			  predictionCount++;
    }
	 
	 public void reset() {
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
