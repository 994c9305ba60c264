/*
 * Exposes the memory-mapped stream through a public factory, and provides a main that checks it
 * against a plain FileInputStream on the file named by args[0]. The first pass compares the two
 * streams one byte at a time until both return -1. The second pass reopens both files and compares
 * 256-byte array reads, first the counts and then the bytes. Each pass prints its elapsed time,
 * and any mismatch throws an exception that is printed as a stack trace.
 */
package com.alnora.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NIOUtil
{
    public static InputStream createMemoryMappedInputStream(File inFile) throws IOException
    {
        return new MemInputStream(inFile);
    }

    public static void main(String[] args)
    {
        try {
            Timer t = new Timer();
            InputStream f = new FileInputStream(new File(args[0]));
            InputStream minS = createMemoryMappedInputStream(new File(args[0]));
            t.start();
            // The bound only caps the loop, which ends through the break once both streams report
            // end; here i is the byte offset.
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                int a = f.read();
                int b = minS.read();
                if (a != b) {
                    throw new Exception("at offset "+i+
                                        " File Read "+a+" minRead "+b);
                }
                // a equals b at this point, so both streams have ended together.
                if (a == -1) {
                    break;
                }
            }
            t.stop();
            System.out.println("individual byte read test completed in "+
                               t.getElapsedSeconds()+" s");
            // test read array

            f.close();
            minS.close();
            // The first pass consumed both streams, so fresh ones are opened for the array test.
            f = new FileInputStream(new File(args[0]));
            minS = createMemoryMappedInputStream(new File(args[0]));
            byte[] buf = new byte[256];
            byte[] mbuf = new byte[buf.length];
            t.reset();
            t.start();
            // Here i counts read calls, not bytes.
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                int a = f.read(buf);
                int b = minS.read(mbuf);

                // Each stream may return fewer than 256 bytes on a call, so the counts must agree
                // before the contents are compared.
                if (a != b) {
                    f.close();
                    minS.close();
                    throw new Exception("Different number of bytes read at offset "+i
                                        + " fileread "+ a +" mem read "+b);
                }
                if (a == -1) {
                    break;
                }
                // Only the first a bytes were written by this call; the rest of each buffer holds
                // data from earlier reads.
                for (int j = 0; j < a; j++) {
                    if (buf[j] != mbuf[j]) {
                        f.close();
                        minS.close();
                        throw new Exception("at offset "+i+
                                            "index "+j+ " File Read "+buf[j]+" minRead "+mbuf[j]);
                    }
                }
            }
            f.close();
            minS.close();
            System.out.println("Array byte read test completed in "+
                               t.getElapsedSeconds()+" s");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
