package com.alnora.kea.classifier.implementation.basic;

import com.alnora.kea.classifier.implementation.Count;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.CategoryLoop;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.document.FeatureLoop;
import com.alnora.textcore.document.FeatureSet;
import com.alnora.textcore.nlp.TokenizerFactory;
import com.alnora.util.Debug;
import com.alnora.util.MemoryUsage;
import com.alnora.util.MutableString;
import com.alnora.util.integrity.IntegrityException;
import com.alnora.util.xml.VISerializeWriter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/***********************************************
 * Superclass providing strength counters, which
 * can be serialized as a counts file.
 */
public abstract class AbstractStrengthMapClassifier extends AbstractBasicClassifier {
    /**
     * Maps each feature key from the extractor's FeatureLoop to its Count. A fresh map replaces it
     * whenever the categories are set or the model is reset.
     */
    public HashMap mCounts;
    /**
     * The Count that the current predict or LOO call runs against. It is set at the start of each
     * call and cleared to null on return, so integrity requires it to be null between calls.
     */
    protected Count workingCount;
    /**
     * The last working count, kept after each prediction so that a later LOO call can check it got
     * a distinct object.
     */
    protected Count savedCount;
    public final Extractor mExtractor;
    /**
     * Scratch count that LOO reuses to hold a feature's counts minus the held-out document. It is
     * rebuilt for the current categories in setCategories.
     */
    Count decrementer;

    // ////////////////////////////////////////////
    // Creation / setup
    // /////////////////////////////////////////
    protected AbstractStrengthMapClassifier() {
        this(DocumentFactory.getExtractor("Set",
                TokenizerFactory.getTokenizer("DeFunct")));
    }

    protected AbstractStrengthMapClassifier(Extractor e) {
        mCounts = new HashMap();
        mExtractor = e;
    }

    /**
     * Set the categories for this classifier.
     */
    public void setCategories(Categories categories) {
        super.setCategories(categories);
        
        // Counts collected under the old categories would not line up with the new ones, so the
        // map is emptied with them.
        mCounts = new HashMap();
        decrementer = Count.createCountDecrement(categories);
    }

    public String getLongName() {
        return mExtractor.getLongName() + "." + super.getLongName();
    }
    
    /**
     * Reset model. 
     */
    public void resetModel() {
        super.resetModel();
        
        mCounts = new HashMap();
    }
    
    /**
     * Get the number of unique features in the model.
     */
    public int getFeatureSize() {
        return mCounts.size();
    }

    // ////////////////////////////////////////////
    // Integrity
    // ////////////////////////////////////////////
    /**
     * Integrity check for this classifier.
     */
    public void integrity() {
        super.integrity();

        if (mExtractor==null) {
            throw new IntegrityException();
        }
        
        if (mCounts==null) {
            throw new IntegrityException();
        }
        
        // A non-null working count here means a predict or LOO call did not reach its reset step.
        if (workingCount !=null) {
            throw new IntegrityException();
        }
    }
    
    /**
     * Extended integrity check for this classifier.
     */
    public void globalIntegrity() {
        this.integrity();
        super.globalIntegrity();

        Iterator i;
        // Every value must be a Count whose strengths belong to this classifier's categories.
        for (i = mCounts.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            Object value = entry.getValue();
            if (!(value instanceof Count)) {
                throw new IntegrityException( "value not a Count:"+value.getClass().getName());
            }
            Count count = (Count) value;

            count.globalIntegrity();
            checkCategories(count.getStrengths());
        }
    }

    /**
     * Report on the memory used by the count entries.
     */
    public String pruneMemoryReport() {
        // get overall size
        int nCounts = mCounts.size();

        // get used
        long totalKey = 0;
        long totalValue = 0;
        int entryCount = 0;

        Map.Entry entry;
        Iterator i = mCounts.entrySet().iterator();
        while (i.hasNext()) {
            entryCount++;
            entry = (Map.Entry) i.next();

            // get name
            Object o = entry.getKey();
            if (o instanceof MutableString) {
                MutableString keyString = (MutableString) o;
                totalKey += keyString.length();
            } else if (o instanceof String) {
                String keyString = (String) o;
                totalKey += keyString.length();
            }
        }

        StringBuffer out = new StringBuffer();
        // Guards the averages below against division by zero.
        if (nCounts == 0) {
            out.append("No entries in memory\n");
        } else {
            out.append(" total Counts:").append(nCounts);
            out.append(" :").append(entryCount);
            out.append(" average key size:")
                    .append(((float) totalKey) / nCounts);
            out.append(" average used value:").append(
                    ((float) totalValue) / nCounts);
            out.append(" average age:").append(((float) 1) / nCounts);
            out.append("\n");
        }
        return out.toString();
    }

    // ////////////////////////////////////////////////////
    // prediction functions
    // ////////////////////////////////////////////////////
    protected void incrementModel(Document d, CategoryStrengths strengths)
            throws Extractor.Exception {
        // use guess category to get count set
        Object featuresAsObject = mExtractor.extract(d);

        if (!(featuresAsObject instanceof FeatureSet)) {
            throw new KeaException("This classifier expected its extractor to "
                    + "return a FeatureSet " + "instead got a:"
                    + featuresAsObject.getClass().getName());
        }
        FeatureSet features = (FeatureSet) featuresAsObject;
        FeatureLoop fLoop = features.loop();
        int docFeatures = 0;
        while (fLoop.next()) {
            // next key
            MutableString key = fLoop.key();
            float featureStrength = fLoop.strength();

            // get the counts objects for this key
            Count counter = (Count) mCounts.get(key);
            // A feature seen for the first time is seeded by newCount with this document's
            // strengths rather than incremented. Only such new keys add to docFeatures.
            if (counter == null) {
                // new word
                counter = newCount(strengths);

                // register it
                mCounts.put(key, counter);

                docFeatures++;
            } else {
                counter.increment(strengths);
            }
        }
        // Called once per document, after all its features are added, with the number of keys that
        // were new to the model.
        onLearned(docFeatures, d);
    }

    /**
     * Hook called after a document has been added to the model.
     * 
     * @param docFeatures
     *            number of new unique document features
     * @param d
     *            the document which triggered the update
     * 
     */
    protected void onLearned(int docFeatures, Document d)
            throws Extractor.Exception {
        // default is to do nothing
    }

    protected void decrementModel(Document d, CategoryStrengths strengths)
            throws Extractor.Exception {
        // get countObjects
        Object featuresAsObject = mExtractor.extract(d);

        if (!(featuresAsObject instanceof FeatureSet)) {
            throw new KeaException("This classifier expected its extractor to "
                    + "return a FeatureSet " + "instead got a:"
                    + featuresAsObject.getClass().getName());
        }
        FeatureSet features = (FeatureSet) featuresAsObject;

        // update
        FeatureLoop fLoop = features.loop();
        while (fLoop.next()) {
            // next key
            MutableString key = fLoop.key();

            // strength
            float featureStrength = fLoop.strength();

            // get the counts objects for this key
            Count counter = (Count) mCounts.get(key);
            // A missing key is expected only when pruning may have dropped it. Without pruning,
            // the document and the model disagree, and this is reported as an error.
            if (counter == null) {
                if (pruned()) {
                    // entry was pruned, nothing to decrement
                    continue;
                }

                throw new KeaException("count entry not found and not pruning:"
                        + key);
            }

            decrementFeature(featureStrength, strengths, counter);

            // remove any counter entry that is now empty (zero strength sum
            // and zero count)
            if (counter.getStrengths().getSum() == 0
                    && counter.getCount() == 0) {
                mCounts.remove(key);
            }
        }
    }

    /**
     * Decrement the count of a feature by the given category strengths.
     * @param featureStrength the feature strength
     * @param strengths the categories it occured in  
     * @param counter the value of the mCounts entry
     */
    protected void decrementFeature(float featureStrength,
            CategoryStrengths strengths, Count counter) {

        // Features with zero or negative strength in the document leave the count unchanged.
        if (featureStrength <= 0) {
            return;
        }
        if (pruned()) {
            // to remove count strengths which might now be 0
            counter.decrementPositive(strengths);
        } else {
            counter.decrement(strengths);
        }
        // Checked after every decrement, so a count left inconsistent fails at the feature that
        // caused it.
        counter.integrity();
    }

    protected CategoryStrengths predict(Document d) throws Extractor.Exception {
        // prepareCounts reads workingCount, so the full model counts must be in place before it is
        // called.
        workingCount = modelCounts;
        try {
        prepareCounts();

        Object featuresAsObject = mExtractor.extract(d);
        if (!(featuresAsObject instanceof FeatureSet)) {
            throw new KeaException("This classifier expected its extractor to "
                    + "return a FeatureSet " + "instead got a:"
                    + featuresAsObject.getClass().getName());
        }
        FeatureSet features = (FeatureSet) featuresAsObject;

        int totalFeatures = 0; // counting unique features in document
        int missingUnique = 0; // counting unique features in document but not in
                               // the model

        FeatureLoop fLoop = features.loop();
        while (fLoop.next()) {
            totalFeatures++;
            MutableString word = fLoop.key();
            float wordStrength = fLoop.strength();

            // get the counts objects for this key
            Count wordCount = (Count) mCounts.get(word);
            // Unknown features add nothing to the strengths but are still counted. For example, 10
            // features with 3 unseen gives totalFeatures 10 and missingUnique 3.
            if (wordCount == null) {
                missingUnique++;
                continue;
            }

            // Without a held-out document, the candidate counts and the model entry are the same
            // object.
            updateStrength(wordStrength, wordCount, wordCount);
        }
        CategoryStrengths returnStr = buildStrengths(totalFeatures, missingUnique);

        // reset optimization points
        savedCount = workingCount;
        return returnStr;
        } finally {
            workingCount = null;
        }
    }

    /**
     * The internal version of LOO prediction. It allows passing in the
     * strengths of the document for which LOO is being calculated.
     * 
     * @param positive
     *            whether to decrement only positive strengths
     * @param d
     *            the document to LOO on
     * @param strengths
     *            the strengths of d in the categories
     * @return the loo prediction
     */
    public CategoryStrengths absGetLOOPrediction(boolean positive, Document d,
            CategoryStrengths strengths) throws Extractor.Exception {


        // LOO needs the built model totals; without them the classifier is not up to date.
        if (modelCounts == null) {
            throw new com.alnora.kea.classifier.Classifier.UptodateException();
        }

        // loo version here
        Count thisCount = copyCount(modelCounts);
        
        if (positive) {
            thisCount.decrementPositive(strengths);
        } else {
            thisCount.decrement(strengths);
        }
        workingCount = thisCount;
        try {

        // prepareCounts implementations may cache by object identity, so the LOO counts must be a
        // different object from the one last used.
        if (workingCount == savedCount) {
            throw new KeaException(
                    "the caching mechanism in OrderedCounts assumes"
                            + " decrement returns a new object");
        }

        // Runs only after workingCount holds the decremented copy, so the prepared totals exclude
        // the held-out document.
        prepareCounts();

        Object featuresAsObject = mExtractor.extract(d);
        if (!(featuresAsObject instanceof FeatureSet)) {
            throw new KeaException("This classifier expected its extractor to "
                    + "return a FeatureSet " + "instead got a:"
                    + featuresAsObject.getClass().getName());
        }
        FeatureSet features = (FeatureSet) featuresAsObject;

        int totalFeatures = 0; // counting unique features in document
        int missingUnique = 0; // counting unique features in document but not in
                               // the model (note this can happen after pruning).

        FeatureLoop fLoop;
        for (fLoop = features.loop(); fLoop.next();) {
            totalFeatures++;
            MutableString word = fLoop.key();

            Count wordCount = (Count) mCounts.get(word);
            // if entry has been pruned pass (it may or may not be important)
            if (wordCount == null) {
                // A missing key is expected after pruning. Otherwise, in the non-positive case it
                // is logged rather than thrown, and in every case the feature is counted as missing.
                if (!pruned()) {
                    // an unseen key without pruning points to misuse of LOO
                    if (!positive) {
                        Debug.println("A key occurred in LOO which has not been seen "
                                        + "before. There may be an error in the way LOO"
                                        + " is being used.");
                        Debug.println( "key:" + word + "\n"
                                        + "Document: " + d.getURL());
                    }
                }
                missingUnique++;
                continue;
            }

            // With a count of one or less, removing the held-out document leaves no other
            // occurrence, so the feature is treated as unseen.
            if (wordCount.getCount() <= 1) {
                missingUnique++;
                continue;
            }

            // remove this document's strengths from the feature count
            if (positive || pruned()) {
                // to remove count strengths which might now be 0
                decrementer.subtractPositive(wordCount, strengths);
            } else {
                decrementer.subtract(wordCount, strengths);
            }
            // Nothing remains after the subtraction, so the feature is treated as unseen instead
            // of being passed to updateStrength.
            if (decrementer.getSum() == 0) {
                missingUnique++;

                continue;
            }

            float wordStrength = fLoop.strength();
            // decrementer carries the counts without this document, while wordCount is still the
            // model's own entry.
            updateStrength(wordStrength, decrementer, wordCount);
        }

        // reset optimization points
        savedCount = workingCount;
        return buildStrengths(totalFeatures, missingUnique);
        } finally {
            workingCount = null;
        }
    }

    // ///////////////////////////////////////
    // calculation of strengths
    // ///////////////////////////////////////

    /**
     * Prepare the working counts for a prediction or LOO calculation.
     */
    abstract protected void prepareCounts();

    /**
     * Called once for every feature in the test document that has a count
     * entry. Working arrays should be adjusted accordingly.
     * 
     * @param documentFeatureStrength
     *            the strength of this feature in the document.
     * @param candidateCounts
     *            the counts of the word to use
     * @param oldCount
     *            the model's count entry for the word
     */
    protected abstract void updateStrength(float documentFeatureStrength,
            Count candidateCounts, Count oldCount);

    /**
     * Build and return the strengths from whatever data the particular
     * classifier collecting during feature strength updates.
     * 
     * @param totalFeatures
     *            the total number of unique features in a document
     * @param missingFeatures
     *            the number of features in a document not in the model
     */
    abstract protected CategoryStrengths buildStrengths(int totalFeatures,
            int missingFeatures);

    // ////////////////////////////////////////////////////
    // serialization
    // ////////////////////////////////////////////////////

    // whole numbers are written without a fraction part
    private static String formatFloat(float f) {
        // Whole numbers are detected through the int cast. For example, 3.0 is written as "3" and
        // 2.5 as "2.5". Values outside int range fail the test and keep their float form.
        int fi = (int) f;
        if (f == fi) {
            return fi + "";
        }
        return f + "";
    }

    private void writeFeature(VISerializeWriter serializer, String name,
            Count count) {
        // Both checks run before anything is written, so a null never leaves a feature element
        // half open.
        if (name == null) {
            throw new NullPointerException();
        }
        if (count == null) {
            throw new NullPointerException();
        }

        // Each feature element carries its total increments, then one count child per category in
        // its strengths loop.
        serializer.elementStart("feature", new String[][] {
                { "name", name },
                {
                        "increments",
                        formatFloat(count.getCount())
                } 
        });
        CategoryLoop loop = count.getStrengths().getLoop();
        while (loop.next()) {
            serializer.elementStartEnd("count", new String[][] {
                    { "category", loop.getCategory().getName() },
                    { "n", formatFloat(loop.getStrength()) }
            });
        }
        serializer.elementEnd("feature");
    }

    public void serializeNBClassifier(VISerializeWriter serializer) {
        mExtractor.serialize(serializer);
        // The extractor is always written; the naivebayes element is left out entirely when there
        // are no counts.
        if (mCounts.size() > 0) {
            serializer.elementStart("naivebayes", (String[][]) null);
            for (Iterator i = mCounts.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                // Keys are cast to MutableString, the type incrementModel stores.
                writeFeature(serializer, ((MutableString) entry.getKey()).toString(),
                        (Count) entry.getValue());
            }
            serializer.elementEnd("naivebayes");
        }
    }

    /**
     * The size of that part of this classifier that can be pruned,
     * not including the document counts and the extractor.
     */
    public long pruneableSize() {
        // The document counts and the extractor are excluded from the measurement.
        MemoryUsage usage = new MemoryUsage(this, new Object[] {
                super.documentCounts, mExtractor});

        return usage.getHardSize();
    }

    // ////////////////////////////////////////////
    // Debugging
    // /////////////////////////////////////////

    protected void appendDetails(StringBuffer sb) {
        super.appendDetails(sb);
     
        sb.append("counts:\n").append(mCounts).append("\n");
        sb.append("Extractor\n").append(mExtractor).append("\n");
        
    }
}
