/*
 * Holds a model's rated training documents and drives its lifecycle: loading ratings, training a
 * classifier with a Trainer, calibrating it with an Updater, and handing out a lightweight predict
 * model. Every transition goes through enterState, which resets progress, logs and notifies
 * registered listeners with a shared StateEvent. Operations check the current state first: update
 * runs only from VALID_TAXONOMY, a predict model needs a trained, calibrated or evaluated state,
 * and serialization is refused while work is in progress. getState refreshes progress from
 * whichever phase is running.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.ClassifierFactory;
import com.alnora.kea.evaluation.Evaluator;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.ImmutableCategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.rating.Ratings;
import com.alnora.textcore.rating.RatingsReader;
import com.alnora.textcore.rating.RatingsWriter;
import com.alnora.textcore.rating.SingleToMultiTransformer;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;
import com.alnora.util.Serialize;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

class SimpleModel
    extends AbstractPredictModel
    implements Model
{
    /**
     * The model starts invalid until ratings with at least one category are loaded.
     */
    DefaultState state = new DefaultState(State.INVALID);

    /**
     * Created on first registration; transient, so after deserialization it stays null until a
     * listener is added.
     */
    private transient ArrayList stateListeners;

    /**
     * One event object is reused for every notification, and its state is overwritten each time.
     */
    private StateEvent stateEvent = null;

    /**
     * Reader and writer are created on first use and are not serialized.
     */
    private transient RatingsReader ratingsReader = null;

    private transient RatingsWriter ratingsWriter = null;

    private Ratings ratings;

    protected Evaluator evaluator;

    protected Updater updater;

    private ModelClassifierFactory classifierFactory;

    SimpleModel()
    {
        PropertyFactory.getPublic();
        evaluator = new Trainer();
        updater = new Updater();
        classifierFactory = new ModelClassifierFactory() {
            // The ratings' categories are read each time a classifier is created, not at
            // construction, so the ratings current at that moment are used.
            public Classifier createClassifier() {

                return ClassifierFactory
                        .createModelClassifier(
                                getRatings2().getCategories(),
                                PropertyFactory.getPublic().getProperty(
                                        "com.alnora.cs.model.multilabelClassifier"));
            }
        };
        Debug.println("SimpleModel()");
        // Until ratings are loaded, the model holds ratings built over a frozen category
        // collection.
        Categories categories =
                CategoryFactory.createCategories(true);
        categories.freezeCategories();
        ratings =
                RatingFactory.createRatings(categories);
    }

    public PredictModel getPredictModel(boolean releaseClassifier)
    {
        final int state = getState().getState();
        // Only states that have a built classifier may produce a predict model.
        if (state != State.TRAINED &&
            state != State.CALIBRATED &&
            state != State.EVALUATED)
        {
            throw new IllegalStateException(
                    "Model must be in either trained or evaluated state.");
        }
        Classifier classifier_copy = getClassifier();
        // Compaction alters the classifier, so it is applied either to the model's own instance
        // after releasing it or to a serialized copy; a non-compactible classifier is shared with
        // the predict model as is.
        if (classifier_copy.hasProperty(Classifier.COMPACTIBLE)) {
            Debug.println("Classifier is compactable.");
            if (releaseClassifier) {
                // Releasing moves the model back to the taxonomy state because it no longer holds
                // a classifier.
                enterState(State.VALID_TAXONOMY);
                // save memory
                setClassifier(null);
            } else { // create predict model based on a cloned Classifier
                Debug.println("About to clone().");
                classifier_copy =
                        (Classifier) Serialize.clone(getClassifier());
            }
            Debug.println("About to compact classifier.");
            classifier_copy.compactClassifier();
        }
        Debug.println("Constructing LightweightModel.");
        Set categoryNames = getCategoryNames();
        // Each category's threshold is requested before the threshold map is handed over, so
        // thresholds that are computed and stored on lookup are present in it.
        for (Iterator nameIt = categoryNames.iterator(); nameIt.hasNext();)
        {
            final String categoryName = (String) nameIt.next();
            getThreshold(categoryName);
        }
        return new LightweightModel(classifier_copy, getThresholds());
    }

    protected void setRatings(Ratings r)
    {
        ratings = r;
        // The old classifier was built from the previous ratings, so it is dropped.
        setClassifier(null);
    }

    protected Ratings getRatings2()
    {
        return ratings;
    }

    public void addStateListener(StateListener l)
    {
        Debug.println("addStateListener()");
        if (stateListeners == null)
            stateListeners = new ArrayList();
        stateListeners.add(l);
    }

    public boolean removeStateListener(StateListener l)
    {
        Debug.println("removeStateListener()");
        boolean l_present = false;
        if (stateListeners != null) {
            l_present =
                    stateListeners.remove(l);
        }
        return l_present;
    }

    protected void fireStateChanged(int state)
    {
        // The event is created even when nobody listens; listeners are called in registration
        // order on the calling thread.
        if (stateEvent == null)
            stateEvent = new StateEvent(this);
        if (stateListeners != null) {
            stateEvent.setState(state);
            for (int i = 0; i < stateListeners.size(); i++)
                ((StateListener) stateListeners.get(i))
                        .stateChanged(stateEvent);
        }
    }

    protected void enterState(int s)
    {
        // Each transition restarts progress at 0 before listeners hear of it.
        state.setState(s);
        setProgress(0);
        Logger.log(DefaultState.getStateString(s));
        Debug.println(
                "#### " +
                DefaultState.getStateString(s) +
                " ####");
        fireStateChanged(s);
    }

    protected void setProgress(int i)
    {
        state.setProgress(i);
    }

    protected Categories getCategories2()
    {
        if (ratings == null) return null;
        return ratings.getCategories();
    }

    protected boolean hasCategories()
    {
        boolean has_cats =
                false;
        Categories cats =
                getCategories2();
        // Null ratings or a category collection with no entries both count as no categories.
        if (cats != null && cats.size() >= 1)
            has_cats = true;
        return has_cats;
    }

    protected void loadRatings(InputStream inStream)
        throws IOException
    {
        // A null stream is rejected before the state changes.
        if (inStream == null)
            throw new NullPointerException("null input stream given.");
        try {
            enterState(State.LOADING);
            if (ratingsReader == null)
                ratingsReader =
                        RatingFactory.createRatingsReader("default");
            Ratings r =
                    ratingsReader.read(inStream);
            // Single-label ratings are converted, so the rest of the model always sees multilabel
            // ratings.
            if (!r.isMultilabel()) {
                Logger.warning(
                        "Ratings are not multilabel, converting them to multilabel.");
                r =
                        (new SingleToMultiTransformer()).transform(r);
            }
            Ratings accessible =
                    r.accessible();
            // removeAll leaves r holding only the inaccessible ratings, which are then logged; for
            // example, with 10 ratings of which 8 are readable, r keeps 2 and logs them, and the
            // model receives the 8.
            if (accessible.size() != r.size()) {
                r.removeAll(accessible);
                for (Iterator iter =
                        r.iterator(); iter.hasNext();)
                {
                    Rating rating =
                            (Rating) iter.next();
                    String docName =
                            rating.getDocument().getURL().toString();
                    Logger.warning(
                            "Failed to access " + docName);
                }
                Logger.error(
                        "CMAM1",
                        "Failed to access training files (see log). Continuing without them.");
            }
            setRatings(accessible);
        } catch(DocumentParseException docE) {
            // Parse failures are rethrown as IOException, with the parse error kept as the cause.
            IOException ioE = new IOException(
                    "Failed to import taxonomy: " + docE.getMessage());
            ioE.initCause(docE);
            throw ioE;
        } finally {
            // The state is settled even on failure; if the new ratings were never installed, the
            // check uses the ratings held before.
            if (hasCategories())
                enterState(State.VALID_TAXONOMY);
            else
                enterState(State.INVALID);
        }
        // Thresholds are cleared only after a successful load, since an exception skips this line.
        getThresholds().clear();
    }

    protected void saveRatings(OutputStream outStream)
        throws IOException
    {
        if (outStream == null)
            throw new NullPointerException("null output stream given.");
        if (ratingsWriter == null)
            ratingsWriter =
                    RatingFactory.createRatingsWriter("default");
        ratingsWriter.write(outStream, getRatings2());
    }

    public void load(InputStream inStream)
        throws IOException, DocumentException
    {
        loadRatings(inStream);
    }

    protected ModelClassifierFactory getClassifierFactory()
    {
        return classifierFactory;
    }

    protected void setClassifierFactory(ModelClassifierFactory f)
    {
        classifierFactory = f;
    }

    public void save(OutputStream outStream)
        throws IOException
    {
        saveRatings(outStream);
    }

    public void update() throws DocumentException
    {
        // Nothing happens unless the model is in the taxonomy state.
        if (getState().getState() == State.VALID_TAXONOMY) {
            enterState(State.TRAINING);
            long beginTime =
                    (new Date()).getTime();
            Ratings ratings =
                    getRatings2();
            Classifier classifier =
                    classifierFactory.createClassifier();

            Logger.config(
                    "Classifier: " + classifier.getLongName());

            evaluator.setClassifier(classifier);
            try {
                evaluator.evaluate(ratings);
            } catch(Extractor.Exception ee) {
                throw new DocumentException(ee);
            } finally {
                // Incomplete or interrupted training keeps no classifier and returns to the
                // taxonomy state.
                if (evaluator.getProgress() < 100 ||
                    Thread.currentThread().isInterrupted())
                {
                    enterState(State.VALID_TAXONOMY);
                } else {
                    // The classifier is stored before calibration, so a failed calibration still
                    // leaves a trained model with its classifier.
                    setClassifier(classifier);
                    enterState(State.TRAINED);
                    // Listeners see TRAINED and then CALIBRATING in immediate succession.
                    enterState(State.CALIBRATING);
                    try {
                        updater.update(classifier);
                    } catch(Exception e) {
                        throw new DocumentException(e);
                    } finally {
                        // Calibration that stops short of 100 or is interrupted leaves the model
                        // trained.
                        if (updater.getProgress() < 100 ||
                            Thread.currentThread().isInterrupted())
                        {
                            enterState(State.TRAINED);
                        } else {
                            enterState(State.CALIBRATED);
                        }
                    }
                }
                long doneTime =
                        (new Date()).getTime();
                PropertyFactory.getPublic().setProperty(
                        "com.alnora.cs.model.buildTime",
                        "" + (doneTime - beginTime));
            }
        }
        Debug.println(
                "Training finished");
    }

    public State getState()
    {
        State s =
                state;
        // Progress is pulled from the running phase only in busy states; the returned object is
        // the model's own live state, not a copy.
        if (s.getState() == State.TRAINING ||
            s.getState() == State.CALIBRATING ||
            s.getState() == State.EVALUATING)
        {
            setProgress((int) getBuildProgress());
        }
        return s;
    }

    protected float getBuildProgress()
    {
        // Outside training and calibration this reports 0.
        if (state.getState() == State.TRAINING)
            return evaluator.getProgress();
        else
        if (state.getState() == State.CALIBRATING)
            return updater.getProgress();
        else
            return 0;
    }

    public float getClassification(Document test, Document sentence,
            String categoryName)
        throws DocumentException
    {
        // The result is the strength the classifier gives the category for sentence relative to
        // test, or 0 when no strengths come back.
        float value = 0;
        if (test == null)
            throw new NullPointerException("null document given.");
        if (sentence == null)
            throw new NullPointerException("null sentence given.");
        if (getClassifier() == null)
            throw new IllegalStateException("No Classifier has been built or set");
        Category c =
                findCategory(categoryName);
        try {
            ImmutableCategoryStrengths ics = null;
            ics = getClassifier().getRelativeLOOPrediction(test, sentence);
            if (ics != null) value = ics.getStrength(c);
        } catch (Extractor.Exception e) {
            // Extraction errors surface as DocumentException.
            throw new DocumentException("Could not get classification.", e);
        }
        return value;
    }

    private void writeObject(ObjectOutputStream out)
            throws java.io.IOException
    {
        State s = getState();
        // Only the listed stable states are written; any other state, including ERROR and the busy
        // states, throws IllegalStateException, and defaultWriteObject skips the transient fields.
        switch (s.getState()) {
            case State.VALID_TAXONOMY:
            case State.TRAINED:
            case State.CALIBRATED:
            case State.EVALUATED:
            case State.INVALID:
                out.defaultWriteObject();
                break;
            default:
                throw new IllegalStateException(
                        "model in illegal state when serialization attempted " + s);
        }
    }
}
