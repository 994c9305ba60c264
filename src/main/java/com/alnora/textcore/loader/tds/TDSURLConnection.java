package com.alnora.textcore.loader.tds;

import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentStore;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * URL connection for the tds protocol, which reads documents from the
 * transient document store.
 *
 */
public class TDSURLConnection extends URLConnection {

  private DocumentStore mMemStore = null;

  public static final String PROTOCOL_NAME = "tds";

  /**
   * Initializes a new TDSURLConnection which doesn't do any work until it's
   * contents are called
   *
   */
  TDSURLConnection(URL u) {
    // Package-private, so only classes in this package, such as Handler, can create one.
    super( u);
  }

  /**
   * Connect to the data source in question, prepares for content
   */
  public void connect() {
    //do nothing, all contents are delivered on the fly
  }

  /**
   * Identifies this as opaque data whose contents are undefined (since it may
   * actually be just about anything once retrieved
   *
   * @return the String "content/unknown".
   */
  public String getContentType() {
    // Stored bytes carry no type, so no specific content type is claimed.
    return "content/unknown";
  }

  /**
   * Retrieves the document whose name is in the URL string, throwing a
   * FileNotFoundException if the document doesn't come back.
   */
  public InputStream getInputStream() throws IOException {
    URL docu = this.getURL();
    // The protocol is lower-cased first, so "TDS" and "tds" both pass; any other scheme gets an
    // IOException.
    String prot = docu.getProtocol().toLowerCase();
    if(!prot.equals( PROTOCOL_NAME)) {
      throw new IOException( "Incorrect protocol field: " + prot);
    }
    // The store is looked up once per connection and reused on later calls.
    if(this.mMemStore == null) {
      this.mMemStore = DocumentFactory.getDocumentStore( "Transient");
    }
    byte[] userDoc = mMemStore.getDocument( DocumentFactory.getDocument( docu));
    // A missing document is reported as FileNotFoundException, the IOException subtype for an
    // absent resource.
    if(userDoc == null) {
      throw new FileNotFoundException(
                 "No TransientStore Document with name " + docu + " was found.");
      }
    // Each call returns a new stream starting at the first byte of the stored document.
    return new ByteArrayInputStream( userDoc);
  }
}
