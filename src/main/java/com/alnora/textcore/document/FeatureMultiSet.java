package com.alnora.textcore.document;

/**
 * Fixed-size set in which every feature has its own strength (for example its count in a
 * document), so the total strength is the sum of the strengths.
 */
class FeatureMultiSet extends DefaultFeatureSet
{

    protected final float[] strengths;

    FeatureMultiSet(int size) {
        super(size);
        strengths = new float[size];
    }

    public float getStrength(int index) {
        return strengths[index];
    }

    public float getTotalStrength() {
        float total = 0;
        for (int cv = 0; cv < strengths.length; ++cv) {
            total += strengths[cv];
        }
        return total;
    }

    /**
     * Package-private, so only this package fills strengths after construction.
     */
    void setStrength(int index, float strength) {
        strengths[index] = strength;
    }

    public FeatureLoop loop() {
        return new DefaultFeatureSetLocalLoop(this) {
            public float strength() throws FeatureLoop.LoopException {
                if (index >= strengths.length) {
                    throw new FeatureLoop.LoopException();
                }
                return strengths[index];
            }
        };
    }

    public void toString(StringBuffer d) {
        d.append("FeatureMultiSet:\n");
        for (int cv = 0; cv < features.length; ++cv) {
            d.append(features[cv]).append(" ").append(strengths[cv]).append("\n");
        }
        d.append("End FeatureMultiSet\n");
    }
}
