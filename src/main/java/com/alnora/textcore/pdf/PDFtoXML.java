package com.alnora.textcore.pdf;

import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.StringUtils;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Given a PDF, this constructs an XML Document containing the document text.
  * Each page's content is stored in a separate page element.
  */
public class PDFtoXML {
    private DocumentBuilder builder;
    private Document currentDocument;
    private DocumentStore store;

    /**
     * Create a PDFtoXML Converter
     */
    public PDFtoXML() {
        try {
            store = DocumentFactory.getDocumentStore("Transient");
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException pcx) {
            // ParserConfigurationException is checked, so it is rethrown as TextCoreException,
            // which the constructor can throw without declaring it.
            throw new TextCoreException("Couldn't set up DOM Document Builder");
        }
    }
    
    private Element createPageElement(PDF pdf, int pagenum) {
        Element page = currentDocument.createElement("page");
        // Index is one-based: pagenum 0 gives index 1.
        page.setAttribute("index", ""+(pagenum+1));
        String pagelabel;
        if ((pagelabel = pdf.getPageNumber(pagenum)) != null) {
            page.setAttribute("label", pagelabel);
        }
        // The label variable is reused to hold the dehyphenated page text.
        pagelabel = StringUtils.dehyphenate(pdf.getPageText(pagenum));
        if (pagelabel == null) {
            return null;
        } else {
            boolean isblank = true;
            int length = pagelabel.length();
            // An empty string leaves isblank true, so it is treated like an all-whitespace page;
            // the loop stops at the first non-whitespace character.
            for (int i = 0; i < length && isblank; ++i) {
                isblank = Character.isWhitespace(pagelabel.charAt(i));
            }
            if (isblank) { //blank page: no element
                return null;
            } else {
                String sanitized = DOMUtils.removeIllegalChars(pagelabel);
                page.appendChild(currentDocument.createTextNode(sanitized));
            }
        }
        return page;
    }

    public ArrayList storePages(URL url) throws IOException, PDFException {
        PDF newPDF = new PDF();
        InputStream in = url.openStream();
        try {
            newPDF.setDocument(in);
        } finally {
            // The stream is closed whether or not setDocument succeeds, so setDocument must have
            // read all it needs before this point.
            in.close();
        }
        return storePages(newPDF, url);
    }

    /**
     * Store individual XML from each page and return an ArrayList of what the store returns for each page
     */
    public ArrayList storePages(PDF pdf, URL url) throws IOException, PDFException {
        int i, pagecount = pdf.getPageCount();
        ArrayList pageList = new ArrayList();
                
        NumberFormat fmt = new DecimalFormat("0000");
        for (i = 0; i < pagecount; i++) { //for every page
            currentDocument = builder.newDocument();
            Element page = createPageElement(pdf, i);
            // Blank pages are skipped, so the returned list can be shorter than the page count and
            // its positions need not match page indices.
            if (page == null) {
                continue;
            }
            Element document = currentDocument.createElement("document");
            currentDocument.appendChild(document);
            document.appendChild(page);
            String addr;
            if (url != null) {
				addr = url.toString();
				// The fragment holds the one-based page number padded to four digits: index 0
				// gives #page0001 and index 11 gives #page0012.
				document.setAttribute("source",addr+"#page"+fmt.format(i+1));
			}
            pageList.add(store.putDocument(currentDocument));
        }
        return pageList;
    }

    /**
     * The stream is not closed here, and a null source means no source attribute is set.
     */
    public Document toDOM(InputStream in) throws IOException, PDFException {
        PDF myPDF = new PDF();
        myPDF.setDocument(in);
        return toDOM(myPDF, null);
    }

    public Document toDOM(URL url) throws IOException, PDFException {
        PDF myPDF = new PDF();
        InputStream in = url.openStream();
        try {
            myPDF.setDocument(in);
        } finally {
            in.close();
        }
        return toDOM(myPDF, url.toString());
    }

    /**
     * All pages go under one document element; blank pages are left out, so if the second page is
     * blank the index attributes run 1, 3.
     */
    public Document toDOM(PDF pdf, String source) throws IOException, PDFException {
        int i, pagecount = pdf.getPageCount();
        currentDocument = builder.newDocument();
        Element document = currentDocument.createElement("document");
        if (source != null) {
			document.setAttribute("source",source);
		}
        currentDocument.appendChild(document);
        for (i = 0; i < pagecount; i++) { //for every page
            Element page = createPageElement(pdf, i);
            if (page != null) {
                document.appendChild(page);
            }
        }
        return currentDocument;
    }

    /**
     * Convert PDF document to XML.
     * @param in InputStream from which to read the PDF
     * @return The XML String
     * @throws IOException If an error occurred reading from the stream
     * @throws PDFException If an error occurred extracting text from the PDF document
     */
    public String toXML(InputStream in) throws IOException, PDFException {
        return DOMUtils.encodeAsXML(toDOM(in));
    }

    /**
     * Reads a PDF from standard input and prints its XML; any exception is printed, not rethrown.
     */
    public static void main(String[] args) {
        try {
            PDFtoXML myPDFtoXML = new PDFtoXML();
            System.out.println(DOMUtils.encodeAsXML(myPDFtoXML.toDOM(System.in)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
