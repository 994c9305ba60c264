package com.alnora.textcore.loader.tds;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * URL stream handler for the tds protocol.
 *
 */
public class Handler extends URLStreamHandler {

  private static final String
  PROPERTY = "java.protocol.handler.pkgs",
  PACKAGE = "com.alnora.textcore.loader";


  /**
   * Given a URL, constructs a URLConnection to the document it specifies.
   *
   * @return a TDSURLConnection to the requested document.
   */
  protected URLConnection openConnection(URL u) {
    // Every call builds a new connection; no document is fetched until its getInputStream() runs.
    return new TDSURLConnection(u);
  }

}
