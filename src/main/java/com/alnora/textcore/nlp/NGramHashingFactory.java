/*
 * Builds an NGramHashingTokenizer over a new SpamTokenizer, with arguments 1 and 12, per call.
 */
package com.alnora.textcore.nlp;

class NGramHashingFactory extends TokenizerFactory2 {
	NGramHashingFactory (String inDescription) {
		super(inDescription);
	}
	Tokenizer createTokenizer () {
		return new NGramHashingTokenizer(new SpamTokenizer(), 1, 12);
	}
}
