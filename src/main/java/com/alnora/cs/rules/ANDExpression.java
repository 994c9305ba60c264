package com.alnora.cs.rules;

/**
 * This class combines two other boolean expressions using the AND operation.
 **/
public class ANDExpression extends BinaryExpression {

	public ANDExpression(BooleanExpression left, BooleanExpression right) {
		super(left, right);
	}

	public boolean isTrue(String s) {
		return (left.isTrue(s) && right.isTrue(s));
	}

    /**
     * Gives an empty string when the conjunction is false; otherwise both sides are explained,
     * since both must hold.
     */
    public String explainTruth(String entryName) {
    	return isTrue(entryName) 
			? "(" + left.explainTruth(entryName) + " AND " + right.explainTruth(entryName) + ")" 
			: "";
    }

	public String displayName() { return "AND"; }
}
