package com.alnora.textcore.nlp;

class FrenchDeFunctFactory extends TokenizerFactory2 {
	FrenchDeFunctFactory (String inName) {
		super(inName);
	}
	/**
	 * Returns a new FrenchDeFunctTokenizer on every call; nothing is shared.
	 */
	Tokenizer createTokenizer () {
		return new FrenchDeFunctTokenizer();
	}
}
