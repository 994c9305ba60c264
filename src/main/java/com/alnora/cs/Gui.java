/*
 * Starts the desktop application by setting the system look and feel, enabling the URL handlers
 * from LoaderFactory, building the ApplicationFrame and loading a ratings file into it. The first
 * command-line argument is tried as a URL and then as a file path. When there are no arguments, or
 * neither form yields a URL, a bundled ratings resource is loaded instead.
 */
package com.alnora.cs;

import com.alnora.cs.gui.ApplicationFrame;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.swing.UIManager;

public class Gui
{
    ApplicationFrame frame = new ApplicationFrame();

    private Gui()
    {
    }

    private void loadRatings(URL ratingsUrl)
    {
        // The MIME type passed along is guessed from the URL alone.
        frame.getGUIActions().loadRatings(ratingsUrl, MimeType.guessFromName(ratingsUrl));
    }

    public static void main(String[] args)
    {
        long startTime = new Date().getTime();
        try {
            // A look-and-feel failure is only printed, and startup continues with the default
            // look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            LoaderFactory.enableURLHandlers();
            Gui gui = new Gui();
            long endTime = new Date().getTime();
            // Elapsed milliseconds are shown in seconds; for example, 1250 ms prints 1.25.
            Debug.println("Startup took " + ((endTime - startTime) / 1000.0f));
            URL load = null;
            if (args.length != 0) {
                try {
                    URL ratingsUrl = new URL(args[0]);
                    gui.loadRatings(ratingsUrl);
                    load = ratingsUrl;
                }
                catch (MalformedURLException ex) {
                    // not a URL, so treat the argument as a file path
                    try {
                        // toURI().toURL() turns a relative path into an absolute file: URL against
                        // the working directory.
                        URL ratingsUrl = new File(args[0]).toURI().toURL();
                        gui.loadRatings(ratingsUrl);
                        load = ratingsUrl;
                    }
                    catch (MalformedURLException ex2) {
                        Logger.warning("Failed to load " + args[0]);
                    }
                }
            }
            // load is still null if there were no arguments or both URL forms were malformed.
            if (load == null) {
                try {
                    gui.loadRatings(new URL("java:/com/alnora/config/multilabel.rats"));
                }
                catch (MalformedURLException ex) {
                }
            }
        }
        catch (Exception ex) {
            // Any other exception during startup ends the process with exit status 1.
            System.err.println("Got an exception: " + ex.getMessage());
            ex.printStackTrace();
            System.exit(1);
        }
    }
}
