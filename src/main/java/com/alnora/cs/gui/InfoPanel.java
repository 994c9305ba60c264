/*
 * Shows a read-only info page in a "MODEL" display panel, loading it from the URL that GUIActions
 * supplies. register builds the scrolled pane, adds the panel, subscribes to state events and
 * queues a first load, and a later LOADING event queues another. Each load runs on the Swing event
 * thread and reads the GUIActions and pane fields that register sets, so register must come first.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.util.Debug;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * InfoPanel. Shows information about the current data set
 * in the main display.
 */
class InfoPanel implements Plugin, StateListener {
    /**
     * Volatile because register and deregister write these fields while the queued load task reads
     * them on the event thread.
     */
    volatile JPanel mPanel = null;
    volatile JEditorPane mInfoPane = null;
    volatile GUIActions mGUIActions = null;

    public InfoPanel() {
    }

    public void register(GUIActions actions) {
        mGUIActions = actions;
        mPanel = new JPanel(new BorderLayout());
        mPanel.setName("Info");
        mInfoPane = new JEditorPane();
        JScrollPane scrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        mInfoPane.setEditable(false);
        mInfoPane.setEditorKit(new DefaultEditorKit() {
                public Document createDefaultDocument() {
                    final PlainDocument doc =
                        (PlainDocument)super.createDefaultDocument();
                    // Load pages synchronously.
                    doc.setAsynchronousLoadPriority(-1);
                    return doc;
                }
            });
        // Adding the pane to the viewport makes it the view the scroll pane scrolls.
        scrollPane.getViewport().add(mInfoPane);
        mPanel.add(scrollPane, BorderLayout.CENTER);
        actions.addDisplayPanel("MODEL", mPanel);
        actions.addStateListener(this);
        loadPage();
    }

    /**
     * The panel is removed before mPanel is cleared, because removal needs the same instance that
     * register added under "MODEL".
     */
    public void deregister(GUIActions actions) {
        actions.removeDisplayPanel("MODEL", mPanel);
        actions.removeStateListener(this);
        mPanel = null;
        mInfoPane = null;
    }

    public String getDescription() {
        return "Display data set information";
    }

    public void stateChanged(StateEvent event) {
        // Only LOADING reloads the page; every other state is ignored.
        if (event.getState() == State.LOADING) {
            loadPage();
        }
    }

    private void loadPage() {
        // Queued with invokeLater so the pane is only changed on the event thread, whichever
        // thread calls loadPage.
        SwingUtilities.invokeLater(new Runnable() {
                public synchronized void run() {
                    URL url = mGUIActions.getInfoDocsLocation();
                    if (url != null) {
                        try {
                            mInfoPane.setContentType("text/html");
                            mInfoPane.setPage(url);
                        } catch(IOException e) {
                            // If setPage throws, the pane switches to plain text and shows a short
                            // message instead of the page.
                            mInfoPane.setContentType("text/plain");
                            mInfoPane.setText("Could not get info.");
                            Debug.trace(e);
                        }
                        // The panel is brought forward whenever a URL exists, even if loading
                        // failed; a null URL only sets "No info." without showing it.
                        mGUIActions.showPanel("MODEL", mPanel.getName());
                    } else {
                        mInfoPane.setContentType("text/plain");
                        mInfoPane.setText("No info.");
                    }
                }
            });
    }
}
