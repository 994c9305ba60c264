/*
 * Drives the application GUI unattended: it opens the application frame, then repeatedly loads
 * every .ratz file in the configured samples directory. For each file it picks random categories
 * and cycles through document selectors and selections. GUI changes are queued on the Swing event
 * thread with SwingUtilities.invokeLater, while this main thread paces them with sleeps and polls
 * guiActions.getState to wait for loading and evaluation. The loop over sample files never ends on
 * its own. The program stops only through System.exit(1), either on any thrown exception or error,
 * or when there are no samples to run.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GUITester {

    /**
     * Takes an optional output file path as args[0]; any other arguments are ignored.
     */
    public static void main(String[] args) {
        try {
            // If using file as parameter redirect output to it
            if (args.length != 0) {
                // If the file cannot be opened, FileNotFoundException is thrown before the
                // redirect happens, so the outer catch reports it on the original console.
                PrintStream out = new PrintStream(new FileOutputStream(new File(args[0])));
                System.setErr(out);
                System.setOut(out);
            }
            // Set the look and feel
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            LoaderFactory.enableURLHandlers();
            // Launch the GUI
            final GUIActions guiActions = new ApplicationFrame().getGUIActions();
            guiActions.setAutoUpdateEnabled(true);
            // Select model
            System.err.println("Starting tests");
            // For every chosen category, all three selectors are applied in this order.
            final TwoClassMatrixSelectionModel[] models = new TwoClassMatrixSelectionModel[] {
                GUIModel.RATED_SELECTOR,
                GUIModel.PREDICTED_SELECTOR,
                GUIModel.ALL_SELECTOR
            };
            // Unseeded, so the sequence of category picks differs from run to run.
            Random rand = new Random();
            // Load the local samples (change the property in the GUI in the samples tab
            // to your settings).
            String sampleDir = PropertyFactory.getPublic().getProperty(SamplesPlugin.PROP_SAMPLE_DIR);
            // With no sample directory set, nothing is loaded and the run goes straight to the
            // final pause and exit.
            if (sampleDir != null && sampleDir.length() != 0) {
                // listFiles returns null if the path is not a readable directory, which also skips
                // straight to the exit.
                File[] sampleFiles = new File(sampleDir).listFiles(new FilenameFilter() {
                        /**
                         * {@inheritDoc}
                         */
                        public boolean accept(File dir, String name) {
                            // The suffix check is case-sensitive, so a file named a.RATZ is
                            // skipped.
                            if (name != null && name.endsWith(".ratz")) { 
                                return true;
                            }
                            return false;
                        }
                    });
                if (sampleFiles != null) {
                    // Now start doing stuff in a loop forever
                    int waitTime = PropertyFactory.getPublic().getInteger("com.alnora.cs.gui.delay", 200);
                    // The delay comes from "com.alnora.cs.gui.delay" and defaults to 200 ms. It
                    // is the pause between GUI steps and between state polls.
                    while (true) {
                        // Files are visited in the order listFiles returns them, and File does not
                        // specify that order.
                        for (int i = 0; i < sampleFiles.length; i++) {
                            // Load the current file
                            URL sampleFileURL = sampleFiles[i].toURL();
                            System.err.println("Loading " + sampleFileURL + " ...");
                            // Every sample is loaded with the zipped-ratings mime type, whatever
                            // the file actually contains.
                            guiActions.loadRatings(sampleFileURL, MimeType.RATINGS_ZIPPED);
                            // Wait an extra second to make sure the load actually starts
                            sleep(1000);
                            // Wait for the load to finish
                            int state = guiActions.getState();
                            // Polls every waitTime milliseconds until the state is one of these
                            // seven. Any other state, INVALID among them, keeps the loop polling.
                            while (state != State.VALID_TAXONOMY &&
                                   state != State.EVALUATED &&
                                   state != State.EVALUATING &&
                                   state != State.CALIBRATED &&
                                   state != State.CALIBRATING &&
                                   state != State.TRAINED &&
                                   state != State.TRAINING) {
                                sleep(waitTime);
                                state = guiActions.getState();
                            }
                            // Wait an extra second just to make sure everything is really
                            // loaded and stuff.
                            sleep(1000);
                            // Run the random category and document selection twice
                            final int iterations = 2;
                            for (int t = 0; t < iterations; t++) {
                                // One round per category plus one, capped at ten: 3 categories
                                // give 4 rounds, and 20 categories give 10.
                                int rounds = Math.min(10, guiActions.getCategoryNames().size() + 1);
                                for (int j = 0; j < rounds; j++) {
                                    // Select category
                                    Set catNames = guiActions.getCategoryNames();
                                    // Makes {other} a possible pick. If the set already holds it,
                                    // add leaves the size unchanged.
                                    catNames.add("{other}");
                                    String category = "{unrated}";
                                    // n is drawn from 0 to size. n = 0 keeps "{unrated}", and
                                    // n = k picks the k-th name in iteration order.
                                    int n = rand.nextInt(catNames.size() + 1);
                                    // The post-decrement stops the loop after n names. Example
                                    // with names A, B, {other} and n = 2: A is taken as n drops to
                                    // 1, then B is taken as n drops to 0, and the test 0 > 0 ends
                                    // the loop, leaving B.
                                    for (Iterator it = catNames.iterator(); n-- > 0 && it.hasNext();) {
                                        category = (String)it.next();
                                    }
                                    // A final copy is needed because the anonymous Runnable below
                                    // captures it.
                                    final String selectedCategory = category;
                                    System.err.println("Selecting category " + selectedCategory);
                                    for (int k = 0; k < models.length; k++) {
                                        final TwoClassMatrixSelectionModel model = models[k];
                                        System.err.println("  Selector " + model);
                                        // Category and selector are set in one queued task, so the
                                        // event thread applies them back to back before any later
                                        // queued task runs.
                                        SwingUtilities.invokeLater(new Runnable() {
                                                /**
                                                 * {@inheritDoc}
                                                 */
                                                public synchronized void run() {
                                                    guiActions.setCategory(selectedCategory);
                                                    guiActions.setDocumentSelector(model);
                                                }
                                            });
                                        // This pause is the only wait for that task, so
                                        // getDocuments below may run before the event thread has
                                        // applied the new category and selector.
                                        sleep(waitTime);
                                        // Select documents
                                        final Document[] documents = guiActions.getDocuments();
                                        // With no documents, the three selection steps are skipped
                                        // and the next selector is tried.
                                        if (documents == null || documents.length == 0) {
                                            // No documents, we continue
                                            continue;
                                        }
                                        // Select first document
                                        SwingUtilities.invokeLater(new Runnable() {
                                                /**
                                                 * {@inheritDoc}
                                                 */
                                                public synchronized void run() {
                                                    // Each queued selection uses the array read on this
                                                    // thread, not a fresh read made on the event thread.
                                                    guiActions.setSelectedDocuments(documents[0]);
                                                }
                                            });
                                        sleep(waitTime);
                                        // Select central document
                                        SwingUtilities.invokeLater(new Runnable() {
                                                /**
                                                 * {@inheritDoc}
                                                 */
                                                public synchronized void run() {
                                                    // The middle index uses integer division: 5
                                                    // documents select index 2, and 1 document selects
                                                    // index 0.
                                                    guiActions.setSelectedDocuments(documents[documents.length / 2]);
                                                }
                                            });
                                        sleep(waitTime);
                                        // Select last document
                                        SwingUtilities.invokeLater(new Runnable() {
                                                /**
                                                 * {@inheritDoc}
                                                 */
                                                public synchronized void run() {
                                                    int n = documents.length - 1;
                                                    if (n >= 0) {
                                                        guiActions.setSelectedDocuments(documents[n]);
                                                    }
                                                }
                                            });
                                        sleep(waitTime);
                                    }
                                }
                                // This wait uses a fixed 1000 ms poll, independent of the delay
                                // property, and has no timeout.
                                int state2 = guiActions.getState();
                                // Each iteration waits, checking every second, until the state
                                // reaches EVALUATED.
                                while (state2 != State.EVALUATED) {
                                    sleep(1000);
                                    state2 = guiActions.getState();
                                }
                            }
                            // Clear filter
                            SwingUtilities.invokeLater(new Runnable() {
                                    /**
                                     * {@inheritDoc}
                                     */
                                    public synchronized void run() {
                                        // Queued without waiting, so the next file's load call
                                        // follows immediately on this thread.
                                        guiActions.setCategory("<model>");
                                    }
                                });
                            System.err.println("Finished with " + sampleFileURL + ".");
                        }
                    }
                }
            }
            // Reached only when no samples were found, because the loop above never exits.
            System.err.println("Finished tests...");
            // Done. Exit
            System.err.println("Calling GUI exiter...");
            // The run always ends with exit status 1, after a five-second pause.
            sleep(5000);
            System.err.println("Did not exit with 5 seconds... calling System.exit(1)");
            System.exit(1);
        } catch (Exception e) {
            // Any exception thrown anywhere in the run, for example MalformedURLException from
            // toURL, ends the run with status 1 after a stack trace.
            System.err.println("Got an exception: " + e.getMessage());
            e.printStackTrace();
            System.err.println("Exiting...");
            System.exit(1);
        } catch (Error e) {
            System.err.println("Got an error: " + e);
            System.err.println("Exiting...");
            System.exit(1);
        }
    }

    /**
     * Swallows InterruptedException, so an interrupt only cuts the current pause short and leaves
     * the thread's interrupted status cleared.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
