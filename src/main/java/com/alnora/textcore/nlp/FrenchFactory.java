/*
 * Builds a fresh FrenchTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class FrenchFactory extends TokenizerFactory2 {
	FrenchFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new FrenchTokenizer();
	}
}
