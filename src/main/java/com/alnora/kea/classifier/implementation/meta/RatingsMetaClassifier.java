package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.rating.Ratings;

/**
 * A meta classifier that keeps the ratings it was trained with, so it can give leave-one-out
 * predictions by document even when the sub classifier keeps no ratings of its own.
 */
public abstract class RatingsMetaClassifier extends AbstractMetaClassifier {

	/** The ratings the sub classifier was incremented with; empty after setCategories or reset. */
	protected Ratings ratings;

	public RatingsMetaClassifier(AbstractClassifier sClassifier) {
		super(sClassifier);
		subClassifier = sClassifier;
	}

	public void setCategories(Categories mc) {
		super.setCategories(mc);
		ratings = RatingFactory.createRatings(mc);
	}

	public void resetModel() {
		super.resetModel();
		ratings = RatingFactory.createRatings(categories);
	}

	/**
	 * The rating is kept only once the sub classifier has taken it.
	 */
	public void increment(Rating rating)
		throws Extractor.Exception
	{
		super.increment(rating);
		ratings.add(rating);
	}

	public void decrement(Rating rating)
		throws Extractor.Exception
	{
		super.decrement(rating);
		ratings.remove(rating);
	}

	/**
	 * The sub classifier's prediction with the summed strengths of the document's ratings left
	 * out; a document without ratings gets the plain prediction.
	 */
	public CategoryStrengths getLOOPrediction(Document document)
		throws Extractor.Exception
	{
		if (subClassifier == null)
			throw new AbstractMetaClassifierException();
		final CategoryStrengths sum = ratings.getSum(document);
		if (sum == null)
			return subClassifier.getPrediction(document);
		return subClassifier.absGetLOOPrediction(true, document, sum);
	}
}
