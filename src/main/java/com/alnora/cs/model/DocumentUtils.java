/*
 * Static helpers that make documents from URLs or raw content and keep temporary ones in the
 * "Transient" DocumentStore, which is obtained once when the class loads. Temporary documents are
 * added with putDocument and removed through removeTemporaryDocument; splitDocument turns one
 * document's URL into several documents.
 */
package com.alnora.cs.model;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;
import com.alnora.textcore.loader.ContentException;
import com.alnora.util.MimeType;
import com.alnora.util.xml.DOMUtils;

import java.io.IOException;
import java.net.URL;

public class DocumentUtils {
  private static final DocumentStore transientStore =
    DocumentFactory.getDocumentStore ("Transient");


  ////////////////////////////////////////////////////////////////////////
  //
  // STATIC METHODS
  //
  ////////////////////////////////////////////////////////////////////////


  public static Document createDocument (URL url)
  {
    if (url == null)
      throw new NullPointerException ("null URL given.");
    return DocumentFactory.getDocument (url);
  }


  public static Document createTemporaryDocument (String text)
    throws IOException
  {
    if (text == null)
      throw new NullPointerException ("null text string given.");
    // The text is XML-encoded by DOMUtils and stored as UTF-8 bytes tagged with the XML mime type.
    return transientStore.putDocument (
      DOMUtils.encodeAsXML (text).getBytes ("UTF-8"), null, MimeType.XML);
  }


  public static Document createTemporaryDocument (byte[] contents, String type)
    throws IOException
  {
    if (contents == null)
      throw new NullPointerException ("null contents given.");
    // A null type stores the content with no mime type; a type that MimeType does not recognise
    // throws IllegalArgumentException.
    MimeType mimeType = null;
    if (type != null)
    {
      mimeType = MimeType.getMimeType (type);
      if (mimeType == null)
        throw new IllegalArgumentException ("Unknown mime type " + type);
    }
    return transientStore.putDocument (contents, null, mimeType);
  }


  public static Document createTemporaryCopyOfDocument (Document doc)
    throws IOException
  {
    // Copies by the document's URL; a null document yields null rather than an exception.
    if (doc != null)
      return transientStore.putDocument (doc.getURL ());
    return null;
  }


  public static boolean removeTemporaryDocument (Document doc)
  {
    // Returns true only when the document was in the store and is no longer found after removal.
    if (doc != null && transientStore.containsDocument (doc))
    {
      transientStore.removeDocument (doc);
      return !transientStore.containsDocument (doc);
    }
    return false;
  }


  public static Document[] splitDocument (Document doc) throws IOException
  {
    if (doc == null)
      throw new NullPointerException ("null document given.");
    try {
      return DocumentFactory.getDocuments (doc.getURL ());
    } catch (ContentException cause) {
      // The ContentException becomes the cause of an IOException, so callers handle a single
      // checked type.
      IOException e = new IOException ("Could not split document.");
      e.initCause (cause);
      throw e;
    }
  }
}
