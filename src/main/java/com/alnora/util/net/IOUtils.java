package com.alnora.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
   
   /**
   * Returns all the content of the <code>InputStream</code>.
   * 
   * @param input, the input to read; it is not closed.
   * @return the content of the input.
   * @throws IOException, when reading/writing.
   */
   public static String copyInput(final InputStream input) throws IOException {
      // Copy resource
      final byte[] buffer = new byte[LENGTH];
      // Starts at the read buffer's size and grows as content exceeds it.
      final OutputStream out = new ByteArrayOutputStream(LENGTH);
      for (;;) {
         int readBytes = input.read(buffer);
         // A read returns -1 only at end of stream, so the loop stops only there.
         if (readBytes == EOF) {
            break;
         } else if (readBytes == 0) {
            throw new RuntimeException();
         } else {
            out.write(buffer, 0, readBytes);
         }
      }
      
      out.close();
      // Decoded with the platform default charset.
      return out.toString();
   }
   
   private static final int LENGTH = 1024;
   
   private static final int EOF = -1;
}
