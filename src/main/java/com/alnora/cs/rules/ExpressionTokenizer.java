/*
 * Splits expression text into tokens for the parser. A StreamTokenizer over a counting reader
 * breaks the input at whitespace and treats double-quoted text as one raw token. readToken then
 * cuts each raw token at '(' and ')' so every parenthesis comes out alone, keeping the unread rest
 * in token and position between calls. reset must run before the first read.
 */
package com.alnora.cs.rules;

import java.io.IOException;
import java.io.StreamTokenizer;

class ExpressionTokenizer {

    private StreamTokenizer st = null;
    private BooleanExpressionParser$CountingStringReader reader = null;
    private String token = null;
    private int position = 0;
    private volatile int tokenCount = 0;

    private synchronized void reset(String s) {

        reader = new BooleanExpressionParser$CountingStringReader(s);

        st = new StreamTokenizer(reader);

        st.resetSyntax();

        st.quoteChar('"'); // characters between quotes are treated as a
                            // complete token (not just a word)

        st.whitespaceChars(0x00, 0x20); // whitespace separates tokens

        st.wordChars('A', 'Z');

        st.wordChars('a', 'z');

        st.wordChars(0xa0, 0xff);

        st.wordChars('!', '!');

        st.wordChars('!', '!');

        // '(' and ')' fall in this range, so they stick to neighbouring word chars in one raw
        // token; readToken separates them again.
        st.wordChars('#', '~'); // range from 0x23 to 0x7e

        token = null;
        position = 0;
        tokenCount = 0;
    }

    private synchronized String readToken() {

        if (token == null) {

            try {

                int tokenType = st.nextToken();

                if (tokenType == StreamTokenizer.TT_EOF) {
                    // End of input becomes "" and, being non-null, stays: every later call returns
                    // "" without reading or counting again.
                    token = "";
                } else {
                    token = st.sval;
                }

                // tokenCount counts raw tokens, not the pieces split from them, so "(a)" counts
                // once.
                position = 0;
                tokenCount++;

            } catch (IOException e) {
                throw new IllegalArgumentException("got an IO exception...");
            }
        }

        if (token.equals("")) {

            return "";

        } else {

            // Example: raw token "(a)" yields "(", then "a", then ")" over three calls as position
            // moves 0, 1, 2, 3, and the token is cleared only after the last piece.
            switch (token.charAt(position)) {

                case '(' :
                case ')' :

                    String rc = token.substring(position, position + 1);
                    position++;

                    if (position >= token.length()) token = null;

                    return rc;

                default : {

                    int tokenStart = position;

                    while (position < token.length()) {

                        switch (token.charAt(position)) {

                            case '(' :
                            case ')' :

                                // Stops before the parenthesis and leaves position on it, so the
                                // next call emits it alone.
                                return token.substring(tokenStart, position);

                            default :

                                position++;
                        }
                    }

                    rc = token.substring(tokenStart, position);

                    token = null;

                    return rc;
                }
            }
        }
    }

    private synchronized int getCharCount() {
        return BooleanExpressionParser$CountingStringReader.countOf(reader);
    }

    static void resetWith(ExpressionTokenizer tokenizer, String input) {
        tokenizer.reset(input);
    }

    static int tokenCountOf(ExpressionTokenizer tokenizer) {
        return tokenizer.tokenCount;
    }
    
    static String readTokenOf(ExpressionTokenizer tokenizer) {
        return tokenizer.readToken();
    }

    static int charCountOf(ExpressionTokenizer tokenizer) {
        return tokenizer.getCharCount();
    }
}
