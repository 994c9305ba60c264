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

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class contains various utilities
 * concerned with Rating objects.
 * <p/>
 * These utilities include (but are not limited
 * to) <code>multiToBinary()</code>, which changes a
 * multi-label ratings group into a binary
 * label ratings group, and <code>removeCategory()</code>
 * which removes a category.
 */
public class RatingsUtils {

	/**
	 * This method takes a Ratings object and returns a new one
	 * with the same group of documents but does "binary" splits
	 * on one chosen category.  This allows you to run binary
	 * algorithms (like SVM) on data-sets where the original
	 * ratings data had more categories than the category that
	 * you're interested in.
	 * <p/>
	 * A "binary" split means (in terms of probability) that
	 * the resulting ratings will be either "this category" or
	 * "everything but this category"; i.e., non(this category).
	 * <p/>
	 * Each new rating gives the first new category the strength
	 * the old rating had in the "split" category, and the second
	 * new category one minus that strength.
	 * <p/>
	 * As an example, given this ratings, where there are three
	 * categories A, B, and C, and four documents 1-4...
	 * <p/>
	 * <table border="1">
	 * <tr><td>d</td><td>A</td><td>B</td><td>C</td></tr>
	 * <tr><td>1</td><td>.3</td><td>.7</td><td>0</td></tr>
	 * <tr><td>2</td><td>0</td><td>.1</td><td>.9</td></tr>
	 * <tr><td>3</td><td>1</td><td>0</td><td>0</td></tr>
	 * <tr><td>4</td><td>0</td><td>.3</td><td>.7</td></tr>
	 * </table>
	 * <p/>
	 * ...this method would "split" category B into new
	 * categories X and Y, and return the following ratings:
	 * <p/>
	 * <table border="1">
	 * <tr><td>d</td><td>X</td><td>Y</td></tr>
	 * <tr><td>1</td><td>.7</td><td>.3</td></tr>
	 * <tr><td>2</td><td>.1</td><td>.9</td></tr>
	 * <tr><td>3</td><td>0</td><td>1</td></tr>
	 * <tr><td>4</td><td>.3</td><td>.7</td></tr>
	 * </table>
	 * <p/>
	 * This of course assumes that <code>cat</code> is set to "B",
	 * <code>pos</code> is "X", and <code>nonpos</code> is "Y".
	 * If category A has been passed instead of category B, it
	 * would result in...
	 * <p/>
	 * <table border="1">
	 * <tr><td>d</td><td>X</td><td>Y</td></tr>
	 * <tr><td>1</td><td>.3</td><td>.7</td></tr>
	 * <tr><td>2</td><td>0</td><td>1</td></tr>
	 * <tr><td>3</td><td>1</td><td>0</td></tr>
	 * <tr><td>4</td><td>0</td><td>1</td></tr>
	 * </table>
	 */
	public static Ratings multiToBinary(Ratings ratings,
			Category cat,
			String pos,
			String nonpos) {
		// All four arguments are checked before any work is done, so a null never gets partway
		// through the copy.
		if (ratings == null || cat == null || pos == null || nonpos == null)
			throw new NullPointerException("null parameter given.");
		if (!ratings.getCategories().contains(cat))
			throw new IllegalArgumentException("Category '" +
					cat.getName() +
					"' not in " +
					"ratings object.");

		// The output set is single-label and holds only the two new categories, whatever the input
		// set held.
		Categories cats = CategoryFactory.createCategories(false);
		Category posCat = cats.createCategory(pos);
		Category nonposCat = cats.createCategory(nonpos);
		// The set is frozen before the strengths factory is built on it, so the factory only ever
		// sees these two categories.
		cats.freezeCategories();

		CategoryStrengthsFactory scfact =
				CategoryFactory.createFactoryImmutable(cats,
						CategoryType.PROBABILITY);

        List<Rating> rats = new ArrayList<Rating>();
		for (Rating rating : (Iterable<Rating>) ratings) {
			Document doc = rating.getDocument();
			Date date = rating.getDate();

			// A rating with no strengths is kept with no strengths.
			if (rating.getCategoryStrengths() == null) {
				rats.add(RatingFactory.createRating(doc, date, null));
				continue;
			}

			// One factory serves every rating, so each rating's strengths are bracketed by start()
			// and finish().
			scfact.start();
			// The two outputs always sum to one, whatever the other categories held. For example,
			// A=.3, B=.7 split on B gives pos .7 and nonpos .3.
			float strength = rating.getCategoryStrengths().getStrength(cat);
			scfact.set(posCat, strength);
			scfact.set(nonposCat, 1f - strength);

			rats.add(RatingFactory.createRating(doc, date, scfact.finish()));
		}

		// The new ratings are collected first and then added in one go to a ratings object built
		// over the new categories.
		Ratings ret = RatingFactory.createRatings(cats);
		ret.addAll(rats);

		return (ret);
	}

	/**
	 * This method returns a ratings object, with the specified
	 * category COMPLETELY REMOVED from the ratings object; as
	 * opposed to "retagging" all documents that are strongly
	 * in the specified category as everything-else.
	 * <p/>
	 * If the given ratings object is probability based, then
	 * the new object will be too; and visa versa for weight.
	 * The remaining strengths of each rating are divided by their
	 * sum. If they sum to zero, the rating is kept without any
	 * category strengths.
	 */
	public static Ratings removeCategory(Ratings ratings, Category cat) {
		if (ratings == null || cat == null)
			throw new NullPointerException("null parameter given.");
		String catname = cat.getName();
		if (!ratings.getCategories().contains(cat))
			throw new IllegalArgumentException("Category '" +
					catname +
					"' not in " +
					"ratings object.");

		// The output keeps the input's multilabel setting, minus one category.
		Categories cats =
				CategoryFactory.createCategories(ratings.getCategories().isMultilabel());
		for (Categories.Iterator it = ratings.getCategories().iterator(); it.hasNext();) {
			Category current = it.nextCategory();
			// This is an identity check. Only names are copied, so the new categories belong to
			// the new set.
			if (current != cat)
				cats.createCategory(current.getName());
		}
		cats.freezeCategories();

		CategoryType ctype;
		// Multilabel ratings carry weights and single-label ones carry probabilities.
		if (ratings.isMultilabel())
			ctype = CategoryType.WEIGHT;
		else
			ctype = CategoryType.PROBABILITY;

		CategoryStrengthsFactory scfact =
				CategoryFactory.createFactoryImmutable(cats,
						ctype);

		List<Rating> rats = new ArrayList<Rating>();
		for (Rating rating : (Iterable<Rating>) ratings) {
			Document doc = rating.getDocument();
			Date date = rating.getDate();
			ImmutableCategoryStrengths isc = rating.getCategoryStrengths();
			CategoryStrengths newsc = null;
			// A rating with no strengths is kept with no strengths.
			if (isc != null) {
				float sum = 0f;
				CategoryLoop cl = isc.getLoop();
				while (cl.next()) {
					String currname = cl.getCategory().getName();
					// Matching is by name, since the strengths refer to categories of the input
					// set.
					if (currname.equals(catname))
						continue;
					sum += cl.getStrength();
				}
				cl.close();

				// When nothing is left, the rating keeps null strengths instead of dividing by
				// zero. Weights are divided by the sum too, so here even multilabel output sums to
				// one. For example, .1 and .3 become .25 and .75.
				if (sum != 0f) {
					scfact.start();
					cl = isc.getLoop();
					while (cl.next()) {
						Category currcat = cl.getCategory();
						String currname = currcat.getName();
						if (currname.equals(catname))
							continue;
						float newstrength = cl.getStrength() / sum;

						// The category is looked up by name in the new set because currcat belongs
						// to the input set.
						scfact.set(cats.getCategory(currcat.getName()), newstrength);
					}
					cl.close();
					newsc = scfact.finish();
				}
			}

			rats.add(RatingFactory.createRating(doc, date, newsc));
		}

		Ratings ret = RatingFactory.createRatings(cats);
		ret.addAll(rats);

		return (ret);
	}

	/**
	 * This method returns the number of documents that are at least
	 * somewhat in the specified category.
	 */
	public static int documentsForCategory(Ratings ratings, Category category) {
		if (ratings == null || category == null)
			throw new NullPointerException("null parameter given.");
		if (!ratings.getCategories().contains(category))
			throw new IllegalArgumentException("Category '" +
					category.getName() +
					"' not in " +
					"ratings object.");


		int ret = 0;

		// Iterate over all of the documents
		Map docmap = ratings.getDocumentMap();
		// The loop walks documents, not ratings, so a document with several ratings is counted at
		// most once.
		for (Iterator it = ratings.documentListIterator(); it.hasNext();) {
			Document doc = (Document) it.next();
			boolean in = false;

			// Iterate over each of the ratings for this particular
			// document, checking to see if any have a strength for
			// the specified category.
			for (Rating rat : (List<Rating>) docmap.get(doc)) {
				ImmutableCategoryStrengths isc = rat.getCategoryStrengths();
				if (isc != null) {
					// Only a strength above zero counts. Zero or null strengths leave the document
					// out.
					if (isc.getStrength(category) > 0)
						in = true;
				}
			}

			if (in)
				ret++;
		}

		return (ret);
	}
}
