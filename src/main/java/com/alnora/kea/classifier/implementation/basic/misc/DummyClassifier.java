/*
 * Baseline classifier that gives every document the same uniform strengths, computed once when the
 * categories are set. Learning, unlearning and prediction still run the extractor on the document
 * but store nothing, so extraction failures surface as they would for a real classifier.
 */
package com.alnora.kea.classifier.implementation.basic.misc;

import com.alnora.kea.classifier.implementation.basic.AbstractBasicClassifier;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeWriter;

public class DummyClassifier extends AbstractBasicClassifier {
    final Extractor extractor;

    /**
     * Null until setCategories runs; predict returns this one shared object on every call.
     */
    private CategoryStrengths uniformStrengths = null;

    public DummyClassifier() {
        this(DocumentFactory.getExtractor("StringCount",TokenizerFactory.getTokenizer("DeFunct")));
    }

    public DummyClassifier(Extractor pExtractor) {
        super();
        extractor = pExtractor;
        properties.setProperty("Returns","Probabilities");
        setType();
    }

    public void setCategories(Categories c) {
        super.setCategories(c);
        strengthsFactory.start();
        // Example: with 4 categories, each gets 0.25.
        float uniform = (1f/c.size());
        for (int i = 0; i < categoryCount; i++) {
            strengthsFactory.set(i,uniform);
        }
        uniformStrengths = strengthsFactory.finish();
    }

    /**
     * Retrieve the long name, prefixed by the extractor's long name.
     *
     * @return string containing the long name
     */
    public String getLongName() {
        return new StringBuffer().append(extractor.getLongName()).append(".").append(super.getLongName()).toString();
    }

    /**
     * Returns size of feature space
     *
     * @return size - always zero
     */
    public int getFeatureSize() {
        return 0;
    }

    public void integrity() {
        super.integrity();
        if (extractor == null) throw new IntegrityException();
    }

    protected void learn(Document d, CategoryStrengths l) throws Extractor.Exception {
        // Only the extraction runs; its result is discarded and no counts change.
        extractor.extract(d);
    }

    protected void unlearn(Document d, CategoryStrengths s) throws Extractor.Exception {
        extractor.extract(d);
    }

    protected CategoryStrengths predict(Document d) throws Extractor.Exception {
        extractor.extract(d);
        return uniformStrengths;
    }

    /**
     * Leaving the document out changes nothing, because nothing was learned from it.
     */
    public CategoryStrengths absGetLOOPrediction(boolean positive, Document document,CategoryStrengths strengths) throws Extractor.Exception {
        extractor.extract(document);
        return uniformStrengths;
    }

    protected void appendDetails(StringBuffer p) {
        super.appendDetails(p);
        p.append("Extractor\n").append(extractor).append("\n");
    }

    /**
     * Only an empty Dummy element is written, since the model keeps no learned state.
     */
    public void serializeClassifier(VISerializeWriter writer) {
        writer.elementStartEnd("Dummy", (String[][]) null);
    }

}
