/*
 * Fixed-size feature set where every feature has strength 1, so total strength equals size. Keys
 * are filled by index through package-private setKey after construction; slots never set stay null
 * and print as "null". loop returns a cursor that reads the same array.
 */
package com.alnora.textcore.document;

import com.alnora.util.MutableString;

public class DefaultFeatureSet implements FeatureSet
{

    public static final boolean DEBUG = false;

    protected final MutableString[] features;

    public DefaultFeatureSet(int size) {
        features = new MutableString[size];
    }
    
    public int size() {
        return features.length;
    }
    
    /**
     * The index is ignored, so even an out-of-range index returns 1 rather than throwing.
     */
    public float getStrength(int index) {
        return 1;
    }

    public float getTotalStrength() {
        return features.length;
    }
    
    public MutableString getKey(int index) {
        return features[index];
    }
    
    public FeatureLoop loop() {
        return new DefaultFeatureSetLocalLoop(this);
    }

    void setKey(int index, MutableString feature) {
        features[index] = feature;
    }
    
    public String toString() {
        StringBuffer d = new StringBuffer();
        toString(d);
        return d.toString();
    }

    public void toString(StringBuffer d) {
        d.append("DefaultFeatureSet:\n");
        for (int cv = 0; cv < features.length; ++cv) {
            d.append(features[cv]).append("\n");            
        }
        d.append("End DefaultFeatureSet\n");
    }    
}
