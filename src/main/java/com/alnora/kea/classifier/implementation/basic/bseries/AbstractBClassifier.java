package com.alnora.kea.classifier.implementation.basic.bseries;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.document.Extractor;

/**
 * Base for the configurable B-series classifiers. The four int settings are fixed at construction
 * and validated by integrity.
 */
abstract class AbstractBClassifier extends AbstractCategoriesClassifier {
    /**
     * the various ways of estimating probability
     */
    protected final int estimatorType;
    /**
     * the various ways of combining features in estimation
     */
    protected final int scaleType;
    /**
     * whether or not to apply final normalization to feature weights
     * (which may be ignored depending on estimatorType)
     */
    protected final int normalizeType;
    
    /**
     * the weighting to apply to features
     */
    protected final int weightingType;

    /*
     * Mutable data for this classifer 
     */
    protected float[] categoryTotals = null;
    protected float[] categoryWeights = null;
    protected float totalWeight;
    protected float[] featureTotals = null; // totals for features across all categories


    /**
     * Create this classifier with a certain extractor and configuration of: 
     * @param extractor the extractor to use
     * @param estimatorType estimator to use
     * @param scaleType scaling to use
     * @param normalizeType normalizing to use
     * @param weightingType weighting to use
     */
    public AbstractBClassifier(Extractor extractor, int estimatorType, int scaleType,
            int normalizeType, int weightingType) {
        super(extractor);

        this.estimatorType = estimatorType;
        this.scaleType = scaleType;
        this.normalizeType = normalizeType;
        this.weightingType = weightingType;
        
        properties.setProperty("MultiLabel","true");
        multiLabel = true;
        
        // mark the classifier as up to date
        properties.setProperty("Uptodate","true");
        
        // Runs after all four settings are assigned, so it sees the final configuration.
        setType();

        categoryTotals = null;
    }

    /**
     * Integrity check for this classifier.
     */
    public void integrity() {

        // Accepted values are estimator 0 or 1, scale 0 to 2 and normalize 0 to 2. weightingType
        // is not checked here.
        if (estimatorType != 0
                && estimatorType != 1) {
            throw new KeaException("Invalid value for estimator:"
                    + estimatorType);
        }
        if (scaleType != 0
                && scaleType != 1
                && scaleType != 2) {
            throw new KeaException("Invalid value for scale:" + scaleType);
        }
        if (normalizeType != 0
                && normalizeType != 1
                && normalizeType != 2) {
            throw new KeaException("Invalid value for normalize:"
                    + normalizeType);
        }
        
        // Normalize type 1 cannot be combined with scale type 0.
        if (normalizeType==1 && scaleType == 0) {
            throw new KeaException("norm and scale incompatible:"+normalizeType+":"+scaleType);
        }
    }

    // ///////////////////////////////////
    // name tag
    // ///////////////////////////////////
    /**
     * The long name followed by the configuration, for example
     * R2.c2(2,0,0,0).
     */
    public String getLongName() {
        // The settings appear in the order estimator, scale, normalize, weighting.
        return super.getLongName() + "(" + estimatorType + "," + scaleType + "," + normalizeType
                + "," + weightingType + ")";
    }

}
