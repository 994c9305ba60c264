package com.alnora.cs.model;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.AddCategoryTransformer;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.rating.RemoveCategoryTransformer;
import com.alnora.textcore.rating.RenameCategoryTransformer;
import com.alnora.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  Model that can be built by adding and rating documents and by
 *  adding, removing and renaming categories.
 */
class SimpleBuildModel extends SimpleModel implements BuildModel {

    /**
     *  Check if the category name is valid.
     *
     *  @throws NullPointerException if category is <code>null</code>.
     *  @throws IllegalArgumentException if category name is empty.
     */
    private void checkCategoryName(String category) {
        // Must not be null
        if (category == null)
            throw new NullPointerException();

        // Only null and the empty string are rejected, so names made of blanks are accepted.
        if (category.length() == 0)
            // Must be more than 0
            throw new IllegalArgumentException("'" + category +
                                               "' is an invalid category name.");
    }

    /**
     *  Register a category with this model.
     *  
     *  @param category the category to use in this model.
     *
     *  @throws NullPointerException if category is <code>null</code>.
     *  @throws IllegalArgumentException if category name is empty or not unique.
     */
    public void addCategory(String category) {
        checkCategoryName(category);

        // All validation runs before the state is read, so a rejected name never changes the model
        // state.
        if (getRatings2().getCategories().contains(category))
            // Must not exist
            throw new IllegalArgumentException("Category '" + category +
                                               "' already exists.");

        // Save current state, it is restored if the transformation fails.
        int currentState = getState().getState();

        // Add category
        try {
            // Enter transformation state
            enterState(State.ALTERING_CATEGORY);
            // The transformed ratings are installed with setRatings. Afterwards the model enters
            // VALID_TAXONOMY if hasCategories() is true, otherwise INVALID.
            setRatings(new AddCategoryTransformer(category)
                             .transform(getRatings2()));

            // All categories require training
            if (hasCategories())
                enterState(State.VALID_TAXONOMY);
            else
                enterState(State.INVALID);
        } catch (RuntimeException e) {
            // Any runtime failure in the transformation or the notification restores the state
            // read above before rethrowing.
            enterState(currentState);
            throw e;
        }
    }

    /**
     *  Remove the category from the model.
     *  <p>
     *  Rerunning the model is needed afterwards.
     *  
     *  @param category the category to be removed.
     */
    public void deleteCategory(String category) {
        // The returned Category is discarded. The lookup happens before any state is read or
        // changed.
        findCategory(category);

        // Save current state, it is restored if the transformation fails.
        int currentState = getState().getState();

        // Remove category
        try {
            // Enter transformation state
            enterState(State.ALTERING_CATEGORY);
            setRatings(new RemoveCategoryTransformer(category)
                             .transform(getRatings2()));

            // All categories require retraining
            if (hasCategories())
                enterState(State.VALID_TAXONOMY);
            else
                enterState(State.INVALID);
        } catch (RuntimeException e) {
            // The state read before the transformation is restored, and the exception is rethrown
            // unchanged.
            enterState(currentState);
            throw e;
        }
    }

    /**
     *  Rename a category in this model.
     *
     *  @param oldname the old category name.
     *  @param newname the new category name.
     *
     *  @throws NullPointerException if newname is <code>null</code>.
     *  @throws IllegalArgumentException if newname is empty or
     *  not unique.
     */
    public void renameCategory(String oldname, String newname) {
        // Find old name
        findCategory(oldname);

        // The old name is looked up before the new name is validated.
        checkCategoryName(newname);

        // Renaming a category to its own name fails here, because the old name is still among the
        // categories.
        if (getRatings2().getCategories().contains(newname))
            // Must not exist
            throw new IllegalArgumentException("Category '" + newname +
                                               "' already exists.");

        // Save current state, it is restored if the transformation fails.
        int currentState = getState().getState();

        // Change category
        try {
            // Enter transformation state
            enterState(State.ALTERING_CATEGORY);
            setRatings(new RenameCategoryTransformer(oldname, newname)
                             .transform(getRatings2()));

            // All categories require retraining
            if (hasCategories())
                enterState(State.VALID_TAXONOMY);
            else
                enterState(State.INVALID);
        } catch (RuntimeException e) {
            // The state read before the transformation is restored, and the exception is rethrown
            // unchanged.
            enterState(currentState);
            throw e;
        }
    }

    /**
     *  Dirty the model to force a retraining of the model.
     */
    public void dirtyModel() {
        int state = getState().getState();
        // These are the same three states that isSavedState accepts, so keep both lists in step. A
        // model in any other state, including one mid-edit or mid-update, is left unchanged.
        if (state == State.TRAINED || state == State.CALIBRATED || state == State.EVALUATED) {
            enterState(State.VALID_TAXONOMY);
        }
    }

    /**
     *  Load ratings from given input stream.
     *
     *  @throws IOException If an error occurs.
     */
    public void load(InputStream in) throws IOException {
        // Ratings are loaded through loadRatings only. The state and the counts are not touched
        // here.
        loadRatings(in);
    }

    /**
     *  Update the model.
     *
     *  @throws DocumentException if an error occurs during update.
     */
    public void update()
        throws DocumentException {
        // Update on document set if needed
        super.update();

        // Only try to update if the doc set was updated
        // (document set transformation succeed).
        if (getState().getState() != State.TRAINED)
            return;

        // This point is reached only when super.update() left the model TRAINED. CALIBRATED is
        // entered only after updater.update returns. On any exception, checked ones included, the
        // model goes back to TRAINED and the cause is wrapped in a DocumentException.
        try {
            enterState(State.CALIBRATING);
            updater.update(getClassifier());
            enterState(State.CALIBRATED);
        } catch (Exception e) {
            enterState(State.TRAINED);
            throw new DocumentException(e);
        }
    }

    /**
     *  Return <TT>true</TT> if current state is a stable state,
     *  <TT>false</TT> otherwise.
     *  @return <TT>true</TT> if current state is a stable state.
     */
    private boolean isSavedState(int currentState) {
        // This list is repeated in dirtyModel, and the two must agree.
        return (currentState == State.TRAINED
                || currentState == State.CALIBRATED
                || currentState == State.EVALUATED);
    }

    /**
     *  Set negative assignment for given document.  Removes all
     *  assignments if assignments exists.
     *
     *  @param doc The document for which all assignments will be
     *  removed.
     *
     *  @throws NullPointerException if <tt>doc</tt> is <tt>null</tt>.
     *  
     *  @throws DocumentException If an error occurs during the
     *  operation.
     */
    public void setNegative(Document doc)
        throws DocumentException {
        // Must not be null
        if (doc == null)
            throw new NullPointerException("null document given.");

        // Find rating
        Rating o = findRating(doc);

        // Cache state
        int startState = getState().getState();
        // Edits started from a state accepted by isSavedState keep the rating counts in step,
        // because the flag is passed to addRating and removeRating as updateClassifier. The finally
        // block then always leaves such a model TRAINED, even if it started CALIBRATED or
        // EVALUATED. From any other start state the counts are left alone and that state is
        // restored, on failure as well as on success.
        boolean savedState = isSavedState(startState);
        try {
            // Enter document editing state
            enterState(State.ALTERING_RATING);

            // A document not yet in the model is simply added, with nothing removed first.
            if (o != null) {
                // Remove
                removeRating(savedState, o);
            }

            // Add new negative assignment
            CategoryStrengthsFactory newMap =
                CategoryFactory.createFactoryImmutable(getRatings2()
                                                       .getCategories());
            // No set call comes between start() and finish(), so no category gets a strength in
            // the new rating.
            newMap.start();
            // A document new to the model gets a null date, while an existing one keeps the date
            // of its old rating.
            addRating(savedState, RatingFactory.createRating(doc,
                                              o == null ? null : o.getDate(),
                                              newMap.finish()));
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Set negative assignment on given document and given category.
     *
     *  <P>The category must already be known to the model.
     *
     *  @param doc The document for which the category assignment
     *  will be removed.
     *
     *  @param category The category on which the Negative assignment will be set.
     *
     *  @throws NullPointerException if <tt>doc</tt> or <tt>category</tt>
     *  is <tt>null</tt>.
     *
     *  @throws IllegalArgumentException if <tt>doc</tt> not is in model.
     *
     *  @throws DocumentException If adding to rating set fails for
     *  some reason.
     */
    public void setNegative(Document doc, String category)
        throws DocumentException {
        // Must not be null
        if (doc == null)
            throw new NullPointerException("null document given.");
        if (category == null)
            throw new NullPointerException("null category given.");

        // Check document
        Category cat = findCategory(category);
        // Every check runs before ALTERING_RATING is entered, so a rejected call leaves the state,
        // the ratings and the counts untouched. An unrated document is rejected below.
        Rating o = findRating(doc);
        if (o == null)
            throw new IllegalArgumentException("document is not in model.");

        // Check for unrated categories
        if (o.getCategoryStrengths() == null)
            throw new UnsupportedOperationException("Cannot set negative a "
                                                    + "single category with "
                                                    + "unrated categories.");

        // Cache state
        int startState = getState().getState();
        // The state and count handling is the same as in setNegative(Document).
        boolean savedState = isSavedState(startState);
        try {
            // Enter document editing state
            enterState(State.ALTERING_RATING);

            // Remove the given rating
            removeRating(savedState, o);

            // Make new negative assignment
            CategoryStrengthsFactory newMap = null;
            {
                ImmutableCategoryStrengths old = o.getCategoryStrengths();
                Categories allCats = getRatings2().getCategories();
                newMap =
                    CategoryFactory.createFactoryImmutable(allCats);

                newMap.start();
                for (Categories.Iterator it = allCats.iterator(); it.hasNext();) {
                    Category unset = it.nextCategory();
                    // This is an identity comparison, so it relies on findCategory returning the
                    // same Category instance the iterator yields. The named category is skipped,
                    // and so is any category whose old strength is not above 0, so both stay unset
                    // in the new strengths.
                    if (unset != cat) {
                        float oldStrength = old.getStrength(unset);
                        if (oldStrength > 0.0f)
                            newMap.set(unset, oldStrength);
                    }
                }
            }

            // Set new assignments
            CategoryStrengths newStrengths = newMap.finish();
            addRating(savedState, RatingFactory.createRating(doc, o.getDate(),
                                                             newStrengths));
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Set positive assignment for all known categories on
     *  given document.  Removes all assignments if assignments exists.
     *
     *  @param doc The document for which the assignments will be set.
     *
     *  @throws NullPointerException if <tt>doc</tt> is <tt>null</tt>.
     *
     *  @throws DocumentException If an error occurs during the
     *  operation.
     */
    public void setPositive(Document doc)
        throws DocumentException {
        // Must not be null
        if (doc == null)
            throw new NullPointerException("null document given.");

        // Find rating
        Rating o = findRating(doc);

        // Cache state
        int startState = getState().getState();
        // The state and count handling is the same as in setNegative(Document).
        boolean savedState = isSavedState(startState);
        try {
            // Enter document editing state
            enterState(State.ALTERING_RATING);

            // Remove
            if (o != null) {
                removeRating(savedState, o);
            }

            // Add new map with one value for all categories
            CategoryStrengthsFactory newMap = null;
            // Every category is set to the same fixed strength of 1f, which is the sum that
            // getPositiveDocuments() matches against the category count.
            Categories allCats = getRatings2().getCategories();
            {
                newMap = CategoryFactory.createFactoryImmutable(allCats);
                newMap.start();
                for (Categories.Iterator it = allCats.iterator(); it.hasNext();) {
                    Category one = it.nextCategory();

                    // Set a fixed strength
                    newMap.set(one, 1f);
                }
            }

            addRating(savedState, RatingFactory.createRating(doc,
                                              o == null ? null : o.getDate(),
                                              newMap.finish()));
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Set positive assignment for given document and the given
     *  category.
     *
     *  <P>The category must already be known to the model.
     *
     *  @param doc The document for which the category assignment
     *  will be set.
     *
     *  @param category The category on which the positive assignment will be set.
     *
     *  @throws NullPointerException if <tt>doc</tt> or
     *  <tt>category</tt> is <tt>null</tt>.
     *
     *  @throws IllegalArgumentException if <tt>doc</tt> not is in model.
     *
     *  @throws DocumentException If an error occurs during the
     *  operation.
     */
    public void setPositive(Document doc, String category)
        throws DocumentException {
        // Must not be null
        if (doc == null)
            throw new NullPointerException("null document given.");
        else if (category == null)
            throw new NullPointerException("null category given.");

        // Check document
        Category cat = findCategory(category);
        // As in setNegative(Document, String), all checks come before any state change or removal.
        Rating old = findRating(doc);
        if (old == null)
            throw new IllegalArgumentException("document is not in model.");

        // Check for unrated categories
        if (old.getCategoryStrengths() == null)
            throw new UnsupportedOperationException("Cannot set positive a "
                                                    + "single category with "
                                                    + "unrated categories.");

        // Cache State
        int startState = getState().getState();
        // The state and count handling is the same as in setNegative(Document).
        boolean savedState = isSavedState(startState);
        try {
            // Enter document editing state
            enterState(State.ALTERING_RATING);

            // Remove the given rating
            removeRating(savedState, old);

            // Make new positive assignment on category
            CategoryStrengths newStrengths = null;
            {
                ImmutableCategoryStrengths oldmap = old.getCategoryStrengths();
                Categories allCats = getRatings2().getCategories();
                // With a single-label category set, the document keeps only the named category and
                // every earlier positive is dropped.
                if (!allCats.isMultilabel()) {
                    // Non multilabel
                    CategoryStrengthsFactory newMap =
                        CategoryFactory.createFactoryImmutable(allCats);
                    newMap.start();
                    newMap.set(cat, 1f);
                    newStrengths = newMap.finish();
                } else {
                    // Multilabel, keep the other positive categories
                    CategoryStrengthsFactory newMap =
                        CategoryFactory.createFactoryImmutable(allCats);
                    newMap.start();
                    for (Categories.Iterator it = allCats.iterator(); it.hasNext();) {
                        Category unset = it.nextCategory();
                        float oldStrength = oldmap.getStrength(unset);
                        if (oldStrength > 0) {
                            // Was positive
                            newMap.set(unset, oldStrength);
                        }
                    }
                    // This is set after the copy loop, so the named category ends at 1f even if
                    // its old strength was some other positive value.
                    newMap.set(cat, 1f);
                    newStrengths = newMap.finish();
                }
            }

            // Set new assignments
            addRating(savedState, RatingFactory.createRating(doc, old.getDate(),
                                              newStrengths));
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Set document to be unrated for all categories.
     *
     *  Removes all assignments if assignments exists.
     *
     *  @param doc The document for which all assignments will be removed.
     *
     *  @throws NullPointerException if <tt>doc</tt> is <tt>null</tt>.
     *
     *  @throws DocumentException If an error occurs during the
     *  operation.
     */
    public void setUnrated(Document doc)
        throws DocumentException {

        // Must not be null
        if (doc == null)
            throw new NullPointerException("null document given.");

        // Find rating
        Rating o = findRating(doc);

        // Cache state
        int startState = getState().getState();
        // The state and count handling is the same as in setNegative(Document).
        boolean savedState = isSavedState(startState);
        try {
            // Enter document editing state
            enterState(State.ALTERING_RATING);

            if (o != null) {
                // Remove
                removeRating(savedState, o);
            }
            addRating(savedState, RatingFactory.createRating(doc,
                                              o == null ? null : o.getDate(),
                                              null));
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Set the given category unrated on given document.  Only a
     *  document that is already unrated is accepted.
     *
     *  <P>The category must already be known to the model.
     *
     *  @param doc The document for which the category assignment will be removed.
     *
     *  @param category The category on which the assignment will be removed.
     *
     *  @throws NullPointerException if <tt>doc</tt> or
     *  <tt>category</tt> is <tt>null</tt>.
     *
     *  @throws IllegalArgumentException if <tt>doc</tt> not is in model.
     *
     *  @throws DocumentException If an error occurs during the
     *  operation.
     */
    public void setUnrated(Document doc, String category)
        throws DocumentException {
        // Must not be null
        if (doc == null)
            throw new NullPointerException("null document given.");
        else if (category == null)
            throw new NullPointerException("null category given.");

        // Check document
        findCategory(category);
        // Only a document that is already unrated passes. A rated one throws
        // UnsupportedOperationException, because a single category cannot be unrated on its own.
        Rating old = findRating(doc);
        if (old == null)
            throw new IllegalArgumentException("document is not in model.");

        // Check for rated categories
        if (old.getCategoryStrengths() != null)
            throw new UnsupportedOperationException("Cannot unrate a"
                                                    + " single category.");

        // Cache State
        int startState = getState().getState();
        // The state and count handling is the same as in setNegative(Document).
        boolean savedState = isSavedState(startState);
        try {
            // Enter document editing state
            enterState(State.ALTERING_RATING);

            // Remove and re-add the given rating
            removeRating(savedState, old);
            // The same rating object is removed and added back, so the document's rating does not
            // change. From a saved state its counts are decremented and then incremented again.
            addRating(savedState, old);
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Return if the given <TT>doc</TT> is part of the model.
     */
    public boolean isInModel(Document doc) {
        return findRating(doc) != null;
    }

    /**
     *  Get all negatively rated categories for given document.
     *
     *  @param doc the document for which the negative categories are returned.
     *
     *  @return All negatively rated categories.
     *
     *  @throws IllegalArgumentException if <tt>doc</tt> is not in model.
     */
    public Set getNegativeRatings(Document doc) {
        Rating o = findRating(doc);

        // Throw if not found
        if (o == null)
            throw new IllegalArgumentException("Document is not in model.");

        // Unknown assignment, simply return an empty set
        Set result = new HashSet();
        ImmutableCategoryStrengths map = o.getCategoryStrengths();
        // An unrated document (null strengths) gives an empty set here, not every category.
        if (map != null)
            for (Categories.Iterator it = getRatings2().getCategories().iterator();
                 it.hasNext();) {
                Category one = it.nextCategory();
                // Only a strength of exactly 0 counts as negative.
                if (map.getStrength(one) == 0f)
                    // Not assigned
                    result.add(one.getName());
            }
        return result;
    }

    /**
     *  Get all positively rated categories for given document.
     *
     *  @param doc the document for which the positive categories are returned.
     *
     *  @return All positively rated categories for given document.
     *
     *  @throws IllegalArgumentException if <tt>doc</tt> is not in model.
     */
    public Set getPositiveRatings(Document doc) {
        Rating o = findRating(doc);

        // Throw if not found
        if (o == null)
            throw new IllegalArgumentException("Document is not in model.");

        // Unknown assignment, simply return an empty set
        Set result = new HashSet();
        ImmutableCategoryStrengths map = o.getCategoryStrengths();
        if (map != null)
            for (Categories.Iterator it = getRatings2().getCategories().iterator();
                 it.hasNext();) {
                Category one = it.nextCategory();
                // Any strength other than 0 counts as positive here, while
                // getPositiveDocuments(String) requires a strength above 0.
                if (map.getStrength(one) != 0f)
                    // Assigned
                    result.add(one.getName());
            }
        return result;
    }

    /**
     *  Get all unrated categories for given document.
     *
     *  @param doc the document for which all unrated categories is returned.
     *
     *  @return All unrated categories.
     *
     *  @throws IllegalArgumentException if <tt>doc</tt> is not in model.
     */
    public Set getUnratedRatings(Document doc) {
        Rating o = findRating(doc);

        // Throw if not found
        if (o == null)
            throw new IllegalArgumentException("Document is not in model.");

        Set result = new HashSet();
        // Unrated is all or nothing: the result holds either every category name or none.
        if (o.getCategoryStrengths() == null)
            // This means that all categories are unrated
            result = getCategoryNames();
        return result;
    }

    /**
     *  Add document to model as unrated.
     *
     *  @param doc the document to add to model.
     *
     *  @throws DocumentException if an error occurs during the addition.
     */
    public void addDocument(Document doc)
        throws DocumentException {
        // Calling this for a document already in the model replaces its rating with an unrated one
        // and keeps its date.
        setUnrated(doc);
    }

    /**
     *  Add a document to model rated by the given category.
     *
     *  @param doc the document to add.
     *
     *  @param category the category to rate.
     *
     *  @throws DocumentException if an error occurs during the set operation.
     */
    public void addDocumentRating(Document doc, String category)
        throws DocumentException {
        // A null category marks the whole document negative rather than being rejected.
        if (category == null) {
            // Set document assignment
            setNegative(doc);
        } else {
            // Set assignment on category
            if (!isInModel(doc))
                // Not there -- start as negative
                setNegative(doc);

                // An unrated document is first made negative
            else if (getUnratedRatings(doc).size() != 0) {
                // setPositive(Document, String) throws for a document that is absent or unrated,
                // so both cases are first turned into a rating with no category set. An already
                // rated document keeps its strengths, so with multilabel categories the new
                // category joins the existing positives.
                setNegative(doc);
            }

            // Set assignment
            setPositive(doc, category);
        }
    }

    /**
     *  Remove a document from the model.  Does nothing if the
     *  document is not part of the model.
     *
     *  @param doc the document to remove.
     *
     *  @throws DocumentException if an error occurs during the remove operation.
     */
    public void removeDocument(Document doc)
        throws DocumentException {
        Debug.println("removeDocument(doc)");
        // Validate argument
        if (doc == null)
            throw new NullPointerException();

        // Cache start state
        int startState = getState().getState();
        boolean savedState = isSavedState(startState);
        try {
            // Find the rating
            Rating o = findRating(doc);

            // Enter document editing state
            enterState(State.ALTERING_RATING);

            // An unknown document changes nothing, apart from the state passing through
            // ALTERING_RATING and back.
            if (o != null) {
                // Remove rating
                removeRating(savedState, o);
            }
        } finally {
            if (savedState)
                enterState(State.TRAINED);
            else
                enterState(startState);
        }
    }

    /**
     *  Remove assignment on given document for given category.  Does
     *  not remove the document if all assignments is removed.
     *
     *  @param doc The document for which to remove the given category.
     *
     *  @param category The category to be removed.
     *
     *  @throws DocumentException if an error occurs during the operation.
     */
    public void removeDocumentRating(Document doc, String category)
        throws DocumentException {
        // A null category clears every assignment, leaving the document unrated but still in the
        // model.
        if (category == null) {
            // Remove all
            setUnrated(doc);
        } else {
            // Removing a rating from a document that is not in the model adds the document with no
            // category set, rather than failing.
            if (!isInModel(doc)) {
                // Add as negative if not already present
                setNegative(doc);
            } else {
                // Remove the assignment
                setNegative(doc, category);
            }
        }
    }

    /**
     *  Add rating to model.
     *
     *  @param updateClassifier whether the classifier's counts are incremented too.
     *
     *  @param o the rating.
     */
    private void addRating(boolean updateClassifier, Rating o)
        throws DocumentException {
        // The counts are incremented before the rating is added, mirroring the order in
        // removeRating.
        try {
            // Add to classifier counts
            if (updateClassifier)
                getClassifier().increment(o);
            // Add doc
            getRatings2().add(o);
        } catch (Extractor.Exception de) {
            throw new DocumentException("Failed to extract document content: ",
                                        de);
        }
    }

    /**
     *  Remove rating from model.
     *
     *  @param updateClassifier whether the classifier's counts are decremented too.
     *
     *  @param rating the (old) rating to remove.
     *
     *  @throws DocumentException if the counts/model cannot be updated
     */
    private void removeRating(boolean updateClassifier, Rating rating)
        throws DocumentException {
        // The rating leaves the rating set before the counts are decremented, the reverse of
        // addRating. An Extractor.Exception from either step reaches callers as a
        // DocumentException, the type the public methods declare.
        try {
            // Remove doc
            getRatings2().remove(rating);
            // Decrement
            if (updateClassifier)
                getClassifier().decrement(rating);
        } catch (Extractor.Exception de) {
            throw new DocumentException("Failed to extract document content: ",
                                        de);
        }
    }


    /**
     *  Get all documents in the model.
     *
     *  @return The documents in the model.
     */
    public Set getDocuments() {
        Debug.println("getDocuments()");
        Map docs = getRatings2().getDocumentMap();
        // The keys are copied, so changes to the returned set do not reach the model's document
        // map.
        return new HashSet(docs.keySet());
    }

    /**
     *  Get all documents which are positive for all categories.
     *
     *  @return The documents which are positive for all categories.
     */
    public Set getPositiveDocuments() {
        Map docs = getRatings2().getDocumentMap();
        Set positivedocs = new HashSet();

        // An all-positive rating from setPositive(Document) holds 1f per category, so its sum
        // equals the category count: 3 categories give 3.0f. The count is taken once, outside the
        // loops. With no categories the count is 0, and every rated document with a zero sum is
        // returned here as well as by getNegativeDocuments().
        final float categoryCount = getCategoryNames().size();

        for (Iterator docit = docs.keySet().iterator(); docit.hasNext();) {
            Document doc = (Document) docit.next();

            for (Iterator it = getRatings2().getRatings(doc).iterator();
                 it.hasNext();) {
                Rating o = (Rating) it.next();

                // Get strengths
                ImmutableCategoryStrengths strengths = o.getCategoryStrengths();
                if (strengths == null)
                    continue;

                // Check if positive
                if (strengths.getSum() == categoryCount) {
                    positivedocs.add(doc);
                }
            }
        }
        return positivedocs;
    }

    /**
     *  Get all documents which have positive assignment for given
     *  category.
     *
     *  @param category the category used when getting the documents.
     *
     *  @return All documents which has positive assignment for given category.
     *
     *  @throws NullPointerException if <tt>category</tt> is <tt>null</tt>.
     */
    public Set getPositiveDocuments(String category) {
        if (category == null) {
            throw new NullPointerException("category is null.");
        } // Find the category

        Category cat = findCategory(category);
        Map docs = getRatings2().getDocumentMap();
        Set positivedocs = new HashSet();

        // Find all documents with any assignments in this category
        for (Iterator docit = docs.keySet().iterator(); docit.hasNext();) {
            Document doc = (Document) docit.next();

            // Unrated ratings are skipped. A document is included if any of its ratings has a
            // strength above 0 for the category.
            for (Iterator it = getRatings2().getRatings(doc).iterator();
                 it.hasNext();) {
                Rating o = (Rating) it.next();

                // Get strengths
                ImmutableCategoryStrengths strengths = o.getCategoryStrengths();
                if (strengths == null)
                    continue;

                // Check if positive
                if (strengths.getStrength(cat) > 0f) {
                    positivedocs.add(doc);
                }
            }
        }
        return positivedocs;
    }

    /**
     *  Get all documents which are negative for all categories.
     *
     *  @return The documents which are negative for all categories.
     */
    public Set getNegativeDocuments() {
        Map docs = getRatings2().getDocumentMap();
        Set negativedocs = new HashSet();

        // Find negative documents
        for (Iterator docit = docs.keySet().iterator(); docit.hasNext();) {
            Document doc = (Document) docit.next();

            // A rating counts as negative only when its strength sum is exactly 0.
            for (Iterator it = getRatings2().getRatings(doc).iterator();
                 it.hasNext();) {
                Rating o = (Rating) it.next();

                // Get strengths
                ImmutableCategoryStrengths strengths = o.getCategoryStrengths();
                if (strengths == null)
                    continue;

                // Check if negative
                if (strengths.getSum() == 0.0f) {
                    negativedocs.add(doc);
                }
            }
        }
        return negativedocs;
    }

    /**
     *  Get all documents with negative assignment on given category.
     *
     *  @param category The category used when getting the documents.
     *
     *  @return All documents with negative assignment on given category.
     *
     *  @throws NullPointerException if <tt>category</tt> is <tt>null</tt>.
     */
    public Set getNegativeDocuments(String category) {
        if (category == null) {
            throw new NullPointerException("category is null.");
        } // Find the category

        Category cat = findCategory(category);
        Map docs = getRatings2().getDocumentMap();
        Set negativedocs = new HashSet();

        // Find all documents with any negative assignments in
        // this category
        for (Iterator docit = docs.keySet().iterator(); docit.hasNext();) {
            Document doc = (Document) docit.next();

            // Unrated ratings are skipped. A document is included if any of its ratings has a
            // strength of exactly 0 for the category.
            for (Iterator it = getRatings2().getRatings(doc).iterator();
                 it.hasNext();) {
                Rating o = (Rating) it.next();

                // Get strengths
                ImmutableCategoryStrengths strengths = o.getCategoryStrengths();
                if (strengths == null)
                    continue;

                // Check if negative
                if (strengths.getStrength(cat) == 0f) {
                    negativedocs.add(doc);
                }
            }
        }
        return negativedocs;
    }

    /**
     *  Get all documents without any assignment on given category.
     *
     *  @param category The category used when getting the documents.
     *
     *  @return All documents without any assignment on given category.
     *
     *  @throws NullPointerException if <tt>category</tt> is <tt>null</tt>.
     */
    public Set getUnratedDocuments(String category) {
        if (category == null) {
            throw new NullPointerException("category is null.");
        } // Find the category

        // The category name is only checked and plays no part in the result, since a rating is
        // either unrated for every category or for none.
        findCategory(category);
        Map docs = getRatings2().getDocumentMap();
        Set unrateddocs = new HashSet();

        // Find all documents with no assignments
        for (Iterator docit = docs.keySet().iterator(); docit.hasNext();) {
            Document doc = (Document) docit.next();

            for (Iterator it = getRatings2().getRatings(doc).iterator();
                 it.hasNext();) {
                Rating o = (Rating) it.next();

                // Unrated if no strengths
                if (o.getCategoryStrengths() == null) {
                    unrateddocs.add(doc);
                }
            }
        }
        return unrateddocs;
    }

    /**
     *  Get all documents with no assignment, regardless of category.
     *
     *  @return All documents with no assignment, regardless of category.
     */
    public Set getUnratedDocuments() {
        Debug.println("getUnratedDocuments()");
        Map docs = getRatings2().getDocumentMap();
        Set unrateddocs = new HashSet();

        // Find all documents with no assignments
        for (Iterator docit = docs.keySet().iterator(); docit.hasNext();) {
            Document doc = (Document) docit.next();

            for (Iterator it = getRatings2().getRatings(doc).iterator();
                 it.hasNext();) {
                Rating o = (Rating) it.next();

                // Unrated if no strengths
                if (o.getCategoryStrengths() == null) {
                    unrateddocs.add(doc);
                }
            }
        }
        return unrateddocs;
    }

    /**
     *  Get all unique documents which has assignment on given category.
     *
     *  @param category The category for which the documents are returned,
     *  <tt>null</tt> for the negative documents.
     *
     *  @return All unique documents which contains at least one assignment on given category.
     */
    public Set getDocuments(String category) {
        // A null category selects the documents that are negative for every category, not the
        // unrated ones.
        if (category == null) {
            return getNegativeDocuments();
        } else {
            return getPositiveDocuments(category);
        }
    }

    /**
     *  Get all positive categories for given document.
     *
     *  @param doc the document for which the categories is to be returned.
     *
     *  @return The categories for given document, <TT>null</TT> if
     *  the document is unrated.
     */
    public Set getRatings(Document doc) {
        Debug.println("getRatings(doc)");
        // An unrated document gives null here. A rated one gives the set of its positive
        // categories, which is empty for a document with no positive category.
        if (getUnratedRatings(doc).size() != 0)
            return null;
        else
            return getPositiveRatings(doc);
    }

    /**
     *  Find and return the rating for given document.
     *
     *  @param doc The document on which the rating, if present, is
     *  to be found.
     *
     *  @return The found rating, <tt>null</tt> if none.
     *
     *  @throws NullPointerException if <tt>doc</tt> is <tt>null</tt>.
     */
    private Rating findRating(Document doc) {
        // Must not be null
        if (doc == null) {
            throw new NullPointerException("null document given.");
        }

        // Get all assignments
        List assignments = getRatings2().getRatings(doc);

        // Return null if not found
        if (assignments == null) {
            return null;
        }

        // Take the first rating
        Rating result = null;
        // Only the first rating of a document is used by the editing methods, while the query
        // methods iterate every rating of each document. An empty list also yields null.
        Iterator it = assignments.iterator();
        if (it.hasNext()) {
            result = (Rating) it.next();
        }
        return result;
    }
}
