/*
 * Builds a fresh FrenchDeFunctTokenizer on each createTokenizer call, keeping the given
 * description.
 */
package com.alnora.textcore.nlp;

class FrenchDeFunctFactory extends TokenizerFactory2 {
	FrenchDeFunctFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new FrenchDeFunctTokenizer();
	}
}
