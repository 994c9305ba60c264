/*
 * A StringReader that keeps a running total of the characters read through either read method. The
 * tokenizer reports this total to the parser as its position in the input.
 */
package com.alnora.cs.rules;

import java.io.IOException;
import java.io.StringReader;

// reader that counts chars as they are read.
class BooleanExpressionParser$CountingStringReader extends StringReader {
    private volatile int count;

    BooleanExpressionParser$CountingStringReader(String s) {
        super(s);
        count = 0;
    }

    public int read() throws java.io.IOException {
        int read = super.read();
        if (read != -1) {
            count++;
        }
        return read;
    }

    public int read(char cbuf[], int off, int len) throws IOException {
        int read = super.read(cbuf, off, len);
        // End of stream returns -1, which must not be added to the total; any other result is the
        // number of chars copied.
        if (read != -1) {
            count += read;
        }
        return read;
    }

    static int countOf(BooleanExpressionParser$CountingStringReader reader) {
        return reader.count;
    }
}
