package com.alnora.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import junit.framework.TestCase;

/**
 * The large sniffer names content by its leading bytes (the MAGIC table), without a file name.
 */
public class ContentTypeMagicTest extends TestCase {

    public ContentTypeMagicTest(String name) {
        super(name);
    }

    private static MimeType sniff(int[] lead) throws IOException {
        byte[] data = new byte[64];
        for (int i = 0; i < lead.length; i++) data[i] = (byte) lead[i];
        for (int i = lead.length; i < data.length; i++) data[i] = (byte) (i * 7);
        return new ContentType().getType(new ByteArrayInputStream(data));
    }

    public void testLeadingBytes() throws IOException {
        assertEquals(ContentType.PNG, sniff(new int[] {0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}));
        assertEquals(ContentType.TIFF, sniff(new int[] {'I', 'I', '*', 0, 8, 0, 0, 0}));
        assertEquals(ContentType.TIFF, sniff(new int[] {'M', 'M', 0, '*', 0, 0, 0, 8}));
        assertEquals(ContentType.GIF, sniff(new int[] {'G', 'I', 'F', '8', '9', 'a', 16, 0}));
    }

    /** Content no test recognises is named by the file's extension. */
    public void testExtensionFallback() throws IOException {
        byte[] data = new byte[3000];
        new Random(1).nextBytes(data);
        data[0] = 0x1f;
        data[1] = (byte) 0x9d;
        data[2] = (byte) 0x90;
        File file = File.createTempFile("compressed", ".Z");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        assertEquals(ContentType.COMPRESS, new ContentType().getType(file));
    }
}
