/*
 * A read-only text pane that shows a selected document and drives paging through the pages of that
 * document's index. setDocument(Document) records the current document, shows its decoded source
 * URL and enables the View action when the viewer engine handles the guessed MIME type. It then
 * calls updatePageLinks, which works out the neighbouring pages and the "n of m" location text.
 * The page actions and the location field do not change the display themselves: they call
 * jumpToPage or pass a page Document to the GUI model's setSelectedDocuments. The public property
 * PROP_MAX_LENGTH is tracked through propertyChanged.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.viewer.ViewerEngine;
import com.alnora.textcore.viewer.ViewerFactory;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

abstract class DocumentBrowser extends JTextPane implements CategoryListener, DocumentListener, ThresholdListener, PropertyListener {

    /**
     * Model that receives page selections from the paging actions; the constructor rejects null.
     */
    GUIModel mGUIModel;

    /**
     * Maximum text length, configurable through PROP_MAX_LENGTH.
     */
    int mMaxLength = 100000;

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    /**
     * The document currently shown; null means none, and jumpToPage(String) then returns without
     * doing anything.
     */
    Document mDocument = null;
    /**
     * Source URL extracted from the current document and handed to the viewer engine by
     * viewDocument.
     */
    URL mSourceURL = null;
    JTextField mDocSourceField;
    /**
     * Extractor looked up by the key "SourceURL"; setDocument casts its result to URL.
     */
    static final Extractor SOURCE_EXTRACTOR = DocumentFactory.getExtractor("SourceURL");
    /**
     * Shared by all instances and reassigned by every constructor call, so the most recently built
     * browser's engine is the one used.
     */
    private static ViewerEngine VIEWER_ENGINE;
    static final String PROP_MAX_LENGTH = "com.alnora.cs.gui.colorization.maxLength";
    public static final String PROP_FONT_FAMILY = "com.alnora.cs.gui.colorization.fontFamily";
    public static final String PROP_FONT_SIZE = "com.alnora.cs.gui.colorization.fontSize";

    static final PropertiesPlus PUBLIC_PROPERTIES = PropertyFactory.getPublic();
    private static final ResourceBundle RES = GUIResources.getBundle();
    /**
     * Neighbours of the current page, set by updatePageLinks; each is null at its end of the
     * index, which also disables the matching first or last action.
     */
    Document mPreviousPage = null;
    Document mNextPage = null;

    /**
     * Backing model for the location field built in getPageControls, so rewriting it through
     * setPageLocationText updates that field.
     */
    PlainDocument mPageLocationDoc;
    JPopupMenu mPopup;
    Action mNextPageAction;
    Action mPreviousPageAction;
    Action mNextAction;
    Action mPreviousAction;
    Action mFirstPageAction;
    Action mLastPageAction;
    Action mViewDocumentAction;

    Action getNextPageAction() {
        return mNextPageAction;
    }

    Action getPreviousPageAction() {
        return mPreviousPageAction;
    }

    Action getNextAction() {
        return mNextAction;
    }

    Action getPreviousAction() {
        return mPreviousAction;
    }

    Action getFirstPageAction() {
        return mFirstPageAction;
    }

    Action getLastPageAction() {
        return mLastPageAction;
    }

    Action getViewDocumentAction() {
        return mViewDocumentAction;
    }

    /**
     * Builds the pane and its actions in a fixed order: the max-length property is loaded first
     * and the actions are created last, so they are null until this constructor finishes.
     */
    DocumentBrowser(GUIModel model) {
        if (model == null)  {
            throw new NullPointerException("Was passed null GUIModel");
        }
        mGUIModel = model;
        VIEWER_ENGINE = ViewerFactory.getViewerEngine(RES.getString("RESReel_Two_Inc_Cs_GUI"), Toolkit.getDefaultToolkit().getImage(getClass().getClassLoader().getResource(RES.getString("REScsicon_png"))));
        LoaderFactory.enableURLHandlers();
        setEditable(false);
        javax.swing.text.Document doc = getEditorKit().createDefaultDocument();
        // This calls the text-document overload, which resets the caret and scrolls to the top; it
        // does not touch the actions that are still null here.
        setDocument(doc);
        mPageLocationDoc = new PlainDocument();

        mPopup = new JPopupMenu();

        mDocSourceField = new JTextField(20);
        mDocSourceField.setEditable(false);

        PUBLIC_PROPERTIES.addPropertyListener(this);
        // Calling the listener directly loads any configured maximum now; the empty value is
        // ignored because propertyChanged reads the property itself.
        propertyChanged(PROP_MAX_LENGTH, "");
        
        constHelper_setupActions();
    }

    /**
     * Creates the four paging actions and the View action, all disabled until setDocument or
     * updatePageLinks enables them. The popup gets the pane's own copy and select-all actions,
     * looked up by name.
     */
    private void constHelper_setupActions() {

        ImageIcon prevIcon = new ImageIcon(getClass().getClassLoader().getResource("toolbarButtonGraphics/media/PlayBack16.gif"));
        ImageIcon nextIcon = new ImageIcon(getClass().getClassLoader().getResource("toolbarButtonGraphics/media/Play16.gif"));
        ImageIcon firstIcon = new ImageIcon(getClass().getClassLoader().getResource("toolbarButtonGraphics/media/Rewind16.gif"));
        ImageIcon lastIcon = new ImageIcon(getClass().getClassLoader().getResource("toolbarButtonGraphics/media/FastForward16.gif"));
        mPreviousPageAction =
                new AbstractAction("Previous Page", prevIcon) {

                    public void actionPerformed(ActionEvent event) {
                        previousPage();
                    }
                };

        mNextPageAction = new AbstractAction("Next Page", nextIcon) {

            public void actionPerformed(ActionEvent event) {
                nextPage();
            }
        };
        mFirstPageAction =
                new AbstractAction("First Page", firstIcon) {

                    public void actionPerformed(ActionEvent event) {
                        firstPage();
                    }
                };

        mLastPageAction = new AbstractAction("Last Page", lastIcon) {

            public void actionPerformed(ActionEvent event) {
                lastPage();
            }
        };
        
        mPreviousPageAction.setEnabled(false);
        mNextPageAction.setEnabled(false);
        mFirstPageAction.setEnabled(false);
        mLastPageAction.setEnabled(false);
        
        mViewDocumentAction = new AbstractAction("View") {
            public void actionPerformed(ActionEvent event) {
                viewDocument();
            }
        };
        mViewDocumentAction.setEnabled(false);
        
        HashMap actionMap = createActionTable(this);
        mPopup.add((Action) actionMap.get("copy-to-clipboard"));
        mPopup.add((Action) actionMap.get("select-all"));
        
    }

    /**
     * Builds a new panel on each call, with first, previous, location field, next and last laid
     * out in one row. The buttons share this browser's actions, so their enabled state follows
     * updatePageLinks.
     */
    public JPanel getPageControls() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;

        //first page button
        JButton firstButton =
                new JButton(getFirstPageAction());
        firstButton.setMargin(new Insets(0, 0, 0, 0));
        // Clearing the text leaves only the action's icon on the button.
        firstButton.setText(null);
        firstButton.setToolTipText("First page");
        gbl.setConstraints(firstButton, gbc);
        panel.add(firstButton);

        //previous page button
        JButton previousButton =
                new JButton(getPreviousPageAction());
        previousButton.setMargin(new Insets(0, 0, 0, 0));
        previousButton.setText(null);
        previousButton.setToolTipText("Previous page");
        gbc.gridx++;
        gbl.setConstraints(previousButton, gbc);
        panel.add(previousButton);

        //page location
        final JTextField field = new JTextField(mPageLocationDoc, null, 8);
        // Pressing Enter jumps to the typed page; selecting all afterwards lets the next entry
        // replace the text. Text such as "3 of 10" is read as page 3.
        field.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                String text = field.getText();
                jumpToPage(text);
                field.selectAll();
            }
        });
        gbc.gridx++;
        gbl.setConstraints(field, gbc);
        panel.add(field);

        //next page icon
        JButton nextButton =
                new JButton(getNextPageAction());
        nextButton.setMargin(new Insets(0, 0, 0, 0));
        nextButton.setText(null);
        nextButton.setToolTipText("Next page");
        gbc.gridx++;
        gbl.setConstraints(nextButton, gbc);
        panel.add(nextButton);

        //last page icon
        JButton lastButton =
                new JButton(getLastPageAction());
        lastButton.setMargin(new Insets(0, 0, 0, 0));
        lastButton.setText(null);
        lastButton.setToolTipText("Last page");
        gbc.gridx++;
        gbl.setConstraints(lastButton, gbc);
        panel.add(lastButton);
        return panel;
    }

    /**
     * Builds a row with a label, the source field (the only part that stretches, weightx 1.0) and
     * the View button.
     */
    public JPanel getViewControls() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.HORIZONTAL;

        //document label
        JLabel label = new JLabel("Document:");
        gbl.setConstraints(label, gbc);
        panel.add(label);

        //document location field
        gbc.gridx++;
        gbc.weightx = 1.0;
        gbl.setConstraints(mDocSourceField, gbc);
        panel.add(mDocSourceField);

        //view document button
        JButton viewButton =
                new JButton(getViewDocumentAction());
        viewButton.setMargin(new Insets(3, 3, 3, 3));
        viewButton.setToolTipText("View this document in native format");
        gbc.gridx++;
        gbc.weightx = 0.0;
        gbl.setConstraints(viewButton, gbc);
        panel.add(viewButton);

        return panel;
    }

    /**
     * Keys each of the component's actions by its NAME value; a later action with the same name
     * replaces an earlier one.
     */
    HashMap createActionTable(JTextComponent c) {
        HashMap actions = new HashMap();
        Action[] actionsArray = c.getActions();
        for (int i = 0; i < actionsArray.length; i++) {
            Action a = actionsArray[i];
            actions.put(a.getValue(Action.NAME), a);
        }
        return actions;
    }

    /**
     * Only the max-length key is handled; the new integer is read from the public properties, with
     * the current value as the fallback.
     */
    public void propertyChanged(String key, String newValue) {
        if (PROP_MAX_LENGTH.equals(key)) {
            setMaxLength(PUBLIC_PROPERTIES.getInteger(PROP_MAX_LENGTH, mMaxLength));
        }
    }

    void nextPage() {
        mGUIModel.setSelectedDocuments(mNextPage);
    }

    void previousPage() {
        mGUIModel.setSelectedDocuments(mPreviousPage);
    }

    /**
     * Both go through jumpToPage(int), so its 1-based bounds check applies; lastPage uses the
     * index size as the page number.
     */
    void firstPage() {
        jumpToPage(1);
    }

    void lastPage() {
        jumpToPage(mDocument.getIndex().size());
    }

    /**
     * Any Throwable from the viewer engine is only traced, so a click on View never throws out of
     * the action.
     */
    void viewDocument() {
        try {
            VIEWER_ENGINE.view(mSourceURL);
        } catch (Throwable e) {
            Debug.trace(e);
        }
    }

    /**
     * Parses the text up to the first space, so "7 of 12" becomes "7". Text that does not parse,
     * including an empty string, makes updatePageLinks restore the location text for the current
     * document.
     */
    void jumpToPage(String location) {
        if (mDocument == null) {
            return;
        }
        int space = location.indexOf(' ');
        if (space != -1) {
            //chop off stuff after any spaces
            location = location.substring(0, space);
        }
        try {
            int page = Integer.parseInt(location);
            jumpToPage(page);
        } catch (NumberFormatException e2) {
            updatePageLinks(mDocument);
        }
    }

    /**
     * Page numbers are 1-based: page 4 selects index entry 3. With 10 pages, 0 or 11 only rewrites
     * the location text and leaves the selection alone; a null index does nothing.
     */
    void jumpToPage(int page) {
        List index = mDocument.getIndex();
        if (index != null) {
            if ((page <= 0) || (page > index.size())) {
                updatePageLinks(mDocument);
            } else {
                Document d = (Document) index.get(page - 1);
                mGUIModel.setSelectedDocuments(d);
            }
        }
    }

    /**
     * Updates the toolbar links state based on the specified document
     */
    void updatePageLinks(Document d) {
        // Finds d's position by looking it up in its own index. For an index of 5 with d at
        // position 2, the text is "3 of 5", next is entry 3 and previous is entry 1. If d is
        // absent or the index is null, the text is empty and all four actions are disabled.
        List index = d.getIndex();
        int currentPageNumber;
        String pageLocation = "";
        mNextPage = null;
        mPreviousPage = null;
        if (index != null) {
            currentPageNumber = index.indexOf(d);
            if (currentPageNumber != -1) {
                pageLocation = "" + (currentPageNumber + 1) + " of " + index.size();
                if (currentPageNumber + 1 < index.size()) {
                    mNextPage = (Document) index.get(currentPageNumber + 1);
                }
                if (currentPageNumber - 1 >= 0) {
                    mPreviousPage = (Document) index.get(currentPageNumber - 1);
                }

            }
        }
        setPageLocationText(pageLocation);
        mNextPageAction.setEnabled(mNextPage != null);
        mPreviousPageAction.setEnabled(mPreviousPage != null);
        // First is enabled exactly when a previous page exists, and last exactly when a next page
        // exists.
        mFirstPageAction.setEnabled(mPreviousPage != null);
        mLastPageAction.setEnabled(mNextPage != null);
    }

    void setPageLocationText(String text) {
        try {
            // Replaces the whole content, so the field holds only the new text; a
            // BadLocationException is only traced.
            mPageLocationDoc.remove(0, mPageLocationDoc.getLength());
            mPageLocationDoc.insertString(0, text, null);
        } catch (BadLocationException e) {
            Debug.trace(e);
        }
    }
    
    AttributeSet mDefaultTextAttributes = null;

    /**
     * Overrides the setDocument method to always scroll to the top of the
     * document after the document has been set.
     */
    public void setDocument(javax.swing.text.Document doc) {
        // Called from the constructor and from setDocument(Document) with a fresh default
        // document; errors while scrolling to the top are ignored, so setting a document never
        // fails because of scrolling.
        super.setDocument(doc);
        setCaretPosition(0);
        try {
            scrollRectToVisible(modelToView(0));
        } catch (BadLocationException e) {
            //ignore
        } catch (RuntimeException e2) {
            //ignore
        }
    }

    /**
     * Shows the source of the given document and updates the page and view
     * actions for it.
     * @param doc the <code>com.alnora.textcore.document.Document</code> to show, or null to clear
     */
    public void setDocument(Document doc) {
        // Running off the event thread is only reported (with a stack trace when debugging is on);
        // the update still goes ahead.
        if (!SwingUtilities.isEventDispatchThread()) {
            if (Debug.isOn()) {
                new Throwable().printStackTrace();
            }
            Debug.println("Someone's calling setDocument outside the UI thread.");
        }

        // Uses identity, so setting the same instance again keeps the current state and page text.
        if (doc == mDocument)  {
            return ;
        }
        mDocument = doc;
        // Everything is disabled and the location is cleared first, so if extraction below fails
        // the controls stay off while mDocument already holds the new document.
        mViewDocumentAction.setEnabled(false);
        mPreviousPageAction.setEnabled(false);
        mNextPageAction.setEnabled(false);
        mFirstPageAction.setEnabled(false);
        mLastPageAction.setEnabled(false);
        setPageLocationText("");
        
        if (doc == null) {
            // Clearing sets the source field to a single space and gives the pane a new empty
            // default document.
            mDocSourceField.setText(" ");
            javax.swing.text.Document textDoc = getEditorKit().createDefaultDocument();
            setDocument(textDoc);
        }
        else {
            try {
                // Any exception from here on, such as a non-URL extractor result or a null URL, is
                // traced and blanks the source field, with all actions left disabled.
                mSourceURL = (URL) SOURCE_EXTRACTOR.extract(doc);
                String str = mSourceURL.toString();
                try {
                    //this should always work, but we don't want to
                    //bomb just b/c for some unknown reason it doesn't
                    str = URLDecoder.decode(str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                } catch (IllegalArgumentException e) {
                }
                mDocSourceField.setText(str);
                MimeType type = MimeType.guessFromName(mSourceURL);
                // View is enabled only when the engine can handle the MIME type guessed from the
                // URL's name.
                mViewDocumentAction.setEnabled(VIEWER_ENGINE.canHandle(type));
                updatePageLinks(doc);
            } catch (Exception e) {
                Debug.trace(e);
                mDocSourceField.setText(" ");
                //don't do anything, but just log the error
            }
        }
    }
}
