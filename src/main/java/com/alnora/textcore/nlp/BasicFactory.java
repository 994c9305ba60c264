/*
 * Builds a fresh BasicTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class BasicFactory extends TokenizerFactory2 {
	BasicFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new BasicTokenizer();
	}
}
