package com.alnora.util.complexity;

import java.io.Serializable;

/**
 * A named model that measures how well a text fits it. Lower complexity means a better fit, so
 * the model with the lowest complexity for a text names its language.
 */
public abstract class AbstractComplexityModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** The name of the model, e.g. the language it was built from. */
    protected String mName;

    protected AbstractComplexityModel(String name)
    {
        mName = name;
    }

    /**
     * The average number of bits per character the model needs to code text.
     */
    public abstract double complexity(String text);
}
