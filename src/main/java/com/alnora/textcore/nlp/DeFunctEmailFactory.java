package com.alnora.textcore.nlp;

class DeFunctEmailFactory extends TokenizerFactory2 {
	DeFunctEmailFactory (String inName) {
		super(inName);
	}
	/**
	 * Each call builds a new DeFunctTokenizer around a new EmailTokenizer.
	 */
	Tokenizer createTokenizer () {
		return new DeFunctTokenizer(new EmailTokenizer());
	}
}
