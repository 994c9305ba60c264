/*
 * Builds the chain by hand on a temp root holding fruit/apple.txt, captures standard output while
 * the scanner runs, and looks for the printed rating line.
 */
package com.alnora.cs.bean;

import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.textcore.util.DebugSink;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * The chain of Rater.main: a directory scanner feeds the Rater, whose RATING (the name of the
 * sub-directory under the root) a DebugSink prints.
 */
public class RaterTest extends TestCase
{

    private File mRoot = null;

    public RaterTest(String name)
    {
        super(name);
    }

    public void setUp() throws Exception
    {
        mRoot = File.createTempFile("RaterTest", "dir");
        mRoot.delete();
        new File(mRoot, "fruit").mkdirs();
        FileWriter w = new FileWriter(new File(mRoot, "fruit/apple.txt"));
        w.write("apple pear\n");
        w.close();
    }

    /**
     * Files go before their directories, since File.delete fails on a directory that is not empty.
     */
    public void tearDown()
    {
        new File(mRoot, "fruit/apple.txt").delete();
        new File(mRoot, "fruit").delete();
        mRoot.delete();
    }

    public void testChain() throws Exception
    {
        MetaDataRegistry registry = new MetaDataRegistry();
        DirectoryScanner ds = new DirectoryScanner();
        Rater rater = new Rater();
        DebugSink sink = new DebugSink();
        ds.setRoot(mRoot);
        ds.setRecursive(true);
        rater.setRegistry(registry);
        rater.setRoot(mRoot.toURI().toURL());
        // The sink prints only the keys the Rater registered as their creator.
        sink.setKeysOfInterest(registry.getCreatorKeys(rater));
        ds.addDocumentListener(rater);
        rater.addDocumentListener(sink);

        // Standard output is swapped for a buffer and restored in finally, so a failed scan does
        // not leave System.out redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            ds.start();
            // Waits while the scanner reports itself active, at most 50 polls of 100 ms, about
            // five seconds.
            for (int i = 0; i < 50 && ds.isActive(); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
        }
        String text = bytes.toString();
        assertTrue(text, text.indexOf("fruit/apple.txt Key (") != -1);
        assertTrue(text, text.indexOf(") -> [java.lang.String] fruit\n") != -1);
    }
}
