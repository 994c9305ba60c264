/*
 * Holds binary-classification outcome counts as floats and derives rates, precision, recall,
 * F-measure and a smoothed entropy gain from them. Counts come from the six-argument constructor
 * or from increment. Every ratio returns 0 when its denominator is 0 instead of dividing by zero.
 * toString lays the counts out as a two-row grid, predicted positives above predicted negatives,
 * with the scores beside it.
 */
package com.alnora.kea.classifier;

import com.alnora.util.FormatInteger;
import com.alnora.util.FormatReal;
import com.alnora.util.MathUtils;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;

public class ConfusionMatrix implements Integrity, Serializable {
	
	protected float truePositives;
	protected float falsePositives;
	protected float trueNegatives;
	protected float falseNegatives;
	/**
	 * Sum of the four outcome counts. It is set only in the six-argument constructor and added in
	 * increment, never recomputed from the fields.
	 */
	protected float totalCount;
	/**
	 * Unrated counts are kept apart from totalCount and play no part in any score.
	 */
	protected float unratedPositives;
	protected float unratedNegatives;

	public ConfusionMatrix() {}
	
	public ConfusionMatrix
	  (float truePositives, float falsePositives,
	   float trueNegatives, float falseNegatives,
	   float unratedPositives, float unratedNegatives)
	{
		super();
		this.truePositives = truePositives;
		this.falsePositives = falsePositives;
		this.trueNegatives = trueNegatives;
		this.falseNegatives = falseNegatives;
		totalCount = truePositives + falsePositives + trueNegatives + falseNegatives;
		this.unratedPositives = unratedPositives;
		this.unratedNegatives = unratedNegatives;
	}
	
	/**
	 * Adds the other matrix's four outcome counts and its total. The unrated counts are not added,
	 * so a sum keeps this matrix's own unrated values.
	 */
	public void increment(ConfusionMatrix matrix) {
		truePositives   += matrix.truePositives;
		falsePositives  += matrix.falsePositives;
		trueNegatives   += matrix.trueNegatives;
		falseNegatives  += matrix.falseNegatives;
		totalCount 		+= matrix.totalCount;
	}
	
	public float totalPositive() {
	  return truePositives + falsePositives; 
	}
	
	/**
	 * Actual positives, hits plus misses: tp=8 and fn=2 give 10. toString prints this as N.
	 */
	public float totalRating() {
	  return truePositives + falseNegatives; 
	}
	
	public float total() {
	  return totalCount;
	}
	
	/**
	 * A share of all outcomes, not a rate within a class: tp=8 out of a total of 20 gives 0.4.
	 */
	public float tp() {
	  return totalCount == 0 ? 0 : (truePositives / totalCount);
	}
	
	public float fp() {
	  return totalCount == 0 ? 0 : (falsePositives / totalCount);
	}
	public float tn() {
	  return totalCount == 0 ? 0 : (trueNegatives / totalCount);
	}
	public float fn() {
	  return totalCount == 0 ? 0 : (falseNegatives / totalCount);
	}
	public float tpCount() {
	  return truePositives;
	}
	public float fpCount() {
	  return falsePositives;
	}
	public float tnCount() {
	  return trueNegatives;
	}
	public float fnCount() {
	  return falseNegatives;
	}
	
	public float unratedNegativeCount() {
	  return unratedNegatives;
	}
	public float unratedPositiveCount() {
	  return unratedPositives;
	}
	
	/**
	 * F1 computed as 2tp/(2tp+fp+fn) without forming precision and recall first. For example,
	 * tp=8, fp=2 and fn=2 give 16/20 = 0.8.
	 */
	public float fMeasure() {
	  float denom = (2 * truePositives + falsePositives + falseNegatives);
	  return denom == 0 ? 0 : 2 * truePositives / denom;
	}
	
	public float precision() {
	  float denom = (truePositives + falsePositives);
	  return denom == 0 ? 0 : truePositives / denom;
	}
	
	public float recall() {
	  float denom = (truePositives + falseNegatives);
	  return denom == 0 ? 0 : truePositives / denom;
	}
	
	/**
	 * Entropy of the actual classes minus the entropies of the predicted-positive group (tp, fp)
	 * and the predicted-negative group (fn, tn). The result is count-weighted, so it grows with
	 * the number of outcomes.
	 */
	public float entropyGain() {
	  return - entropyOf(truePositives, falsePositives)
	    - entropyOf(falseNegatives, trueNegatives)
	    + entropyOf(truePositives + falseNegatives, falsePositives + trueNegatives);
	}
	
	/**
	 * Count-weighted entropy of a two-way split. Each part is smoothed by 0.5 and the sum by 1
	 * before MathUtils.lg is applied.
	 */
	private float entropyOf(float m, float n) {
		float modifier = 0.5f;
		float sum = m + n;
		return entropyTerm(m, m + modifier)
			+   entropyTerm(n, n + modifier)	 
			-   entropyTerm(sum, sum + modifier + modifier);
	}
	
	/**
	 * A zero count contributes nothing, following the convention that 0·log 0 = 0.
	 */
	private float entropyTerm(float mOfTotal, float total) {
	  if (mOfTotal == 0) return 0;
	  return - mOfTotal * MathUtils.lg(total);
	}
	
	/**
	 * Checks only the four outcome counts. Unrated counts and totalCount are not checked.
	 */
	public void integrity() {
	  if (truePositives < 0) throw new IntegrityException();
	  if (falsePositives < 0) throw new IntegrityException();
	  if (trueNegatives < 0) throw new IntegrityException();
	  if (falseNegatives < 0) throw new IntegrityException();
	}
	
	public void globalIntegrity() {
		integrity();
	}
	
	public String toString() {
	  StringBuffer buf = new StringBuffer();
	  toString(buf);
	  return buf.toString();
	}
	
	/**
	 * Protected so that ConfusionThreshold prints with the same number formats.
	 */
	final static protected FormatReal realFormat = new FormatReal(2, 3);
	final static protected FormatInteger integerFormat = new FormatInteger(6);

	/**
	 * Integer counts are truncated by the int cast. fMeasure is called virtually, so a subclass's
	 * F-measure appears after F=.
	 */
	public void toString(StringBuffer buf) {
	  buf.append("         ");
	  realFormat.format(buf, tp());
	  buf.append(" |");
	  realFormat.format(buf, fp());
	  buf.append("  ");
	  integerFormat.format(buf, (int)tpCount());
	  buf.append(" |");
	  integerFormat.format(buf, (int)fpCount());
	  buf.append("  F=");
	  realFormat.format(buf, fMeasure());
	  buf.append(" N= ");
	  buf.append((int)totalRating());
	  buf.append("\n");
	  buf.append("predicted ------|------   ------|------");
	  buf.append("  P=");
	  realFormat.format(buf, precision());
	  buf.append(" I1= ");
	  buf.append(entropyGain());
	  buf.append("\n");
	  buf.append("         ");
	  realFormat.format(buf, fn());
	  buf.append(" |");
	  realFormat.format(buf, tn());
	  buf.append("  ");
	  integerFormat.format(buf, (int)fnCount());
	  buf.append(" |");
	  integerFormat.format(buf, (int)tnCount());
	  buf.append("  R=");
	  realFormat.format(buf, recall());
	  buf.append("\n");
	}
}
