/*
 * Shows HTML pages in a read-only JEditorPane under a toolbar with Back and Forwards buttons, and
 * for one configured user an edit toggle that can write the page back to its file. Every followed
 * link and every call to setPage passes a HyperlinkEvent to processHistory, which cuts off forward
 * entries, appends the event and points mBackEvent at it. Back and Forwards move mBackEvent
 * through mEventList and replay the stored event with visitHistoryEvent, which loads the page
 * straight into the pane and leaves the list as it is.
 */
package com.alnora.util.gui;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.Debug;
import com.alnora.util.PropertyFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HTMLBrowserPanel extends JPanel
{
    /**
     * Marker for an empty history: processHistory's truncation loop runs down to index 0 when
     * mBackEvent is -1, so the first recorded event lands at index 0.
     */
    private static final int UNINITIALISED = -1;

    //  back navigation
    int mBackEvent = UNINITIALISED;

    protected JEditorPane mEditorPane = new JEditorPane();

    private JToolBar mToolBar = new JToolBar();

    /**
     * Visited HyperlinkEvents in order, oldest first; mBackEvent is the index of the page on show
     * and entries after it are the ones Forwards can reach.
     */
    protected ArrayList mEventList = new ArrayList();

    protected Action mBackAction = new AbstractAction("Back",
                                                      new ImageIcon(getClass().getClassLoader().getResource("toolbarButtonGraphics/navigation/Back16.gif"))) {
            public void actionPerformed(ActionEvent ev)
            {
                // try to jump back to the desired event
                if (mBackEvent <= 1) {
                    // Stepping back from index 1 reaches the oldest entry, so Back is disabled and
                    // the index pinned at 0; e.g. with four events at index 3, one press goes to 2
                    // and enables Forwards since 2 < 3.
                    mBackAction.setEnabled(false);
                    mBackEvent = 0;
                } else {
                    mBackEvent--;
                }
                // Once we've been back once, we can go forwards
                if (mBackEvent < mEventList.size() - 1) 
                    mForwardAction.setEnabled(true);
                // Replays the stored event without touching the list, so Forwards can later return
                // to the newer entries.
                visitHistoryEvent(mBackEvent);
            }
        };

    protected Action mForwardAction = new AbstractAction("Forwards",
                                                         new ImageIcon(getClass().getClassLoader().getResource("toolbarButtonGraphics/navigation/Forward16.gif"))) {
            public void actionPerformed(ActionEvent ev)
            {
                // try to jump forwards to the desired event
                mBackEvent++;
                // If we're at the youngest event, we can't go forwards
                if (mBackEvent >= mEventList.size() - 1) {
                    // Reaching the newest entry disables Forwards; the clamp keeps the index in
                    // range if the button fires when already at the end.
                    mForwardAction.setEnabled(false);
                    mBackEvent = mEventList.size() - 1;
                }
                // back is always enabled, as long as we have an event
                if (mEventList.size() > 0) mBackAction.setEnabled(true);

                visitHistoryEvent(mBackEvent);
            }
        };

    /**
     * Toggles editing; the button name shows the current mode, "Normal" while read-only and
     * "Editing page" while editable, and leaving edit mode offers to save the pane's HTML over the
     * page's source file.
     */
    Action mEditAction = new AbstractAction("Normal") {
            public void actionPerformed(ActionEvent e)
            {
                if (mEditorPane.isEditable()) {
                    // sense of editable was normal, now perform action for pressing button "Editing page"
                    URL url = mEditorPane.getPage();
                    if (url == null) {
                        Debug.println("HTMLBrowserPanel.mEditorPane.actionPerformed: url is null");
                        return;
                    }
                    String file = url.getFile();

                    // Pages under the java: scheme are resolved through the class loader: leading
                    // slashes are stripped so the path is relative, and if a resource is found its
                    // file path replaces the URL path; otherwise the raw path is tried as a file.
                    if (url.getProtocol().equals("java")) {
                        while (file.startsWith("/")) {
                            file = file.substring(1);
                        }
                        System.err.println("res:" + file);
                        URL resource = this.getClass().getClassLoader().getResource(file);
                        if (resource != null) {
                            file = resource.getFile();
                        }
                    }

                    System.err.println(file);
                    File cfile = new File(file);
                    // Saving is offered only for an existing, writable regular file; in every case
                    // the pane returns to read-only below.
                    if (cfile.exists() && cfile.isFile() && cfile.canWrite()) {
                        int ret = JOptionPane.showConfirmDialog(null, "Save edits to: " + file, "Save edits", JOptionPane.YES_NO_OPTION);
                        // Any answer other than YES_OPTION discards the edits.
                        if (ret == JOptionPane.YES_OPTION) {
                            try {
                                OutputStreamWriter out = new FileWriter(cfile);
                                try {
                                    mEditorPane.write(out);
                                } finally {
                                    // Closed in finally so the file is released even when write
                                    // fails; the IOException then reaches the dialog below.
                                    out.close();
                                }
                            } catch (IOException x) {
                                JOptionPane.showMessageDialog(null,
                                                              "Couldn't save file.",
                                                              "Alert", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }

                    mEditorPane.setEditable(false);
                    mEditAction.putValue(NAME, "Normal");
                } else {
                    // sense of editable was not editable, now perform action for pressing button "Normal"
                    mEditorPane.setEditable(true);
                    mEditAction.putValue(NAME, "Editing page");
                }
            }
        };

    /**
     * The default page to be displayed in the browser.
     */
    static final String HELP_DOCUMENTATION_ROOT = "java:/kea/gui3-documentation/index.html";

    public HTMLBrowserPanel()
    {
        super();
        setLayout(new BorderLayout());

        mToolBar.setFloatable(false);
        add(mToolBar, BorderLayout.NORTH);

        JScrollPane scroller = new JScrollPane();
        JViewport port = scroller.getViewport();
        port.add(mEditorPane, null);
        add(scroller, BorderLayout.CENTER);

        HTMLEditorKit editorkit = new HTMLEditorKit();
        mEditorPane.setEditorKit(editorkit);
        mEditorPane.setEditable(false);
        // Only ACTIVATED events are handled. The event is recorded before the page loads, so it
        // stays in the history even if setPage throws below.
        mEditorPane.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent e)
                {
                    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        processHistory(e);
                        JEditorPane pane = (JEditorPane)e.getSource();
                        // Links targeting a frame are handed to the HTMLDocument, which loads only
                        // that frame instead of replacing the whole page.
                        if (e instanceof HTMLFrameHyperlinkEvent) {
                            HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
                            HTMLDocument doc = (HTMLDocument)pane.getDocument();
                            doc.processHTMLFrameHyperlinkEvent(evt);
                        } else {
                            try {
                                pane.setPage(e.getURL());
                            } catch (Throwable t) {
                                Debug.trace(t);
                            }
                        }
                    }
                }
            });

        mToolBar.add(mBackAction);
        // Both buttons start disabled because the history is empty.
        mBackAction.setEnabled(false);
        mForwardAction.setEnabled(false);
        mToolBar.add(mForwardAction);
        PropertyFactory.ProtectedProperties factory = PropertyFactory.getProtected();
        // The edit toggle is added only when the protected "person" property has this exact value;
        // otherwise editing can't be reached.
        if ("Classification System Developer".equals(factory.getProperty("person"))) {
            mToolBar.add(mEditAction);
        }
    }

    /**
     * Call setPage to show a page in the editor pane and navigation buttons are updated.
     */
    public void setPage(URL url) throws IOException
    {
        mEditorPane.setPage(url);
        // A synthetic ACTIVATED event with the pane as source records the page so
        // visitHistoryEvent can reload it later; if mEditorPane.setPage throws, nothing is
        // recorded.
        processHistory(new HyperlinkEvent(mEditorPane, HyperlinkEvent.EventType.ACTIVATED, url, url.toString()));
    }

    /**
     * Provide access to the toolbar in subclasses.
     */
    protected JToolBar getToolBar()
    {
        return mToolBar;
    }

    /**
     * Provide access to the editor pane in subclasses.
     */
    protected JEditorPane getEditorPane()
    {
        return mEditorPane;
    }

    /**
     * Not a part of the API. Access from anonymous inner classes.
     * Take the appropriate action for the history event indexed by the
     * supplied integer.
     */
    final void visitHistoryEvent(int event)
    {
        // Out-of-range indices are logged and ignored.
        if (event < mEventList.size()) {
            HyperlinkEvent e = (HyperlinkEvent)mEventList.get(event);
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // The pane is taken from the event's source, the pane that fired or recorded it.
                JEditorPane pane = (JEditorPane)e.getSource();
                if (e instanceof HTMLFrameHyperlinkEvent) {
                    HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
                    HTMLDocument doc = (HTMLDocument)pane.getDocument();
                    doc.processHTMLFrameHyperlinkEvent(evt);
                } else {
                    try {
                        pane.setPage(e.getURL());
                    } catch (Throwable t) {
                        Debug.trace(t);
                    }
                }
            } else {
                Debug.println("HTMLBrowserPanel received unexpected event of type " + e.toString());
            }
        } else {
            Debug.println("HTMLBrowserPanel Asked to visit event " + event + " when EventList.size() = " + mEventList.size());
        }
    }

    /**
     * Allow users of the history function to reset it when the history root node changes.
     */
    protected void initialiseHistory()
    {
        // Returns the history to its constructed state, so the next processHistory starts a new
        // list at index 0.
        try {
            mEventList.clear();
            mBackAction.setEnabled(false);
            mForwardAction.setEnabled(false);
            mBackEvent = UNINITIALISED;
        } catch (Exception e) {
            Debug.trace(e);
        }
    }

    /**
     * Not a part of the API. Manage the event history.
     */
    final void processHistory(HyperlinkEvent newEvent)
    {
        // remove all revocable items (those after mBackEvent)
        for (int i = mEventList.size() - 1; i > mBackEvent; i--) {
            // Drops entries after the current one; e.g. with five events and mBackEvent 2, indices
            // 4 and 3 go and the new event becomes index 3.
            mEventList.remove(i);
        }

        // add new event
        mEventList.add(newEvent);
        // The new event is current and newest, so Back depends only on there being an earlier
        // entry and Forwards is always disabled.
        mBackEvent = mEventList.size() - 1;

        // back is enabled once there is an earlier event
        mBackAction.setEnabled(mEventList.size() > 1);

        // enable/disable as appropriate
        mForwardAction.setEnabled(false);
    }

    // Method for testing this class
    public static void main(String[] args)
    {
        try {
            LoaderFactory.enableURLHandlers();
            JFrame frame = new JFrame("Test display of HTMLBrowserPanel");
            WindowListener winAdapt = new WindowAdapter() {
                    public void windowClosing(WindowEvent e)
                    {
                        System.exit(0);
                    }
                };
            frame.addWindowListener(winAdapt);
            HTMLBrowserPanel display = new HTMLBrowserPanel();
            frame.getContentPane().add(display);
            Dimension region = new Dimension(600, 600);
            frame.setSize(region);
            frame.validate();
            frame.setVisible(true);
            // With no argument the default java: help page is shown; an argument naming an
            // existing regular file is opened through its file URL, and anything else is parsed as
            // a URL.
            if (args.length == 0) {
                display.setPage(new URL(HTMLBrowserPanel.HELP_DOCUMENTATION_ROOT));
            } else {
                File file = new File(args[0]);
                if (file.isFile()) {
                    display.setPage(file.toURI().toURL());
                } else {
                    display.setPage(new URL(args[0]));
                }
            }
        } catch (Exception fnf) {
            // Any failure, such as a malformed URL or an I/O error loading the page, is printed
            // and the frame stays open.
            fnf.printStackTrace();
        }
    }
}
