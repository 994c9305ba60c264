package com.alnora.textcore.nlp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unicode aware tokenizer for biotech texts (gene ontology terms).
 *
 * Characters are mapped and separated as in {@link LiquidTokenizer}. Each
 * whitespace-separated compound ("7q21.3-q22.1", "(r-protein).") is returned whole,
 * then its synonyms from <tt>com/alnora/textcore/nlp/GOSynonyms.txt</tt>, then its parts
 * split at brackets, dashes, slashes and the like ("7q21", "3", "q22", "1"); a possessive
 * "'s" is taken off a part. Trailing commas are dropped, and leading "!", "?" and quotes
 * become tokens of their own (quotes as '"'). A lone "." or "'" gives nothing, every CJK
 * ideograph is a token, and stop words are dropped.
 */
class GOTokenizer extends LiquidTokenizer
{

    /** Term to its synonym. */
    private static final Map synonyms =
        loadTable("com/alnora/textcore/nlp/GOSynonyms.txt");

    /** Characters at which a compound is split into its parts. */
    private static final String SPLIT = "()[]{}-/.:;!?\"";

    /** Characters taken off the start of a compound as tokens of their own. */
    private static final String LEADING = "!?`\"";

    public GOTokenizer()
    {
        super();
        super.name = "GO";
    }

    protected void tokenizeChunk(char[] c, int start, int end)
    {
        // Ideographs are tokens of their own and split the chunk.
        int s = start;
        for (int i = start; i <= end; i++) {
            if (i == end || isIdeograph(c[i])) {
                if (i > s) {
                    tokenizeCompound(new String(c, s, i - s));
                }
                if (i < end) {
                    add(String.valueOf(c[i]));
                }
                s = i + 1;
            }
        }
    }

    private void tokenizeCompound(String w)
    {
        while (w.endsWith(",")) {
            w = w.substring(0, w.length() - 1);
        }
        while (w.length() > 0 && LEADING.indexOf(w.charAt(0)) >= 0) {
            char ch = w.charAt(0);
            add(ch == '`' || ch == '"' ? "\"" : String.valueOf(ch));
            w = w.substring(1);
        }
        if (w.length() == 0 || w.equals(".") || w.equals("'")) {
            return;
        }
        addWithSynonym(w);
        List parts = parts(w);
        if (parts.size() == 1 && parts.get(0).equals(w)) {
            return;
        }
        for (int i = 0; i < parts.size(); i++) {
            addWithSynonym((String) parts.get(i));
        }
    }

    private void addWithSynonym(String term)
    {
        add(term);
        String synonym = (String) synonyms.get(term);
        if (synonym != null) {
            add(synonym);
        }
    }

    /**
     * The non-empty pieces of a compound between split characters, each without a
     * possessive "'s".
     */
    private static List parts(String w)
    {
        List parts = new ArrayList();
        int s = 0;
        for (int i = 0; i <= w.length(); i++) {
            if (i == w.length() || SPLIT.indexOf(w.charAt(i)) >= 0) {
                String part = w.substring(s, i);
                if (part.length() > 2 && part.endsWith("'s")) {
                    part = part.substring(0, part.length() - 2);
                }
                if (part.length() > 0) {
                    parts.add(part);
                }
                s = i + 1;
            }
        }
        return parts;
    }
}
