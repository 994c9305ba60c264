/*
 * Holds strengths for exactly two categories in two float fields, one per index, so a binary set
 * needs no array. The base class writes through setStrengthAt and reads through strengthAt, both
 * keyed by position 0 or 1. The sum adds the two fields. serialize writes a CategoryStrengths
 * element tagged with the short class name and the type, then lets the base class write the
 * strengths.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.ClassUtils;
import com.alnora.util.xml.VISerializeWriter;

public final class ImmutableBinaryStrengths extends AbstractImmutableStrengths {

    private final CategoryType type;
    /**
     * Both fields start at 0.0, so an unset category reads and sums as zero.
     */
    private float firstStrength;
    private float secondStrength;

    public ImmutableBinaryStrengths(Categories categories, CategoryType type) {
        super(categories);

        // The check comes after super(categories) because Java requires the superclass constructor
        // to run first; a set of 0, 1 or 3 categories fails here.
        if (categories.size() != 2) {
            throw new TextCoreException("must be binary:" + categories);
        }

        this.type = type;
    }

    public void serialize(VISerializeWriter writer) {
        writer.elementStart(
                "CategoryStrengths", 
                new String[][] {
                    { "CLASS", ClassUtils.getShortClassName(this) },
                    { "TYPE", type.getName() },
                });

        serializeStrengths(writer);
    }

    public CategoryType getType() {
        return type;
    }

    /**
     * Position 0 maps to firstStrength and 1 to secondStrength; any other position throws
     * IndexOutOfBoundsException with the position as its message.
     */
    protected void setStrengthAt(int pos, float strength) {
        switch (pos) {
            case 0 :
                firstStrength = strength;

                break;

            case 1 :
                secondStrength = strength;

                break;

            default :
                throw new IndexOutOfBoundsException(pos + "");
        }
    }

    public float getSum() {
        return secondStrength + firstStrength;
    }

    public float strengthAt(int index) {
        // generates exception if invalid
        super.categories.getCategoryAtIndex(index);

        switch (index) {
            case 0 :
                return firstStrength;

            case 1 :
                return secondStrength;

            default :
                throw new IndexOutOfBoundsException(index + "");
        }
    }
}
