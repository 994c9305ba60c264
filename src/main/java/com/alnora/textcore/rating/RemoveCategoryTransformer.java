package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.util.TextCoreException;

import java.util.Date;
import java.util.Iterator;

/**
 * This is the transformer that removes a category from a set of ratings.
 * For multilabel ratings the strengths of the remaining categories are copied
 * unchanged; otherwise they are divided by their sum so that they stay
 * normalized.
 */
public class RemoveCategoryTransformer
	implements RatingsTransformer {
	// Name of the category to remove
	private String catName;

	/**
	 * Just the empty constructor
	 */
	public RemoveCategoryTransformer() {
		// catName stays null until set, and transform() refuses to run without it.
		catName = null;
	}

	/**
	 * Constructor that takes a name for the category to remove
	 */
	public RemoveCategoryTransformer(String name) {
		catName = name;
	}

	/**
	 * Sets the name of the category to remove
	 */
	public void setCatName(String name) {
		catName = name;
	}

	/**
	 * Is called to remove the chosen category. In the probability case, the
	 * remaining strengths of each rating are rescaled so that they sum to one;
	 * a rating whose remaining strengths sum to zero is kept without any
	 * category strengths.
	 * <p/>
	 * For instance, in the following ratings object:
	 * <p/>
	 * <table border="1"> <tr><td>d</td><td>A</td><td>B</td><td>C</td></tr>
	 * <tr><td>1</td><td>.3</td><td>.7</td><td>0</td></tr> <tr><td>2</td><td>0</td><td>.1</td><td>.9</td></tr>
	 * <tr><td>3</td><td>1</td><td>0</td><td>0</td></tr> <tr><td>4</td><td>0</td><td>.3</td><td>.7</td></tr> </table>
	 * <p/>
	 * Removing category C would result in the following object:
	 * <p/>
	 * <table border="1"> <tr><td>d</td><td>A</td><td>B</td></tr>
	 * <tr><td>1</td><td>.3</td><td>.7</td></tr> <tr><td>2</td><td>0</td><td>1</td></tr>
	 * <tr><td>3</td><td>1</td><td>0</td></tr> <tr><td>4</td><td>0</td><td>1</td></tr> </table>
	 */
	public Ratings transform(Ratings inputRatings) {
		// checks...
		if (inputRatings == null)
			throw new TextCoreException("No ratings object given.");
		// The name must be given through the constructor or setCatName() before transform().
		if (catName == null)
			throw new TextCoreException("No remove category name set.");

		// Check to make sure that there is a category with this
		// name
		Categories inCats = inputRatings.getCategories();
		Category removeCat = inCats.getCategory(catName);
		// An unknown name raises TextCoreException, unlike the IllegalArgumentException in
		// RatingsUtils.
		if (removeCat == null)
			throw new TextCoreException("Remove category name does not exist.");

		boolean isMulti = inCats.isMultilabel();
		Categories outCats = CategoryFactory.createCategories(isMulti);

		for (Categories.Iterator it = inCats.iterator(); it.hasNext();) {
			Category c = it.nextCategory();
			// An identity check is enough because removeCat was taken from inCats.
			if (c == removeCat)
				continue;

			outCats.createCategory(c.getName());
		}

		// The set is frozen before the ratings and factory are built on it.
		outCats.freezeCategories();

		// Create the new ratings and the new category strengths factory...
		Ratings outRatings = RatingFactory.createRatings(outCats);

		CategoryType ctype;
		if (isMulti)
			ctype = CategoryType.WEIGHT;
		else
			ctype = CategoryType.PROBABILITY;
		// One factory is shared by every rating; each helper brackets its use with start() and
		// finish().
		CategoryStrengthsFactory scfact = CategoryFactory.createFactoryImmutable(outCats, ctype);


		// Now, loop through the input ratings and copy them to
		// the output ratings....
		for (Iterator it = inputRatings.iterator(); it.hasNext();) {
			Rating inputRating = (Rating) it.next();

			Rating outputRating = null;

			// Branch off to remove with the correct kind of
			// category...
			if (isMulti)
				outputRating =
					removeCategoryMultilabel(inputRating, scfact, outCats);
			else
				outputRating =
					removeCategoryProbability(inputRating, scfact, outCats);

			outRatings.add(outputRating);
		}

		return outRatings;
	}

	/**
	 * This copies the weights of every category but the removed one unchanged. Null strengths stay
	 * null.
	 */
	private Rating removeCategoryMultilabel(Rating inputRating,
			CategoryStrengthsFactory scfact,
			Categories outCats) {
		// Checks
		if (inputRating == null || scfact == null)
			throw new NullPointerException("null parameter given.");

		Document doc = inputRating.getDocument();
		Date date = inputRating.getDate();

		ImmutableCategoryStrengths inputStr = inputRating.getCategoryStrengths();
		CategoryStrengths outputStr = null;

		if (inputStr == null)
			outputStr = null;
		else {
			scfact.start();
			CategoryLoop cl = inputStr.getLoop();
			while (cl.next()) {
				// copy all categories except the one
				// to be removed...
				String currName = cl.getCategory().getName();
				if (currName.equals(catName))
					continue;

				// The category is looked up by name because the loop yields categories of the
				// input set.
				Category cat = outCats.getCategory(currName);
				// The weights are not rescaled. For example, A .3, B .7, C .5 with C removed stays
				// A .3, B .7.
				scfact.set(cat, cl.getStrength());
			}
			cl.close();
			outputStr = scfact.finish();
		}

		return RatingFactory.createRating(doc, date, outputStr);
	}

	/**
	 * Like the multilabel case, but the remaining strengths are divided by their sum so they total
	 * one.
	 */
	private Rating removeCategoryProbability(Rating inputRating,
			CategoryStrengthsFactory scfact,
			Categories outCats) {
		// Checks
		if (inputRating == null || scfact == null)
			throw new NullPointerException("null parameter given.");

		Document doc = inputRating.getDocument();
		Date date = inputRating.getDate();

		ImmutableCategoryStrengths inputStr = inputRating.getCategoryStrengths();
		CategoryStrengths outputStr = null;

		// a) Find the sum of the values excluding the one being removed
		// b) For all categories excluding the one
		// b1) put the value in the output ratings, divided by the sum
		if (inputStr == null)
			outputStr = null;
		else {
			float sum = 0f;
			CategoryLoop cl = inputStr.getLoop();
			while (cl.next()) {
				String currName = cl.getCategory().getName();
				if (currName.equals(catName))
					continue;

				sum += cl.getStrength();
			}
			cl.close();

			// A zero sum gives null strengths instead of a division by zero, as when A is removed
			// from a rating holding only A=1.
			if (sum == 0f) {
				outputStr = null;
			} else {
				scfact.start();
				cl = inputStr.getLoop();
				while (cl.next()) {
					// copy all categories except the one
					// to be removed...  b)
					String currName = cl.getCategory().getName();
					if (currName.equals(catName))
						continue;

					Category cat = outCats.getCategory(currName);
					// For example, row 2 with C removed gives B = .1 / .1 = 1.
					scfact.set(cat, cl.getStrength() / sum);
				}
				cl.close();
				outputStr = scfact.finish();
			}
		}

		return RatingFactory.createRating(doc, date, outputStr);
	}

	public String getCatName() {
		return catName;
	}
}
