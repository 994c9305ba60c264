/*
 * Displays one document as a run of sentences styled by a graded prediction strength, with actions
 * that move the caret to neighbouring sentences or to the nearest sentence in the selected
 * category. Loading a document splits its text with a sentence BreakIterator. It then queues a
 * task that scores every sentence against the whole document through the GUI model. It also queues
 * a two-part task that builds the styled document in the background and installs it afterwards.
 * The shared sentence list carries the strengths and text offsets that caret movement later reads
 * to choose the current sentence and enable the four navigation actions.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.DocumentUtils;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.TaskProcessor;
import com.alnora.util.gui.MouseAdapter;
import com.alnora.util.gui.TwoPartTask;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * Subclasses supply the grading attributes and the redisplay; this class owns the sentence list,
 * threshold model, task queue and navigation indexes.
 */
abstract class DocumentSentenceBrowser extends DocumentBrowser {

    // Sentence navigation.
    int mPreviousMatch = 0;
    /**
     * Indexes into mSentences, recomputed by updateSentenceActions from the caret; mCurrent can
     * equal the list size when the caret lies past every sentence end.
     */
    int mPrevious = 0;
    int mCurrent = 0;
    int mNext = 0;
    /**
     * Equals the list size when no later sentence is in the category, which is what disables the
     * next-match action.
     */
    int mNextMatch = 0;
    Action mPreviousMatchAction;
    Action mNextMatchAction;
    /**
     * Called for each sentence from the background part of the styling task, so implementations
     * run inside that task and see the sentence as it stands at that moment.
     */
    abstract AttributeSet getGradedSentenceAttributes(Sentence sentence);
    
    static final Extractor TEXT_EXTRACTOR =
        DocumentFactory.getExtractor("TextField");

    /**
     * Sentences of the current document in text order; null when no document is loaded, empty when
     * extraction failed.
     */
    ArrayList mSentences = null;
    
    /**
     * Resolution of the threshold model: a threshold in 0..1 is held as an integer in 0..2000, so
     * 0.37 is stored as 740.
     */
    static final int STEPS = 2000;
    static int COUNTER = 1;
    /**
     * Starts at STEPS/2, i.e. 1000, which getThreshold reads back as 0.5; DefaultBoundedRangeModel
     * clamps any value set outside 0..STEPS.
     */
    BoundedRangeModel mThreshold =
        new DefaultBoundedRangeModel(STEPS/2, 0, 0, STEPS);
    
    DocumentSentenceBrowser(GUIModel model) {
        super(model);

        // Any caret move, including the selection made by jumpToSentence, recomputes which
        // navigation actions are enabled.
        addCaretListener(new CaretListener() {
                public void caretUpdate(CaretEvent caretEvent) {
                    // Make the correct actions available based on
                    // where the cursor is in the document.
                    updateSentenceActions(mSentences);
                }
            });

        addMouseListener(new MouseAdapter() {
                public void doDefaultAction(MouseEvent event) {
                    // Disable the default action.
                }
                // Shows the popup only for the platform's popup trigger, taking keyboard focus
                // first.
                public void showPopup(MouseEvent event) {
                    if (event.isPopupTrigger()) {
                        requestFocus();
                        mPopup.show(event.getComponent(),
                                    event.getX(), event.getY());
                    }
                }
            });

        URL url;
        url = getClass().getClassLoader().
            getResource("toolbarButtonGraphics/media/StepBack16.gif");
        ImageIcon previous = new ImageIcon(url);
        url = getClass().getClassLoader().
            getResource("toolbarButtonGraphics/media/StepForward16.gif");
        ImageIcon next = new ImageIcon(url);
        
        // Previous and Next move one sentence from the current one; their target indexes are set
        // in updateSentenceActions.
        mPreviousAction = new AbstractAction("Previous", previous) {
                public void actionPerformed(ActionEvent event) {
                    jumpToSentence(mSentences, mPrevious);
                }};
        mNextAction = new AbstractAction("Next", next) {
                public void actionPerformed(ActionEvent event) {
                    jumpToSentence(mSentences, mNext);
                }};

        url = getClass().getClassLoader().
            getResource("toolbarButtonGraphics/media/StepBack16.gif");
        previous = new ImageIcon(url);
        url = getClass().getClassLoader().
            getResource("toolbarButtonGraphics/media/StepForward16.gif");
        next = new ImageIcon(url);
        
        // The match actions jump to the nearest sentence on either side that isInCategory accepts
        // at the current threshold.
        mPreviousMatchAction = new AbstractAction("Previous Match", previous) {
                public void actionPerformed(ActionEvent event) {
                    jumpToSentence(mSentences, mPreviousMatch);
                }};
        mNextMatchAction = new AbstractAction("Next Match", next) {
                public void actionPerformed(ActionEvent event) {
                    jumpToSentence(mSentences, mNextMatch);
                }};
    }

    /**
     * Builds one grid row of icon-only buttons for the two match actions; the text is cleared
     * after construction because a button takes its label from the action's name.
     */
    public JPanel getSentenceControls() {
        JPanel navigation = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        navigation.setLayout(layout);
        gc.anchor = gc.CENTER;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(3, 3, 3, 3);
        gc.fill = gc.NONE;
            
        JButton button;

        button = new JButton(getPreviousMatchAction());
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setText(null);
        button.setToolTipText("Previous sentence matching the category");
        layout.setConstraints(button, gc);
        navigation.add(button);
        
        button = new JButton(getNextMatchAction());
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setText(null);
        button.setToolTipText("Next sentence matching the category");
        ++gc.gridx;
        layout.setConstraints(button, gc);
        navigation.add(button);

        return navigation;
    }

    /**
     * Building the styled document and computing the sentence
     * predictions can take a long time, so they run in their own thread.
     */
    protected TaskProcessor mTaskProcessor =
        new TaskProcessor("Sentence Browser");

    /**
     * Rescoring is only queued on the task processor, while the threshold reload and the redisplay
     * run at once on this thread.
     */
    public void selectedCategoryChanged() {
        // A call off the event thread is traced and reported but still carried out.
        if (!SwingUtilities.isEventDispatchThread()) {
            Debug.trace(new Throwable());
            Debug.println("Someone's calling " +
                          "selectedCategoryChanged outside the UI thread.");
        }
        makePredictions(mDocument, mSentences);
        setNonUpdatingThreshold(mGUIModel.getThreshold());
        updateDocumentDisplay(mSentences);
    }

    public void taxonomyChanged() {
        setDocument((Document) null);
    }
    
    public void documentsChanged() {
        // Possibly invalidate the prediction scores but probably ignore
    }
    public void selectedDocumentChanged() {
        Document[] docs = mGUIModel.getSelectedDocuments();
        // Shows only the first selected document, or clears the view when there is no selection.
        setDocument((docs == null) ? null : docs[0]);
    }
    
    public void thresholdChanged(String category) {
        // Threshold changes for any other category are ignored.
        if (category != null && category.equals(mGUIModel.getCategory())) {
            setThreshold(mGUIModel.getThreshold());
        }
    }

    /**
     * Changes the model without calling updateDocumentDisplay. The cast truncates: 0.3337 times
     * 2000 is 667.4, stored as 667.
     */
    void setNonUpdatingThreshold(float threshold) {
        mThreshold.setValue((int) (threshold * STEPS));
    }

    public void setThreshold(float threshold) {
        if (!SwingUtilities.isEventDispatchThread()) {
            Debug.trace(new Throwable());
            Debug.println("Someone's calling " +
                          "setThreshold outside the UI thread.");
        }
        setNonUpdatingThreshold(threshold);
        updateDocumentDisplay(mSentences);
    }

    // Redisplay the sentences according to the current threshold.
    abstract void updateDocumentDisplay(ArrayList sentences);
    
    public float getThreshold() {
        // The cast to float comes before the division, so 667 reads back as 0.3335 instead of the
        // 0 an integer division would give.
        return (float) mThreshold.getValue() / STEPS;
    }

    void insertText(StyledDocument doc,
                            String text, AttributeSet attrs)
        throws BadLocationException {
        // Always appends at the current end, so each insert's offsets follow the text before it.
        doc.insertString(doc.getLength(), text, attrs);
    }

    public void setDocument(javax.swing.text.Document doc) {
        // The Swing part of createStyledDocument passes a StyledDocument, which resolves to this
        // overload rather than the textcore one, so installing the built text does not start
        // extraction again.
        super.setDocument(doc);
    }

    public void setDocument(Document doc) {
        super.setDocument(doc);
        setNonUpdatingThreshold(mGUIModel.getThreshold());
        // Order matters: sentences must exist before they can be scored or styled, and the scoring
        // task is queued ahead of the styling task.
        extractSentences();
        makePredictions(mDocument, mSentences);
        createStyledDocument(mSentences);
    }

    void createStyledDocument(final ArrayList list) {
        if (list != null) {
            // A null list, as when no document is loaded, queues nothing but still refreshes the
            // actions below.
            mTaskProcessor.queueTask(new TwoPartTask() {
                    public void backgroundTask() {
                        // A fresh document from the editor kit is filled in the background part,
                        // leaving the displayed one untouched during the build.
                        StyledDocument doc = (StyledDocument)
                            getEditorKit().createDefaultDocument();
                        for (int jj = 0; jj < list.size(); ++jj) {
                            Sentence sentence = (Sentence) list.get(jj);
                            AttributeSet attrs =
                                getGradedSentenceAttributes(sentence);
                            // Offsets cover the sentence plus its newline: a first sentence "Hi."
                            // gets start 0 and end 4, and the next one starts at 4.
                            sentence.mStartOffset = doc.getLength();
                            try {
                                insertText(doc,
                                           sentence.getText() + "\n",
                                           attrs);
                            } catch (Exception ex) {
                                // A failed insert is only traced; the end offset is still read
                                // afterwards, so the sentence can end up with an empty range.
                                Debug.trace(ex);
                            }
                            sentence.mEndOffset = doc.getLength();
                        }
                        // The finished document is handed to swingTask, which reads it back with
                        // getData.
                        setData(doc);
                    }
                    public void swingTask() {
                        StyledDocument doc = (StyledDocument) getData();
                        setDocument(doc);
                        // Go to the top of the document.
                        setCaretPosition(0);
                    }
                });
        }
        // These run at once on the calling thread rather than after the queued build, so the
        // actions reflect the caret and text shown right now.
        invalidate();
        updateSentenceActions(list);
    }

    /**
     * Synchronized with extractSentences on this object; the scoring itself runs later, against
     * the list passed in rather than whatever mSentences holds by then.
     */
    synchronized void makePredictions(final Document doc,
                                      final ArrayList list) {
        if (list == null) {
            return;
        }

        mTaskProcessor.queueTask(new Runnable() {
                public void run() {
                    // Every Sentence has its Strength set.
                    for (int jj = 0; jj < list.size(); ++jj) {
                        Sentence sentence = (Sentence) list.get(jj);
                        // This throws out of the task before the try, so the remaining sentences
                        // are not scored in this run.
                        if (!sentence.isValid()) {
                            throw new RuntimeException("Sentence(" + jj +
                                                       ") is Invalid : " +
                                                       sentence);
                        }
                        try {
                            // Each sentence is wrapped as a temporary document so the model can
                            // compare it with the whole document.
                            Document d =
                                DocumentUtils.createTemporaryDocument
                                (sentence.getText());
                            // The finally removes the temporary document even when getStrength
                            // throws; that exception then reaches the outer catch.
                            try {
                                sentence.mStrength = mGUIModel.getStrength(doc, d);
                            } finally {
                                // Delete the temporary document.
                                DocumentUtils.removeTemporaryDocument(d);
                            }
                        } catch (Exception ex) {
                            // Any failure in creating or scoring the temporary document gives a
                            // strength of 0.5, the same value as the threshold model's starting
                            // point.
                            sentence.mStrength = 0.5f;
                        }
                    }
                }
            });
    }

    // Splits the text of the current document into sentences.
    synchronized void extractSentences() {
        // Reset first so a missing document leaves null; past the check the list exists, so an
        // extraction failure leaves it empty.
        mSentences = null;
        if (mDocument == null) {
            return;
        }
        mSentences = new ArrayList();
        try {
            StringBuffer toFormat = new StringBuffer();
            // Extract the text fields of the document.
            Map textFields = (Map) TEXT_EXTRACTOR.extract(mDocument);
            // Field texts are joined in the map's iteration order with nothing placed between
            // them.
            for (Iterator fields = textFields.keySet().iterator();
                 fields.hasNext(); ) {
                String field = (String) fields.next();
                String text = (String) textFields.get(field);
                toFormat.append(text);
            }
            String tosearch = toFormat.toString();
            // A positive mMaxLength caps the text: with a limit of 1000 and 1500 characters, the
            // first 1000 are kept and " [TRUNCATED]" is appended, so the marker becomes part of
            // the last sentence.
            if (mMaxLength > 0 && tosearch.length() > mMaxLength) {
                tosearch = tosearch.substring(0, mMaxLength) +
                    " [TRUNCATED]";
            }
            BreakIterator breaker = BreakIterator.getSentenceInstance();
            breaker.setText(tosearch);
            int start = 0;
            int end;
            // Each boundary closes one sentence; these pieces keep their original spacing, since
            // only the remainder below is trimmed.
            while ((end = breaker.next()) != BreakIterator.DONE) {
                String str = tosearch.substring(start, end);
                Sentence sentence = new Sentence(str);
                mSentences.add(sentence);
                start = end;
            }
            // Add the last sentence if there is anything at
            // all outstanding.
            String str = tosearch.substring(start).trim();
            // A blank remainder adds no sentence.
            if (str.length() != 0) {
                Sentence sentence = new Sentence(str);
                mSentences.add(sentence);
            }
        } catch (Extractor.Exception fileException) {
            Debug.trace(fileException);
            Logger.error("KGDSB1",
                         "Extraction problem:" + fileException);
        }
    }
    public Action getNextMatchAction() {
        return mNextMatchAction;
    }
    public Action getPreviousMatchAction() {
        return mPreviousMatchAction;
    }
    /**
     * Recomputes the current sentence from the caret and enables each action only when its target
     * exists; a null list leaves every action as it was.
     */
    void updateSentenceActions(ArrayList list) {
        if (list != null) {
            // Choose what actions are available.
            mCurrent = getCurrentSentence(list);
            if (mCurrent == -1) {
                mNextAction.setEnabled(false);
                mNextMatchAction.setEnabled(false);
                mPreviousAction.setEnabled(false);
                mPreviousMatchAction.setEnabled(false);
            } else {
                // A next step exists only before the last sentence; when the caret lies past every
                // sentence, mCurrent equals the size and forward moves are disabled.
                if (mCurrent < list.size() - 1) {
                    mNext = mCurrent + 1;
                    mNextAction.setEnabled(true);
                    mNextMatch = mNext;
                    // Scans forward from the next sentence: from current 2, with sentences 3 and 4
                    // out of the category and 5 in it, mNextMatch becomes 5.
                    while (mNextMatch < list.size() &&
                           !((Sentence) list.get
                             (mNextMatch)).isInCategory
                           (getThreshold())) {
                        ++mNextMatch;
                    }
                    mNextMatchAction.setEnabled(mNextMatch < list.size());
                } else {
                    mNextAction.setEnabled(false);
                    mNextMatchAction.setEnabled(false);
                }
                // Going back is allowed from any index but 0, including the past-the-end case,
                // where mPrevious becomes the last sentence.
                if (mCurrent != 0) {
                    mPrevious = mCurrent - 1;
                    mPreviousAction.setEnabled(true);
                    mPreviousMatch = mPrevious;
                    // Scans backward the same way; reaching -1 means there is no earlier match.
                    while (mPreviousMatch >= 0 &&
                           !((Sentence) list.get
                             (mPreviousMatch)).isInCategory
                           (getThreshold())) {
                        --mPreviousMatch;
                    }
                    mPreviousMatchAction.setEnabled(mPreviousMatch >= 0);
                } else {
                    mPreviousAction.setEnabled(false);
                    mPreviousMatchAction.setEnabled(false);
                }
            }
        }
    }
    void selectSentence(Sentence sentence) {
        if (getCaretPosition() > sentence.mStartOffset) {
            setCaretPosition(sentence.mStartOffset > 0 ?
                             sentence.mStartOffset - 1 : 0);
        }
        // Selects the sentence and its newline, using the offsets recorded when the styled
        // document was built.
        select(sentence.mStartOffset, sentence.mEndOffset);
        scrollRectToVisible(getVisibleRect());
    }
    void jumpToSentence(ArrayList list, int index) {
        // An index at or past the list size does nothing.
        if (list != null && index < list.size()) {
            selectSentence((Sentence) list.get(index));
            updateSentenceActions(list);
        }
    }
    /**
     * Returns the first sentence whose end offset is at or after the caret. With ends 4, 10 and
     * 17, caret 7 gives 1 and caret 4 gives 0 because the test is strictly less-than; a caret past
     * 17 gives 3, the list size; a null list gives -1.
     */
    int getCurrentSentence(ArrayList list) {
        if (list != null) {
            int location = getCaretPosition();
            int ii;
            for (ii = 0;
                 ii < list.size() &&
                     ((Sentence) list.get(ii)).mEndOffset < location;
                 ++ii) {
            }
            return ii;
        } else {
            return -1;
        }
    }
}
