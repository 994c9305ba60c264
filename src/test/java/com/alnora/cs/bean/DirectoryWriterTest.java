/*
 * Gives the writer a document whose metadata map is empty and checks that move mode neither
 * creates a file under the root nor deletes the source.
 */
package com.alnora.cs.bean;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.MetaDataRegistry;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import junit.framework.TestCase;

/**
 * Moving documents into the category directories of their predictions.
 */
public class DirectoryWriterTest extends TestCase
{

    private File mDoc = null;
    private File mRoot = null;

    public DirectoryWriterTest(String name)
    {
        super(name);
    }

    public void setUp() throws Exception
    {
        mDoc = File.createTempFile("DirectoryWriterTest", ".txt");
        FileWriter w = new FileWriter(mDoc);
        w.write("some words\n");
        w.close();
        // Deleting the fresh temp file and making a directory in its place yields a unique, empty
        // root.
        mRoot = File.createTempFile("DirectoryWriterTest", "dir");
        mRoot.delete();
        mRoot.mkdir();
    }

    /**
     * Only direct children of the root are removed before the root itself, since a directory must
     * be empty to be deleted.
     */
    public void tearDown()
    {
        mDoc.delete();
        File[] files = mRoot.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        mRoot.delete();
    }

    /**
     * A document that carries no prediction is not copied anywhere, so moving must keep it.
     */
    public void testMoveKeepsDocumentWithoutPrediction() throws Exception
    {
        MetaDataRegistry registry = new MetaDataRegistry();
        Predicter predicter = new Predicter();
        predicter.setMetaDataRegistry(registry);
        DirectoryWriter writer = new DirectoryWriter();
        writer.setMetaDataRegistry(registry);
        writer.setRootDirectory(mRoot);
        writer.setMoveDocuments(true);

        Document doc = DocumentFactory.getDocument(mDoc.toURI().toURL());
        // The empty map has no PREDICTION entry, which is the case under test.
        writer.acceptDocument(new DocumentEvent(this, doc, new HashMap()));

        assertEquals(0, mRoot.listFiles().length);
        assertTrue(mDoc.exists());
    }
}
