package com.alnora.util;

/**
 * Data type to hold a probability, shown with four decimals.
 */
public class Frequency extends FloatValue {

    private static final FormatReal FMT = new FormatReal(1, 4);

    public Frequency(float aValue) {
        super(aValue);
    }

    /**
     * Format the value and append it to aBuffer.
     */
    public void toString(StringBuffer aBuffer) {
        FMT.format(aBuffer, mValue);
    }

    public int maxLength() {
        return 6;
    }
}
