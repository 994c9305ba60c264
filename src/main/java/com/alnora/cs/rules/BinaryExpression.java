package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

/**
 * This abstract class takes two other boolean expressions,
 * and an operator such as AND or OR is applied to combine them.
 */
public abstract class BinaryExpression extends AbstractBooleanExpression {

	/**
	 * Neither operand is ever null; the constructor rejects null.
	 */
	final BooleanExpression left;
	final BooleanExpression right;

	BinaryExpression(BooleanExpression leftBExpr, BooleanExpression rightBExpr) {
		if (leftBExpr == null || rightBExpr == null)
			throw new NullPointerException("null expression given");
		left = leftBExpr;
		right = rightBExpr;
	}

	/**
	 * Reads the operands that writeContents wrote, left first, and leaves the reader past the end
	 * of this element.
	 */
	BinaryExpression(VISerializeReader reader) throws DeSerializeException {
		this(deSerialize(next(reader)), deSerialize(reader));
		reader.elementEnd("BooleanExpression");
		reader.next();
	}

	public boolean equals(Object o) {
		if (o == null) return false;
		if (o == this) return true;
		if (!(o instanceof BinaryExpression)) return false;
		BinaryExpression bExp = (BinaryExpression) o;
		// Equal only for the same concrete class with equal operands in the same order, so "a AND
		// b" does not equal "b AND a".
		return (this.getClass() == bExp.getClass() && typeName().equals(bExp.typeName())
				&& left.equals(bExp.left) && right.equals(bExp.right));
	}

	public int hashCode() {
		return (getClass().hashCode() * 31 + left.hashCode()) * 31 + right.hashCode();
	}

	public String toString() {
		return left.toString() + " " + displayName()+ " " + right.toString();
	}

	/**
	 * Writes the left and right components to the VISerializeWriter.
	 */
	public void writeContents(VISerializeWriter writer) {
		// Left is written before right, so the serialized order keeps the operand order.
		left.serialize(writer);
		right.serialize(writer);
	}

}
