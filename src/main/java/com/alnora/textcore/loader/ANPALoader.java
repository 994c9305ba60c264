package com.alnora.textcore.loader;

import com.alnora.util.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Loads an ANPA text encoded document
 */
class ANPALoader extends AbstractLoader {

    /**
     * Creates a new ANPALoader object
     */
    ANPALoader() {
        super("ANPALoader", 
              "Converts an ANPA document (ending in .anpa) into a DOM Object");
        registerType(MimeType.ANPA_NEWS);
    }

    /**
     * Implements a loader for recognizing ANPA news format and
     * storing components in a relavent DOM structure.
     * @see com.alnora.textcore.loader.Loader#load(InputStream)
     */
    public Document load(final InputStream in) throws IOException, ContentException {
        // Unlike AAPLoader, a new factory and builder are created on every call, so nothing is
        // shared between loads.
        try {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            final DocumentBuilder db = dbf.newDocumentBuilder();
            final Document doc = db.newDocument();
            final Node root = doc.createElement("xml");
            doc.appendChild(root);
            final LineNumberReader rdr = 
                new LineNumberReader(new InputStreamReader(in));
            String oline = null;
            // The marker that signifies the end of the header information is IMDS_START.
            // At that point we know we can deal with the message body.
            while ((oline = rdr.readLine()) != null) {
                // Header lines without a colon are skipped.
                int index = oline.indexOf(':');
                if (index == -1) continue;
                // The text before the first colon becomes an element name, so it must be a legal
                // XML name, or createElement throws a DOMException.
                String nodeName = oline.substring(0, index);
                // IMDS_START ends the header, and the rest of its line is ignored. Without it,
                // this loop consumes the whole input and MESSAGE is empty.
                if (nodeName.equals("IMDS_START")) {
                    break; 
                }
                // Only the first colon splits the line; later colons stay in the content.
                String content = oline.substring(index + 1, oline.length());
                if (nodeName.startsWith("AUTOCAT")) {
                    // For example "a|b||c" becomes "a, b, c", because StringTokenizer skips empty
                    // tokens.
                    content = barToCommaSpace(content);
                }
                final Node node = doc.createElement(nodeName);
                final Text text = doc.createTextNode(content);
                node.appendChild(text);
                root.appendChild(node);
            }
            StringBuffer outputBuffer = new StringBuffer();
            while ((oline = rdr.readLine()) != null) {
                if (oline.startsWith("IMDS_STOP")) {
                    break;
                }
                // Body lines are joined without separators, so "end\nnext" becomes "endnext".
                // Lines after IMDS_STOP are ignored.
                outputBuffer.append(oline);
            }
            // The rest is the message body, so we add it as a CDATA section.
            // Basically the most convenient place to stuff un-parsed text.
            final CDATASection cDataSection = doc.createCDATASection(outputBuffer.
                    toString());
            final Node messageNode = doc.createElement("MESSAGE");
            messageNode.appendChild(cDataSection);
            // Appending it directly to the root node
            root.appendChild(messageNode);
            return doc;
        } catch (ParserConfigurationException pce) {
            throw new ContentException(pce);
        }
    }

    /**
     * Method barToCommaSpace
     * @param content String to be cleaned of bars ('|'), and replaced with
     * comma + space.
     * @return String cleaned string.
     */
    private static final String barToCommaSpace(final String content) {
        StringBuffer output = new StringBuffer();
        StringTokenizer st = new StringTokenizer(content, "|");
        while (st.hasMoreTokens()) {
            output.append(st.nextToken());
            if (st.hasMoreTokens()) {
                output.append(", ");
            }
        }
        return output.toString();
    }
}
