package com.alnora.cs.model;

import com.alnora.textcore.document.Document;

import java.util.Set;

/**
 * Wraps a BuildModel so that every call holds this object's lock. Each method casts getModel() to
 * BuildModel. The cast holds because both constructors only ever pass in a BuildModel.
 */
class SynchronizedBuildModel extends SynchronizedModel implements BuildModel {

    /**
     * Creates an instance of {@link SynchronizedBuildModel} around a new
     * instance of {@link SimpleBuildModel}.
     */
    public SynchronizedBuildModel() {
        // Backs the wrapper with a fresh SimpleBuildModel.
        this(new SimpleBuildModel());
    }

    /**
     * Creates an instance of {@link SynchronizedBuildModel} around an instance
     * of {@link BuildModel}.
     * 
     * @param model
     *            a model to build around.
     * @throws NullPointerException
     *             if the given model is null.
     */
    public SynchronizedBuildModel(BuildModel model) {
        // The super constructor stores the model and registers this wrapper's state listener on
        // it. A null model therefore fails there with a NullPointerException.
        super(model);
    }

    //////////////////////////////////////////////////
    //	Model implementation.					//
    //////////////////////////////////////////////////

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#dirtyModel}
     * 
     * @see com.alnora.cs.model.BuildModel#dirtyModel()
     */
    public synchronized void dirtyModel() throws DocumentException {
        ((BuildModel) getModel()).dirtyModel();
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#addCategory}
     * 
     * @see com.alnora.cs.model.BuildModel#addCategory(java.lang.String)
     */
    public synchronized void addCategory(String category) {
        ((BuildModel) getModel()).addCategory(category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#deleteCategory}
     * 
     * @see com.alnora.cs.model.BuildModel#deleteCategory(java.lang.String)
     */
    public synchronized void deleteCategory(String category) {
        ((BuildModel) getModel()).deleteCategory(category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#renameCategory}
     * 
     * @see com.alnora.cs.model.BuildModel#renameCategory(java.lang.String,
     *      java.lang.String)
     */
    public synchronized void renameCategory(String oldName, String newName) {
        ((BuildModel) getModel()).renameCategory(oldName, newName);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#setNegative}
     * 
     * @see com.alnora.cs.model.BuildModel#setNegative(com.alnora.textcore.document.Document)
     */
    public synchronized void setNegative(Document doc) throws DocumentException {
        ((BuildModel) getModel()).setNegative(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#setNegative}
     * 
     * @see com.alnora.cs.model.BuildModel#setNegative(com.alnora.textcore.document.Document
     *      doc, java.lang.String category)
     */
    public synchronized void setNegative(Document doc, String category) throws DocumentException {
        ((BuildModel) getModel()).setNegative(doc, category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#setPositive}
     * 
     * @see com.alnora.cs.model.BuildModel#setPositive(com.alnora.textcore.document.Document)
     */
    public synchronized void setPositive(Document doc) throws DocumentException {
        ((BuildModel) getModel()).setPositive(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#setPositive}
     * 
     * @see com.alnora.cs.model.BuildModel#setPositive(com.alnora.textcore.document.Document
     *      doc, java.lang.String category)
     */
    public synchronized void setPositive(Document doc, String category) throws DocumentException {
        ((BuildModel) getModel()).setPositive(doc, category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#setUnrated}
     * 
     * @see com.alnora.cs.model.BuildModel#setUnrated(com.alnora.textcore.document.Document)
     */
    public synchronized void setUnrated(Document doc) throws DocumentException {
        ((BuildModel) getModel()).setUnrated(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#setUnrated}
     * 
     * @see com.alnora.cs.model.BuildModel#setUnrated(com.alnora.textcore.document.Document
     *      doc, java.lang.String category)
     */
    public synchronized void setUnrated(Document doc, String category) throws DocumentException {
        ((BuildModel) getModel()).setUnrated(doc, category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#isInModel}
     * 
     * @see com.alnora.cs.model.BuildModel#isInModel(com.alnora.textcore.document.Document)
     */
    public synchronized boolean isInModel(Document doc) {
        // The result reflects the backing model only at the moment of the call. The lock is
        // released on return.
        return ((BuildModel) getModel()).isInModel(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getNegativeRatings}
     * 
     * @see com.alnora.cs.model.BuildModel#getNegativeRatings(com.alnora.textcore.document.Document)
     */
    public synchronized Set getNegativeRatings(Document doc) {
        // The lock covers only this call. If the backing model returns a live set, callers must
        // synchronize on this object themselves while iterating it.
        return ((BuildModel) getModel()).getNegativeRatings(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getPositiveRatings}
     * 
     * @see com.alnora.cs.model.BuildModel#getPositiveRatings(com.alnora.textcore.document.Document)
     */
    public synchronized Set getPositiveRatings(Document doc) {
        // The lock covers only this call. If the returned set is live, callers must synchronize on
        // this object while iterating it.
        return ((BuildModel) getModel()).getPositiveRatings(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getUnratedRatings}
     * 
     * @see com.alnora.cs.model.BuildModel#getUnratedRatings(com.alnora.textcore.document.Document)
     */
    public synchronized Set getUnratedRatings(Document doc) {
        // The lock covers only this call. If the returned set is live, callers must synchronize on
        // this object while iterating it.
        return ((BuildModel) getModel()).getUnratedRatings(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#removeDocument}
     * 
     * @see com.alnora.cs.model.BuildModel#removeDocument(com.alnora.textcore.document.Document)
     */
    public synchronized void removeDocument(Document doc) throws DocumentException {
        ((BuildModel) getModel()).removeDocument(doc);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getDocuments()
     */
    public synchronized Set getDocuments() {
        // The lock covers only this call. If the returned set is live, callers must synchronize on
        // this object while iterating it.
        return ((BuildModel) getModel()).getDocuments();
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getPositiveDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getPositiveDocuments(java.lang.String)
     */
    public synchronized Set getPositiveDocuments(String category) {
        // The set is taken for the given category under the lock. Any later iteration happens
        // outside it.
        return ((BuildModel) getModel()).getPositiveDocuments(category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getPositiveDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getPositiveDocuments()
     */
    public synchronized Set getPositiveDocuments() {
        // The lock covers only this call. If the returned set is live, callers must synchronize on
        // this object while iterating it.
        return ((BuildModel) getModel()).getPositiveDocuments();
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getNegativeDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getNegativeDocuments(java.lang.String)
     */
    public synchronized Set getNegativeDocuments(String category) {
        // The set is taken for the given category under the lock. Any later iteration happens
        // outside it.
        return ((BuildModel) getModel()).getNegativeDocuments(category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getNegativeDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getNegativeDocuments()
     */
    public synchronized Set getNegativeDocuments() {
        // The lock covers only this call. If the returned set is live, callers must synchronize on
        // this object while iterating it.
        return ((BuildModel) getModel()).getNegativeDocuments();
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getUnratedDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getUnratedDocuments(java.lang.String)
     */
    public synchronized Set getUnratedDocuments(String category) {
        // The set is taken for the given category under the lock. Any later iteration happens
        // outside it.
        return ((BuildModel) getModel()).getUnratedDocuments(category);
    }

    /**
     * Synchronized version of {#link com.alnora.cs.model.BuildModel#getUnratedDocuments}
     * 
     * @see com.alnora.cs.model.BuildModel#getUnratedDocuments()
     */
    public synchronized Set getUnratedDocuments() {
        // The lock covers only this call. If the returned set is live, callers must synchronize on
        // this object while iterating it.
        return ((BuildModel) getModel()).getUnratedDocuments();
    }

}
