/*
 * Passes an entry when either operand passes, trying the left first and skipping the right once
 * the left succeeds.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;

/**
 * This class combines two other boolean expressions using the OR operation.
 */
public class ORExpression extends BinaryExpression {

    public ORExpression(BooleanExpression left, BooleanExpression right) {
        super(left, right);
    }

    ORExpression(VISerializeReader reader) throws DeSerializeException {
        super(reader);
    }

    public boolean isTrue(String entryName) {
        return left.isTrue(entryName) || right.isTrue(entryName);
    }

    /**
     * Explains with only the first passing operand, left preferred, so "a OR b" explains as "a"
     * when both match; gives "" when neither passes.
     */
    public String explainTruth(String entryName) {
        return (left.isTrue(entryName)) ? left.explainTruth(entryName)
                : (right.isTrue(entryName)) ? right.explainTruth(entryName)
                        : "";
    }

    public String displayName() {
        return "OR";
    }

}
