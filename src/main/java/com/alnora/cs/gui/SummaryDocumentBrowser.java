/*
 * A read-only text pane that shows a document summary as plain lines. updateDocumentDisplay clears
 * the styled document, then appends each summary sentence whose strength exceeds the current
 * threshold, one per line and all in the default attributes. The constructor registers the pane
 * with the model as a threshold listener. Failures while removing or inserting text are logged and
 * traced, not thrown.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

/**
 * This class displays the sentences of a document summary whose strength
 * is above the current threshold.
 *
 */
class SummaryDocumentBrowser extends DocumentMapBrowser
	implements ThresholdListener
{

    //////////////////////////////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////////////////////////////
    public SummaryDocumentBrowser(GUIModel model) {
	super(model);

        LoaderFactory.enableURLHandlers();
	setEditable(false);
	// updateDocumentDisplay casts whatever getDocument() returns to StyledDocument, so any
	// document set on this pane must be one.
	setDocument(getEditorKit().createDefaultDocument());

	mGUIModel.addThresholdListener(this);
    }

    /**
     * Every sentence gets the same default attributes, whatever its grade.
     */
    AttributeSet getGradedSentenceAttributes(Sentence sentence) {
        return mDefaultTextAttributes;
    }

    //////////////////////////////////////////////////////////////////////////
    // Protected methods
    //////////////////////////////////////////////////////////////////////////

    protected void clearText(StyledDocument doc) {
	try {
	    doc.remove(0, doc.getLength());
	} catch (Exception e) {
	    Logger.warning(e.getMessage() +
                           "\n" + e.getStackTrace());
	    Debug.trace(e);
	}
    }

    /**
     * Synchronized so that two calls on this browser cannot interleave their clearing and
     * inserting.
     */
    synchronized void updateDocumentDisplay(ArrayList documentSummary) {

	// A null summary leaves the text already shown unchanged.
	if (documentSummary == null) {
	    return;
	}

	StyledDocument doc = (StyledDocument) getDocument();
	int offset = 0;
	String sentenceText;

	clearText(doc); // remove any existing document text

        for (int i = 0; i < documentSummary.size(); i++) {
            Sentence sentence = (Sentence)documentSummary.get(i);
            // The comparison is strict, so a sentence whose strength equals the threshold is left
            // out (threshold 0.5, strength 0.5: skipped).
            if (sentence.mStrength > getThreshold()) {
                sentenceText = sentence.getText() + '\n';
                insertText(doc, offset, sentenceText, mDefaultTextAttributes);
                // The offset moves past the inserted text plus its newline, so the next sentence
                // is appended at the end; "Hi." plus a newline moves it by 4.
                offset += sentenceText.length();
            }
	}
    }

    /**
     * Passes straight to the superclass, so BadLocationException reaches the caller; the
     * four-argument overload below catches it and logs it instead.
     */
    protected void insertText(StyledDocument doc, String text,
                              AttributeSet attributes)
        throws BadLocationException {
        super.insertText(doc, text, attributes);
    }

    protected void insertText(StyledDocument doc,
                              int offset, String text, AttributeSet attributes) {
	try {
	    doc.insertString(offset, text, attributes);
	} catch (Exception e) {
	    Logger.warning(e.getMessage() +
                           "\n" + e.getStackTrace());
	    Debug.trace(e);
	}
    }

    /**
     * Shows the summary of the document whose URL is the first argument. Any exception while
     * building the frame is caught and logged.
     */
    public static void main(String args[]) {

	SummaryDocumentBrowser browser;

	try {
	    JFrame f = new JFrame();
	    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	    browser = new SummaryDocumentBrowser(new GUIModel());
            // Uses the first argument as the URL, or a fixed file URL when none is given; a
            // malformed URL is caught below and logged.
            browser.setDocument(DocumentFactory.getDocument(new URL(args.length > 0 ? args[0] : "file:///home/sample/.bashrc")));
	    browser.setVisible(true);

	    f.getContentPane().add(browser, BorderLayout.CENTER);
	    f.getContentPane().add(browser.getPageControls(), BorderLayout.SOUTH);
	    f.setSize(new Dimension(500, 600));
	    f.show();
	} catch (Exception e) {
	    Logger.warning(e.getMessage() +
                           "\n" + e.getStackTrace());
	    Debug.trace(e);
	}
    }
}
