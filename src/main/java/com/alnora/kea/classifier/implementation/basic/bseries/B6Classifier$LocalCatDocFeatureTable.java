package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.FloatValue;
import com.alnora.util.MathUtils;

/**
     Table which models our knowledge of predicted and observed feature values.  It reports results
     for each feature in categoricalDocument caluculation, then reports a summary as the last result.
 */
class B6Classifier$LocalCatDocFeatureTable extends AbstractCatDocFeatureTable {

    /**
     * Repeats the classifier's strength calculation for one document and category, one row per
     * feature.
     */
    B6Classifier$LocalCatDocFeatureTable(B6Classifier classifier) {
        super(B6Classifier.getCategories3(classifier), classifier.mExtractor, classifier.mCounts);

	owner = classifier;

	// Sized to the prediction columns, so the prediction table can read zeros before any update.
	lastValues = new float[B6Classifier.getPredictionColumnNames().length]; 
    }

    /**
        Return number of columns in table
        @return integer number of columns in the table
     */
    public int getColumnCount() {
        return B6Classifier.getCatDocColumnNames().length;
    }

    /**
        Recalculate the table data from the documents and categories currently set
     */
    public void update() {
	// super.update() drives computeRowValues, which adds into these, so they are cleared first.
	deltaSum = 0.0F;
	weightedSum = 0.0F;
	weightSum = 0.0F;
	skippedCount = 0;
	includedCount = 0;
	offsetSum = 0.0F;
	super.update();
            
	final int includedAndSkippedCount = includedCount + skippedCount;
	// This is the fraction of rows actually used. For example, 8 included and 2 skipped give 0.8;
	// with no rows it is 1.
	final float multiplier = includedAndSkippedCount > 0 ? (float)includedCount / includedAndSkippedCount : 1.0f;
            
	/* values are only set when the denominator is positive */
	final float denominator = deltaSum + weightSum;
            
	// Here Nc is the category total from the model counts, not a single feature's strength.
	final float Nc =
	    B6Classifier.getCounts(owner).getStrengths().getStrength(category);
            
	final float totalCount =
	    B6Classifier.getTrainCounts(owner).getCount();
            
	final float psi_term = owner.psiTable.value((int)totalCount);
            
	// Same prior as featureOffsets in prepareCounts.
	final float prior = owner.psiOffsetTable.value((int)Nc) - psi_term;
            
	// Mirrors the numerator in buildStrengths, with weightedSum standing for sumNumerator.
	final float numerator = weightedSum - denominator * prior;
            
	// offsetSum plays the role of featureSums.
	final float sumValue = offsetSum + numerator;

	final float multipliedSum;
	final float multipliedPrediction;
	// Shows zero where buildStrengths sets no value.
	if (denominator <= 0.0f) {
	    multipliedSum = 0.0f;
	    multipliedPrediction = 0.0f;
	} else {
	    multipliedSum = (sumValue / denominator) * multiplier;
	    multipliedPrediction = (numerator / denominator) * multiplier;
	}
        try {
	    // mDebug is switched on only around this one prediction call.
	    owner.mDebug = true;
	    final float expected;
	    try {
		expected = owner.getPrediction(document, category);
	    } finally {
		owner.mDebug = false;
	    }
	    // A disagreement is only printed to stderr and does not stop the update.
	    if (!MathUtils.approxEqual(multipliedSum, expected)) {
		final String msg = 
		    "predicted and display calculation do not agree " +
		    "display:" + multipliedSum + " prediction:" + expected;
		System.err.println(msg);
	    }
        } catch (Extractor.Exception ee) {
	    throw new RuntimeException("extractor exception while checking display value",ee);
        }
	// Order must match the prediction columns: n, N, total est., scale (denominator), seen
	// (multiplier), scaled est.
	lastValues = new float[] {Nc, totalCount, sumValue, denominator, multiplier, multipliedSum };
    }

    private float[] getValues()
    {
	return lastValues;
    }
    
    protected float[] computeRowValues(final float weight, final Count counts)
        throws Extractor.Exception {
            
	// Null counts or a zero weight produce no row but still lower the multiplier through
	// skippedCount.
	if (counts == null || weight == 0) {
	    /* really just a speedup */
	    skippedCount++;
	    return null;
	}
	includedCount++;
	final int nd = counts.getCount();
	final float ndc = counts.getStrengths().getStrength(category);
	final float digamma_nd = owner.psiTable.value(nd); /* psi([doc count]+1) */
            
	/* numerator for S_c variance (a_d) */
	final float useNumerator = owner.constantTerm - digamma_nd;
	final float trigamma_nd = owner.psi1Table.value(nd);
	// Same a_d weight as updateStrength.
	final float useDenominator = 1 / (float)Math.sqrt(owner.baseVariance - trigamma_nd);
            
	final float ka0 = useNumerator * useDenominator;
            
	weightedSum += ka0;
            
	weightSum += useDenominator;
            
	/* variance = denominator of b_c */
	final float Nc = ndc;
            
	final float trigamma_Nc = owner.psi1OffsetTable.value((int)Nc);
            
	// This must be positive for the square root and the reciprocal to be finite.
	final float variance = trigamma_Nc - trigamma_nd;
	final float kk = (float)Math.sqrt(variance);
	final float oneOverKK = 1 / kk;
            
	/* cdb = numerator of b_c, b_c is obtained by
	   multiplying by oneOverKK */
            
	final float cdb = owner.psiOffsetTable.value((int)Nc) - digamma_nd;
            
	final float diff_kg1 = cdb * oneOverKK;
            
	// These are the same differences added to featureSums and featureWeights in the classifier.
	offsetSum += diff_kg1 - ka0;
            
	deltaSum += oneOverKK - useDenominator;   
            
	final float currentStrength =
	    B6Classifier.getTestCounts(owner).getStrengths().getStrength(category);
            
	final float N =
	    B6Classifier.getAllCounts(owner).getCount();
            
	final float vsmpsi_term =
	    owner.psiTable.value((int)N); /* value of psi term, psi([total docs]+1) */
            
	// The test and all-count accessors return modelCounts, so this prior equals the one in
	// update().
	final float nccdbCurrent = owner.psiOffsetTable.value((int)currentStrength);
            
	/* the psi([total docs]+alpha term) is added back into version of b_c which is
	   generated from the alpha shifted table */
            
	final float CorrectPrior = nccdbCurrent - vsmpsi_term;
            
	final float diff_ncc1_with_ncc = (cdb - CorrectPrior) * oneOverKK;
            
	final float[] values = {
	    Nc,
	    nd,
	    variance,
	    oneOverKK,
	    diff_ncc1_with_ncc
	};
	// One fewer value than column names, because column 0 is the feature.
	if (values.length != B6Classifier.getCatDocColumnNames().length - 1) {
	    throw new RuntimeException(
		"wrong number of remembered values:" + values.length + ":" +
		(B6Classifier.getCatDocColumnNames().length-1));
	}
	return values;
    }
        
    /**
       return Object for particular row/column.  All object should be immutable, or to
       be on the safe side Copy()'ed. 
       @return the value of the given column
    */
    protected Object formatValue(final float[] values, final int columnIndex) {
	// Column 0 has no stored value, so value columns are shifted down by one.
	return new FloatValue(values[columnIndex-1]);
    }

    /**
       Returns the index of the default column for sorting.
    */
    protected int defaultSortIndex() {
	// Sorts by the last column, the log estimate.
	return B6Classifier.getCatDocColumnNames().length - 1;
    }
        
    /**
       Return name of column
       @return column name of column
    */
    public String getColumnName(final int columnIndex) {
	return B6Classifier.getCatDocColumnNames()[columnIndex];
    }

    static float [] valuesOf(B6Classifier$LocalCatDocFeatureTable cdftm)
    {
	return cdftm.getValues();
    }

    private final B6Classifier owner;
    private float[] lastValues; 
        
    private float deltaSum;
    private float weightedSum;
    private float weightSum;
    private int skippedCount;
    private int includedCount;
    private float offsetSum;
}
