/*
 * Builds a new Ratings object whose category set is the old one plus one extra named category,
 * then copies every rating across to it. transform checks its inputs, rebuilds the category names
 * in the old order with the same multilabel flag, appends the new name and freezes the set. It
 * then makes one immutable strengths factory, of WEIGHT type for multilabel sets and PROBABILITY
 * otherwise, and hands it to transformRating for each rating. The name must be set, through the
 * constructor or setCatName, before transform is called.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.util.TextCoreException;

/**
 * A RatingTransformer to add one category onto an existing Ratings
 * object.
 */
public class AddCategoryTransformer implements RatingsTransformer {
    /**
     * Name of the category to add; transform throws a TextCoreException while it is still null.
     */
    private String catName = null;
    public AddCategoryTransformer() {}
    public AddCategoryTransformer(String catName) {
        this.catName = catName;
    }
    public void setCatName(String catName) {
        this.catName = catName;
    }
    public String getCatName() {
        return this.catName;
    }
    @SuppressWarnings("unchecked")
    public  Ratings transform(Ratings ratings) {
        if (ratings == null)
            throw new TextCoreException("No ratings object given.");
        if (catName == null)
            throw new TextCoreException("No new category name set.");
        Categories categories = ratings.getCategories();
        // Rejects a name the old set already holds, so the new set never has two categories with
        // one name.
        if (categories.getCategory(catName) != null)
            throw new TextCoreException("Category name already exits.");
        Categories newCategories = CategoryFactory.createCategories(categories.isMultilabel());
        // Old names are copied first and in iteration order, so the added category always comes
        // last in the new set.
        Categories.Iterator catIterator = categories.iterator();
        while (catIterator.hasNext()) {
            newCategories.createCategory(catIterator.nextCategory().getName());
        }
        newCategories.createCategory(catName);
        // The set is frozen before any Ratings object or strengths factory is built on it.
        newCategories.freezeCategories();

        Ratings newRatings = RatingFactory.createRatings(newCategories);

        // The new set keeps the old multilabel flag, so the strength type follows the old ratings:
        // WEIGHT for multilabel, PROBABILITY for single-label.
        CategoryType type = newCategories.isMultilabel() ? CategoryType.WEIGHT : CategoryType.PROBABILITY;
        CategoryStrengthsFactory csf = CategoryFactory.createFactoryImmutable(newCategories, type);
        // The cast is unchecked because Ratings is iterated as a raw type; hence the annotation on
        // the method.
        for (Rating rating : (Iterable<Rating>) ratings) {
            newRatings.add(transformRating(rating, csf, newCategories));
        }
        return newRatings;
    }

    /**
     * Copies a rating, mapping its strengths onto the matching categories
     * of the new category set.
     * @param r the rating to copy
     * @param csf the factory building the new strengths
     * @param categories the new category set
     * @return  a 
     * <code>Rating</code>
     */
    private Rating transformRating(Rating r, CategoryStrengthsFactory csf, Categories categories) {
        // The categories argument is not checked here; a null one would fail at the first
        // getCategory call.
        if (r == null || csf == null) {
            throw new NullPointerException("null parameter given.");
        }

        ImmutableCategoryStrengths oldStrengths = r.getCategoryStrengths();
        CategoryStrengths strengths = null;
        // A rating without strengths is copied with null strengths. For the others, the factory is
        // started once per rating, fed each old value, then finished, so one shared factory serves
        // every rating in turn.
        if (oldStrengths != null) {
            csf.start();
            CategoryLoop acl = oldStrengths.getLoop();
            while (acl.next()) {
                // Strengths are matched by name because the old Category objects belong to the old
                // set; every old name exists in the new set, and the added category is never set
                // here.
                Category c = categories.getCategory(acl.getCategory().getName());
                float strength = acl.getStrength();
                csf.set(c, strength);
            }
            acl.close();
            strengths = csf.finish();
        }
        // Document and date are carried over unchanged; only the strengths object is rebuilt.
        return RatingFactory.createRating(r.getDocument(), r.getDate(), strengths);
    }
}
