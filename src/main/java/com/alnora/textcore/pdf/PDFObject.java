/*
 * Holds one parsed PDF value as a type number paired with a Java object. The validating
 * constructor checks that the value's class matches the given type, while the typed constructors
 * pick the type themselves. getType and getValue let callers switch on the type and cast the
 * value. toString builds readable debug text and escapes unprintable characters.
 */
package com.alnora.textcore.pdf;

import java.util.Vector;

/**
 * type and value are final, so an object never changes kind after it is built.
 */
public class PDFObject {

    /** Type numbers of the PDF object kinds */
    static final int PDF_NULL = 0;
    static final int PDF_BOOLEAN = 1;
    static final int PDF_INTEGER = 2;
    static final int PDF_REAL = 3;
    static final int PDF_STRING = 4;
    static final int PDF_NAME = 5;
    static final int PDF_ARRAY = 6;
    static final int PDF_DICTIONARY = 7;
    static final int PDF_STREAM = 8;
    static final int PDF_TOKEN = 9;
    static final int PDF_COMMAND = 10;
    static final int PDF_REFERENCE = 11;

    /** The value of this object */
    protected final Object value;

    /**
     * The type of this object: 0 null, 1 boolean, 2 integer, 3 real,
     * 4, 5, 9 and 10 string style, 6 array, 7 dictionary, 8 stream and
     * 11 reference.
     */
    protected final int type;

    /**
     * Rejects any pairing other than those listed. Example: (new Integer(3), PDF_REAL) throws
     * because reals need a Double, and type 12 reaches the default case.
     */
    protected PDFObject(Object value, int type) throws PDFException {
        switch (type) {
            case PDF_NULL:
                if (value != null) {
                    throw new PDFException(
                            "Non-null object given for null type object.");
                }
                break;
            case PDF_BOOLEAN:
                if (!(value instanceof Boolean)) {
                    throw new PDFException(
                            "Non-Boolean object given for boolean type object.");
                }
                break;
            case PDF_INTEGER:
                if (!(value instanceof Integer)) {
                    throw new PDFException(
                            "Non-Integer object given for integer type object.");
                }
                break;
            case PDF_REAL:
                if (!(value instanceof Double)) {
                    throw new PDFException(
                            "Non-Double object given for real type object.");
                }
                break;
            case PDF_STRING:
            case PDF_NAME:
            case PDF_COMMAND:
            case PDF_TOKEN:
                if (!(value instanceof String)) {
                    throw new PDFException(
                            "Non-String object given for string style object.");
                }
                break;
            case PDF_ARRAY:
                if (!(value instanceof Vector)) {
                    throw new PDFException(
                            "Non-Vector object given for array style object.");
                }
                break;
            case PDF_DICTIONARY:
            case PDF_STREAM:
                if (!(value instanceof PDFDictionary)) {
                    throw new PDFException(
                            "Non-PDFDictionary object given for "
                                    + "dictionary or stream style object.");
                }
                break;
            case PDF_REFERENCE:
                if (!(value instanceof PDFReference)) {
                    throw new PDFException(
                            "Non-PDFReference object given for a "
                                    + "PDFReference object.");
                }
                break;
            // Unknown type numbers are caught here, so only 0 to 11 can be stored through this
            // constructor.
            default:
                throw new PDFException("Illegal type number " + type
                        + " for PDFObject.");
        }
        this.value = value;
        this.type = type;
    }

    /**
     * Builds the null object without the validation that the general constructor applies.
     */
    protected PDFObject() {
        this.value = null;
        this.type = PDF_NULL;
    }

    protected PDFObject(boolean value) {
        this.value = new Boolean(value);
        this.type = PDF_BOOLEAN;
    }

    protected PDFObject(int value) {
        this.value = new Integer(value);
        this.type = PDF_INTEGER;
    }

    protected PDFObject(double value) {
        this.value = new Double(value);
        this.type = PDF_REAL;
    }

    /**
     * The char becomes a one-character string of token type: '[' gives the value "[" with type 9.
     */
    protected PDFObject(char type) {
        this.value = "" + type;
        this.type = PDF_TOKEN;
    }

    /**
     * Always tags the value as a plain dictionary; a stream must be built through the validating
     * constructor with PDF_STREAM.
     */
    protected PDFObject(PDFDictionary value) {
        this.value = value;
        this.type = PDF_DICTIONARY;
    }

    protected PDFObject(Vector value) {
        this.value = value;
        this.type = PDF_ARRAY;
    }

    protected PDFObject(PDFReference value) {
        this.value = value;
        this.type = PDF_REFERENCE;
    }

    protected int getType() {
        return type;
    }

    protected Object getValue() {
        return value;
    }

    protected static String escapeString(String input) {
        if (input == null || input.length() == 0) {
            return input;
        }
        StringBuffer result = new StringBuffer();
        char c;
        for (int i = 0; i < input.length(); i++) {
            c = input.charAt(i);
            if (c == '\n' || c == '\t' || c == '\r') {
                result.append(c);
            } else if (c < (char) 32 || c > (char) 126) {
                result.append("[[").append((int) c).append("]]");
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public String toString() {
        switch (type) {
            case PDF_NULL:
                return "<null>";
            case PDF_BOOLEAN:
            case PDF_INTEGER:
            case PDF_REAL:
            case PDF_STRING:
            case PDF_NAME:
            case PDF_TOKEN:
            case PDF_COMMAND:
                // Booleans and numbers go through the same escaping, which leaves their ASCII text
                // unchanged.
                return escapeString(value.toString());
            // Each element is written as a tab, its index, a colon and the element's own toString,
            // so nested arrays or dictionaries expand recursively.
            case PDF_ARRAY:
                Vector a = (Vector) value;
                StringBuffer rep = new StringBuffer();
                for (int i = 0; i < a.size(); i++) {
                    rep.append("\t").append(i).append(": ").append(
                            (PDFObject) a.get(i));
                }
                return rep.toString();
            case PDF_STREAM:
            case PDF_DICTIONARY:
                return ((PDFDictionary) value).toString();
            case PDF_REFERENCE:
                return "reference to object "
                        + ((PDFReference) value).mObjectNumber + " gen "
                        + ((PDFReference) value).mGenerationNumber;
        }
        // Fallback for a type that matches no case above.
        return "<not-a-pdf-object>";
    }
}
