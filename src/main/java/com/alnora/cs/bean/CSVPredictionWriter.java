package com.alnora.cs.bean;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;
import com.alnora.util.Debug;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** <code>CSVPredictionWriter</code> writes the predicted category strengths
  * for each document when received a new document.  This class requires the
  * presence of a category predictor preceeding it to appear in the metadata of
  * the document sent to the <code>acceptDocument</code> method of this
  * implementation of <code>DocumentListener</code>.
  */

public class CSVPredictionWriter
  extends AbstractDocumentRouter implements MetaDataUser {

  /**
   * Without a registry, no prediction or category keys are found, and no CSV is written.
   */
  private MetaDataRegistry mRegistry = null;

  private MetaDataKey[] mPredictionKeys = null;

  private MetaDataKey[] mCategoryKeys = null;

  private File mOutputFile = null;

  /**
   * Every batch ends by resetting this to the console, so a file opened in one batch never carries
   * over to the next.
   */
  private PrintStream mPrintStream = System.out;

  /**
   * Column order comes from the category set seen at batch start, and every row prints its values
   * in that order.
   */
  private String[] mCats = null;

  /** Set the registry to use for creating and getting metadata.
    *
    * @param registry to use
    */

  public void setMetaDataRegistry(MetaDataRegistry registry) {
    mRegistry = registry;
    mPredictionKeys = (mRegistry == null
                       ? null : mRegistry.getTypeKeys("PREDICTION"));
    mCategoryKeys = (mRegistry == null
                     ? null : mRegistry.getTypeKeys("CATEGORIES"));
  }

  /** Set the output file to write the CSV data to.
    * If set to null then the data is written to the console.
    *
    * @param outputFile the file to write to
    */

  public void setOutputFile(File outputFile) throws IOException {
    // Only stored here. The file is opened at the next startDocumentBatch.
    mOutputFile = outputFile;
  }

  /** Returns the file the CSV data is written to.
    *
    * @return the output file, or null if writing to the console
    */

  public File getOutputFile() {
    return mOutputFile;
  }

  /** Write a line with the document URL and its predicted category
    * strengths.
    *
    * @param event new document event
    */

  public void acceptDocument(DocumentEvent event) {
    Document doc = event.getDocument();
    Map metaData = event.getMetaData();
    if (mPredictionKeys != null) {
      // Writes one CSV line for each prediction key.
      for (int i = 0; i < mPredictionKeys.length; i++) {
        Map predictions = (metaData == null ? null
                           : ((Map) metaData.get(mPredictionKeys[i])));
        try {
          mPrintStream.print(URLDecoder.decode(doc.getURL().toString(),
                                               "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          // UTF-8 is a required encoding, so this should not happen.
          mPrintStream.print(doc.getURL());
        } catch (IllegalArgumentException e) {
          mPrintStream.print(doc.getURL());
        }
        if (predictions != null) {
          for (int j = 0; j < mCats.length; j++) {
            mPrintStream.print(",");
            Object p = predictions.get(mCats[j]);
            if (p != null) {
              // A category with no prediction leaves an empty field, so the columns stay aligned
              // with the header.
              mPrintStream.print(p);
            }
          }
        } else {
          // Writes nothing, so the line holds only the URL.
          mPrintStream.print("");
        }
        mPrintStream.println();
      }
    }
    notifyAcceptDocumentListeners(doc, metaData);
  }

  /** Prepare to receive a set of documents.
    *
    * @param event associated with the start of the batch
    */

  public void startDocumentBatch(DocumentEvent event) {
    if (mOutputFile != null) {
      try {
        // Opened anew at each batch start, so earlier contents are replaced. On failure, the
        // stream stays on the console.
        mPrintStream = new PrintStream(new FileOutputStream(mOutputFile));
        System.err.println("Writing predictions to " + mOutputFile);
      } catch (FileNotFoundException e) {
        System.err.println("Could not open output file: " + e.getMessage());
      }
    }
    Map metaData = event.getMetaData();
    // Reset for each batch. If several category keys carry sets, the last one sets the columns,
    // and each set prints its own header line.
    mCats = null;
    if (mCategoryKeys != null) {
      for (int i = 0; i < mCategoryKeys.length; i++) {
        Set cats = (metaData == null
                    ? null : ((Set) metaData.get(mCategoryKeys[i])));
        if (cats != null) {
          mCats = new String[cats.size()];
          mPrintStream.print("URL");
          int k = 0;
          for (Iterator it = cats.iterator(); it.hasNext(); ) {
            String cat = (String) it.next();
            mPrintStream.print(",");
            mPrintStream.print(encodeString(cat));
            mCats[k] = cat;
            k++;
          }
          mPrintStream.println();
        }
      }
    }
    if (mCats == null) {
      Debug.println("Woahhh, didn't get category names in startDocumentBatch" +
                    " event");
      // With no header, rows hold only the URL.
      mCats = new String[0];
    }
  }

  /** Finish receving a set of documents.
    *
    * @param event associated with the end of the batch
    */

  public void endDocumentBatch(DocumentEvent event) {
    if (mOutputFile != null) {
      // The console stream stays open if the output file could not be opened
      if (mPrintStream != System.out) {
        mPrintStream.close();
      }
      System.err.println("Finished writing predictions to " + mOutputFile);
    }
    // Reverts to the console whether or not a file was used.
    mPrintStream = System.out;
  }

  /**
   * Quotes a value for CSV. Each quote is doubled, and the value is wrapped in quotes if it has a
   * comma or a quote. For example, a"b becomes "a""b" and a,b becomes "a,b".
   */
  public static String encodeString(String item) {
    boolean hasComma = item.indexOf(',') != -1;
    int quoteIndex = 0;
    while ((quoteIndex = item.indexOf('"', quoteIndex)) != -1) {
      item = (new StringBuffer(item.substring(0, quoteIndex)))
        .append('"').append(item.substring(quoteIndex)).toString();
      // Skips both quotes so the one just inserted is not found again.
      quoteIndex += 2;
      // A quote on its own also forces the value to be wrapped.
      hasComma = true;
    }
    if (hasComma) {
      item = new StringBuffer("\"").append(item).append('"').toString();
    }
    return item;
  }
}
