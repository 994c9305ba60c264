package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Table;
import com.alnora.util.xml.VISerializeWriter;

/**
    Class containing the code for the B6 classifier of the B series.
 */
public class B6Classifier extends AbstractCategoriesClassifier {

    /** Psi([word count]+1) where Psi is the "Digamma" function */
    protected Table psiTable = new B6Classifier$1(this);

    /** Psi1([word count]+1) where Psi1 is the "Trigamma" function */
    protected Table psi1Table = new B6Classifier$2(this);

    /** Psi([word count]+alpha) */
    protected Table psiOffsetTable = new B6Classifier$3(this);

    /** Trigamma([word count]+alpha) */
    protected Table psi1OffsetTable = new B6Classifier$4(this);

    /**
        sum of (count deviation * scale factor) for a particular count category combination
     */
    protected float featureSums[] = null;

    /**
        Prior value for (A_c * N_c) - From the "A" deviation formula. Quantity is the normalized estimate of the
                        mean of the true rate of term occurance(multiply by total count of category(N_c))
     */
    protected float featureOffsets[] = null;

    /**
        sum of scale factors for a particular count category combination
     */
    protected float featureWeights[] = null;

    /**
        numerator to "A" deviation formula
     */
    protected float sumNumerator;

    /**
        denominator to "A" deviation formula
     */
    protected float sumWeights;

    /**
        The table value in the A deviation formula with 2 sums (i,e) the sum in the a_c value is resolved
     */
    protected float constantTerm;

    /**
        The normalizing value in the A deviation formula
     */
    protected float baseVariance;

    /**
     * Created in setCategories and used by buildStrengths, so setCategories must run before
     * strengths are built.
     */
    protected CategoryStrengthsFactory strengthsFactory3;

    /** total count of the model counts, set when preparing the counts */
    private float totalCount;

    /**
        Constructor for B6 classifier given an extractor
     */
    public B6Classifier(final Extractor extractor) {
        super(extractor);
        integrity();
    }

    /**
        Override so that we can deal with setting values in more space consuming computation
     */
    public void setCategories(Categories categories) {
        // The arrays below are sized by categoryCount, so the superclass update runs first.
        super.setCategories(categories);

        // New zeroed arrays on every category change, so any sums gathered so far are discarded.
        featureSums = new float[categoryCount];
        featureOffsets = new float[categoryCount];
        featureWeights = new float[categoryCount];

        /* recalculate the postion dependent values (i.e. A_c shifted table) */

        psiOffsetTable.recompute();
        psi1OffsetTable.recompute();

        /* set up the position independent constants */

        constantTerm = psiOffsetTable.value(0);
        baseVariance = psi1OffsetTable.value(0);

        /* set up factory for making immutable dense CategoryStrengths. */

        strengthsFactory3 =
            CategoryFactory.createFactoryImmutableDense(categories, CategoryType.STRENGTH);
    }

    /**
        Prepare to perform counting and building of strengths from counts. Can be thought of
        as preamble to rebuilding globals.
     */
    protected void prepareCounts() {
        // Only the shared sums are reset here; the per-category sums are reset at the end of
        // buildStrengths.
        sumNumerator = 0.0F;
        sumWeights = 0.0F;

        // The total is truncated to an int when used as a table index.
        totalCount = (float) modelCounts.getCount();

        final float countPsi = psiTable.value((int)totalCount);	/* psi([total count]+1) */

        for (int i = 0; i < categoryCount; ++i) {

            final float Nc =
                modelCounts.getStrengths().getStrength(i);

            final float psioff = psiOffsetTable.value((int)Nc);

            // Later multiplied by each category's summed weight in buildStrengths, so the prior is
            // weighted like the observed terms.
            featureOffsets[i] = psioff - countPsi;
            /* we need to correct for the part of the psi term in
               the deviation formula which depends only on the category
               total as opposed to the word category total -
               such terms are added to the *_c value here
               instead of the table */
        }
    }

    /**
        Update the sums used to compute the mean and variance

        @param weight the weight of this key's counts
        @param counts the count of the strengths for the category combination to be updated
        @param base the totals for the documents with category in the training data
     */
    protected void updateStrength(float weight, final Count counts, final Count base) {
        
        // Any nonzero weight is treated the same; the weight scales none of the terms below.
        if (weight == 0.0) {
            /* speedup only */
            return;
        }

        final float ndN = counts.getCount();

        final float digamma_ndN = psiTable.value((int) ndN);		/* psi([doc count]+1) */

        /* the numerator for the variance calculation */
        final float useNumerator = constantTerm - digamma_ndN;

        final float trigamma_ndN = psi1Table.value((int) ndN);

        // Trigamma is decreasing, so this is positive only while the document count plus one
        // exceeds alpha.
        final float diffBaseVariance = baseVariance - trigamma_ndN;

        /* the denominator for the variance calculation */
        final float useDenominator = 1 / (float) Math.sqrt(diffBaseVariance);

        /* compute a_d */
        final float ka0 = useNumerator * useDenominator;

        // The a_d terms go into sums shared by every category.
        sumNumerator += ka0;

        sumWeights += useDenominator;

        /* update the sums used for mean and variance by looping over
           the count categories */

        final CategoryLoop countIterator = counts.getStrengths().getLoop();
        // Categories the loop does not visit keep only the shared terms for this document.
        while (countIterator.next()) {
            final int currentCategory = countIterator.getIndex();

            final float N_c = countIterator.getStrength();
            final float nccd = N_c + alpha;

            final float digamma_N_c = psiOffsetTable.value((int) N_c);

            /* the numerator for the variance calculation */
            final float cdb = digamma_N_c - digamma_ndN;

            /* the denominator for the variance calculation */
            final float kk = (float)Math.sqrt(psi1OffsetTable.value((int) N_c) - trigamma_ndN);
            // Stored as a difference from the shared weight, so featureWeights[c] + sumWeights is
            // the category's own total. For example, with useDenominator 0.5 and oneOverKK 0.8,
            // 0.3 is added here and 0.5 to sumWeights, giving 0.8.
            final float oneOverKK = 1 / kk;

            /* compute b_c */
            final float kc1 = cdb * oneOverKK;

            /* add up the sums used to calculate the mean and variance */

            /* the sum is only so that we don't have to hold onto
               these values in memory, we really calculate an average
               with sums of the numerator and denominator */
            featureWeights[currentCategory] += oneOverKK - useDenominator;

            /* the numerator for the sum */
            featureSums[currentCategory] += kc1 - ka0;
        }
        // Closed after the loop is used up.
        countIterator.close();
    }

    /**
        Method to build strengths from counts. Constructs the strengths for the document just
        predicted from the sums gathered by updateStrength, scaled by the fraction of the
        document's features that the model knows.
        @param totalFeatures the number of unique features in the document
        @param missingFeatures the number of those features that are not in the model
     */
    protected CategoryStrengths buildStrengths(final int totalFeatures, final int missingFeatures) {

        // The factory must be started before any set call.
        strengthsFactory3.start();

        // A totalFeatures of zero leaves the multiplier at 1 and avoids dividing by zero.
        float multiplier = 1.0F;
        if (totalFeatures != 0) {
            /* the fraction of the document's features that are in the model */
            multiplier = (float)(totalFeatures - missingFeatures) / (float)totalFeatures;
            if (multiplier > 1.0f) {
                throw new KeaException("" + totalFeatures  + ":" + missingFeatures);
            }
        }

        for (int i = 0; i < categoryCount; ++i) {

            /* adjust the denominator of the variance calculation */
            final float denominator = featureWeights[i] + sumWeights;

            /* compute mean value for S_c */
            final float numerator = featureSums[i] + sumNumerator - denominator * featureOffsets[i];

            /* set value only when the denominator is positive */
            if (denominator > 0.0) {
                // Categories whose denominator is not positive are not set here.
                strengthsFactory3.set(i, (numerator / denominator) * multiplier);
            }

            /* set back the global sums used for the calculation to default values */
            featureSums[i] = 0.0F;
            // Clearing here, while prepareCounts clears the shared sums, means prepareCounts must
            // run before the next round of updateStrength.
            featureWeights[i] = 0.0F;
        }

        final CategoryStrengths strengths = strengthsFactory3.finish();
        // Frozen so callers cannot change the returned strengths.
        strengths.freeze();
        return strengths;
    }

    /**
        Get a constructed instance of a feature table model. Will be passed to "setClassifier"
        methods of models requiring inspection information.
        @return a concrete AbstractTableModel which models classifier data
     */
    public FeatureTableModel getFeatureTableModel() {
        return new AbstractCategoriesClassifier.LocalFeatureTableModel(this);
    }
    
    /**
     * Column 0 is the feature itself; the cat-doc table supplies values only for the five columns
     * after it.
     */
    private static final String catDocColumnNames[] = { "Feature", "n", "N", "Deviation", "Dev. scale", "log est." };

    /**
     * Six entries, in the same order as the array update() stores in lastValues.
     */
    private static final String predictionColumnNames[] =
        { "n", "N", "total est.", "scale", "seen", "scaled est." };

    public CatDocTableModel[] getCategoryDocumentFeatureTableModel() {
        // Both tables share one cat-doc table, so updating the prediction table also refreshes the
        // feature rows.
        final B6Classifier$LocalCatDocFeatureTable catDocTable =
            new B6Classifier$LocalCatDocFeatureTable(this);
        final B6Classifier$LocalPredictionFeatureTable predictionTable =
            new B6Classifier$LocalPredictionFeatureTable(this, catDocTable);
        return new CatDocTableModel[] { predictionTable, catDocTable };
    }

    /**
        Outputs internal state as XML for debugging
     */
    public void serializeClassifier(final VISerializeWriter printer) {

        // Wraps the naive Bayes state in a B6 element.
        printer.elementStart("B6", (String[][]) null);
        serializeNBClassifier(printer);
        printer.elementEnd("B6");
    }

    /**
     * Static accessors for the sibling table classes. All four count accessors return the same
     * modelCounts.
     */
    static String[] getPredictionColumnNames() { return predictionColumnNames; }
    static Categories getCategories3(B6Classifier cls) { return cls.categories; }
    static String[] getCatDocColumnNames() { return catDocColumnNames; }
    static Count getCounts(B6Classifier cls) { return cls.modelCounts; }
    static Count getTrainCounts(B6Classifier cls) { return cls.modelCounts; }
    static Count getTestCounts(B6Classifier cls) { return cls.modelCounts; }
    static Count getAllCounts(B6Classifier cls) { return cls.modelCounts; }
}
