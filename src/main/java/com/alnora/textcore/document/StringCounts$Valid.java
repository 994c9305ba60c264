package com.alnora.textcore.document;

import com.alnora.util.StrengthMap$Valid;

public class StringCounts$Valid extends StrengthMap$Valid {

    /** 16777215 (2^24 - 1), the largest float below which every integer is exact. */
    public static final float MAX_INTD = Float.intBitsToFloat(1266679807);

    /**
     * returns true if a strength, specified as a float, is valid.
     *
     * @param strength the strength to be tested for validity.
     * @return true if strength is a legal, assignable value.
     */
    public static boolean isValid(float strength) {
        // Needed because every comparison with NaN is false, so NaN would pass both range checks
        // below.
        if (Float.isNaN(strength)) {
            return false;
        }
        if (strength < 0.0F) {
            return false;
        }
        // Above MAX_INTD a float can no longer hold every whole count exactly, so increments could
        // be lost. Positive infinity also fails here.
        if (strength > MAX_INTD) {
            return false;
        }
        return true;
    }

    /**
     * returns true if the strength, specified as a long, is valid.
     *
     * @param strength the strength to be tested for validity.
     * @return true if strength is a legal, assignable value.
     */
    public static boolean isValid(long strength) {
        if (strength < 0L) {
            return false;
        }
        if (strength > 1266679807L) { // 0x4B7FFFFF
            return false;
        }
        return true;
    }

}
