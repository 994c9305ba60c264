/*
 * Splits a PDF into page documents. It loads the whole file from the document's URL into a PDF
 * object. A file with at most one page comes back as a list holding the original document.
 * Otherwise a shared PDF-to-XML converter stores the pages and returns them. Any failure is logged
 * and turned into a ContentException.
 */
package com.alnora.textcore.splitter;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.pdf.PDF;
import com.alnora.textcore.pdf.PDFtoXML;
import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles application/pdf for splitting
 */
class PDFSplitter extends AbstractMimeHandler implements Splitter{

    /**
     * This single converter is reused by every split call on this splitter. Access to it is
     * serialised in split.
     */
    private PDFtoXML pdfToXml;

    public PDFSplitter() {
        super();
        pdfToXml = new PDFtoXML();
        registerType(MimeType.PDF);
    }

    /**
     * Splits a PDF file
     * @return List of page Documents
     */
    public List split(Document document) throws IOException,
        ContentException {
        try {
            PDF pdf = new PDF();
            URL url = document.getURL();
            InputStream urlInstream = url.openStream();
            try {
                // The stream is closed even when loading fails. The page count is read only after
                // loading ends.
                pdf.setDocument(urlInstream);
            } finally {
                urlInstream.close();
            }
            // Zero pages also counts here, so a PDF with no pages returns the unsplit document.
            if (pdf.getPageCount() <= 1) {
                List docList = new ArrayList();
                docList.add(document);
                return docList;
            }
            // Locking the converter keeps concurrent split calls on one splitter from using it at
            // the same time.
            synchronized (pdfToXml) {
                return pdfToXml.storePages(pdf, url);
            }
        } catch (Throwable e) {
            String msg = e.getMessage() + " in PDFSplitter";
            Debug.println(msg);
            Debug.trace(e);
            Logger.warning(msg);
            throw new ContentException("Couldn't parse document: " +
                                       e.getMessage());
        }
    }

    /** @return String describing me */
    public String getName() {
        return "PDF document splitter";
    }

    /**
     * Prints the page list for each URL argument. A failing argument is printed and the loop
     * continues.
     */
    public static void main(String s[]) {
        PDFSplitter splitter = new PDFSplitter();
        for (int i = 0; i < s.length; i++) {
            try {
                Document doc = DocumentFactory.getDocument
                    (new URL(s[i]));
                System.out.println(splitter.split(doc));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
