/*
 * Builds a fresh DeFunctTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class DeFunctFactory extends TokenizerFactory2 {
	DeFunctFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new DeFunctTokenizer();
	}
}
