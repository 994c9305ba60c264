/*
 * Builds a fresh PunctuationTokenizer on each createTokenizer call, keeping the given description.
 */
package com.alnora.textcore.nlp;

class PunctuationFactory extends TokenizerFactory2 {
	PunctuationFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new PunctuationTokenizer();
	}
}
