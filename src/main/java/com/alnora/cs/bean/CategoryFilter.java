package com.alnora.cs.bean;

import com.alnora.cs.model.DocumentException;
import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.textcore.document.AbstractDocumentFilter;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;
import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.textcore.util.DebugSink;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The <code>CategoryFilter</code> class implements a block filter for category
  * threasholding which suppresses the passing of predictions below a
  * specified rating for particular categories.
  *
  * IMPORTANT NOTE: <code>CategoryFilter</code> requires a metadata registry
  *                 to operate, so it is imperative that the registry is set
  *                 through method calls.
  * @see #setMetaDataRegistry(MetaDataRegistry registry)
  */

public class CategoryFilter extends AbstractDocumentFilter implements MetaDataUser {
  /** The metadata cache */
  private MetaDataRegistry mRegistry = null;
  /** The keys to look for predictions when checking the threasholds */
  private MetaDataKey[] mPredicterKeys = null;
  /** The type of predicters that we are using */
  private Object mPredicterType = null;
  /** A mapping of categories to threasholds */
  private Map mCatsToThresh = null;

  /** Set the registry to use for creating and getting metadata.
    *
    * @param registry to use
    */

  public void setMetaDataRegistry(MetaDataRegistry registry) {
    mRegistry = registry;
    // The registry must not be null. Calling getTypeKeys on null throws NullPointerException.
    mPredicterKeys = mRegistry.getTypeKeys("PREDICTION");
  }

  /** Get the current metadata registry
    *
    * @return registry used for creating and getting metadata
    */

  public MetaDataRegistry getMetaDataRegistry() {
    return mRegistry;
  }

  /** Set the category thresholds to use.  The map must contain keys that are
    * of a String type (the category name) and values must be floats.
    *
    * @param catsToThresh the category to threashold mapping
    * @throws IllegalArgumentException if a key is not a String
    *    or if a value is not a Float.
    */

  public void setCategoryThresholds(Map catsToThresh) {
    // A null map is allowed. With a null map, matches returns false for every event.
    if (catsToThresh != null) {
      Iterator i = catsToThresh.keySet().iterator();
      while (i.hasNext()) {
        Object o = i.next();
        if (o instanceof String) {
          Object t = catsToThresh.get(o);
          // A key mapped to null also fails this check, because null is not a Float.
          if (!(t instanceof Float)) {
            throw new IllegalArgumentException(
              "Values in map must be of type Float.");
          }
        } else {
          throw new IllegalArgumentException(
            "Keys in map must be of type String.");
        }
      }
    }
    // The map is stored by reference, so later changes by the caller change the thresholds.
    mCatsToThresh = catsToThresh;
  }

  /** Returns the mapping of categories to threasholds used in blocking
    * predictions.
    *
    * @return map of category threasholds
    */

  public Map getCategoryThresholds() {
    return mCatsToThresh;
  }

  /**
   * Passes when any thresholded category in any prediction map is at or above its threshold. For
   * example, with one=0.5 and two=0.0, predictions of one=0.3 and two=0.0 pass on two.
   */
  public boolean matches(DocumentEvent event) {
    // With no prediction keys or no thresholds, no event matches.
    if (mPredicterKeys != null && mCatsToThresh != null) {
      Map metaData = event.getMetaData();
      for (int i = 0; i < mPredicterKeys.length; i++) {
        Object p = (metaData == null
                    ? null
                    : metaData.get(mPredicterKeys[i]));
        if (p != null) {
          if (p instanceof Map) {
            Iterator j = mCatsToThresh.keySet().iterator();
            while (j.hasNext()) {
              Object key = j.next();
              Float thresh = (Float) mCatsToThresh.get(key);
              // Prediction values must be Float or this cast fails. A category missing from the
              // predictions never matches.
              Float val = (Float) ((Map)p).get(key);
              if (val != null && val.floatValue() >= thresh.floatValue()) {
                return true;
              }
            }
          } else {
            System.err.println("CategoryFilter: Value associated with " +
                               mPredicterKeys[i] + " was not a map.");
          }
        }
      }
    }
    return false;
  }

  public static void main(String args[]) {
    if (args.length != 1) {
        System.err.println("usage: java " + CategoryFilter.class.getName()
                           + " <directory>");
        System.exit(0);
    }

    try {
      // Create a registry
      MetaDataRegistry registry = new MetaDataRegistry();
      // Create a scanner for looking at the directory
      DirectoryScanner scanner = new DirectoryScanner();
      // Create a predicter for the model
      Predicter predicter = new Predicter();
      // Create a filter for passing documents above the thresholds
      CategoryFilter filter = new CategoryFilter();
      // Create a sink for debugging prediction metadata
      DebugSink sinker = new DebugSink();

      // Poll every second
      scanner.setRoot(new File(args[0]));
      scanner.setInterval(1000);
      scanner.setRecursive(false);
      scanner.setOnlyNewDocuments(true);

      // Get a model
      EvalModel model = ModelFactory.createEvalModel("Locked Model");
      model.addCategory("one");
      model.addCategory("two");
      model.update();

      // Have the predicter use a model that is known to be up to date
      predicter.setModel(model);
      predicter.setMetaDataRegistry(registry);

      // Set the filter's registry
      filter.setMetaDataRegistry(registry);
      // Create a threashold map
      Map map = new HashMap();
      map.put("one", new Float(0.5f));
      // A threshold of 0.0 passes any document whose prediction for "two" is non-negative.
      map.put("two", new Float(0.0f));
      filter.setCategoryThresholds(map);

      // DebugSink for predicter metadata
      sinker.setKeysOfInterest(registry.getCreatorKeys(predicter));

      // Connect the scanner to the predicter
      scanner.addDocumentListener(predicter);
      // Connect the predicter to the filter
      predicter.addDocumentListener(filter);
      // Connect the filter to the sinker
      filter.addDocumentListener(sinker);
      // Start the scanner
      scanner.start();
      // The scanner polls on a daemon thread, so main waits while it is active.
      while (scanner.isActive()) {
        Thread.sleep(1000);
      }
    } catch (DocumentException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
    }
  }
}
