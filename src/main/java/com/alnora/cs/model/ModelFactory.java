/*
 * Maps one of three choice strings to a plain, synchronized or locked implementation for each
 * model kind, and builds a controller for a build model. Choices are compared with equals against
 * the constants, so the text must match exactly; anything else, including null, ends in
 * IllegalArgumentException.
 */
package com.alnora.cs.model;

import com.alnora.util.PropertyFactory;

/**
 * A Factory for creating models.
 * ModelFactory.createModel(ModelFactory.SIMPLE_MODEL) returns a simple model
 * ModelFactory.createModel(ModelFactory.LOCKED_MODEL) returns a locked model
 * ModelFactory.createModel(ModelFactory.SYNCHRONIZED_MODEL) returns a
 * synchronized model
 */
public class ModelFactory {

    public static final String SIMPLE_MODEL = "Simple Model";

    public static final String SYNCHRONIZED_MODEL = "Synchronized Model";

    public static final String LOCKED_MODEL = "Locked Model";

    /**
     * The default is the locked variant; this is the same string as LOCKED_MODEL.
     */
    public static final String DEFAULT_MODEL = LOCKED_MODEL;

    /**
     * Create a model based off a String given by the user.
     */
    public static Model createModel(String choice) {
        if (SIMPLE_MODEL.equals(choice)) {
            return new SimpleModel();
        } else if (SYNCHRONIZED_MODEL.equals(choice)) {
            return new SynchronizedModel();
        } else if (LOCKED_MODEL.equals(choice)) {
            return new LockedModel();
        } else {
            throw new IllegalArgumentException("Invalid Model choice passed to the ModelFactory");
        }
    }

    public static BuildModel createBuildModel(String choice) {
        if (SIMPLE_MODEL.equals(choice)) {
            return new SimpleBuildModel();
        } else if (SYNCHRONIZED_MODEL.equals(choice)) {
            return new SynchronizedBuildModel();
        } else if (LOCKED_MODEL.equals(choice)) {
            return new LockedBuildModel();
        } else {
            throw new IllegalArgumentException("Invalid Model choice passed to the ModelFactory:" + choice);
        }
    }

    /**
     * Create an evalModel based off a String given by the user.
     */
    public static EvalModel createEvalModel(String choice) {
        EvalModel em = null;
        // Read from the public properties on every call, false when unset; only the SIMPLE_MODEL
        // branch consults it, choosing FastEvalModel when true.
        final boolean fastEval = PropertyFactory.getPublic().getBoolean(Model.PROP_FAST_CLASSIFIER, false);
        if (SIMPLE_MODEL.equals(choice)) {
            if (fastEval) {
                em = new FastEvalModel();
            } else {
                em = new SimpleEvalModel();
            }
        } else if (SYNCHRONIZED_MODEL.equals(choice)) {
            em = new SynchronizedEvalModel();
        } else if (LOCKED_MODEL.equals(choice)) {
            // The locked eval model's default constructor calls back here with SIMPLE_MODEL, so it
            // wraps whichever simple variant the property picks.
            em = new LockedEvalModel();
        } else {
            throw new IllegalArgumentException("Invalid Model choice passed to the ModelFactory:" + choice);
        }
        return em;
    }

    public static ModelController createModelController(BuildModel model) {
        // A null model is rejected before any controller is built.
        if (model == null) {
            throw new NullPointerException("null Model passed to the ModelFactory");
        }
        return new DefaultModelController(model);
    }
}
