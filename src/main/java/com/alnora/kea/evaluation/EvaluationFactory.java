package com.alnora.kea.evaluation;

import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;

/**
   This is the acknowledged class responsible for the creation of 
   objects from within the <code>com.alnora.kea.evaluation</code> package.
 */

public class EvaluationFactory {

	public final static boolean DEBUG = false;

	/**
	Returns a <code>ChiefStatistician</code> object, which is what
	the <code>Statistician</code> objects are interested in notifying of their
	activities.
	*/
	public static ChiefStatistician createChiefStatistician() {
		// Each call returns a new chief with no statisticians registered.
		return new DefaultChiefStatistician();
	}

	public static Prediction createPrediction(CategoryStrengths actual, 
	        CategoryStrengths predicted, Document document) {
		// predicted must be non-null or the constructor throws NullPointerException; actual may be
		// null.
		return new DefaultPrediction(actual, predicted, document);
	}
}
