/*
 * Builds a fresh ValueAddedTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class ValueAddedFactory extends TokenizerFactory2 {
	ValueAddedFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new ValueAddedTokenizer();
	}
}
