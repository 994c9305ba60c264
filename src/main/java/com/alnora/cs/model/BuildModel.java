package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.util.Set;

/**
 * BuildModels are those Models that allow setting
 * ratings and building.
 */
public interface BuildModel extends Model {

	public void addCategory(String catName);
	public void deleteCategory(String catName);
	public void renameCategory(String oldName, String newName);

	/**
	 * Each rating comes in two forms, one without a category name and one with a category name.
	 */
	public void setPositive(Document doc) throws DocumentException;
	public void setPositive(Document doc, String catName)
        throws DocumentException;
	public void setNegative(Document doc) throws DocumentException;
	public void setNegative(Document doc, String catName)
		throws DocumentException;
	public void setUnrated(Document doc) throws DocumentException;
	public void setUnrated(Document doc, String catName)
		throws DocumentException;
	public boolean isInModel(Document doc);

	public Set getNegativeRatings(Document d);
	public Set getPositiveRatings(Document d);
	public Set getUnratedRatings(Document d);

	/**
	 * Removes a document from the model.
	 * @throws DocumentException if unable to remove the document.
	 */
	public void removeDocument(Document d) throws DocumentException;

	/**
	 * Documents held by the model. The getters below split them by rating, across all categories
	 * or for one named category.
	 */
	public Set getDocuments();

	public Set getPositiveDocuments();
	public Set getPositiveDocuments(String categoryName);
	public Set getNegativeDocuments();
	public Set getNegativeDocuments(String categoryName);
	public Set getUnratedDocuments();
	public Set getUnratedDocuments(String categoryName);

	/**
	 * Force rebuild of the model.
	 */
	public void dirtyModel() throws DocumentException;
}
