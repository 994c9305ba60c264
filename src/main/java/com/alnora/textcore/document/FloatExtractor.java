/*
 * Turns a document's text fields into a float vector: the fields are sorted by key, joined with
 * spaces, split on whitespace, and each token is parsed as a float. One shared instance is created
 * lazily, and the text field extractor is fetched on the first extraction.
 */
package com.alnora.textcore.document;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Reads a document's text fields as a vector of numbers: the whitespace-separated
 * numbers of the fields, taken in field-name order, become a <tt>float[]</tt>.
 */
class FloatExtractor extends AbstractExtractor {

    private static FloatExtractor instance;

    private FloatExtractor() {
    }

    /**
     * Created lazily on first call.
     */
    public static synchronized FloatExtractor getInstance() {
        if (instance == null) {
            instance = new FloatExtractor();
        }
        return instance;
    }

    private TextFieldExtractor textFields;

    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        if (textFields == null) {
            textFields = TextFieldExtractor.getInstance();
        }
        StringBuffer text = new StringBuffer();
        // The TreeMap orders the fields by key, so the order of the values does not depend on the
        // map that extractTextFields returns.
        Map fields = new TreeMap(textFields.extractTextFields(this, document));
        for (java.util.Iterator i = fields.values().iterator(); i.hasNext();) {
            // The space keeps the tokens of adjacent fields apart: fields "1 2" and "3" join to "1
            // 2 3 ", which gives three values.
            text.append(i.next()).append(' ');
        }
        StringTokenizer st = new StringTokenizer(text.toString());
        // With no tokens, for example when every field is blank, the result is an empty array.
        float[] values = new float[st.countTokens()];
        for (int i = 0; i < values.length; i++) {
            String s = st.nextToken();
            try {
                values[i] = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                // Any token that is not a number aborts the whole extraction, naming the
                // document's URL.
                throw new Extractor.Exception("Not a number in " + document.getURL() + ": " + s);
            }
        }
        return values;
    }

    public String getFactoryName() {
        return "Float";
    }
}
