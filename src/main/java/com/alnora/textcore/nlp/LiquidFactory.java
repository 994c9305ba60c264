package com.alnora.textcore.nlp;

class LiquidFactory extends TokenizerFactory2 {
	LiquidFactory (String inName) {
		super(inName);
	}
	/**
	 * Returns a new LiquidTokenizer on every call; nothing is shared.
	 */
	Tokenizer createTokenizer () {
		return new LiquidTokenizer();
	}
}
