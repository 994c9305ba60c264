package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;
import com.alnora.util.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Unicode aware tokenizer.
 *
 * Characters are first mapped to ASCII through {@link UnicodeRemap}; whitespace,
 * control characters and no-break spaces separate tokens. Punctuation symbols become
 * tokens of their own, except where they belong to a word: abbreviations ("e.g.",
 * "A.A.") and numbers ("0.5", ".33", "25,000") stay whole, runs of dots ("...") are one
 * token, and a sentence dot is split off ("ohh." gives "ohh" and "."). A possessive
 * "'s" (or the bare "'" after a word ending in s) becomes the token "'s"; quotes opened
 * with a backquote, and their closing "'", become '"'. Every CJK ideograph is a token.
 * Stop words are dropped and abbreviations are expanded through the table in
 * <tt>com/alnora/textcore/nlp/LiquidExpansions.txt</tt>.
 */
class LiquidTokenizer extends AbstractTokenizer
{

    /** Words that are never returned. */
    static final Set stopWords = new HashSet();
    static {
        stopWords.add("a");
        stopWords.add("an");
        stopWords.add("the");
    }

    /** Abbreviation to the words it stands for, separated by spaces. */
    private static final Map expansions =
        loadTable("com/alnora/textcore/nlp/LiquidExpansions.txt");

    /* The remapped characters of the current text. */
    private transient char[] chars;
    /* Where the next chunk of non-separator characters starts. */
    private transient int position;
    /* Tokens found but not yet returned. */
    private transient LinkedList pending;
    /* Whether a quote opened with a backquote is waiting for its closing "'". */
    private transient boolean quoteOpen;

    public LiquidTokenizer()
    {
        super();
        super.name = "Liquid";
    }

    /**
     * Reads a table of lines "key&lt;TAB&gt;value" from a resource.
     */
    static Map loadTable(String resource)
    {
        Map table = new HashMap();
        try {
            InputStream in = Resources.getResourceAsStream(LiquidTokenizer.class, resource);
            if (in == null) {
                throw new IOException("not found");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    table.put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
            reader.close();
        }
        catch (IOException ex) {
            throw new RuntimeException("File " + resource + " is corrupt or inaccessible");
        }
        return table;
    }

    // javadoc comment is inherited
    public void setText(String text)
    {
        chars = new char[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = UnicodeRemap.remap(text.charAt(i));
        }
        position = 0;
        pending = new LinkedList();
        quoteOpen = false;
    }

    // javadoc comment is inherited
    public boolean hasMoreTokens()
    {
        fill();
        return pending != null && !pending.isEmpty();
    }

    // javadoc comment is inherited
    public void nextToken(MutableString token)
    {
        if (!hasMoreTokens()) {
            throw new NoSuchElementException("No more tokens in underlying text");
        }
        token.setContents((String) pending.removeFirst());
    }

    /**
     * Tokenizes chunks of the text until a token is pending or the text is used up.
     */
    private void fill()
    {
        if (pending == null) {
            return;
        }
        while (pending.isEmpty() && position < chars.length) {
            while (position < chars.length && isSeparator(chars[position])) {
                position++;
            }
            int start = position;
            while (position < chars.length && !isSeparator(chars[position])) {
                position++;
            }
            if (position > start) {
                tokenizeChunk(chars, start, position);
            }
        }
    }

    static boolean isSeparator(char ch)
    {
        return ch <= ' ' || ch == '\u00a0' || Character.isWhitespace(ch);
    }

    /** true for the characters that are always a token of their own. */
    static boolean isIdeograph(char ch)
    {
        return ch >= 0x3200 && ch <= 0xFB00;
    }

    static boolean isWordChar(char ch)
    {
        return Character.isLetterOrDigit(ch) && !isIdeograph(ch);
    }

    /**
     * Queues a token unless it is a stop word.
     */
    void add(String token)
    {
        if (!stopWords.contains(token)) {
            pending.add(token);
        }
    }

    /**
     * Splits a run of non-separator characters into tokens.
     */
    protected void tokenizeChunk(char[] c, int start, int end)
    {
        int i = start;
        while (i < end) {
            char ch = c[i];
            if (isIdeograph(ch)) {
                add(String.valueOf(ch));
                i++;
            } else if (isWordChar(ch) || (ch == '.' && i + 1 < end && Character.isDigit(c[i + 1])
                                          && (i == start || !isWordChar(c[i - 1])))) {
                int j = wordEnd(c, i, end);
                // A dot after an abbreviation belongs to it.
                if (j < end && c[j] == '.' && isAbbreviation(c, i, j)) {
                    j++;
                }
                String word = new String(c, i, j - i);
                String expansion = (String) expansions.get(word);
                if (expansion == null) {
                    add(word);
                } else {
                    for (StringTokenizer st = new StringTokenizer(expansion); st.hasMoreTokens();) {
                        add(st.nextToken());
                    }
                }
                i = j;
            } else if (ch == '.') {
                int j = i;
                while (j < end && c[j] == '.') {
                    j++;
                }
                add(new String(c, i, j - i));
                i = j;
            } else if (ch == '\'') {
                if (isPossessive(c, i, end)) {
                    add("'s");
                    i++;
                } else if (quoteOpen) {
                    quoteOpen = false;
                    add("\"");
                } else if (i > start && (c[i - 1] == 's' || c[i - 1] == 'S')) {
                    add("'s");
                } else {
                    add("'");
                }
                i++;
            } else if (ch == '`') {
                quoteOpen = true;
                add("\"");
                i++;
            } else {
                add(String.valueOf(ch));
                i++;
            }
        }
    }

    /** true if c[i] is the "'" of an "'s" that ends a word. */
    private static boolean isPossessive(char[] c, int i, int end)
    {
        return i + 1 < end && (c[i + 1] == 's' || c[i + 1] == 'S')
            && (i + 2 == end || !isWordChar(c[i + 2]));
    }

    /**
     * Returns the end of the word starting at i. Dots, hyphens and apostrophes followed by a
     * word character, and commas between digits, stay inside the word.
     */
    private static int wordEnd(char[] c, int i, int end)
    {
        int j = i;
        if (c[j] == '.') {
            j++;
        }
        while (j < end) {
            char ch = c[j];
            if (isWordChar(ch)) {
                j++;
            } else if (j > i && j + 1 < end && isWordChar(c[j + 1])
                       && (ch == '.' || ch == '-'
                           || (ch == ',' && Character.isDigit(c[j - 1]) && Character.isDigit(c[j + 1]))
                           || (ch == '\'' && !isPossessive(c, j, end)))) {
                j++;
            } else {
                break;
            }
        }
        return j;
    }

    /** true if c[i..j) is single letters separated by dots, as in "e.g" or "A". */
    private static boolean isAbbreviation(char[] c, int i, int j)
    {
        if ((j - i) % 2 == 0) {
            return false;
        }
        for (int k = i; k < j; k += 2) {
            if (!Character.isLetter(c[k]) || (k + 1 < j && c[k + 1] != '.')) {
                return false;
            }
        }
        return true;
    }

    // javadoc comment is inherited
    public boolean equals(Object other)
    {
        // No settings, so any two tokenizers of the same class are equal.
        return other != null && other.getClass() == getClass();
    }

    public int hashCode()
    {
        return getName().hashCode();
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName().toString());
        sb.append(" ");
        sb.append(this.hashCode());
        return sb.toString();
    }
}
