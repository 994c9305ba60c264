/*
 * Writes a report model out as a set of CSV files in one directory, with one file per enabled
 * section: model summary, model-wide feature table, per-category ratings, graphs and feature
 * tables, and properties. generate drives the sequence and collects each written file. It updates
 * a volatile progress value after every step, and whenever the current thread is found interrupted
 * it deletes everything written so far and returns null. Each table is written by the inner
 * CSVTable, which prints a '#'-prefixed header of column names and then every cell through a
 * per-column renderer that escapes values. main loads a ratings file, builds the model and runs
 * generate while a second thread prints the progress.
 */
package com.alnora.cs.util;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.TableModel;
import com.alnora.util.plot.Datum2D;
import com.alnora.util.plot.Graph2D;
import com.alnora.util.plot.Plot2D;
import com.alnora.util.plot.Point2D;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

public class CSVReportGenerator extends ReportGenerator
{
    /**
     * Set only through setOutputDir, so once the constructor returns it always names a directory
     * that existed at that time; every writer resolves its file name against it.
     */
    private File outputDir = null;
    /**
     * Holds a percentage from 0 to 100 that other threads, such as the monitor thread in main,
     * read while generate writes it; volatile makes each new value visible to them without
     * locking.
     */
    private volatile float progress = 0;

    /**
     * Constructor.
     * @param model - the model to generate CSV files for.
     * @param outputDir - the directory where the CSV files will be output.
     */
    public CSVReportGenerator(ReportModel model, File outputDir)
    {
        // The superclass rejects a null model with NullPointerException before the directory is
        // checked.
        super(model);
        setOutputDir(outputDir);
    }

    /** set the output directory. */
    private void setOutputDir(File outputDir)
    {
        // Rejects null and any path that is not an existing directory, including a plain file,
        // with IllegalArgumentException; nothing is created here.
        if (outputDir != null && outputDir.isDirectory()) {
            this.outputDir = outputDir;
        } else {
            throw new IllegalArgumentException(outputDir + " is not a valid directory.");
        }
    }

    /** The percentage complete of report generation. */
    public float getProgress()
    {
        return progress;
    }

    private void setProgress(float progress)
    {
        this.progress = progress;
    }

    /**
     * Generate the CSV files.
     */
    public File[] generate()
    {
        // Resets progress so a second call on the same generator starts from 0 rather than from
        // the 100 left by the first run.
        setProgress(0);
        //remember what we create in case we are interrupted.
        ArrayList fileList = new ArrayList();
        try {
            //progress steps: three model-wide steps plus three per category.
            float numOutputs = 3 + 3 * getModel().getCategoryNames().size();

            System.err.println("Model Stats...");
            //model summary...
            if (getModel().getShowModelSummary()) {
                File modelSum = writeModelSummary();
                if (modelSum != null)
                    fileList.add(modelSum);
            }
            // Worked example: with two categories numOutputs is 9, so progress is 100/9 ≈ 11.1%
            // after the summary and 22.2% after the feature table. It then reads 33.3%, 44.4% and
            // 55.6% after the first category's three steps and 88.9% after the second category's,
            // and reaches 100 at the end.
            setProgress(100f / numOutputs);
            //check to see if someone wants to stop working...
            if (Thread.currentThread().isInterrupted()) {
                //delete what we have created so far.
                deleteFiles(fileList);
                // Returns null rather than an empty array so a cancelled run can be told apart
                // from one that wrote nothing; isInterrupted leaves the interrupt flag set for the
                // caller.
                return null;
            }

            //feature table
            if (getModel().getShowFeatureTables()) {
                File fts = writeFeatureTable();
                if (fts != null)
                    fileList.add(fts);
            }
            setProgress(200f / numOutputs);

            //check to see if someone wants to stop working...
            if (Thread.currentThread().isInterrupted()) {
                //delete what we have created so far.
                deleteFiles(fileList);
                return null;
            }

            // Starts at 2 because the two model-wide steps above are already counted; each
            // pre-increment below advances one step before the percentage is computed.
            int curFile = 2;
            // Uses the list given to setCategories if there is one, otherwise every category name
            // of the model.
            String[] categories = getCategories();
            //generate category specific stuff...
            for (int c = 0; c < categories.length; c++) {
                String category = categories[c];
                System.err.println("Category " + category + " Stats...");
                //ratings for this category.
                if (getModel().getShowRatings()) {
                    File ratings = writeRatings(category);
                    if (ratings != null)
                        fileList.add(ratings);
                }
                setProgress(100f * ++curFile / numOutputs);

                //check to see if someone wants to stop working...
                if (Thread.currentThread().isInterrupted()) {
                    //delete what we have created so far.
                    deleteFiles(fileList);
                    return null;
                }

                //graphs
                if (getModel().getShowCategoryGraphs()) {
                    // Each graph type gives its own file for this category, so this step may write
                    // several files but counts as a single progress step.
                    String[] graphTypes = getModel().getGraphTypes();
                    for (int i = 0; i < graphTypes.length; i++) {
                        File graph = writeGraph(category, graphTypes[i]);
                        if (graph != null)
                            fileList.add(graph);
                    }
                }

                setProgress(100f * ++curFile / numOutputs);
                //check to see if someone wants to stop working...
                if (Thread.currentThread().isInterrupted()) {
                    //delete what we have created so far.
                    deleteFiles(fileList);
                    return null;
                }

                //category specific feature table.
                if (getModel().getShowFeatureTables()) {
                    File fts = writeCategoryFeatureTable(category);
                    if (fts != null)
                        fileList.add(fts);
                }
                setProgress(100f * ++curFile / numOutputs);
                //check to see if someone wants to stop working...
                if (Thread.currentThread().isInterrupted()) {
                    //delete what we have created so far.
                    deleteFiles(fileList);
                    return null;
                }
            }

            System.err.println("Properties...");
            //other model properties
            if (getModel().getShowProperties()) {
                // Written after all categories; no progress update follows until the final 100.
                File prop = writeProperties();
                if (prop != null)
                    fileList.add(prop);
            }

        } catch (FileNotFoundException fnfe) {
            // Files written before the failure stay in the directory; only the interrupt paths
            // delete them.
            System.err.println("FNFException: " + fnfe.getMessage());
            // A file that cannot be written fails the report, rather than returning a partial list.
            throw new RuntimeException("Cannot write " + fnfe.getMessage(), fnfe);
        }
        // The monitor thread in main stops polling only once progress reaches 100.
        setProgress(100);
        //check to see if someone wants to stop working...
        if (Thread.currentThread().isInterrupted()) {
            //delete what we have created so far.
            deleteFiles(fileList);
            return null;
        }
        // The array holds only files actually written, in the order they were produced; sections
        // that are switched off, or whose table is null, add nothing.
        return (File[])fileList.toArray(new File[fileList.size()]);
    }

    /**
     * Deletes each listed file and logs whether it succeeded; a failed delete is only reported,
     * not thrown, so the remaining files are still attempted.
     */
    private void deleteFiles(ArrayList fileList)
    {
        //delete the partial report that we were creating...
        for (Iterator i = fileList.iterator(); i.hasNext(); ) {
            File f = (File)i.next();
            boolean deleted = f.delete();
            System.err.println("deleting " + f + " " + deleted);
        }
    }

    private File writeModelSummary() throws FileNotFoundException
    {
        File modelSum = null;
        modelSum = new File(outputDir, "model_summary.csv");
        // Opening the stream creates or overwrites model_summary.csv, so a rerun into the same
        // directory replaces earlier output.
        PrintStream out = new PrintStream(new FileOutputStream(modelSum));
        CSVTable table = new CSVTable(getModel().getSummaryTable()); 
        table.render(out);
        out.close();
        return modelSum;
    }

    private File writeFeatureTable() throws FileNotFoundException
    {
        File fts = null;
        TableModel ft = getModel().getFeatureTable();
        // A null feature table means no file is created and null is returned, which generate skips
        // when building its list.
        if (ft != null) {
            fts = new File(outputDir, "model_feature_table.csv");
            PrintStream out = new PrintStream(new FileOutputStream(fts));
            CSVTable table = new CSVTable(ft);
            table.render(out);
            out.close();
        }
        return fts;
    }

    private File writeGraph(String category, String type) throws FileNotFoundException
    {
        File graph = null;

        // Example: type "a b/c" with category "X & Y" gives a_b_c_X___Y.csv, because the type has
        // only spaces and slashes replaced while sanitizeName replaces every non-alphanumeric
        // character.
        String graphTypeName = type.replaceAll("[ /]", "_");
        graph = new File(outputDir, graphTypeName + "_"
                              + sanitizeName(category) + ".csv");
        //write the graph.
        PrintStream out = new PrintStream(new FileOutputStream(graph));
        Graph2D g = getModel().getGraph(type, category);
        Plot2D[] plots = g.getPlots();
        if (plots != null) {
            //include headers for the columns...
            out.print("#" + g.getXLabel(0));
            //There's a special format for the ROC graphs
            if ("ROC".equals(type)) {
                out.println("," + g.getYLabel(0));
                // ROC files hold only the third plot, as x,y rows under the x and y axis labels;
                // the graph's other plots are not written.
                Datum2D[] data = plots[2].getData();
                for (int j = 0; j < data.length; j++) {
                    out.print(((Point2D)data[j]).getX());
                    out.print(",");
                    out.print(((Point2D)data[j]).getY());
                    out.println();
                }
            } else {
                //generate some headers for these files...
                for (int i = 0; i < plots.length; i++) {
                    // A null plot title becomes an empty column name, so the header keeps one
                    // field per plot.
                    String title = plots[i].getTitle();
                    out.print("," + (title == null ? "" : title));
                }
                out.println();
        
                //write data in columns
                Datum2D data[][] = new Datum2D[plots.length][];
                for (int i = 0; i < plots.length; i++) {
                    data[i] = plots[i].getData();
                }
                // Rows follow the first plot: row j holds its x value, then the y value at index j
                // of every plot, so each plot must have at least as many points as the first.
                // Example: plots (0,0.5),(1,0.7) and (0,0.2),(1,0.4) give rows 0.0,0.5,0.2 and
                // 1.0,0.7,0.4.
                for (int j = 0; j < data[0].length; j++) {
                    out.print(((Point2D)data[0][j]).getX());
                    for (int i = 0; i < data.length; i++) {
                        out.print("," + ((Point2D)data[i][j]).getY());
                    }
                    out.println();
                }
            }
        }
        out.close();
        return graph;
    }

    private File writeCategoryFeatureTable(String category) throws FileNotFoundException
    {
        File fts = null;
        TableModel ft = getModel().getFeatureTable(category);
        if (ft != null) {
            // Per-category files are prefixed cat_ and named from the sanitized category, matching
            // the ratings file naming below.
            fts = new File(outputDir, "cat_"
                                + sanitizeName(category) + "_feature_table.csv");
            PrintStream out = new PrintStream(new FileOutputStream(fts));
            CSVTable table = new CSVTable(ft);
            table.render(out);
            out.close();
        }
        return fts;
    }

    private File writeRatings(String category) throws FileNotFoundException
    {
        File ratings = null;
        // A category without a ratings table produces no file, and null is returned.
        TableModel model = getModel().getRatings(category);
        if (model != null) {
            ratings = new File(outputDir, "cat_"
                                   + sanitizeName(category) + "_ratings.csv");
            PrintStream out = new PrintStream(new FileOutputStream(ratings));
            CSVTable table = new CSVTable(model);
            table.render(out);
            out.close();
        }
        return ratings;
    }

    private File writeProperties() throws FileNotFoundException
    {
        File propFile = null;
        propFile = new File(outputDir, "properties.csv");
        PrintStream out = new PrintStream(new FileOutputStream(propFile));
        CSVTable table = new CSVTable(getModel().getProperties());
        table.render(out);
        out.close();
        return propFile;
    }

    /** renders a TableModel to a CSV file */
    private class CSVTable
    {
        /**
         * Table printed by render; its column count when constructed fixes the size of renderers.
         */
        private TableModel model = null;
        private CSVTableCellRenderer[] renderers = null;

        public CSVTable(TableModel model)
        {
            this.model = model;
            // One renderer slot per column, all filled with the same default below;
            // setColumnRenderer replaces a single slot by column index.
            this.renderers = new CSVTableCellRenderer[model.getColumnCount()];
            CSVTableCellRenderer def = new CSVTableCellRenderer()
            {
                    public void render(PrintStream out, TableModel tm, int row, int col)
                    {
                        Object value = tm.getValueAt(row, col);
                        String entry = (value == null ? "" : value.toString());
                        // Double quotes are doubled, newlines become spaces and the result is
                        // trimmed, then quoted if it has a comma or quote. Example: say "hi", ok
                        // is written as "say ""hi"", ok", and a null value becomes an empty field.
                        entry = (entry.replaceAll("\"", "\"\"")).replaceAll("\n", " ").trim();
                        //Objects that have ',' or '"' characters in them must be
                        //quoted...
                        if (entry.indexOf(',') != -1 || entry.indexOf('"') != -1) 
                            entry = "\"" + entry + "\"";
                        out.print(entry);
                    }
                };
            for (int i = 0; i < renderers.length; i++) {
                renderers[i] = def;
            }
        }

        public void setColumnRenderer(int col, CSVTableCellRenderer renderer)
        {
            renderers[col] = renderer;
        }

        public void render(PrintStream out)
        {
            //header...
            if (model != null) {
                out.print("#");
                for (int i = 0; i < model.getColumnCount(); i++) {
                    if (i >= 1)
                        out.print(",");
                    // Column names go out as they are, without the escaping the default renderer
                    // applies to cells.
                    out.print(model.getColumnName(i));
                }
                out.println();
            }
            //body...
            int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < model.getColumnCount(); j++) {
                if (j >= 1)
                    out.print(",");
                // A comma precedes every column but the first; each row ends with a line break.
                renderers[j].render(out, model, i, j);
            }
            out.println();
        }
        }
    }

    /** interface for special cell renderers */
    private interface CSVTableCellRenderer
    {
        /**
         * Prints one cell's text for the given row and column to out, with no separator; render
         * adds the commas.
         */
        void render(PrintStream out, TableModel model, int row, int col);
    }

    /**
     * Test driver.
     */
    public static void main(String[] args)
    {
        // Expects exactly a ratings file and an output directory; otherwise it prints usage and
        // exits with status 1.
        if (args.length != 2) {
            System.err.println("usage: java " + CSVReportGenerator.class.getName()
                               + " <ratings file> <output dir>");
            System.exit(1);
        }
        try {
            EvalModel model = ModelFactory.createEvalModel("Locked Model");
            System.err.println("loading ratings file " + args[0]);
            FileInputStream in = new FileInputStream(new File(args[0]));
            try {
                // The finally block closes the stream even when load fails, and that failure then
                // reaches the outer catch.
                model.load(in);
            } finally {
                in.close();
            }
            System.err.println("building model...");
            model.update();
            
            System.err.println("dumping statistics...");
            ReportModel rmodel = new ReportModel(model);
            // Throws IllegalArgumentException here if the second argument is not an existing
            // directory, which the outer catch reports before exiting.
            ReportGenerator rgen = new CSVReportGenerator(rmodel, new File(args[1]));
            rgen.setTitle("CS Report for " + args[0]);
            
            //A progress monitor...
            final ReportGenerator progressRGen = rgen;
            // Every 500 ms the spinner redraws the same console line with the next of four
            // characters and the whole percent. It stops once progress reaches 100, which generate
            // sets at the end of a run that is not cancelled.
            Thread monitorThread = new Thread()
                {
                    public synchronized void run()
                    {
                        int ctr = 0;
                        char progressChars[] = { '|' , '/', '-', '\\' };
                        while (progressRGen.getProgress() < 100) {
                            System.err.print("\r" + progressChars[ctr] + ((int)progressRGen.getProgress()) + "%");
                            // Cycles the index through 0 to 3 so the four characters repeat in
                            // order.
                            ctr = (ctr +1) % progressChars.length;
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException ie) {}
                        }
                        System.err.println("\r" + progressChars[ctr] + "100%");
                    }};
            monitorThread.start();
            
            // Runs on the main thread, which nothing here interrupts, so the cancelled path that
            // returns null is not taken; a RuntimeException from a failed write goes to the catch
            // below.
            File[] created = rgen.generate();
                    
            System.err.println("Created:");
            for (int i = 0; i < created.length; i++) {
                System.err.println(created[i].toString());
            }
            
            System.err.println("Finished.");
        } catch (Exception e) {
            System.err.println("Got an exception: " + e.getMessage());
            e.printStackTrace();
            // Exiting also ends the monitor thread, which would otherwise keep polling because
            // progress never reached 100 after a failure.
            System.exit(1);
        }
    }
}
