package com.alnora.cs.model;

/**
 * Adds the EvalModel calls under the same lock as the inherited build calls. Build and eval
 * operations therefore never overlap. The EvalModel casts hold because both constructors pass in
 * an EvalModel.
 */
class SynchronizedEvalModel extends SynchronizedBuildModel implements EvalModel {

    /**
     * Creates an instance of {@link SynchronizedEvalModel} around a new
     * eval model created by {@link ModelFactory}.
     */
    public SynchronizedEvalModel() {
        // The model name is passed to the factory as it stands.
        this(ModelFactory.createEvalModel("Simple Model"));
    }

    /**
     * Creates an instance of {@link SynchronizedEvalModel} around an instance
     * of {@link EvalModel}.
     * 
     * @param eval
     *            an eval model to build around.
     * @throws NullPointerException
     *             if the given eval model is null.
     */
    public SynchronizedEvalModel(EvalModel eval) {
        // A null eval model fails in the base constructor with a NullPointerException.
        super(eval);
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.EvalModel#setRPRatio(java.lang.String, int,
     *      int)
     */
    public synchronized void setRPRatio(String category, int r, int p) {
        ((EvalModel) getModel()).setRPRatio(category, r, p);
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.EvalModel#getRQuantity(java.lang.String)
     */
    public synchronized int getRQuantity(String category) {
        return ((EvalModel) getModel()).getRQuantity(category);
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.EvalModel#getPQuantity(java.lang.String)
     */
    public synchronized int getPQuantity(String category) {
        return ((EvalModel) getModel()).getPQuantity(category);
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.EvalModel#getEvaluationData()
     */
    public synchronized ModelEvaluationData getEvaluationData() {
        return ((EvalModel) getModel()).getEvaluationData();
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.EvalModel#getEvaluationData(java.lang.String)
     */
    public synchronized CategoryEvaluationData getEvaluationData(String cat) {
        return ((EvalModel) getModel()).getEvaluationData(cat);
    }

}
