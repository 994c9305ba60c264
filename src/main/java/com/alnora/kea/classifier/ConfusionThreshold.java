/*
 * Confusion counts paired with the decision threshold that produced them. The threshold is fixed
 * at construction and is only reported, never used in any score.
 */
package com.alnora.kea.classifier;

public class ConfusionThreshold extends ConfusionMatrix {

	private final float thresholdValue;

	public ConfusionThreshold  
				(final float thresholdValue, 
				 float truePositives, float falsePositives,
	   			 float trueNegatives, float falseNegatives,
				 float unratedPositives, float unratedNegatives)
	{
			super(truePositives, falsePositives,
			   	trueNegatives, falseNegatives,
			   	unratedPositives, unratedNegatives);
			this.thresholdValue = thresholdValue;
	}

	public float threshold() { return thresholdValue; }

	/**
	 * Copies the parent's three-line layout and appends the threshold to the recall line. Any
	 * change to ConfusionMatrix.toString must be repeated here, or the two reports will drift
	 * apart.
	 */
	public void toString (final StringBuffer buf) {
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
	  buf.append(" Threshold= ");
	  buf.append(threshold());
	  buf.append("\n");
	}
}
