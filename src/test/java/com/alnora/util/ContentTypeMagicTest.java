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

    /** A plot file whose label ends in a line feed goes on with the next command. */
    public void testUnixPlotWithLabel() throws IOException {
        byte[] data = new byte[42];
        int i = 0;
        data[i++] = 's';
        i += 8; // space: four zero shorts
        data[i++] = 'm';
        i += 4; // move
        data[i++] = 't';
        data[i++] = 'x';
        data[i++] = '\n'; // label
        while (i + 5 <= data.length) {
            data[i] = 'n'; // cont
            i += 5;
        }
        assertEquals(ContentType.UNIX_PLOT, new ContentType().getType(new ByteArrayInputStream(data)));
    }

    /** A tape block length with a low byte of 0x80 or more is read unsigned. */
    public void testTapeBlockLength() throws IOException {
        byte[] data = new byte[200];
        data[0] = (byte) 0x82; // block of 130 bytes
        data[2] = (byte) 0xFF; // data block flag
        byte check = data[2];
        for (int i = 3; i < 131; i++) {
            data[i] = (byte) (i * 7);
            check ^= data[i];
        }
        data[131] = check;
        assertEquals(ContentType.ZX_TAP, new ContentType().getType(new ByteArrayInputStream(data)));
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
