package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A model of a classifier with state reporting, listeners and persistence.
 *
 */
public interface Model extends PredictModel {
    /**
     * Character that separates parts of a category name.
     */
    static final char CATEGORY_SEPARATOR = '/';

    /**
     * These are property keys. PROP_FAST_CLASSIFIER is read by ModelFactory.createEvalModel to
     * choose the fast evaluation model.
     */
    static final String PROP_MULTILABEL_CLASSIFIER =
        "com.alnora.cs.model.multilabelClassifier";

    static final String PROP_FAST_CLASSIFIER = "com.alnora.cs.model.fast";

    static final String PROP_FSYMMETRY = "com.alnora.cs.model.fsymmetry";

    static final String PROP_BUILD_TIME = "com.alnora.cs.model.buildTime";

    float getClassification(Document doc, Document relDoc, String categoryName)
        throws DocumentException;

    void addStateListener(StateListener sl);
    boolean removeStateListener(StateListener sl);

    /**
     * Get the current state of the model.
     */
    State getState();

    void load(InputStream is) throws IOException, DocumentException;
    void save(OutputStream os) throws IOException;

    void update() throws DocumentException;

    /**
     * When releaseClassifier is true, the model may hand its classifier over to the predict model,
     * and a locked model holds its write lock meanwhile; when false, the model keeps its
     * classifier.
     */
    PredictModel getPredictModel(boolean releaseClassifier);
}
