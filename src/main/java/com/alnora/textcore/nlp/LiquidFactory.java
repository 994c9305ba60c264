/*
 * Builds a fresh LiquidTokenizer on each createTokenizer call, keeping the description.
 */
package com.alnora.textcore.nlp;

class LiquidFactory extends TokenizerFactory2 {
	LiquidFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new LiquidTokenizer();
	}
}
