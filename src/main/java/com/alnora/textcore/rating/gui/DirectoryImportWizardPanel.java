/*
 * Wizard that turns a directory tree into a taxonomy: it builds the browse, taxonomy, document,
 * progress and summary pages in that order, loads a header image from the classpath and fills in
 * the hint texts. It also holds the state the pages share: the ratings reader, the reader and
 * progress threads, the resulting ratings and a file chooser, which the page classes and
 * OpenDirectoryAction reach through static accessors. Back and Cancel run one cleanup listener
 * that interrupts and clears both threads and re-enables Next.
 */
package com.alnora.textcore.rating.gui;

import com.alnora.textcore.rating.Ratings;
import com.alnora.textcore.rating.RatingsReader;
import com.alnora.util.gui.WizardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * A panel that helps generate a new taxonomy based on a directory hierarchy.
 */
public class DirectoryImportWizardPanel extends WizardPanel {

    // Property constants
    public static final String PROP_MAXDEPTH =  "com.alnora.textcore.rating.directory.maxDepth";
    public static final String PROP_PRUNE =  "com.alnora.textcore.rating.directory.pruneEmpty";
    public static final String PROP_SUBSUME =  "com.alnora.textcore.rating.directory.subsumeCategories";
    public static final String PROP_DUPLICATES =  "com.alnora.textcore.rating.directory.checkDuplicates";
    public static final String PROP_CHECKSUM =  "com.alnora.textcore.rating.directory.useChecksum";
    public static final String PROP_SPLITFILES =  "com.alnora.textcore.document.splitFiles";

    /**
     * Formats the ratings-per-category average to three decimals, e.g. 10 ratings over 3
     * categories as "3.333".
     */
    private static final DecimalFormat format = new DecimalFormat("0.000");

    /**
     * Shared with OpenDirectoryAction; it starts in the user's home directory.
     */
    private JFileChooser fileChooser;

    /**
     * Set by the document page when it starts the import; the reader thread stores its result in
     * ratings.
     */
    private RatingsReader ratingsReader = null;
    /**
     * The reader's queued summary task compares this with its own thread; once cleanup has cleared
     * or replaced it, the summary and page change are skipped.
     */
    private Thread readerThread = null;
    private Thread progressThread = null;
    private Ratings ratings = null;

    private DirectoryImportWizardPanel$BrowsePanel browsePanel;
    private DirectoryImportWizardPanel$TaxonomyPanel taxonomyPanel;
    private DirectoryImportWizardPanel$DocumentPanel documentPanel;
    private ProgressPage progressPanel;
    private SummaryPage summaryPanel;

    DirectoryImportWizardPanel(Action finishAction) {
        super(finishAction);

        browsePanel = new DirectoryImportWizardPanel$BrowsePanel(this);
        taxonomyPanel = new DirectoryImportWizardPanel$TaxonomyPanel(this);
        documentPanel = new DirectoryImportWizardPanel$DocumentPanel(this);
        progressPanel = new ProgressPage(this);
        summaryPanel = new SummaryPage(this);
        fileChooser  = new JFileChooser(new File(System.getProperty("user.home")));

        // The resource path is resolved from the class loader root, not relative to this package.
        ImageIcon image = new ImageIcon(getClass().getClassLoader().getResource(
                                            "com/alnora/textcore/rating/gui/tree.png"));
        setImage(image);

        taxonomyPanel.setHints(
            "When importing a taxonomy you can either create categories " +
            "for every directory in the tree or for the top level " +
            "directories only.",
            "Excluding categories that don't contain any documents will reduce " +
            "memory use and make the classifier faster.",
            "Subsumption means that the document is rated the category for " +
            "its directory and all that category's parents back to the root."
        );
        documentPanel.setHints(
            "Duplicate files can be detected generating a multiple category " +
            "rating which will save space and make the classifier " +
            "faster.",
            "Duplicate checking can be done either by testing file names " +
            "(fast but less accurate) or by testing file content " +
            "(slower but more accurate).",
            "Files can also be split on page boundaries during the " +
            "import process.  Page splitting is useful when classifying " +
            "content within large documents."
        );

        // Add the pages.
        this.addPage(browsePanel);
        // Page order matters: the document page's reader task calls nextCard to move from the
        // progress page to the summary page, so document, progress and summary must stay in this
        // order.
        this.addPage(taxonomyPanel);
        this.addPage(documentPanel);
        this.addPage(progressPanel);
        this.addPage(summaryPanel);

        // Interrupting only requests a stop; clearing the fields is what keeps a late-finishing
        // reader from showing its summary, and Next is re-enabled because the document page
        // disabled it.
        ActionListener cleanupListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (readerThread != null) {
                        readerThread.interrupt();
                        readerThread = null;
                    }
                    if (progressThread != null) {
                        progressThread.interrupt();
                        progressThread = null;
                    }
                    // Ensure the Next button is enabled for future use
                    mNextButton.setEnabled(true);
                }
            };

        // If Back or Cancel is pressed, clean up
        mBackButton.addActionListener(cleanupListener);
        mCancelButton.addActionListener(cleanupListener);
    }

    /**
     * Returns the ratings stored by the last reader thread to finish its read, or null before any
     * has.
     */
    public synchronized Ratings getRatingsObject() {
        return ratings;
    }

    /**
     * Static accessors used by the page classes and OpenDirectoryAction; each setter returns the
     * value it stores.
     */
    static Thread getReaderThread(DirectoryImportWizardPanel panel) {
        return panel.readerThread;
    }

    static Thread setReaderThread(DirectoryImportWizardPanel panel, Thread thread) {
        panel.readerThread = thread;
        return thread;
    }

    static Thread getProgressThread(DirectoryImportWizardPanel panel) {
        return panel.progressThread;
    }

    static Thread setProgressThread(DirectoryImportWizardPanel panel, Thread thread) {
        panel.progressThread = thread;
        return thread;
    }

    /**
     * getNextButton and getNextButtonAlias both return the same Next button.
     */
    static JButton getNextButton(DirectoryImportWizardPanel panel) {
        return panel.mNextButton;
    }

    static JFileChooser getFileChooser(DirectoryImportWizardPanel panel) {
        return panel.fileChooser;
    }

    static JButton getNextButtonAlias(DirectoryImportWizardPanel panel) {
        return panel.mNextButton;
    }

    static RatingsReader setRatingsReader(DirectoryImportWizardPanel panel, RatingsReader reader) {
        panel.ratingsReader = reader;
        return reader;
    }

    static DirectoryImportWizardPanel$BrowsePanel getBrowsePanel(DirectoryImportWizardPanel panel) {
        return panel.browsePanel;
    }

    static RatingsReader getRatingsReader(DirectoryImportWizardPanel panel) {
        return panel.ratingsReader;
    }

    static Ratings setRatings(DirectoryImportWizardPanel panel, Ratings ratings) {
        panel.ratings = ratings;
        return ratings;
    }

    static Ratings getRatings(DirectoryImportWizardPanel panel) {
        return panel.ratings;
    }

    static DecimalFormat getFormat() {
        return format;
    }

    static SummaryPage getSummaryPanel(DirectoryImportWizardPanel panel) {
        return panel.summaryPanel;
    }

    static ProgressPage getProgressPanel(DirectoryImportWizardPanel panel) {
        return panel.progressPanel;
    }
}
