package com.alnora.cs.bean;

import com.alnora.cs.model.DocumentException;
import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.PredictModel;
import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;
import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.textcore.util.DebugSink;
import com.alnora.util.Debug;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The Predicter is the main "worker" bean which does classification.  It takes a 
 * {@link com.alnora.textcore.document.Document} from a {@link 
 * com.alnora.textcore.document.DocumentSource} and classifies it, placing the result into the {@link 
 * com.alnora.textcore.document.MetaDataKey} "PREDICTION" which will subsequently be received by {@link 
 * com.alnora.textcore.document.DocumentListener}s.
 */
public class Predicter extends AbstractDocumentRouter implements MetaDataUser {
  /** The model we will use to classify Documents
   */
  private PredictModel mModel = null;
  /** Whether to return all category classifications or only the thresholded categories.
   */
  private boolean mUseThresholds = true;
  /** A constant to avoid embedding magic strings used to identify the prediction type MetaDataKey
   */
  final static String TYPE_PREDICTION = "PREDICTION";
  /** A constant to avoid embedding magic strings used to identify the prediction categories type MetaDataKey.
   */
  final static String TYPE_CATEGORIES = "CATEGORIES";
  /**  The MetaDataRegistry we will register with and used to get our MetaDataKeys.
   */
  private MetaDataRegistry mRegistry = null;
  /** The MetaDataKey used to identify our prediction data
   */
  private MetaDataKey mPredictionKey = null;
  /** The MetaDataKey used to identify our model category data
   */
  private MetaDataKey mCategoriesKey = null;

  /** When the MetaDataRegistry the Predicter should use is set or changed
   *  we register the Predicter and get all its MetaDataKeys. 
   *  
   * @param registry the MetaDataRegistry we will register with and get the Key information from
   */
  public void setMetaDataRegistry(MetaDataRegistry registry) {
    // A null registry is stored, but the earlier keys are kept; they are replaced only when a new
    // registry is given.
    mRegistry = registry;
    if (registry != null) {
      // Registering with this as creator lets getCreatorKeys find both keys, as main relies on.
      mPredictionKey = registry.register(this, TYPE_PREDICTION);
      mCategoriesKey = registry.register(this, TYPE_CATEGORIES);
    }
  }

  /** Get the MetaDataRegistry we are registered with.
   *  
   * @return the MetaDataRegistry currently in use.
   */
  public MetaDataRegistry getMetaDataRegistry() {
    return mRegistry;
  }

  /** Sets the model used to classify Documents.
   * 
   * @param model the model we want associated with this Predicter.
   */
  public void setModel(PredictModel model) {
    mModel = model;
  }

  /** Get the model we are using to classify Documents.
   * @return the model associated with this Predicter.
   */
  public PredictModel getModel() {
    return mModel;
  }

  /** Sets which categories to return to our receivers.  If we should return the thresholded
   * categories or all present categories.
   *
   * @param useThresholds Whether we should use the thresholds found in the model or simply return everything
   */
  public void setUseThresholds(boolean useThresholds) {
    // The setting applies from the next document classified.
    mUseThresholds = useThresholds;
  }

  /** Determines if we are currently returning only thresholded classifications.
   * @return Whether we are currently using thresholds or not
   */
  public boolean isUseThresholds() {
    return mUseThresholds;
  }

  
  /** When we start to classify a series of {@link
   * com.alnora.textcore.document.Document}s we embed the category
   * names into the meta data and forward this information to our receivers.
   * @param e the notification sent from our DocumentProducer at the beginning of a document series.
   */
  public void startDocumentBatch(DocumentEvent e) {
    Map metaData = e.getMetaData();
    Set categories;
    // Without a model, an empty category set is still published, so listeners still find the
    // categories key.
    if (mModel == null) {
      Debug.println("No model set!");
      categories = new HashSet();
    } else {
      categories = mModel.getCategoryNames();
    }
    if (mCategoriesKey == null) {
      Debug.println("No categories key set!");
      // Don't do anything.
    } else {
      // Maybe somebody else has added something, so don't just replace the map
      if (metaData == null) {
        metaData = new HashMap();
      }
      // The value is the model's Set of category names, or an empty set.
      metaData.put(mCategoriesKey, categories);
    }
    // Listeners are notified even without a categories key; the meta data then passes on unchanged
    // and may be null.
    notifyStartDocumentBatchListeners(metaData);
  }

  /** When a new Document is received it is classified and the categories are
   *  inserted into the MetaData for that document.
   * 
   * If a classification exception occurs it is traced through Debug.
   * @param e contains the new Document instance we received for classification
   */
  public void acceptDocument(DocumentEvent e) {
    Document d = e.getDocument();
    Map metaData = e.getMetaData();
    if (mModel == null) {
      Debug.println("Model is null");
    } else {
      try {
        // Depending on the setting, this is either the thresholded categories or every category.
        // DirectoryWriter reads the keys of this Map as category names.
        Map predict = mUseThresholds ? 
          mModel.getThresholdedClassification(d) :
          mModel.getClassification(d);
        // This writes into the event's own meta data map, so the event must carry one.
        metaData.put(mPredictionKey, predict);
      } catch (DocumentException de) {
        // On a classification failure, the document is still forwarded, without a prediction.
        Debug.trace(de);
      }
    }
    // Documents are forwarded whether or not a prediction was added.
    notifyAcceptDocumentListeners(d, metaData);
  }
    

  /** Takes one command line argument, a directory to scan for new Documents
   *  which are classified and the results are passed to a debug sink.
   * @param args the command line arguments, which should be the string name of a directory
   */
  public static void main(String args[]) {

    if (args.length != 1) {
      System.err.println("usage: java " + 
                         Predicter.class.getName() + " <directory>");
      System.exit(0);
    }
    try {
      MetaDataRegistry registry = new MetaDataRegistry();
      DirectoryScanner ds = new DirectoryScanner();
      Predicter p = new Predicter();
      DebugSink d = new DebugSink();
      File dirname = new File(args[0]);
      // Set up the directory to scan
      ds.setRoot(dirname);
      ds.setInterval(1000);
      // Only scan the given directory, not its sub directories.
      ds.setRecursive(false);
      // We only want newly added documents, not existing documents.
      ds.setOnlyNewDocuments(true);
      EvalModel model = ModelFactory.createEvalModel("Locked Model");
      // A small test model with the categories "one" and "two".
      model.addCategory("one");
      model.addCategory("two");
      model.update();
      p.setModel(model);
      // The registry must be set before the next line; otherwise the Predicter has no keys for
      // getCreatorKeys to return.
      p.setMetaDataRegistry(registry);

      d.setKeysOfInterest(registry.getCreatorKeys(p));
      // Since we have no listeners, hook in our debug sink
      ds.addDocumentListener(p);
      p.addDocumentListener(d);
      ds.start();
      // The scanner polls on a daemon thread, so main waits while it is active.
      while (ds.isActive()) {
        Thread.sleep(1000);
      }
    } catch (DocumentException de) {
      de.printStackTrace();
    } catch (InterruptedException e) {
    }
  }
}
