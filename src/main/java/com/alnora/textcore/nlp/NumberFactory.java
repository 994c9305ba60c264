/*
 * Builds a fresh NumberTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class NumberFactory extends TokenizerFactory2 {
	NumberFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new NumberTokenizer();
	}
}
