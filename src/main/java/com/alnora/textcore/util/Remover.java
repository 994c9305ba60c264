package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;

import java.io.File;
import java.net.URL;

/**
 * This is the file deleter, which will try to remove a document if possible.  If the URLs protocol is not
 * one of FILE or TDS, nothing is removed and a message is written onto standard error.
 *
 */
public class Remover extends AbstractDocumentRouter
{

  /**
   * Create a Remover.
   *
   */
   public Remover()
   {
      super();
   }

  /**
   * Implement routing logic.  Any document sent to this remover will be deleted, and then the
   * listeners of this router notified with the same event.
   *
   * @param docEvent the document event
   */
   public void acceptDocument(DocumentEvent docEvent)
   {
      Document document = docEvent.getDocument();
      // The delete happens before notification, so listeners receive a document whose file may
      // already be gone.
      deleteDocument(document);
      notifyAcceptDocumentListeners( document, docEvent.getMetaData() );
   }
   
  /**
   * Internal method to actually perform the delete.
   *
   * @param doc the doc to delete
   */
   protected void deleteDocument(Document doc)
   {
      URL url = doc.getURL();
      // A document without a URL is passed on without anything being deleted.
      if (url != null) {
         // Lowercased so that "FILE" and "TDS" match as well as "file" and "tds".
         final String protocol = url.getProtocol ().toLowerCase ();
         if ("file".equals(protocol)) {
            final File file = new File(url.getFile());
            if (!file.delete()) {
               // A failed delete is only reported; acceptDocument still notifies listeners.
               System.err.println("Failed to delete " + file
                                  + " (from URL " + url.toString () + ")");
            }
         } else {
            if ("tds".equals(protocol)) {
               // tds documents are removed from the "Transient" document store, not from the file
               // system.
               DocumentFactory.getDocumentStore("Transient").removeDocument(doc);
            } else {
               System.err.println("Remover: unable to delete " + url);
            } 
         }
      }
   }
   
} // End of class Remover
