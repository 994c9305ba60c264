/*
 * Stack entries for the expression parser. Each pairs a character count from the tokenizer with
 * either a parsed subexpression, which it delegates to, or an operator marker with no
 * subexpression. Markers evaluate false, explain as null and print as their operator. serialize
 * extends the usual element with INDEX, plus OPERATOR for markers.
 */
package com.alnora.cs.rules;

import com.alnora.util.xml.VISerializeWriter;

public class IndexedBooleanExpression extends UnaryExpression {

    /**
     * Null for a wrapped subexpression, and the operator text for a marker.
     */
    private final String operator;
    private final int index;

    public IndexedBooleanExpression(BooleanExpression operand, int index) {
        super(operand);
        operator = null;
        this.index = index;
    }

    // used as a marker rather then the real thing .. lets us know the index we
    // are at in the char stream
    public IndexedBooleanExpression(String operator, int index) {
        // The implicit no-argument superclass constructor leaves expression null, bypassing the
        // null check of the operand constructor.
        this.operator = operator;
        this.index = index;
    }

    public String toString() {
        // A marker prints its operator, e.g. "OR", which is what the parser's stack dump shows.
        return (operator != null) ? operator : expression.toString();
    }

    public boolean isTrue(String entryName) {
        return (operator != null) ? false : expression.isTrue(entryName);
    }

    public String explainTruth(String entryName) {
        return (operator != null) ? null : expression.explainTruth(entryName);
    }

    public synchronized int getIndex() {
        return index;
    }

    public synchronized BooleanExpression getExpression() {
        return expression;
    }

    // need to overide this so we can serialize the index also
    public void serialize(VISerializeWriter writer) {

        // Both forms write NAME and INDEX, the index as decimal text such as "5"; only markers add
        // OPERATOR.
        if (operator == null) {

            writer.elementStart("BooleanExpression", new String[][] {
                new String[] {
                    "NAME", typeName()
                }, new String[] {
                    "INDEX", index + ""
                }
            });

        } else {

            writer.elementStart("BooleanExpression", new String[][] {
                new String[] {
                    "NAME", typeName()
                }, new String[] {
                    "INDEX", index + ""
                }, new String[] {
                    "OPERATOR", operator
                }
            });
        }
        writeContents(writer);
        writer.elementEnd("BooleanExpression");
    }

    public void writeContents(VISerializeWriter writer) {
    	// A marker has no subexpression, so its element gets no child.
    	if (expression != null) expression.serialize(writer);
    }
    /**
     * A null argument fails the instanceof test; two markers are equal only with the same index
     * and operator.
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof IndexedBooleanExpression)) return false;
        IndexedBooleanExpression bExp = (IndexedBooleanExpression) obj;
        if (index != bExp.index) return false;
        if (expression == null) {
            if (bExp.expression != null) return false;
        } else {
            if (bExp.expression == null) return false;
            else if (!expression.equals(bExp.expression)) return false;
        }
        if (operator == null) {
            if (bExp.operator != null) return false;
        } else {
            if (bExp.operator == null) return false;
            else if (!operator.equals(bExp.operator)) return false;
        }
        return true;
    }
}
