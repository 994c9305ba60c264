/*
 * Extends the ratings-based meta classifier with a table of leave-one-out results that maps each
 * (predicted, actual) pair to its frequency, plus a calibration table derived from that table.
 * update() brings the sub classifier up to date and then predicts every rated document with
 * leave-one-out. It records each prediction against the document's actual strengths and rebuilds
 * the calibration table from the results. Training calls clear predictionsValid, so isUptodate
 * reports stale until update runs again. setCategories and resetModel replace both tables with
 * empty ones.
 */
package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.basic.AbstractBasicClassifier;
import com.alnora.kea.classifier.table.CalibrationTable;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Logger;
import com.alnora.util.integrity.IntegrityException;

import java.util.Properties;
import java.util.Set;

public abstract class AbstractResultsMetaClassifier extends RatingsMetaClassifier {
    // false once the data have changed since the result table
    // was last computed
    protected boolean predictionsValid;

    protected ResultTable   resultTable;
    /**
     * Chosen at construction; passed to every CalibrationTable and reported as "Probabilities"
     * when true or "Weights" when false.
     */
    protected final boolean mNormalize;
    /**
     * Evaluation mode passed to every ResultTable built here.
     */
    private final int       mEval;
    protected CalibrationTable calibrationTable;

    /**
     * Tables are built only when the sub classifier already has categories; otherwise they stay
     * null until setCategories is called.
     */
    public AbstractResultsMetaClassifier(AbstractClassifier subClassifier, boolean nrm, int eval) {
        super(subClassifier);
        mNormalize = nrm;
        mEval = eval;
        predictionsValid = true;
        Categories cats = subClassifier.getCategories();
        if (cats != null) setCategories(cats);
    }

    public ResultTable getResultsTable() {
        return resultTable;
    }
    public CalibrationTable getCalibrationTable() {
        return calibrationTable;
    }
    /**
     * Any collected results are discarded: both tables are recreated empty for the new categories
     * and marked valid.
     */
    public void setCategories(Categories cats) {
        super.setCategories(cats);
        // results table
        resultTable = new ResultTable(cats,1,mEval);
        calibrationTable = new CalibrationTable(resultTable,mNormalize);
        predictionsValid = true;
    }
    /**
     * Up to date only if no training change has happened since the last table rebuild and the sub
     * classifier is itself up to date.
     */
    public boolean isUptodate() {
        if (subClassifier == null) throw new AbstractMetaClassifierException();
        return predictionsValid && subClassifier.isUptodate();
    }
    /**
     * Rejects null and self-wrapping, and logs a warning if the sub classifier already offers
     * leave-one-out.
     */
    protected void initClassifier(Classifier scl) {
        if (scl == null) throw new NullPointerException();
        if (scl == this) throw new KeaException("sub classifier same as parent");

        if (scl.hasProperty("LOO")) Logger.warning(
            "Classifier capable of LOO as argument to SmallCMetaClassifier:" +
            scl.getLongName());
        subClassifier = (AbstractClassifier)scl;
        basicClassifier = null;
        if (scl instanceof AbstractBasicClassifier)
            basicClassifier = (AbstractBasicClassifier)scl;
        Properties prop = scl.getProperties();
        // The sub's properties become defaults, so keys set below override them while any other
        // key is still looked up in the sub's properties.
        properties = new Properties(prop);
        properties.setProperty("MetaClassifier", "true");
        properties.setProperty("Uptodate", "false");
        properties.setProperty("LOO", "true");
        properties.setProperty("Returns",mNormalize ? "Probabilities" : "Weights");
        setType();

        if (categories != null)
            subClassifier.setCategories(categories);
        else {
            Categories cat = subClassifier.getCategories();
            if (cat != null) setCategories(cat);
        }
    }
    
    /**
     * Requires a sub classifier and categories; progress moves from 0 to 10 after the sub update,
     * 25 before the document pass, and 100 at the end.
     */
    public void update ()
        throws Extractor.Exception
    {
        if (subClassifier == null) throw new KeaException();
        if (categories == null) throw new Classifier.CategoriesException();
        // With no ratings nothing is recomputed and the existing tables and validity flag stay as
        // they are.
        if (ratings == null) return;
        setProgress(0.0F);
        subClassifier.update();
        setProgress(10.0F);
        String errStr = "";

        // the results are collected in
        // a results table (predicted,actual) -> frequency

        // collect the results
        int reps = ratings.numberOfDocuments();
        int repCount = 0;
        
        resultTable = new ResultTable(categories,mEval);
        super.ratings.shuffleDocumentOrder(null);
        setProgress(25.0F);
        for (Document doc:(Set<Document>) ratings.getDocumentMap().keySet()) {

            Ratings docRatings = super.ratings.getRatings(doc);
            if ( mDebug ) {
                System.err.println(doc + "\n" +  docRatings );
            }          
            
            // use LOO predictions 
            for (Rating rating: (Set<Rating>) docRatings.getRatings())  {
                CategoryStrengths actRating = rating.getCategoryStrengths();
                try {
                    // should be the leave one out prediction
                    CategoryStrengths looPred = super.getLOOPrediction(doc);
                    resultTable.set(looPred,actRating);
                } catch (Extractor.Exception e) {
                    // A failed prediction skips only that entry; its message is kept so the pass
                    // can finish.
                    errStr += e.getMessage() + "\n";
                }  // end catch
            } // end for
            repCount++;
            // Integer arithmetic: with 3 documents, after the first the value is 25 + 70*1/3 = 25
            // + 23 = 48. The loop body only runs when there is at least one document, so reps is
            // never zero here.
            setProgress(25 + 70*repCount/reps);
        } // end for

        // Calibration is rebuilt from the fresh results table before the tables are marked valid.
        calibrationTable = new CalibrationTable(resultTable,mNormalize);
        setProgress(100.0F);

        // done
        predictionsValid = true;

        // The tables are already rebuilt and marked valid when the collected messages are thrown
        // together as one exception.
        if (errStr.length() != 0) throw new Extractor.Exception(errStr);
    }
    
    /**
     * After the model reset, both tables are rebuilt empty for the current categories and marked
     * valid.
     */
    public void resetModel() {
        super.resetModel();
        // set up fresh tables
        resultTable = new ResultTable(categories,1,mEval);
        calibrationTable = new CalibrationTable(resultTable,mNormalize);

        predictionsValid = true;
    }
    
    /**
     * Any change to the training data makes the results table stale until update runs again.
     */
    public void increment(Rating rating)
        throws Extractor.Exception
    {
        super.increment(rating);
        predictionsValid = false;
    }

    public void increment(Ratings rating)
        throws Extractor.Exception
    {
        super.increment(rating);
        predictionsValid = false;
    }
    
    public void decrement(Rating rating)
        throws Extractor.Exception
    {
        super.decrement(rating);
        predictionsValid = false;
    }
    
    
    /**
     * Expects both tables to exist, which holds once categories are set.
     */
    public String tablesToString() {
        StringBuffer sb = new StringBuffer();
        tablesToString(sb);
        return sb.toString();
    }
    public void tablesToString(StringBuffer sb) {
        sb.append("Normalize:").append(mNormalize).append("\n");
        sb.append("Predictions valid:").append(predictionsValid).append("\n");
        sb.append("Evaluation:").append(mEval).append("\n");
        resultTable.toString(sb);

        calibrationTable.toString(sb);
    }
    
	/**
	 * Once categories are set, both tables must exist.
	 */
	public void integrity()
	{
		super.integrity();

		if (calibrationTable==null && categories != null)
			throw new IntegrityException();
		if (resultTable==null && categories != null)
			throw new IntegrityException();
	}
	/**
	 * Tables and ratings are appended as objects, so an unset table prints as "null".
	 */
	public void toString(StringBuffer sb)
	{
		super.toString(sb);
		sb.append("from AbstractResultsMetaClassifier\n");
		sb.append("normalize:").append(mNormalize);
		sb.append(" predictions valid:").append(predictionsValid);
		sb.append(" mEval:").append(mEval).append("\n");
		sb.append("calibration table:\n").append(calibrationTable);
		sb.append("results table:\n").append(resultTable);
		sb.append(ratings);
	}
}
