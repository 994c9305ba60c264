package com.alnora.kea.classifier;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;

import java.io.Serializable;

/**
 * Prediction-only view of a classifier: naming, categories, type and direct predictions.
 */
public interface ClassifierSimple extends Serializable {
    /**
     * From the getLongName examples, the unique name is the text before the first period. A unique
     * name must therefore not contain this separator, or it gets cut short.
     */
    String NAME_SEPARATOR = ".";

	/** 
	 * 	@return unique identifying part of name.	
	 */
	public String getName ();

	/**
	 *	@return		name.descriptiveName()
	 *	a unique name and a descriptive name separated by a period.
	 *	kea.1a              unique name = "kea"
	 *	kea.1b              unique name = "kea"
	 *	hakea.norm.1b       unique name = "hakea"
	 *	borda_20.size.1a    unique name = "borda_20"
	 */
	public String getLongName ();

	/**
	 *	@return			description
	 */
	public String getDescription ();

	/**
	 * 	@return		categories	
	 */
	public Categories getCategories ();

	/**
	 *	@return		category type used.	
	 */
 	public CategoryType getType ();  

	/**
	 *
	 * 	Direct prediction for a "unknown" document.
	 * 	This will return the probability that the document is related
	 * 	to the categories. These probabilities depend solely on the
	 * 	Document models. This function does not use or modify the
	 * 	Classifier model.
	 * 	@param	d	document to predict.
	 * 	@return	prediction.
	 */
	public CategoryStrengths getPrediction(final Document d) throws Extractor.Exception; 


	/**
	 *
	 * 	Direct prediction for a "unknown" document.
	 * 	This will return the probability that the document is related
	 * 	to the category. These probabilities depend solely on the
	 * 	Document models. This function does not use or modify the
	 * 	Classifier model.
	 * 	@param	d	document to predict.
	 *  @param	c	category to predict.
	 * 	@return	prediction for one category.
	 */
	public float getPrediction (final Document d, final Category c) throws Extractor.Exception;

	public int getFeatureSize(); 
}
