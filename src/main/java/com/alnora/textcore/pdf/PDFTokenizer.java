package com.alnora.textcore.pdf;

import java.io.IOException;
import java.io.InputStream;

/** PDFTokenizer is given a stream as a source of a PDF document. It tokenizes
  * that document according to PDF specifications. Calls to getObject make
  * the PDFObject corresponding to the next token.
  * 
  * A PDF object is a number, string, array or dictionary. Normal PDF object additionally can have a different
  * syntax for streams or identify themselves as indirect objects when they are parsed from the
  * document content.
  */
public class PDFTokenizer {
    private final PDFInputStream pdf;

    /**
     * Maps one hex digit character to 0..15. Anything else, including -1 at end of input, throws
     * PDFException.
     */
    private static final int hexDigitValue(int ch) throws PDFException {
        if (ch >= '0' && ch <= '9') {
            return (byte)(ch - '0');
        } else if (ch >= 'A' && ch <= 'F') {
            return (byte)(ch - 'A' + 10);
        } else if (ch >= 'a' && ch <= 'f') {
            return (byte)(ch - 'a' + 10);
        } else {
            throw new PDFException("Illegal character " + ch + " where hexadecimal digit expected.");
        }
    }

    /** Create a new PDFTokenizer from an InputStream.
      * @param in InputStream containing a PDF document
      * @param byteoffset offset within the stream of the start of the PDF object
      */
    public PDFTokenizer(InputStream in, int byteoffset) throws PDFException {
        // Checked here so that a null stream gives PDFException before a PDFInputStream is built.
        if (in == null) {
            throw new PDFException("Null input to PDFTokenizer constructor");
        }
        try {
            pdf = new PDFInputStream(in, byteoffset);
        } catch (IOException iox) {
            throw new PDFException("Failure to set stream for tokenization");
        }
    }

    /**
     * Discard the rest of the current line. This can be called to eliminate comments
     * within the stream.
     */
    public void skipToNextLine() throws PDFException {
        try {
            pdf.skipToNextLine();
        } catch (IOException iox) {
            throw new PDFException("Failed to get next line");
        }
    }

    /** Skip the specified number of bytes unconditionally
     * and return the file offset of the point where skipping started
     * @param skipto the number of bytes to skip
     * @return offset of position at start of skipping
     */
    public int skipStream(int skipto) throws PDFException {
        try {
            // The rest of the current line is discarded first, so the returned offset is the start
            // of the next line, not the current position.
            skipToNextLine();
            int startOffset = (int)pdf.getPosition();
            pdf.skip(skipto);
            return startOffset;
        } catch (IOException iox) {
            throw new PDFException("Ran out of input while trying to skip "+skipto+" bytes");
        }
    }

    private void skipInlineImage() throws PDFException {
        try {
            pdf.skipToEI();
        } catch (IOException iox) {
            throw new PDFException("Failed to find EI matching BI");
        }
    }

    //one pass tokenizing of the input stream into PDF objects (write in accord with coding standards at your own risk)
    /**
     * @return The PDFObject at the next point in the stream, or null if the stream ends.
     */
    public PDFObject getObject() throws PDFException {
        boolean inComment = false; //true while we're inside a comment
        int ich = -1;
        try {
            // A '%' comment runs to the next CR or LF and counts as whitespace. The loop stops at
            // the first other byte, which starts the token.
            while ((ich = pdf.read()) != -1) {
                if (inComment) {
                    if (ich == '\n' || ich == '\r') { //the PDF spec is a bit loose on this
                       inComment = false;
                    }
                    continue;
                }
                if (ich == '%') {
                    inComment = true;
                    continue;
                }
                if (!PDFInputStream.isWhitespace((byte)ich)) { //if its not whitespace
                    break;
                }
            }
            if (ich == -1) {
                return null;
            }
        } catch (IOException ex) {
            // An IOException while skipping whitespace is reported as a read failure.
            throw new PDFException("Problem reading input before token");
        }
        // The range '-'..'9' minus '/' admits '-', '.' and the digits. A number without '.'
        // becomes an integer object and one with '.' a double: "42" gives 42, ".5" gives 0.5.
        if ((ich >= '-') && (ich <= '9') && (ich != '/')) { //number: digits, possibly starting with '-' or '.'
            boolean negative = (ich == '-');
            // '-' and '.' contribute no digit. A leading '.' skips the integer loop entirely.
            int integer_part = (ich >= '0' ? ich - '0' : 0);
            try {
                while (ich != '.') { //once a . char we start parsing the mantissa
                    if (ich == -1) {
                        return new PDFObject(negative ? -integer_part : integer_part);
                    }
                    ich = pdf.peek();
                    if ((ich >= '0') && (ich <= '9')) {
                        integer_part = 10*integer_part + (ich - '0');
                    } else if (ich != '.') {
                        return new PDFObject(negative ? -integer_part : integer_part);
                    }
                    // Consumes the digit or '.' just peeked; consuming '.' ends this loop.
                    pdf.skip(1);
                }
            } catch (IOException iox) {
                throw new PDFException("Problem parsing number");
            }
            double double_result = integer_part;
            // Each further digit is worth a tenth of the one before: "3.14" sums 3 + 0.1*1 +
            // 0.01*4.
            double place_multiplier = 0.1;
            try {
                while (ich != -1) {
                    ich = pdf.peek();
                    if ((ich >= '0') && (ich <= '9')) {
                        pdf.skip(1);
                        double_result += (place_multiplier*(ich - '0'));
                        place_multiplier *= 0.1;
                    } else { //end of the number
                        return new PDFObject(negative ? -double_result : double_result);
                    }
                }
                return new PDFObject(negative ? -double_result : double_result);
            } catch (IOException iox) {
                throw new PDFException("Problem parsing number");
            }
        } else if (ich == '(') { //literal string
            // The string ends when depth returns to zero. Balanced unescaped parentheses adjust
            // depth and are kept in the string; only the closing one is not appended.
            int depth = 1;
            boolean done = false;
            StringBuffer strbuf = new StringBuffer();
            try {
                do {
                    ich = pdf.read();
                    if (ich == -1) {
                        throw new PDFException("Stream ended before EOS: "+strbuf.toString());
                    }
                    int ch = -1;
                    switch (ich) {
                    case '(':
                        ++depth;
                        ch = ich;
                        break;
                    case ')':
                        --depth;
                        if (depth == 0) {
                            done = true;
                        } else {
                            ch = ich;
                        }
                        break;
                    case '\\':
                        // Up to three octal digits form one character, e.g. "\101" gives 65. A
                        // fourth digit is left as ordinary text.
                        ich = pdf.read();
                        if ((ich >= '0') && (ich <= '7')) {
                            ch = (byte)(ich - '0');
                            ich = pdf.peek();
                            if ((ich >= '0') && (ich <= '7')) {
                                ch = (ch << 3) | (byte)(ich - '0');
                                pdf.skip(1);
                                ich = pdf.peek();
                                if ((ich >= '0') && (ich <= '7')) {
                                    ch = (ch << 3) | (byte)(ich - '0');
                                    pdf.skip(1);
                                }
                            }
                        } else {
                            switch (ich) {
                            case 'n':
                                ch = '\n';
                                break;
                            case 'r':
                                ch = '\r';
                                break;
                            case 't':
                                ch = '\t';
                                break;
                            case 'b':
                                ch = '\b';
                                break;
                            case 'f':
                                ch = '\f';
                                break;
                            // A backslash before CR, LF or CR LF is a line continuation and
                            // appends nothing.
                            case '\r':
                                if (pdf.peek() == '\n') {
                                    pdf.skip(1);
                                }
                                break;
                            case '\n':
                                break;
                            // Any other escaped character stands for itself, so "\(" and "\)" add
                            // a parenthesis without changing depth.
                            default:
                                ch = ich;
                            }
                        }
                        break;
                    default:
                        ch = ich;
                        break;
                    }
                    if (ch != -1) {
                        strbuf.append((char)ch);
                    }
                } while (!done);
                // Literal and hex strings both become type 4 objects.
                return new PDFObject(strbuf.toString(), PDFObject.PDF_STRING);
            } catch (IOException iox) {
                throw new PDFException("Problem parsing string");
            }
        } else if (ich == '/') { //cluster of characters which is delineated by a / and whitespace
            try {
                StringBuffer name = new StringBuffer();
                int new_character;
                // Name characters continue while charClass is 0 or 2; any other class or end of
                // input ends the name. The leading '/' is not stored.
                while (((new_character = pdf.peek()) != -1) && (PDFInputStream.charClass((byte)new_character) & ~2) == 0) { //the ~ is NOT
                    pdf.skip(1);
                    // '#' followed by two hex digits encodes one character, e.g. "#20" gives a
                    // space.
                    if (new_character == '#') {
                        int first = pdf.peek();
                        try {
                            new_character = hexDigitValue(first) * 16;
                            pdf.skip(1);
                            new_character += hexDigitValue(pdf.peek());
                            pdf.skip(1);
                        } catch (PDFException pex) {
                        //Not a valid hex escape: keep what was read so far as ordinary characters.
                            if (new_character != '#') {
                                name.append('#');
                                new_character = first;
                            }
                        } 
                    }
                    name.append((char)new_character);
                }
                return new PDFObject(name.toString(), PDFObject.PDF_NAME);
            } catch (IOException iox) {
                throw new PDFException("Problem parsing identifier");
            }
        } else if ((ich == '[') || (ich == ']')) {
            // Array brackets become single-character objects.
            return new PDFObject((char)ich);
        } else if (ich == '<') {
            try {
                    // "<<" is returned as the object '<', marking a dictionary start. A single '<'
                    // opens a hex string instead.
                    if (pdf.peek() == '<') {
                        pdf.skip(1);
                        return new PDFObject('<');
                    }
            } 
            catch (IOException iox) {
                throw new PDFException("Problem parsing possible start of dictionary");
            }
            //so we are traversing a hex string
            StringBuffer sb = new StringBuffer();
            int val = 0;
            int nibblecount = 0;
            try {
                while (true) {
                    ich = pdf.read();
                    // End of input also closes a hex string, without error.
                    if (ich == '>' || (ich == -1)) {
                        break;
                    }
                    // Whitespace between hex digits is ignored; every two digits make one
                    // character.
                    if (!PDFInputStream.isWhitespace((byte)ich)) {
                        val <<= 4;
                        val |= hexDigitValue(ich);
                        if (++nibblecount == 2) {
                            sb.append((char)val);
                            val = 0;
                            nibblecount = 0;
                        }
                    }
                }
                // An odd trailing digit is padded with zero: "<ABC>" gives 0xAB, then 0xC0.
                if (nibblecount == 1) {
                    sb.append((char)(val<<4));
                }
            } catch (IOException iox) {
                throw new PDFException("Problem parsing hex stream");
            }
            return new PDFObject(sb.toString(), PDFObject.PDF_STRING);
        } else if (ich == '>') {
            try {
                // Only ">>" is legal here and is returned as '>' for a dictionary end. A lone '>'
                // outside a hex string is an error.
                if (pdf.peek() == '>') {
                    pdf.skip(1);
                    return new PDFObject('>');
                }
                else {
                    throw new PDFException("Illegal character >");
                }
            } catch (IOException iox) {
                throw new PDFException("Problem parsing what looked like end of dictionary");
            }
        } else if (ich == '{' || (ich == '}') || ich == ')') {
            throw new PDFException("Illegal character " + (char)ich + " at offset " + pdf.getPosition());
        } else {
            // Anything else is a bare keyword, read while charClass is 0. "true", "false" and
            // "null" become their values; other words become type 10 objects.
            StringBuffer tag = new StringBuffer();
            tag.append((char)ich);
            // An IOException ends the keyword at what was read so far.
            try {
                int following;
                while (((following = pdf.peek()) != -1) && (PDFInputStream.charClass((byte)following) == 0)) {
                    pdf.skip(1);
                    tag.append((char)following);
                }
            } catch (IOException iox) {
            }
            String temp = tag.toString();
            if (temp.equals("true")) {
                return new PDFObject(true);
            } else if (temp.equals("false")) {
                return new PDFObject(false);
            } else if (temp.equals("null")) {
                return new PDFObject();
            } else if (temp.equals("BI")) {
                // The inline image body is skipped up to the matching EI, and "BI" is still
                // returned as a keyword.
                skipInlineImage();
            }
            return new PDFObject(temp, PDFObject.PDF_COMMAND);
        }
    }
}
