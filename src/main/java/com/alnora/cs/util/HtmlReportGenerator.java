/*
 * Builds an HTML report from a ReportModel inside a "cs_report" subdirectory of a given directory:
 * index.html plus, depending on the model's show flags, model.html, one cat_ and rat_ page per
 * category, PNG graphs, properties.html and style.css. The public entry point is generate. It
 * opens index.html first and keeps it open while it writes each linked page, so its links appear
 * in the order the pages are produced. It records progress in a volatile field that another thread
 * can poll, and it checks for thread interruption between steps. The inner HtmlTable class applies
 * one HtmlTableCellRenderer per column to turn a TableModel into table rows. Callers construct the
 * generator, optionally set the title and image size, then call generate.
 */
package com.alnora.cs.util;

import com.alnora.cs.model.EvalModel;
import com.alnora.cs.model.ModelFactory;
import com.alnora.cs.model.TableModel;
import com.alnora.util.Debug;
import com.alnora.util.FloatValue;
import com.alnora.util.plot.Graph2D;
import com.alnora.util.plot.GraphicsRenderer;
import com.alnora.util.plot.ImageWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Writes the report model's statistics as linked HTML pages and images, tracking progress so
 * another thread can display it.
 */
public class HtmlReportGenerator extends ReportGenerator {
    /**
     * Pattern with at least one integer digit and exactly four fraction digits, so 0.5 prints as
     * "0.5000"; shared by every generator through getFourPlaceFormat.
     */
    private final static DecimalFormat fourPlaceFormat =
            new DecimalFormat("#0.0000");
    /**
     * Same scheme with two fraction digits, so 12.0 prints as "12.00"; it also formats the memory
     * figure on the index page.
     */
    private final static DecimalFormat twoPlaceFormat = 
            new DecimalFormat("#0.00");

    /** current progress of generation, scaled from 0 to 100 */
    private volatile float progress = 0.0f;

    /**
     * Escapes the cell's string form, so model text containing markup characters shows as text
     * instead of becoming HTML.
     */
    private final HtmlTableCellRenderer plainCellRenderer =
        new HtmlTableCellRenderer() {
            public void render(PrintStream out, TableModel model, int row, int col) {
                out.println("    <td>" + escapeHtml(model.getValueAt(row, col)) + "</td>");
            }
        };

    /**
     * Passes the raw cell object to DecimalFormat.format, so the column's values must be Numbers
     * or the formatter throws.
     */
    private final HtmlTableCellRenderer fourPlaceCellRenderer =
        new HtmlTableCellRenderer() {
            public void render(PrintStream out, TableModel model, int row, int col) {
                out.println("    <td>" + 
                        getFourPlaceFormat().format(model.getValueAt(row, col)) + "</td>");
            }
        };
    
    private final HtmlTableCellRenderer twoPlaceCellRenderer =
        new HtmlTableCellRenderer() {
            public void render(PrintStream out, TableModel model, int row, int col) {
                out.println("    <td>" +
                        getTwoPlaceFormat().format(model.getValueAt(row, col)) + "</td>");
            }
        };
    
    /**
     * Unlike fourPlaceCellRenderer, this casts the cell to FloatValue and formats its float value,
     * for tables whose cells hold that wrapper type.
     */
    private final HtmlTableCellRenderer floatFourPlaceRenderer =
        new HtmlTableCellRenderer() {
            public void render(PrintStream out, TableModel model, int row, int col) {
                out.println("    <td>" + 
                        getFourPlaceFormat().format(((FloatValue)model.getValueAt(row, col)).floatValue()) + "</td>");
            }
        };

    private final HtmlTableCellRenderer floatTwoPlaceRenderer =
        new HtmlTableCellRenderer() {
            public void render(PrintStream out, TableModel model, int row, int col) {
                out.println("    <td>" +
                        getTwoPlaceFormat().format(((FloatValue)model.getValueAt(row, col)).floatValue()) + "</td>");
            }
        };

    /**
     * Picks the font colour from column 4 of the same row, whatever column is being rendered: a
     * value of 0 or more gives green, a negative value gives red. The rendered text itself comes
     * from the requested column.
     */
    private final HtmlTableCellRenderer signColorRenderer =
        new HtmlTableCellRenderer() {
            public void render(PrintStream out, TableModel model, int row, int col) {
                out.println("    <td><font color=" + (((FloatValue)model.getValueAt(row, 4)).floatValue() >= 0 ? "green" : "red") + ">" +
                        escapeHtml(model.getValueAt(row, col)) + "</font></td>");
            }
        };

    /** the dir where the report will be generated */
    private File outputDir = null;

    /** the name of the reports dir to write to the output dir */
    private String reportDirName = "cs_report";
    
    /** the default width of images to be generated */
    public final static int DEFAULT_IMAGE_WIDTH = 640;
    
    /** the default height of images to be generated */
    public final static int DEFAULT_IMAGE_HEIGHT = 480;
    
    /** the width of images to be included in the report */
    private int imageWidth = DEFAULT_IMAGE_WIDTH;
    
    /** the height of images to be included in the report */
    private int imageHeight = DEFAULT_IMAGE_HEIGHT;
    
    /**
     * Fails at once with IllegalArgumentException if outputDir is not an existing directory, so a
     * bad path is caught before generate writes anything.
     */
    public HtmlReportGenerator(ReportModel model, File outputDir) {
        super(model);

        setupOutputDir(outputDir);
    }

    /**
     * Field initialisers run before the constructor body, so reportDirName already holds
     * "cs_report" when this is called. All pages then go into out/cs_report, which is created if
     * absent.
     */
    private void setupOutputDir(File out) {
        if (out == null || ! out.isDirectory()) {
            throw new IllegalArgumentException(out + " is not a valid directory.");
        }

        // The mkdirs result is not checked. If the directory cannot be created, the failure shows
        // up later as a FileNotFoundException when generate opens the first page.
        this.outputDir = new File(out, reportDirName);
        outputDir.mkdirs();
    }
    
    /**
     * Rejects zero or negative sizes. The values are used both as the pixel size of each PNG and
     * as the width and height attributes of its img tag.
     */
    public void setImageDimensions(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Image width and height must both be greater than 0.");
        }
        
        imageWidth = width;
        imageHeight = height;
    }

    /**
     * Safe to poll from another thread because the field is volatile. It goes from 0 up to 100
     * during generate.
     */
    public float getProgress() {
        return progress;
    }

    private void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Uses String.valueOf, so a null value becomes the text "null". Each of the five characters &
     * < > " ' is replaced by its entity, and every other character is copied unchanged.
     */
    private static String escapeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the text from the right. For example, 3723456 ms gives ".456 sec", then "3.456 sec"
     * (3723 s mod 60), then "2 min 3.456 sec" (62 min mod 60), and finally "1 hr 2 min 3.456 sec".
     * Minutes and hours appear only when they are nonzero.
     */
    private String formatElapsed(long millisecs) {
        String r = "";
        
        // Adding 1000 and dropping the first digit pads the milliseconds to three digits, so 7 ms
        // gives "1007", then "007". An input of 0 gives "0.000 sec".
        r += "." + String.valueOf(1000 + millisecs % 1000).substring(1) + " sec";

        long seconds = millisecs / 1000;
        r = (seconds % 60) + r;

        long minutes = seconds / 60;
        if (minutes > 0) {
            r = (minutes % 60)+ " min " + r;

            long hours = minutes / 60;
            if (hours > 0) {
                r = hours + " hr " + r;
            }
        }

        return r;
    }
    
    /**
     * The date of the report.
     *
     * @return The date of the report.
     */
    Date getReportDate() {
        // The date comes from the report model, not the clock, so it reflects the model's own
        // date.
        return getModel().getDate();
    }
            
    /**
     * Generate a report
     *
     * @return List of all the generated files or null if generation was interrupted
     */
    public File[] generate() {
        // Progress is reset first so a poller sees a fresh run. fileList records every file in the
        // order it is created, so an interrupted run can delete them all.
        setProgress(0.0f);
        ArrayList fileList = new ArrayList();
        try {
            // Counts one initial step, two steps for the model page and four steps per category.
            // With 2 categories that makes 11 steps, so the first update below shows 50/11, about
            // 4.5%.
            int totalSteps = 3 + 4 * getModel().getCategoryNames().size();
            int currentStep = 1;

            // index.html is added to the list before it is opened, so deletion after an interrupt
            // also covers a partly written index.
            File mainFile = new File(outputDir, "index.html");
            fileList.add(mainFile);
            PrintStream main = new PrintStream(new FileOutputStream(mainFile));
            writeHtmlHeader(main, getTitle() == null ? "" : getTitle());
            
            if (getTitle() != null) {
                main.println("<h1>" + escapeHtml(getTitle()) + "</h1>");
            }
            
            main.println("<p>Report generated: " + getReportDate() + "</p>");
            String blurbText = getBlurbText();
            if (blurbText != null && !blurbText.equals("")) {
                main.println("<p>" + getBlurbText() + "</p>");
            }
            main.println();
            main.println("<h2>Modelling Statistics</h2>");
            main.println("<p>The Classification System recorded a set of evaluation statistics as it built and tested this model.  The generated statistics are Precision, Recall, F-Measure, Discrimination and Information Gain.  These are presented here as tables and graphs.  Refer to the Classification System documentation for a full description of these statistics.</p>");
            main.println();
            
            // Suppress output if user doesn't want any
            String[] names = getCategories();
            // If none of the three per-category flags is set, names is emptied. This leaves the
            // model page without a next link and makes the category loop run zero times.
            if (!getModel().getShowCategorySummary() && 
                    !getModel().getShowCategoryGraphs() && 
                    !getModel().getShowFeatureTables()) {
                names = new String[0];
            }

            setProgress(50.0f / totalSteps);

            // model.html is written when either the summary or the feature tables are wanted. Its
            // link is printed into index.html first.
            if (getModel().getShowModelSummary() || getModel().getShowFeatureTables()) {

                // summary of the model
                main.println("<p><a href=\"model.html\">Full Model Summary</a></p>");
                main.println();
                File modelFile = new File(outputDir, "model.html");
                fileList.add(modelFile);
                PrintStream out = new PrintStream(new FileOutputStream(modelFile));
                super.log.println("Model Stats...");
                
                writeHtmlHeader(out, "Learning Statistics Summary");
                // The model page's next link points at the first category page, matching the name
                // the category loop gives that page.
                writeNavLinks(out, null, names.length == 0 ? null : "cat_" + sanitizeName(names[0]) + ".html");

                if (getModel().getShowModelSummary()) {
                    writeModelSummary(out);
                    
                }
                
                // Each of these updates raises currentStep. With 11 total steps, the two
                // model-page updates show about 9.1% and 18.2%.
                setProgress(100.0f * currentStep++ / totalSteps);
                // On interruption, every open stream is closed before deleting, and null is
                // returned instead of a partial file list.
                if (Thread.currentThread().isInterrupted()) {
                    out.close();
                    main.close();
                    deleteFiles(fileList);
                    return null;
                }

                if (getModel().getShowFeatureTables()) {
                    writeInformativeFeatures(out);
                }
                
                setProgress(100.0f * currentStep++ / totalSteps);
                if (Thread.currentThread().isInterrupted()) {
                    out.close();
                    main.close();
                    deleteFiles(fileList);
                    return null;
                }
                
                writeHtmlFooter(out);
                out.close();
                
            }

            // category summaries are all inside <ul></ul>
            if (getModel().getShowCategorySummary() || 
                    getModel().getShowCategoryGraphs() || 
                    getModel().getShowFeatureTables()) {
                // prevFile, thisFile and nextFile form a chain: each category page links back to
                // the page before it and forward to the next category page.
                main.println("<p>By category:<br>");
                main.println("<ul>");

                // The first category page links back to model.html.
                String prevFile = "model.html";
                String thisFile = null;
                String nextFile = null;
                for (int i = 0; i < names.length; i++) {

                    String name = names[i];
                    super.log.println("Category " + name + " Stats...");
                    
                    // next currentFile is now CURRENT
                    if (thisFile == null) {
                        // On the first pass the file name is derived from the category name. On
                        // later passes it reuses the nextFile computed on the previous pass, so
                        // links and files use the same name.
                        thisFile = "cat_" + sanitizeName(name) + ".html";
                    }
                    else {
                        thisFile = nextFile;
                    }
                    
                    // mark next file
                    nextFile = (i + 1 >= names.length ? null : "cat_" + sanitizeName(names[i+1]) + ".html");

                    // Every category page is written before its link is added to index.html, and
                    // it is recorded in fileList before it is opened.
                    File catFile = new File(outputDir, thisFile);
                    fileList.add(catFile);
                    PrintStream out = new PrintStream(new FileOutputStream(catFile));
                    writeHtmlHeader(out, "Statistics for " + name);
                    writeNavLinks(out, prevFile, nextFile);

                    if (getModel().getShowCategorySummary()) {
                        writeCategorySummary(out, name);
                    }

                    setProgress(100.0f * currentStep++ / totalSteps);
                    if (Thread.currentThread().isInterrupted()) {
                        out.close();
                        main.close();
                        deleteFiles(fileList);
                        return null;
                    }

                    // Graph PNG files are added to the main list so they are returned with the
                    // report, or deleted on interrupt.
                    if (getModel().getShowCategoryGraphs()) {
                        File[] graphFiles = writeGraphs(out, name);
                        for (int j = 0; j < graphFiles.length; j++) {
                            fileList.add(graphFiles[j]);
                        }
                    }

                    setProgress(100.0f * currentStep++ / totalSteps);
                    if (Thread.currentThread().isInterrupted()) {
                        out.close();
                        main.close();
                        deleteFiles(fileList);
                        return null;
                    }

                    // Ratings go on a separate page, named like the category page but with the
                    // rat_ prefix, and that page is linked from the category page.
                    if (getModel().getShowRatings()) {
                        // give this heading its own html page
                        String url = "rat_" + sanitizeName(name) + ".html";
                        // The ratings page has no nav links. It is closed before the next progress
                        // check, so an interrupt never leaves it open.
                        File file = new File(outputDir, url);
                        fileList.add(file);
                        out.println("<h2><a href=\"" + escapeHtml(url) + "\">Ratings</a></h2>");
                        
                        PrintStream out2 = new PrintStream(new FileOutputStream(file));
                        writeHtmlHeader(out2, "Documents rated in " + name);
                        writeRatings(out2, name);
                        writeHtmlFooter(out2);
                        out2.close();
                    }

                    // This is the third of the four per-category steps. The fourth comes after the
                    // page is closed and linked.
                    setProgress(100.0f * currentStep++ / totalSteps);
                    if (Thread.currentThread().isInterrupted()) {
                        out.close();
                        main.close();
                        deleteFiles(fileList);
                        return null;
                    }

                    // Feature tables come last on the category page, after the summary, the graphs
                    // and the ratings link.
                    if (getModel().getShowFeatureTables()) {
                        writeCategoryFeatures(out, name);
                    }
                    
                    writeHtmlFooter(out);
                    out.close();

                    // finally, write link to new HTML doc in the body
                    main.println("<li><a href=\"" + escapeHtml(thisFile) + "\">" + escapeHtml(name) + "</a></li>");
                    // The page just finished becomes the prev link target for the next category.
                    prevFile = thisFile;

                    // Only main is still open at this point, which is why only main is closed on
                    // interrupt.
                    setProgress(100.0f * currentStep++ / totalSteps);
                    if (Thread.currentThread().isInterrupted()) {
                        main.close();
                        deleteFiles(fileList);
                        return null;
                    }
                }
                main.println("</ul>");
                main.println("</p>");
            }

            // include properties only if user said to
            if (getModel().getShowProperties()) {
                // The properties heading and link are shown only when requested. Otherwise a plain
                // Resource Usage heading is printed, and the timing lines below always follow.
                main.println("<h2>System Properties and Resource Usage</h2>");
                main.println("<p>A variety of configuration values are used to customize the performance of the Classification System.  Please refer to the Classification System documentation for instructions on how to modify these settings.</p>");
                super.log.println("Properties...");
                main.println("<p><a href=\"properties.html\">Classification System Runtime Properties</a></p>");
                // Renders the properties table with its default escaping renderers, on its own
                // page.
                HtmlTable table = new HtmlTable(getModel().getProperties());
                File file = new File(outputDir, "properties.html");
                fileList.add(file);
                PrintStream out = new PrintStream(new FileOutputStream(file));
                writeHtmlHeader(out, "System Properties");
                table.render(out);
                writeHtmlFooter(out);
                out.close();
            }
            else {
                main.println("<h2>Resource Usage</h2>");
            }
            main.println("<p>The following times and memory usage were recorded during the building of this model.</p>");
            // Build and eval times come from the model as milliseconds and are shown in the form
            // produced by formatElapsed.
            main.println("<p>Building time: " + formatElapsed(getModel().getBuildTime()) + "</p>");
            main.println("<p>Evaluation time: " + formatElapsed(getModel().getEvalTime()) + "</p>");
            // totalMemory is the heap currently reserved by the JVM, converted from bytes to MB
            // with two decimals. For example, 268435456 bytes gives "256.00MB".
            main.println("<p>Memory usage: " + twoPlaceFormat.format(Runtime.getRuntime().totalMemory() / 1024.0 / 1024.0) + "MB</p>");

            // index.html is closed last among the pages, after all the links and sections it
            // holds.
            writeHtmlFooter(main);
            main.close();

        } catch (FileNotFoundException e1) {
            // The failure is logged and then rethrown as an unchecked exception. Files created
            // before the failure stay listed only in the local fileList and are not deleted here.
            super.log.println("FNFException: " + e1.getMessage());
            // A page that cannot be written fails the report, rather than returning a partial list.
            throw new RuntimeException("Cannot write " + e1.getMessage(), e1);
        }

        // The style sheet is copied after all pages.
        File styleFile = copyStyleSheet(outputDir);
        // A null result means the style sheet could not be written. The report is still returned,
        // just without style.css in the list.
        if (styleFile != null) {
            fileList.add(styleFile);
        }
        

        // Progress is set to 100 before the final interrupt check, which also lets a polling loop
        // waiting for 100 finish.
        setProgress(100.0f);
        if (Thread.currentThread().isInterrupted()) {
            deleteFiles(fileList);
            return null;
        }
        
        // On success, returns every file created, in creation order, with the style sheet last
        // when present.
        return (File[])fileList.toArray(new File[fileList.size()]);
    }

    /**
     * createNewFile returns true only when style.css did not already exist, so an existing sheet
     * is neither overwritten nor rewritten.
     */
    private File copyStyleSheet(File outputDir) {
        File styleFile = new File(outputDir, "style.css");
        try {
            if (styleFile.createNewFile()) {
                PrintStream ps = new PrintStream(new FileOutputStream(styleFile));
                // The sheet is read line by line as a classpath resource through the system class
                // loader. Lines are written with println, so line endings follow the platform.
                InputStream in = ClassLoader.getSystemClassLoader()
                .getResourceAsStream("com/alnora/cs/util/style.css");
LineNumberReader lr = new LineNumberReader(new InputStreamReader(in));
String line;
while ((line = lr.readLine()) != null) {
    ps.println(line);
}
lr.close();
                ps.close();
                return styleFile;
            }
            // an existing style sheet is kept as it is
            return styleFile;
        } catch (IOException ioe) {
            // Any IOException is traced and the method falls through to return null.
            Debug.trace(ioe);
        }
        return null;
    }
    
    /**
     * Each file's delete result is logged. A file that was never created or was already removed
     * simply reports false.
     */
    private void deleteFiles(ArrayList fileList) {
        for (Iterator it = fileList.iterator(); it.hasNext();) {
            File f = (File)it.next();
            boolean deleted = f.delete();
            super.log.println("deleting " + f + " " + deleted);
        }
    }
    

    /**
     * Every page links style.css by a relative path, which works because all pages and the sheet
     * sit in the same output directory.
     */
    private void writeHtmlHeader(PrintStream out, String title) {
        out.println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">");
        out.println("<html>");
        out.println("<head>");
        out.println("  <title>" + escapeHtml(title) + "</title>");
        out.println("  <link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\" media=\"screen\">");
        out.println("</head>");
        out.println("<body>");
    }

    private void writeHtmlFooter(PrintStream out) {
        out.println("</body>");
        out.println("</html>");
    }

    /**
     * prev and next are optional. The index link is always printed, and the separators appear only
     * next to the links that are present.
     */
    private void writeNavLinks(PrintStream out, String prev, String next) {
        out.print("<p class=\"navlinks\">Go to: ");
        if (prev != null) {
            out.print("<a href=\"" + escapeHtml(prev) + "\">prev</a> | ");
        }
        out.print("<a href=\"index.html\">index</a>");
        if (next != null) {
            // When next is null, no line break is printed before "</p>", but the paragraph is
            // closed in both cases.
            out.println(" | <a href=\"" + escapeHtml(next) + "\">next</a>");
        }
        out.println("</p>");
        out.println();
    }

    /**
     * Column 0 keeps the default escaping renderer. Columns 1 to 7 are overridden, so the summary
     * table must have at least 8 columns or setColumnRenderer throws
     * ArrayIndexOutOfBoundsException.
     */
    private void writeModelSummary(PrintStream out) {
        out.println("<h1>Model Statistics</h1>");
        out.println("<h2>Summary</h2>");
        getModel().getCategoryNames();
        out.println("<div class=\"data\">");
        HtmlTable table = new HtmlTable(getModel().getSummaryTable());
        // set renderers
        table.setColumnRenderer(1, plainCellRenderer);
        table.setColumnRenderer(2, fourPlaceCellRenderer);
        table.setColumnRenderer(3, fourPlaceCellRenderer);
        table.setColumnRenderer(4, fourPlaceCellRenderer);
        table.setColumnRenderer(5, fourPlaceCellRenderer);
        table.setColumnRenderer(6, fourPlaceCellRenderer);
        table.setColumnRenderer(7, twoPlaceCellRenderer);
        table.render(out);
        out.println("</div>");
    }

    /**
     * Writes nothing when the model has no feature table. The table's columns 1 and 2 must hold
     * FloatValue cells for the casting renderers.
     */
    private void writeInformativeFeatures(PrintStream out) {
        TableModel table = getModel().getFeatureTable();
        if (table != null) {
            out.println("<h2>Most Informative Features</h2>");
            out.println("(green for positive, red for negative)");
            out.println("<div class=\"data\">");
            HtmlTable htable = new HtmlTable(table);
            htable.setColumnRenderer(1, floatTwoPlaceRenderer);
            htable.setColumnRenderer(2, floatFourPlaceRenderer);
            // Caps the table at the first 100 rows and numbers them from 1.
            htable.setMaxRows(100);
            htable.setShowRowNumbers(true);
            htable.render(out);
            out.println("</div>");
        }
    }
    
    /**
     * The category summary starts its overrides at column 0, one column earlier than the model
     * summary, and needs at least 7 columns.
     */
    private void writeCategorySummary(PrintStream out, String category) {
        out.println("<h1>Category: " + escapeHtml(category) + "</h1>");
        out.println("<h2>Summary</h2>");
        out.println("<div class=\"data\">");
        // summary
        HtmlTable table = new HtmlTable(getModel().getSummaryTable(category));
        // set renderers
        table.setColumnRenderer(0, plainCellRenderer);
        table.setColumnRenderer(1, fourPlaceCellRenderer);
        table.setColumnRenderer(2, fourPlaceCellRenderer);
        table.setColumnRenderer(3, fourPlaceCellRenderer);
        table.setColumnRenderer(4, fourPlaceCellRenderer);
        table.setColumnRenderer(5, fourPlaceCellRenderer);
        table.setColumnRenderer(6, twoPlaceCellRenderer);
        table.render(out);
        out.println("</div>");
    }

    /**
     * One PNG is written per graph type reported by the model. It returns the graph files it
     * attempted, which generate adds to the report list.
     */
    private File[] writeGraphs(PrintStream out, String category) {
        ArrayList fileList = new ArrayList();
        ImageWriter imageWriter = new ImageWriter(new GraphicsRenderer());
        // graphs
        out.println("<h2>Graphs</h2>");
        out.println("<div class=\"graphs\">");
        String[] graphTypes = getModel().getGraphTypes();
        for (int j = 0; j < graphTypes.length; j++) {
            try {
                // Spaces and slashes in a graph type become underscores, so "Precision/Recall" for
                // category x gives "Precision_Recall_" plus the sanitised x plus ".png", a flat
                // file name in the output directory.
                String fileBase = graphTypes[j].replaceAll("[ /]", "_");
                File file = new File(outputDir, fileBase + "_" + sanitizeName(category) + ".png");
                // The file is recorded before the image is written, so a failed write still lists
                // it, and it is still deleted on interrupt.
                fileList.add(file);
                Graph2D graph = getModel().getGraph(graphTypes[j], category);
                // The image size matches the img tag's width and height, so the browser shows it
                // without scaling.
                imageWriter.toImage(ImageWriter.PNG, file.getPath(), graph, imageWidth, imageHeight, null);
                out.println("<img width=" + imageWidth + " height=" + imageHeight + " src=\"" + escapeHtml(file.getName()) + "\" alt=\"" + escapeHtml(graphTypes[j] +
                        " Graph for " + category) + "\">");
            } catch (IOException ioe) {
                // A failure on one graph is logged and skips only that graph's img tag. The loop
                // goes on with the remaining types.
                super.log.println("Got an IOEx: " + ioe.getMessage());
            }
        }//endfor - graphTypes
        out.println("</div>");
        return (File[])fileList.toArray(new File[fileList.size()]);
    }
    
    /**
     * Column 0 gets the sign colouring based on column 4, and columns 1 to 4 must be FloatValue
     * cells. The table therefore needs at least 5 columns.
     */
    private void writeCategoryFeatures(PrintStream out, String category) {
        TableModel table = getModel().getFeatureTable(category);
        if (table != null) {
            out.println("<h2>Features</h2>");
            out.println("<div class=\"data\">");
            HtmlTable htable = new HtmlTable(table);
            // signColorRenderer reads column 4 for its colour, so this assumes column 4 holds the
            // signed value.
            htable.setColumnRenderer(0, signColorRenderer);
            htable.setColumnRenderer(1, floatTwoPlaceRenderer);
            htable.setColumnRenderer(2, floatFourPlaceRenderer);
            htable.setColumnRenderer(3, floatFourPlaceRenderer);
            htable.setColumnRenderer(4, floatTwoPlaceRenderer);
            htable.setMaxRows(100);
            htable.setShowRowNumbers(true);
            htable.render(out);
            out.println("</div>");
        }
    }
    
    /**
     * Writes the heading and table only when the model returns ratings for the category. Otherwise
     * the rat_ page contains only its header and footer.
     */
    private void writeRatings(PrintStream out, String category) {
        TableModel ratings = getModel().getRatings(category);
        if (ratings != null) {
            out.println("<h2>Ratings</h2>");
            out.println("<div class=\"data\">");
            HtmlTable htable = new HtmlTable(ratings);
            htable.setColumnRenderer(1, fourPlaceCellRenderer);
            htable.setShowRowNumbers(true);
            htable.render(out);
            out.println("</div>");
        }
    }
    

    /**
     * Command-line driver: it loads a ratings file into a new eval model, builds it, and writes
     * the report into the given directory, printing progress to standard error.
     */
    public static void main(String[] args) {
        // Exactly two arguments are required, the ratings file and an existing output directory;
        // anything else prints usage and exits with status 1.
        if (args.length != 2) {
            System.err.println("usage: java " + HtmlReportGenerator.class.getName() + " <ratings file> <output dir>");
            System.exit(1);
        }

        try {
            EvalModel model = ModelFactory.createEvalModel("Locked Model");
            System.err.println("loading ratings file " + args[0]);
            FileInputStream in = new FileInputStream(new File(args[0]));
            // The input stream is closed in finally whether or not load succeeds.
            try {
                model.load(in);
            } finally {
                in.close();
            }

            System.err.println("building model...");
            // update builds the model from the loaded ratings, and it must run before the
            // ReportModel reads its statistics.
            model.update();
            System.err.println("dumping statistics...");
         
            ReportModel rmodel = new ReportModel(model);
            HtmlReportGenerator reportGen = new HtmlReportGenerator(rmodel, new File(args[1]));
            reportGen.setTitle("CS Report for " + args[0]);
            // 640x360 replaces the 640x480 default for this run.
            reportGen.setImageDimensions(640, 360);
            
            // start thread to print out progress from the generator
            Thread t = new Thread() {
                // A spinner thread redraws one line every 500 ms. The leading carriage return
                // returns the cursor to the start of the line, so each update overwrites the last.
                public synchronized void run() {
                    final char c[] = new char[] { '|', '/', '-', '\\' };
                    
                    int ticktock = 0;
                    // Loops until generate sets progress to 100. Interruptions of the sleep are
                    // ignored, so only reaching 100 ends the loop.
                    while (reportGen.getProgress() < 100.0f) {
                        // display progress
                        System.err.print("\r" + c[ticktock] + (int)reportGen.getProgress() + "%");
                        
                        // Cycles through the four spinner characters: index 3 wraps to 0.
                        ticktock = (ticktock + 1) % c.length;

                        try {
                            sleep(500);
                        }
                        catch (InterruptedException e) {
                            // ignore
                        }
                    }
                    // overwrite the progress line when exiting
                    System.err.println("\r" + c[ticktock] + "100%");
                }
            };
            
            t.start();
            
            // generate runs on the main thread while the spinner thread polls getProgress.
            File[] fileList = reportGen.generate();
            
            System.err.println("Created:");
            for (int i = 0; i < fileList.length; i++) {
                System.err.println(fileList[i].toString());
            }
            System.err.println("Finished.");
        }
        catch (Exception e) {
            System.err.println("Got an exception: " + e.getMessage());
            e.printStackTrace();
            System.exit(1);
        }

    }
    
    /**
     * Package-level accessors, so the renderers and other classes in the package share the two
     * static formats.
     */
    static DecimalFormat getFourPlaceFormat() { return fourPlaceFormat; }
    static DecimalFormat getTwoPlaceFormat() { return twoPlaceFormat; }

    /** Render an HTML table using the table model and rendering tweaks */
    /* package */ class HtmlTable {
        /**
         * The model whose columns and rows are rendered. A null model makes render output nothing.
         */
        private TableModel model = null;

        /** the maximum number of rows to render */
        private int maxRows = -1;
        
        /** whether row numbers are to be displayed in the leftmost column */
        private boolean showRowNumbers = false;
    
        /** whether a header row containing column titles should be displayed */
        private boolean showHeader = true;
        
        /** the renderers for each column */
        private HtmlTableCellRenderer[] columnRenderers = null;
        
        /**
         * Starts with one renderer slot per model column, each filled with an escaping renderer.
         * setColumnRenderer can only replace slots, it cannot add columns.
         */
        HtmlTable(TableModel model) {
            this.model = model;
            
            // set field vars
            this.columnRenderers = new HtmlTableCellRenderer[model.getColumnCount()];
            // A single escaping renderer instance is shared by all default slots.
            final HtmlTableCellRenderer defaultRenderer = new HtmlTableCellRenderer() {
                public void render(PrintStream out, TableModel model, int row, int col) {
                    out.println("    <td>" + escapeHtml(model.getValueAt(row, col)) + "</td>");
                }
            };
            for (int i = 0; i < columnRenderers.length; i++) {
                columnRenderers[i] = defaultRenderer;
            }
            
        }

        /**
         * A value of 0 or less, such as the initial -1, means every row is rendered.
         */
        public void setMaxRows(int maxRows) { this.maxRows = maxRows; }
        
        /** border width is not supported */
        public void setBorderWidth(int width) { }
        
        public void setShowRowNumbers(boolean showRowNumbers) { this.showRowNumbers = showRowNumbers; }
        
        /**
         * The column must be between 0 and the model's column count minus 1. Any other index
         * throws ArrayIndexOutOfBoundsException.
         */
        public void setColumnRenderer(int column, HtmlTableCellRenderer renderer) {
            columnRenderers[column] = renderer;
        }

        /**
         * Writes an optional header row of escaped column names, then one row per model row, with
         * each cell produced by that column's renderer.
         */
        public void render(PrintStream out) {
            if (model == null) return;

            out.println("<table>");
            
            // With row numbers on, an empty header cell is added so the headers stay above their
            // columns.
            if (showHeader) {
                out.println("  <tr>");
                if (showRowNumbers) {
                    out.println("    <th></th>");
                }
                for (int j = 0; j < model.getColumnCount(); j++) {
                    out.println("    <th>" + escapeHtml(model.getColumnName(j)) + "</th>");
                }
                out.println("  </tr>");
            }
            
            // Takes the smaller of the row count and a positive maxRows. For example, maxRows 100
            // with 250 rows renders 100, and with 40 rows renders 40.
            int maxr = model.getRowCount();
            if (maxRows > 0 && maxRows < maxr) {
                maxr = maxRows;
            }

            for (int j = 0; j < maxr; j++) {
                out.println("  <tr>");

                // row number cell first
                if (showRowNumbers) {
                    // Row numbers start at 1, while the model's row indices start at 0.
                    out.println("    <td>" + (j+1) + "</td>");
                }

                for (int k = 0; k < model.getColumnCount(); k++) {
                    columnRenderers[k].render(out, model, j, k);
                }
                out.println("  </tr>");
            }
            out.println("</table>");
        }
    }

    /* package */ interface HtmlTableCellRenderer {
        /**
         * Prints one complete td element for the given cell to out. Implementations may read other
         * cells of the same row, as the sign renderer does.
         */
        void render(PrintStream out, TableModel model, int row, int col);
    }

}
