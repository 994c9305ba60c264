/*
 * Shows HTML and plain text URLs in one shared Swing window holding an HTMLBrowserPanel. The
 * window is built on the first view call and then reused, since closing it only hides it.
 */
package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.MimeType;
import com.alnora.util.gui.HTMLBrowserPanel;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JFrame;

class HTMLViewer extends AbstractMimeHandler implements Viewer {
    private static HTMLViewer _instance;
    /**
     * Kept when the constructor is given a null title, and used both as the frame title and as the
     * suffix of each page title.
     */
    private String title = "Reel Two Viewer";
    private Image icon = null;

    /**
     * Only the first call's title and icon take effect; later arguments are ignored once the
     * instance exists.
     */
    public static HTMLViewer getInstance(String _title, Image icn) {
        if (_instance == null) {
            _instance = new HTMLViewer(_title, icn);
        }
        return _instance;
    }

    JFrame frame = null;
    HTMLBrowserPanel browser = null;

    private HTMLViewer(String _title, Image icn) {
        if (_title != null) {
            title = _title;
        }
        if (icn != null) {
            icon = icn;
        }

        // Support for HTML and plain text
        registerType(MimeType.HTML);
        registerType(MimeType.PLAINTEXT);
    }

    public void view(URL url) throws IOException {
        if (frame==null)
            createWindow();
        frame.setVisible(true);
        // The frame is shown before the page loads, and the title becomes the URL followed by the
        // viewer title, e.g. "file:/a.html - Reel Two Viewer".
        browser.setPage(url);
        frame.setTitle(url.toString() + " - " + title);
    }

    public String getName() {
        return "Reel Two HTML Viewer";
    }


    private void createWindow() {
        // Create a window
        frame = new JFrame(title);

        // Add listener to respond to window closing events
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // Hiding instead of disposing keeps frame non-null, so the next view call shows
                // the same window without rebuilding it.
                frame.setVisible(false);
            }
        });

        // Add icon
        if (icon != null) {
            frame.setIconImage(icon);
        }

        // Create a browser to view the documents

        browser = new HTMLBrowserPanel();

        // Add the browser to the window
        frame.getContentPane().add(browser);

        frame.setSize(new Dimension(600,600));
        frame.validate();
        frame.setVisible(true);
    }
}
