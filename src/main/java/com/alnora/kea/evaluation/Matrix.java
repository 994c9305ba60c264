/*
 * Renders a float matrix as right-aligned text, for subclasses that fill values and optionally
 * labels. toString first checks that the matrix is rectangular and that there are enough labels.
 * It then sizes a column width from the largest value, pads each number's integer part to that
 * width and appends each row's label.
 */
package com.alnora.kea.evaluation;

import java.text.FieldPosition;
import java.text.NumberFormat;

abstract class Matrix {
    protected float[][] values;
    protected String[] labels;
    
    public String getName() {
        return "Matrix";
    }
    
    /**
     * Turns a natural log into base 10: ln(x) times this value gives log10(x).
     */
    private static final double reciprocalLog10 = 1.0 / Math.log(10.0);
    
    public String toString() {
        StringBuffer sb = new StringBuffer(getName()+":\n");
        if (values == null) {
            sb.append("No predictions received.");
            return sb.toString();
        }

        int rows = values.length;
        // Stays -1 when there are no rows, so the later loops do nothing.
        int cols = -1;
        for (int i = 0; i < rows; i++) {
            if (cols == -1) {
                cols = values[i].length;
            } else if (values[i].length != cols) {
                throw new IllegalStateException("Non-rectangular matrix!");
            }
        }
        
        // Labels must cover the larger dimension; a short label array yields this message instead
        // of the table.
        if (labels != null && labels.length < Math.max(rows,cols)) {
            sb.append("Number of labels not equal to matrix dimensions.");
            return sb.toString();
        }
        
        int maxDigits = 0;
        float biggestValue = 0f;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                biggestValue = Math.max(biggestValue,values[i][j]);
            }
        }
        
        // Integer digit count plus one: a largest value of 250 gives log10 of about 2.4, truncated
        // to 2, plus 2, for a width of 4.
        maxDigits = (int)(Math.log((double)biggestValue)*reciprocalLog10) + 2;
        
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // After each format call, fp marks where the integer part ends, so padding lines up
        // integer parts whatever the fraction digits.
        FieldPosition fp = new FieldPosition(NumberFormat.INTEGER_FIELD);
        
        for (int i = 0; i < rows; i++) {
            for (int j = 0;j < cols; j++) {
                StringBuffer value = nf.format(values[i][j],new StringBuffer(),fp);
                // Pads by maxDigits minus the integer length: value 7 with maxDigits 4 has integer
                // end 1 and gets 3 spaces.
                for (int k = maxDigits; k > fp.getEndIndex(); k--) {
                    sb.append(' ');
                }
                sb.append(value.toString()).append(' ');
            }
            if (labels != null) {
                // Labels are indexed by row.
                sb.append(" | ").append(labels[i]);
            }
            sb.append('\n');
        }
        
        return sb.toString();
    }
    
}
