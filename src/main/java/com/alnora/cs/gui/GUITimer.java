/*
 * Measures GUI model timings on every .ratz sample in the directory named by
 * SamplesPlugin.PROP_SAMPLE_DIR, cycling over the samples forever. For each sample, main times the
 * load until VALID_TAXONOMY, times a search for each term over the rated documents of every
 * category, builds the model, then searches and builds once more. Per-sample Stats accumulate
 * across rounds and are printed to standard output after each sample, while progress goes to
 * standard error. The first argument names the output file, and a second argument of "y" runs the
 * model inside a full ApplicationFrame instead of a bare GUIModel.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;
import com.alnora.util.Stats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;

import javax.swing.UIManager;

/**
 * Timing tests for the GUI using samples.
 * @see com.alnora.cs.gui.SamplesPlugin
 */
public class GUITimer {

    /**
     * Main method.
     *
     * @param args command line args
     */
    public static void main(String[] args) {
        try {
            // Any argument makes the first one the output file; only standard output is
            // redirected, so progress lines stay on standard error.
            if (args.length != 0) {
                PrintStream print = new PrintStream(new FileOutputStream
                      (new File(args[0])));
                System.setOut(print);
            }
            boolean application = false;
            if (args.length >= 2) {
                // Only the exact string "y" selects application mode.
                application = "y".equals(args[1]);
            }
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            LoaderFactory.enableURLHandlers();
            GUIModel model = null;
            if (application) {
                ApplicationFrame frame = new ApplicationFrame();
                model = frame.getGUIActions();
            } else {
                model = new GUIModel();
            }
            System.err.println("Starting tests");
            String sampleDirS = PropertyFactory.getPublic(
                    ).getProperty(SamplesPlugin.PROP_SAMPLE_DIR);
            // Without a sample directory property the run ends at once without timing anything.
            if ((sampleDirS == null)
                    || (sampleDirS.length() == 0)) {
                System.err.println("Finished tests...");
                return;
            }
            File dir = new File(sampleDirS);
            // Keeps only names ending in ".ratz", case sensitive; listFiles returns null when the
            // path is not a readable directory, which the next check handles.
            File[] samples = dir.listFiles(new FilenameFilter() {
                        public boolean accept(File dir, String name) {
                            if ((name != null)
                                    && name.endsWith(".ratz")) {
                                return true;
                            }
                            return false;
                        }
                    });
            if ((samples == null) || (samples.length == 0)) {
                System.err.println("Finished tests...");
                return;
            }
            // Same property and default as GUITester2.DELAY, used here as the poll interval while
            // loading.
            int delay = PropertyFactory.getPublic(
                    ).getInteger("com.alnora.cs.gui.delay", 200);
            DocumentSearcher searcher = new DocumentSearcher();
            String[] terms = new String[] {"ion"};
            // One Stats per sample, index i matching samples[i]; the plain and Log arrays receive
            // identical values and differ only in how they are printed below.
            Stats[] modelStats = new Stats[samples.length];
            Stats[] modelStatsLog = new Stats[samples.length];
            for (int i = 0; i < modelStats.length; i++) {
                modelStats[i] = new Stats();
                modelStatsLog[i] = new Stats();
            }
            Stats[] loadStats = new Stats[samples.length];
            Stats[] loadStatsLog = new Stats[samples.length];
            for (int i = 0; i < loadStats.length; i++) {
                loadStats[i] = new Stats();
                loadStatsLog[i] = new Stats();
            }
            // Two slots per sample: index i holds searches made before any build and i +
            // samples.length those made after the first build.
            Stats[] searchStats = new Stats[samples.length
                    * 2];
            for (int i = 0; i < searchStats.length; i++) {
                searchStats[i] = new Stats();
            }
            // No exit except the exception handlers; values keep accumulating across rounds, so
            // printed figures cover all rounds so far.
            while (true) {
                for (int i = 0; i < samples.length; i++) {
                    model.setAutoUpdateEnabled(false);
                    URL ratzURL = samples[i].toURL();
                    System.err.println("Loading " + ratzURL + " ...");
                    long start = (new Date()).getTime();
                    model.loadRatings(ratzURL,
                            MimeType.RATINGS_ZIPPED);
                    // Load time includes this fixed 2 s sleep and the delay polling, so it never
                    // reads below 2.0 s and is only accurate to about one delay. There is no timeout
                    // if VALID_TAXONOMY is never reached.
                    sleep(2000);
                    int state = model.getState();
                    while (state != State.VALID_TAXONOMY) {
                        sleep(delay);
                        state = model.getState();
                    }
                    long end = (new Date()).getTime();
                    // Stored in seconds.
                    loadStats[i].add(((double)(end - start)) / 1000);
                    loadStatsLog[i].add(((double)(end - start)) / 1000);
                    for (int j = 0; j < 2; j++) {
                        // Category names are fetched again for each of the two passes.
                        Iterator iter = model.getCategoryNames().iterator();
                        // search the rated documents of each category
                        while (iter.hasNext()) {
                            String cat = (String)iter.next();
                            System.err.println("Selecting category " + cat);
                            model.setCategory(cat);
                            model.setDocumentSelector(GUIModel.RATED_SELECTOR);
                            Document[] docs = model.getDocuments();
                            for (int k = 0; k < terms.length; k++) {
                                start = (new Date()).getTime();
                                searcher.getDocuments(docs, terms[k]);
                                end = (new Date()).getTime();
                                // Index i + length * j / 2 equals i + samples.length * j: with 3
                                // samples, sample 1 on pass j = 1 gives 1 + 6 * 1 / 2 = 4. Each
                                // category and term adds one value, so a sample contributes
                                // several values per pass.
                                searchStats[i + searchStats.length * j / 2].add(
                                        ((double)(end - start)) / 1000);
                            }
                        }
                        // now build
                        System.err.println("Building model.");
                        start = (new Date()).getTime();
                        // Timed around a direct update call on the underlying model, without the
                        // state polling used for loading.
                        model.getModel().update();
                        end = (new Date()).getTime();
                        // Only the first build of each round is recorded; the second build runs
                        // but its time is discarded.
                        if (j == 0) {
                            modelStats[i].add(((double)(end - start)) / 1000);
                            modelStatsLog[i].add(((double)(end - start)) / 1000);
                        }
                    }
                    System.out.println(ratzURL);
                    // Each section prints the collected values as one comma separated line
                    // followed by median, max and min rows.
                    System.out.println("Loading, " + loadStatsLog[i].toString(','));
                    System.out.println("  Median,"
                            + loadStats[i].median());
                    System.out.println("  Max,"
                            + loadStats[i].max());
                    System.out.println("  Min,"
                            + loadStats[i].min());
                    System.out.println("Building, " + modelStatsLog[i].toString(','));
                    System.out.println("  Median,"
                            + modelStats[i].median());
                    System.out.println("  Max,"
                            + modelStats[i].max());
                    System.out.println("  Min,"
                            + modelStats[i].min());
                    System.out.println("Searching pre build, " + searchStats[i].toString(
                                    ','));
                    System.out.println("  Median,"
                            + searchStats[i].median());
                    System.out.println("  Max,"
                            + searchStats[i].max());
                    System.out.println("  Min,"
                            + searchStats[i].min());
                    // Upper half of searchStats, the searches made after the first build.
                    System.out.println("Search post build,"
                            + searchStats[i + searchStats.length / 2].toString(
                                    ','));
                    System.out.println("  Median,"
                            + searchStats[i + searchStats.length / 2].median());
                    System.out.println("  Max,"
                            + searchStats[i + searchStats.length / 2].max());
                    System.out.println("  Min,"
                            + searchStats[i + searchStats.length / 2].min());
                }
            }
        } catch (Exception ex) {
            System.err.println("Got an exception: " + ex.getMessage());
            ex.printStackTrace();
            System.err.println("Exiting...");
            System.exit(1);
        } catch (Error er) {
            System.err.println("Got an error: " + er);
            System.err.println("Exiting...");
            System.exit(1);
        }
    }

    /**
     * Equivalent to Thread.sleep
     *
     * @param time number of milliseconds to sleep
     */
    public static void sleep(long time) {
        // Interruption is swallowed, so the sleep can end early.
        try {
            Thread.sleep(time);
        } catch (InterruptedException ex) {
        }
    }

}
