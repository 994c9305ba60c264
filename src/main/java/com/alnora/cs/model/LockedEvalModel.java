/*
 * Adds evaluation calls to the locked build model, guarding each with the lock it inherits:
 * recording relevant and predicted counts takes the write lock, while reading those counts or
 * evaluation data takes a read share released in finally. Every call casts getModel() to
 * EvalModel, so the wrapped model must be one.
 */
package com.alnora.cs.model;

class LockedEvalModel extends LockedBuildModel implements EvalModel {
    public LockedEvalModel() {
        // Wraps the model ModelFactory gives for SIMPLE_MODEL, which is fast or simple depending
        // on the fast-classifier property.
        this(ModelFactory.createEvalModel(ModelFactory.SIMPLE_MODEL));
    }

    public LockedEvalModel(EvalModel m) {
        super(m);
    }

    public void setRPRatio(String category, int relevant, int predicted) {
        try {
            lock.aquireWriteLock();
            ((EvalModel)getModel()).setRPRatio(category, relevant, predicted);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public int getRQuantity(String category) {
        try {
            lock.incrementReads();
            return ((EvalModel)getModel()).getRQuantity(category);
        } finally {
            lock.decrementReads();
        }
    }

    public int getPQuantity(String category) {
        try {
            lock.incrementReads();
            return ((EvalModel)getModel()).getPQuantity(category);
        } finally {
            lock.decrementReads();
        }
    }

    public ModelEvaluationData getEvaluationData() {
        try {
            lock.incrementReads();
            return ((EvalModel)getModel()).getEvaluationData();
        } finally {
            lock.decrementReads();
        }
    }

    public CategoryEvaluationData getEvaluationData(String category) {
        try {
            lock.incrementReads();
            return ((EvalModel)getModel()).getEvaluationData(category);
        } finally {
            lock.decrementReads();
        }
    }

}
