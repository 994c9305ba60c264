/*
 * Builds a fresh GOTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class GOFactory extends TokenizerFactory2 {
	GOFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new GOTokenizer();
	}
}
