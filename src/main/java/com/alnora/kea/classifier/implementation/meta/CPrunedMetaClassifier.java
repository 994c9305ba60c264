package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.Pruneable;
import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.util.KeaException;

/**
	Calibration meta classifier whose pruning is delegated to a Pruneable sub classifier.
*/

public class CPrunedMetaClassifier extends CalibrationMetaClassifier
	implements Pruneable
{
	/**
	 * The same object as the sub classifier, held as its Pruneable type.
	 */
	final Pruneable	pruneable;

	public CPrunedMetaClassifier(AbstractClassifier sCl) 
	{
		super();
		setClassifier(sCl);
		pruneable = (Pruneable)sCl;
	}

	/**
	 * The cast comes before setClassifier here, so a non-Pruneable argument fails with
	 * ClassCastException rather than KeaException.
	 */
	public CPrunedMetaClassifier(AbstractClassifier sCl, boolean probabilistic) 
	{
		super();
		this.probabilistic = probabilistic;
		pruneable = (Pruneable)sCl;
		setClassifier(sCl);
	}

	/**
	 * attachClassifier runs before the Pruneable check, so the sub classifier is already installed
	 * when the check throws.
	 */
	public void setClassifier(Classifier	scl)
	{
		attachClassifier(scl);
		if (!(scl instanceof Pruneable))
			throw new KeaException("classifier must be Pruneable");
		
		properties.setProperty("Pruneable", "true");
		setType();
	}

	public long getFeatureLimit() 
	{
		return pruneable.getFeatureLimit();
	}

	public void setFeatureLimit(int limit) 
	{
		pruneable.setFeatureLimit(limit);
	}

	public String pruneReport() 
	{
		return pruneable.pruneReport();
	}

	public void forcePruning() 
	{
		pruneable.forcePruning();
	}

	public boolean pruned() 
	{
		return pruneable.pruned();
	}
}
