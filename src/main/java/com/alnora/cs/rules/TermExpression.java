package com.alnora.cs.rules;

import com.alnora.util.xml.DeSerializeException;
import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

/**
 * This abstract class represents a String term.
 */
public abstract class TermExpression extends AbstractBooleanExpression {
	
	/**
	 * The raw term text, never null.
	 */
	protected final String expression;

    TermExpression( String s ) {
		if(s==null) throw new NullPointerException(); 
        expression = s; 
	}

    /**
     * Reads the EXPRESSION attribute that serialize wrote and leaves the reader past the end of
     * this element.
     */
    TermExpression( VISerializeReader reader ) throws DeSerializeException {
        this( reader.get( "EXPRESSION" ) );
        next( reader ).elementEnd( "BooleanExpression" );
        reader.next();
    }

    public String toString() {
		// Terms containing a space are quoted, the same form the tokenizer reads as one token,
		// e.g. "Site 10".
		return (expression.indexOf(' ')>-1) ? "\"" + expression + "\"" : expression;
    }

    public String explainTruth(String entryName) {
		return toString();
    }

	/**
     * Saves the TermExpression and all subclasses to an XML stream
	 */
    public void serialize(VISerializeWriter writer) {

        // A term is a leaf, written as one self-closing element whose EXPRESSION attribute carries
        // the text.
        writer.elementStartEnd("BooleanExpression",
			new String[][] {
                new String[] { "NAME",typeName()},
                new String[] { "EXPRESSION", expression }
            });
    } 


	public void writeContents(VISerializeWriter writer) {
		// noop.. nothing to write
	}

	public boolean equals(Object o) {
		if (o == this) return true;
		if (o == null) return false;
		if (!(o instanceof TermExpression)) return false;
		TermExpression term = (TermExpression)o;
		// Needs the same concrete class as well as the same text, so term kinds with equal text
		// stay distinct.
		return (getClass().equals(term.getClass()) && this.expression.equals(term.expression));
	}

	public int hashCode() {
		return getClass().hashCode() * 31 + expression.hashCode();
	}

}
