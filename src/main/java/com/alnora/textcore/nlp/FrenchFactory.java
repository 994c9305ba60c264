package com.alnora.textcore.nlp;

class FrenchFactory extends TokenizerFactory2 {
	FrenchFactory (String inName) {
		super(inName);
	}
	/**
	 * Returns a new FrenchTokenizer on every call; nothing is shared.
	 */
	Tokenizer createTokenizer () {
		return new FrenchTokenizer();
	}
}
