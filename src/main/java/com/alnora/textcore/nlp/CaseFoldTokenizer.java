package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

/**
 * Case folding tokenizer.
 */
class CaseFoldTokenizer
    extends AbstractMetaTokenizer
{
    private final static MutableString dropCapMarker = 
        new MutableString("__DROPCAP");

    private final static MutableString allCapMarker = 
        new MutableString("__ALLCAP");


    /** Lowercase version of a capitalized token, returned after its marker */
    private MutableString lowerCaseToken = new MutableString();

    /* Was the current token lowercased, or is there a pending
     * lowercase token ? */
    private boolean hasPendingToken = false;

    public CaseFoldTokenizer() 
    { 
        super(); 
	super.seed = 317;
	super.name = "CaseFold";
    }

    public CaseFoldTokenizer(Tokenizer baseTokenizer) 
    { 
        super(baseTokenizer); 
	super.seed = 317;
	super.name = "CaseFold";     
    }

    // javadoc comment is inherited
    public boolean hasMoreTokens() {
	return hasPendingToken || super.delegate.hasMoreTokens();
    }

    // javadoc comment is inherited
    public void nextToken(MutableString toReturn) {

	// A pending lowercase form is returned before the delegate is read again, so each marker is
	// followed directly by its word.
	if (hasPendingToken) {
	    toReturn.setContents(lowerCaseToken);
	    hasPendingToken = false;
	    return;
	} 

	if (super.delegate.hasMoreTokens()) {
	    super.delegate.nextToken(toReturn);
	}
	else {
	    throw new NoSuchElementException("No next token available");
	}

	MutableString lowerCaseOriginal = 
	    new MutableString(toReturn);

	lowerCaseOriginal.toLowerCase();
	// Tokens equal to their lowercase form, such as digits, punctuation and lowercase words, pass
	// unchanged with no marker.
	if (toReturn.compareTo(lowerCaseOriginal) == 0) {
	    // already lowercase. bail.
	    return;
	}

	// charAt(0) never sees an empty token, because an empty token equals its lowercase form and
	// has already returned.
	boolean first = Character.isUpperCase(toReturn.charAt(0));
	boolean noUpperAfterFirst = true;
	boolean noLowerAfterFirst = true;
	// For example, "Some" counts as a dropcap and "NUMBERS" as an allcap.
	for (int i = 1; i < toReturn.length(); i++) {
	    char singleChar = toReturn.charAt(i);
	    if (Character.isUpperCase(singleChar)) {
		noUpperAfterFirst = false;
	    }
	    if (Character.isLowerCase(singleChar)) {
		noLowerAfterFirst = false;
	    }
	}
	// This is tested first, so a single capital such as "I" (the loop never runs) gives DROPCAP,
	// not ALLCAP.
	if (first && noUpperAfterFirst) {
	    /* DROPCAP. return two tokens. First is the dropcap marker,
	     * followed by the lowercase token.
	     */
	    lowerCaseToken.setContents(lowerCaseOriginal);
	    hasPendingToken = true;
	    toReturn.setContents(dropCapMarker);
	    return;
	}
	// This also covers a non-letter first char, so "'A'" gives ALLCAP. Mixed case such as "iBm"
	// falls through unchanged.
	if (noLowerAfterFirst) {
	    /* ALLCAP. return two tokens. First is the allCap marker, followed by
	     * the lowercase token.
	     */
	    lowerCaseToken.setContents(lowerCaseOriginal);
	    hasPendingToken = true;
	    toReturn.setContents(allCapMarker);
	    return;
	}
    }  

 
}
