package com.alnora.cs.bean;

import com.alnora.cs.model.BuildModel;
import com.alnora.cs.model.DocumentException;
import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.util.Debug;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** The <code>Builder</code> class is a <code>DocumentListener</code> that
  * builds a <code>BuildModel</code>.  Its purpose is to listen for ratings
  * that are placed on documents by a rater and add the documents to the
  * provided <code>BuildModel</code> in the appropriate categories.
  */

public class Builder extends AbstractDocumentRouter {
  BuildModel mModel = null;
  private MetaDataRegistry mRegistry = null;
  private Object mRaterType = null;
  MetaDataKey[] mRaterKeys = null;

  /**
   * Forwards removal events after taking rated documents out of the model. A document is removed
   * once for each rater key whose metadata value is non-null, and an empty string counts here even
   * though acceptDocument skips it.
   */
  private AbstractDocumentRouter mRemovedDocumentRouter =
    new AbstractDocumentRouter() {
      public void acceptDocument(DocumentEvent e) {
        Document doc = e.getDocument();
        Map metaData = e.getMetaData();
        if (mModel != null) {
          if (mRaterKeys != null) {
            for (int i = 0; i < mRaterKeys.length; i++) {
              String category =
                ((metaData == null)
                 ? null
                 : ((String) metaData.get(mRaterKeys[i])));
              if (category != null) {
                try {
                  // A failed removal is only traced, so the remaining keys are still tried and the
                  // event is still forwarded.
                  mModel.removeDocument(doc);
                } catch (DocumentException ex) {
                  Debug.trace(ex);
                }
              }
            }
          } else {
            System.err.println("Removed doc rater key is null");
          }
        }
        // Runs even with no model or no rater keys, so downstream removed-document listeners see
        // every event.
        notifyAcceptDocumentListeners(doc, metaData);
      }
    };

  /** Adds a listener that will be notified of removed documents.  By removed
    * documents we mean documents that were present at one point in time, but
    * are no longer present.  Rated removed documents are taken out of the
    * model before the listener is notified with the document and the
    * metadata map that the notifier sent.
    *
    * @param listener the <code>DocumentListener</code> to add
    */

  public void addRemovedDocumentListener(DocumentListener listener) {
    mRemovedDocumentRouter.addDocumentListener(listener);
  }

  /** Removes the specified listener from the list of removed document
    * listeners.
    *
    * @param listener the listener to remove
    */

  public void removeRemovedDocumentListener(DocumentListener listener) {
    mRemovedDocumentRouter.removeDocumentListener(listener);
  }

  /** Returns the notifier that triggers events to removed document listeners.
    * This is the object that should be added to any object that notifies
    * removed document listeners.
    *
    * @return the removed document notifier
    */

  public DocumentListener getRemovedDocumentListener() {
    return mRemovedDocumentRouter;
  }

  /** Set the meta data registry to use to find metadata.
    *
    * @param registry to use for indexing documents
    */

  public void setRegistry(MetaDataRegistry registry) {
    mRegistry = registry;
    // Rater keys depend on both the registry and the rater type, so they are looked up again
    // whenever either one changes.
    setRaterType(mRaterType);
  }

  /** Returns the current meta data registry that this builder is
    * using.
    *
    * @return the registry being used
    */

  public MetaDataRegistry getRegistry() {
    return mRegistry;
  }

  /** Set the rater object type to listen for event for.  If no type is set
    * then no documents will be put into the model.
    *
    * @param raterType the type of the metadata creator generating the events
    */

  public void setRaterType(Object raterType) {
    mRaterType = raterType;
    // The keys stay null until both values are set. Until then acceptDocument prints an error and
    // adds nothing, but it still forwards the event.
    if (mRegistry != null && mRaterType != null) {
      mRaterKeys = mRegistry.getTypeKeys(mRaterType);
    } else {
      mRaterKeys = null;
    }
  }

  /** Returns the rater object type that this builder is listening for.
    *
    * @return the category rater type to listen for
    */

  public Object getRaterType() {
    return mRaterType;
  }

  /** Set the model to build.
    *
    * @param model to build
    */

  public void setModel(BuildModel model) throws DocumentException {
    mModel = model;
    if (mModel != null) {
      // A null model disables building: events are only forwarded, with no error message.
      mModel.update();
    }
  }

  /** Returns the model that this builder is using to build.
    *
    * @return the model that documents are being added to
    */

  public BuildModel getModel() {
    return mModel;
  }

  /** Accept new document events and, if the event contains rater data, then
    * place the document in the model builder with the associated categories.
    *
    * @param event new document event
    */

  public void acceptDocument(DocumentEvent event) {
    Document doc = event.getDocument();
    Map metaData = event.getMetaData();
    if (mModel != null) {
      if (mRaterKeys != null) {
        for (int i = 0; i < mRaterKeys.length; i++) {
          String category = ((metaData == null)
                             ? null : ((String) metaData.get(mRaterKeys[i])));
          // An empty category is ignored here. The removal router does not ignore it.
          if (category != null && category.length() != 0) {
            // Categories are created the first time a rater uses them.
            if (!mModel.getCategoryNames().contains(category)) {
              mModel.addCategory(category);
            }
            try {
              // If setNegative throws, setPositive is skipped for this key. The error is traced
              // and the loop goes on to the next key.
              mModel.setNegative(doc);
              mModel.setPositive(doc, category);
            } catch (DocumentException e) {
              Debug.trace(e);
            }
          }
        }
      } else {
        System.err.println("Rater key is null");
      }
    }
    // Forwarded whether or not the document was added to the model.
    notifyAcceptDocumentListeners(doc, metaData);
  }

  /** Prepare to receive a set of documents.  The builder does not do anything
    * to optimize when a lot of documents are being added.
    *
    * @param event associated with the start of the batch
    */

  public void startDocumentBatch(DocumentEvent event) {
  }

  /** Finish receving a set of documents.  The builder does not do anything
    * to optimize when a lot of documents are being added.
    *
    * @param event associated with the end of the batch
    */

  public void endDocumentBatch(DocumentEvent event) {
  }

  /**
   * Watches a directory, passing new documents through a Rater into the model and removed
   * documents through a second Rater into the removal router.
   */
  public static void main(String args[]) {
    try {
      if (args.length != 1) {
        System.err.println("usage: java " + Builder.class.getName()
                           + " <directory>");
        System.exit(0);
      }
      // Create a registry
      MetaDataRegistry registry = new MetaDataRegistry();
      // Create a scanner for looking at the directory
      DirectoryScanner scanner = new DirectoryScanner();
      // Create a directory rater for reading the rating
      Rater raterListener = new Rater();
      // A separate Rater for removed files, given the same root and registry as raterListener.
      Rater removedListener = new Rater();
      // Create a builder that connects the rater to the evaluator
      Builder builder = new Builder();

      // Poll every second
      scanner.setRoot(new File(args[0]));
      scanner.setInterval(1000);
      scanner.setRecursive(true);
      scanner.setOnlyNewDocuments(true);

      // Create the rater on the directory
      raterListener.setRoot(new File(args[0]).getCanonicalFile().toURL());
      raterListener.setRegistry(registry);
      // Create a rater for removed files
      removedListener.setRoot(new File(args[0]).getCanonicalFile().toURL());
      removedListener.setRegistry(registry);

      // Get a model, we don't want to build a text processor so we specify
      // a locked model (one that already has the text processor stuff
      // already defined).
      EvalModel model = ModelFactory.createEvalModel("Locked Model");
      ModelFactory.createModelController(model).setAutoUpdateEnabled(true);

      // Have the builder connect the rater to the model
      builder.setModel(model);
      // The order of these two calls does not matter, because each setter recomputes the rater
      // keys.
      builder.setRegistry(registry);
      builder.setRaterType(raterListener.getType());

      // Connect the scanner to the rater.
      scanner.addDocumentListener(raterListener);

      // Connect the rater to the builder
      raterListener.addDocumentListener(builder);

      // Connect the scanner to the rater for removed files
      scanner.addRemovedDocumentListener(removedListener);

      // Connect the rater to remove documents for removed files
      removedListener.addDocumentListener(builder.getRemovedDocumentListener());

      // Start the scanner
      scanner.start();
      // The scanner polls on a daemon thread, so main waits while it is active.
      while (scanner.isActive()) {
        Thread.sleep(1000);
      }
    } catch (DocumentException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
    }
  }
}
