/*
 * Builds a fresh LemmaTableTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class LemmaTableFactory extends TokenizerFactory2 {
	LemmaTableFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new LemmaTableTokenizer();
	}
}
