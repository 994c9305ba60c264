package com.alnora.textcore.nlp;

import com.alnora.util.HttpUtils;
import com.alnora.util.MutableString;

import java.io.FileInputStream;
import java.util.NoSuchElementException;

/**
 * Meta tokenizer that returns word n-grams of its delegate's tokens.
 */
class NGramTokenizer extends AbstractMetaTokenizer {
    // n-gram size, 2 or more
    private final int gramSize;

    // Buffer to store delegate tokens
    private MutableString[] history;
    // Circular buffer position of next token
    private int position;
    // Number of n-grams still to emit for current position
    private int pendingGrams;

    /**
     * gramSize must be at least 2, or IllegalArgumentException is thrown.
     */
    public NGramTokenizer(int gramSize) {
        this.seed = 3423435;
        name = "NGram";
        if (gramSize < 2) {
            throw new IllegalArgumentException("N-gram size must be at least 2");
        }
        this.gramSize = gramSize;
    }

    public NGramTokenizer(Tokenizer delegate, int gramSize) {
        super(delegate);
        this.seed = 3423435;
        name = "NGram";
        if (gramSize < 2) {
            throw new IllegalArgumentException("N-gram size must be at least 2");
        }
        this.gramSize = gramSize;
    }

    /** @see Tokenizer#setText(String) */
    public void setText(String text) {
        super.setText(text);
        // A fresh history per text keeps grams from spanning two texts.
        history = new MutableString[gramSize];
        position = 0;
        pendingGrams = 0;
    }

    /** @see Tokenizer#hasMoreTokens() */
    public boolean hasMoreTokens() {
        // Grams are still queued for the latest token, or the delegate has more tokens.
        return (pendingGrams != 0 || delegate.hasMoreTokens());
    }

    /** @see Tokenizer#nextToken(MutableString) */
    public void nextToken(MutableString word) {
        if (!hasMoreTokens())
            throw new NoSuchElementException();
        if (pendingGrams == 0) {
            // Check if current buffer position is occupied
            if (history[position] == null) {
                // Position is empty (happens only for the first gramSize tokens);
                // only position+1 grams are available
                history[position] = new MutableString();
                pendingGrams = position + 1;
            } else {
                // Assume all grams up to gramSize are defined for current
                // position in the buffer
                pendingGrams = gramSize;
            }
            // Fetch next token from delegate
            delegate.nextToken(history[position++]);
            position %= gramSize;
        }
        // Generate the number of requested n-grams for the current buffer
        // position
        StringBuffer gram = new StringBuffer();
        // Grams come longest first and all end at the latest token. With gramSize 3 after "a b c",
        // position is 0, so indexes 0,1,2 give "a*b*c", then "b*c", then "c".
        for (int i = pendingGrams - 1; i >= 0; --i) {
            // Adding gramSize keeps the index non-negative before the modulo.
            gram.append(history[(position + gramSize - i - 1) % gramSize]
                    .toString());
            if (i != 0)
                gram.append('*');
        }
        word.setContents(gram.toString());
        --pendingGrams;
    }

    /** Test main method */
    public static void main(String[] args) {
        try {
            String text = new String(HttpUtils.readData(new FileInputStream(
                    args[0])));
            Tokenizer tok = new NGramTokenizer(3);
            MutableString word = new MutableString();
            tok.setText(text);
            while (tok.hasMoreTokens()) {
                tok.nextToken(word);
                System.out.println(word.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
