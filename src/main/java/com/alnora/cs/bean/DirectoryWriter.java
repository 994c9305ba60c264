package com.alnora.cs.bean;

import com.alnora.textcore.document.AbstractDocumentProducer;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;
import com.alnora.textcore.util.Remover;
import com.alnora.util.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

/** A DirectoryWriter is a {@link
 * com.alnora.textcore.document.DocumentListener} which copies {@link
 * com.alnora.textcore.document.Document}s into a directory structure rooted
 * at a "root directory", using each predicted category to
 * determine the subdirectory of the root.  Given a category
 * name with slash ('/') separated fields, it will descend the
 * directory hierarchy mirroring the category names to the Document's
 * predicted category meta data.  If no prediction keys are available, the
 * Document is copied into the root directory.
 */
public class DirectoryWriter extends Remover implements MetaDataUser {
  /** A MetaDataRegistry is used to receive any MetaDataKeys which DirectoryWriter 
   *  is interested in.
   */
  private MetaDataRegistry mRegistry = null;
  /** The MetaDataKeys created by the Predicter.
   */
  private MetaDataKey[] mKeys = null;
  /** Saves the root directory of the directory structure.
   */
  private File mRootDirectory = null;
  /** Determines if we should move the Document or simply copy it.
   */
  private boolean mRemoveOriginal = false;
  /** The AbstractDocumentProducer which notifies DocumentListeners who
   *  are interested in the copied Documents which now are sitting on
   *  a file system.
   */
  private AbstractDocumentProducer mCopiedDocumentProducer = new AbstractDocumentProducer() {};

  /** Adds a DocumentListener which is notified of each document copied
   *  into our directory structure.
   */
  public void addCopiedDocumentListener(DocumentListener l) {
    mCopiedDocumentProducer.addDocumentListener(l);
  }
  
  public void removeCopiedDocumentListener(DocumentListener l) {
    mCopiedDocumentProducer.removeDocumentListener(l);
  }
  
  /** Creates a DirectoryWriter, setting our root directory to the
   *  user's home directory.
   */
  public DirectoryWriter() {
    // The default goes through setRootDirectory, so construction fails with
    // IllegalArgumentException if the home directory is not a directory.
    setRootDirectory(new File(System.getProperty("user.home")));
  }
  
  /** Set the status of our '<code>moveDocuments</code>' property
   * @param moveDocuments whether we should move documents instead of copying them.
   */
  public void setMoveDocuments(boolean moveDocuments) {
    mRemoveOriginal = moveDocuments;
  }

  /** Get the status of our '<code>moveDocuments</code>' property
   *  If this property is set to true then we will delete 
   *  documents after copying them into our directory structure.
   * @return whether we will delete documents as we process them.
   */
  public boolean getMoveDocuments() {
    return mRemoveOriginal;
  }

  /** Setup our MetaDataUser functionality by getting all the
   * PREDICTION meta data keys from the registry.
   *
   * Since we use our predictor's predictions to structure the
   * document directory structure we are only interested in the
   * PREDICTION keys.
   * 
   * @param registry the MetaDataRegistry we get the Key information from.
   */
  public void setMetaDataRegistry(MetaDataRegistry registry) {
    mRegistry = registry;
    // The key array is taken once, here. PREDICTION keys registered after this call are not seen
    // until the registry is set again, so the Predicter must register first.
    mKeys = (mRegistry == null) ? null : mRegistry.getTypeKeys(Predicter.TYPE_PREDICTION);
  }
  

  /** Sets the root directory of our document directory tree structure.
   * We will actively use this when copying Documents that we receive.
   * @param rootDirectory the root directory for our document structure
   */
  public void setRootDirectory(File rootDirectory) {
    // Null is accepted and clears the root; any other value must already exist as a directory.
    // With a null root, acceptDocument copies into the working directory, since new File(null,
    // name) resolves relative to it.
    if ((rootDirectory != null) && !rootDirectory.isDirectory()) {
      throw new IllegalArgumentException(rootDirectory + " is not a valid directory.");
    }
    mRootDirectory = rootDirectory;
  }

  /** Gets the root directory of our document directory tree structure.
   * @return the root directory for our document structure.
   */
  public File getRootDirectory() {
    return mRootDirectory;
  }
  
  /** This is the where the work gets done.  We do custom processing
   *  and copying of our received documents into the directory
   *  hierarchy (if we have one) and then forward the event to listeners
   *  using our superclass code.
   * @param e The DocumentEvent containing the Document and associated meta data
   */
  public void acceptDocument(DocumentEvent e) {
    Document document = e.getDocument();
    Map metaData = e.getMetaData();
    boolean madeCopy = true;
    try {
      // The URL, each category with its score, and each destination are printed on one line; the
      // println after the copies ends it.
      System.err.print(document.getURL());
      // If we are able to look at the category information for this document
      // then use this information to put the copy in the right place in the hierarchy.
      if (mRootDirectory != null && mKeys != null && mKeys.length > 0) {
        madeCopy = false;
        // Each PREDICTION key's value is read as a Map whose keys are category name Strings. A
        // document with several categories is copied once into each category's directory.
        for (int k=0; k<mKeys.length; k++) {
          // A key absent from this document's meta data is skipped. If no key is present, nothing
          // is copied, unlike the no-keys case, which copies into the root.
          Object buf = (metaData == null) ? null : metaData.get(mKeys[k]);
          if (buf == null) {
            continue;
          }
          for (Iterator i = ((Map)buf).keySet().iterator();i.hasNext();) {
            String category = (String) i.next();
            // For example, category "news/sports" under root /data gives /data/news/sports.
            File dir = cat2Dir(mRootDirectory, category);
            File copy = new File(dir, fileNameFromURL(document.getURL()));
            // Hardlink or copy it, what ever FileUtils does...
            FileUtils.copyURL(document.getURL(), copy);
            madeCopy = true;
            // Listeners get a Document for the copy's file URL, paired with the original event's
            // meta data.
            Document copied = DocumentFactory.getDocument(copy.toURI().toURL());
            System.err.print(" [" + category + " " + ((Map)buf).get(category));
            // Decoding only changes the log, e.g. %20 prints as a space.
            System.err.print("] -> " + URLDecoder.decode(copied.getURL().toString(), "UTF-8")); 
            mCopiedDocumentProducer.notifyAcceptDocumentListeners(copied, e.getMetaData());
          }
        }
      } else {
        // If we haven't been told how to structure the directories
        // then they are all simply assumed to go into our root directory.
        File copy = new File(mRootDirectory, fileNameFromURL(document.getURL()));
        // Hardlink or copy it, what ever FileUtils does...
        FileUtils.copyURL(document.getURL(), copy);
        Document copied = DocumentFactory.getDocument(copy.toURI().toURL());
        System.err.print(" [ other ] -> " + URLDecoder.decode(copied.getURL().toString(), "UTF-8")); 
        mCopiedDocumentProducer.notifyAcceptDocumentListeners(copied, e.getMetaData());
      }
      System.err.println("");
      // Finally, if we're told to move documents then delete the original.
      if (mRemoveOriginal && madeCopy) {
        // This is reached only if every copy above succeeded; an exception skips it, so a failed
        // copy never deletes the original.
        deleteDocument(document);
      }
    } catch (Exception ex) {
      // Errors are printed, not rethrown, so the event still reaches the listeners below.
      System.err.println("Error: " + ex.getMessage());
    }
    // Downstream listeners always get the original document and meta data, even after a failed
    // copy or a move that deleted it.
    notifyAcceptDocumentListeners(document, metaData);
  }

  /** Also forwards the start of a batch to the copied document listeners.
   */
  public void startDocumentBatch(DocumentEvent e) {
    // Normal listeners hear of the batch before the copied-document listeners.
    super.startDocumentBatch(e);
    mCopiedDocumentProducer.notifyStartDocumentBatchListeners(e.getMetaData());
  }

  /** Also forwards the end of a batch to the copied document listeners.
   */
  public void endDocumentBatch(DocumentEvent e) {
    super.endDocumentBatch(e);
    mCopiedDocumentProducer.notifyEndDocumentBatchListeners(e.getMetaData());
  }
  
  /** Walks down a directory hierarchy from <code>root</code> to the
   *  specified <code>path</code> and returns it as a <code>File</code>.
   *  If the directories in the path do not already exist they will be created.
   * @param root of the directory tree we want to descend.
   * @param path the list of directory names separated by slashes which will be
   *        used to descend the directory hierarchy.
   */
  private File cat2Dir(File root, String path) {
    File dir = root;
    String segment;
    String category = path;
    // The path is split on '/': "a/b/c" gives root/a/b/c. A trailing slash ends the loop, so
    // "a/b/" gives root/a/b. A null or empty path returns root itself.
    while ((category != null) && (category.length() != 0)) {
      int i = category.indexOf('/');
      if (i == -1) {
        segment = null;
        dir = new File(dir, category);
        category = null;
      } else {
        segment = category.substring(0, i);
        category = category.substring(1+i);
        dir = new File(dir, segment);
      }
    }
    // The result of mkdirs is not checked, and a file at the path only prints a message; the path
    // is returned either way.
    if (!dir.exists()) {
      System.err.println("Creating directory: " + dir);
      dir.mkdirs();
    } else if (!dir.isDirectory()) {
      System.err.println("Directory already exists as a file: " + dir);
    }
    return dir;
  }

  /** Gets a filename without any extra directory information from a
   *  URL by decoding it and shearing off the later part of the
   *  decomposed filename after the final forward slash.
   * @param url the url we are stripping down to a filename.
   * @return the filename extracted from the URL
   */
  private String fileNameFromURL(URL url) {
    // getFile returns the path plus any query string. For example, "/docs/My%20File.txt" becomes
    // "My File.txt".
    String fileName = url.getFile();
    try {
      fileName = URLDecoder.decode(fileName, "UTF-8");
    } catch (UnsupportedEncodingException uee) {
      // ignored
    } catch (IllegalArgumentException iae) {
      // ignored
    }
    // Decoding comes before the split, so an encoded slash (%2F) also counts as a separator.
    int ndx = fileName.lastIndexOf('/');
    if (ndx != -1) {
      fileName = fileName.substring(ndx + 1);
    }
    return fileName;
  }
}
