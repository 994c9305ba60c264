package com.alnora.textcore.document;

import com.alnora.util.MutableString;

/**
 * Cursor over a {@link FeatureSet}. It starts before the first feature, so next() must be
 * called before key() or strength().
 */
public interface FeatureLoop {

    public boolean next();

    public int index();

    public MutableString key() throws FeatureLoop.LoopException;

    public float strength() throws FeatureLoop.LoopException;

    /**
     * Thrown when a feature is read past the end of the set.
     */
    public static class LoopException extends RuntimeException {

        public LoopException() {
            super();
        }
    }
}
