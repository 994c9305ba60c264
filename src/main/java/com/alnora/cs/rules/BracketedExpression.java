/*
 * A grouping node that passes evaluation straight to its operand. It only adds parentheses to its
 * printed and explained forms, so the user's grouping survives printing.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;

public class BracketedExpression extends UnaryExpression {

    public BracketedExpression(BooleanExpression operand) {
        super(operand);
    }

    BracketedExpression(VISerializeReader reader) throws DeSerializeException {
        super(reader);
    }

    public String toString() {
        return "( " + expression.toString() + " )";
    }

    /**
     * Overrides the inherited explanation, which would otherwise prefix the class name.
     */
    public String explainTruth(String entryName) {
        return "( " + expression.explainTruth(entryName) + " )";
    }

    public boolean isTrue(String entryName) {
        return expression.isTrue(entryName);
    }
}
