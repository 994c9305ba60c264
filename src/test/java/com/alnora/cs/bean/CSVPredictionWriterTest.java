/*
 * Each test wires a Predicter and the writer to one MetaDataRegistry, so keys built under the
 * Predicter's names are the ones the writer reads. It then runs a single batch of start, one
 * accepted document and end, and reads the output file back line by line.
 */
package com.alnora.cs.bean;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.MetaDataRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import junit.framework.TestCase;

/**
 * The CSV columns of a batch follow the Predicter's category set, and each row finds its values
 * under the plain category names, also for names that need CSV quoting.
 */
public class CSVPredictionWriterTest extends TestCase
{

    private File mDoc = null;
    private File mOut = null;

    public CSVPredictionWriterTest(String name)
    {
        super(name);
    }

    /**
     * A one-line text file gives a real document to accept; the CSV goes to a separate temp file.
     */
    public void setUp() throws Exception
    {
        mDoc = File.createTempFile("CSVPredictionWriterTest", ".txt");
        FileWriter w = new FileWriter(mDoc);
        w.write("some words\n");
        w.close();
        mOut = File.createTempFile("CSVPredictionWriterTest", ".csv");
    }

    public void tearDown()
    {
        mDoc.delete();
        mOut.delete();
    }

    public void testQuotedCategories() throws Exception
    {
        MetaDataRegistry registry = new MetaDataRegistry();
        Predicter predicter = new Predicter();
        predicter.setMetaDataRegistry(registry);
        CSVPredictionWriter writer = new CSVPredictionWriter();
        writer.setMetaDataRegistry(registry);
        writer.setOutputFile(mOut);

        Map start = new HashMap();
        // A TreeSet orders the categories, and the expected header follows that order: "a,b", then
        // c, then the quoted name, since 'a' sorts before 'c' before 's'.
        start.put(registry.getKey(predicter, "CATEGORIES"),
                  new TreeSet(Arrays.asList(new String[] { "a,b", "c", "say \"hi\"" })));
        writer.startDocumentBatch(new DocumentEvent(this, null, start));
        Map predictions = new HashMap();
        // 0.5, 0.125 and 0.25 are exact in binary, so their float text is short and the expected
        // row can spell it out.
        predictions.put("a,b", new Float(0.5f));
        predictions.put("c", new Float(0.125f));
        predictions.put("say \"hi\"", new Float(0.25f));
        Map metaData = new HashMap();
        metaData.put(registry.getKey(predicter, "PREDICTION"), predictions);
        Document doc = DocumentFactory.getDocument(mDoc.toURI().toURL());
        writer.acceptDocument(new DocumentEvent(this, doc, metaData));
        // The file is read only after the batch has ended.
        writer.endDocumentBatch(new DocumentEvent(this, null, null));

        BufferedReader in = new BufferedReader(new FileReader(mOut));
        // Names holding a comma or quote are wrapped in quotes with inner quotes doubled; the
        // plain name c stays bare.
        assertEquals("URL,\"a,b\",c,\"say \"\"hi\"\"\"", in.readLine());
        assertEquals(doc.getURL() + ",0.5,0.125,0.25", in.readLine());
        // Exactly a header and one row are expected.
        assertNull(in.readLine());
        in.close();
    }

    /**
     * The '%' here is not followed by two hex digits, and the row must carry the URL text exactly
     * as given.
     */
    public void testURLWithPlainPercent() throws Exception
    {
        MetaDataRegistry registry = new MetaDataRegistry();
        Predicter predicter = new Predicter();
        predicter.setMetaDataRegistry(registry);
        CSVPredictionWriter writer = new CSVPredictionWriter();
        writer.setMetaDataRegistry(registry);
        writer.setOutputFile(mOut);

        Map start = new HashMap();
        start.put(registry.getKey(predicter, "CATEGORIES"),
                  new TreeSet(Arrays.asList(new String[] { "c" })));
        writer.startDocumentBatch(new DocumentEvent(this, null, start));
        Map predictions = new HashMap();
        predictions.put("c", new Float(0.5f));
        Map metaData = new HashMap();
        metaData.put(registry.getKey(predicter, "PREDICTION"), predictions);
        Document doc = DocumentFactory.getDocument(new URL("http://localhost/sale/50%off.html"));
        writer.acceptDocument(new DocumentEvent(this, doc, metaData));
        writer.endDocumentBatch(new DocumentEvent(this, null, null));

        BufferedReader in = new BufferedReader(new FileReader(mOut));
        assertEquals("URL,c", in.readLine());
        assertEquals("http://localhost/sale/50%off.html,0.5", in.readLine());
        assertNull(in.readLine());
        in.close();
    }
}
