package com.alnora.kea.classifier.implementation.count;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.classifier.implementation.Utils;
import com.alnora.kea.classifier.implementation.count.compact.Compact;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Table;

/**
 * Base of the D-series classifiers. Each feature of a document adds a digamma estimate scaled by
 * the inverse standard deviation (from the trigamma function) to the score gradient of every
 * category, and the scale itself to the curvature. The shared part of a feature, the one for a
 * category in which it was never seen, goes into sumNumerator and sumDenominator once; the
 * per-category arrays only hold the differences from it. The subclasses turn the sums into
 * strengths in buildStrengths and clear the arrays there.
 */
public abstract class AbstractDClassifier extends AbstractCountsClassifier {

	/** Column names of the per-feature cat-doc tables; column 0 is the feature. */
	static final String[] columnNames = { "Feature", "n", "N", "Deviation", "Dev. scale", "log est." };

	protected CategoryStrengthsFactory strengthsFactory5;

	/** Per category: summed scaled estimates, less the shared part in sumNumerator. */
	protected float[] scoreGradient;

	/** Per category: summed scales, less the shared part in sumDenominator. */
	protected float[] curvatures;

	/** Per category: psi(n + alpha) - psi(N + 1) of the totals the prediction runs against. */
	protected float[] psiOffsets;

	protected float sumNumerator;
	protected float sumDenominator;

	/** psi(alpha), the estimate for a category with a zero count. */
	protected float psiTotal;

	/** psi1(alpha), the variance for a category with a zero count. */
	protected float psi1Total;

	/** Entry n holds psi(n + 1). */
	public Table mPsiTable = new Table() {
		public float function(int n) {
			return Utils.psi((float) n + 1);
		}
	};

	/** Entry n holds psi(n + alpha). */
	public Table mPsiAlphaTable = new Table() {
		public float function(int n) {
			return Utils.psi((float) n + alpha);
		}
	};

	/** Entry n holds psi1(n + 1). */
	protected Table mPsi1Table = new Table() {
		public float function(int n) {
			return Utils.psi1((float) n + 1);
		}
	};

	/** Entry n holds psi1(n + alpha). */
	protected Table mPsi1AlphaTable = new Table() {
		public float function(int n) {
			return Utils.psi1((float) n + alpha);
		}
	};

	protected AbstractDClassifier(final Categories categories, final Extractor extractor) {
		super(categories, extractor);
		scoreGradient = new float[categoryCount];
		curvatures = new float[categoryCount];
		psiOffsets = new float[categoryCount];
		strengthsFactory5 = CategoryFactory.createFactoryImmutableDense(this.categories,
				CategoryType.STRENGTH);
		// alpha is fixed by the superclass constructor, so the zero-count values are too.
		psiTotal = mPsiAlphaTable.value(0);
		psi1Total = mPsi1AlphaTable.value(0);
	}

	/**
	 * Resets the shared sums and computes the offsets from the totals in use: the leave-one-out
	 * totals while one is running, else the model totals (compact calls this outside a
	 * prediction).
	 */
	protected void prepareCounts() {
		sumNumerator = 0;
		sumDenominator = 0;
		final Count totals = (workingCounts == null) ? mTotalCounts : workingCounts;
		final float psiN = mPsiTable.value(totals.getCount());
		for (int c = 0; c < categoryCount; c++) {
			final float n = totals.getStrengths().getStrength(c);
			psiOffsets[c] = mPsiAlphaTable.value((int) n) - psiN;
		}
	}

	/**
	 * Adds one feature whose (possibly leave-one-out adjusted) counts are adjusted. A zero weight
	 * adds nothing.
	 */
	protected void accumulateStrength(float weight, Count adjusted, Count stored) {
		if (weight == 0) {
			return;
		}
		final int s = adjusted.getCount();
		final float psiS = mPsiTable.value(s);
		final float psi1S = mPsi1Table.value(s);
		final float scale = 1 / (float) Math.sqrt(psi1Total - psi1S);
		final float scaled = (psiTotal - psiS) * scale;
		sumNumerator += scaled;
		sumDenominator += scale;

		final CategoryLoop loop = adjusted.getStrengths().getLoop();
		while (loop.next()) {
			final int c = loop.getIndex();
			final int x = (int) loop.getStrength();
			final float scaleC = 1 / (float) Math.sqrt(mPsi1AlphaTable.value(x) - psi1S);
			curvatures[c] += scaleC - scale;
			scoreGradient[c] += (mPsiAlphaTable.value(x) - psiS) * scaleC - scaled;
		}
		loop.close();
	}

	/**
	 * The same terms as accumulateStrength for the stored counts, kept per feature: the shared
	 * part as default weight and strength, and for each category of the feature its gradient
	 * (weight) and curvature (strength) difference.
	 */
	Compact compactCount(Count count) {
		final int s = count.getCount();
		final float psiS = mPsiTable.value(s);
		final float psi1S = mPsi1Table.value(s);
		final float scale = 1 / (float) Math.sqrt(psi1Total - psi1S);
		final float scaled = (psiTotal - psiS) * scale;

		final short[] indices = new short[categoryCount];
		final float[] values = new float[2 * categoryCount];
		int length = 0;
		final CategoryLoop loop = count.getStrengths().getLoop();
		while (loop.next()) {
			final int x = (int) loop.getStrength();
			final float scaleC = 1 / (float) Math.sqrt(mPsi1AlphaTable.value(x) - psi1S);
			indices[length] = (short) loop.getIndex();
			values[2 * length] = (mPsiAlphaTable.value(x) - psiS) * scaleC - scaled;
			values[2 * length + 1] = scaleC - scale;
			length++;
		}
		loop.close();
		return new Compact(scaled, scale, length, indices, values);
	}
}
