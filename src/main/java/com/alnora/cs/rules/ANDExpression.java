/*
 * Combines two boolean expressions so an entry passes only when both do; the right operand is
 * evaluated only if the left passes.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;

/**
 * This class combines two other boolean expressions using the AND operation.
 **/
public class ANDExpression extends BinaryExpression {

	public ANDExpression(BooleanExpression left, BooleanExpression right) {
		super(left, right);
	}

	ANDExpression(VISerializeReader reader) throws DeSerializeException {
		super(reader);
	}

	public boolean isTrue(String s) {
		return (left.isTrue(s) && right.isTrue(s));
	}

    /**
     * Gives an empty string when the entry fails, otherwise both operands' explanations in
     * parentheses, e.g. "(a AND b)".
     */
    public String explainTruth(String entryName) {
    	return isTrue(entryName) 
			? "(" + left.explainTruth(entryName) + " AND " + right.explainTruth(entryName) + ")" 
			: "";
    }

	public String displayName() { return "AND"; }
}
