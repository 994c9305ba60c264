/*
 * Wraps a BuildModel so each call goes through the inherited lock. Rating changes, category edits,
 * dirtyModel and removeDocument hold the write lock around the delegate call, while queries raise
 * the read count for as long as the call runs. Each method casts getModel() to BuildModel and
 * passes its arguments through unchanged, so the wrapper adds only locking. The release or
 * decrement sits in finally, so it runs whether the delegate returns or throws, DocumentException
 * included.
 */
package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.util.Set;

/**
 * Thread-safe form of BuildModel
 *
 * @see BuildModel
 * @see SimpleBuildModel
 * 
 */
class LockedBuildModel extends LockedModel implements BuildModel {

    ///////////////////////////////////////////////////////
    //// Constructors
    ///////////////////////////////////////////////////////

  /**
   * This is a convenience method - it creates an instance using a new
   * <code>SimpleBuildModel</code>.
   */
    public LockedBuildModel() {
        // Chains to the BuildModel constructor, so the new SimpleBuildModel becomes the wrapped
        // model and goes through the same locking as one passed in.
        this (new SimpleBuildModel());
    }

  /**
   * Use this constructor, if you have created a Model yourself and
   * to wish to use it Lockable.
   *
   * @param model the model you have created.
   */
    public LockedBuildModel(BuildModel model) {
        // Accepting only a BuildModel is what lets every method below cast getModel() to
        // BuildModel.
        super(model);
    }

    ///////////////////////////////////////////////////////
    //// Construct the Build Model step by step
    ///////////////////////////////////////////////////////

    public void dirtyModel() throws DocumentException {
        // A DocumentException from the delegate reaches the caller only after finally has released
        // the write lock.
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).dirtyModel();
        } finally {
            lock.releaseWriteLock();
        }
    }
    
    /**
     * Category edits take the same write lock as the rating setters, so they follow the one write
     * path the Lockable contract asks for.
     */
    public void addCategory(String name) {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).addCategory(name);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void deleteCategory(String name) {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).deleteCategory(name);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void renameCategory(String name, String newName) {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).renameCategory(name, newName);
        } finally {
            lock.releaseWriteLock();
        }
    }

    /**
     * Each overload takes and releases the lock on its own, so a caller that chains several
     * setters, say setNegative and then setPositive for another category, holds no lock between
     * them.
     */
    public void setNegative(Document doc) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).setNegative(doc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void setNegative(Document doc, String catName) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).setNegative(doc, catName);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void setPositive(Document doc) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).setPositive(doc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    /**
     * The category name goes through as given, so the wrapped model alone decides what happens on
     * an unknown name.
     */
    public void setPositive(Document doc, String catName) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).setPositive(doc, catName);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void setUnrated(Document doc) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).setUnrated(doc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void setUnrated(Document doc, String catName) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).setUnrated(doc, catName);
        } finally {
            lock.releaseWriteLock();
        }
    }

    /**
     * Reads only raise the read count and never take the write lock; the return inside try still
     * runs decrementReads before the value reaches the caller.
     */
    public boolean isInModel(Document doc) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).isInModel(doc);
        } finally {
            lock.decrementReads();
        }
    }

    /**
     * The read count covers only the delegate call, and the caller uses the returned Set after
     * decrementReads has already run.
     */
    public Set getNegativeRatings(Document doc) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getNegativeRatings(doc);
        } finally {
            lock.decrementReads();
        }
    }

    public Set getPositiveRatings(Document doc) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getPositiveRatings(doc);
        } finally {
            lock.decrementReads();
        }
    }

    public Set getUnratedRatings(Document doc) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getUnratedRatings(doc);
        } finally {
            lock.decrementReads();
        }
    }

    /**
     * Removal counts as a write like the rating setters, and any DocumentException leaves through
     * finally once the lock is released.
     */
    public void removeDocument(Document doc) throws DocumentException {
        try {
            lock.aquireWriteLock();
            ((BuildModel)getModel()).removeDocument(doc);
        } finally {
            lock.releaseWriteLock();
        }
    }

    ///////////////////////////////////////////////////////
    //// Methods for accessing the model
    ///////////////////////////////////////////////////////

    public Set getDocuments() {
        // Whole-model queries follow the same increment-then-decrement pattern as the per-document
        // reads above.
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getDocuments();
        } finally {
            lock.decrementReads();
        }
    }

    public Set getPositiveDocuments() {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getPositiveDocuments();
        } finally {
            lock.decrementReads();
        }
    }
    
    /**
     * The category name is passed through unchanged, so the wrapped model does any lookup and
     * handles any failure.
     */
    public Set getPositiveDocuments(String category) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getPositiveDocuments(category);
        } finally {
            lock.decrementReads();
        }
    }
    
    public Set getNegativeDocuments() {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getNegativeDocuments();
        } finally {
            lock.decrementReads();
        }
    }
    
    public Set getNegativeDocuments(String category) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getNegativeDocuments(category);
        } finally {
            lock.decrementReads();
        }
    }
    
    public Set getUnratedDocuments() {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getUnratedDocuments();
        } finally {
            lock.decrementReads();
        }
    }
    
    /**
     * Like each query here, this one touches only the read count, so it never waits on or blocks
     * the write lock within this class.
     */
    public Set getUnratedDocuments(String category) {
        try {
            lock.incrementReads();
            return ((BuildModel)getModel()).getUnratedDocuments(category);
        } finally {
            lock.decrementReads();
        }
    }


    //////////////////////////////////////////////////////////
}
