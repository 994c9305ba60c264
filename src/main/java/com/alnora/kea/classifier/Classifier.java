package com.alnora.kea.classifier;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Progress;

import java.io.Serializable;
import java.util.Properties;

/**
 * Adds training, leave-one-out prediction, property flags and table views to ClassifierSimple.
 * Implementations are Serializable, so their fields must be too.
 */
public interface Classifier extends ClassifierSimple, Serializable, Progress {
  /**
   * Hides ClassifierSimple.NAME_SEPARATOR with the same value. Keep the two equal so long names
   * split the same way through either type.
   */
  String NAME_SEPARATOR = ".";

	/**
	 * The static Utility.hasProperty reads getProperties() instead, so the two paths can disagree
	 * if an implementation answers differently.
	 */
	public boolean hasProperty(String name);

	public void resetModel();

	/**
	 *
	 * 	Increment a set of documents and their rating. Only documents
	 * 	having the category of the rating are concerned.
	 * 	@param r The rating.
	 */
	public void increment (final Rating r) throws Extractor.Exception;

	/**
	 *
	 * 	Increment a set of documents and their ratings. The ratings referenced must already 
	 *  exist in the Document base.
	 * 	@param r The ratings.
	 */
	public void increment (final Ratings r) throws Extractor.Exception;

	/**
	 *
	 * 	Decrement a set of documents and their rating. Only documents
	 * 	having the category of the rating are concerned.
	 * 	@param r The rating.
	 */
	public void decrement (final Rating r) throws Extractor.Exception; 

	/**
	 *
	 * 	Get the leave one out prediction for a document.
	 * 	This will return the probability that the document is related
	 * 	to the categories. These probabilities come form the
	 * 	model that contains this document. Note that a model
	 * 	not containing the document might return unpredictable results.
	 * 	@param	d	document to predict.
	 * 	@return	prediction
	 */
	public CategoryStrengths getLOOPrediction(final Document d) throws Extractor.Exception; 

	public CategoryStrengths getRelativeLOOPrediction(final Document d, Document unknown) throws Extractor.Exception; 

	public float getLOOPrediction(final Document d, final Category category) throws Extractor.Exception; 

	/**
	 *
	 * 	Get the leave one out prediction for a rating.
	 *  This is the same as getLOOPrediction(rating.getDocument())
	 * 	This will return the probability that the document is related
	 * 	to the categories. These probabilities come form the
	 * 	model that contains this document. Note that a model
	 * 	not containing the document might return unpredictable results.
	 * 	@param	r	rating to predict.
	 * 	@return	prediction
	 */
    public CategoryStrengths getLOOPrediction(final Rating r) throws Extractor.Exception; 

    public float getLOOPrediction(final Rating r, final Category category) throws Extractor.Exception;

	/**
	 * 	Updates the Classifier and makes it uptodate. After a 
	 *  update the Classifier will return only valid prediction.
	 */ 
	public void update() throws Extractor.Exception;  

	/**
	 *
	 * 	Checks if the classifier is uptodate.
	 *  Any prediction can only be done if isUptodate is true.
	 * 	@return	uptodate 
	 */
    public boolean isUptodate (); 

	/**
	 *
	 *  Returns a Properties object containing all the 
	 *  property name -> property value pairs of the 
	 *  Classifier in the Classifier.
	 *  @return	Properties object
	 */
	public Properties getProperties ();

  /**
   * Flag property names for getProperties(). Utility.hasProperty treats a flag as set only when
   * its value is exactly TRUE.
   */
  String INCREMENTAL   = "Incremental";
  String UPTODATE      = "Uptodate";
  String METACLASSIFIER = "MetaClassifier";
  String WEIGHTS       = "Weights";
  String LOO           = "LOO";
  String PRUNEABLE	   = "Pruneable";
  String MULTIRATER    = "MultiRater";
  String MULTILABEL    = "MultiLabel";
  String FEATURE_TABLE_MODEL = "FeatureTableModel";
  String COMPACTIBLE   = "Compactible";
  String RETURNS	   = "Returns";
  String TRUE		   = "true";
  String FALSE		   = "false";

	public class Utility {
	   	/**
		 *	Test for a property.
	     */
    	public static boolean hasProperty 
		(final Classifier classifier, String arg)
    	{
			// A missing property defaults to FALSE. Only the exact lowercase string "true" counts,
			// so "TRUE" or "yes" read as unset. getProperties() must not return null.
			String s1  = classifier.getProperties().getProperty(arg, FALSE);
	    	return s1.equals(TRUE); 
    	}
    }

	public Classifier getClassifier ();
	public FeatureTableModel getFeatureTableModel();
	public CategoryFeatureTableModel getCategoryFeatureTableModel();
	public CatDocTableModel [] getCategoryDocumentFeatureTableModel();

    public static class CategoriesException extends KeaException {
		public CategoriesException() {
		}
		public CategoriesException(String message) {
			super(message);
		}
	}
    public static class PropertiesException extends KeaException {
		public PropertiesException() {
		}
		public PropertiesException(String message) {
			super(message);
		}
	}
    /**
     * This is not FeatureTableModel.UptodateException. Both extend KeaException directly, so
     * catching one does not catch the other.
     */
    public static class UptodateException extends KeaException {
		public UptodateException() {
		}
		public UptodateException(String message) {
			super(message);
		}
	}

	/**
	 *	Returns a compacted version if it is not yet compact.
	 */
	public Classifier compactClassifier();

  /**
   * RET_WEIGHTS has the same string as WEIGHTS, so code that compares only values cannot tell them
   * apart.
   */
  String RET_WEIGHTS       = "Weights";
  String RET_SELECTIONS    = "Selections";
  String RET_STRENGTHS     = "Strengths";
  String RET_PROBABILITIES = "Probabilities";
  String RET_SUBPROBABILITIES = "SubProbabilities";
  String RET_SELECTOR = "Selector";


	public float setThreshold(Category category, float threshold);
}
