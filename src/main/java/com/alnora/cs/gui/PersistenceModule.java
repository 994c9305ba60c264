/*
 * Drives the GUI side of opening, saving and importing ratings, and tracks whether they have
 * unsaved changes. State events of type ALTERING_RATING or ALTERING_CATEGORY set two dirty flags.
 * Every action that replaces the data first calls checkModified, which offers to save before going
 * on. Loads and successful saves pass through setCurrentRatingsFile, which records the current
 * URL, type and model name and updates the frame title and the persistent recent-file list. The
 * file choosers are built lazily, and their start directory follows the last-load and last-save
 * properties, which propertyChanged keeps in step. Saves started from a menu run on a background
 * thread behind a notice window; saves started by checkModified, which passes a null event, run on
 * the calling thread.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.PredictModel;
import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.textcore.rating.Ratings;
import com.alnora.textcore.rating.gui.DirectoryImportWizard;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;
import com.alnora.util.Serialize;
import com.alnora.util.gui.QuickFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * <p>This class is primarily responsible for GUI interactions that involve persisting the essential
 * elements of prediction -- namely the categories and ratings.</p>
 * 
 */

public class PersistenceModule extends GUIModel implements PropertyListener
{
    // Private prefs keys.
    private static final String PROP_RECENT_FILES = "com.alnora.cs.gui.recentFile";
    /**
     * Directory of the last file picked for loading. It is written through
     * PropertyFactory.getPersistent() once a valid file has been opened, and read back through
     * mProperties.
     */
    private static final String PROP_LAST_LOAD_DIR = "com.alnora.cs.gui.lastLoadRatings";
    /**
     * Directory of the last Save As target. It is stored after the save thread finishes, whether
     * or not the save succeeded.
     */
    private static final String PROP_LAST_SAVE_DIR = "com.alnora.cs.gui.lastSaveRatings";
    private static final String PROP_CHECKSUM = "com.alnora.textcore.rating.directory.useChecksum";

    /**
     * Read for the last directories and the recent-file slots. Writes to those keys go through
     * PropertyFactory.getPersistent() instead.
     */
    final PropertiesPlus mProperties = PropertyFactory.getPublic();
    /**
     * Appended to the labels of actions that open a further dialog before doing their work.
     */
    static final String DOTS = "...";

    /** Only one instance of each file chooser is maintained. */
    // File chooser for reading ratings.
    private JFileChooser mLoadFileChooser = null;
    private DirectoryFileChooser mLoadDirChooser = null;
    // File chooser for writing ratings.
    private JFileChooser mSaveFileChooser = null;

    /** Parent component, used for dialogs. */
    Component mParent = null;

    /** Current ratings file and file type. */
    volatile URL mCurrentRatingsURL = null;
    /**
     * Both fields are volatile because the save threads started by getSaveAction and
     * getSaveAsAction read them off the event thread. A null URL makes Save fall back to Save As.
     */
    volatile MimeType mCurrentFileType = null;

    /**
     * Last path segment of the current source, without its extension and URL-decoded. It is null
     * for built-in sources or when there is no source.
     */
    private String mModelName = null;

    // Dirty flags.
    private boolean mRatingsDirty = false;
    /**
     * Both flags are set only by stateChanged(int). They are cleared after a URL load and after a
     * successful save, where a template save leaves the ratings flag alone.
     */
    private boolean mCategoriesDirty = false;

    /**
     * Registering as a property listener lets the choosers follow later changes to the last-load
     * and last-save directory keys.
     */
    PersistenceModule(Component parent)
    {
        mParent = parent;
        PropertyFactory.getPublic().addPropertyListener(this);
    }

    /**
     * Adds every filter in order and selects the first one. A null chooser or a null or empty
     * array leaves the chooser untouched.
     */
    private void setFilters(JFileChooser chooser, FileFilter[] filters)
    {
        if (chooser == null || filters == null || filters.length == 0)
        {
            return;
        }

        for (int i = 0; i < filters.length; i++)
        {
            chooser.addChoosableFileFilter(filters[i]);
        }
        // This is only a default; both chooser getters override it right afterwards.
        chooser.setFileFilter(filters[0]);
    }

    /** 
     * Return the file chooser used for loading ratings, templates and zipped ratings. 
     */
    final JFileChooser getLoadFileChooser()
    {
        // Created once and reused, so the chooser keeps its directory and selected filter from one
        // open dialog to the next.
        if (mLoadFileChooser == null)
        {
            // Start in the user's home directory.
            mLoadFileChooser = new JFileChooser(new File(System.getProperty("user.home")));
            mLoadFileChooser.setMultiSelectionEnabled(false);
            setFilters(mLoadFileChooser,
                       new FileFilter[] {QuickFileFilter.REEL_TWO_RATINGS_FILTER,
                                         QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER,
                                         QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER,
                                         QuickFileFilter.ZIP_FILE_FILTER,
                                         QuickFileFilter.REEL_TWO_ALL_FILTER});
            // Replaces the plain-ratings default from setFilters, so zipped ratings are
            // preselected the first time the dialog opens.
            mLoadFileChooser.setFileFilter(QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER);

            mLoadFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            mLoadFileChooser.setDialogTitle(RES.getString("RESOpen_File"));
            // The stored directory may name a path that no longer exists. Any failure here is only
            // logged so the chooser is still returned.
            try
            {
                // A null property leaves the chooser in the user's home directory.
                String directory = mProperties.getProperty(PROP_LAST_LOAD_DIR);
                if (directory != null)
                {
                    mLoadFileChooser.setCurrentDirectory(new File(directory));
                }
            }
            catch (Exception ex)
            {
                Logger.warning("Could not set load directory.");
                Debug.trace(ex);
            }
        }
        return mLoadFileChooser;
    }

    /**
     * Return a file chooser for writing ratings, templates, zipped ratings
     * and serialized models.
     */
    final JFileChooser getSaveFileChooser()
    {
        // Lazily built and reused like the load chooser. It also offers the serialized-model
        // filter, which getSaveAsAction handles as an export instead of a ratings save.
        if (mSaveFileChooser == null)
        {
            // Start in the user's home directory.
            mSaveFileChooser = new JFileChooser(new File(System.getProperty("user.home")));
            mSaveFileChooser.setMultiSelectionEnabled(false);
            setFilters(mSaveFileChooser,
                       new FileFilter[] {QuickFileFilter.REEL_TWO_RATINGS_FILTER,
                                                 QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER,
                                                 QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER,
                                                 QuickFileFilter.REEL_TWO_SERIALIZED_MODEL_FILTER});
            // Zipped ratings are the default, but getSaveAsAction resets the filter to match
            // mCurrentFileType whenever that is non-null.
            mSaveFileChooser.setFileFilter(QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER);
            mSaveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            mSaveFileChooser.setDialogTitle(RES.getString("RESSave_As"));
            try
            {
                String directory = mProperties.getProperty(PROP_LAST_SAVE_DIR);
                if (directory != null)
                {
                    mSaveFileChooser.setCurrentDirectory(new File(directory));
                }
            }
            catch (Exception ex)
            {
                Logger.warning("Could not set save directory.");
                Debug.trace(ex);
            }
        }
        return mSaveFileChooser;
    }

    /**
     * Passes the event straight to the superclass; dirty tracking lives only in the int overload
     * below.
     */
    public void stateChanged(StateEvent evt)
    {
        super.stateChanged(evt);
    }

    /**
     * The superclass handles the state first; ALTERING_RATING then marks the ratings dirty and
     * ALTERING_CATEGORY the categories dirty.
     */
    void stateChanged(int whichState)
    {
        // The superclass handles the state first. Both checks run on every state value, whether or
        // not that value was requested.
        super.stateChanged(whichState);
        // Take action on events here, even when specific event type was not
        // requested.
        if (whichState == State.ALTERING_RATING)
        {
            setRatingsDirty(true);
        }
        else if (whichState == State.ALTERING_CATEGORY)
        {
            setCategoriesDirty(true);
        }
    }

    /**
     * Reacts only to the two directory keys. It re-reads the value from mProperties instead of
     * using the value argument, and ignores every other key.
     */
    public void propertyChanged(String key, String value)
    {
        if (PROP_LAST_LOAD_DIR.equals(key))
        {
            try
            {
                String directory = mProperties.getProperty(PROP_LAST_LOAD_DIR);
                if (directory != null)
                {
                    // Calling getLoadFileChooser here builds the chooser if it does not exist yet,
                    // so the change is never lost.
                    getLoadFileChooser().setCurrentDirectory(new File(directory));
                }
            }
            catch (Exception ex)
            {
                Logger.warning("Could not set load directory.");
                Debug.trace(ex);
            }
        }
        else if (PROP_LAST_SAVE_DIR.equals(key))
        {
            try
            {
                String directory = mProperties.getProperty(PROP_LAST_SAVE_DIR);
                if (directory != null)
                {
                    // Like the load branch, this builds the save chooser on demand before moving
                    // it to the new directory.
                    getSaveFileChooser().setCurrentDirectory(new File(directory));
                }
            }
            catch (Exception ex)
            {
                Logger.warning("Could not set save directory.");
                Debug.trace(ex);
            }
        }
    }

    /**
     * This setter and the ratings one are the only writers of the flags. Both are called from
     * state events, loads and the post-save update.
     */
    private void setCategoriesDirty(boolean dirty)
    {
        mCategoriesDirty = dirty;
    }

    private void setRatingsDirty(boolean dirty)
    {
        mRatingsDirty = dirty;
    }

    /**
     * Return true if the category taxonomy (sample categories) has been changed
     * since creation or the last save operation.
     */
    public boolean isCategoriesDirty()
    {
        return mCategoriesDirty;
    }

    /**
     * Return true if the ratings (the model) have been changed
     * since creation or the last save operation.
     */
    public boolean isRatingsDirty()
    {
        return mRatingsDirty;
    }

    /**
     * Return true if data have been changed, but not saved.
     */
    public boolean isDirty()
    {
        // True when either flag is set, so a change to only the categories still triggers the save
        // prompt.
        return isRatingsDirty() || isCategoriesDirty();
    }

    /** 
     * Return the parent component.
     */
    public Component getParent()
    {
        return mParent;
    }

    /**
     * Query user to see if modifications should be saved. Return false if
     * the action that encountered modifications is to be cancelled. Return
     * true if the action should proceed.
     */
    boolean checkModified()
    {
        // Loops because a save may fail or be cancelled and leave the data dirty; the question is
        // then asked again. After a successful save on the event thread, saveRatings clears the
        // flags at once, the loop ends and true is returned.
        while (isDirty())
        {
            // Stays empty when there is no current file or decoding fails, and the message then
            // leaves out the " to ..." part.
            String urlString = "";
            if (mCurrentRatingsURL != null)
            {
                try
                {
                    // Decoded so escapes read naturally. For example, file:/data/my%20set.rats is
                    // shown as file:/data/my set.rats.
                    urlString = URLDecoder.decode(mCurrentRatingsURL.toString(), "UTF-8");
                }
                catch (UnsupportedEncodingException ex)
                {
                    Debug.trace(ex);
                }
            }
            int result = JOptionPane.showConfirmDialog(mParent,
                                                       "Do you want to save the changes you have made"
                                                               + ("".equals(urlString) ? "" : (" to " + urlString))
                                                               + "?", "Modifications", JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel aborts the caller's action, such as an open or import, and leaves all data
            // and flags as they were.
            if (result == JOptionPane.CANCEL_OPTION)
            {
                return false;
            }
            else if (result == JOptionPane.YES_OPTION)
            {
                // A template save leaves the ratings flag set, so saving to the current template
                // would never end this loop. Instead, Save As runs with the type switched to
                // RATINGS, which preselects the plain-ratings filter. If the ratings are still
                // dirty afterwards, because the user cancelled or saved another template, the
                // template type is restored.
                if (isRatingsDirty() && MimeType.RATINGS_TEMPLATE.equals(mCurrentFileType))
                {
                    // @todo reorganize method so that we can just break to
                    // the chunk of code that knows what MimeType.RATINGS
                    // means.
                    mCurrentFileType = MimeType.RATINGS;
                    // The null event makes the Save As thread run on this thread, so the dirty
                    // check that follows sees the finished save.
                    getSaveAsAction().actionPerformed(null);
                    if (isRatingsDirty())
                    {
                        mCurrentFileType = MimeType.RATINGS_TEMPLATE;
                    }
                }
                else
                {
                    // Saves to the current URL, or goes through Save As when there is none. The
                    // null event again keeps the save on this thread.
                    getSaveAction().actionPerformed(null);
                }
            }
            else if (result == JOptionPane.NO_OPTION)
            { // No, user doesn't want to save.
                // The caller goes ahead without saving, and the dirty flags stay set until the
                // next load clears them.
                return true;
            }
            // Any other answer (dialog closed) asks again.
        }
        // Reached when nothing is dirty, either from the start or after a save cleared both flags.
        return true;
    }

    /**
     * Create an action that loads ratings of the given type from the given source.
     */
    public AbstractAction createLoadRatingsAction(String actionName, URL source, MimeType type)
    {
        // The returned action runs checkModified and loads only when it returns true.
        return new LoadRatingsAction(this, actionName, source, type);
    }

    /**
     * Create an action that loads ratings.
     */
    public AbstractAction createLoadRatingsAction(URL source, MimeType type)
    {
        // Same as the named overload, but the action has a null name.
        return new LoadRatingsAction(this, null, source, type);
    }

    /**
     * Cached after the first successful build. It stays null if the URL cannot be built, and the
     * next call tries again.
     */
    private Action mNewMultilabelAction = null;

    /**
     * Return an action that creates a new ratings matrix for multi-label.
     */
    public Action getNewMultilabelAction()
    {
        if (mNewMultilabelAction == null)
        {
            try
            {
                // The java protocol marks a built-in resource. setCurrentRatingsFile therefore
                // records no current file or recent entry for it, and Save falls back to Save As.
                // Without a registered handler for that protocol, the URL constructor throws and
                // the action stays null.
                mNewMultilabelAction = new LoadRatingsAction(this, RES.getString("RESNew_Multi_label"),
                                                             new URL("java:/com/alnora/config/multilabel.rats"), MimeType.RATINGS);
            }
            catch (MalformedURLException ex)
            {
                Debug.trace(ex);
            }
        }
        return mNewMultilabelAction;
    }

    /** 
     * Return an action to open a ratings file. Supports ratings, ratings templates,
     * zip files and zipped ratings.
     */
    public Action getOpenAction()
    {
        // A new action object is built on each call; only the chooser behind it is shared.
        return new AbstractAction(RES.getString("RESOpen") + DOTS)
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Nothing happens when the user cancels the save prompt.
                if (checkModified())
                {
                    JFileChooser loadFileChooser = getLoadFileChooser();
                    int retValue = loadFileChooser.showOpenDialog(mParent);
                    if (retValue == JFileChooser.APPROVE_OPTION)
                    {
                        // The filter is read first because it takes priority over the file name
                        // when the type is chosen.
                        FileFilter filter = loadFileChooser.getFileFilter();
                        try
                        {
                            File file = loadFileChooser.getSelectedFile();
                            // Missing files, directories and unreadable files are logged as errors
                            // instead of being loaded.
                            if (file.exists() && file.isFile() && file.canRead())
                            {
                                // Detect type.
                                String filename = file.getName().toLowerCase();
                                URL url = file.toURI().toURL();
                                // The type comes from the selected filter when it matches, and
                                // otherwise from the lowercased name ending. Each filter
                                // contributes only its first ending, and the zipped-ratings ending
                                // is checked before the plain zip ending. For example, with the
                                // all-files filter, a name ending in the zip filter's first ending
                                // loads as RATINGS_ZIPPED.
                                if (filter == QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER
                                        || filename.endsWith(QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER
                                                .getEndings()[0]))
                                {
                                    loadRatings(url, MimeType.RATINGS_ZIPPED);
                                }
                                else if (filter == QuickFileFilter.ZIP_FILE_FILTER
                                        || filename.endsWith(QuickFileFilter.ZIP_FILE_FILTER.getEndings()[0]))
                                {// Treat as zipped.
                                    loadRatings(url, MimeType.RATINGS_ZIPPED);
                                }
                                else if (filter == QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER
                                        || filename.endsWith(QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER
                                                .getEndings()[0]))
                                {
                                    loadRatings(url, MimeType.RATINGS_TEMPLATE);
                                }
                                else
                                { // Treat as uncompressed ratings file.
                                    // Any other filter or ending, including the all-files filter
                                    // with an unknown extension, loads as plain ratings.
                                    loadRatings(url, MimeType.RATINGS);
                                }
                                // Stored only after a load of a valid file was attempted, so a
                                // rejected selection does not move the next dialog.
                                PropertyFactory.getPersistent().setProperty(PROP_LAST_LOAD_DIR, file.getParent());
                            }
                            else
                            {
                                Logger.error("KGPM1", file.getCanonicalPath() + " is not a valid file.");
                            }
                        }
                        catch (IOException ex)
                        {
                            Logger.error("KGPM2", "Failed to open ratings file: " + ex.getMessage());
                        }
                        catch (OutOfMemoryError ex)
                        {
                            // Running out of heap on a large file is caught here and reported,
                            // instead of escaping the action.
                            Logger.error("KGPM3", "Failed to open ratings file: Out of memory.\nWe recommend "
                                    + "that you restart with more memory allocated to Java.");
                        }
                    }
                }
            }
        };
    }

    /**
     * Records the given source as the current file unless it is built in or a sample. Either way,
     * it then updates the frame title and the recent list from the adjusted values.
     */
    final void setCurrentRatingsFile(URL source, MimeType type)
    {
        if (source != null)
        {
            String protocol = source.getProtocol();
            // Built-in sources clear the URL, the type and the model name, so the title shows the
            // bare frame name and nothing is added to the recent list.
            if ("java".equals(protocol)) // Built in.
            {
                source = null;
                type = null;
                mModelName = null;
            }
            else
            {
                // Model name example: file:/home/u/My%20Data.rats gives the path
                // /home/u/My%20Data.rats, then the segment My%20Data.rats, then My%20Data without
                // the extension, and finally My Data after decoding.
                String path = source.getFile();
                String modelString = path.substring(path.lastIndexOf('/') + 1);
                int dotIndex = modelString.lastIndexOf('.');
                if (dotIndex != -1)
                {
                    modelString = modelString.substring(0, dotIndex);
                }
                try
                {
                    // A malformed escape such as %zz throws IllegalArgumentException, and the raw
                    // segment is then kept.
                    mModelName = URLDecoder.decode(modelString, "UTF-8");
                }
                catch (UnsupportedEncodingException | IllegalArgumentException e)
                {
                    mModelName = modelString;
                }

                // Only local files are compared with the samples directory; other protocols are
                // always registered.
                if ("file".equals(protocol))
                { // Check if samples directory, etc.
                    String samplesDir = PropertyFactory.getPublic().getProperty(SamplesPlugin.PROP_SAMPLE_DIR);
                    if (samplesDir != null && samplesDir.length() != 0)
                    {
                        File samples = new File(samplesDir);
                        try
                        {
                            // The path is decoded so it can be compared with the plain directory
                            // name from the property. File.equals compares path names, so the two
                            // must be spelled the same way.
                            File file = new File(URLDecoder.decode(source.getPath(), "UTF-8"));
                            File parent = file.getParentFile();
                            // If loading a sample file, don't register
                            // this as the current ratings file.
                            if (parent.equals(samples))
                            {
                                // A sample keeps its model name but is not recorded as the current
                                // file. Save then asks for a location, and the sample stays off
                                // the recent list.
                                source = null;
                                type = null;
                            }
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            Debug.trace(e);
                        }
                    }
                }
            }
        }
        else
        {
            // A null source clears the model name, and the fields below are set to null.
            mModelName = null;
        }
        // Update component state.
        mCurrentRatingsURL = source;
        mCurrentFileType = type;
        setFrameTitle(source);
        addToRecentList(source, type);
    }

    public String getModelName()
    {
        return mModelName;
    }

    /**
     * Load ratings from a ratings file, zip file or ratings template.
     */
    public void loadRatings(URL source, MimeType type)
    {
        // A null source does nothing. The current file is recorded before the load, and the flags
        // are cleared after it, so the freshly loaded data counts as unmodified.
        if (source != null)
        {
            setCurrentRatingsFile(source, type);
            super.loadRatings(source, type);
            setRatingsDirty(false);
            setCategoriesDirty(false);
        }
    }

    /**
     * Attempt to save ratings to a url using the specified type of file. 
     */
    public boolean saveRatings(URL source, MimeType type)
    {
        // Return true if ratings were saved.
        boolean saved = false;

        // A null target returns false without trying to save.
        if (source != null)
        {
            saved = super.saveRatings(source, type);
            if (saved)
            {
                final URL savedURL = source;
                final MimeType savedType = type;
                // The follow-up changes GUI state, so it runs on the event thread. It runs at once
                // when already on that thread, which lets checkModified's loop see cleared flags
                // right after its save.
                Runnable update = new Runnable()
                {
                    public void run()
                    {
                        setCurrentRatingsFile(savedURL, savedType);
                        // A template save leaves the ratings flag set, so checkModified's template
                        // branch still sees unsaved ratings.
                        if (!MimeType.RATINGS_TEMPLATE.equals(savedType))
                        {
                            setRatingsDirty(false);
                        }
                        setCategoriesDirty(false);
                        // Listeners are told about the taxonomy only after the flags and the
                        // current file are updated.
                        notifyTaxonomyChangedListeners();
                    }
                };
                if (SwingUtilities.isEventDispatchThread())
                {
                    update.run();
                }
                else
                {
                    SwingUtilities.invokeLater(update);
                }
            }
        }
        return saved;
    }

    private void setFrameTitle(URL ratingsURL)
    {
        // Only a JFrame parent gets a title; any other parent type is left alone.
        if (mParent != null && (mParent instanceof JFrame))
        {
            if (ratingsURL == null)
            {
                ((JFrame) mParent).setTitle(ApplicationFrame.FRAME_TITLE);
            }
            else
            {
                ((JFrame) mParent).setTitle(FileMenuPlugin.getReducedURLName(ratingsURL, 50) + " - " +
                        ApplicationFrame.FRAME_TITLE);
            }
        }
    }

    /**
     * Number of recent-file slots. Their keys are PROP_RECENT_FILES followed by 1 through 4.
     */
    static final int NUM_RECENT_FILES = 4;

    /**
     * Moves the entry to slot 1 and shifts the others down until the old copy is overwritten.
     * Example: with slots A,B,C,D and a new X, the result is X,A,B,C and D drops off. With A,X,C,D
     * and X again, slot 1 gets X, slot 2 gets A and the loop stops, giving X,A,C,D.
     */
    private void addToRecentList(URL url, MimeType type)
    {
        if (url != null)
        {
            // Put file on list, but only if it is not already there.
            // Set lower level item to value of the next higher item.
            // Set highest level item to value of current file.
            String lastURL = url.toString() + (type == null ? "" : ("," + type.getMimeType()));
            String nextLastURL = lastURL;
            for (int level = 1; level <= NUM_RECENT_FILES; level++)
            {
                String currentURL = mProperties.getProperty(PROP_RECENT_FILES + level);
                // Each slot is written before the comparison, so a duplicate is overwritten by the
                // entry shifting down onto it.
                PropertyFactory.getPersistent().setProperty(PROP_RECENT_FILES + level, nextLastURL);
                if (lastURL.equals(currentURL))
                {
                    // Already in list, no more updating needed (except
                    // for
                    // storage).
                    return;
                }
                else
                {
                    // Empty slots shift down as empty strings rather than nulls.
                    nextLastURL = currentURL;
                    if (nextLastURL == null)
                        nextLastURL = "";
                }
            }
        }
    }

    // Save ratings to previous file or query for file to save.
    public Action getSaveAction()
    {
        // A new action object is built on each call. It saves to the current URL and type, or asks
        // for a file when there is none.
        return new AbstractAction(RES.getString("RESSave"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if (mCurrentRatingsURL == null)
                {
                    // The event is passed on, so a null event from checkModified also keeps the
                    // Save As work on the calling thread.
                    getSaveAsAction().actionPerformed(e);
                }
                else
                {
                    // Decoded only for the message text; the save itself uses the undecoded URL.
                    String urlString = mCurrentRatingsURL.toString();
                    try
                    {
                        urlString = URLDecoder.decode(urlString, "UTF-8");
                    }
                    catch (UnsupportedEncodingException ex)
                    {
                        Debug.trace(ex);
                    }
                    final JOptionPane optionPane = new JOptionPane("Saving to " + urlString, JOptionPane.INFORMATION_MESSAGE);
                    final JDialog dialog = optionPane.createDialog(getParent(), "Saving");
                    // From a menu the save runs off the event thread; showing and disposing the
                    // dialog are queued on the event thread, and the modal dialog keeps
                    // dispatching events, so the dispose still runs.
                    Thread t = new Thread()
                    {
                        public synchronized void run()
                        {
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public synchronized void run()
                                {
                                    dialog.setVisible(true);
                                }
                            });
                            // Reads the current URL and type when the thread runs, not when the
                            // action was triggered.
                            saveRatings(mCurrentRatingsURL, mCurrentFileType);
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public synchronized void run()
                                {
                                    dialog.dispose();
                                }
                            });
                        }
                    };
                    // checkModified passes no event and goes on only once the save is done, so
                    // the save then runs on the calling thread.
                    if (e == null)
                    {
                        t.run();
                    }
                    else
                    {
                        t.start();
                    }
                }
            }
        };
    }

    // Query for a file and save ratings to it.
    public Action getSaveAsAction()
    {
        // Asks for a target and saves ratings, a template, zipped ratings or a serialized model,
        // depending on the filter chosen.
        return new AbstractAction(RES.getString("RESSave_As") + DOTS)
        {
            public void actionPerformed(ActionEvent arg0)
            {
                boolean selectedFile = false;
                JFileChooser saveFileChooser = getSaveFileChooser();
                // Repeats the dialog while the user refuses to overwrite or the file cannot be
                // created. Cancelling the chooser leaves selectedFile true and ends the loop.
                while (!selectedFile)
                {
                    selectedFile = true;
                    // Preselects the filter matching the current type. A null type keeps whatever
                    // filter was last used.
                    if (mCurrentFileType != null)
                    {
                        if (mCurrentFileType.equals(MimeType.RATINGS_TEMPLATE))
                        {
                            saveFileChooser.setFileFilter(QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER);
                        }
                        else if (mCurrentFileType.equals(MimeType.RATINGS_ZIPPED))
                        {
                            saveFileChooser.setFileFilter(QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER);
                        }
                        else
                        {
                            saveFileChooser.setFileFilter(QuickFileFilter.REEL_TWO_RATINGS_FILTER);
                        }
                    }
                    int retValue = saveFileChooser.showSaveDialog(mParent);
                    if (retValue == JFileChooser.APPROVE_OPTION)
                    {
                        File file = saveFileChooser.getSelectedFile();
                        FileFilter fileFilter = saveFileChooser.getFileFilter();
                        // Only these four filters enforce an ending. With any other filter, such
                        // as the chooser's accept-all filter, the name is kept as typed and the
                        // file is saved as plain ratings.
                        if (fileFilter == QuickFileFilter.REEL_TWO_RATINGS_FILTER
                                || fileFilter == QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER
                                || fileFilter == QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER
                                || fileFilter == QuickFileFilter.REEL_TWO_SERIALIZED_MODEL_FILTER)
                        {
                            // The check ignores case, and the ending appended when it is missing
                            // is the filter's first ending in lowercase.
                            String desiredEnding = ((QuickFileFilter) fileFilter).getEndings()[0].toLowerCase();
                            if (!file.getName().toLowerCase().endsWith(desiredEnding))
                            {
                                file = new File(file.getPath() + desiredEnding);
                            }
                        }
                        if (file.exists())
                        {
                            // Only an explicit No asks again. Closing this dialog counts as
                            // consent, and the file is overwritten.
                            int yesOrNo = new JOptionPane().showConfirmDialog(mParent,
                                                                              RES.getString("RESDo_you_want_to_overwrite")
                                                                                      + " " + file.getName() + "?",
                                                                              RES.getString("RESFile_Exists"), JOptionPane.YES_NO_OPTION);
                            if (yesOrNo == JOptionPane.NO_OPTION)
                            {
                                selectedFile = false;
                            }
                        }
                        else
                        {
                            try
                            {
                                // Checks that the name is usable by creating and deleting an empty
                                // file. A false return or an IOException sends the user back to
                                // the chooser.
                                if (file.createNewFile())
                                {
                                    file.delete();
                                }
                                else
                                {
                                    Logger.error("KGPM4", "Could not create a file called " + file.toString());
                                    selectedFile = false;
                                }
                            }
                            catch (IOException ex)
                            {
                                Logger.error("KGPM5", "Invalid file name " + file.toString() + ": " + ex.getMessage());
                                selectedFile = false;
                            }
                        }
                        if (selectedFile)
                        {
                            try
                            {
                                // Final copies, because the save thread below uses them.
                                final File myFile = file;
                                final URL myURL = file.toURI().toURL();
                                final String parentDirectory = file.getParent();
                                final JWindow window;
                                // The notice window is owned by the frame when the parent is one.
                                if (mParent instanceof JFrame)
                                {
                                    window = new JWindow((JFrame) mParent);
                                }
                                else
                                {
                                    window = new JWindow();
                                }
                                JLabel label = new JLabel("Saving to " + file.toURL());
                                label.setHorizontalAlignment(JLabel.CENTER);
                                JPanel panel = new JPanel(new BorderLayout());
                                panel.add(label);
                                Dimension size = label.getPreferredSize();
                                // The label's preferred size plus 40 pixels of width and 60 of
                                // height leaves a margin around the text.
                                window.setSize(new Dimension(size.width + 40, size.height + 60));
                                window.getContentPane().add(panel);
                                window.setLocationRelativeTo(mParent);
                                // Does the save and then restores the state that was current
                                // before it began.
                                Thread t = new Thread()
                                {
                                    public synchronized void run()
                                    {
                                        // Captured before SAVING_MODEL_STATE is sent, so the
                                        // finally-style update at the end can restore it.
                                        final int lastState = PersistenceModule.this.getState();
                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public synchronized void run()
                                            {
                                                notifyStateChangedListeners(SAVING_MODEL_STATE);
                                                window.setVisible(true);
                                            }
                                        });
                                        // The type follows the selected filter object, not the
                                        // file name's ending.
                                        if (fileFilter == QuickFileFilter.REEL_TWO_RATINGS_TEMPLATE_FILTER)
                                        {
                                            saveRatings(myURL, MimeType.RATINGS_TEMPLATE);
                                        }
                                        else if (fileFilter == QuickFileFilter.REEL_TWO_ZIPPED_RATINGS_FILTER)
                                        {
                                            boolean zipSaved = saveRatings(myURL, MimeType.RATINGS_ZIPPED);
                                            // Info docs go into the archive only when the zipped
                                            // save succeeded and a docs location is set. A failure
                                            // to include them is only a warning, and the saved
                                            // ratings remain.
                                            URL infoDocs = getInfoDocsLocation();
                                            if (zipSaved && infoDocs != null)
                                            {
                                                try
                                                {
                                                    ZippedInfo.include(myURL, infoDocs);
                                                }
                                                catch (Exception ex)
                                                {
                                                    Logger.warning("Failed to include info page in zipped file: "
                                                            + ex.getMessage());
                                                    Debug.trace(ex);
                                                }
                                            }
                                        }
                                        else if (fileFilter == QuickFileFilter.REEL_TWO_SERIALIZED_MODEL_FILTER)
                                        {
                                            // Exporting a model gets its own window and
                                            // EXPORTING_MODEL_STATE. Its own finally block
                                            // restores the earlier state, and the saving window is
                                            // dismissed at the end as usual.
                                            final JWindow exportWindow;
                                            if (mParent instanceof JFrame)
                                            {
                                                exportWindow = new JWindow((JFrame) mParent);
                                            }
                                            else
                                            {
                                                exportWindow = new JWindow();
                                            }
                                            JLabel label = new JLabel("Exporting to " + myFile);
                                            label.setHorizontalAlignment(JLabel.CENTER);
                                            JPanel panel = new JPanel(new BorderLayout());
                                            panel.add(label);
                                            Dimension size = label.getPreferredSize();
                                            exportWindow.setSize(new Dimension(size.width + 40, size.height + 60));
                                            exportWindow.getContentPane().add(panel);
                                            exportWindow.setLocationRelativeTo(mParent);
                                            SwingUtilities.invokeLater(new Runnable()
                                            {
                                                public synchronized void run()
                                                {
                                                    notifyStateChangedListeners(EXPORTING_MODEL_STATE);
                                                    exportWindow.setVisible(true);
                                                }
                                            });
                                            try
                                            {
                                                // The model is written as gzipped serialized data.
                                                // The stream is closed in the inner finally even
                                                // when serialization fails.
                                                PredictModel model = getModel().getPredictModel(false);
                                                FileOutputStream fos = new FileOutputStream(myFile);
                                                try
                                                {
                                                    Serialize.serializeGZipped(model, fos);
                                                }
                                                finally
                                                {
                                                    fos.close();
                                                }
                                            }
                                            catch (Exception ex)
                                            {
                                                // Export errors are only logged. The dirty flags and
                                                // the current file are left unchanged on this path,
                                                // because saveRatings is not called.
                                                Logger.error("KGPM8", "Failed to export model: " + ex.getMessage());
                                            }
                                            finally
                                            {
                                                // Before the export begins, a busy notification
                                                // is sent. When the export ends we must restore
                                                // the previous state.
                                                SwingUtilities.invokeLater(new Runnable()
                                                {
                                                    public synchronized void run()
                                                    {
                                                        notifyStateChangedListeners(lastState);
                                                        exportWindow.dispose();
                                                    }
                                                });
                                            }
                                        }
                                        else
                                        {
                                            // Even if file does not end with
                                            // appropriate ending, the user
                                            // explicitly chose
                                            // regular save, so we should
                                            // save as requested.
                                            saveRatings(myURL, MimeType.RATINGS);
                                        }
                                        // Stored whether or not the save succeeded, so the next
                                        // Save As opens in the same directory.
                                        PropertyFactory.getPersistent().setProperty(PROP_LAST_SAVE_DIR, parentDirectory);
                                        // We don't want to hold up the UI
                                        // thread for anymore than necessary.
                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public synchronized void run()
                                            {
                                                // Runs after any export restore has been queued, so
                                                // the listeners end on the state captured before the
                                                // save.
                                                notifyStateChangedListeners(lastState);
                                                window.dispose();
                                            }
                                        });
                                    }
                                };
                                // checkModified passes no event and goes on only once the save
                                // is done, so the save then runs on the calling thread.
                                if (arg0 == null)
                                {
                                    t.run();
                                }
                                else
                                {
                                    t.start();
                                }
                            }
                            catch (MalformedURLException e)
                            {
                                // Reached only if the file path cannot become a URL, in which case
                                // no save or thread is started.
                                Logger.warning("Failed to convert " + file + " into a valid URL.");
                            }
                        }
                    }
                }
            }
        };
    }

    // Loads the ratings.
    public void loadRatings(Ratings ratings)
    {
        // @todo need to disable user interaction, set state to IO_BUSY, then
        // re-enable user interaction.
        // Tell listening components to stop processing.
        boolean wasAutoUpdate = isAutoUpdateEnabled();
        // Stops processing first so listening components do not work on half-loaded data. A null
        // argument only stops processing and then restarts it.
        stopProcessing();
        if (ratings != null)
        {
            // A new model is created before the ratings are handed to the superclass.
            createNewModel();
            super.loadRatings(ratings);
        }
        if (wasAutoUpdate)
        {
            // Restores the auto-update setting read before stopProcessing, then restarts
            // processing, but only if auto-update was on at the start.
            setAutoUpdateEnabled(true);
            startProcessing();
        }
    }

    // Import a ratings directory.
    public Action getImportRatingsDirectoryAction()
    {
        return new AbstractAction(RES.getString("RESImport_Directory") + DOTS)
        {
            public void actionPerformed(ActionEvent arg0)
            {
                if (checkModified())
                {
                    DirectoryImportWizard rimw = new DirectoryImportWizard((JFrame) getParent());
                    if (rimw != null)
                    {
                        // The info-docs location and the current file are cleared first. Save then
                        // asks for a target, and the title shows the bare frame name.
                        setInfoDocsLocation(null);
                        setCurrentRatingsFile(null, null);
                        // Unlike the URL loader, this path does not clear the dirty flags.
                        loadRatings(rimw.getTaxonomy());
                    }
                }
            }
        };
    }
}
