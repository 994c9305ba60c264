package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.FileUtils;
import com.alnora.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Class for dealing with the html info stored in .ratz files
 */
class ZippedInfo {
  private ZippedInfo() {}

  private static final int BUFFER_SIZE = 2048;
  private static final String HTML_DIRECTORY = ".html";
  private static final String INDEX_FILE = "index.html";
  private static final String INDEX_PATH = HTML_DIRECTORY + "/" + INDEX_FILE;
  private static final String PROPERTY_PATH = HTML_DIRECTORY + "/ratings.props";

  /**
   * Returns the part before the last '/', or "" if there is none. For example, ".html/a/b.png"
   * gives ".html/a".
   */
  private static String directoryFromFileName(String fname) {
    int i = fname.lastIndexOf('/');
    return (i == -1) ? "" : fname.substring(0, i);
  }

  private static String getFileName(String fname) {
    return fname.substring(fname.lastIndexOf('/') + 1);
  }
  /**
    * Extract the html contents of a .ratz file to a temporary directory.
    * Only a URL representing the index.html file is returned; all other
    * files are addressed relative to it.
    *
    * @param url the .ratz file
    */
  public static URL extract(URL url) throws IOException {
    Debug.println("Extracting info for url as string : " + url.toString() + " as File : " + url.getFile());
    // The URL path is percent-encoded, so it is decoded to get a file path; "%20" becomes a space.
    File zippedFile = new File(URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8"));
    String filename = zippedFile.getName();

    // this will be returned at the end
    URL toReturn = null;

    // Open the ZIP file
    ZipFile zipFile = new ZipFile(zippedFile);

    // this will point to the directory where we extract
    File tempDir = null;

    // this will be used to read from inputstream and write to outputstream
    byte[] buf = new byte[BUFFER_SIZE];

     // for each entry in the zip file...
     Enumeration entries = zipFile.entries();
     while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry)entries.nextElement();

        // don't care about the directory itself, just its contents
        if (entry.isDirectory()) {
          continue;
        }

        String entryName = entry.getName();
        String entryDirectory = directoryFromFileName(entry.getName());

        // if the entry refers to the properties file or if it isn't in the
        // HTML directory then skip the entry
        if (PROPERTY_PATH.equals(entryName) || !HTML_DIRECTORY.equals(entryDirectory)) {
          continue;
        }

        // if not already done so, create a temporary directory and mark
        // for deletion when the program closes
        if (tempDir == null) {
          // A unique temp file name is reserved, then replaced by a directory of the same name.
          tempDir = File.createTempFile("html", "");
          tempDir.delete();
          tempDir.mkdir();
          // deleteOnExit removes entries in reverse order of registration, so the files registered
          // later are deleted before this directory.
          tempDir.deleteOnExit();
        }
        // create a file in the temp directory, mark for deletion when JVM
        // exits
        File entryfilename = new File(tempDir, getFileName(entry.getName()));
        entryfilename.deleteOnExit();

        // if the current entry is the main page, then return that as
        // the URL
        if (INDEX_PATH.equals(entryName)) {
          toReturn = entryfilename.toURI().toURL();
        }

        // get the i/o streams
        BufferedInputStream zipIn = new BufferedInputStream(
          zipFile.getInputStream(entry));
        BufferedOutputStream out = new BufferedOutputStream(
          new FileOutputStream(entryfilename), BUFFER_SIZE);

        // write the data to the file
        int count = -1;
        while ((count = zipIn.read(buf, 0, BUFFER_SIZE)) != -1) {
          out.write(buf, 0, count);
        }

        // flush, close output stream
        out.flush();
        out.close();
        zipIn.close();
      }

      // close the zipfile
      zipFile.close();
      // This is null when the archive has no ".html/index.html" entry.
      return toReturn;
  }

  /**
    * Include all the files in the directory referred to by
    * the url to the file provided.
    *
    * @param ratzFile the .ratz file
    * @param url the INDEX file
    */

  static public void include(URL ratzFile, URL url)
    throws IOException {

    // Get the .ratz file
    File ratz = new File(URLDecoder.decode(ratzFile.getFile().replace("+", "%2B"), "UTF-8"
    ));

    // Open the ZIP file
    ZipFile zipFile = new ZipFile(ratz);

    // create a temporary zip file, will be renamed later
    File tempZip = File.createTempFile("ratz", "ratz");
    ZipOutputStream out = null;
    try {
        out = new ZipOutputStream(
          new BufferedOutputStream(new FileOutputStream(tempZip)));

        byte[] buf = new byte[BUFFER_SIZE];

        // copy zipfile into new archive, buffering each entry in memory
        Enumeration e = zipFile.entries();
        for (; e.hasMoreElements() ;) {
          ZipEntry entry = (ZipEntry)e.nextElement();
          // The old info pages are left out, as the new ones take their place; the ratings
          // properties stay.
          if (entry.getName().startsWith(HTML_DIRECTORY + '/') && !PROPERTY_PATH.equals(entry.getName())) {
            continue;
          }
          BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
          ByteArrayOutputStream bout = new ByteArrayOutputStream();
          BufferedOutputStream b = new BufferedOutputStream(bout, BUFFER_SIZE);
          int count = -1;
          while ((count = in.read(buf, 0, BUFFER_SIZE)) != -1) {
            b.write(buf, 0, count);
          }
          b.flush();
          b.close();
          in.close();
          // Each original entry is copied before any new ones.
          entry.setCompressedSize(-1);
          out.putNextEntry(entry);

          ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
          BufferedInputStream bin2 = new BufferedInputStream(bin, BUFFER_SIZE);
          while ((count = bin2.read(buf,0,BUFFER_SIZE)) != -1) {
            out.write(buf, 0, count);
          }
          bin2.close();
        }
        // close the zip file
        zipFile.close();

        // get directory and index file-name
        String strUrl = url.toString();
        // Takes the URL up to its last '/'. For example, "file:/tmp/x/page.html" gives directory
        // "file:/tmp/x" and index name "page.html".
        URL dirUrl = new URL(directoryFromFileName(strUrl));
        String indexFilename = getFileName(strUrl);

        // get directory, add files to zipped file
        File directory = new File(URLDecoder.decode(dirUrl.getFile().replace("+", "%2B"), "UTF-8"));
        if (directory == null ||
            !directory.exists() ||
            !directory.isDirectory()) {
          Debug.println("Could not get info files from " + directory);
        } else {
          addFilesToZip(out, directory, HTML_DIRECTORY, indexFilename, INDEX_FILE);
        }

        // close output stream
        out.close();

        // replace old file with new one
        ratz.delete();

        // renameTo can fail, for example across file systems, so the contents are copied instead.
        if (!tempZip.renameTo(ratz)) {
          // attempt to copy the file directly
          FileUtils.copyFile(tempZip,ratz);
        }
    }
    finally {
      if (out != null) {
        try {
          out.close();
        }
        catch (IOException ignored) {
        }
      }
      zipFile.close();
      // After a successful rename the temp file no longer exists, so this only removes a leftover
      // copy or a partial archive.
      tempZip.delete();
    }
  }

  /**
   * Adds the plain files of one directory, without recursion, as "dirname/filename". The file
   * named indexFilename is stored under indexName, so "page.html" becomes ".html/index.html".
   */
  private static void addFilesToZip(ZipOutputStream out, File directory,
                               String dirname, String indexFilename, String indexName)
                                throws IOException {

    if (directory==null ||
        !directory.isDirectory()) {
      return;
    }
    File[] filesInDir = directory.listFiles();
    if (filesInDir==null) {
      return;
    }
    for (int i=0; i < filesInDir.length; i++) {
      File toAdd = filesInDir[i];
      if ((toAdd == null) || (toAdd.isDirectory())) continue;
      String filename = toAdd.getName();

      // rename the index page if necessary
      if ((indexFilename != null) && (indexFilename.equals(filename))) {
        filename = indexName;
      }

      // set the new zip entry name
      ZipEntry entry = new ZipEntry(dirname + '/' + filename);
      Debug.println("Adding entry: " + entry.getName());

      // add the entry to the zip file
      try {
        out.putNextEntry(entry);
        BufferedInputStream in = new BufferedInputStream(
          new FileInputStream(toAdd), BUFFER_SIZE);
        byte[] buff = new byte[BUFFER_SIZE];
        int cnt;
        while ((cnt = in.read(buff, 0, BUFFER_SIZE)) != -1) {
          out.write(buff, 0, cnt);
        }
        in.close();
      }
      catch (ZipException ze) {
        Logger.warning("Failed to add: " + ze.getMessage());
        Debug.trace(ze);
      }
    }
  }

  public static void main(String[] argv) {
    // usage to stderr
    if (argv.length == 0) {
      System.err.println("usage: java " + ZippedInfo.class.getName() +
                         " extract <ratz file>");
      System.err.println("or\tjava "+ ZippedInfo.class.getName() +
                         " include <ratz file> <HTML file>");
      System.exit(0);
    }

    try {
      if ("include".equals(argv[0])) {
        include(new File(argv[1]).toURI().toURL(), new File(argv[2]).toURI().toURL());
      }
      else if ("extract".equals(argv[0])) {
        URL url = extract(new File(argv[1]).toURI().toURL());
        if (url == null) {
          System.err.println("No index page found in " + argv[1]);
        } else {
          System.out.println("Extracted HTML to " + url.toString());
        }
      }
      else {
        System.err.println("unknown option: " + argv[0]);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
  }
}
