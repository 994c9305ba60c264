/*
 * Converts a Usenet message into a small XML document, reading it from each file named on the
 * command line or else from standard input. The header and body passes share one reader and must
 * run in that order: processUsenetHeader consumes lines up to the first blank line, and the body
 * pass reads the rest. Output is the MESSAGE header, the SUBJECT elements, a BODY with nested
 * QUOTE elements for '>'-quoted text, and the footer.
 */
package com.alnora.util;

import com.alnora.util.xml.XMLProtect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class UsenetToXML {

    /**
     * Supplies indentation, with depth n prefixing n spaces, so quoting depth cannot exceed this
     * string's length without substring throwing.
     */
    private static final String SPACES = "                                                                                                                                                                                                                                                                                                                                                                    ";

    private static String getXMLHeader() {
        return "<?xml version=\"1.0\"?>\n\n<MESSAGE>";
    }

    private static String getXMLFooter() {
        return "</MESSAGE>\n";
    }

    private static String processUsenetHeader(BufferedReader in) 
    {
        String subjects = "";
        String line = null;
        try {
            while ((line = in.readLine()) != null) {
                if (line.equals(""))
                    break;
                
                // Matches "Subject:" or "subject:" by checking the text from index 1 and the first
                // letter separately; substring(8) then drops those 8 characters.
                if (line.startsWith("ubject:", 1) && "sS".indexOf(line.charAt(0)) != -1) {
                    line = line.substring(8).trim();
                    // Strips any chain of reply prefixes, so "Re: re: Hello" becomes "Hello".
                    while (line.startsWith("Re:") || line.startsWith("re:")) {
                        line = line.substring(3).trim();
                    }
                    subjects = subjects + "<SUBJECT>" + XMLProtect.protect(line) + "</SUBJECT>";
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // A null line means the stream ended before the blank line that separates headers from
        // body.
        if (line == null) {
            Logger.log("Message apparently contains no body text!");
        }

        return subjects;
    }

    private static String processUsenetBody(BufferedReader in) {

        StringBuffer sb = new StringBuffer();
        String line = null;
        int depth = 0;

        try {
            while ((line = in.readLine()) != null) {

                // Get rid of whitespace on both sides of the line
                line = line.trim();

                // oldDepth counts the open levels that must still be matched by leading '>' on
                // this line.
                int oldDepth = depth;

                // Consume the quote markers matching the current depth
                while (oldDepth > 0 && line.length() > 0 && line.charAt(0) == '>') {
                    oldDepth--;
                    line = line.substring(1).trim();
                }

                // Zero means every open level was matched. For "> > hi" at depth 0, both markers
                // are consumed, depth becomes 2 and two QUOTE tags open, indented by 1 and 2
                // spaces.
                if (oldDepth == 0) {
                    // Any further quote markers open new levels of
                    // quoting
                    while (line.length() > 0 && line.charAt(0) == '>') {
                        line = line.substring(1).trim();
                        depth++;
                        sb.append(SPACES.substring(0, depth));
                        sb.append("<QUOTE>\n");
                    }
                } else {
                    // Levels of quoting missing from this line are
                    // closed
                    while (oldDepth > 0) {
                        // If "> bye" follows at depth 2, one level matches and oldDepth stays 1,
                        // so one closing tag is written and depth drops to 1. A blank line matches
                        // nothing and so closes every level.
                        sb.append(SPACES.substring(0, depth));
                        sb.append("</QUOTE>\n");
                        depth--;
                        oldDepth--;
                    }
                }

                // Lines that are empty after stripping are not written, but they still close quote
                // levels as above.
                if (!line.equals("")) {
                    sb.append(SPACES.substring(0, depth));                    
                    sb.append(XMLProtect.protect(line + '\n'));
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Closes the levels still open at the end of input, so every QUOTE has a matching end tag.
        while (depth > 0) {
            sb.append(SPACES.substring(0, depth));
            sb.append("</QUOTE>\n");
            depth--;
        }

        return "<BODY>\n" + sb.toString() + "</BODY>";
    }

    /* Main routine for this class. Accepts a filename as input and
     * returns the preprocessed version of that file as an XML
     * file. If no file is given, processes from stdin, returning the
     * result on stdout */
    public static void main(String[] args) {

        if (args.length != 0) {
            for (int i = 0; i < args.length; i++) {
                BufferedReader in = null;
                PrintWriter out = null;
                try {
                    in = new BufferedReader(new InputStreamReader(new FileInputStream(args[i])));
                    // Each input file foo gets its output beside it as foo.xml; an exception on
                    // one file is printed and the loop moves on to the next.
                    out = new PrintWriter(new FileWriter(new File(args[i] + ".xml")));
                    out.println(getXMLHeader());
                    out.println(processUsenetHeader(in));
                    out.println(processUsenetBody(in));
                    out.println(getXMLFooter());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the writer flushes the output; both streams are closed even when
                    // processing fails.
                    if (out != null) {
                        out.close();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                System.out.println(getXMLHeader());
                System.out.println(processUsenetHeader(in));
                System.out.println(processUsenetBody(in));
                System.out.println(getXMLFooter());
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
