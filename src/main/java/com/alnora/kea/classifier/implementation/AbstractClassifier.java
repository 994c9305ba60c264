package com.alnora.kea.classifier.implementation;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.util.AbstractDefault;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Debug;
import com.alnora.util.PropertyFactory;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.util.Iterator;
import java.util.Properties;

/**
 * The skelton for creating a classifier that takes documents and predicts the
 * categories it fits into. Most of the function calls have default
 * implementations so that you can create a "read-only" classifier with very
 * little work. The sub-classes should define the actual prediction function.
 *
 * @see Classifier
 */

public abstract class AbstractClassifier extends AbstractDefault
        implements Classifier, Integrity {
    public static final long serialVersionUID = -6127512189513264279L;

    /**
     * FAST and HARD are read once, when the class loads; changing the properties later has no
     * effect on them.
     */
    public static final boolean FAST = PropertyFactory.getPublic().getBoolean(
            "com.alnora.classifier.fast");

    public static final String PROP_HARD = "com.alnora.kea.classifier.extractHard";

    public static final boolean HARD = PropertyFactory.getPublic().getBoolean(
            PROP_HARD);

    /**
     * The properties describing this classifier, such as MultiLabel,
     * Incremental, LOO and Returns.
     */
    protected Properties properties = new Properties();

    /**
     * The labels handled by this classifier. Each category in this set must
     * represent a label.
     */
    protected Categories categories = null;

    /*
     * The factory used to create the CategoryStrengths objects.
     */
    protected CategoryStrengthsFactory strengthsFactory = null;

    public boolean mDebug = false;

    protected String name = null;

    private String description;

    /**
     * if true then more than one label per document can be handled.
     */
    protected boolean multiLabel;

    /**
     * The progress estimate. Set by operations which take time.
     *
     * @see #getProgress
     * @see #setProgress
     */
    protected float progress = 100;

    /** The number of categories this classifier was last set with */
    protected int categoryCount;

    protected CategoryType type; // set by setType


    /**
     * Creates a classifier with the default properties.
     */
    protected AbstractClassifier() {
        // Defaults for every classifier; subclass constructors override properties and then call
        // setType again so type follows.
        properties.setProperty("MultiLabel", "true");
        multiLabel = true;
        properties.setProperty("MultiRater", "true");
        properties.setProperty("Weights", "true");
        properties.setProperty("LOO", "true");
        properties.setProperty("Incremental", "true");
        properties.setProperty("Uptodate", "true");
        properties.setProperty("Returns", "Strengths");
        properties.setProperty("FeatureTableModel", "false");
        properties.setProperty("Compactible", "false");

        setType();
    }

    /**
     * the value of the Boolean property. False if it does not exist and is
     * therefore assumed.
     */
    public boolean hasProperty(String key) {
        // Only the exact string "true" counts; an absent property, "TRUE" or any other value gives
        // false.
        return properties.getProperty(key, "false").equals("true");
    }

    /**
     * Calculates the CategoryType of this classifier based on the values of the
     * properties
     *
     * @see #getType
     */
    public void setType() {
        // The fallback "false" matches none of the branches, so a missing Returns property ends in
        // a KeaException.
        final String type = properties.getProperty("Returns", "false");
        if (type.equals("Weights")) {
            this.type = CategoryType.WEIGHT;
        } else if (type.equals("Selections")) {
            this.type = CategoryType.SELECTIONS;
        } else if (type.equals("Strengths")) {
            this.type = CategoryType.STRENGTH;
        } else if (type.equals("Probabilities")) {
            this.type = CategoryType.PROBABILITY;
        } else if (type.equals("SubProbabilities")) {
            this.type = CategoryType.SUBPROBABILITY;
        } else if (type.equals("Selector")) {
            this.type = CategoryType.SELECTOR;
        } else {
            throw new KeaException();
        }
    }

    public CategoryType getType() {
        if (type == null) {
            setType();
        }
        return type;
    }

    /**
     * Sets the categories handled by this classifier. They must be frozen.
     */
    public void setCategories(Categories categories) {
        // The MultiLabel and Returns properties are read during this call, so they must be set
        // before it. Multi-label needs at least 1 category, single-label at least 2.
        if (categories == null) {
            throw new NullPointerException();
        }
        if (!categories.isFrozen()) {
            throw new KeaException("categories not frozen:" + categories);
        }
        this.categoryCount = categories.size();
        if (hasProperty("MultiLabel")) {
            if (this.categoryCount < 1) {
                throw new KeaException("category size for multi-label must be "
                        + "at least 1:" + this.categoryCount);
            }
        } else {
            if (this.categoryCount < 2) {
                throw new KeaException("category size for single label must "
                        + "be at least 2:" + this.categoryCount);
            }
        }
        this.categories = categories;

        // The factory is fixed to these categories and the current type; changing Returns
        // afterwards does not update it until setCategories runs again.
        this.strengthsFactory = CategoryFactory.createFactoryImmutableDense(
                this.categories, getType());
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * See {@link Classifier#getName()} for details.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the class name of this classifier without its package
     */
    public String getLongName() {
        return getShortName(getClass());
    }

    /**
     * A static method that can be used to get a short name for a class.
     * Withought having access to the object itself. NB: This just returns the
     * class name less the packace qualification.
     */
    public static String getShortName(Class c) {
        String classname = c.getName();
        // lastIndexOf gives -1 when there is no dot, so the whole name is kept. For example
        // "a.b.C" gives "C", and a nested class keeps its "$", as in "Outer$Inner".
        return classname.substring(classname.lastIndexOf(".") + 1);
    }

    /*
     * Set the description of the classifier. A description will be a single
     * or few paragraphs.
     */
    public void setDescription(String s) {
        description = s;
    }

    /**
     * See {@link Classifier#getDescription()} for details.
     */
    public String getDescription() {
        return description;
    }

    /**
     * See {@link Classifier#getCategories()} for details.
     */
    public Categories getCategories() {
        return categories;
    }

    /**
     * See {@link Classifier#getProperties()} for details.
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * See {@link Classifier#pruned()} for details.
     */
    public boolean pruned() {
        return false;
    }

    /**
     * See {@link Classifier#increment(Ratings)} for details.
     */
    public void increment(Ratings ratings) throws Extractor.Exception {
        if (ratings == null) {
            throw new NullPointerException("Ratings object is null.");
        }
        // Every rating is tried even when some fail; failure messages are gathered and reported
        // together after the loop.
        final int total = ratings.size();
        int done = 0;
        setProgress(0);

        final StringBuffer docs = new StringBuffer();
        final StringBuffer ratingErrors = new StringBuffer();
        for (Iterator i = ratings.iterator(); i.hasNext(); ) {
            try {
                increment((Rating) i.next());
            } catch (Rating.Exception e) {
                ratingErrors.append(e.getMessage()).append('\n');
            } catch (Extractor.Exception e) {
                docs.append(e.getMessage()).append('\n');
            }
            // Pre-increment makes the last rating report 100; for example, the 3rd of 4 ratings
            // gives 75. An empty set never enters the loop, so there is no division by zero.
            setProgress((100f * ++done) / total);
        }
        setProgress(100);
        // When both kinds of failure occur, only the rating errors are thrown.
        if (ratingErrors.length() > 0) {
            Debug.println(ratingErrors.toString());
            throw new Rating.Exception(ratingErrors.toString());
        }
        if (docs.length() > 0) {
            Debug.println(docs.toString());
            throw new Extractor.Exception(docs.toString());
        }
    }

    /**
     * Set the progress indicator, a percentage between 0 and 100.
     *
     * @see #increment(Ratings)
     * @see #getProgress
     */
    protected void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Get the progress indicator on training, classification or construction.
     * Values are percentage increments between 0 and 100 if 100% is reached
     * then progress stays there until the next operation.
     *
     * @see #increment(Ratings)
     * @see #setProgress
     */
    public float getProgress() {
        return progress;
    }

    /**
     * See {@link Classifier#getLOOPrediction(Rating,Category)} for details.
     */
    public float getLOOPrediction(Rating rating, Category category)
            throws Extractor.Exception {
        // Computes the whole LOO prediction and then picks out a single category's strength.
        return getLOOPrediction(rating).getStrength(category);
    }

    /**
     * See {@link Classifier#getLOOPrediction(Document,Category)} for details.
     */
    public float getLOOPrediction(Document document, Category category)
            throws Extractor.Exception {
        return getLOOPrediction(document).getStrength(category);
    }

    public abstract CategoryStrengths absGetLOOPrediction(boolean positive,
                                                          Document document,
                                                          CategoryStrengths strengths)
            throws Extractor.Exception;

    /**
     * See {@link Classifier#getPrediction(Document,Category)} for details.
     */
    public float getPrediction(Document document, Category category)
            throws Extractor.Exception {
        return getPrediction(document).getStrength(category);
    }

    public abstract void nullRatings();

    /** Method for integrity check. */
    public void integrity() {

        // categoryCount must equal the size of the current set; this is skipped while no
        // categories are set.
        if (categories != null) {
            if (categoryCount != categories.size()) {
                throw new IntegrityException();
            }
        }

        // Subclasses that change the MultiLabel property must update the multiLabel field to
        // match.
        if (multiLabel != hasProperty("MultiLabel")) {
            throw new IntegrityException(multiLabel + ":"
                    + hasProperty("MultiLabel"));
        }
    }

    /**
     * Each row gives a property name followed by its allowed values; "null" stands for an absent
     * property.
     */
    private static String VALID_VALUES[][] = {
            {"Incremental", "true", "false", "null"},
            {"MetaClassifier", "true", "false", "null"},
            {"Weights", "true", "false", "null"},
            {"LOO", "true", "false", "null"},
            {"MultiRater", "true", "false", "null"},
            {"MultiLabel", "true", "false", "null"},
            {"Returns", "Weights", "Selections", "Strengths",
             "Probabilities", "SubProbabilities", "Selector"}
    };

    public void globalIntegrity() {
        integrity();

        final Properties p = getProperties();
        // The labelled continue moves on to the next property as soon as a value matches; falling
        // out of the inner loop means no value matched.
        propertyLoop:
        for (int i = 0; i < VALID_VALUES.length; ++i) {
            String v = p.getProperty(VALID_VALUES[i][0]);
            if (v == null) {
                v = "null";
            }
            for (int j = 1; j < VALID_VALUES[i].length; ++j) {
                if (v.equals(VALID_VALUES[i][j])) {
                    continue propertyLoop;
                }
            }
            throw new IntegrityException(
                    "property:" + VALID_VALUES[i][0] + " returned value:" + v
                            + " whichis not valid");
        }
        if (categories != null) {
            for (Categories.Iterator ii = categories.iterator(); ii.hasNext(); ) {
                final Object o = ii.nextCategory();
                if (!(o instanceof Category)) {
                    throw new IntegrityException("Category expected:" + o.getClass()
                            .getName());
                }
            }
        }
    }

    /**
     * See {@link Classifier#getFeatureTableModel()} for details.
     */
    public FeatureTableModel getFeatureTableModel() {
        // Null means no table model is offered; callers must check for it.
        return null;
    }

    /**
     * See {@link Classifier#getCategoryFeatureTableModel()} for details.
     */
    public CategoryFeatureTableModel getCategoryFeatureTableModel() {
        return null;
    }

    /**
     * See {@link Classifier#getCategoryDocumentFeatureTableModel()} for some details.
     */
    public CatDocTableModel[] getCategoryDocumentFeatureTableModel() {
        return null;
    }

    /**
     * See {@link Classifier#compactClassifier()} for details.
     */
    public Classifier compactClassifier() {
        throw new UnsupportedOperationException();
    }

    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }

        if (!(other instanceof AbstractClassifier)) {
            return false;
        }

        final AbstractClassifier that = (AbstractClassifier) other;

        // Equality covers properties, categories, name and multiLabel only; subclasses add their
        // own state on top.
        return
                (this.properties.equals(that.properties)) &&
                        (this.categories == null ? that.categories == null
                                : this.categories.equals(that.categories)) &&
                        (this.name == null ? that.name == null
                                : this.name.equals(that.name)) &&
                        (this.multiLabel == that.multiLabel);
    }
}
