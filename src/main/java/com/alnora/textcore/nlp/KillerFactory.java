/*
 * Builds a fresh KillerTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class KillerFactory extends TokenizerFactory2 {
	KillerFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new KillerTokenizer();
	}
}
