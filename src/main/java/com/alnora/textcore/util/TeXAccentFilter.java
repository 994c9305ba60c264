package com.alnora.textcore.util;

import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Utility class to strip TeX accent commands from text, leaving the
 * plain letter in place.  The capital and lower case slashed 'O'
 * commands (\O and \o) are replaced by the equivalent characters in the
 * high-ASCII character set.  The commands \L, \l, \i and \j are
 * replaced by the plain letter.
 * The filter looks for the escape character '\' of the TeX notation and
 * checks the following character.  Accent commands that are directly
 * followed by the letter are removed.  Accent commands written as a
 * letter are only handled when followed by a space, a backslash or an
 * opening brace; a following space is removed along with the command.
 * All other text is passed to the output unchanged.
 */
public class TeXAccentFilter {
    private TeXAccentFilter() {
    }

    /**
     * Returns the input itself when it is null or holds no backslash; otherwise builds a new
     * string. Text is copied in runs from index0 up to each command found at index1.
     */
    public static String replace(String input) {
        if (input == null) return input;

        int index0 = 0;
        int index1 = 0;
        if ((index1 = input.indexOf('\\')) == -1) return input;
        StringBuffer sb = new StringBuffer();

        try {
            while (index1 != -1) {
                // A backslash at the very end makes this throw, as does a command with only one
                // character after it; the catch below then appends the rest verbatim, so a
                // trailing "\v" is kept.
                char c = input.charAt(index1+1);
                // handle symbol accents first
                if ("`'^\"~=.".indexOf(c) != -1) {

                    // Symbol accent: only the two command characters are dropped, so "caf\'e"
                    // gives "cafe" and "\'{e}" gives "{e}".
                    if (index1 > index0) sb.append(input.substring(index0, index1));
                    // Skip to single character
                    index0 = index1+2;
                }

                // handle letter commands next
                else if (" \\{".indexOf(input.charAt(index1+2)) != -1) {
                    // check for a space terminating the command
                    boolean space = false;
                    // Letter command: "\v c" loses the space and gives "c"; "\v{c}" keeps the
                    // braces and gives "{c}".
                    if (input.charAt(index1+2) == ' ') space = true;


                    if ("uvHtcdb".indexOf(c) != -1) {
                        if (index1 > index0) sb.append(input.substring(index0, index1));
                        // Skip to single character
                        index0 = index1+2;
                        if (space) index0++;
                    } else {
                        switch (c) {
                            case 'O':
                                // Hit capital 'O', replace by slashed Danish/Norwegian O
                                if (index1 > index0) sb.append(input.substring(index0, index1));
                                sb.append('\u00D8');

                                // Skip the command
                                index0 = index1+2;
                                if (space) index0++;
                                break;

                            case 'o':
                                // Hit low-case 'o', replace by slashed Danish/Norwegian o
                                if (index1 > index0) sb.append(input.substring(index0, index1));
                                sb.append('\u00F8');

                                // Skip the command
                                index0 = index1+2;
                                if (space) index0++;
                                break;

                            case 'L':
                            case 'l':
                            case 'i':
                            case 'j':
                                // Hit a special letter command. Replace it by the plain letter

                            	if (index1 > index0) sb.append(input.substring(index0, index1));
                            	sb.append(c);

                                // Skip the command
                                index0 = index1+2;
                                if (space) index0++;
                                break;
                        }

                    }
                }
                // The search resumes just after this backslash, so a command that directly follows
                // the previous one is still examined.
                index1 = input.indexOf('\\', index1+1);
            }
        } catch (StringIndexOutOfBoundsException StrOOBEx) {
            // Hit end of string. Exit loop and return our string.
        }

        // pick up the remaining string
        sb.append(input.substring(index0));
        return sb.toString();
    }

    /**
     * Filters standard input line by line to standard output; any argument prints the usage text
     * instead.
     */
    public static void main(String[] args) {
        if (args.length == 0) {
            try {
                LineNumberReader lnr = new LineNumberReader(new InputStreamReader(System.in));
                String line;

                while ((line = lnr.readLine()) != null) {
                    System.out.println(TeXAccentFilter.replace(line));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            System.out.println("Usage: TeXAccentFilter <in >out");
    }
}
