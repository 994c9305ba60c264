package com.alnora.cs.rules;

import com.alnora.util.xml.VISerializable;

import java.io.Serializable;

/**
 * Root type of the rule tree. Each node says whether an entry name satisfies it and explains why.
 */
public interface BooleanExpression extends VISerializable, Serializable {
	/**
	 * Evaluates the truth of this expression with respect to the entry.
	 * 
	 * @param entryName
	 *                   The entry to evaluate this expression against.
	 * @return True if the entry satisfies this expression.
	 */
    public boolean isTrue(String entryName);

	/**
	 * Returns a string that explains why the entry satifies this
	 * expression.
	 * @param entryName The entry that satifies this rule.
	 * @return The explanation of why the rule is satisfied.
	 */
    public String explainTruth(String entryName);

}
