/*
 * Cursor over a DefaultFeatureSet's array that starts one step before the first element. Each next
 * advances by one and reports whether the index is still in range, so key and strength are meant
 * to be read after next returns true. Past the end, both throw LoopException.
 */
package com.alnora.textcore.document;

import com.alnora.util.MutableString;

class DefaultFeatureSetLocalLoop implements FeatureLoop
{

    
    DefaultFeatureSet featureSet;

    DefaultFeatureSetLocalLoop(DefaultFeatureSet featureSet) {
        this.featureSet = featureSet;
    }
    
    int index = -1;
    
    public boolean next() {
        ++index;
        return index < featureSet.features.length;
    }

    public int index() {
        return index;
    }
    
    public float strength() throws FeatureLoop.LoopException {
        if (index >= featureSet.features.length) {
            throw new FeatureLoop.LoopException();
        }
        return 1.0f;
    }

    public MutableString key() throws FeatureLoop.LoopException {
        if (index >= featureSet.features.length) {
            throw new FeatureLoop.LoopException();
        }
        return featureSet.features[index];
    }
}
