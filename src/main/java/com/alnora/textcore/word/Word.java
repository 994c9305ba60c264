package com.alnora.textcore.word;

import com.alnora.textcore.ole.OLE;
import com.alnora.textcore.ole.OLEException;
import com.alnora.textcore.ole.TypeConverter;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A Word class is used to extract text out of Word document. It
 * is not general purposed. It uses heuristic that work for ASCII
 * characters and so on.
 *
 *@see FIBTest
 */
public class Word
{
    /**
     * The document bytes.
     */
    private byte[] wordDocument;

    /**
     * A FIB object.
     */
    private FIB fib;

    /**
     * Reads the WordDocument stream out of an OLE stream and parses
     * its FIB header.
     *
     * @param instr the OLE stream
     *
     * @exception IOException if the stream cannot be read
     * @exception WordException if no Word document is found or it is corrupt
     * @exception OLEException if the OLE stream is invalid
     */
    public void setDocument(InputStream instr)
                     throws IOException, WordException, OLEException
    {
        OLE ole = new OLE(instr);
        wordDocument = ole.getData("WordDocument");

        if (wordDocument == null) {
            throw new WordException("No word document could be extracted from OLE stream.");
        }

        fib = new FIB(wordDocument);
    }

    /**
     * Writes the raw document bytes.
     *
     * @param out the destination stream
     *
     * @exception IOException if writing fails
     */
    public void dumpStream(OutputStream out)
                    throws IOException
    {
        out.write(wordDocument);
    }

    /**
     * Maps a character to its printable form, or to 0 if it should
     * be dropped.
     *
     * @param c the character
     *
     * @return the mapped character or 0
     */
    private char filterChar(char c)
    {
        switch (c) {
        case '\u001e':
            return '-';

        case '\u001f':
            return '\u00AD';

        case '\t':

        case '\f':
            return c;

        case '\r':

        case '\u000b':
            return '\n';

        default:

            if ((c >= ' ') && Character.isDefined(c)) {
                return c;
            }

            return 0;
        }
    }

    /**
     * Extract the characters in the document.
     *
     * Word characters are encoded in two ways: sometimes as
     * 16-bits Unicode (normal) and sometimes as 8 bit ASCII
     * characters. For Latin characters the upper byte is zero.
     * The conversion algorithm here is crude.
     *
     * @return the document text
     *
     * @exception WordException if the character range is invalid
     */
    public String getText()
                   throws WordException
    {
        int start = fib.firstCharacter();
        int last = fib.lastCharacter();

        if (last < start) {
            throw new WordException ("Last was less than start");
        }

		if (start < 0) {
			throw new WordException ("Document is corrupt, negative index to characters");
		}

        if (last >= wordDocument.length) {
            throw new WordException ("Last exceeds document length");
        }

        StringBuffer res = new StringBuffer();

        if (fib.hasExtendedChar()) {
            //
            // Guess kind of characters
            //
            boolean wide = false;
            int i = start;

            for (int n = Math.min(Math.min(i + 512, last), wordDocument.length); i < n; i++) {
                char c = (char)(wordDocument[i++] & 0xFF);

                if ((c == ' ') || (c == '\r') || !Character.isLetterOrDigit(c)) {
                    if ((i < n) && (wordDocument[i] == 0)) {
                        wide = true;

                        break;
                    }
                }
            }

            if (wide) {
                for (i = start; i < last; i += 2) {
                    char c = filterChar((char)TypeConverter.getWord(wordDocument,
                                                                    i));

                    if (c != 0) {
                        res.append(c);
                    }
                }
            } else {
                for (i = start; i < last; i++) {
                    char c = filterChar((char)(wordDocument[i] & 0xFF));

                    if (c != 0) {
                        res.append(c);
                    }
                }
            }
        } else {
            for (int i = start; i < last; i++) {
                final byte b = wordDocument[i];

                if (b < 0) {
                    switch (b) {
                    case -107:
                        res.append('*');

                        break;

                    case -106:
                        res.append("--");

                        break;

                    case -111: // put in windows-1252...
                    case -109:
                        res.append('`');

                        break;

                    case -110: // put in windows-1252...
                    case -108:
                        res.append('\'');

                        break;

                    case -87:
                        res.append("(c)");

                        break;

                    default: // ISO 8859-1 (Latin 1 translation))
                        res.append((char)(256 + b));
                    }
                } else {
                    char c = filterChar((char)wordDocument[i]);

                    if (c != 0) {
                        res.append(c);
                    }
                }
            }
        }

        return res.toString();
    }

    /**
     * Print out the document to the std output.
     *
     * @param argv the files to print
     */
    public static void main(String[] argv)
    {
        if (argv.length == 0) {
            System.err.println("Usage: Word file*");
        } else {
            Word word = new Word();
            FileInputStream fis;

            try {
                for (int i = 0; i < argv.length; i++) {
                    fis = new FileInputStream(argv[i]);
                    try {
                        word.setDocument(fis);
                    } finally {
                        fis.close();
                    }
                    System.out.println(word.fib.summary());
                    System.out.println(word.getText());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
