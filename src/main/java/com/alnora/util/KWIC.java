/*
 * Prints keyword-in-context lines: text is joined into one space-separated string, every
 * occurrence of a word is found, and each is printed in bold between fixed-width left and right
 * context. main sets the four public fields from flags, then passes each remaining path to the
 * File overload, which walks directories and feeds each regular file's stream to the stream
 * overload. The fields are read on every match, so they must be set before kwic runs.
 */
package com.alnora.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KWIC
{
    /**
     * Padding source for the context columns; the loops below prepend or append it again when a
     * context width exceeds its length.
     */
    private static final String SPACES =
        "                                                                                                                                                                                                                                             ";

    public boolean mWordBoundary = true;
    public boolean mCaseInsensitive = true;
    public int mLeftContext = 30;
    public int mRightContext = 30;

    public void kwic(String token, InputStream is)
    {
        if (token == null || is == null) {
            return;
        }
        // Get length of token
        int len = token.length();
        if (len == 0) {
            return;
        }
        // Read each line, append into large string
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line;
        try {
            while ((line = in.readLine()) != null) {
                // Tabs become spaces and each line gets a trailing space, so words at the end of
                // one line and the start of the next stay separated.
                sb.append(line.replace('\n', ' ').replace('\t', ' '));
                sb.append(' ');
            }
        } catch (Exception e) {
            // On a read error the search still runs over whatever was read so far.
            Debug.trace(e);
        }
        // Perform the search on the aggregated string using indexOf
        String string = sb.toString();
        int strlen = string.length();
        // Only copy is lowered for searching; indices found in it are applied to string, so
        // boundary checks and printed text use the original characters.
        String copy = mCaseInsensitive ? string.toLowerCase() : string;
        token = mCaseInsensitive ? token.toLowerCase() : token;
        int idx = 0;
        while ((idx = copy.indexOf(token, idx)) != -1) {
            boolean skip = false;
            if (mWordBoundary) {
                // A match is skipped when a letter touches either side, e.g. "cat" inside "concat"
                // is skipped because 'n' precedes it; digits and punctuation do not block a match.
                if (idx > 0 && Character.isLetter(string.charAt(idx - 1))
                    || idx + len < strlen && Character.isLetter(string.charAt(idx + len))) {
                    skip = true;
                }
            }
            if (!skip) {
                // Sixteen extra characters are taken on each side so that trimming in
                // word-boundary mode still leaves enough text to fill the columns; with idx 100
                // and left context 30, start is 54.
                int start = idx - mLeftContext - 16;
                int end = idx + mRightContext + len + 16;
                String prefix, postfix;
                if (start < 0) {
                    start = 0;
                }
                if (end > string.length()) {
                    end = string.length();
                }
                String before = string.substring(start, idx);
                String after = string.substring(idx + len, end);
                if (mWordBoundary) {
                    before = before.trim();
                    after = after.trim();
                }
                // Print this thing out
                prefix = SPACES+before;
                // Padding on the left and then keeping the last mLeftContext characters
                // right-aligns the context, so every match starts in the same column.
                while (prefix.length() < mLeftContext) {
                    prefix = SPACES + prefix;
                }
                postfix = after+SPACES;
                while (postfix.length() < mRightContext) {
                    postfix = postfix + SPACES;
                }
                // The escape sequences are ANSI bold-on and reset, which highlight the match on
                // terminals that support them.
                System.out.println(prefix.substring(prefix.length() - mLeftContext) + "   "+(char)27+"[1m" +
                               string.substring(idx, idx + len) + (char)27+"[0m"+"   " +
                               postfix.substring(0, mRightContext));
            }
            // Advancing by one rather than by len also reports overlapping matches, e.g. "aa"
            // twice in "aaa".
            idx++;
        }
    }

    public void kwic(String token, File inputFile) throws IOException
    {
        if (inputFile == null) {
            return;
        }
        if (!inputFile.exists()) {
            // main catches this and goes on with the next path.
            throw new IOException("File does not exist");
        }
        if (inputFile.isDirectory()) {
            // Recurse
            File[] files = inputFile.listFiles();
            // listFiles returns null for an unreadable directory; the guard then visits nothing.
            for (int ii = 0; files != null && ii < files.length; ii++) {
                kwic(token, files[ii]);
            }
        } else {
            InputStream is = new FileInputStream(inputFile);
            try {
                kwic(token, is);
            } finally {
                is.close();
            }
        }
    }

    public static void main(String[] arg)
    {
        KWIC kwic = new KWIC();
        if (arg.length < 2) {
            System.out.println("USAGE: KWIC [-c][-w][-l n][-r n] word file*");
            System.exit(0);
        }
        int idx = 0;
        // Flags are read until the first argument that does not begin with '-'; a bare "-" is
        // ignored.
        while (idx < arg.length && arg[idx].length() > 0 && arg[idx].charAt(0) == '-') {
            if (arg[idx].length() > 1) {
                switch (arg[idx].charAt(1)) {
                case 'c':   // Case sensitive
                    kwic.mCaseInsensitive = false;
                    break;
                case 'w':   // Match inside words too
                    kwic.mWordBoundary = false;
                    break;
                case 'l':   // Left context
                    idx++;
                    // When -l or -r is the last argument no value is read, and the loop then ends
                    // with idx past the end, so usage is printed.
                    if (idx != arg.length) {
                        kwic.mLeftContext = (new Integer(arg[idx])).intValue();
                        if (kwic.mLeftContext < 0) {
                            // A negative width is made positive, so "-l -5" means 5.
                            kwic.mLeftContext = -kwic.mLeftContext;
                        }
                    }
                    break;
                case 'r':   // Right context
                    idx++;
                    if (idx != arg.length) {
                        kwic.mRightContext = (new Integer(arg[idx])).intValue();
                        if (kwic.mRightContext < 0) {
                            kwic.mRightContext = -kwic.mRightContext;
                        }
                    }
                    break;
                default:
                    System.out.println("Unrecognized option: " + arg[idx]);
                    break;
                }
            }
            idx++;
        }
        if (idx >= arg.length) {
            System.out.println("USAGE: KWIC [-c][-w][-l n][-r n] word file*");
            System.exit(0);
        }
        // The first non-flag argument is the word; every later one is a file or directory, and
        // with none nothing is printed.
        String word = arg[idx++];
        while (idx < arg.length) {
            try {
                kwic.kwic(word, new File(arg[idx++]));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
