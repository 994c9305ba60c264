/*
 * Base for classifiers that keep a running Count of label totals and predict through a subclass's
 * predict method. Construction stores the categories through AbstractClassifier.setCategories,
 * builds an empty Count, sets MetaClassifier and LOO to false and recomputes the type. Training
 * runs from increment or decrement, for a Rating or for a document with strengths, through the
 * shared mTotalCounts and mAge bookkeeping. It then reaches applyIncrement or applyDecrement,
 * whose defaults throw unless a subclass overrides them. Predictions are frozen before they are
 * returned, and leave-one-out prediction is offered only for a Rating.
 */
package com.alnora.kea.classifier.implementation;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.Classifier.CategoriesException;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.util.PropertyFactory;
import com.alnora.util.integrity.IntegrityException;

public abstract class AbstractBaseClassifier extends AbstractClassifier
{
    public static final long serialVersionUID = -167171679936452056L;

    /** Number of increments and decrements applied to this classifier. */
    public int mAge = 0;

    /** Totals of occured labels. */
    public Count mTotalCounts;

    static
    {
        PropertyFactory.getProtected().getProperty("expired");
    }

    /**
     * categories must be non-null and frozen. The superclass constructor has already set
     * MultiLabel to true, so setCategories accepts any set with at least one category.
     * setCategories must run before createCount so the Count is built over the set actually
     * stored. createCount is overridable, so a subclass override runs before that subclass's own
     * fields are initialized.
     */
    public AbstractBaseClassifier(final Categories categories)
    {
        super();

        setCategories(categories);

        mTotalCounts = createCount(this.categories);

        properties.setProperty("MetaClassifier", "false");
        properties.setProperty("LOO", "false");

        // MultiLabel still holds the "true" set by the superclass constructor, so multiLabel
        // becomes true; reading it from the property keeps integrity(), which compares the two,
        // satisfied.
        multiLabel = hasProperty("MultiLabel");
        // Returns still holds the superclass default "Strengths" at this point, so type becomes
        // STRENGTH.
        setType();
    }

    /**
     * Replaces the totals with an empty Count over the current categories; mAge is left as it is.
     */
    public void resetModel()
    {
        mTotalCounts = createCount(categories);
    }

    /**
     * MetaClassifier is false and this class holds no inner classifier, so both accessors throw.
     */
    public void setClassifier(Classifier c)
    {
        throw new UnsupportedOperationException();
    }

    public Classifier getClassifier()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Checks that categories are set and the document is non-null before calling the subclass's
     * predict, then freezes the result so callers cannot alter it.
     */
    public CategoryStrengths getPrediction(Document document)
            throws Extractor.Exception
    {
        if (categories == null)
        {
            throw new CategoriesException();
        }

        if (document == null)
        {
            throw new NullPointerException();
        }

        final CategoryStrengths cs = predict(document);
        cs.freeze();
        return cs;
    }

    /**
     * Leave-one-out needs the strengths a Rating carries to know what to leave out, so the
     * Document-only forms throw.
     */
    public CategoryStrengths getLOOPrediction(Document document)
            throws Extractor.Exception
    {
        throw new UnsupportedOperationException();
    }

    public CategoryStrengths getRelativeLOOPrediction(Document document,
            Document document2) throws Extractor.Exception
    {
        throw new UnsupportedOperationException();
    }

    /**
     * A rating without strengths has nothing to leave out, so a plain predict is used; otherwise
     * absGetLOOPrediction is called with positive set to true. Either result is frozen and must
     * have this classifier's type, or a KeaException reports both types.
     */
    public CategoryStrengths getLOOPrediction(Rating rating)
            throws Extractor.Exception
    {
        final Document document = rating.getDocument();
        final CategoryStrengths hints = rating.getCategoryStrengths();
        CategoryStrengths res;

        if (hints == null)
        {
            res = predict(document);
        }
        else
        {
            res = absGetLOOPrediction(true, document, hints);
        }
        res.freeze();
        if (res.getType() != type)
        {
            throw new KeaException("incorrect prediction type returned:"
                    + res.getType() + ":" + type);
        }
        return res;
    }

    /**
     * Counts are created through these overridable factories so subclasses can supply their own
     * Count; the constructor and resetModel use the Categories form.
     */
    public Count createCount(Count template)
    {
        return new Count(template);
    }

    public Count createCount(CategoryStrengths template)
    {
        return new Count(template);
    }

    public Count createCount(Categories categories)
    {
        return new Count(categories);
    }

    protected abstract CategoryStrengths predict(Document document)
            throws Extractor.Exception;

    /**
     * Says whether this model is up to date or not.
     */
    public boolean isUptodate()
    {
        return true;
    }

    /**
     * See {@link Classifier#increment(Rating rating)} for details.
     */
    public void increment(Rating rating) throws Extractor.Exception
    {
        // A null rating throws, whereas null strengths are silently ignored by the two-argument
        // form.
        if (rating == null)
        {
            throw new NullPointerException();
        }
        final CategoryStrengths cs = rating.getCategoryStrengths();
        increment(rating.getDocument(), cs);
    }

    /**
     * See {@link Classifier#increment(Document, CategoryStrengths)} for
     * details.
     */
    public void increment(Document document, CategoryStrengths cs)
            throws Extractor.Exception

    {
        // Strengths that are null carry no labels, so nothing changes, not even mAge.
        if (cs == null)
        {
            return;
        }

        final Categories incomingCategories = cs.getCategories();

        // The identity test is the fast path. An equal but distinct Categories is adopted, so
        // later calls passing that instance take the identity path. A set that is not equal raises
        // a Rating.Exception, which increment(Ratings) collects per rating.
        if (incomingCategories != this.categories)
        {
            if (!incomingCategories.equals(this.categories))
            {
                throw new Rating.Exception("1. Inconsistent categories."
                        + '\n' + this.categories + '\n' + incomingCategories);
            }
            this.categories = incomingCategories;
        }
/*
 * keep a record of the total number of label occurences in the
 * training
 */

        mTotalCounts.increment(cs);

        /*
         * The number of increments is limited to 4194304 (2^22)
         */

        mAge++;
        // The limit is 1 << 22 = 4194304, so the call that brings mAge to 4194305 throws; mAge < 0
        // catches int wrap-around.
        if (mAge < 0 || mAge > (1 << 22))
        {
            throw new KeaException("more than 4194304 increments.");
        }

        // The subclass's model update runs last, after the totals and the age are recorded.
        applyIncrement(document, cs);
    }

    /**
     * See {@link Classifier#decrement(Rating rating)} for details.
     */
    public void decrement(Rating rating) throws Extractor.Exception
    {
        if (rating == null)
        {
            throw new NullPointerException();
        }
        final CategoryStrengths cs = rating.getCategoryStrengths();

        decrement(rating.getDocument(), cs);
    }

    /**
     * See {@link Classifier#decrement(Document, CategoryStrengths)} for
     * details.
     */
    public void decrement(Document d, CategoryStrengths cs)
            throws Extractor.Exception
    {
        // As in increment, null strengths are a no-op; here the strengths' categories are not
        // compared with this classifier's.
        if (cs == null)
        {
            return;
        }

/*
 * keep a record of the total number of label occurences in the
 * training
 */

        mTotalCounts.decrement(cs);

        // A decrement also advances mAge, since the age counts both kinds of update; only int
        // wrap-around is checked here.
        mAge++;
        if (mAge < 0)
        {
            throw new KeaException("more than 2^63 increments.");
        }

        applyDecrement(d, cs);
    }

    /**
     * See {@link Classifier#update()} for details.
     */
    public void update() throws Extractor.Exception
    {
        // There is no deferred training to apply, so update only requires that categories are set;
        // isUptodate correspondingly returns true.
        if (categories == null)
        {
            throw new CategoriesException();
        }

        /*
         * Nothing to do here
         */
    }

    /**
     * Default for classifiers that do not learn incrementally. Subclasses that do must override
     * both methods, which are reached only after the bookkeeping in increment and decrement.
     */
    protected void applyIncrement(Document document, CategoryStrengths cs)
            throws Extractor.Exception
    {
        throw new UnsupportedOperationException();
    }

    protected void applyDecrement(Document document, CategoryStrengths cs)
            throws Extractor.Exception
    {
        throw new UnsupportedOperationException();
    }


    /**
     * @see Classifier#setThreshold(Category, float)
     */
    public float setThreshold(Category category, float threshold)
    {
        throw new UnsupportedOperationException();
    }

    public void nullRatings()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Adds to the superclass checks on category count and multiLabel. The totals must exist once
     * any update has happened, mAge must be non-negative and categories must be set.
     */
    public void integrity()
    {
        super.integrity();
        if (mAge > 0)
        {
            if (mTotalCounts == null)
            {
                throw new IntegrityException();
            }
        }
        if (mAge < 0)
        {
            throw new IntegrityException();
        }

        if (categories == null)
        {
            throw new IntegrityException();
        }
    }

    /**
     * Runs only integrity(), so the property-value table checked by
     * AbstractClassifier.globalIntegrity is not applied here.
     */
    public void globalIntegrity()
    {
        integrity();
    }

    /**
     * Appends the properties, then the category set, then the totals, each under a heading line.
     */
    protected void appendDetails(StringBuffer r)
    {
        r.append("Properties\n").append(getProperties().toString())
                .append("\n");
        r.append("Categories set:\n") //
                .append(categories).append("\n");
        r.append("Total Counts:\n").append(mTotalCounts);
    }

    /**
     * Throws IntegrityException at the first category in cs that this classifier's set does not
     * contain; empty strengths pass.
     */
    protected void checkCategories(CategoryStrengths cs)
    {
        CategoryLoop i = cs.getLoop();
        try
        {
            while (i.next())
            {
                final Category c = i.getCategory();
                if (!categories.contains(c))
                {
                    throw new IntegrityException("Incorrect category found:" + c
                            + "\not in:\n" + categories);
                }
            }
        }
        finally
        {
            // forceClose() because a throw leaves the loop unfinished, and close() would then throw.
            i.forceClose();
        }
    }

    /**
     * The superclass compares properties, categories, name and multiLabel. Equal totals then
     * suffice only with the same age: one increment followed by a matching decrement has age 2,
     * while an untrained copy has age 0.
     */
    public boolean equals(Object other)
    {
        if (!super.equals(other))
        {
            return false;
        }
        if (!(other instanceof AbstractBaseClassifier))
        {
            return false;
        }

        final AbstractBaseClassifier that = (AbstractBaseClassifier) other;

        return mTotalCounts.equals(that.mTotalCounts) && mAge == that.mAge;
    }
}
