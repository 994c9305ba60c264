package com.alnora.kea.evaluation;

import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;

/** 
Simple implementation of a prediction.  A prediction is comprised
of three properties: its actual category strengths (may be null), 
its predicted category strengths (required), and the document itself.
@see com.alnora.textcore.category.CategoryStrengths
@see com.alnora.textcore.document.Document
*/
class DefaultPrediction implements Prediction {
	
	/**
	 * actual may be null for an unrated document. predicted is never null after construction,
	 * because setPredicted rejects null.
	 */
	private CategoryStrengths actual;
	private CategoryStrengths predicted;
	private Document document;

	/**
	Constructs a simple prediction from an actual, predicted, and document.
	@param actual the actual category strengths, or null if n/a
	@param predicted the predicted category strengths.
	@param document the document for which these predictions were made
	@see #setActual
	@see #setDocument
	@see #setPredicted
	*/
	public DefaultPrediction(CategoryStrengths actual, CategoryStrengths predicted, Document document) {
		setActual(actual);
		setPredicted(predicted);
		setDocument(document);
	}

	public CategoryStrengths getActual() {
		return actual;
	}
	
	public Document getDocument() {
		return document;
	}
		
	public CategoryStrengths getPredicted() {
		return predicted;
	}

	/**
	Set the actual category strengths.
	@see #DefaultPrediction(CategoryStrengths, CategoryStrengths, Document)
	@param actual the actual category strengths for this prediction.
	*/
	public void setActual(CategoryStrengths actual) {
		this.actual = actual;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void setPredicted(CategoryStrengths predicted) {
		if (predicted == null) {
			throw new NullPointerException();
		}
		this.predicted = predicted;
	}

	/**
	 * Relies on predicted being non-null.
	 */
	public String toString() {
		return predicted.toString();
	}
}
