package com.alnora.textcore.nlp;

/**
 * Holds a name; subclasses supply the tokenizer that createTokenizer builds.
 */
abstract class TokenizerFactory2 {
	String name;
	TokenizerFactory2 (String inName) {
		name = inName;
	}
	abstract Tokenizer createTokenizer ();
}
