package com.alnora.cs.gui;

import com.alnora.cs.model.BuildModel;
import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.model.DocumentException;
import com.alnora.cs.model.DocumentUtils;
import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelController;
import com.alnora.cs.model.ModelEvaluationData;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.rating.Ratings;
import com.alnora.textcore.rating.RatingsWriter;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.net.zip.ZipReference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * The GUI Model class. This class tracks the running model (including state
 * changes), which category is currently selected, any evaluation data, and 
 * anything else that two or more GUI components tracks together. This makes the 
 * GUI class the Model class of a Model-View-Controller pattern.
 */
public class GUIModel implements StateListener, MatrixSelectionListener {
    
    /** Internationalized messages */
    static final ResourceBundle RES = GUIResources.getBundle();
    
    static final String PROP_MANUAL_UPDATE = "com.alnora.cs.gui.manualUpdate";
    
    public static final String EMPTY_NAME = RES.getString("RESEmpty_Name");
    /**
     * The root and the two braced names are handled here as pseudo-categories. Threshold, score
     * and evaluation lookups return 0 or null for them without asking the model.
     */
    public static final String ROOT_NAME = "<model>";
    public static final String UNRATED_NAME = "{unrated}";
    public static final String NONE_ABOVE_NAME = "{other}";
    /**
     * Separates the levels of a category path, as in 'a/b/c'. Rating, rename and remove all walk
     * the hierarchy on this character.
     */
    public static final char CATEGORY_SEPARATOR = '/';
    
    /**
     * GUI-level states, passed through stateChanged to the state listeners alongside the model's
     * own states.
     */
    public static final int READING_ZIP_STATE = 99;
    public static final int NEW_MODEL_STATE = 100;
    public static final int SAVING_MODEL_STATE = 101;
    public static final int EXPORTING_MODEL_STATE = 102;
    public static final int IMPORT_DIRECTORY_STATE = 103;
    public static final int LOADING_DOCS_STATE = 104;
    
    private volatile String mCategoryName = null;
    private Document[] mSelectedDocuments = null;
    private Document[] mDocuments = null;
    private volatile TwoClassMatrixSelectionModel mDocumentSelector;
    
    // Various document sets
    public static final TwoClassMatrixSelectionModel RATED_SELECTOR = 
        TwoClassMatrixSelectionModel.createRatedSelection();
    public static final TwoClassMatrixSelectionModel PREDICTED_SELECTOR = 
        TwoClassMatrixSelectionModel.createPredictedSelection();
    public static final TwoClassMatrixSelectionModel ALL_SELECTOR = 
        TwoClassMatrixSelectionModel.createAllSelection();
    /**
     * An empty selection, used by reset as the selector for no documents.
     */
    public static final TwoClassMatrixSelectionModel NONE_SELECTOR = 
        new TwoClassMatrixSelectionModel();
    
    //
    // Tracking category evaluation information
    //
    private Hashtable mEvaluationData = new Hashtable();
    /**
     * Cached model-wide evaluation. Null means not yet fetched, or invalidated.
     */
    private ModelEvaluationData mModelData = null;
    
    // Model instance
    private EvalModel mModel;
    private ModelController mController;
    private final StateEvent mStateEvent;
    
    /**
     * Create the GUI Model. Also create the Specific model and add an observer.
     */
    GUIModel() {
        // mStateEvent must exist before createNewModel runs, because setModel ends in
        // stateChanged, which stores the state in this event, and getState reads it back from
        // there.
        mStateEvent = new StateEvent(this);
        LoaderFactory.enableURLHandlers();
        createNewModel();
    }
    
    private void reset() {
        // NONE_SELECTOR rather than null, because setDocumentSelector rejects null.
        setDocumentSelector(NONE_SELECTOR);
        setSelectedDocuments((Document[])null);
        setCategory(null);
        mEvaluationData.clear();
        mModelData = null;
        mRatedCounts.clear();
    }
    
    private synchronized void setModel(EvalModel model) {
        // The old model must stop notifying this object before it is replaced, or its events would
        // keep arriving after the switch.
        if (mModel != null) {
            mModel.removeStateListener(this);
        }
        mModel = model;
        mController = ModelFactory.createModelController(mModel);
        mModel.addStateListener(this);
        // reset runs before the new-model announcement, so listeners see the cleared selection,
        // category and caches.
        reset();
        stateChanged(NEW_MODEL_STATE);
    }
    
    protected void createNewModel() {
        setModel(ModelFactory.createEvalModel("Locked Model"));
    }

    public EvalModel getModel() {
        return mModel;
    }
    
    /**
     * Starts at -1, so the first state is never treated as following ALTERING_RATING.
     */
    private int mPreviousState = -1;
    
    public void stateChanged(StateEvent e) {
        stateChanged(e.getState());
    }
    
    /**
     * Every state, including the GUI-only ones, reaches the state listeners after the per-state
     * handling. mPreviousState is updated last, so the check below sees the state before this one.
     */
    void stateChanged(int state) {
        Debug.println("GUIModel stateChanged() to " + state);
        if (state == NEW_MODEL_STATE) {
            notifyTaxonomyChangedListeners();
        } else if (state == State.INVALID || state == State.VALID_TAXONOMY) {
            // No taxonomy refresh right after a mass update (ALTERING_RATING)
            if (mPreviousState != State.ALTERING_RATING) {
                notifyTaxonomyChangedListeners();
            }
        } else if (state == State.EVALUATED) {
            // Cached evaluation data is dropped, every category and the 'other' bucket get a
            // threshold notification, and re-setting the same selector forces the document list to
            // be recomputed.
            mEvaluationData.clear();
            mModelData = null;
            for (String catName : (Set<String>) getCategoryNames()) {
                notifyThresholdListeners(catName);
            }
            notifyThresholdListeners(NONE_ABOVE_NAME);
            setDocumentSelector(mDocumentSelector);
        }
        
        notifyStateChangedListeners(state);
        mPreviousState = state;
    }
    
    public void valueChanged(MatrixSelectionEvent e) {
        // Check for adjusting flag
        if (!e.getValueIsAdjusting()) {
            setDocuments();
        }
    }
    
    public void setAutoUpdateEnabled(boolean auto) {
        mController.setAutoUpdateEnabled(auto);
    }
    
    public boolean isAutoUpdateEnabled() {
        return mController.isAutoUpdateEnabled();
    }

    private volatile URL mInfoDocsLocation = null;
    
    public void setInfoDocsLocation(URL info) {
        mInfoDocsLocation = info;
    }
    
    public URL getInfoDocsLocation() {
        return mInfoDocsLocation;
    }
    
    /**
     * Load the rating using the rating file factory and reader.
     * @param url The URL location of these ratings.
     * @param mime The mime type for this, optional.
     */
    public void loadRatings(URL url, MimeType mime) {
        if (url != null) {
            // Captured before stopProcessing clears it, so the previous setting can be
            // restored after the load.
            boolean wasAutoUpdate = isAutoUpdateEnabled();
            try {
                stopProcessing();
                Logger.log("INFO", "Loading ratings from " + url.toString());

                setInfoDocsLocation(null);

                if (mime == null || mime.equals(MimeType.RATINGS) || mime.equals(MimeType.RATINGS_TEMPLATE)) {
                    // Each load starts from a fresh model. Earlier categories, ratings and cached
                    // evaluation data are discarded before reading.
                    createNewModel();
                    loadRatings(url.openStream(), mime);
                } else if (mime.equals(MimeType.RATINGS_ZIPPED)) {
                    createNewModel();

                    stateChanged(READING_ZIP_STATE);

                    // Extract the info documents from the zipped file
                    try {
                        // Info documents are optional. A failed extraction is only traced, and the
                        // ratings are still loaded.
                        setInfoDocsLocation(ZippedInfo.extract(url));
                    } catch(Exception e) { Debug.trace(e); }

                    try {
                        // The zipped reader takes a file path, so the URL path is percent-decoded
                        // first; %20 becomes a space.
                        Ratings ratings = RatingFactory.createRatingsReader("defaultZipped").read(URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8"));
                        loadRatings(ratings);
                    } catch (UnsupportedEncodingException e) { Debug.trace(e); }
                } else {
                    Logger.error("KGKGM1", "Unknown mime type " + mime.toString() + " cannot load ratings.");
                }
            } catch (Exception e) {
                // Any failure announces ERROR to the listeners before logging.
                stateChanged(State.ERROR);
                try {
                    Logger.error("KGKGM2", "Failed to load '" + URLDecoder.decode(url.toString(), "UTF-8") + "': " + e.getMessage());
                } catch (UnsupportedEncodingException ue) {}
                Debug.trace(e);
            } finally {
                if (wasAutoUpdate) {
                    setAutoUpdateEnabled(true);
                    startProcessing();
                }
            }
        }
    }

    public void stopProcessing() {
        // Auto-update is switched off first. startProcessing does not switch it back on, so
        // callers restore it themselves.
        setAutoUpdateEnabled(false);
        mController.stop();
    }
    
    public void startProcessing() {
        mController.start();
    }
    
    public void dirtyModel() {
        try {
            // Caches are cleared before the model is dirtied, so they stay cleared even if that
            // call throws.
            mEvaluationData.clear();
            mModelData = null;
            mRatedCounts.clear();
            getModel().dirtyModel();
            setDocuments();
        } catch (DocumentException e) {
            Logger.error("KGKGM3", "Failed to reset model: " + e.getMessage());
            Debug.trace(e);
        }
    }
    
    private final Extractor mSummaryExtractor = DocumentFactory.getExtractor("Summary");
    
    /**
     * Load the rating using the rating file factory and reader.
     * @param is The input stream containing the ratings.
     * @param mime The mime type for this, optional.
     */
    protected void loadRatings(InputStream is, MimeType mime) {
        if (is != null) {
            // Read the auto-update flag before stopProcessing, which turns it off. It is switched
            // back on only if it was on.
            boolean wasAutoUpdate = isAutoUpdateEnabled();
            try {
                stopProcessing();
                
                Runtime.getRuntime().gc();
                // A missing type defaults to plain ratings.
                if (mime == null) {
                    mime = MimeType.RATINGS;
                }
                synchronized(mime) {
                    if (mime.equals(MimeType.RATINGS) || mime.equals(MimeType.RATINGS_TEMPLATE)) {
                        // The model listener is detached for the load, so events fired by load do
                        // not reach stateChanged. The finally block announces VALID_TAXONOMY, then
                        // the model's own state, and re-attaches the listener.
                        getModel().removeStateListener(this);
                        stateChanged(State.LOADING);
                        getModel().load(is);
                    } else if (mime.equals(MimeType.RATINGS_ZIPPED)) {
                        // Zipped ratings are read by path in the URL overload. From a stream they
                        // are only logged, and the finally block still sends the post-load
                        // notifications.
                        Logger.error("KGKGM4", "Cannot load zipped file from an input stream");
                    } else {
                        Logger.error("KGKGM5", "Unknown mime type " + mime.toString() + " cannot load ratings.");
                    }
                }
                Runtime.getRuntime().gc();
                stateChanged(LOADING_DOCS_STATE);
                // Pre-load the summaries
                for (Document doc : (Set<Document>) getModel().getDocuments()) {
                    try {
                        mSummaryExtractor.extract(doc);
                    } catch (Extractor.Exception e) {
                    }
                }
            } catch (Exception e) {
                Logger.error("KGKGM6", "Failed to load: " + e.getMessage());
                Debug.trace(e);
            } finally {
                // Runs even when the load fails, so listeners always receive VALID_TAXONOMY
                // followed by the model's current state, and the model listener is always restored.
                stateChanged(State.VALID_TAXONOMY);
                stateChanged(getModel().getState().getState());
                getModel().addStateListener(this);
                if (wasAutoUpdate) {
                    setAutoUpdateEnabled(true);
                    startProcessing();
                }
            }
        }
    }
    
    protected void loadRatings(Ratings ratings) {
        if (ratings != null) {
            try {
                // The Ratings object is serialised to memory and fed through the stream loader.
                // Both routes therefore share the same listener and state handling.
                RatingsWriter writer = RatingFactory.createRatingsWriter("defaultNonPersist");
                
                // Write the ratings out to a stream to be loaded
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                writer.write(bos, ratings);
                bos.close();
                ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

                loadRatings(bis, MimeType.RATINGS);
                bis.close();
            } catch (IOException e) {
                Logger.error("KGKGM14", "Failed to load taxonomy: " + e.getMessage());
                Debug.trace(e);
            } catch (OutOfMemoryError e) {
                Logger.error("OOME1", "Failed to load taxonomy: " +
                            "Out of memory.\n" +
                            "We recommend that you restart with more memory allocated to Java.");
            }
        }
    }

    public boolean saveRatings(URL location, MimeType mime) {
        return saveRatings(location, mime, getModel());
    }
    
    /**
     * Save the ratings to the given location in the given format. This will
     * generate the appropriate output file(s).
     * @param location The location to save to.
     * @param mime The type of file to save.
     */
    public static boolean saveRatings(URL location, MimeType mime, BuildModel model) {
        if (location != null) {
            // Only file: URLs can be saved. The path is percent-decoded as UTF-8 before the File
            // is built.
            if ("file".equals(location.getProtocol())) {
                try {
                    return saveRatings(new File(URLDecoder.decode(location.getFile().replace("+", "%2B"), "UTF-8")), mime, model);
                } catch (UnsupportedEncodingException e) {
                    Logger.error("KGKGM10", "Failed to save: " + e.getMessage());
                }
            } else {
                Logger.error("KGKGM7", "Can only save to a file, not to any other type of URL");
            }
        } else {
            Logger.warning("No location given to save file to.");
        }
        return false;
    }
    
    public static boolean saveRatings(File file, MimeType mime, BuildModel model) {
        try {
            // The new content is written to a sibling file first, named by inserting '.new' before
            // the text that MimeType.getExtension returns. The target is replaced only after that
            // write succeeds, so a failed write leaves the old file untouched.
            File f = file.getCanonicalFile();
            String path = f.getCanonicalPath();
            String base = MimeType.getExtension(path);
            String prefix = path.substring(0, path.length()-base.length());
            File newFile = new File(prefix + ".new" + base);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(newFile);
                if (!saveRatings(fos, mime, model)) {
                    fos.close();
                    return false;
                }
            } catch (FileNotFoundException e) {
                Logger.error("KGKGM8", "Failed to save: " + e.getMessage());
                return false;
            }
            // be sure to close out any rating stuff in the ZipReferences
            if (f.exists()) {
                ZipReference.closeReferences(f);
                // The previous file becomes the '.bak' sibling, and an older backup is removed
                // first. Failures here are only warnings, and the save continues.
                File backup = new File(prefix + ".bak" + base);
                if (backup.exists()) {
                    if (!backup.delete()) {
                        Logger.warning("Failed to remove old backup version of ratings file " + backup);
                    }
                }
                if (!f.renameTo(backup)) {
                    Logger.warning("Failed to create backup of old version of ratings file " + backup);
                }
            }
            // If this rename fails, the data stays in the '.new' file and false is returned.
            if (!newFile.renameTo(f)) {
                Logger.error("KGKGM9", "Failed to save to " + f + ", saved as " + newFile);
                return false;
            }
            return true;
        } catch (IOException e) {
            Logger.error("KGKGM10", "Failed to save: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * Returns true only after the stream has been written and closed. Unknown types and any
     * exception return false.
     */
    static boolean saveRatings(FileOutputStream fos, MimeType mime, BuildModel model) {
        if (fos != null) {
            try {
                if (mime == null || mime.equals(MimeType.RATINGS)) {
                    model.save(fos);
                    fos.close();
                    return true;
                } else if (mime.equals(MimeType.RATINGS_TEMPLATE)) {
                    // A template save copies only the category names into a fresh model, so no
                    // documents, ratings or thresholds are written.
                    BuildModel tmpModel = ModelFactory.createBuildModel("Simple Model");
                    // Only add categories, not any model or document data
                    for (String cat : (Set<String>) model.getCategoryNames()) {
                        tmpModel.addCategory(cat);
                    }
                    tmpModel.save(fos);
                    fos.close();
                    fos = null;
                    return true;
                } else if (mime.equals(MimeType.RATINGS_ZIPPED)) {
                    // The zipped writer needs a Ratings object, so the model is saved to memory
                    // and read back with the default reader before writing.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    model.save(bos);
                    ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                    Ratings ratings = RatingFactory.createRatingsReader("default").read(bis);
                    RatingFactory.createRatingsWriter("defaultZipped").write(fos, ratings);
                    fos.close();
                    return true;
                } else {
                    Logger.error("KGKGM11", "Unknown mime type " + mime.toString() + " cannot save ratings.");
                }
            } catch (Exception e) {
                Logger.error("KGKGM12", "Failed to save ratings: " + e.getMessage());
                Debug.trace(e);
            }
        }
        return false;
    }
    
    private String mLastModifiedCategory = null;
    
    /**
     * Adds a new taxonomy category to the collection. This is NOT the same as
     * adding it and all categories above it for a document. This method adds
     * just one category and does NOT set it on any documents.
     * Passes the call to the model.
     * @param name The name of the category to add.
     */
    public void addCategory(String name) {
        try {
            getModel().addCategory(name);
            // Recorded only when the model accepts the name. A rejected name is logged, and
            // listeners are not notified.
            mLastModifiedCategory = name;
            notifyTaxonomyChangedListeners();
        } catch (IllegalArgumentException e) {
            Logger.error("KGKGM13", e.getMessage());
        }
    }
    
    /**
     * Remove a taxonomy category from the collection. This is NOT the same as
     * removing it and all categories above it for a document. This method 
     * removes just one category (and its children) and does NOT remove any of 
     * them from any documents. Passes the call to the model.
     * @param name The name of the category to remove.
     */
    public void removeCategory(String name) {
        try {
            for (String cat : (Set<String>) getCategoryNames()) {
                // A name is removed when it equals name or continues with the separator. Removing
                // 'a/b' also removes 'a/b/c' but leaves 'a/bc'.
                if (cat.indexOf(name) == 0) {
                    if (cat.equals(name) ||
                        (cat.length() > name.length() && cat.charAt(name.length()) == CATEGORY_SEPARATOR)) {
                        getModel().deleteCategory(cat);
                    }
                }
            }
            // A selection inside the removed subtree is cleared.
            String selected = getCategory();
            if (selected != null && !getCategoryNames().contains(selected)) {
                setCategory(null);
            }
            mLastModifiedCategory = name;
            notifyTaxonomyChangedListeners();
        } catch (IllegalArgumentException e) {
            Logger.error("KGKGM14", e.getMessage());
        }
    }
    
    /**
     * Rename a taxonomy category from the collection. This is NOT the same as
     * checking or unchecking it from any document. This method just renames one
     * category and its children and does NOT check or uncheck it from any of 
     * them. Passes the call to the model.
     * @param oldName The name of the category to remove.
     * @param newName The name of the category to replace oldName with.
     */
    public void renameCategory(String oldName, String newName) {
        try {
            for (String cat : (Set<String>) getCategoryNames()) {
                if (cat.indexOf(oldName) == 0) {
                    if (cat.equals(oldName) ||
                        (cat.length() > oldName.length() && cat.charAt(oldName.length()) == CATEGORY_SEPARATOR)) {
                        // Only the prefix is replaced: renaming 'a/b' to 'x' turns 'a/b/c' into
                        // 'x/c'. 'a/bc' is left alone because the next character is not the
                        // separator.
                        String subCat = cat.substring(oldName.length());
                        String newSubName = newName + subCat;
                        getModel().renameCategory(cat, newSubName);
                    }
                }
            }
            // If the selected category no longer exists under its old name, the selection is
            // cleared rather than moved to the new name.
            String selected = getCategory();
            if (selected != null && !getCategoryNames().contains(selected)) {
                setCategory(null);
            }
            mLastModifiedCategory = newName;
            notifyTaxonomyChangedListeners();
        } catch (IllegalArgumentException e) {
            Logger.error("KGKGM15", e.getMessage());
        }
    }
    
    /**
     * Return the last modified category. Might be useful for doing the selection
     * of the category proper.
     * @return The last modified category.
     */
    String getLastModifiedCategory() {
        return mLastModifiedCategory;
    }

    /**
     * Get the category names in the model. If the model is loading, this will
     * return an empty set.
     * @return All of the categories in the model.
     */
    public Set getCategoryNames() {
        // While the model reports LOADING, callers get a new empty set instead of the model's
        // names.
        if (getModel().getState().getState() == State.LOADING) {
            return new HashSet();
        }
        return getModel().getCategoryNames();
    }
    
    public int getState() {
        return mStateEvent.getState();
    }
    
    public float getProgress() {
        return getModel().getState().getProgress();
    }

    /**
     * Set the currently selected category.
     * @param cat The category to select
     */
    void setCategory(String cat) {
        // Names that are not valid, the root or the empty name are ignored without notifying
        // listeners, so the previous selection stays.
        if (cat == null || isValidCategory(cat) || ROOT_NAME.equals(cat) || EMPTY_NAME.equals(cat)) {
            mCategoryName = cat;
            notifyCategoryChangedListeners();
        }
    }

    public boolean isValidCategory(String cat) {
        if (cat == null) {
            return false;
        }
        // The unrated and 'other' pseudo-categories count as valid even though the model does not
        // hold them. The root name does not count.
        return (getModel().getCategoryNames().contains(cat) || UNRATED_NAME.equals(cat) || NONE_ABOVE_NAME.equals(cat));
    }

    /**
     * Get the currently selected category.
     * @return The currently selected category, or null
     */
    public String getCategory() {
        return mCategoryName;
    }
    
    /**
     * Set the currently selected document. Convienence method.
     * Same as setSelectedDocuments(new Document[] { doc });
     * @param doc The new document, or null
     */
    public void setSelectedDocuments(Document doc) {
        if (doc == null) {
            setSelectedDocuments((Document[])null);
        } else {
            setSelectedDocuments(new Document[] { doc });
        }
    }
    
    /**
     * Set the currently selected documents.
     * @param docs The new document, or null
     */
    public void setSelectedDocuments(Document[] docs) {
        // The same array instance means nothing changed, so no notification is sent.
        if (docs == mSelectedDocuments) {
            return;
        }
        if (docs == null) {
            mSelectedDocuments = null;
            notifySelectedDocumentListeners();
        } else {
            // changed stays true only while the new array matches the previous one in length and
            // element identity. Listeners are notified only when it ends false. An empty array is
            // stored as null.
            boolean changed = (mSelectedDocuments != null);
            if (changed) {
                changed = (docs.length == mSelectedDocuments.length);
            }
            for (int i = 0; i < docs.length && changed; i++) {
                if (docs[i] != mSelectedDocuments[i]) {
                    changed = false;
                }
            }
            if (!changed) {
                mSelectedDocuments = (docs == null || docs.length == 0) ? null : docs;
                notifySelectedDocumentListeners();
            }
        }
    }

    /**
     * Get the currently selected documents, if any. Prefrerred methods.
     * @return The document, or null
     */
    public Document[] getSelectedDocuments() {
        return mSelectedDocuments;
    }
    
    /**
     * Create a set of documents from the given string.
     * @param s The document text
     * @return An array of documents, or null if none found
     * @see DocumentUtils
     */
    public static Document[] createDocuments(String s) {
        if (s != null) {
            try {
                // Null for null text or a read failure; otherwise the split result.
                return DocumentUtils.splitDocument(DocumentUtils.createTemporaryDocument(s));
            } catch (IOException e) {
                Logger.error("KGKGM16", "Could not create documents: " + e.getMessage());
                Debug.trace(e);
            }
        }
        return null;
    }
    
    /**
     * Create a doument from the given location. Will perform splitting if
     * necessary.
     * @param url The document location
     * @return An array of documents, or null if none found
     */
    public static Document[] createDocuments(URL url) {
        if (url != null) {
            try {
                return DocumentUtils.splitDocument(DocumentUtils.createDocument(url));
            } catch (IOException e) {
                Logger.error("KGKGM17", "Could not create documents: " + e.getMessage());
                Debug.trace(e);
            }
        }
        return null;
    }
    
    /**
     * Create documents from the given list of locations. Will perform splitting 
     * if necessary.
     * @param urls The document location
     * @return An array of documents, or null if none found
     */
    public static Document[] createDocuments(URL[] urls) {
        if (urls == null || urls.length == 0) {
            // Nothing to create
            return null;
        }
        Set docSet = new HashSet();
        for (int i = 0; i < urls.length; i++) {
            URL doc = urls[i];
            if (doc != null) {
                Document[] docs = createDocuments(doc);
                if (docs != null) {
                    for (int j = 0; j < docs.length; j++) {
                        docSet.add(docs[j]);
                    }
                }
            }
        }
        // Duplicates across URLs are dropped by the set, and order is not kept. Unlike the
        // single-URL form, this returns an empty array rather than null when every URL fails.
        return (Document[])docSet.toArray(new Document[docSet.size()]);
    }
    
    /**
     * Sets a single document to contain the given category (and ancestors, if
     * applicable). Also notifies the necessary listeners. Duplicates won't be 
     * added.
     * Passes the call to the model.
     * @param doc The document to add the category to
     * @param cat The category to add
     */
    public void addDocumentRating(Document doc, String cat) {
        Debug.println("adding doc to " + cat);
        try {
            Set changed = new HashSet();
            // Get the stuff before
            if (getModel().isInModel(doc)) {
                changed.addAll(getModel().getPositiveRatings(doc));
                if (getModel().getUnratedRatings(doc).size() != 0) {
                    changed.add(UNRATED_NAME);
                } else if (getModel().getNegativeRatings(doc).size() != 0) {
                    changed.add(NONE_ABOVE_NAME);
                }
            }
            // Null, unrated and the root all mark the document unrated.
            if (cat == null || UNRATED_NAME.equals(cat) || ROOT_NAME.equals(cat)) {
                getModel().setUnrated(doc);
                changed.add(UNRATED_NAME);
            } else if (NONE_ABOVE_NAME.equals(cat)) {
                getModel().setNegative(doc);
                changed.add(NONE_ABOVE_NAME);
            } else {
                // Walks from the category up to the top level: 'a/b/c' sets positive ratings for
                // 'a/b/c', then 'a/b', then 'a'. A failure at one level is logged, and the walk
                // continues upward.
                String checking = cat;
                // Go up the hierarchy both inclusive and exclusive of itself.
                while (checking != null && checking.length() != 0) {
                    try {
                        // Need to clear out the un/negative ratings
                        if (!getModel().isInModel(doc)) {
                            // A document new to the model or still unrated gets setNegative before
                            // setPositive is applied at this level.
                            getModel().setNegative(doc);
                        } else if (getModel().getUnratedRatings(doc).size() != 0) {
                            getModel().setNegative(doc);
                        }
                        getModel().setPositive(doc, checking);
                        changed.add(checking);
                    } catch (Exception e) {
                        Logger.warning("Failed to add document rating for " + checking);
                        Debug.trace(e);
                    }
                    // Get new checking
                    int index = checking.lastIndexOf(CATEGORY_SEPARATOR);
                    if (index == -1) {
                        checking = null;
                    } else {
                        checking = checking.substring(0, index);
                    }
                }
            }
            // Need to notify on all categories changed
            Iterator i = changed.iterator();
            while(i.hasNext()) {
                String name = (String)i.next();
                notifyRatingsListeners(name);
                // Re-setting the same selector refreshes the visible documents when the selected
                // category is among those changed.
                if (name != null && name.equals(mCategoryName)) {
                    // Refresh the current set
                    setDocumentSelector(mDocumentSelector);
                }
            }
        } catch (Exception e) {
            Logger.warning("Problem adding document rating: " + e.getMessage());
            Debug.trace(e);
        } catch (OutOfMemoryError e) {
            Logger.error("OOME3", "Not enough memory to load document.\n" +
                "We recommend that you restart with more memory allocated to Java.");
        }
    }
    
    /**
     * Sets a set of documents to contain the given category (and ancestors, if
     * applicable). Also notifies the necessary listeners. Duplicates won't be 
     * added. Passes the call to the model.
     * @param docs The documents to add the category to
     * @param cat The category to add
     */
    public void addDocumentRating(Document[] docs, String cat) {
        Debug.println("adding docs to " + cat);
        boolean detached = false;
        try {
            // Stop listening to the model during the mass update
            getModel().removeStateListener(this);
            detached = true;
            // The model listener is removed first so that per-document model events do not each
            // reach stateChanged. Announcing ALTERING_RATING also makes a following INVALID or
            // VALID_TAXONOMY skip its taxonomy refresh.
            stateChanged(State.ALTERING_RATING);
            Set changed = new HashSet();
            for (int k = 0; k < docs.length; k++) {
                // Progress is posted on every tenth document (k = 0, 10, 20, ...). The call after
                // the loop reports the full count.
                if (k % 10 == 0) {
                    GUIStatus.setProgress(0, docs.length, k, 
                        "Added "+k+" documents");
                }
                Document doc = docs[k];
                Set theseChanged = new HashSet();
                // Get the stuff before
                if (getModel().isInModel(doc)) {
                    theseChanged.addAll(getModel().getPositiveRatings(doc));
                    if (getModel().getUnratedRatings(doc).size() != 0) {
                        theseChanged.add(UNRATED_NAME);
                    } else if (getModel().getNegativeRatings(doc).size() != 0) {
                        theseChanged.add(NONE_ABOVE_NAME);
                    }
                }
                if (cat == null || UNRATED_NAME.equals(cat) || ROOT_NAME.equals(cat)) {
                    getModel().setUnrated(doc);
                    theseChanged.add(UNRATED_NAME);
                } else if (NONE_ABOVE_NAME.equals(cat)) {
                    getModel().setNegative(doc);
                    theseChanged.add(NONE_ABOVE_NAME);
                } else {
                    String checking = cat;
                    // Go up the hierarchy both inclusive and exclusive of itself.
                    while (checking != null && checking.length() != 0) {
                        try {
                            // Need to clear out the un/negative ratings
                            if (!getModel().isInModel(doc)) {
                                getModel().setNegative(doc);
                            } else if (getModel().getUnratedRatings(doc).size() != 0) {
                                getModel().setNegative(doc);
                            }
                            getModel().setPositive(doc, checking);
                            theseChanged.add(checking);
                        } catch (Exception e) {
                            Logger.warning("Failed to add document rating for " + checking);
                            Debug.trace(e);
                        }
                        // Get new checking
                        int index = checking.lastIndexOf(CATEGORY_SEPARATOR);
                        if (index == -1) {
                            checking = null;
                        } else {
                            checking = checking.substring(0, index);
                        }
                    }
                }
                // Add all of these to the temporary list
                changed.addAll(theseChanged);
            }
            // Update status
            GUIStatus.setProgress(0, docs.length, docs.length, "Added "+docs.length+" documents");

            // Put it back
            getModel().addStateListener(this);
            detached = false;
            // Need to notify on all categories changed
            Iterator i = changed.iterator();
            while(i.hasNext()) {
                String name = (String)i.next();
                notifyRatingsListeners(name);
                if (name != null && name.equals(mCategoryName)) {
                    // Refresh the current set
                    setDocumentSelector(mDocumentSelector);
                }
            }
            // Re-announce the model's real state now that listening has resumed, since model
            // events raised during the loop were not received.
            stateChanged(getModel().getState().getState());
        } catch (Exception e) {
            Logger.warning("Problem adding document rating: " + e.getMessage());
            Debug.trace(e);
        } catch (OutOfMemoryError e) {
            Logger.error("OOME3", "Not enough memory to load document.\n" +
                "We recommend that you restart with more memory allocated to Java.");
        } finally {
            if (detached) {
                getModel().addStateListener(this);
            }
        }
    }
    
    /**
     * Removes a category and its sub-categories from a single document.
     * If the document is left without any category, the "other" category is
     * notified as well.
     * @param doc The document to remove the category from
     * @param cat The category to remove
     */
    public void removeDocumentRating(Document doc, String cat) {
        try {
            Set changed = new HashSet();
            // Get the stuff before
            if (getModel().isInModel(doc)) {
                changed.addAll(getModel().getPositiveRatings(doc));
                if (getModel().getUnratedRatings(doc).size() != 0) {
                    changed.add(UNRATED_NAME);
                } else if (getModel().getNegativeRatings(doc).size() != 0) {
                    changed.add(NONE_ABOVE_NAME);
                }
            }
            int removeCount = 0;
            // Null removes the document from the model entirely. The pseudo-categories leave its
            // ratings unchanged, but listeners of its current categories are still notified.
            if (cat == null) {
                getModel().removeDocument(doc);
            } else if (UNRATED_NAME.equals(cat) || NONE_ABOVE_NAME.equals(cat)) {
                // Basically, do nothing
            } else {
                // Remove the category and its sub-categories, but NOT
                // others
                Iterator i = changed.iterator();
                while(i.hasNext()) {
                    String name = (String)i.next();
                    if (name != null && (name.equals(cat) || name.startsWith(cat + CATEGORY_SEPARATOR))) {
                        // Only adjust if it is the same or a sub-category of cat
                        getModel().setNegative(doc, name);
                        ++removeCount;
                    }
                }
            }
            // If it won't be in any categories, put it in the 'other' category
            if (changed.size() - removeCount <= 0) {
                // Example: a document in {a, a/b} that loses 'a' has both removed, 2 - 2 = 0, so
                // the 'other' listeners are notified too.
                changed.add(NONE_ABOVE_NAME);
            }
            // Need to notify on all categories changed
            Iterator i = changed.iterator();
            while(i.hasNext()) {
                String name = (String)i.next();
                notifyRatingsListeners(name);
                if (name != null && name.equals(mCategoryName)) {
                    // Refresh the current set
                    setDocumentSelector(mDocumentSelector);
                }
            }
        } catch (Exception e) {
            Logger.warning("Failed to remove document rating: " + e.getMessage());
            Debug.trace(e);
        }
    }
    
    /**
     * Removes a category and its sub-categories from a set of documents. If any
     * of the documents doesn't have a category, then the "other" category is
     * notified as well.
     * @param docs The documents to remove the category from
     * @param cat The category to remove
     */
    public void removeDocumentRating(Document[] docs, String cat) {
        boolean detached = false;
        try {
            // Stop listening to the model during the mass update
            getModel().removeStateListener(this);
            detached = true;
            // As in the mass add, the model listener is detached and ALTERING_RATING is announced,
            // so a following INVALID or VALID_TAXONOMY does not refresh the taxonomy. The model's
            // state is re-announced at the end.
            stateChanged(State.ALTERING_RATING);
            Set changed = new HashSet();
            for (int k = 0; k < docs.length; k++) {
                if (k % 10 == 0) {
                    GUIStatus.setProgress(0, docs.length, k, 
                        "Removed "+k+" documents");
                }
                Document doc = docs[k];
                Set theseChanged = new HashSet();
                // Get the stuff before
                if (getModel().isInModel(doc)) {
                    theseChanged.addAll(getModel().getPositiveRatings(doc));
                    if (getModel().getUnratedRatings(doc).size() != 0) {
                        theseChanged.add(UNRATED_NAME);
                    } else if (getModel().getNegativeRatings(doc).size() != 0) {
                        theseChanged.add(NONE_ABOVE_NAME);
                    }
                }
                int removeCount = 0;
                if (cat == null) {
                    getModel().removeDocument(doc);
                } else if (UNRATED_NAME.equals(cat) || NONE_ABOVE_NAME.equals(cat)) {
                    // Basically, do nothing
                } else {
                    // Remove the category and its sub-categories, but NOT
                    // others
                    Iterator i = theseChanged.iterator();
                    while(i.hasNext()) {
                        String name = (String)i.next();
                        if (name != null && (name.equals(cat) || name.startsWith(cat + CATEGORY_SEPARATOR))) {
                            // Only adjust if it is the same or a sub-category of cat
                            getModel().setNegative(doc, name);
                            ++removeCount;
                        }
                    }
                }
                // If it won't be in any categories, put it in the 'other' category
                if (theseChanged.size() - removeCount <= 0) {
                    theseChanged.add(NONE_ABOVE_NAME);
                }
                changed.addAll(theseChanged);
            }
            // Update status
            GUIStatus.setProgress(0, docs.length, docs.length, "Removed "+docs.length+" documents");
            // Put it back
            getModel().addStateListener(this);
            detached = false;
            // Need to notify on all categories changed
            Iterator i = changed.iterator();
            while(i.hasNext()) {
                String name = (String)i.next();
                notifyRatingsListeners(name);
                if (name != null && name.equals(mCategoryName)) {
                    // Refresh the current set
                    setDocumentSelector(mDocumentSelector);
                }
            }
            stateChanged(getModel().getState().getState());
        } catch (Exception e) {
            Logger.warning("Failed to remove document rating: " + e.getMessage());
            Debug.trace(e);
        } finally {
            if (detached) {
                getModel().addStateListener(this);
            }
        }
    }

    /**
     * Set the threshold for the given category. If the category is null,
     * do nothing.
     * Passes the call to the model.
     * @param cat The category to set the threshold for
     */
    public void setThreshold(String cat, float threshold) {
        Debug.println("setThreshold("+cat+","+threshold+")");
        // Null and the pseudo-categories have no threshold, so the call is ignored.
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return;
        }
        try {
            getModel().setThreshold(cat, threshold);
            // Only this category's cached evaluation and the model-wide data are dropped. Other
            // categories keep their cache.
            mEvaluationData.remove(cat);
            mModelData = null;
            notifyThresholdListeners(cat);
            // May have changed
            notifyThresholdListeners(NONE_ABOVE_NAME);
            setDocumentSelector(mDocumentSelector);
        } catch(IllegalArgumentException e) {
            // Hmmm... should not have selected an invalid category. Do nothing.
        } catch (Exception e) {
            Debug.trace(e);
        }
    }
    
    /**
     * Get the threshold for the currently selected category. Same as calling
     * getThreshold(getCategory()).
     */
    public float getThreshold() {
        return getThreshold(mCategoryName);
    }
    
    /**
     * Get the threshold for the given category. If the category is null,
     * return 0.
     * Passes the call to the model.
     * @param cat The category to get the threshold for
     * @return The desired category's threshold.
     */
    public float getThreshold(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        try {
            return getModel().getThreshold(cat);
        } catch(IllegalArgumentException e) {
            // Hmmm... should not have selected an invalid category. Do nothing.
        } catch (Exception e) {
            Debug.trace(e);
        }
        return 0.0f;
    }
    
    /**
     * Set the R/P ratio for the currently selected category.
     * Passes the call to the model.
     * @param r The R quantity
     * @param p The P quantity
     */
    public void setRPRatio(int r, int p) {
        Debug.println("setRPRatio("+r+","+p+")");
        try {
            // Applies to the selected category. Listeners are notified and the selector is
            // refreshed below even when the model rejects the change.
            getModel().setRPRatio(mCategoryName, r, p);
            mEvaluationData.remove(mCategoryName);
            mModelData = null;
        } catch(IllegalArgumentException e) {
            // Hmmm... should not have selected an invalid category. Do nothing.
        } catch (Exception e) {
            Debug.trace(e);
        }
        notifyThresholdListeners(mCategoryName);
        notifyThresholdListeners(NONE_ABOVE_NAME);
        setDocumentSelector(mDocumentSelector);
    }
    
    /**
     * Get the R quantity for the currently selected category.
     * @return The currently selected category's R quantity.
     */
    public int getRQuantity() {
        // No selection and the pseudo-categories report 0, as do categories the model rejects.
        if (mCategoryName == null || mCategoryName.equals(UNRATED_NAME) || mCategoryName.equals(NONE_ABOVE_NAME) ||
            mCategoryName.equals(ROOT_NAME)) {
            return 0;
        }
        try {
            return getModel().getRQuantity(mCategoryName);
        } catch(IllegalArgumentException e) {
            // Hmmm... should not have selected an invalid category. Do nothing.
        } catch (Exception e) {
            Debug.trace(e);
        }
        return 0;
    }
    
    /**
     * Get the P quantity for the currently selected category.
     * @return The currently selected category's P quantity.
     */
    public int getPQuantity() {
        if (mCategoryName == null || mCategoryName.equals(UNRATED_NAME) || mCategoryName.equals(NONE_ABOVE_NAME) ||
            mCategoryName.equals(ROOT_NAME)) {
            return 0;
        }
        try {
            return getModel().getPQuantity(mCategoryName);
        } catch(IllegalArgumentException e) {
            // Hmmm... should not have selected an invalid category. Do nothing.
        } catch (Exception e) {
            Debug.trace(e);
        }
        return 0;
    }
    
    /**
     * Get the precision for the currently selected category. Same as calling
     * getPrecision(getCategory()).
     * @return The precision evaluated for this category at the threshold.
     */
    public float getPrecision() {
        return getPrecision(mCategoryName);
    }

    /**
     * Get the precision for the given category. If the category is null,
     * return 0.
     * @return The precision evaluated for this category at the threshold.
     */
    public float getPrecision(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        CategoryEvaluationData data = getEvaluationData(cat);
        if (data != null) {
            return data.getPrecision();
        }
        return 0.0f;
    }
    
    /**
     * Get the recall for the currently selected category. Same as calling
     * getRecall(getCategory()).
     * @return The recall evaluated for this category at the threshold.
     */
    public float getRecall() {
        return getRecall(mCategoryName);
    }

    /**
     * Get the recall for the given category. If the category is null,
     * return 0.
     * @return The recall evaluated for this category at the threshold.
     */
    public float getRecall(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        CategoryEvaluationData data = getEvaluationData(cat);
        if (data != null) {
            return data.getRecall();
        }
        return 0.0f;
    }
    
    /**
     * Get the F-measure for the currently selected category. Same as calling
     * getFMeasure(getCategory()).
     * @return The F-measure evaluated for this category at the threshold.
     */
    public float getFMeasure() {
        return getFMeasure(mCategoryName);
    }

    /**
     * Get the F-measure for the given category. If the category is null,
     * return 0.
     * @return The F-measure evaluated for this category at the threshold.
     */
    public float getFMeasure(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        CategoryEvaluationData data = getEvaluationData(cat);
        if (data != null) {
            return data.getFMeasure();
        }
        return 0.0f;
    }
    
    /**
     * Get the discrimination for the currently selected category. Same as 
     * calling getDiscrimination(getCategory()).
     * @return The discrimination evaluated for this category at the threshold.
     */
    public float getDiscrimination() {
        return getDiscrimination(mCategoryName);
    }

    /**
     * Get the discrimination for the given category. If the category is null,
     * return 0.
     * @return The discrimination evaluated for this category at the threshold.
     */
    public float getDiscrimination(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        CategoryEvaluationData data = getEvaluationData(cat);
        if (data != null) {
            return data.getDiscrimination();
        }
        return 0.0f;
    }
    
    /**
     * Get the monkey score for the currently selected category. Same as 
     * calling getMonkey(getCategory()).
     * @return The monkey score evaluated for this category at the threshold.
     */
    float getMonkey() {
        return getMonkey(mCategoryName);
    }

    /**
     * Get the monkey score for the given category. If the category is null,
     * return 0.
     * @return The monkey score evaluated for this category at the threshold.
     */
    float getMonkey(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        // Rated documents are all documents minus the unrated ones. With 80 rated and 20 in cat, p
        // = 0.25 and the score is 2*0.25/1.25 = 0.4. It reaches 1 only when every rated document
        // is in cat.
        float rated = getRatedDocumentCount(ROOT_NAME).intValue() - getRatedDocumentCount(UNRATED_NAME).intValue();
        float catRated = getRatedDocumentCount(cat).intValue();
        // Just divide by zero check
        if (rated == 0) {
            return 0.0f;
        }
        float p = catRated / rated;
        return 2 * p / (1 + p);
    }
    
    /**
     * Get the info gain for the currently selected category. Same as 
     * calling getInfoGain(getCategory()).
     * @return The info gain evaluated for this category at the threshold.
     */
    float getInfoGain() {
        return getInfoGain(mCategoryName);
    }

    /**
     * Get the info gain for the given category. If the category is null,
     * return 0.
     * @return The info gain evaluated for this category at the threshold.
     */
    float getInfoGain(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return 0.0f;
        }
        CategoryEvaluationData data = getEvaluationData(cat);
        if (data != null) {
            return data.getInformationGain();
        }
        return 0.0f;
    }
    
    /**
     * Get the category evaluation data for the currently selected category. Same 
     * as calling getEvaluationData(getCategory()).
     * @return The evaluation data for this category at the threshold.
     */
    public CategoryEvaluationData getEvaluationData() {
        return getEvaluationData(mCategoryName);
    }

    /**
     * Get the category evaluation data for the given category. If the category 
     * is null, return null. Otherwise, return the data for the given category.
     * @param cat The category to get the evaluation for.
     * @return The evaluation data for this category at the threshold.
     */
    public CategoryEvaluationData getEvaluationData(String cat) {
        if (cat == null || cat.equals(UNRATED_NAME) || cat.equals(NONE_ABOVE_NAME) ||
            cat.equals(ROOT_NAME)) {
            return null;
        }
        // Locking the table makes the lookup and refill a single step for each category.
        synchronized(mEvaluationData) {
            CategoryEvaluationData evalData = null;
            // Entries are soft references, so the collector may clear them under memory pressure.
            // A cleared or missing entry is fetched again from the model and re-cached.
            SoftReference evalDataRef = (SoftReference)mEvaluationData.get(cat);
            if (evalDataRef == null || (evalData = (CategoryEvaluationData)evalDataRef.get()) == null) {
                // Not cached or already cleared, so fetch it from the model
                try {
                    evalData = getModel().getEvaluationData(cat);
                    mEvaluationData.put(cat, new SoftReference(evalData));
                } catch (IllegalStateException e) {
                    // No data is available yet. Null is returned and nothing is cached, so the
                    // next call asks the model again.
                    return null;
                } catch (Exception e) {
                    Debug.trace(e);
                }
            }
            return evalData;
        }
    }
    
    /**
     * Get the entire model evaluation data for this model. Will return null 
     * if there is no value.
     * @return The model evaluation data for this model at the thresholds.
     */
    public ModelEvaluationData getModelData() {
        // Lazily cached. A failed fetch leaves the field null and returns null, so each later call
        // retries until the model can supply data.
        ModelEvaluationData modelData = mModelData;
        if (modelData == null) {
            try {
                modelData = getModel().getEvaluationData();
                mModelData = modelData;
            } catch (IllegalStateException e) {
                // May not have data available
            } catch (Exception e) {
                Debug.trace(e);
            }
        }
        return modelData;
    }
    
    /**
     * Get the explicitely rated categories for this document. If it is
     * unrated, return null.
     * @param doc The document to check
     * @return The document's explicitely rated categories
     */
    public String[] getRatings(Document doc) {
        try {
            if (!getModel().isInModel(doc)) {
                return null;
            } else if (getModel().getUnratedRatings(doc).size() != 0) {
                return null;
            } else {
                Set ratings = getModel().getPositiveRatings(doc);
                if (ratings == null) {
                    return null;
                } else {
                    return (String[])ratings.toArray(new String[ratings.size()]);
                }
            }
        } catch (Exception e) {
            Debug.trace(e);
            return null;
        }
    }
    
    /**
     * Get the classificaiton score for the given document applied to the
     * currently selected category. If the model is not loaded, or if there is
     * some other problem, this will return 0.
     * @param doc The document to calculate the score for.
     * @return The score the document received.
     */
    public float getStrength(Document doc) {
        return getStrength(doc, mCategoryName);
    }
    
    /**
     * Get the classificaiton score for the given document applied to the given
     * category. If the model is not loaded, or if there is some other problem, 
     * 0.0 this will return 0.
     * @param doc The document to calculate the score for.
     * @param category The category to calculate the score for.
     * @return The score the document received.
     */
    public float getStrength(Document doc, String category) {
        try {
            // Pseudo-categories, a missing model score and any exception all give 0. A result of 0
            // therefore cannot be told apart from a real score of 0.
            if (category == null || UNRATED_NAME.equals(category) || 
                NONE_ABOVE_NAME.equals(category) || ROOT_NAME.equals(category)) {
                return 0;
            }
            return getModel().getClassification(doc, category);
        } catch (IllegalStateException e) {
            // May not have it
        } catch (IllegalArgumentException e) {
            // May not have it
        } catch (Exception e) {
            Debug.trace(e);
        }
        return 0;
    }
    
    /**
     * Get the classification score for the given document applied to the
     * currently selected category. If the model is not loaded, or if there is
     * some other problem, this will return 0.
     * @param doc The document to calculate the score for.
     * @param query The query document to calculate the score for.
     * @return The score the document received.
     */
    public float getStrength(Document doc, Document query) {
        return getStrength(doc, query, mCategoryName);
    }
    
    /**
     * Get the classification score for the given document applied to the given
     * category. If the model is not loaded, or if there is some other problem, 
     * 0.0 this will return 0.
     * @param doc The document to calculate the score for.
     * @param query The query document to calculate the score for.
     * @param category The category to calculate the score for.
     * @return The score the document received.
     */
    public float getStrength(Document doc, Document query, String category) {
        try {
            if (category == null || UNRATED_NAME.equals(category) || 
                NONE_ABOVE_NAME.equals(category) || ROOT_NAME.equals(category)) {
                return 0;
            }
            return getModel().getClassification(doc, query, category);
        } catch (IllegalStateException e) {
            // May not have it
        } catch (IllegalArgumentException e) {
            // May not have it
        } catch (Exception e) {
            Debug.trace(e);
        }
        return 0;
    }
    
    /**
     * Get an array of classificaiton of the given document. If the model is 
     * not loaded, or if there is some other problem, then the array will be 
     * smaller than it should be. Will get ratings for all categories.
     * @param doc The document to calculate the classificaiton for.
     * @return The classification the document received.
     */
    public String[] getClassification(Document doc) {
        // Uses getCategoryNames, so the result is empty while the model reports LOADING. Only
        // categories whose leave-one-out strength reaches the threshold (equality counts) are
        // returned, highest margin first. The array may be empty but is never null.
        Set cats = getCategoryNames();
        List set = new ArrayList();
        List values = new ArrayList();
        
        Iterator i = cats.iterator();
        while (i.hasNext()) {
            String cat = (String)i.next();
            float threshold = getModel().getThreshold(cat);
            float strength = getLOOStrength(doc, cat);
            // Check threshold
            if (strength >= threshold) {
                float value = strength - threshold;
                // Keep the list sorted by descending margin
                int j;
                // Insert before the first strictly smaller margin, so equal margins keep their
                // arrival order. Margins 0.3 and 0.1 followed by 0.2 give 0.3, 0.2, 0.1.
                for(j = 0; j < values.size(); j++) {
                    if (value > ((Float)values.get(j)).floatValue()) {
                        break;
                    }
                }
                if (j < values.size()) {
                    values.add(j, new Float(value));
                    set.add(j, cat);
                } else {
                    values.add(new Float(value));
                    set.add(cat);
                }
            }
        }
        return (String[])set.toArray(new String[set.size()]);
    }
    
    /**
     * Get the current classifcation of the document from the LOO (leave-one-out)
     * evaluation data. Use getClassification to see "other" categories or if 
     * the document is unrated.
     * @param doc The document to get the score for.
     * @return The score, or 0.0 if it is unrated.
     */
    float getLOOStrength(Document doc) {
        // Uses the cache of the selected category. Returns 0 when no category is selected or no
        // evaluation data exists.
        CategoryEvaluationData data = getEvaluationData();
        if (data != null) {
            return data.getStrength(doc);
        }
        return 0;
    }
    
    float getLOOStrength(Document doc, String cat) {
        CategoryEvaluationData data = getEvaluationData(cat);
        if (data != null) {
            return data.getStrength(doc);
        }
        return 0;
    }
    
    public void setDocumentSelector(TwoClassMatrixSelectionModel twoClassMatrixSelectionModel) {
        // A null selector is rejected, which is why reset uses NONE_SELECTOR to mean nothing
        // selected.
        if (twoClassMatrixSelectionModel == null) {
            throw new NullPointerException("null TwoClassMatrixSelectionModel given.");
        }
        // The listener moves from the old selector to the new one. Passing the current selector
        // again is allowed and re-runs setDocuments and the selector notification; other methods
        // use this as a refresh.
        if (mDocumentSelector != null) {
            mDocumentSelector.removeMatrixSelectionListener(this);
        }
        mDocumentSelector = twoClassMatrixSelectionModel;
        mDocumentSelector.addMatrixSelectionListener(this);
        setDocuments();
        notifyDocumentSelectorChangedListeners();
    }
    
    public TwoClassMatrixSelectionModel getDocumentSelector() {
        return mDocumentSelector;
    }
    
    private void setDocuments() {
        // Clearing the cache makes the next getDocuments recompute from the current category and
        // selector. Listeners are notified later on the event dispatch thread, after this call has
        // returned.
        mDocuments = null;
        SwingUtilities.invokeLater(new Runnable() {
            public synchronized void run() {
                notifyDocumentListeners();
            }
        });
    }
    
    public Document[] getDocuments() {
        // Computed on first use after setDocuments clears it. Never returns null; an empty array
        // stands for no documents.
        Document[] retval = mDocuments;
        if (retval == null) {
            mDocuments = getDocuments(mCategoryName, mDocumentSelector);
            retval = mDocuments;
        }
        return (retval == null) ? new Document[0] : retval;
    }
    
    private Set getNoneAboveDocuments(TwoClassMatrixSelectionModel selection) {
        Set values = new HashSet();
        int state = getState();
        // Returns an empty set unless the reported state is TRAINED or EVALUATED, so no document
        // is classified in other states.
        if (state != State.TRAINED && state != State.EVALUATED) {
            return values;
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 2; ++col) {
                if (selection.isSelected(row, col)) {
                    values.addAll(getNoneAboveDocuments(row, col));
                }
            }
        }
        return values;
    }
    
    private Set getNoneAboveDocuments(int row, int col) {
        Set values = new HashSet();
        Set docs = null;
        // Figure out set of documents to search through
        if (row == 2) {
            docs = getRated(UNRATED_NAME);
        } else {
            docs = getRated(null);
            docs.removeAll(getRated(UNRATED_NAME));
        }
        for (Iterator i = docs.iterator(); i.hasNext(); ) {
            Document doc = (Document)i.next();
            // Row 0 keeps documents with no explicit positive rating, and row 1 keeps those with
            // at least one. Column 0 then keeps documents that pass no category threshold, and
            // column 1 keeps those that pass one or more.
            if (row == 2 || (row == 0 && getRatings(doc).length == 0) || (row == 1 && getRatings(doc).length != 0)) {
                String[] ratings = getClassification(doc);
                if (col == 0 && (ratings == null || ratings.length == 0)) {
                    values.add(doc);
                } else if (col == 1 && ratings != null && ratings.length != 0) {
                    values.add(doc);
                }
            }
        }
        return values;
    }
    
    /**
     * Get the documents for the given selection type and category. Uses the two
     * class matrix selection model to determine which documents should be
     * provided. If there is an error, this will return the empty set. This
     * set is already filtered.
     * @param catName The category to get for the selection.
     * @param selection The documents to get.
     */
    public Document[] getDocuments(String catName, TwoClassMatrixSelectionModel selection) {
        Set docs = null;
        try {
            docs = getDocumentSet(catName, selection);
        } catch (Exception e) {
            Debug.trace(e);
        } finally {
            // Because the return sits in finally, even an Error thrown while building the set is
            // discarded, and an empty array is returned instead.
            return (docs == null) ? new Document[0] : (Document[])docs.toArray(new Document[docs.size()]);
        }
    }
    
    /**
     * Get the number of documents for the given selection type and category.
     * Uses the evaluation data counts where available, otherwise counts the
     * documents from getDocuments.
     * @param catName The category to get for the selection.
     * @param selection The documents to count.
     */
    public int getDocumentCount(String catName, TwoClassMatrixSelectionModel selection) {
        // Null evaluation data, as for the pseudo-categories, falls back to building and counting
        // the actual document array. Otherwise the counts of the selected cells are summed without
        // building any documents.
        CategoryEvaluationData data = getEvaluationData(catName);
        if (data == null) {
            // It will be null for unrated.
            return getDocuments(catName, selection).length;
        }
        int count = 0;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 2; ++col) {
                if (selection.isSelected(row, col)) {
                    count += data.getTwoClassCounts(row, col);
                }
            }
        }
        return count;
    }
    
    private Set getDocumentSet(String catName, TwoClassMatrixSelectionModel selection) {
        if (catName == null || ROOT_NAME.equals(catName) || EMPTY_NAME.equals(catName)) {
            // Nothing to do
            return null;
        }
        Set docs = new HashSet();
        // Selectors are compared by identity, so only the shared ALL_SELECTOR and RATED_SELECTOR
        // instances take these shortcuts. Another selector with the same cells goes through the
        // matrix path. The unrated pseudo-category ignores the selector entirely.
        if (UNRATED_NAME.equals(catName)) {
            docs.addAll(getRated(UNRATED_NAME));
        } else if (selection == ALL_SELECTOR) {
            docs.addAll(getRated(null));
        } else if (selection == RATED_SELECTOR) {
            // Only get the rated documents
            docs.addAll(getRated(catName));
        } else {
            // With evaluation data, each selected cell of the 3x2 matrix adds its documents
            // directly. Without it, the slow path treats row 0 as positive, row 1 as negative and
            // row 2 as unrated. A row counts as on only when both of its columns are selected, so
            // a row with one column selected adds nothing here.
            CategoryEvaluationData data = getEvaluationData(catName);
            if (data == null) {
                // Do the slow version if it doesn't have evaluation data
                // Determine the effective selection state for
                // all rows for unrated, positive and negative docs.
                boolean onUnrated = false;
                {
                    boolean p = selection.isSelected(2, 0);
                    boolean n = selection.isSelected(2, 1);
                    if (p && n) {
                        onUnrated = true;
                    }
                }
                boolean onPositive = false;
                {
                    boolean p = selection.isSelected(0, 0);
                    boolean n = selection.isSelected(0, 1);
                    if (p && n) {
                        onPositive = true;
                    }
                }
                boolean onNegative = false;
                {
                    boolean p = selection.isSelected(1, 0);
                    boolean n = selection.isSelected(1, 1);
                    if (p && n) {
                        onNegative = true;
                    }
                }
                if (onUnrated && onPositive && onNegative) {
                    // All rows selected, so get all documents
                    docs.addAll(getRated(null));
                } else if (!onUnrated && !onPositive && !onNegative) {
                    // Reached only when no row is fully selected. The partial selection is then
                    // resolved by classifying documents, and only for the 'other' pseudo-category.
                    // Any other category gets an empty set.
                    if (NONE_ABOVE_NAME.equals(catName)) {
                        docs.addAll(getNoneAboveDocuments(selection));
                    }
                } else {
                    if (onUnrated) {
                        // Add the unrated docs
                        docs.addAll(getRated(UNRATED_NAME));
                    }
                    if (onPositive) {
                        // Add the positive docs
                        docs.addAll(getRated(catName));
                    }
                    if (onNegative) {
                        // Add the negative docs
                        HashSet temp = new HashSet();
                        temp.addAll(getRated(null));
                        temp.removeAll(getRated(catName));
                        docs.addAll(temp);
                    }
                }
            } else {
                // Do the faster version if it has evaluation data by walking through the matrix
                for (int row = 0; row < 3; ++row) {
                    for (int col = 0; col < 2; ++col) {
                        if (selection.isSelected(row, col)) {
                            docs.addAll(data.getTwoClassDocuments(row, col));
                        }
                    }
                }
            }
        }
        return docs;
    }
    
    private HashMap mRatedCounts = new HashMap();

    public Integer getRatedDocumentCount(String catName) {
        // Counts are cached per name, and null is allowed as a key meaning all documents.
        // notifyRatingsListeners drops the entry for one category. notifyTaxonomyChangedListeners,
        // dirtyModel and reset drop them all.
        Integer count = (Integer)mRatedCounts.get(catName);
        if (count == null) {
            count = new Integer(getRated(catName).size());
            mRatedCounts.put(catName, count);
        }
        return count;
    }
    
    private Set getRated(String cat) {
        // Always a new set, so callers may add to it or remove from it without touching the model.
        // An unknown category gives an empty set instead of failing.
        Set docs = new HashSet();
        if (cat == null || ROOT_NAME.equals(cat)) {
            docs.addAll(getModel().getDocuments());
        } else if (UNRATED_NAME.equals(cat)) {
            docs.addAll(getModel().getUnratedDocuments());
        } else if (NONE_ABOVE_NAME.equals(cat)) {
            docs.addAll(getModel().getNegativeDocuments());
        } else {
            try {
                docs.addAll(getModel().getPositiveDocuments(cat));
            } catch (IllegalArgumentException e) {
                // May not have docs
            } catch (Exception e) {
                Debug.trace(e);
            }
        }
        return docs;
    }
    
    //
    // The State Listener Methods
    //
    private List mStateListeners = new ArrayList();
    
    public void addStateListener(StateListener l) {
        synchronized (mStateListeners) {
            mStateListeners.add(l);
        }
    }

    public boolean removeStateListener(StateListener l) {
        synchronized (mStateListeners) {
            return mStateListeners.remove(l);
        }
    }
    
    /**
     * Notify listeners that the state has changed.
     */
    void notifyStateChangedListeners(int state) {
        // The thread check only logs a trace, and notification still runs on the calling thread.
        // The check is skipped when no listener is registered.
        if (mStateListeners.size() > 0) {
            testInSwingThread("Someone's calling notifyStateChangedListeners outside the UI thread.");
        }
        synchronized (mStateListeners) {
            // One event object is reused for every notification, and its state is also what
            // getState returns.
            mStateEvent.setState(state);
            for (Iterator i = mStateListeners.iterator(); i.hasNext(); ) {
                ((StateListener)i.next()).stateChanged(mStateEvent);
            }
        }
    }
    
    //
    // The Category Listener Methods
    //
    private List mCategoryListeners = new ArrayList();
    
    public void addCategoryListener(CategoryListener l) {
        synchronized (mCategoryListeners) {
            mCategoryListeners.add(l);
        }
    }

    public boolean removeCategoryListener(CategoryListener l) {
        synchronized (mCategoryListeners) {
            return mCategoryListeners.remove(l);
        }
    }
    
    /**
     * Notify listeners that the category has changed.
     */
    protected void notifyCategoryChangedListeners() {
        if (mCategoryListeners.size() > 0) {
            testInSwingThread("Someone's calling notifyCategoryChangedListeners outside the UI thread.");
        }
        synchronized (mCategoryListeners) {
            for (Iterator i = mCategoryListeners.iterator(); i.hasNext(); ) {
                ((CategoryListener)i.next()).selectedCategoryChanged();
            }
        }
    }
    
    /**
     * Notify listeners that the taxonomy has changed.
     */
    protected void notifyTaxonomyChangedListeners() {
        if (mCategoryListeners.size() > 0) {
            testInSwingThread("Someone's calling notifyTaxonomyChangedListeners outside the UI thread.");
        }
        // A taxonomy change invalidates every cached count, not just those of one category.
        mRatedCounts.clear();
        synchronized (mCategoryListeners) {
            for (Iterator i = mCategoryListeners.iterator(); i.hasNext(); ) {
                ((CategoryListener)i.next()).taxonomyChanged();
            }
        }
    }
    
    //
    // The Threshold Listener Methods
    //
    private List mThresholdListeners = new ArrayList();
    
    public void addThresholdListener(ThresholdListener l) {
        synchronized (mThresholdListeners) {
            mThresholdListeners.add(l);
        }
    }

    public boolean removeThresholdListener(ThresholdListener l) {
        synchronized (mThresholdListeners) {
            return mThresholdListeners.remove(l);
        }
    }
    
    /**
     * Notify listeners that the threshold has changed.
     * @param cat The category that was changed.
     */
    protected void notifyThresholdListeners(String cat) {
        // Must be in swing thread!
        testInSwingThread("Someone's calling notifyThresholdListeners outside the UI thread.");
        synchronized (mThresholdListeners) {
            for (Iterator i = mThresholdListeners.iterator(); i.hasNext(); ) {
                ((ThresholdListener)i.next()).thresholdChanged(cat);
            }
        }
    }
    
    //
    // The Ratings Listener Methods
    //
    private List mRatingsListeners = new ArrayList();
    
    public void addRatingsListener(RatingsListener l) {
        synchronized (mRatingsListeners) {
            mRatingsListeners.add(l);
        }
    }

    public boolean removeRatingsListener(RatingsListener l) {
        synchronized (mRatingsListeners) {
            return mRatingsListeners.remove(l);
        }
    }
    
    /**
     * Notify listeners that the ratings have changed.
     * @param cat The category that was changed.
     */
    protected void notifyRatingsListeners(String cat) {
        // Must be in swing thread!
        testInSwingThread("Someone's calling notifyRatingsListeners outside the UI thread.");
        // Only this category's cached count is dropped.
        mRatedCounts.remove(cat);
        synchronized (mRatingsListeners) {
            for (Iterator i = mRatingsListeners.iterator(); i.hasNext(); ) {
                ((RatingsListener)i.next()).ratingsChanged(cat);
            }
        }
    }
    
    //
    // The Document Listener Methods
    //
    private List mDocumentListeners = new ArrayList();
    
    public void addDocumentListener(DocumentListener l) {
        synchronized (mDocumentListeners) {
            mDocumentListeners.add(l);
        }
    }

    public boolean removeDocumentListener(DocumentListener l) {
        synchronized (mDocumentListeners) {
            return mDocumentListeners.remove(l);
        }
    }
    
    /**
     * Notify listeners that the documents have changed.
     */
    protected void notifyDocumentListeners() {
        if (mDocumentListeners.size() > 0) {
            testInSwingThread("Someone's calling notifyDocumentListeners outside the UI thread.");
        }
        synchronized (mDocumentListeners) {
            for (Iterator i = mDocumentListeners.iterator(); i.hasNext(); ) {
                ((DocumentListener)i.next()).documentsChanged();
            }
        }
    }
    
    /**
     * Notify listeners that the selected documents have changed.
     */
    protected void notifySelectedDocumentListeners() {
        // Unlike the other document notification, this thread check runs even when no listener is
        // registered.
        testInSwingThread("Someone's calling notifySelectedDocumentListeners outside the UI thread.");
        synchronized (mDocumentListeners) {
            for (Iterator i = mDocumentListeners.iterator(); i.hasNext(); ) {
                ((DocumentListener)i.next()).selectedDocumentChanged();
            }
        }
    }
    
    private void testInSwingThread(String msg) {
        // Calls made off the event dispatch thread are reported with a stack trace but are not
        // prevented.
        if (!SwingUtilities.isEventDispatchThread()) {
            Debug.trace(new Throwable("testInSwingThread failed "+msg));
        }
    }
    
    //
    // The Document Selection Listener Methods
    //
    private List mDocumentSelectorListeners = new ArrayList();
    
    public void addDocumentSelectorListener(DocumentSelectorListener l) {
        synchronized (mDocumentSelectorListeners) {
            mDocumentSelectorListeners.add(l);
        }
    }

    public boolean removeDocumentSelectorListener(DocumentSelectorListener l) {
        synchronized (mDocumentSelectorListeners) {
            return mDocumentSelectorListeners.remove(l);
        }
    }
    
    /**
     * Notify listeners that the document selector has changed.
     */
    protected void notifyDocumentSelectorChangedListeners() {
        if (mDocumentSelectorListeners.size() > 0) {
            testInSwingThread("Someone's calling notifyDocumentSelectorChangedListeners outside the UI thread.");
        }
        synchronized (mDocumentSelectorListeners) {
            for (Iterator i = mDocumentSelectorListeners.iterator(); i.hasNext(); ) {
                ((DocumentSelectorListener)i.next()).documentSelectorChanged();
            }
        }
    }
}
