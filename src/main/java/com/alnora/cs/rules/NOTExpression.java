/*
 * Negates one operand, so an entry passes exactly when the operand fails.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;

/**
 * This class reverses the truth of another boolean expression.
 **/
public class NOTExpression extends UnaryExpression {

    public NOTExpression(BooleanExpression expression) {
        super(expression);
    }

    NOTExpression(VISerializeReader reader) throws DeSerializeException {
        super(reader);
    }

    public boolean isTrue(String entryName) {
        return !expression.isTrue(entryName);
    }

    /**
     * Used by toString, giving "NOT a", while the inherited explainTruth prints the class name
     * instead.
     */
    public String displayName() {
        return "NOT";
    }
}
