/*
 * Helpers for Java object serialization over streams, files and byte arrays. Writing goes through
 * serialize, optionally wrapped in GZIP. Reading goes through deSerialize, which detects GZIP from
 * the first bytes, so callers need not know how the data was written. checkSerial, serialSize and
 * clone each serialize into an in-memory buffer, and all except serialSize read it back.
 */
package com.alnora.util;

import com.alnora.util.integrity.Integrity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Serialize {
  final static public boolean DEBUG = false;

  /**
   * A fresh ObjectOutputStream is made on each call, so every call writes its own stream header;
   * os is not closed here.
   */
  public static void serialize(Serializable obj, OutputStream os)
      throws IOException {
    ObjectOutputStream oos;

    oos = new ObjectOutputStream(os);
    oos.writeObject(obj);
  }

  public static void serialize(Serializable obj, String fname)
      throws IOException {
    FileOutputStream fos = new FileOutputStream(fname);
    try {
      serialize(obj, fos);
    } finally {
      fos.close();
    }
  }

  /**
   * finish writes the GZIP trailer without closing os, so a ByteArrayOutputStream can be read
   * afterwards and a file stream must still be closed by the caller.
   */
  public static void serializeGZipped(Serializable obj, OutputStream os)
      throws IOException {
    GZIPOutputStream gzos = new GZIPOutputStream(os);

    serialize(obj, gzos);

    gzos.finish();
  }

  /**
   * Round-trips obj through memory. A result implementing Integrity has globalIntegrity called on
   * it before it is returned.
   */
  public static Object checkSerial(Serializable obj) throws IOException,
      ClassNotFoundException {
    Object result;
    ByteArrayOutputStream bos;

    bos = new ByteArrayOutputStream();

    serialize(obj, bos);

    byte[] bos_barray;
    bos_barray = bos.toByteArray();

    ByteArrayInputStream bis = new ByteArrayInputStream(bos_barray);

    result = deSerialize(bis);

    if (result instanceof Integrity) {
      ((Integrity) result).globalIntegrity();
    }

    return result;
  }

  public static int serialSize(Serializable obj) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();

    try {
      serialize(obj, bos);
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    }

    return bos.size();
  }

  /**
   * Both deSerialize methods lock Serialize.class. This one calls the stream form while holding
   * that lock, which is reentrant.
   */
  synchronized static public Object deSerialize(String fname)
      throws IOException, ClassNotFoundException {
    InputStream is = new FileInputStream(fname);
    try {
      return deSerialize(is);
    } finally {
      is.close();
    }
  }

  synchronized static public Object deSerialize(InputStream is)
      throws IOException, ClassNotFoundException {
    ObjectInputStream ois;
    BufferedInputStream buffin;
    byte[] b = new byte[3];

    boolean gzipped = false;

    buffin = new BufferedInputStream(is);
    // mark lets reset rewind after the three-byte peek, so the object reader sees the stream from
    // its first byte.
    buffin.mark(16);

    // Peek at the first bytes to detect the GZIP magic header
    if (buffin.read(b, 0, 3) == 3) {
      // 1f 8b is the GZIP magic number and 08 the deflate method byte; a stream shorter than three
      // bytes is read as plain.
      if (b[0] == (byte) 0x1f && b[1] == (byte) 0x8b && b[2] == (byte) 0x08) {
        gzipped = true;
      }
    }
    buffin.reset();
    if (gzipped) {
      ois = new ObjectInputStream(new GZIPInputStream(buffin));
    } else {
      ois = new ObjectInputStream(buffin);
    }

    return ois.readObject();
  }

  /**
   * Deep copy by serialization; any failure, including ClassNotFoundException, becomes a
   * RuntimeException.
   */
  public static Object clone(Serializable o) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      serialize(o, bos);
      byte[] barray = bos.toByteArray();
      return deSerialize(new ByteArrayInputStream(barray));
    } catch (Exception ex) {
      throw new RuntimeException("Error during cloning " + ex.getMessage(), ex);
    }
  }
}
