/*
 * Pairs a document with its actual and predicted category strengths, each readable and
 * replaceable, and is Serializable.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;

import java.io.Serializable;

public interface Prediction extends Serializable {
    
    public CategoryStrengths getActual();
    public void setActual(CategoryStrengths actual);
    
    public Document getDocument();
    public void setDocument(Document document);
    
    public CategoryStrengths getPredicted();
    public void setPredicted(CategoryStrengths predicted);
    
} // end Prediction
