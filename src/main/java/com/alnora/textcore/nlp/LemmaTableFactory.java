package com.alnora.textcore.nlp;

class LemmaTableFactory extends TokenizerFactory2 {
	LemmaTableFactory (String inName) {
		super(inName);
	}
	/**
	 * Returns a new LemmaTableTokenizer on every call; nothing is shared.
	 */
	Tokenizer createTokenizer () {
		return new LemmaTableTokenizer();
	}
}
