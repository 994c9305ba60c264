package com.alnora.kea.evaluation;

import com.alnora.kea.classifier.Classifier;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.Timer;

import java.util.Iterator;
import java.util.List;

/**
 * Gives each rated document to the classifier's leave-one-out prediction and passes the result to
 * the chief statistician.
 */
public class LOOTestEvaluator implements Evaluator {
    
    // Members
    private Classifier classifier;
    private ChiefStatistician statistician;
    private boolean looSupported = false;
    private volatile float progress;
    private Timer timer;
	 private int predictionCount;
    
    /** Constructor */
    public LOOTestEvaluator() {
        this.timer = new Timer();
    }
    
    /** @return The classifier we are evaluating */
    public Classifier getClassifier() { return classifier; }
    /**
     * Set the classifier that will make predictions about our test documents
     *
     * @param classifier The classifier to test
     */
    public void setClassifier(Classifier classifier) {
        if (classifier == null) throw new NullPointerException();
		  // Only the exact property value "true" enables the document-based LOO call; a missing
		  // value falls back. The check happens only when the classifier is set.
		  if (!"true".equals(classifier.getProperties().getProperty("LOO"))) {
		  	Logger.warning("Supplied Classifier does not support LOO prediction - using non-LOO evaluation");
			looSupported = false;
		  } else {
		  	looSupported = true;
		  }
        this.classifier = classifier;
    }
    
    /** Set the Chief Statistician whose job it is to observe our test predictions */
    public void setChiefStatistician(ChiefStatistician stat) {
        if (stat == null) throw new NullPointerException();
        this.statistician = stat;
    }
    
    /** @return The ChiefStatistician being used by this tester */
    public ChiefStatistician getChiefStatistician() { return statistician; }
    
    /**
     * Applies this test to the given Ratings.  Each document in set will be given
     * to the classifier for prediction.  The resulting Prediction object together
     * with the orginal Rating will be passed to the statistician, which will computed
     * some desired statistics about the prediction.
     *
     * @param ratings A collection of hand-rated documents for testing
     * @throws Extractor.Exception if any errors occur during classification
     *
     * Note:  Most ChiefStatisticians will have more than one Statistician that they
     * manage.  Each Statistician they manage will compute some desired feature (accuracy,
     * precision, recall, etc...) about the given prediction.  You can choose which of these
     * desired features to examine after the evaluate method has been called.
     */
    public void evaluate(Ratings ratings) throws Extractor.Exception {
        if (ratings == null) throw new NullPointerException();
        if (getClassifier() == null) throw new IllegalStateException("No classifier has been set.");
        if (getChiefStatistician() == null) throw new IllegalStateException("No chief statistician has been set.");
        
        if (AbstractEvaluator.isProgressEnabled()) {
            Debug.println("Testing on " + ratings.size() + " docs...");
        }
        if (AbstractEvaluator.isForceReload()) {
            DocumentFactory.compactCachedDocuments();
        }
        int curDoc = 0;
        // Progress divides by this count. During the loop it stays below 100, e.g. 200 docs gives
        // 24.5 while working on the 50th.
        int totDocs = ratings.numberOfDocuments();
	 	  
        // Counters and timer restart on each call, so timing stats describe only the latest run.
        predictionCount = 0;
        timer.reset();
        timer.start();
	 	  
        Iterator iter = ratings.documentListIterator();
        // An interrupt stops the loop early. isInterrupted leaves the flag set.
        while (iter.hasNext() && !Thread.currentThread().isInterrupted()) {
            List ratingsForDoc = ratings.getRatings((Document)iter.next());
            // Only the first rating of each document is evaluated.
            if (ratingsForDoc.size() != 1) {
                Debug.println("WARNING: (doc "+curDoc+") - Cannot yet evaluate predictions with multiple "+
                              "ratings - only taking first rating");
            }
            Rating rating = (Rating)ratingsForDoc.get(0);
            Document doc = rating.getDocument();
				CategoryStrengths actual = rating.getCategoryStrengths();
				CategoryStrengths prediction = null;
            try {
                // LOO-capable classifiers get the document; other classifiers get the whole
                // rating.
                if (looSupported) {
					 	prediction = classifier.getLOOPrediction(doc);
					} else {
						prediction = classifier.getLOOPrediction(rating);
					}
					// Counted only when no extraction error occurs. A failed document is logged
					// and skipped, but curDoc still advances.
					predictionCount++;
                statistician.accept(new DefaultPrediction(actual,prediction,doc));
                
                setProgress((100f * curDoc)/(float)totDocs);
            } catch (Extractor.Exception e) {
                Logger.warning(e.getMessage());
            }
            curDoc++;
        }
	 	  
        timer.stop();
		  // After an interrupted run, progress stays at its last partial value.
		  if (!Thread.currentThread().isInterrupted()) setProgress(100.0f); // only if fully complete
    }
    
	public TimingStats getTimingStats() {
        TimingStats t = new TimingStats();
        // Predict and total are the same figure because only prediction is timed. For example, 500
        // predictions over 2.0 gives 250 per unit.
        if (predictionCount > 0) {
            t.numPredictions = predictionCount;
            t.predict = (float)timer.getElapsed() / 1000f;
            t.total = (float)timer.getElapsed() / 1000f;
            if (t.predict > 0f) t.predictionsPerS = predictionCount / t.predict;
        }
        return t;
    }    
    
    public float getProgress() { return progress; }
    protected void setProgress(float progress) { this.progress = progress; }
    
} // end LOOTestEvaluator
