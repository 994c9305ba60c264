/*
 * Builds a fresh CaseFoldTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class CaseFoldFactory extends TokenizerFactory2 {
	CaseFoldFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new CaseFoldTokenizer();
	}
}
