package com.alnora.util.complexity;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * A character model by prediction by partial matching (PPM, escape method C, with exclusion).
 * The model counts which characters follow each context of up to <code>order</code> characters
 * in a training text. Built with makeSerializableModel it scores texts (complexity, the average
 * code length in bits per character); built with train it generates random text in the style of
 * the training text. Only the scoring form is serialized.
 */
public class PPMModel extends AbstractComplexityModel
{
    private static final long serialVersionUID = 1L;

    /** Lowest and highest context length accepted. */
    private static final int MIN_ORDER = 3;
    private static final int MAX_ORDER = 5;
    /** Characters an order -1 (uniform) prediction is spread over. */
    private static final int ALPHABET_SIZE = 256;
    private static final double LN2 = Math.log(2.0);

    /** The generator used by generate; shared by all models. */
    private static Random mRandom = new Random();

    private final int mOrder;
    /** Scoring model: context String -> Counts. Made by makeSerializableModel. */
    private Map mContexts = null;
    /** Generation model: context String -> Counts. Made by train. */
    private transient Map mGenerator = null;

    /**
     * @param name the name of the model
     * @param order the longest context, from 3 to 5
     */
    public PPMModel(String name, int order)
    {
        super(name);
        if (order < MIN_ORDER || order > MAX_ORDER)
            throw new IllegalArgumentException("PPM order must be from " + MIN_ORDER + " to " + MAX_ORDER + ", not " + order);
        mOrder = order;
    }

    /**
     * Sets the generator that generate draws from, e.g. a seeded one for repeatable text.
     */
    public static synchronized void setRandom(Random random)
    {
        mRandom = random;
    }

    /**
     * Builds the generation model from the text r holds. The reader is read to its end.
     */
    public void train(Reader r)
    {
        mGenerator = count(r);
    }

    /**
     * Builds the scoring model, the one that is serialized, from the text r holds.
     */
    public void makeSerializableModel(Reader r)
    {
        mContexts = count(r);
        for (Iterator i = mContexts.values().iterator(); i.hasNext(); )
            ((Counts)i.next()).trim();
    }

    private Map count(Reader r)
    {
        Map contexts = new HashMap();
        StringBuffer history = new StringBuffer();
        try {
            int c;
            while ((c = r.read()) != -1) {
                for (int len = 0; len <= history.length(); len++) {
                    String context = history.substring(history.length() - len);
                    Counts counts = (Counts)contexts.get(context);
                    if (counts == null) {
                        counts = new Counts();
                        contexts.put(context, counts);
                    }
                    counts.add((char)c);
                }
                history.append((char)c);
                if (history.length() > mOrder)
                    history.deleteCharAt(0);
            }
        } catch (IOException ex) {
            throw new RuntimeException("PPMModel: cannot read training text: " + ex.getMessage());
        }
        return contexts;
    }

    /**
     * The average code length of text in bits per character, 0 for an empty text.
     *
     * @throws RuntimeException when makeSerializableModel has not been called
     */
    public double complexity(String text)
    {
        if (mContexts == null)
            throw new IllegalStateException("PPMModel " + mName + " has no scoring model; call makeSerializableModel first");
        int n = text.length();
        if (n == 0)
            return 0.0;
        double bits = 0.0;
        BitSet excluded = new BitSet();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            excluded.clear();
            double p = 1.0;
            boolean found = false;
            for (int len = Math.min(mOrder, i); len >= 0 && !found; len--) {
                Counts counts = (Counts)mContexts.get(text.substring(i - len, i));
                if (counts == null)
                    continue;
                int total = 0;
                int distinct = 0;
                int count = 0;
                for (int j = 0; j < counts.mSize; j++) {
                    if (excluded.get(counts.mSymbols[j]))
                        continue;
                    total += counts.mCounts[j];
                    distinct++;
                    if (counts.mSymbols[j] == c)
                        count = counts.mCounts[j];
                }
                if (distinct == 0)
                    continue;
                if (count > 0) {
                    p *= (double)count / (total + distinct);
                    found = true;
                } else {
                    // escape to the next shorter context, which need not predict these symbols
                    p *= (double)distinct / (total + distinct);
                    for (int j = 0; j < counts.mSize; j++)
                        excluded.set(counts.mSymbols[j]);
                }
            }
            if (!found)
                p /= Math.max(1, ALPHABET_SIZE - excluded.cardinality());
            bits -= Math.log(p) / LN2;
        }
        return bits / n;
    }

    /**
     * The complexity of the text r holds; the reader is read to its end.
     */
    public double complexity(Reader r)
    {
        StringBuffer buf = new StringBuffer();
        char[] chars = new char[4096];
        try {
            int len;
            while ((len = r.read(chars)) != -1)
                buf.append(chars, 0, len);
        } catch (IOException ex) {
            throw new RuntimeException("PPMModel: cannot read text: " + ex.getMessage());
        }
        return complexity(buf.toString());
    }

    /**
     * Random text of exactly numChars characters, drawn from the generator set by setRandom.
     *
     * @throws RuntimeException when train has not been called
     */
    public String generate(int numChars)
    {
        if (mGenerator == null)
            throw new IllegalStateException("PPMModel " + mName + " has no generation model; call train first");
        Random random;
        synchronized (PPMModel.class) {
            random = mRandom;
        }
        StringBuffer text = new StringBuffer(numChars);
        Counts all = (Counts)mGenerator.get("");
        while (text.length() < numChars) {
            if (all == null) {
                // nothing was trained: the order -1 model
                text.append((char)(' ' + random.nextInt(95)));
                continue;
            }
            char next = 0;
            boolean found = false;
            for (int len = Math.min(mOrder, text.length()); len >= 0 && !found; len--) {
                Counts counts = (Counts)mGenerator.get(text.substring(text.length() - len));
                if (counts == null)
                    continue;
                // escape method C: the escape takes as many shares as there are distinct symbols
                int pick = random.nextInt(counts.mTotal + counts.mSize);
                for (int j = 0; j < counts.mSize && !found; j++) {
                    pick -= counts.mCounts[j];
                    if (pick < 0) {
                        next = counts.mSymbols[j];
                        found = true;
                    }
                }
            }
            if (!found)
                next = all.mSymbols[random.nextInt(all.mSize)];
            text.append(next);
        }
        return text.toString();
    }

    /**
     * The characters seen after one context and how often each was seen.
     */
    static class Counts implements Serializable
    {
        private static final long serialVersionUID = 1L;

        char[] mSymbols = new char[2];
        int[] mCounts = new int[2];
        int mSize = 0;
        int mTotal = 0;

        void add(char c)
        {
            mTotal++;
            for (int i = 0; i < mSize; i++) {
                if (mSymbols[i] == c) {
                    mCounts[i]++;
                    return;
                }
            }
            if (mSize == mSymbols.length) {
                char[] symbols = new char[mSize * 2];
                int[] counts = new int[mSize * 2];
                System.arraycopy(mSymbols, 0, symbols, 0, mSize);
                System.arraycopy(mCounts, 0, counts, 0, mSize);
                mSymbols = symbols;
                mCounts = counts;
            }
            mSymbols[mSize] = c;
            mCounts[mSize] = 1;
            mSize++;
        }

        /** Drops the unused room in the arrays. */
        void trim()
        {
            char[] symbols = new char[mSize];
            int[] counts = new int[mSize];
            System.arraycopy(mSymbols, 0, symbols, 0, mSize);
            System.arraycopy(mCounts, 0, counts, 0, mSize);
            mSymbols = symbols;
            mCounts = counts;
        }
    }
}
