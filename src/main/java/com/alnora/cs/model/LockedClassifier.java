/*
 * Wraps another classifier and routes every training, reset, update and prediction call through a
 * ModelLock, so these calls run one at a time and never overlap one another. Category lookup takes
 * only a read share, which can run beside other readers but waits while any writer is waiting or
 * holding the lock. Name, description, progress, properties, feature tables and the up-to-date
 * check go straight to the wrapped classifier with no locking. Compacting and threshold setting
 * are refused with UnsupportedOperationException.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.CatDocTableModel;
import com.alnora.kea.classifier.CategoryFeatureTableModel;
import com.alnora.kea.classifier.Classifier;
import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryStrengths;
import com.alnora.textcore.category.CategoryType;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.rating.Rating;
import com.alnora.textcore.rating.Ratings;

import java.util.Properties;

class LockedClassifier implements Classifier {
    /**
     * Private to this wrapper, so it orders only calls made through this object and shares no
     * state with any other ModelLock.
     */
    private ModelLock lock = new ModelLock();
    private Classifier wrapped;

    /**
     * A null classifier is rejected at once, so every delegating method below can use wrapped
     * without a null check.
     */
    LockedClassifier(Classifier c) {
        if (c == null)
            throw new NullPointerException("null classifier given.");
        wrapped = c;
    }

    /**
     * Progress and the other metadata getters take no lock, so they are not ordered against writes
     * made through this wrapper.
     */
    public float getProgress() {
        return wrapped.getProgress();
    }

    public boolean hasProperty(String property) {
        return wrapped.hasProperty(property);
    }

    public void resetModel() {
        try {
            // Acquired inside the try so the finally always releases it; aquireWriteLock catches
            // interrupts and keeps waiting, so it returns only once the lock is held.
            lock.aquireWriteLock();
            wrapped.resetModel();
        } finally {
            lock.releaseWriteLock();
        }
    }

    public CategoryType getType() {
        return wrapped.getType();
    }

    public String getName() {
        return wrapped.getName();
    }

    public String getLongName() {
        return wrapped.getLongName();
    }

    public String getDescription() {
        return wrapped.getDescription();
    }

    public Categories getCategories() {
        Categories result;
        // A read share: waits while any writer is pending or holding the lock, then lets other
        // readers in beside it.
        lock.incrementReads();
        result = wrapped.getCategories();
        lock.decrementReads();
        return result;
    }

    public void increment(Rating r) throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            wrapped.increment(r);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void increment(Ratings r) throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            wrapped.increment(r);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void decrement(Rating r) throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            wrapped.decrement(r);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public CategoryStrengths getPrediction(Document doc)
        throws Extractor.Exception {
        try {
            // Predictions take the exclusive write lock, not a read share, so two predictions on
            // this classifier never run at the same time and none overlaps a training call.
            lock.aquireWriteLock();
            return wrapped.getPrediction(doc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public float getPrediction(Document doc, Category c)
        throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            return wrapped.getPrediction(doc, c);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public CategoryStrengths getLOOPrediction(Document doc)
        throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            return wrapped.getLOOPrediction(doc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public CategoryStrengths getRelativeLOOPrediction(Document doc, Document relDoc)
        throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            return wrapped.getRelativeLOOPrediction(doc, relDoc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public float getLOOPrediction(Document doc, Category c)
        throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            return wrapped.getLOOPrediction(doc, c);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public CategoryStrengths getLOOPrediction(Rating r) throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            return wrapped.getLOOPrediction(r);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public float getLOOPrediction(Rating r, Category c) throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            return wrapped.getLOOPrediction(r, c);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void update() throws Extractor.Exception {
        try {
            lock.aquireWriteLock();
            wrapped.update();
        } finally {
            lock.releaseWriteLock();
        }
    }

    public boolean isUptodate() {
        return wrapped.isUptodate();
    }

    public Properties getProperties() {
        return wrapped.getProperties();
    }

    /**
     * Returns the inner classifier itself; calls made on it skip this wrapper's lock.
     */
    public Classifier getClassifier() {
        return wrapped;
    }

    public int getFeatureSize() {
        return wrapped.getFeatureSize();
    }

    public FeatureTableModel getFeatureTableModel() {
        return wrapped.getFeatureTableModel();
    }

    public CategoryFeatureTableModel getCategoryFeatureTableModel() {
        return wrapped.getCategoryFeatureTableModel();
    }

    public CatDocTableModel[] getCategoryDocumentFeatureTableModel() {
        return wrapped.getCategoryDocumentFeatureTableModel();
    }

    public Classifier compactClassifier() {
        // Always throws, whatever the wrapped classifier supports.
        throw new UnsupportedOperationException();
    }

    public float setThreshold(Category c, float f) {
        throw new UnsupportedOperationException();
    }
}
