/*
 * Runs a randomized stress test against the application GUI. main loads one zipped ratings file
 * and init waits for the taxonomy to become valid, then records the documents and a pool of new
 * category names. runTest then loops forever, doing random actions such as selecting, rating,
 * adding, renaming and removing categories, building and saving. Before each action that changes
 * the model it queues the transient states that action should raise into StateWaiter, which exits
 * the process if a transient state arrives with nothing queued. After every action the loop blocks
 * until the model is stable again or the waiter gives up; the seeded RANDOM and the static pools
 * carry state between passes.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import javax.swing.UIManager;

public class GUITester2 {
    /**
     * Seed 0 gives the same sequence of random draws on every run, so a run can be replayed as
     * long as the model answers the same way.
     */
    private static Random RANDOM = new Random(0);

    /**
     * Pool of category names not currently added by the test; runTest removes names as they are
     * added and puts them back when a category is removed or renamed away. A name with '/' is a
     * child whose parent is the part before the first '/'.
     */
    private static final Vector NEW_CATS = new Vector();

    /**
     * Documents recorded once in init; later adds and removes pick from here, so a removed
     * document can be added again.
     */
    private static final Vector DOCS = new Vector();

    /**
     * Registered as a state listener in init and consulted after every action in runTest.
     */
    private static final StateWaiter STATE_WAITER = new StateWaiter();

    private static final MimeType[] MIME_TYPES = new MimeType[] {
        MimeType.RATINGS, MimeType.RATINGS_ZIPPED, MimeType.RATINGS_TEMPLATE };

    /**
     * Parallel to SELECTOR_NAMES: the same index picks a selector and the name printed for it.
     */
    private static final TwoClassMatrixSelectionModel[] SELECTORS = new TwoClassMatrixSelectionModel[] {
        GUIModel.RATED_SELECTOR, GUIModel.PREDICTED_SELECTOR,
        GUIModel.ALL_SELECTOR, };

    private static final String[] SELECTOR_NAMES = new String[] {
        "RATED_SELECTOR", "PREDICTED_SELECTOR", "ALL_SELECTOR", };

    /**
     * Poll interval in ms, read from the property com.alnora.cs.gui.delay with 200 as default;
     * also the first wait in StateWaiter.waitForNonTransient.
     */
    final static int DELAY = PropertyFactory.getPublic().getInteger(
            "com.alnora.cs.gui.delay", 200);

    /**
     * Created lazily by getTempFile and reused for every save.
     */
    private static File mTmpFile = null;

    public static void main(String[] args) {
        try {
            // The ratings file path is required; a second argument names a log file and any
            // further arguments are ignored.
            if (args.length < 1) {
                System.err.println("usage: java "
                        + GUITester2.class.getName()
                        + " <.ratz file> [<log file>]");
                // Exits with status 0 even though no test ran.
                System.exit(0);
            }
            File ratzFile = new File(args[0]);
            if (args.length == 2) {
                // logfile specified
                File logFile = new File(args[1]);
                // Standard error and standard output both go to this one stream, so the progress
                // lines from runTest end up in the log file.
                PrintStream print = new PrintStream(new FileOutputStream(logFile));
                System.setErr(print);
                System.setOut(print);
            }
            UIManager
                    .setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            LoaderFactory.enableURLHandlers();
            // The frame's GUIActions is the single handle every later step uses.
            GUIActions actions = (new ApplicationFrame()).getGUIActions();
            init(actions, ratzFile);
            runTest(actions);
        } catch (Exception ex) {
            System.err.println("Got an exception: " + ex.getMessage());
            ex.printStackTrace();
            System.err.println("Exiting...");
            System.exit(1);
        } catch (Error er) {
            System.err.println("Got an error: " + er);
            er.printStackTrace();
            System.err.println("Exiting...");
            System.exit(1);
        }
    }

    private static void init(GUIActions actions, File ratzFile)
            throws Exception {
        // Turned off before loading and never turned back on in this class.
        actions.setAutoUpdateEnabled(false);
        System.err.println("Starting tests");
        // The listener and the load's queued entries must be in place before loadRatings;
        // otherwise the first transient state would find an empty queue and StateWaiter would exit
        // the process.
        actions.addStateListener(STATE_WAITER);
        // transient states expected while the ratings load
        STATE_WAITER.queueTransient(GUIModel.NEW_MODEL_STATE);
        // StateWaiter removes the oldest entry per transient event without comparing values, so
        // these five entries allow five transient notifications during the load.
        STATE_WAITER.queueTransient(GUIModel.READING_ZIP_STATE);
        STATE_WAITER.queueTransient(GUIModel.NEW_MODEL_STATE);
        STATE_WAITER.queueTransient(State.LOADING);
        STATE_WAITER.queueTransient(GUIModel.LOADING_DOCS_STATE);
        URL ratingURL = ratzFile.toURL();
        System.err.println(new Date());
        System.err.print("Loading " + ratingURL + " ...");
        actions.loadRatings(ratingURL, MimeType.RATINGS_ZIPPED);
        // Waits at least 2 s, then polls every DELAY ms until VALID_TAXONOMY. There is no timeout,
        // so a load that never reaches VALID_TAXONOMY hangs here.
        sleep(2000);
        int state = actions.getState();
        while (state != State.VALID_TAXONOMY) {
            sleep(DELAY);
            state = actions.getState();
        }
        sleep(1000);
        System.err.println("loaded.");
        // Parents are listed before their children; a child such as "susan/sprog" drawn first
        // still works because case 6 adds the parent first while it is still pooled.
        NEW_CATS.add("fred");
        NEW_CATS.add("bob");
        NEW_CATS.add("jim");
        NEW_CATS.add("mary");
        NEW_CATS.add("susan");
        NEW_CATS.add("susan/sprog");
        NEW_CATS.add("mary/child");
        NEW_CATS.add("bob/offspring");
        // Copies the model's documents into DOCS so getADocument can pick by index.
        Iterator iter = actions.getModel().getDocuments().iterator();
        while (iter.hasNext()) {
            DOCS.add(iter.next());
        }
    }

    /**
     * Each pass draws 0 to 10 to choose an action, queues the transient states that action is
     * expected to raise, performs it, then waits for a stable state. The loop has no exit; the run
     * ends only through System.exit in StateWaiter, getTempFile or main's handlers.
     */
    private static void runTest(GUIActions actions) throws Exception {
        long timeStart = new Date().getTime();
        int passCount = 0;
        while (true) {
            switch (RANDOM.nextInt(11)) {
            case 0:
                // select a category
                String category = getACategory(actions);
                System.err.println("Selecting category " + category);
                // getACategory may also return the pseudo names {other} and {unrated}, so those
                // get selected too.
                actions.setCategory(category);
                break;
            case 1:
                // select a different selector
                int which = RANDOM.nextInt(SELECTORS.length);
                System.err.println("Setting selector " + SELECTOR_NAMES[which]);
                actions.setDocumentSelector(SELECTORS[which]);
                break;
            case 2:
                // update selected rows
                Document[] docs = getSomeDocuments(actions);
                System.err.println("Setting selected documents: " + docs.length);
                // The selection is set even when the array is empty, unlike cases 3 and 4, which
                // skip empty picks.
                actions.setSelectedDocuments(docs);
                break;
            case 3:
                // add a rating
                Document[] someDocs = getSomeDocuments(actions);
                if (someDocs.length > 0) {
                    String topic = getACategory(actions);
                    System.err.println("Rating " + someDocs.length + " as " + topic);
                    // Queued just before the call so the ALTERING_RATING event has an entry to
                    // consume.
                    STATE_WAITER.queueTransient(State.ALTERING_RATING);
                    actions.addDocumentRating(someDocs, topic);
                }
                break;
            case 4:
                // remove a rating
                someDocs = getSomeDocuments(actions);
                if (someDocs.length > 0) {
                    // Uses getACategory3, which adds no pseudo names, and the derating is skipped
                    // when it returns null.
                    category = getACategory3(actions);
                    if (category != null) {
                        System.err.println("Derating " + someDocs.length + " from " + category);
                        STATE_WAITER.queueTransient(State.ALTERING_RATING);
                        actions.removeDocumentRating(someDocs, category);
                    }
                }
                break;
            case 5:
                int state = actions.getState();
                // Builds only from VALID_TAXONOMY or TRAINED. Starting from VALID_TAXONOMY queues
                // one extra transient entry.
                if (state == State.TRAINED
                    || state == State.VALID_TAXONOMY) {
                    // build model
                    System.err.println("Updating model");
                    if (actions.getState() == State.VALID_TAXONOMY) {
                        STATE_WAITER.queueTransient(State.TRAINING);
                    }
                    STATE_WAITER.queueTransient(State.CALIBRATING); 
                    STATE_WAITER.queueTransient(State.CALIBRATED);
                    STATE_WAITER.queueTransient(State.EVALUATING);
                    // From any other state nothing is queued and nothing is started.
                    actions.startProcessing();
                }
                break;
            case 6:
                // Only draws 0 to 2 of twelve do anything, so each category operation runs on one
                // in twelve of the passes that pick case 6.
                int secondRand = RANDOM.nextInt(12);
                switch (secondRand) {
                case 0:
                    // add a topic
                    String newCat = getACategory2(actions);
                    if (newCat != null) {
                        // Example: drawing "mary/child" while "mary" is still pooled first adds
                        // "mary" with its own ALTERING_CATEGORY entry, then "mary/child", so two
                        // entries cover two events; if "mary" was already added only the child is
                        // added.
                        if (newCat.indexOf('/') != -1) {
                            String parent = newCat.substring(0, newCat.indexOf('/'));
                            if (NEW_CATS.contains(parent)) {
                                System.err.println("Adding category " + parent);
                                STATE_WAITER.queueTransient(State.ALTERING_CATEGORY);
                                actions.addCategory(parent);
                                NEW_CATS.remove(parent);
                            }
                        }
                        System.err.println("Adding category " + newCat);
                        STATE_WAITER.queueTransient(State.ALTERING_CATEGORY);
                        actions.addCategory(newCat);
                        NEW_CATS.remove(newCat);
                    }
                    break;
                case 1:
                    // remove a topic
                    category = getACategory3(actions);
                    if (category != null) {
                        System.err.println("Removing category " + category);
                        STATE_WAITER.queueTransient(State.ALTERING_CATEGORY);
                        actions.removeCategory(category);
                        // Putting the name back lets a later pass add it again.
                        NEW_CATS.add(category);
                    }
                    break;
                case 2:
                    // rename a topic
                    category = getACategory3(actions);
                    if (category != null) {
                        String replacement = getACategory2(actions);
                        // Only top-level pooled names are used as the new name; afterwards the new
                        // name leaves the pool and the old one joins it.
                        if (replacement != null && replacement.indexOf('/') == -1) {
                            System.err.println("Renaming category " + category + " -> " + replacement);
                            STATE_WAITER.queueTransient(State.ALTERING_CATEGORY);
                            actions.renameCategory(category, replacement);
                            NEW_CATS.remove(replacement);
                            NEW_CATS.add(category);
                        }
                    }
                    break;
                default:
                    break;
                }
                break;
            case 7:
                secondRand = RANDOM.nextInt(2);
                Document doc;
                switch (secondRand) {
                case 0:
                    // add document
                    doc = getADocument();
                    System.err.println("Adding document " + doc.getURL());
                    STATE_WAITER.queueTransient(State.ALTERING_RATING);
                    // A null category is passed both when adding and when removing a whole
                    // document.
                    actions.addDocumentRating(doc, null);
                    break;
                case 1:
                    // remove document
                    doc = getADocument();
                    System.err.println("Removing document " + doc.getURL());
                    STATE_WAITER.queueTransient(State.ALTERING_RATING);
                    actions.removeDocumentRating(doc, null);
                    break;
                default:
                    break;
                }
                break;
            case 8:
                // save ratings
                if (RANDOM.nextInt(10) == 0) {
                    if (actions.getState() == State.EVALUATED) {
                        // Every save overwrites the same temporary file, with one of the three
                        // MIME types chosen at random.
                        File file = getTempFile();
                        MimeType mime = MIME_TYPES[RANDOM.nextInt(MIME_TYPES.length)];
                        System.err.println("Saving as " + file + " - " + mime);
                        STATE_WAITER.queueTransient(GUIModel.SAVING_MODEL_STATE);
                        actions.saveRatings(file.toURI().toURL(), mime);
                    }
                }
                break;
            case 9:
                // new R:P ratio
                int r = RANDOM.nextInt(100);
                int p = RANDOM.nextInt(100);
                System.err.println("Setting R/P ratio " + r + ":" + p);
                actions.setRPRatio(r, p);
                break;
            case 10:
                category = getACategory3(actions);
                if (category != null) {
                    // nextFloat gives a value in [0, 1).
                    float threshold = RANDOM.nextFloat();
                    System.err.println("Setting threshold for " + category + " to " + threshold);
                    actions.setThreshold(category, threshold);
                }
                break;
            default:
                break;
            }
            // Also runs after actions that queued nothing, so every pass costs at least DELAY ms.
            STATE_WAITER.waitForNonTransient();
            passCount++;
            // Wraps at 10, so the elapsed time line appears once every ten passes.
            passCount %= 10;
            if (passCount == 0) {
                System.err.println("#### " + getRunTimeString(timeStart) + " ####");
            }
        }
    }

    /**
     * Creates the file on first use; if creation fails the process exits with status 1.
     */
    private static File getTempFile() {
        if (mTmpFile == null) {
            try {
                mTmpFile = File.createTempFile("test", ".out");
            } catch (IOException ex) {
            	System.err.println("Failed to create a file to save to: "
            			+ ex.getMessage() + ", exiting...");
            	System.exit(1);
            }
        }
        return mTmpFile;
    }

    /**
     * Turns elapsed wall time into hours:mm:ss by peeling off one digit at a time with alternating
     * divisors 10 and 6. Example: 3 725 000 ms is 3725 s, giving digits 5, 0, 2, 0 and then hours
     * 1, so the result is "01:02:05"; hours always show at least two digits.
     */
    private static String getRunTimeString(long startTime) {
        long time = new Date().getTime() - startTime;
        String runTime = "";
        time /= 1000;
        runTime = (time % 10) + runTime;
        time /= 10;
        runTime = ":" + (time % 6) + runTime;
        time /= 6;
        runTime = (time % 10) + runTime;
        time /= 10;
        runTime = ":" + (time % 6) + runTime;
        time /= 6;
        runTime = (time % 10) + runTime;
        time /= 10;
        runTime = time + runTime;
        return runTime;
    }

    /**
     * Interruptions are swallowed, so the sleep may end early without notice.
     */
    static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException ex) {
        }
    }

    /**
     * For each index a fresh divisor from 1 to 10 is drawn, and the document is kept when the
     * index is a multiple of it; index 0 always qualifies, so the result is empty only when the
     * model has no documents. Example: index 6 is kept with divisor 3 but not with 4. The HashSet
     * drops duplicates and gives no fixed order.
     */
    private static Document[] getSomeDocuments(GUIModel actions) {
        Document[] docs = actions.getDocuments();
        HashSet set = new HashSet();
        for (int i = 0; i < docs.length; i++) {
            if (i % (RANDOM.nextInt(10) + 1) == 0) {
                set.add(docs[i]);
            }
        }
        return (Document[])set.toArray(new Document[set.size()]);
    }

    /**
     * Adds the pseudo names {other} and {unrated} to the returned set, draws i from 0 to size-1
     * and advances the iterator i times, so it returns the i-th name counting from one, or
     * "{unrated}" when i is 0.
     */
    private static String getACategory(GUIModel actions) {
        String cat = "{unrated}";
        Set categoryNames = actions.getCategoryNames();
        categoryNames.add("{other}");
        categoryNames.add("{unrated}");
        int i = RANDOM.nextInt(categoryNames.size());
        Iterator iter = categoryNames.iterator();
        for (int j = 0; j < i && iter.hasNext(); j++) {
            cat = (String)iter.next();
        }
        return cat;
    }

    /**
     * Returns null when the pool is empty, otherwise a uniformly chosen pooled name.
     */
    private static String getACategory2(GUIModel actions) {
        if (NEW_CATS.size() == 0) {
            return null;
        }
        return (String)NEW_CATS.get(RANDOM.nextInt(NEW_CATS.size()));
    }

    /**
     * Returns null when the model has two or fewer category names; otherwise it advances the
     * iterator i times for a draw i from 0 to size-1, returning null when i is 0.
     */
    private static String getACategory3(GUIModel actions) {
        String cat = null;
        Set categoryNames = actions.getCategoryNames();
        if (categoryNames.size() > 2) {
            int i = RANDOM.nextInt(categoryNames.size());
            Iterator iter = categoryNames.iterator();
            for (int j = 0; j < i && iter.hasNext(); j++) {
                cat = (String)iter.next();
            }
        }
        return cat;
    }

    /**
     * DOCS must be non-empty: Random.nextInt throws IllegalArgumentException for a bound of 0.
     */
    private static Document getADocument() {
        return (Document)DOCS.get(RANDOM.nextInt(DOCS.size()));
    }

    /**
     * Tracks model state. States INVALID to EVALUATED are stable. Every other state is transient
     * and must be matched by a queued entry.
     */
    static class StateWaiter implements StateListener {
        /**
         * Written by stateChanged and read by the polling loop; volatile makes each write visible
         * to the reading thread. Holds -1 until the first event.
         */
        private volatile int mState = -1;

        /**
         * FIFO of expected transient entries; every access is synchronized on the list itself.
         */
        private ArrayList mTransients = new ArrayList();

        /**
         * Records every new state; a transient state consumes the oldest queued entry whatever its
         * value, and with none queued the process exits with status 1. Stable states consume
         * nothing.
         */
        public void stateChanged(StateEvent se) {
            mState = se.getState();
            if (isTransient()) {
                synchronized (mTransients) {
                    if (mTransients.isEmpty()) {
                        System.err.println("No more expected states : " + mState
                                + ", exiting.");
                        System.exit(1);
                    }
                    mTransients.remove(0);
                }
            }
        }

        /**
         * Sleeps DELAY first so the state can change before the first check. It then polls up to
         * MAX_CHECKS (600) times every CHECK_DELAY ms, so it gives up after about 600 × 200 ms =
         * 2 minutes.
         */
        public void waitForNonTransient() {
            int counter = 0;
            sleep(DELAY);
            int cnt = 0;
            synchronized (mTransients) {
                cnt = mTransients.size();
            }
            // Stops as soon as a stable state is seen or after MAX_CHECKS polls.
            while (counter < MAX_CHECKS && isTransient()) {
                sleep(CHECK_DELAY); // ms
                synchronized (mTransients) {
                    cnt = mTransients.size();
                    counter++;
                }
            }
            // Reaching the limit is treated as a hang and ends the process with status 1.
            if (counter >= MAX_CHECKS) {
                System.err.println("Took too long waiting for state : "
                        + mState + ", exiting...");
                System.exit(1);
            }
        }

        private boolean isTransient() {
            switch (mState) {
            case State.INVALID:
            case State.VALID_TAXONOMY:
            case State.TRAINED:
            case State.EVALUATED:
                return false;
            default:
                return true;
            }
        }

        /**
         * Called just before the action that raises the state, so the entry exists when the event
         * arrives.
         */
        public void queueTransient(int transientState) {
            synchronized (mTransients) {
                mTransients.add(new Integer(transientState));
            }
        }
    }

    /**
     * Poll interval for waitForNonTransient, in ms.
     */
    private static final int CHECK_DELAY = 200;

    /**
     * Poll limit for waitForNonTransient.
     */
    private static final int MAX_CHECKS = 600;
}
