/*
 * Writes a plain-text report for a ReportModel, either all to standard output or split into files
 * in an output directory. The report starts with an index (title, blurb, date, build and
 * evaluation times), followed by model statistics, a section per category and the properties.
 * generate() runs these steps in a fixed order and updates a volatile progress percentage after
 * each step. After each step it also checks the current thread's interrupt flag; if the flag is
 * set, it closes its streams, deletes every file it created and returns null. Tables are printed
 * through TextTable, using the renderer fields to left-pad cells and the two shared DecimalFormats
 * to format numbers. main loads and builds a model from a ratings file and calls generate() while
 * a second thread polls getProgress() to draw a spinner.
 */
package com.alnora.cs.util;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.TableModel;
import com.alnora.util.FloatValue;
import com.alnora.util.plot.TextRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Generates a text report for a given report model.
 */
public class TextReportGenerator extends ReportGenerator {
    /**
     * Always shows at least one integer digit and exactly four fraction digits, so 0.5 prints as
     * "0.5000"; the two-digit format prints it as "0.50".
     */
    private static final DecimalFormat fourDigitFormat = new DecimalFormat("#0.0000");
    private static final DecimalFormat twoDigitFormat  = new DecimalFormat("#0.00");
    /**
     * Volatile because generate() writes it on one thread while the spinner thread in main reads
     * it on another.
     */
    private volatile float progress = 0f;
    /**
     * Right-aligns the value's toString() by padding on the left. TextTable first calls each
     * renderer with width 0 to measure its output; with width 0 no padding is added, so the
     * measured length is the bare text.
     */
    private final TextTableCellRenderer stringRenderer = new TextTableCellRenderer() {
            public void render(PrintStream out, int width, TableModel model, int r, int c) {
                out.print(padLeftText(model.getValueAt(r, c).toString(), width));
            }
        };
    /**
     * Passes the cell object straight to DecimalFormat.format(Object), which accepts only Number
     * values; columns holding FloatValue use the float renderers below instead.
     */
    private final TextTableCellRenderer preciseRenderer = new TextTableCellRenderer() {
            public void render(PrintStream out, int width, TableModel model, int r, int c) {
                out.print(padLeftText(getFourDigitFormat().format(model.getValueAt(r, c)), width));
            }
        };
    private final TextTableCellRenderer roundedRenderer = new TextTableCellRenderer() {
            public void render(PrintStream out, int width, TableModel model, int r, int c) {
                out.print(padLeftText(getTwoDigitFormat().format(model.getValueAt(r, c)), width));
            }
        };
    
    /**
     * Casts the cell to FloatValue and formats its floatValue(), so a cell of any other type in
     * such a column raises ClassCastException.
     */
    private final TextTableCellRenderer preciseFloatRenderer =
        new TextTableCellRenderer() {
            public void render(PrintStream out, int width, TableModel model, int r, int c) {
                out.print(padLeftText(getFourDigitFormat().format(((FloatValue)model.getValueAt(r, c)).floatValue()), width));
            }
        };
    private final TextTableCellRenderer roundedFloatRenderer =
        new TextTableCellRenderer() {
            public void render(PrintStream out, int width, TableModel model, int r, int c) {
                out.print(padLeftText(getTwoDigitFormat().format(((FloatValue)model.getValueAt(r, c)).floatValue()), width));
            }
        };

    /**
     * Null means every section goes to System.out and no files are created.
     */
    private File outputDirectory = null;

    /**
     * Passed as the width and height arguments to TextRenderer.drawGraph for every category graph.
     */
    public static final int DEFAULT_IMAGE_WIDTH = 80;
    public static final int DEFAULT_IMAGE_HEIGHT = 40;
    private int imageWidth = DEFAULT_IMAGE_WIDTH;
    private int imageHeight = DEFAULT_IMAGE_HEIGHT;
    
    /**
     * Specifies where output files should be generated. A null
     * directory sends the report to standard output.
     */
    public TextReportGenerator(ReportModel model, File outputDirectory) {
        super(model);
        setOutputDirectory(outputDirectory);
    }

    /**
     * Rejects a non-null path that is not an existing directory, so a bad path fails in the
     * constructor before generate() opens any file.
     */
    private void setOutputDirectory(File outputDirectory) {
        if (outputDirectory != null && !outputDirectory.isDirectory()) {
            throw new IllegalArgumentException(outputDirectory+" is not a valid directory.");
        }
        this.outputDirectory = outputDirectory;
    }

    /**
     * Both values must be positive; on failure the previous dimensions are kept, because nothing
     * is assigned before the throw.
     */
    public void setImageDimensions(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Image width and height must both be greater than 0.");
        }
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Returns a value between 0-100 giving the percentage of
     * completion for the current report generation task.
     */
    public float getProgress() {
        return progress;
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Turns milliseconds into seconds with three decimals, adding minutes and hours only when they
     * are non-zero. Example: 3723456 gives ".456 sec", then 3723 s, giving "3.456 sec"; then 62
     * min, giving "2 min 3.456 sec"; then 1 hr, giving "1 hr 2 min 3.456 sec".
     */
    private String formatDuration(long duration) {
        String fractionSuffix;
        fractionSuffix = ".";
        // Adding 1000 before dropping the first character keeps leading zeros: 7 ms becomes
        // "1007", then "007", giving ".007 sec".
        fractionSuffix += String.valueOf(1000 + duration % 1000).substring(1) + " sec";
        duration /= 1000;

        String result = (duration % 60) + fractionSuffix;
        duration /= 60;

        if (duration > 0) {
            result = (duration % 60) + " min " + result;
            duration /= 60;
            // Hours are not reduced modulo anything, so 25 hours prints as "25 hr".
            if (duration > 0) {
                result = duration + " hr " + result;
            }
        }
        return result;
    }

    /**
     * Generate the report. Returns an array of files that
     * make up the report, or null if the generating thread
     * was interrupted.
     */
    public File[] generate() {
        // Reset so a second call to generate() does not start with the previous run's 100, which
        // would stop a poller at once.
        setProgress(0f);
        // Keep track of files we create so we can clean up
        // when we're terminated prematurely
        ArrayList files = new ArrayList();
        // Progress steps: two for the model, then four per category. With 3 categories numSteps is
        // 14, so the first update reports 100*1/14, about 7.14.
        try {
            // Used to keep track of progress
            float numSteps = 2 + 4 * getModel().getCategoryNames().size();
            // The step we just finished
            int currentStep = 1;

            // Stream for the report index
            PrintStream out = System.out;
            // index.txt is added to files at once, so an interrupt can delete it along with the
            // rest.
            if (outputDirectory != null) {
                File file = new File(outputDirectory, "index.txt");
                files.add(file);
                out = new PrintStream(new FileOutputStream(file));
            }
            if (super.getTitle() != null) {
                out.println(super.getTitle());
            }
            if (super.getBlurbText() != null) {
                out.println(super.getBlurbText());
            }
            out.println("Report generated: "+getModel().getDate());
            out.println();
            // Both durations are milliseconds read from the model and rendered by formatDuration.
            out.println("Building model took "+formatDuration(getModel().getBuildTime()));
            out.println("Evaluating model took "+formatDuration(getModel().getEvalTime()));
            out.println();
            // Get the list of categories for this model
            String categories[] = getCategories();
            // Start dumping out the report
            out.println("Statistics");
            out.println();
            // The model summary and the model feature table share model.txt. The file is created
            // only if at least one of them is enabled, and the index then points to it.
            PrintStream modelOut = System.out;
            if (outputDirectory != null && (getModel().getShowModelSummary() || getModel().getShowFeatureTables())) {
                File file = new File(outputDirectory, "model.txt");
                out.println("    See "+file.getName());
                files.add(file);
                modelOut = new PrintStream(new FileOutputStream(file));
            }
            // Progress messages go to stderr, so they don't interleave with a report written to
            // stdout.
            System.err.println("Model Stats...");
            if (getModel().getShowModelSummary()) {
                printModelSummary(modelOut);
            }
            // Update progress
            setProgress(100f * currentStep++ / numSteps);
            // isInterrupted() does not clear the flag, so a later check still sees an interrupt
            // noticed here. closeStream leaves System.out open, so both streams can be passed
            // without testing.
            if (Thread.currentThread().isInterrupted()) {
                closeStream(out);
                closeStream(modelOut);
                deleteFiles(files);
                return null;
            }
            // Print out the feature table
            if (getModel().getShowFeatureTables()) {
                printFeatureTable(modelOut);
            }
            // Closed here, after the last section that writes to model.txt.
            closeStream(modelOut);
            out.println();
            setProgress(100f * currentStep++ / numSteps);
            if (Thread.currentThread().isInterrupted()) {
                closeStream(out);
                deleteFiles(files);
                return null;
            }
            out.println("Categories");
            out.println();
            // For each category, write out category stats
            for (int c = 0; c < categories.length; c++) {
                String category = categories[c];
                System.err.println("Category "+category+" Stats...");
                PrintStream catOut = System.out;
                // A category file is opened if any of the four per-category sections is enabled,
                // even though some of those sections may print nothing when their table is null.
                if (outputDirectory != null &&
                    (getModel().getShowCategorySummary() ||
                     getModel().getShowRatings() ||
                     getModel().getShowCategoryGraphs() ||
                     getModel().getShowFeatureTables())) {
                    // sanitizeName comes from ReportGenerator; the index line written next names
                    // the resulting file for the reader.
                    String fileName =
                        "cat_"+sanitizeName(category)+".txt";
                    File file = new File(outputDirectory, fileName);
                    out.println("    "+category+" see "+file.getName());
                    files.add(file);
                    catOut = new PrintStream(new FileOutputStream(file));
                }
                if (getModel().getShowCategorySummary()) {
                    printCategorySummary(catOut, category);
                }
                // Each category advances progress four times (after summary, ratings, graphs and
                // feature table), matching the 4 per category in numSteps.
                setProgress(100f * currentStep++ / numSteps);
                if (Thread.currentThread().isInterrupted()) {
                    closeStream(out);
                    closeStream(catOut);
                    deleteFiles(files);
                    return null;
                }
                // Print out category rating table
                if (getModel().getShowRatings()) {
                    printRatings(catOut, category);
                }
                setProgress(100f * currentStep++ / numSteps);
                if (Thread.currentThread().isInterrupted()) {
                    closeStream(out);
                    closeStream(catOut);
                    deleteFiles(files);
                    return null;
                }
                // Generate graphs for this category
                if (getModel().getShowCategoryGraphs()) {
                    printGraphs(catOut, category);
                }
                setProgress(100f * currentStep++ / numSteps);
                if (Thread.currentThread().isInterrupted()) {
                    closeStream(out);
                    closeStream(catOut);
                    deleteFiles(files);
                    return null;
                }
                if (getModel().getShowFeatureTables()) {
                    // Print out feature table for this category
                    printCategoryFeatureTable(catOut, category);
                }
                // Standard output is still needed for the following categories
                if (catOut != System.out) {
                    // Closed before the interrupt check that follows, so that check only has to
                    // close the index stream.
                    catOut.close();
                }
                setProgress(100f * currentStep++ / numSteps);
                if (Thread.currentThread().isInterrupted()) {
                    closeStream(out);
                    deleteFiles(files);
                    return null;
                }
            }
            out.println();
            System.err.println("Properties...");
            // Properties go into the index stream itself, not into a separate file.
            if (getModel().getShowProperties()) {
                out.println("Properties");
                out.println();
                // Print out properties as a simple table
                TextTable table = new TextTable(this, getModel().getProperties());
                table.render(out);
            }
            if (out != System.out) {
                out.close();
            }
        } catch (FileNotFoundException fe) {
            // Every FileOutputStream above can throw this; the message is logged and rethrown
            // unchecked, so callers see a RuntimeException rather than a checked one.
            System.err.println("FNFException: "+fe.getMessage());
            // A file that cannot be written fails the report, rather than returning a partial list.
            throw new RuntimeException("Cannot write "+fe.getMessage(), fe);
        }
        // Set to 100 so the progress thread in main stops polling.
        setProgress(100f);
        // Catches an interrupt that arrived during the properties section or after the last step
        // check.
        if (Thread.currentThread().isInterrupted()) {
            deleteFiles(files);
            return null;
        }
        // Files appear in creation order: index.txt, then model.txt if created, then one file per
        // category. The array is empty when writing to standard output.
        return (File[])files.toArray(new File[files.size()]);
    }

    /**
     * Deletes each file and logs whether File.delete() succeeded; a failed deletion is reported
     * but not retried, and the loop goes on with the rest.
     */
    private void deleteFiles(ArrayList files) {
        for (Iterator itr = files.iterator(); itr.hasNext(); ) {
            File file = (File)itr.next();
            boolean okay = file.delete();
            System.err.println("deleting "+file+" "+okay);
        }
    }

    /**
     * System.out is never closed, because later sections and the caller's own messages still need
     * it.
     */
    private static void closeStream(PrintStream stream) {
        if (stream != System.out) {
            stream.close();
        }
    }

    /**
     * Needs a summary table with at least eight columns, since setColumnRenderer indexes an array
     * sized to the column count. Column 0 keeps TextTable's default left-aligned renderer.
     */
    private void printModelSummary(PrintStream out) {
        out.println("Model Statistics");
        out.println();
        out.println("Summary");
        out.println();
        // Print out the model summary table
        TextTable summary = new TextTable(this, getModel().getSummaryTable());
        // Column 1 is right-aligned text, unlike the left-aligned column 0.
        summary.setColumnRenderer(1, stringRenderer);
        // set renderers for columns 2-6
        summary.setColumnRenderer(2, preciseRenderer);
        summary.setColumnRenderer(3, preciseRenderer);
        summary.setColumnRenderer(4, preciseRenderer);
        summary.setColumnRenderer(5, preciseRenderer);
        summary.setColumnRenderer(6, preciseRenderer);
        // set a renderer for column 7 that rounds off to 2 decimal places
        summary.setColumnRenderer(7, roundedRenderer);
        summary.render(out);
        out.println();
    }

    /**
     * A null feature table prints nothing, not even the heading. Only the first 100 rows are
     * shown, numbered from 1, with FloatValue cells in columns 1 and 2.
     */
    private void printFeatureTable(PrintStream out) {
        // Make sure we actually have a feature table for the model
        TableModel table = getModel().getFeatureTable();
        if (table != null) {
            out.println("Features");
            TextTable featureTable = new TextTable(this, table);
            // set renderers for the numeric columns
            featureTable.setColumnRenderer(1, roundedFloatRenderer);
            featureTable.setColumnRenderer(2, preciseFloatRenderer);
            featureTable.setMaxRows(100);
            featureTable.setShowRowNumbers(true);
            featureTable.render(out);
            out.println();
        }
    }

    /**
     * Columns are shifted one place left of the model summary: column 0 is right-aligned text,
     * columns 1–5 have four decimals and column 6 has two. The table therefore needs at least
     * seven columns.
     */
    private void printCategorySummary(PrintStream out, String category) {
        out.println("Category: "+category);
        out.println();
        out.println("Summary");     
        out.println();

        // Print out the model summary table for this category
        TextTable summary = new TextTable(this, getModel().getSummaryTable(category));
        summary.setColumnRenderer(0, stringRenderer);
        // set renderers for columns 1-5
        summary.setColumnRenderer(1, preciseRenderer);
        summary.setColumnRenderer(2, preciseRenderer);
        summary.setColumnRenderer(3, preciseRenderer);
        summary.setColumnRenderer(4, preciseRenderer);
        summary.setColumnRenderer(5, preciseRenderer);
        // set a renderer for column 6 that rounds off to 2 decimals
        summary.setColumnRenderer(6, roundedRenderer);
        summary.render(out);
        out.println();
    }

    /**
     * Draws one text graph per entry of getGraphTypes() for this category, each at the configured
     * width and height, separated by println.
     */
    private void printGraphs(PrintStream out, String category) {
        out.println("Graphs");
        out.println();
        String[] graphTypes = getModel().getGraphTypes();
        for (int i = 0; i < graphTypes.length; i++) {
            out.println(TextRenderer.drawGraph(getModel().getGraph(graphTypes[i], category),
                                               imageWidth, imageHeight, false));
        }
    }

    /**
     * Like the model feature table, but with four FloatValue columns: columns 1 and 4 are rounded
     * to two decimals and columns 2 and 3 have four. Again only the first 100 rows are shown, and
     * a null table prints nothing.
     */
    private void printCategoryFeatureTable(PrintStream out, String category) {
        // Make sure we actually have a feature table for this category
        TableModel table = getModel().getFeatureTable(category);
        if (table != null) {
            out.println("Features");
            out.println();
            TextTable featureTable = new TextTable(this, table);
            // set renderers for the numeric columns
            featureTable.setColumnRenderer(1, roundedFloatRenderer);
            featureTable.setColumnRenderer(2, preciseFloatRenderer);
            featureTable.setColumnRenderer(3, preciseFloatRenderer);
            featureTable.setColumnRenderer(4, roundedFloatRenderer);
            featureTable.setMaxRows(100);
            featureTable.setShowRowNumbers(true);
            featureTable.render(out);
            out.println();
        }
    }

    /**
     * Unlike the feature tables, no row limit is set, so every rating row is printed; a null table
     * skips the section entirely.
     */
    private void printRatings(PrintStream out, String category) {
        // Make sure we actually have the ratings table for this category
        TableModel table = getModel().getRatings(category);
        if (table != null) {
            out.println("Ratings");
            out.println();
            // Print out rating line for this category
            TextTable ratings = new TextTable(this, table);
            // set column renderers for rating values
            ratings.setColumnRenderer(1, preciseRenderer);
            ratings.setShowRowNumbers(true);
            ratings.render(out);
            out.println();
        }
    }

    public static void main(String[] args) {
        // The ratings file is required; the output directory is optional, and without it the
        // report goes to standard output.
        if (args.length < 1) {
            System.err.println("usage: java "+TextReportGenerator.class.getName()+" <ratings file> <output dir>?");
            System.exit(1);
        }
        try {
            EvalModel model = ModelFactory.createEvalModel("Locked Model");
            System.err.println("loading ratings file "+args[0]);
            // Closed in finally, so the stream is released even when load throws.
            FileInputStream in = new FileInputStream(new File(args[0]));
            try {
                model.load(in);
            } finally {
                in.close();
            }
            System.err.println("building model...");
            model.update();
            System.err.println("dumping statistics...");
            ReportModel reportModel = new ReportModel(model);
            File outputDirectory = null;
            if (args.length >= 2) {
                outputDirectory = new File(args[1]);
            }
            final TextReportGenerator generator =
                new TextReportGenerator(reportModel, outputDirectory);
            generator.setTitle("CS Report for "+args[0]);
            // fork a thread to show progress
            new Thread() {
                // Redraws the same stderr line every 500 ms ("\r" returns to its start), cycling
                // through four spinner characters. The loop ends only once progress reaches 100,
                // which generate() sets after its last section. If generate() throws, System.exit
                // in the catch below ends the program, spinner thread included.
                public synchronized void run() {
                    char chars[] = new char[] { '|', '/', '-', '\\' };
                    int pos = 0;
                    while (generator.getProgress() < 100f) {
                        // The cast truncates, so 7.14 prints as 7%.
                        System.err.print("\r"+chars[pos]+(int)generator.getProgress()+"%");
                        pos = (pos + 1) % chars.length;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ex) {
                        }
                    }
                    System.err.println("\r"+chars[pos]+"100%");
                }
            }.start();
            // Runs on the main thread while the spinner thread reads progress at the same time.
            File[] files = generator.generate();
            System.err.println("Created:");
            for (int i = 0; i < files.length; i++) {
                System.err.println(files[i].toString());
            }
            System.err.println("Finished.");
        } catch (Exception ex) {
            System.err.println("Got an exception: "+ex.getMessage());
            ex.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Pads with spaces up to width but never truncates: a string at least as long as width is
     * returned unchanged. Example: "3.1416" with width 8 gives "  3.1416".
     */
    private static String padLeft(String str, int width) {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < width - str.length(); i++) {
            sbuf.append(' ');
        }
        sbuf.append(str);
        return sbuf.toString();
    }

    /**
     * Same rule as padLeft, with the spaces placed after the text.
     */
    private static String padRight(String str, int width) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(str);
        for (int i = 0; i < width - str.length(); i++) {
            sbuf.append(' ');
        }
        return sbuf.toString();
    }
    
    /**
     * Package-level wrappers, so TextTable and its renderers can use the private helpers and
     * shared formats.
     */
    static String padLeftText(String str, int width) {
        return padLeft(str, width);
    }
    static DecimalFormat getFourDigitFormat() {
        return fourDigitFormat;
    }
    static DecimalFormat getTwoDigitFormat() {
        return twoDigitFormat;
    }

    static String padRightText(String str, int width) {
        return padRight(str, width);
    }
}
