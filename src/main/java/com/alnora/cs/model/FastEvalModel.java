package com.alnora.cs.model;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.ClassifierFactory;
import com.alnora.kea.classifier.ConfusionThreshold;
import com.alnora.kea.classifier.FastModelClassifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.kea.classifier.table.CalibrationTable;
import com.alnora.kea.classifier.table.RPRatio;
import com.alnora.kea.classifier.table.ResultTable;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.document.Document;
import com.alnora.util.Debug;
import com.alnora.util.PropertyFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Evaluation model backed by a FastModelClassifier. Evaluation data is
 * *not* saved as part of the model; it is taken from the classifier's
 * results and calibration tables when it is requested.
 */
class FastEvalModel extends SimpleBuildModel
    implements EvalModelII, SetClassifier {

    //////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////

    /**
     * maps categories to RPRatio objects.
     */
    private Map ratios = new HashMap();

    /**
     * Constructs a new <code>FastEvalModel</code> object.
     */
    FastEvalModel() {
        setClassifierFactory(new ModelClassifierFactory() {
            public Classifier createClassifier() {
                return ClassifierFactory.createFastClassifier(getRatings2().getCategories(),
                                          PropertyFactory.getPublic().
                                          getBoolean("com.alnora.cs.model.fsymmetry", false));
            }
        });
    }

    //////////////////////////////////////////////////////////

    protected void loadRatings(InputStream input) throws IOException {
        // Ratios are keyed by category and cleared after loading, so every category falls back to
        // the zero ratio.
        super.loadRatings(input);
        // reset category ratios
        ratios.clear();
    }

    ////////////////////////////////////////////////////////////
    ////////////////// Classifier-Accessor Methods ////////////
    //////////////////////////////////////////////////////////

    protected float lookupThreshold(Category cat) {
        // we have to force a calculation of evaluation statistics here
        if (getState().getState() == State.EVALUATED) {
            // When EVALUATED this fills the caches and stores the calibrated thresholds before the
            // base lookup reads them. In other states the stored value is returned as is.
            prepareEvaluation();
        }
        return super.lookupThreshold(cat);
    }

    public void setClassifier(Classifier classifier) {
        // Only a FastModelClassifier or null is accepted; another type throws with its class name.
        // The caches are cleared because they were read from the previous classifier.
        if (classifier != null && !(classifier instanceof FastModelClassifier)) throw new RuntimeException(classifier.getClass().getName());
        this.classifier = classifier;
        // clear the cached data
        resetCaches();
    }

    ////////////////////////////////////////////////////////////
    //////////////////////// Ratio Methods /////////////////////
    //////////////////////////////////////////////////////////

    public void setRPRatio(String catName, int R, int P) {
        Category cat = findCategory(catName);
        putRatio(cat, R, P);
    }

    void putRatio(Category cat, int R, int P) {
        // confusionThresholds is built from the ratio map, so any ratio change empties the caches.
        ratios.put(cat, new RPRatio(R, P));
        resetCaches();
    }

    private static final RPRatio zeroRatio = new RPRatio(0,0);

    private RPRatio getRatio(Category cat) {
        RPRatio ratio = (RPRatio)ratios.get(cat);
        // Categories with no ratio share one zero RPRatio, so getRQuantity and getPQuantity report
        // 0 for them.
        if (ratio == null) return zeroRatio;
        return ratio;
    }

    ////////////////////////////////////////////////////////////

    public int getRQuantity(String catName) {
        Category cat = findCategory(catName);
        return recallOf(cat);
    }

    private int recallOf(Category cat) {
        return getRatio(cat).recall();
    }

    public int getPQuantity(String catName) {
        Category cat = findCategory(catName);
        return precisionOf(cat);
    }

    private int precisionOf(Category cat) {
        return getRatio(cat).precision();
    }

    ////////////////////////////////////////////////////////////
    /////////////////////// Other Methods //////////////////////
    //////////////////////////////////////////////////////////

    public CategoryEvaluationData getEvaluationData(String catName) {
        Debug.println("getEvaluationData(" + catName + ")");
        // Must run before the tables below are read, and it throws unless the model is EVALUATED.
        // The ratio handed on is the raw map entry and may be null.
        prepareEvaluation();
        Category cat = findCategory(catName);
        // lazy instantiation! we'll build the entire object
        // that takes a long time to process
        return new FastCategoryEvaluationData(this,
                                              findCategory(catName),
                                              classifier,
                                              resultTable.getResTable(cat),
                                              confusionThresholds[cat.getIndex()],
                                              calibrationTable.getCalTable(cat),
                                              (RPRatio)ratios.get(cat));
    }

    //////////////////////////////////////////////////////////

    public void update() throws DocumentException {
        // Entering EVALUATING and then EVALUATED around the cache reset leaves the model EVALUATED
        // with empty caches. The next getEvaluationData then passes the state check and rebuilds
        // them.
        super.update();
        // this is a hack - force prepareEvaluation to get invoked at the
        // next getEvaluationData
        enterState(State.EVALUATING);
        // clear the cached evaluation data; prepareEvaluation rebuilds it
        resetCaches();		
        enterState(State.EVALUATED);
    }

    private void resetCaches() {
        resultTable = null;
        confusionThresholds = null;
        calibrationTable = null;
    }

    /**
     * Fills resultTable, calibrationTable and confusionThresholds from the classifier once, and a
     * non-null resultTable means all three are current. Throws unless the model is EVALUATED. With
     * no classifier the caches stay null.
     */
    private void prepareEvaluation() {
        if (getState().getState() != State.EVALUATED) {
            throw new IllegalStateException("Model is not ready to provide evaluation statistics state:" + getState());
        } 
        // check if data is cached:
        if (resultTable != null) return;   

        // data is erased, but object has been calculated, so the classifier
        // is still around.

        // fetch the classifier
        FastModelClassifier cla = (FastModelClassifier)classifier;
            
        if (cla == null) return;
        
        resultTable = cla.getResultsTable();
        calibrationTable = cla.getCalibrationTable();
    
        // build the thresholds
        confusionThresholds = resultTable.getThresholds(ratios);
        
        Categories cats = classifier.getCategories();
        

        // confusionThresholds is indexed by category index, matching getCategoryAtIndex. Each
        // threshold is passed through that category's calibration table before putThreshold, so
        // lookupThreshold answers on the calibrated scale.
        for (int i = 0; i < confusionThresholds.length; i++) {
            Category c = cats.getCategoryAtIndex(i);
            // calibrate the thresholds but store in putThreshold()
            float calThreshold = calibrationTable.getCalTable(c)
                .transform(confusionThresholds[i].threshold());
            putThreshold(c, calThreshold);
        }
    }


    public ModelEvaluationData getEvaluationData() {
        Debug.println("getEvaluationData()");
        if (getState().getState() != State.EVALUATED) {
            throw new IllegalStateException("Model is not ready to provide evaluation statistics:" + getState());
        }
        return new DefaultModelEvaluationData(this);
    }

    //////////////////////////////////////////////////////////

    public FeatureTableModel getClassifierFeatureTable() {
        Classifier classifier = getClassifier();
        if (classifier != null) {
            return classifier.getFeatureTableModel();
        }
        return null;
    }

    FeatureTableModel categoryFeatureTable(Category category) {
        Classifier classifier = getClassifier();
        if (classifier != null) {
            // The category is set on the table model before it is returned, so the model reports
            // this category.
            CategoryFeatureTableModel aModel =
                classifier.getCategoryFeatureTableModel();
            // We need to set category for getting the right model.
            aModel.setCategory(category);
            return aModel;
        }
        return null;
    }

    FeatureTableModel[] documentFeatureTables(Document doc,
                                          Category category) {
        if (doc == null) return null;
        Classifier classifier = getClassifier();
        if (classifier != null) {
            CatDocTableModel[] aModels =
                classifier.getCategoryDocumentFeatureTableModel();
            if (aModels != null) {
                // Every table gets the same category and document; a null array is returned as is.
                for (int i = 0; i < aModels.length; i++) {
                    aModels[i].setCategory(category);
                    aModels[i].setDocument(doc);
                }
            }
            return aModels;
        }
        return null;
    }


    //////////////////////////////////////////////////////////

    // variables cleared upon model invalidation
    private transient ResultTable resultTable;
    private transient ConfusionThreshold[] confusionThresholds;
    private transient CalibrationTable calibrationTable;


    //////////////////////////////////////////////////////////
} //////////////// End of FastEvalModel
