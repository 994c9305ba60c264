package com.alnora.kea.classifier.implementation;

import com.alnora.kea.util.KeaException;
import com.alnora.util.MathUtils;

public class Utils {

    // digamma function: recurrence up past 3, then an asymptotic expansion
    public static float psi(float xx) {
        float x = xx;
        float vdg=0;

        if (x <= 0) {
            throw new KeaException("must be positive:" + xx);
        }
        // psi(x) = psi(x+1) - 1/x moves x above 3 before the expansion is used, e.g. 0.5 steps to
        // 3.5.
        while (x <= 3) {
            vdg = vdg -(1 / x);
            x = x + 1;
        }
        final float xm = x - 0.5F;
        vdg = (float)(vdg + (Math.log(xm) + (1 / (24 * xm * xm))));
        return vdg;
    }
    
    // trigamma function: recurrence up past 3, then an asymptotic expansion
    public static float psi1(float xx) {
        float x = xx;
        float vtg=0;
        if (x <= 0) {
            throw new KeaException();
        }

        // psi1(x) = psi1(x+1) + 1/x^2 moves x above 3.
        while (x <= 3) {
            vtg = vtg + (1 / (x * x));
            x = x + 1;
        }
        
        final float xm = x - 0.5F;
        vtg = vtg + (1 - (1 / (12 * xm * xm))) / xm;
        return vtg;
    }
    
    
    /**
     * log2 of the rising factorial w (w+1) ... (w+n-1), i.e. the sum of
     * log2(i + w) for i below n; 0 when n is 0.
     */
    public static float weightedLog(int n, float w) {
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += Math.log(i + w);
        }
        return (float) (sum * MathUtils.INVLN2);
    }

    public static float h(float weight,float prior)
    {
        // a zero weight contributes nothing
        if (weight == 0) {
            return 0;
        }
        // A zero weight returns before this line, so a zero prior never gives 0 * log(0), which
        // would be NaN.
        return weight * (float)Math.log(prior + weight);
    }
}
