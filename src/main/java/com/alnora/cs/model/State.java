/*
 * Reports a model's lifecycle code and progress. The constants are the codes getState returns and
 * are compared by value with ==, so each must stay distinct; LOADING, TRAINING, CALIBRATING and
 * EVALUATING are entered while work runs.
 */
package com.alnora.cs.model;

import java.io.Serializable;

public interface State
    extends Serializable
{

    public abstract int getState();

    public abstract int getProgress();

    public static final int ERROR =
            0;

    public static final int INVALID =
            1;

    public static final int VALID_TAXONOMY =
            2;

    public static final int TRAINED =
            3;

    public static final int EVALUATED =
            4;

    public static final int LOADING =
            5;

    public static final int TRAINING =
            6;

    public static final int EVALUATING =
            7;

    public static final int ALTERING_CATEGORY =
            8;

    public static final int ALTERING_RATING =
            9;

    public static final int CALIBRATING =
            10;

    public static final int CALIBRATED =
            11;
}
