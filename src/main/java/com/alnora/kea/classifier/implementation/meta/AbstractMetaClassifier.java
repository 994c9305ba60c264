/*
 * Wraps a sub classifier and forwards training, prediction, leave-one-out, update, threshold,
 * feature-table and pruning calls to it, so subclasses only add behaviour around that delegation.
 * setClassifier installs the sub classifier, caches it a second time when it is a basic
 * classifier, mirrors its FeatureTableModel and Compactible properties, and syncs categories in
 * whichever direction has them. Most forwarding methods first check that a sub classifier is set
 * and throw a KeaException or its subclass otherwise. setCategories keeps both levels on the same
 * categories, and the integrity checks confirm that the fields agree with each other.
 */
package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.classifier.implementation.MetaClassifier;
import com.alnora.kea.classifier.implementation.basic.AbstractBasicClassifier;
import com.alnora.kea.classifier.implementation.count.AbstractCountsClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeReader;

public abstract class AbstractMetaClassifier extends AbstractClassifier
	implements MetaClassifier
{
	public static final long serialVersionUID = 5427801435784663626L;

	// sub classifier
	protected AbstractClassifier			subClassifier;

	// precomputed basicclassifier, will be null if
	// the sub classifier is not a basic classifier
	protected AbstractBasicClassifier		basicClassifier;

	/**
	 * Marks the instance as a meta classifier with no feature table until a sub classifier is
	 * attached and copies its properties.
	 */
	protected AbstractMetaClassifier() 
	{
		super();
		properties.setProperty("MetaClassifier", "true");
		properties.setProperty("FeatureTableModel", "false");
		setType();
	}
	public AbstractMetaClassifier(AbstractClassifier sClassifier) 
	{
		super();
	}
	public void resetModel() 
	{
		// With no sub classifier there is no model to act on; resetModel and getPrediction throw a
		// plain KeaException, the other guarded methods throw the subclass that carries the
		// message "classifier not set".
		if (subClassifier == null)
			throw new KeaException();
		subClassifier.resetModel();
	}
	public void increment(Rating rating)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		subClassifier.increment(rating);
	}
	public void decrement(Rating rating)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		subClassifier.decrement(rating);
	}
	public CategoryStrengths getPrediction(Document document)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new KeaException();
		return subClassifier.getPrediction(document);
	}
	public CategoryStrengths getLOOPrediction(Document document)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();

		return subClassifier.getLOOPrediction(document);
	}
	public CategoryStrengths getRelativeLOOPrediction(Document originalDocument,
		Document relativeDocument)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		return subClassifier.getRelativeLOOPrediction(originalDocument, relativeDocument);
	}
	public CategoryStrengths getLOOPrediction(Rating rating)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		return subClassifier.getLOOPrediction(rating);
	}
	public CategoryStrengths absGetLOOPrediction(boolean positive, Document document,
		CategoryStrengths strengths)
		throws Extractor.Exception
	{
		return subClassifier.absGetLOOPrediction(positive, document, strengths);
	}
	/**
	 * Combines both levels, e.g. a sub named "NB" gives "NB." followed by this class's own long
	 * name; without a sub the prefix is "{no subclassifier}".
	 */
	public String getLongName()
	{
		return (subClassifier==null ? "{no subclassifier}" :
			subClassifier.getLongName()) + "." + super.getLongName();
	}
	public void update()
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		subClassifier.update();
	}
	public boolean isUptodate()
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		return subClassifier.isUptodate();
	}
	public Classifier getClassifier()
	{
		return subClassifier;
	}
	/**
	 * Later calls see the new sub classifier only after this runs; it rejects null before touching
	 * any field.
	 */
	public void setClassifier(Classifier	scl)
	{
		if (scl == null)
			throw new NullPointerException();
		subClassifier = (AbstractClassifier)scl;
		// Cleared first so that swapping a basic sub for a non-basic one leaves no stale reference
		// to the old one in basicClassifier.
		basicClassifier = null;
		if (scl instanceof AbstractBasicClassifier)
			basicClassifier = (AbstractBasicClassifier)scl;
		properties.setProperty("MetaClassifier", "true");
		// FeatureTableModel and Compactible are written here as "true" or "false" to match the sub
		// classifier, and this happens before setType is called.
		if (subClassifier.hasProperty("FeatureTableModel"))
			properties.setProperty("FeatureTableModel", "true");
		else
			properties.setProperty("FeatureTableModel", "false");
		if (subClassifier.hasProperty("Compactible"))
			properties.setProperty("Compactible", "true");
		else
			properties.setProperty("Compactible", "false");
		setType();

		// Categories already set on this classifier win and are pushed down; otherwise the sub's
		// categories, if any, are adopted through setCategories.
		if (categories != null)
			subClassifier.setCategories(categories);
		else
		{
			Categories	cat = subClassifier.getCategories();
			if (cat != null)
				setCategories(cat);
		}
	}
	/**
	 * Keeps the sub classifier on the same categories as this one whenever a sub is present.
	 */
	public void setCategories(Categories	mc)
	{
		super.setCategories(mc);
		if (subClassifier != null)
			subClassifier.setCategories(mc);
	}

	public boolean pruned()
	{
		return subClassifier.pruned();
	}

	public int getFeatureSize()
	{
		return subClassifier.getFeatureSize();
	}

	public void nullRatings()
	{
		subClassifier.nullRatings();
	}

    public float setThreshold(Category category, float threshold) 
    {
        return subClassifier.setThreshold(category, threshold);
    }


	public FeatureTableModel getFeatureTableModel()
	{
		return subClassifier.getFeatureTableModel();
	}

	public CategoryFeatureTableModel getCategoryFeatureTableModel()
	{
		return subClassifier.getCategoryFeatureTableModel();
	}

	public CatDocTableModel[] getCategoryDocumentFeatureTableModel()
	{
		return subClassifier.getCategoryDocumentFeatureTableModel();
	}

    /**
     * A negative own progress falls back to the sub classifier's progress, e.g. own -1 with a sub
     * at 40 returns 40; with no sub the negative value is returned.
     */
    public float getProgress() 
    {
        if ( progress < 0 )
			if (subClassifier != null)
				return subClassifier.getProgress();
        return progress;
    }
	public String toString()
	{
		StringBuffer	sb = new StringBuffer();
		toString(sb);
		return sb.toString();
	}
	/**
	 * A basic sub appends straight into the same buffer, any other sub is appended through its
	 * toString(); either way the output is framed by the start and end marker lines.
	 */
	public void toString(StringBuffer	sb)
	{
		sb.append("MetaClassifier:\n");
		if (subClassifier == null)
			sb.append("classifier null\n");
		else if (basicClassifier == null)
			sb.append(subClassifier.toString());
		else
			basicClassifier.toString(sb);
		sb.append("End MetaClassifier\n");
	}

	public Object deSerialize(VISerializeReader s)
	{
		return null;
	}
    /**
     * Only counts classifiers are compacted; the compacted result replaces subClassifier and this
     * wrapper is returned, and any other sub type raises a RuntimeException naming its class.
     */
    public Classifier compactClassifier()
    {
	if (subClassifier instanceof AbstractCountsClassifier)
	    subClassifier = (AbstractClassifier)((AbstractCountsClassifier)subClassifier).compactClassifier();
	else
	    throw new RuntimeException("Unable to compact a classifier of "+
				       "type:"+
				       subClassifier.getClass().getName());
	return this;
    }

	/**
	 * Enforces that a cached basic classifier implies a sub classifier and that a sub classifier
	 * and the properties are either both set or both missing, then checks the basic sub itself.
	 */
	public void integrity()
	{
		super.integrity();
		if (basicClassifier != null && subClassifier == null)
			throw new IntegrityException();
		if (subClassifier != null && properties == null)
			throw new IntegrityException();
		if (properties != null && subClassifier == null)
			throw new IntegrityException();

		if (basicClassifier != null)
			basicClassifier.integrity();
	}
	/**
	 * Runs the local checks first, then the basic sub's global check.
	 */
	public void globalIntegrity()
	{
		integrity();
		if (basicClassifier != null)
			basicClassifier.globalIntegrity();
	}
}
