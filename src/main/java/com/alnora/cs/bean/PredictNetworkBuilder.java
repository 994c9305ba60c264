package com.alnora.cs.bean;

import com.alnora.cs.model.PredictModel;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.DocumentSource;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.MetaDataUser;
import com.alnora.textcore.document.source.DirectoryScanner;

import java.io.File;
import java.io.FilenameFilter;

/** A PredictNetworkBuilder contains the logic to construct and initialize the various beans used to
 * perform predictions from a DocumentSource.  It creates the requested dataflow between
 * an input bean, a Predicter and an output bean.
 */
public class PredictNetworkBuilder {
  /** Our source of documents we want to classify
   */
  private DocumentSource mInputBean = null;

  /** Where to send the documents we've classified
   */
  private DocumentListener mOutputBean = null;

  /** Our primary worker bean, classifies documents
   */
  private Predicter mPredicter = new Predicter();

  /** The model we will be using to do our predicting
   */
  private PredictModel mModel = null;

  public PredictNetworkBuilder() {
  }
  
  /** Sets the model used for predicting, rebuilding the network around it.
   * @param model the model to predict with
   */
  public void setModel(PredictModel model) {
    // The network is torn down and rebuilt, so every bean gets a fresh registry on each model
    // change.
    destroyNetwork();
    mModel = model;
    createNetwork();
  }


  /** Gets the actual predicting bean for this builder.
   */
  public Predicter getPredicter() {
    return mPredicter;
  }  

  /** Instructs the builder to create a predicting dataflow between the two beans, the input bean is
   * the source of documents and the output bean is where to send classified documents.
   */
  public void setBeans(DocumentSource inputBean, DocumentListener outputBean) {
    // Teardown must run while the fields still hold the old beans; otherwise the previous input
    // would keep feeding the Predicter.
    destroyNetwork();
    mInputBean = inputBean;
    mOutputBean = outputBean;
    createNetwork();
  }

  /** Creates our component beans, setting any parameters we've so far received on them and
   * notifying them as listeners as needed.
   */
  private void createNetwork() {
    // Create the metadatakeys registry to use relative to this class
    MetaDataRegistry registry = new MetaDataRegistry();

    // Set up the input bean, feeding documents to the predicter
    if (mInputBean != null) {
      if (mInputBean instanceof MetaDataUser) {
        ((MetaDataUser) mInputBean).setMetaDataRegistry(registry);
      }
      mInputBean.addDocumentListener(mPredicter);
    }

    // Set up the predicter with its parameters
    mPredicter.setModel(mModel);
    // The Predicter registers its PREDICTION and CATEGORIES keys here. The output bean gets the
    // registry only after this, so a user such as DirectoryWriter, which reads PREDICTION keys
    // when its registry is set, finds them.
    mPredicter.setMetaDataRegistry(registry);

    // Set up the output bean, feeding documents from the predicter
    if (mOutputBean != null) {
      // The output listens only to the Predicter, never directly to the input.
      mPredicter.addDocumentListener(mOutputBean);
      if (mOutputBean instanceof MetaDataUser) {
        ((MetaDataUser) mOutputBean).setMetaDataRegistry(registry);
      }
    }
  }

  /** Disconnects our various beans from each other and from the model and registry.
   */
  private void destroyNetwork() {
    // The same Predicter is reused across rebuilds, so its model and registry are cleared rather
    // than replaced with a new instance.
    mPredicter.setModel(null);
    mPredicter.setMetaDataRegistry(null);

    if (mOutputBean != null) {
      mPredicter.removeDocumentListener(mOutputBean);
      if (mOutputBean instanceof MetaDataUser) {
        ((MetaDataUser) mOutputBean).setMetaDataRegistry(null);
      }
    }
    if (mInputBean != null) {
      mInputBean.removeDocumentListener(mPredicter);
      if (mInputBean instanceof MetaDataUser) {
        ((MetaDataUser) mInputBean).setMetaDataRegistry(null);
      }
    }
  }

  /** Sends our input bean a start()
   */
  public void start() {
    // start needs an input bean; stop and isActive tolerate its absence.
    if (mInputBean == null) {
      throw new IllegalStateException("No input set.");
    }
    mInputBean.start();
  }

  /** Sends our input bean a stop()
   */
  public void stop() {
    if (mInputBean != null) {
      mInputBean.stop();
    }
  }

  /** Returns whether the builder's input bean thinks it is active
   * @return if the builder's input bean is initialized and currently processing documents
   */
  public boolean isActive() {
    return (mInputBean == null) ? false : mInputBean.isActive();
  }

  /** The main method is just intended for development testing.  If we are given two command line
   * arguments they should be class files of the input and output beans that we will connect if we can
   * load them off the classpath.
   *
   * Currently a DirectoryScanner is special cased since we need to set its directory root and filter;
   * the root is the optional third argument, by default the current directory.
   * @param args the command line arguments, which class files to load as our beans
   */
  public static void main(String[] args) {
    if (args.length != 2 && args.length != 3) {
      System.err.println("usage: java " + 
                         PredictNetworkBuilder.class.getName() + " <in bean class> <out bean class> [directory]");
      System.exit(1);
    }
    try {
      // Both classes need public no-argument constructors. A class of the wrong type fails its
      // cast, is caught below, and the program exits with status 1.
      DocumentSource inputBean = (DocumentSource) Class.forName(args[0]).newInstance();
      DocumentListener outputBean = (DocumentListener) Class.forName(args[1]).newInstance();
      if (inputBean instanceof DirectoryScanner) {
        DirectoryScanner ds = (DirectoryScanner) inputBean;
        ds.setRoot(new File(args.length == 3 ? args[2] : "."));
        ds.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
              // Directories pass the filter along with .java files, so subdirectories are not
              // filtered out.
              return name.endsWith(".java") || new File(dir, name).isDirectory();
            }
          });
      }
      PredictNetworkBuilder nb = new PredictNetworkBuilder();
      // No model is set here, so the Predicter forwards documents without predictions.
      nb.setBeans(inputBean, outputBean);
      nb.start();
      // The input bean works on a daemon thread, so main waits while it is active.
      while (nb.isActive()) {
        Thread.sleep(1000);
      }
    } catch (Exception e) {
      System.err.println("Got an exception: " + e.getMessage());
      e.printStackTrace();
      System.exit(1);
    }
  }
}
