package com.alnora.textcore.nlp;

/**
 * Holds a description; subclasses supply the tokenizer that createTokenizer builds.
 */
abstract class TokenizerFactory2 {
	String description;
	TokenizerFactory2 (String inDescription) {
		description = inDescription;
	}
	abstract Tokenizer createTokenizer ();
}
