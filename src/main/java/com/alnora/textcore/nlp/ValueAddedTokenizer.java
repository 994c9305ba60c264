package com.alnora.textcore.nlp;

import com.alnora.textcore.nlp.postcode.Postcode;
import com.alnora.textcore.nlp.postcode.UKPostcode;
import com.alnora.util.CreditCardCheck;
import com.alnora.util.Debug;
import com.alnora.util.MutableString;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Extension tokenizer over a standard tokenizer that recognizes
 * common formats.  The resulting ValueAddedTokenizer yields a stream
 * of over-written tokens, with embedded replacement special tokens. <p>
 * <ul>
 * <li>Multi-Segment Credit Card Numbers
 * <li>Postcodes
 * </ul>
 *
 */
class ValueAddedTokenizer extends AbstractMetaTokenizer {
    /**
     * Look-ahead buffer of up to four delegate tokens. Index 0 is always the next token to hand
     * out.
     */
    private Vector pendingTokens = new Vector();
    /**
     * Set after a replacement token is emitted, so the next call returns the merged text at the
     * head unchanged.
     */
    private boolean pendingMerge;

    public ValueAddedTokenizer () {
        super();
        seed = 54;
        name = "ValueAdded";
        pendingMerge = false;
    }

    public ValueAddedTokenizer (Tokenizer inTokenizer) {
        super(inTokenizer);
        seed = 54;
        name = "ValueAdded";
        pendingMerge = false;
    }

    public void setText(String inString) {
        super.setText(inString);
        Debug.println("ValueAddedTokenizer has not been optimized");
        pendingTokens.clear();
        pendingMerge = false;
    }

    public boolean hasMoreTokens() {
        return (delegate.hasMoreTokens() || pendingTokens.size() > 0);
    }

    public void nextToken(MutableString token) {
        // Filling to four lets a card number split into up to four segments be joined. The
        // caller's token is used as scratch here and is overwritten below.
        while (pendingTokens.size() < 4 && delegate.hasMoreTokens()) {
            delegate.nextToken(token);
            pendingTokens.add(token.toString());
        }
        if (pendingTokens.size() == 0) {
            throw new NoSuchElementException(
                    "Token queue was unexpectedly empty in ValueAddedTokenizer");
        }
        token.setContents((String) pendingTokens.get(0));

        // This token wasn't created by us, just return it

        if (token.length() > 0 && token.charAt(0) == '_') {
            // Tokens starting with '_' pass through untouched.
            pendingTokens.remove(0);
            return;

        // A replacement token was emitted last time;
        // now return the merged token and discard it

        } else if (pendingMerge) {
            pendingMerge = false;
            pendingTokens.remove(0);
            return;

        // This is the end of the input stream

        } else if (token.length() == 0) {
            pendingTokens.remove(0);
            return;

        // Digits might be a part of a credit card number

        } else if (Character.isDigit(token.charAt(0))) {
            String type;
            // Tries the first one, two, three, then four buffered tokens joined with no separator.
            // The shortest accepted prefix wins.
            int upto = Math.min(4, pendingTokens.size());
            StringBuffer devised = new StringBuffer();
            for (int offset = 0; offset < upto; offset++) {
                devised.append((String) pendingTokens.get(offset));
                if ((type = CreditCardCheck.creditType(devised.toString())) != null) {
                    pendingMerge = true;
                    // Drops the tokens folded into the match. For example, a match at offset 2
                    // removes two entries, and slot 0 then receives the normalized number.
                    while (offset-- > 0) {
                        pendingTokens.remove(0);
                    }
                    pendingTokens.set(0, CreditCardCheck.normalize(devised.toString()));
                    // Emits "__" plus the card type now. The normalized number follows on the next
                    // call.
                    token.setContents("__" + type);
                    return;
                }
            }

        // Could also be a Postcode

        } else if (pendingTokens.size() > 1) {
            // The two leading tokens are joined with one space and tried as a UK postcode. The
            // constructor throws if they are not one.
            String maybe = pendingTokens.get(0) + " " + pendingTokens.get(1);
            try {
                Postcode code = new UKPostcode(maybe);
                pendingTokens.remove(0);
                pendingTokens.set(0, maybe);
                pendingMerge = true;
                // As with cards, "__" plus the description comes first, then the joined postcode.
                token.setContents("__" + code.description());
                return;
            } catch (IllegalArgumentException e) {
                ; // continue normal processing
            }
        }

        // Ordinary tokens are consumed here.
        pendingTokens.remove(0);
    }
}
