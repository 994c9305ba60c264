/*
 * Holds the prediction logic shared by models: subclasses supply the category set through
 * getCategories2, a Classifier is injected through setClassifier, and per-category thresholds sit
 * in a map keyed by Category. Every classification method rejects a null document and a missing
 * classifier, then asks the classifier for strengths and wraps Extractor failures in
 * DocumentException. The thresholded variant keeps only categories whose strength beats the stored
 * threshold, which falls back to 1.0 with a logged warning when unset. A classifier must be set
 * before any classification call.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

abstract class AbstractPredictModel implements PredictModel, Serializable,
	SetClassifier
{
	//---- stuff that needs to be in every subclass ----------------------

	abstract protected Categories getCategories2();

	//---- public implementation -----------------------------------------

	private Map thresholds = new HashMap();
	/**
	 * Null until setClassifier runs; each classification method throws IllegalStateException while
	 * it is absent.
	 */
	protected Classifier classifier;

	public Set getCategoryNames()
	{
		// A TreeSet returns the names sorted, and two categories sharing a name yield one entry.
		Set catnames = new TreeSet();
		for (Categories.Iterator catit = getCategories2().iterator(); catit.hasNext();)
		{
			Category c = catit.nextCategory();
			catnames.add(c.getName());
		}
		return catnames;
	}

	/**
	 * A null name throws NullPointerException and an unknown name throws IllegalArgumentException,
	 * so the threshold accessors and the single-category classification reject names outside
	 * getCategories2.
	 */
	protected Category findCategory(String catName)
	{
		if (catName == null) {
			throw new NullPointerException("null category name given.");
		}

		Category cat = getCategories2().getCategory(catName);
		if (cat == null) {
			throw new IllegalArgumentException(
				"'" + catName + "' is an unknown category.");
		}
		return cat;
	}

	public void setClassifier(Classifier c)
	{
		this.classifier = c;
	}

	protected Classifier getClassifier()
	{
		return classifier;
	}

	public Map getThresholdedClassification(Document doc)
		throws DocumentException
	{
		if (doc == null) {
			throw new NullPointerException("null document given.");
		}
		if (getClassifier() == null) {
			throw new IllegalStateException(
				"No Classifier has been built or set");
		}

		Debug.println("getThresholdedClassification(doc)");

		Map ht = new HashMap();
		try
		{
			CategoryLoop loop = getClassifier().getPrediction(doc).getLoop();
			while (loop.next())
			{
				Category currcat = loop.getCategory();
				float classification = loop.getStrength();
				// The comparison is strict: a strength equal to the threshold is dropped. With the
				// 1.0 default, an unset category at strength 0.9 is left out.
				if (classification > lookupThreshold(currcat))
					ht.put(currcat.getName(), new Float(classification));
			}
			loop.close();
		}
		catch (Extractor.Exception ee)
		{
			throw new DocumentException("Could not read document.", ee);
		}
		return ht;
	}

	public Map getClassification(Document doc) throws DocumentException
	{
		if (doc == null) {
			throw new NullPointerException("null document given.");
		}
		if (getClassifier() == null) {
			throw new IllegalStateException(
				"No Classifier has been built or set");
		}

		Debug.println("getClassification(doc)");

		Map ht = new HashMap();
		try
		{
			// One prediction call yields strengths for all categories. Unlike the thresholded map,
			// every category from getCategories2 gets an entry here, whatever its strength.
			ImmutableCategoryStrengths sc = getClassifier().getPrediction(doc);
			for (
				Categories.Iterator catit = getCategories2().iterator();
				catit.hasNext();
				)
			{
				Category currcat = catit.nextCategory();
				float classification = sc.getStrength(currcat);
				ht.put(currcat.getName(), new Float(classification));
			}
		}
		catch (Extractor.Exception ee)
		{
			throw new DocumentException("Could not read document.", ee);
		}
		return ht;
	}

	public float getClassification(Document doc, String catName)
		throws DocumentException
	{
		if (doc == null) {
			throw new NullPointerException("null document given.");
		}
		if (getClassifier() == null) {
			throw new IllegalStateException(
				"No Classifier has been built or set");
		}

		Category currcat = findCategory(catName);
		float classification = 0f;
		try
		{
			classification = getClassifier().getPrediction(doc, currcat);
		}
		catch (Extractor.Exception ee)
		{
			throw new DocumentException("Could not get classification.", ee);
		}
		if (Debug.isOn()) {
			Debug.println(
				"getClassification("
					+ doc.getURL()
					+ ","
					+ catName
					+ ") -> "
					+ classification);
		}
		return classification;
	}

	public void setThreshold(String catName, float threshold)
	{
		Debug.println("setThreshold(" + catName + "," + threshold + ")");
		Category c = findCategory(catName);
		putThreshold(c, threshold);
	}

	public float getThreshold(String catName)
	{
		return lookupThreshold(findCategory(catName));
	}

	//---- protected implementation --------------------------------------

	protected void putThreshold(Category cat, float thresh)
	{
		// Keyed by the Category object, so lookups rely on Category equality. Setting a category
		// again replaces its earlier value.
		thresholds.put(cat, new Float(thresh));
	}

	protected float lookupThreshold(Category cat)
	{
		// threshold used when none has been set for the category
		float defaultThreshold = 1.0f;
		Float threshold = (Float) thresholds.get(cat);
		if (threshold != null)
			return threshold.floatValue();
		else {
			// The warning is logged on every lookup of an unset category, so each thresholded
			// classification logs once per such category.
			Logger.warning(
				"The threshold for '"
					+ cat.getName()
					+ "' has not been set, defaulting to "
					+ defaultThreshold);
			return defaultThreshold;
		}
	}

	protected Map getThresholds()
	{
		// The live map is returned, so changes made by a caller alter the thresholds used by later
		// classifications.
		return thresholds;
	}
}
