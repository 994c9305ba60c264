package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

/**
 * Wrapper class to generate Unigram/Bigram output from
 * an underlying tokenizer.
 * The resulting tokenizer returns alternately unigrams and unigram +
 * successor bigrams.
 *
 * Bigrams are joined by a space character.
 */
class BigramTokenizer
    extends AbstractMetaTokenizer
{
    private MutableString currentToken = new MutableString();
    
    /** Does the underlying token stream have a pending token ? */
    private boolean hasPendingToken = false;
    
    /** True if the next token is a unigram reiteration.
     */
    private boolean unigramTurn = false;

    public BigramTokenizer()
    {
	super();
	super.seed = 153;
	super.name = "Bigram";
    }

    public BigramTokenizer(Tokenizer baseTokenizer) 
    { 
        super(baseTokenizer); 
	super.seed = 153;
	super.name = "Bigram";
    }

 
    /**
     * Primes currentToken with the first delegate token so the first call returns it as a unigram.
     * On empty text hasPendingToken stays false and no tokens are produced.
     */
    public void setText(String text)
    {
	super.setText(text);
	// These resets let a reused instance start again with a unigram.
	unigramTurn = false;
	hasPendingToken = false;
	
	if (super.delegate.hasMoreTokens()) {
	    super.delegate.nextToken(currentToken);
	    hasPendingToken = true;
	}
    }


    // javadoc comment is inherited
    public boolean hasMoreTokens()
    {
	// After the delegate runs dry, one unigram is still owed if the last output was a bigram. For
	// example, "a b" gives "a", "a b", "b".
	return super.delegate.hasMoreTokens() || (! unigramTurn && hasPendingToken);
    }


    // javadoc comment is inherited
    public void nextToken(MutableString toReturn)
    {
	if (! hasMoreTokens()) {
	    throw new NoSuchElementException();
	}
	
	/* first time around, or third time, or... */
	unigramTurn = ! unigramTurn;
	// Odd calls return the current token. Even calls join it with the next delegate token, which
	// then becomes current.
	if (unigramTurn) {
	    toReturn.setContents(currentToken);
	    return;
	} 

	StringBuffer outStrBuf = new StringBuffer(currentToken.toString());
	outStrBuf.append(" ");

	super.delegate.nextToken(currentToken);
	outStrBuf.append(currentToken.toString());
	toReturn.setContents(outStrBuf.toString());
    }
}
