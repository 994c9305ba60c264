package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

/**
 * This abstract class represents a boolean expression which has a single
 * operand. The idea is that subclasses will implement an operation that acts
 * upon the operand, eg. an operator such as NOT.
 */
public abstract class UnaryExpression extends AbstractBooleanExpression {

	/**
	 * Null only for parser markers built through the no-argument constructor.
	 */
	BooleanExpression expression;

	protected UnaryExpression() {
		expression = null;
	}

	UnaryExpression(BooleanExpression expression) {
		if (expression == null) throw new NullPointerException("null expression given");
		this.expression = expression;
	}

	/**
	 * Reads the operand that writeContents wrote and leaves the reader past the end of this
	 * element.
	 */
	UnaryExpression(VISerializeReader reader) throws DeSerializeException {
		this(deSerialize(next(reader)));
		reader.elementEnd("BooleanExpression");
		reader.next();
	}

	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof UnaryExpression)) return false;
		UnaryExpression uExp = (UnaryExpression) obj;
		// Equal when the class names without packages match and the operands are equal, e.g. two
		// "NOT a" nodes.
		return typeName().equals(uExp.typeName()) && expression.equals(uExp.expression);
	}

	public int hashCode() {
		return typeName().hashCode() * 31 + ((expression == null) ? 0 : expression.hashCode());
	}

    public String toString() {
        return displayName() + " " + expression.toString();
    }

    public String explainTruth(String entryName) {
        // Uses the class name rather than displayName, so NOT a reads "NOTExpression a".
        return typeName() + " " + expression.toString();
    }

    /**
     * Writes the wrapped BooleanExpression to the VISerializeWriter.
     */
	public void writeContents(VISerializeWriter writer) {
		expression.serialize(writer);
	}
}
