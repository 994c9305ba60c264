package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * File menu plugin. This class handles the file menu.
 */
public class FileMenuPlugin implements Plugin, PropertyListener, StateListener {

    /**
     * Keys are this prefix plus 1 to NUM_RECENT_FILES, e.g. "com.alnora.cs.gui.recentFile1". A
     * value is a URL or path, optionally followed by "," and a mime type.
     */
    private static final String PROP_RECENT_FILES = "com.alnora.cs.gui.recentFile";
    private static final String PROP_LAST_LOAD_DIR = "com.alnora.cs.gui.lastLoadRatings";
    private static final String PROP_LAST_SAVE_DIR = "com.alnora.cs.gui.lastSaveRatings";

    private PropertiesPlus mProperties = PropertyFactory.getPublic();
    private static final ResourceBundle RES = GUIResources.getBundle();

    private GUIActions mGUIActions = null;

    /**
     * Shown only while at least one recent file item is visible; propertyChanged keeps it in step.
     */
    private JSeparator mRecentFilesSeparator = null;

    private Action[] mActions = null;

    /**
     * The report and process actions are kept out of mActions because they follow their own rule:
     * enabled only in EVALUATED.
     */
    private Action mReportAction = null;
    private Action mProcessAction = null;

    /**
     * {@inheritDoc}
     */
    public void register(final GUIActions guiActions) {
        mGUIActions = guiActions;

        // Actions we need to update as we change state
        ArrayList list = new ArrayList();

        // Created before the menu is built because it is added below and toggled by
        // propertyChanged.
        mRecentFilesSeparator = new JSeparator();

        // File menu
        JMenu menu = guiActions.getMenuBar().getMenu(MenuBar.FILE_MENU_NAME);

        Action newMenuItem = guiActions.getNewMultilabelAction();
        list.add(newMenuItem);
        JMenuItem newItem = new JMenuItem(newMenuItem);
        newItem.setText("New");
        newItem.setMnemonic(KeyEvent.VK_N);
        menu.add(newItem);
        Action openAct = guiActions.getOpenAction();
        list.add(openAct);
        JMenuItem openItem = new JMenuItem(openAct);
        openItem.setMnemonic(KeyEvent.VK_O);
        openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        menu.add(openItem);
        menu.addSeparator();
        Action saveAct = guiActions.getSaveAction();
        list.add(saveAct);
        JMenuItem saveItem = new JMenuItem(saveAct);
        saveItem.setMnemonic(KeyEvent.VK_S);
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        menu.add(saveItem);
        Action saveAsAct = guiActions.getSaveAsAction();
        list.add(saveAsAct);
        JMenuItem saveAsItem = new JMenuItem(saveAsAct);
        saveAsItem.setMnemonic(KeyEvent.VK_A);
        menu.add(saveAsItem);
        menu.addSeparator();
        Action importRatingsDirAct = guiActions.getImportRatingsDirectoryAction();
        list.add(importRatingsDirAct);
        JMenuItem importRatingsDirItem = new JMenuItem(importRatingsDirAct);
        importRatingsDirItem.setMnemonic(KeyEvent.VK_D);
        menu.add(importRatingsDirItem);
        menu.addSeparator();
        mReportAction = guiActions.createGenerateReportAction();
        menu.add(mReportAction);
        mProcessAction = guiActions.createProcessDocumentsAction();
        menu.add(mProcessAction);
        menu.add(mRecentFilesSeparator);
        // Placeholders start hidden and disabled; propertyChanged fills them from the stored
        // values.
        for (int i = 0; i < mRecentFileItems.length; i++) {
            JMenuItem menuItem = new JMenuItem();
            menuItem.setVisible(false);
            menuItem.setEnabled(false);
            mRecentFileItems[i] = menuItem;
            menu.add(menuItem);
        }
        // Keys run from 1, and item i-1 shows key i. The value argument is ignored because
        // propertyChanged rereads the property.
        for (int i = 1; i <= mRecentFileItems.length; i++) {
            propertyChanged(PROP_RECENT_FILES + i, "");
        }
        // Registered only after the items exist, since each change updates them.
        mProperties.addPropertyListener(this);
        mActions = (Action[])list.toArray(new Action[list.size()]);
        guiActions.addStateListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void deregister(GUIActions guiActions) {
    }

    public void stateChanged(StateEvent evt) {
        int state = evt.getState();
        // Unlike the edit menu, CALIBRATED also enables the file actions.
        boolean isDocumentOpen = (state == State.EVALUATED) ||
            (state == State.CALIBRATED) ||
            (state == State.TRAINED) ||
            (state == State.VALID_TAXONOMY) ||
            (state == State.INVALID);
        for (int i = 0; i < mActions.length; i++) {
            mActions[i].setEnabled(isDocumentOpen);
        }
        for (int i = 0; i < mRecentFileItems.length; i++) {
            JMenuItem menuItem = mRecentFileItems[i];
            // A recent item is enabled only if it is visible, i.e. it holds a file.
            menuItem.setEnabled(isDocumentOpen && menuItem.isVisible());
        }
        // Applied after the loops, so these two follow EVALUATED only, whatever the other actions
        // do.
        mReportAction.setEnabled(state == State.EVALUATED);
        mProcessAction.setEnabled(state == State.EVALUATED);
    }

    /**
     * The currently listed recent files.
     */
    JMenuItem mRecentFileItems[] = new JMenuItem[NUM_RECENT_FILES];

    /**
     * The maximum number of files stored in the published recent files.
     */
    private static final int NUM_RECENT_FILES = 4;

    /**
     * The maximum number of characters shown for a filename in the menu.
     */
    private static final int MAX_FILENAME_SIZE = 30;

    /**
     * The filler to show the reduced filename in the recent file name menu.
     */
    private static final String MISSING_CHARS = "...";

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return "File menu actions.";
    }

    /**
     * Given a location of a file try to construct a smaller file name
     * that still represents the file name.
     * @param root The file name to convert.
     * @param filenameTargetSize The target size to try to find.
     */
    static String getReducedFileName(String root, int filenameTargetSize) {
        // Targets below 10 are raised to 10. A null root gives "", and a root no longer than the
        // target comes back unchanged.
        if (filenameTargetSize < 10) {
            filenameTargetSize = 10;
        }
        String reducedFilename = "";
        if (root != null) {
            if (root.length() <= filenameTargetSize) {
                // no reduction possible
                reducedFilename += root;
            } else {
                // A longer name keeps any file system root it starts with, then "..." and the
                // tail. Example on a system whose root is "/": a 40-character path with target 30
                // gives 30 - 3 - 1 = 26 tail characters, so "/" + "..." + 26 = 30 in all.
                File[] fileRoots = File.listRoots();
                int remainingChars = filenameTargetSize - MISSING_CHARS.length();
                if (fileRoots != null) {
                    for (int q = 0; q < fileRoots.length; q++) {
                        File fileRoot = fileRoots[q];
                        if (fileRoot != null) {
                            if (root.indexOf(fileRoot.getPath()) == 0) {
                                remainingChars -= fileRoot.getPath().length();
                                reducedFilename += fileRoot.getPath();
                            }
                        }
                    }
                }
                // Clamped so substring gets a valid start. When a root prefix uses up the whole
                // budget, only the root and "..." remain.
                if (remainingChars < 0) {
                    remainingChars = 0;
                } else if (remainingChars > root.length()) {
                    remainingChars = root.length();
                }
                reducedFilename += MISSING_CHARS +
                    root.substring(root.length() - remainingChars);
            }
        }
        return reducedFilename;
    }

    /**
     * Given an URL try to construct a smaller name that can represet
     * the file referenced.
     * @param toReduce The URL to reduce.
     * @param filenameTargetSize The target size to try to find.
     */
    static String getReducedURLName(URL toReduce, int filenameTargetSize) {
        // toReduce must not be null. A decoding failure is traced and leaves "" as the result.
        String reducedUrlName = "";
        String protocol = toReduce.getProtocol();
        try {
            // Decoded so escapes such as %20 show as plain characters in the menu.
            String path = URLDecoder.decode(toReduce.getPath(), "UTF-8");
            if ("file".equals(protocol)) {
                reducedUrlName += getReducedFileName(path, filenameTargetSize);
            } else {
                // Non-file URLs are shown as "protocol:/" plus the shortened path. For "http" the
                // header is 6 characters, so a target of 30 leaves 30 - 3 - 6 = 21 for the path.
                String header = protocol + ":/";
                reducedUrlName += header;
                int remainingChars = filenameTargetSize
                    - MISSING_CHARS.length() - header.length();
                // The leading '/' of the path is dropped because the header already ends with one.
                reducedUrlName += getReducedFileName(path.substring(1), remainingChars);
            }
        } catch (UnsupportedEncodingException e) {
            Debug.trace(e);
        }
        return reducedUrlName;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChanged(String property, String value) {
        // Every key is checked, but only the one matching property acts. The value argument is
        // unused because the stored value is reread.
        for (int i = NUM_RECENT_FILES; i >= 1; i--) {
            String prop = PROP_RECENT_FILES + i;
            if (prop.equals(property)) {
                // Get the recentuser properties
                String propertyValue = mProperties.getProperty(property);
                String urlString = propertyValue;
                MimeType mimetype = null;
                int index;
                if (propertyValue != null &&
                    (index = propertyValue.lastIndexOf(',')) != -1) {
                    urlString = propertyValue.substring(0, index);
                    mimetype = new MimeType(propertyValue.substring(index + 1));
                }
                // Get the appropriate menu item
                JMenuItem recentItem = mRecentFileItems[i - 1];
                // A missing or empty entry hides and clears the item, including its action and
                // tooltip.
                if (urlString == null || urlString.length() == 0) {
                    // If none exists, hide this menu item
                    recentItem.setAction(null);
                    recentItem.setVisible(false);
                    recentItem.setEnabled(false);
                    recentItem.setText("");
                    recentItem.setToolTipText(null);
                } else {
                    try {
                        URL url;
                        try {
                            // Anything that does not parse as a URL is tried as a plain path by
                            // prefixing "file:".
                            url = new URL(urlString);
                        } catch (MalformedURLException e) {
                            url = new URL("file:"+urlString);
                        }
                        recentItem.setAction(mGUIActions.createLoadRatingsAction(url, mimetype));
                        String reducedName = getReducedURLName(url, MAX_FILENAME_SIZE);
                        String menuItemName = i + " " + reducedName;
                        // The full decoded location goes in the tooltip only when the shown name's
                        // length differs from the stored string's length.
                        if (reducedName.length() != urlString.length()) {
                            try {
                                recentItem.setToolTipText(URLDecoder.decode(urlString, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                Debug.trace(e);
                            }
                        } else {
                            recentItem.setToolTipText(null);
                        }
                        recentItem.setText(menuItemName);
                        recentItem.setVisible(true);
                        recentItem.setEnabled(true);
                        // The mnemonics are digits 1 to 4, matching the number at the start of the
                        // text.
                        recentItem.setMnemonic(KeyEvent.VK_0 + i);
                    } catch (MalformedURLException e) {
                        // On failure the item keeps whatever it showed before.
                        Logger.warning("Failed to add recent file "+ urlString + ": " + e.getMessage());
                    }
                }
                // Show separator 
                boolean show = false;
                // The separator stays visible if any item is visible, not just the one changed
                // here.
                for (int j = 0; j < mRecentFileItems.length; j++) {
                    if (mRecentFileItems[j].isVisible()) {
                        show = true;
                    }
                }
                mRecentFilesSeparator.setVisible(show);
            }
        }
    }
}
