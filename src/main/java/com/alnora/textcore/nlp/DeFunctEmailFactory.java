/*
 * Builds a DeFunctTokenizer wrapped around a new EmailTokenizer on each createTokenizer call.
 */
package com.alnora.textcore.nlp;

class DeFunctEmailFactory extends TokenizerFactory2 {
	DeFunctEmailFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new DeFunctTokenizer(new EmailTokenizer());
	}
}
