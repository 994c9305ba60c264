/*
 * Builds a fresh BigramTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class BigramFactory extends TokenizerFactory2 {
	BigramFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new BigramTokenizer();
	}
}
