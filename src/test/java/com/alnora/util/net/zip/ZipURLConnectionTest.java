package com.alnora.util.net.zip;

import com.alnora.util.net.IOUtils;
import com.alnora.util.net.NetUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Reads entries of a zip file through zip:&lt;file url&gt;!/&lt;entry&gt; URLs, as
 * ZippedRatingsReader builds them.
 */
public class ZipURLConnectionTest extends TestCase {

    public ZipURLConnectionTest(String name) {
        super(name);
    }

    private static void writeZip(File file, String entry, String text) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry(entry));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /**
     * An entry reads back; a missing entry is FileNotFoundException; after closeReferences a
     * replaced file is read anew.
     */
    public void testEntries() throws IOException {
        NetUtils.enableURLHandlers();
        File file = File.createTempFile("ZipURLConnectionTest", ".ratz");
        try {
            writeZip(file, "docs/a b.txt", "first version");
            String prefix = "zip:" + file.toURL() + "!/";
            assertEquals("first version", IOUtils.copyInput(new URL(prefix + "docs/a b.txt").openStream()));
            try {
                new URL(prefix + "docs/missing.txt").openStream();
                fail("a missing entry was opened");
            } catch (FileNotFoundException e) {
            }

            ZipReference.closeReferences(file);
            file.delete();
            writeZip(file, "docs/a b.txt", "second version");
            assertEquals("second version", IOUtils.copyInput(new URL(prefix + "docs/a b.txt").openStream()));
        } finally {
            ZipReference.closeReferences(file);
            file.delete();
        }
    }

    public static Test suite() {
        return new TestSuite(ZipURLConnectionTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
