package com.alnora.textcore.document;

import com.alnora.util.MimeType;
import com.alnora.util.StringUtils;

import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 * Extracts a summary from a document.
 *
 * For ANPA news documents this is the text of the SMS element, when
 * long enough; otherwise it is the trimmed start of the document's text
 * fields, at most 100 characters.
 */
class SummaryExtractor extends AbstractExtractor {

    public static SummaryExtractor getInstance() {
        if (instance == null) {
            instance = new SummaryExtractor();
        }
        return instance;
    }

    private static SummaryExtractor instance;

    private SummaryExtractor() {
    }

    public String extractString(Object caller, Document document) throws Extractor.Exception {
        return (String)extractCached(caller, document);
    }

    protected Object extractValue(Document document) throws Extractor.Exception {
        if (document == null) {
            throw new NullPointerException("Document parameter is null");
        }
        // trivial case -- text messages
        if (MimeType.ANPA_NEWS.equals(MimeType.guessFromName(document.getURL().toString()))) {
            String result = extractSmsText(document);
            if (result != null) {
                return result;
            }
        }
        // normal cases
        if (textFieldExtractor == null) {
            textFieldExtractor = TextFieldExtractor.getInstance();
        }
        Map textFields = textFieldExtractor.extractTextFields(this, document);
        char[] buffer = new char[1000];
        int amountUsed = 0;
        // Fields are taken in the map's key order until 1000 characters are gathered, and later
        // fields are skipped.
        for (Iterator i = textFields.keySet().iterator(); i.hasNext() && amountUsed < buffer.length; ) {
            String myFieldName = (String)i.next();
            String myValue = (String)textFields.get(myFieldName);
            myValue.getChars(0, Math.min(myValue.length(), buffer.length - amountUsed), buffer, amountUsed);
            // Adds the full field length even when only part was copied. Example: fields of 600
            // and 700 characters copy 600 + 400 but leave amountUsed at 1300.
            amountUsed += myValue.length();
        }
        // The Math.min limits that overshoot to 1000. The summary is then cut to at most 100
        // characters.
        int lastConsidered = StringUtils.superTrim(buffer, Math.min(buffer.length, amountUsed));
        return new String(buffer, 0, Math.min(lastConsidered, 100));
    }

    /**
     * Gets the text of the first SMS element of a document.
     *
     * @param document the SMS document.
     * @return the SMS text if it is longer than 15 characters, else null;
     * also null if an error occurs.
     */
    private final String extractSmsText(Document document) {
        try {
            DOMExtractor domExtractor = (DOMExtractor)DocumentFactory.getExtractor("DOM");
            org.w3c.dom.Document dom = domExtractor.extractDOM(this, document);
            if (dom == null) {
                return null;
            }
            NodeList smsData = dom.getElementsByTagName("SMS");
            if (smsData == null) {
                return null;
            }
            Node smsTextNode = smsData.item(0).getFirstChild();
            if (smsTextNode == null) {
                return null;
            }
            String smsText = smsTextNode.getNodeValue();
            return smsText == null || smsText.length() <= 15 ? null : smsText;
        } catch (Throwable t) { 
            // Any failure, including no SMS element where item(0) yields null, gives null and so
            // the fallback path.
            return null; 
        }
    }

    private TextFieldExtractor textFieldExtractor;

    public String getFactoryName() {
        return "Summary";
    }

}
