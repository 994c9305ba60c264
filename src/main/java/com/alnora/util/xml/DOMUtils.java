package com.alnora.util.xml;

import com.alnora.util.Logger;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Utilities for DOM Documents.
 * Why? Mainly for use in systems where we want to take an arbitrary string
 * and transform it into an XML document. Includes routines for escaping
 * illegal characters, and for wrapping random strings up into a "valid"
 * xml document.
 *
 */
public class DOMUtils {
    public static final String DEFAULT_ROOT_NAME = "document";

    // shared builder and transformer; transformer use is synchronized
    private static DocumentBuilder BUILDER;
    private static Transformer TRANSFORMER;

    static {
        try {
            BUILDER = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            TRANSFORMER = TransformerFactory.newInstance().newTransformer();
        } catch (TransformerConfigurationException e) {
            throw new RuntimeException("Couldn't set up DOM transformer. Check configuration");
        } catch (ParserConfigurationException e) {
            throw new RuntimeException("Couldn't set up DOM builder. Check configuration");
        }
    }

    /**
     * Removes from the given string any characters that are never legal
     * as character data inside an XML document.
     * @param src the String to be scanned/cleaned
     * @return the scanned/cleaned String
     */
    public static final String removeIllegalChars(String src) {
        StringBuffer result = null;
        int resultPos = 0;
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            boolean pair = Character.isHighSurrogate(ch) && i + 1 < src.length()
                    && Character.isLowSurrogate(src.charAt(i + 1));
            if ((ch >= 0x20 && ch <= 0xd7ff) || ch == 0x9 || ch == 0xa || ch == 0xd
                            || (ch >= 0xe000 && ch <= 0xfffd) || pair) {
                if (result == null) {
                    result = new StringBuffer(src.length());
                }
                result.append(ch);
                if (pair) {
                    result.append(src.charAt(++i));
                }
            }
        }
        return (result == null ? "" : result.toString());
    }

    /**
     * Removes from the given string any characters that are never legal
     * as character data inside an XML document. Also ensures the identifier
     * is legal as well.
     * @param src the String to be scanned/cleaned
     * @return the scanned/cleaned String
     */
    public static final String removeIllegalAttributeChars(String src) {
        StringBuffer result = null;
        int resultPos = 0;
        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            if (i == 0) {
                if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')
                        && ch != '_' && ch != ':') {
                    ch = '_';
                }
            }
            if (ch == ' ' || (ch >= ',' && ch <= '9') || (ch >= 'A' && ch <= 0xd7ff)
                    || ch == 0x9 || ch == 0xa || ch == 0xd
                            || (ch >= 0xe000 && ch <= 0xfffd)) {
                if (result == null) {
                    result = new StringBuffer(src.length());
                }
                result.append(ch);
            }
        }
        return (result == null ? src : result.toString());
    }

    /**
     * Replaces any illegal chars with the UTF-8 encoded forms of the
     * characters.
     * @param src the String to be scanned/fixed
     * @return the fixed String
     */
    public static final String replaceIllegalChars(String src) {
        StringBuffer result = new StringBuffer(src.length());
        int resultPos = 0;

        for (int i = 0; i < src.length(); i++) {
            char ch = src.charAt(i);
            boolean pair = Character.isHighSurrogate(ch) && i + 1 < src.length()
                    && Character.isLowSurrogate(src.charAt(i + 1));
            if ((ch >= 0x20 && ch <= 0xd7ff) || ch == 0x9 || ch == 0xa || ch == 0xd
                            || (ch >= 0xe000 && ch <= 0xfffd) || pair) {
                result.append(ch);
                if (pair) {
                    result.append(src.charAt(++i));
                }
            } else {
                try {
                    result.append(URLEncoder.encode(src.substring(i, (i + 1)), "UTF-8"));
                } catch (UnsupportedEncodingException uee) {
                    throw new RuntimeException(uee.getMessage());
                }
            }
        }
        return (result == null ? src : result.toString());
    }

    /**
     * Creates a new XML Document using the given string as a text value
     * of a root level element named with the default root name.
     *
     * @param value the String to use as the document text value
     * @return the Document created
     */
    public static Document createTextDocument(String value) {
        return createTextDocument(value, false);
    }

    /**
     * Creates a new XML Document using the given string as a text value
     * of a root level element named with the default root name.
     *
     * @param value the String to use as the document text value
     * @param removeIllegalChars if true, then only legal XML characters
     *      are preserved
     * @return the Document created
     */
    public static Document createTextDocument(String value, boolean removeIllegalChars) {

        Document result = null;
        result = BUILDER.newDocument();
        Node doc = result.createElement(DEFAULT_ROOT_NAME);
        result.appendChild(doc);

        if (removeIllegalChars) {
            doc.appendChild(result.createTextNode(
                                    DOMUtils.removeIllegalChars(value)));
        } else {
            doc.appendChild(result.createTextNode(value));
        }

        return result;
    }

    /**
     * A safe encoding routine that attempts to create an XML representation
     * of the given string.
     *
     * @param value the string to encode
     * @return the XML representation of the string
     */
    public static String encodeAsXML(String value) {
        return encodeAsXML(createTextDocument(value, true));
    }

    /**
     * A safe encoding routine that attempts to create an XML representation
     * of the given Document. Should the normal encoder (as implemented
     * by the Transformer) fail, then a fall back position is taken to
     * simply wrap the string form of the Document into a "document" element.
     *
     * @param doc the document to encode
     * @return the XML representation of the Document
     */
    public static String encodeAsXML(Document doc) {
        try {
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(doc);
            // one at a time
            synchronized (TRANSFORMER) {
                TRANSFORMER.transform(source, result);
            }
            return sw.toString();
        } catch (TransformerException te) {
            Logger.warning("Couldn't safely wrap into XML: " + te);
        }

        return ("<" + DEFAULT_ROOT_NAME + ">" + doc + "</" + DEFAULT_ROOT_NAME + ">");
    }
}
