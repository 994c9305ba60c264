package com.alnora.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * File Utilities
 *
 */

public class FileUtils {
    /**
     * The platform line separator, read once at class load.
     */
    public static final String NL;

    static {
        NL = System.getProperty("line.separator");
    }

    private FileUtils() {}

    /**
     * delete file and its contents
     * @param file deletes a file and its contents
     */

    public static void deleteAll(File file) {
        // Null is ignored. Children are deleted first because a directory must be empty to delete.
        // The results of delete() are not checked, so leftovers go unreported.
        if (file != null) {
            if (file.isDirectory()) {
                File children[] = file.listFiles();
                // listFiles() returns null on an I/O error or when the path cannot be listed.
                if (children != null) {
                    for (int i=0; i<children.length; i++) {
                        deleteAll(children[i]);
                    }
                }
            }
            file.delete();
        }
    }

   /**
    * copies a file
    * @param from the source file
    * @param to the destination file
    */
   public static void copyFile(File from, File to) throws IOException {
        if (from == null || to == null) {
            throw new NullPointerException("null parameter given.");
        }
        to.createNewFile();
        FileInputStream fis  = new FileInputStream(from);
        // Opening the output stream truncates an existing destination file.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(to);
            FileChannel in = fis.getChannel();
            FileChannel out = fos.getChannel();
            in.transferTo(0, in.size(),out);
            in.close();
            out.close();
        } finally {
            // Both streams are closed even if the transfer throws; closing a stream also closes
            // its channel.
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                fis.close();
            }
        }
    }

    public static String patchURLForUNC(String uri)
    {
        if (uri.length() > 8 && uri.startsWith("file://")) {
            if (uri.charAt(7) != '/' && uri.charAt(7) != '\\') {
                // Fix UNC path
                uri = "file://" + "\\\\" + uri.substring(7);
            }
        }
        return uri;
    }
   
   /**
    * copies a url to a file
    * @param url the source url
    * @param to the destination file
    */
   public static void copyURL(URL url, File to) throws IOException {
        if (url == null || to == null) {
            throw new NullPointerException("null parameter given.");
        }
        to.createNewFile();
        InputStream is  = url.openStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(to);
            FileChannel out = fos.getChannel();
            ReadableByteChannel src = Channels.newChannel(is);
            if (src instanceof FileChannel) {
                // for FileChannel, this should be optimized
                FileChannel in = (FileChannel)src;
                in.transferTo(0, in.size(), out);
                in.close();
            } else {
                // Other channels are copied in 4096-byte chunks: flip to drain what was read, then
                // clear for the next read.
                final ByteBuffer buffer = ByteBuffer.allocate(4096);
                while (src.read(buffer) != -1) {
                    // prepare the buffer to be drained
                    buffer.flip();
                    // write to the channel, may block
                    out.write(buffer);
                    buffer.clear();
                }
            }
            out.close();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } finally {
                is.close();
            }
        }
    }

    /**
     * Checks a file
     * @param file is the file to check
     * @return true if the file is accessible
     */
    public static boolean checkFile(String file) {
        // True only for an existing, readable regular file; directories give false.
        return checkFile(new File(file));
    }
    /**
     * Checks a file
     * @param file is the file object to check
     * @return true if the file is accessible
     */
    public static boolean checkFile(File file) {
        return (file.exists() &&
                file.isFile() &&
                file.canRead());
    }

    /**
     * Checks a directory
     * @param directory is the directory to check
     * @return true if the directory exists
     */
    public static boolean checkDir(String directory) {
        return checkDir(new File(directory));
    }
    /**
     * Checks a directory
     * @param directory is the directory object to check
     * @return true if the directory exists
     */
    public static boolean checkDir(File directory) {
        return (directory.exists() && directory.isDirectory());
    }

    /**
     * saves a String b into a file f
     *
     * @param f is the name of the file
     * @param b is a String containing the data to be saved
     */
    public static
    void saveFile(String f, String b) throws IOException
    {
        // FileWriter uses the platform default charset and replaces any existing contents.
        FileWriter fw = new FileWriter(new File(f));
        try {
            fw.write(b);
            fw.flush();
        } finally {
            fw.close();
        }
    }

   /**
    * appends a String b to a file f
    *
    * @param f is the name of the file
    * @param b is a String containing the data to be appended
    */
   public static
   void appendToFile(String f, String b)
       throws IOException
   {
       // Creates the file if absent and writes at its end. writeBytes keeps only the low 8 bits of
       // each char, so characters above 255 are altered.
       RandomAccessFile raf = new RandomAccessFile(f, "rw");
       try {
           raf.seek(raf.length());
           raf.writeBytes(b);
       } finally {
           raf.close();
       }
   }

   /**
    * serialize an Object
    *
    * @param file is the name of the file
    * @param o is the Object that is to be serialized
    */
   public static void serializeFile(String file, Object o)
       throws IOException
   {
       // Gzip-compressed Java serialization; deserializeFile reads back exactly this layering.
       ObjectOutputStream os = new ObjectOutputStream(
           new GZIPOutputStream(new FileOutputStream(new File(file)))
       );
       try {
           os.writeObject(o);
       } finally {
           os.close();
       }
   }

   /**
    * deserialize an Object
    *
    * @param file is the name of the file to deserialize
    * @return deserialized Object
    */
   public static Object deserializeFile(String file)
       throws IOException, ClassNotFoundException
   {
       // The file must be gzip-wrapped object-stream data as written by serializeFile.
       FileInputStream fis = new FileInputStream(new File(file));
       Object o;
       try {
           ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(fis));
           try {
               o = ois.readObject();
           } finally {
               ois.close();
           }
       } finally {
           fis.close();
       }
       return o;
   }

   /**
    * returns url for a java.io.File
    */
   public static URL fileToURL(File f) {
       try {
           // A null file gives null; toURI escapes characters such as spaces.
           return f == null ? null : f.toURI().toURL();
       } catch (MalformedURLException e) {
           e.printStackTrace();
           return null;
       }
   }
   
   /**
    * returns array of urls for an array of java.io.Files
    */
   public static URL[] fileToURL(File[] f) {
       if (f == null) {
           return null;
       }
       URL[] urls = new URL[f.length];
       for (int i = 0; i < f.length; i++) {
           // The result has the same length as the input, and a null element yields a null URL.
           urls[i] = fileToURL(f[i]);
       }
       return urls;
   }
}
