package com.alnora.util.xml;

import com.alnora.util.AlnoRaCheckedException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

class ImmediateXMLReader extends XMLReader {
    /**
     * Tokenizes a stream of input assumed to be in UTF-8
     */
    ImmediateXMLReader(InputStream is) throws IOException, ParserConfigurationException, AlnoRaCheckedException {
        super(new ImmediateFIFO());

        new IteratorReader((FIFO) mXML, is);
    }

    /**
     * Tokenizes the document found at the given system id
     */
    ImmediateXMLReader(String str) throws IOException, ParserConfigurationException, AlnoRaCheckedException {
        super(new ImmediateFIFO());

        new IteratorReader((FIFO) mXML, str);
    }
}
