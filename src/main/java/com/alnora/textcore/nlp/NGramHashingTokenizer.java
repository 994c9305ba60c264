package com.alnora.textcore.nlp;

import com.alnora.util.HttpUtils;
import com.alnora.util.MutableString;

import java.io.FileInputStream;
import java.util.NoSuchElementException;
import java.util.Random;

/**
 * Meta tokenizer that returns a character-encoded hash for each word n-gram
 * of its delegate's tokens.
 */
class NGramHashingTokenizer extends AbstractMetaTokenizer {
    // n-gram size
    private final int gramSize;

    /**
     * Bit mask applied to each n-gram hash
     */
    private final int mask;

    /**
     * window[0..filledCount] hold the gram hashes ending at the latest token. cursor is the next
     * slot to emit, or -1 once all of them are out.
     */
    private int[] window;
    private int filledCount, cursor;
    // Temporary buffer for hashcode computation
    private MutableString token = new MutableString();

    /**
     * Table of randomly generated 32-bit integers that map unsigned 16-bit
     * unicode characters to 32-bit hash codes.
     */
    private static final int[] randomTable = new int[65536];
    static {
        // The fixed seed gives the same table, and so the same hashes, in every run.
        Random rand = new Random(1);

        for (int i = 0; i < 65536; ++i)
            randomTable[i] = rand.nextInt();
    }

    /**
     * Compute the hash value of a given token.
     * 
     * @param token token
     * @return hash value
     */
    private static final int computeHash(MutableString token) {
        // rotate-and-XOR combination of table entries corresponding to
        // word's (Unicode 16-bit) characters
        int hash = 0;

        for (int i = 0; i < token.length(); ++i) {
            // Adding the position lets the same character pick a different table entry at a
            // different offset. The mask wraps indexes past 65535.
            int h = token.charAt(i) + i;
            int r = randomTable[h & 65535];
            // Rotate left by one bit: the top bit, shifted down to 0 or 1, becomes bit 0.
            hash = ((hash << 1) | ((hash & 0x80000000) >>> 31)) ^ r;
        }

        return (hash);
    }

    /**
     * gramSize must be at least 1 and hashBits within 1..32, or IllegalArgumentException is
     * thrown.
     */
    public NGramHashingTokenizer(int gramSize, int hashBits) {
        this.seed = 34234351;
        name = "NGramHashing";
        if (gramSize < 1) {
            throw new IllegalArgumentException("N-gram size must be at least 1");
        } else if (hashBits < 1 || hashBits > 32) {
            throw new IllegalArgumentException("Bits must be in range [1,32]");
        }
        this.gramSize = gramSize;
        // Note: mask keeps only the hashBits least significant bits
        this.mask = (int) ((1L << hashBits) - 1);
    }

    public NGramHashingTokenizer(Tokenizer delegate, int gramSize, int hashBits) {
        super(delegate);
        this.seed = 34234351;
        name = "NGramHashing";
        if (gramSize < 1) {
            throw new IllegalArgumentException("N-gram size must be at least 2");
        } else if (hashBits < 1 || hashBits > 32) {
            throw new IllegalArgumentException("Bits must be in range [1,32]");
        }
        this.gramSize = gramSize;
        // Note: mask keeps only the hashBits least significant bits
        this.mask = (int) ((1L << hashBits) - 1);
    }

    /** @see Tokenizer#setText(String) */
    @Override
    public void setText(String text) {
        super.setText(text);
        // A fresh window per text keeps grams from spanning two texts.
        window = new int[gramSize];
        filledCount = 0;
        cursor = -1;
    }

    /** @see Tokenizer#hasMoreTokens() */
    @Override
    public boolean hasMoreTokens() {
        return (cursor != -1 || delegate.hasMoreTokens());
    }

    /** @see Tokenizer#nextToken(MutableString) */
    @Override
    public void nextToken(MutableString word) {
        if (!hasMoreTokens())
            throw new NoSuchElementException();
        if (cursor == -1) {
            delegate.nextToken(token);
            // Compute hash of current token
            int hash = computeHash(token);
            // Walking downward reads window[i - 1] before it is overwritten with this token's
            // value.
            for (int i = gramSize - 1; i > 0; --i) {
                // Slot i holds the XOR of the hashes of the last i+1 tokens
                window[i] = window[i - 1] ^ hash;
            }
            // Store hash of current token in 0-th array slot
            window[0] = hash;

            // Emission runs from the longest available gram down to slot 0. With gramSize 3, the
            // first token emits 1 value, the second 2, and every later one 3.
            cursor = filledCount;
            if (filledCount < gramSize - 1)
                ++filledCount;
        }

        // The 0-th array slot always contains the most recent hash
        int value = window[cursor--];
        value &= mask;
        // Encode value as two characters (low and high 16 bits)
        word.setContents("" + (char) (value & 65535) + (char) (value >>> 16));
    }

    /** Test main method */
    public static void main(String[] args) {
        try {
            String text = new String(HttpUtils.readData(new FileInputStream(args[0])));
            Tokenizer tok = new NGramHashingTokenizer(3, 32);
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
