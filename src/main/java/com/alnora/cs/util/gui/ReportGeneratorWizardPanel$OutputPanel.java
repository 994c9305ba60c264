/*
 * Last input page of the report wizard: it collects the destination folder and graph image size,
 * then on Next builds a report generator and starts generation in the background. goForward checks
 * or creates the folder, picks a generator class from the type page's choice, and fills it with
 * the text page's title and notes and the category page's selection. It then disables Next and
 * starts two threads: one runs generate and moves on to the summary page, the other polls the
 * generator's progress into the progress page's bar. Both threads are stored on the owning wizard
 * so its Back and Cancel handler can interrupt them.
 */
package com.alnora.cs.util.gui;

import com.alnora.cs.util.CSVReportGenerator;
import com.alnora.cs.util.HtmlReportGenerator;
import com.alnora.cs.util.TextReportGenerator;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

class ReportGeneratorWizardPanel$OutputPanel extends WizardPage
{
    
    /**
     * Folder chooser row; the text returned by its getPath is what goForward validates.
     */
    OutputPathPanel directoryPanel = null;
    
    /**
     * Width and height fields; the type page fills them with format defaults and hides them for
     * CSV.
     */
    SizePanel imageSizePanel = null;

    private final ReportGeneratorWizardPanel owner;
    
    ReportGeneratorWizardPanel$OutputPanel(ReportGeneratorWizardPanel outerClassObject)
    {
        super("Output");
        owner = outerClassObject;
        
        //Layout
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3,3,3,3);

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0d;
        constraints.weighty = 1.0d;
        constraints.fill = GridBagConstraints.BOTH;

        WrappedTextArea instructions = new WrappedTextArea(outerClassObject, "Set where to save the report.");
        gridbag.setConstraints(instructions, constraints);
        this.add(instructions);
        
        constraints.weighty = 0d;
        constraints.gridy++;
        WrappedTextArea directoryBlurb = new WrappedTextArea(outerClassObject, 
            "Set destination folder for the report.");
        gridbag.setConstraints(directoryBlurb, constraints);
        this.add(directoryBlurb);
        
        constraints.gridy++;
        directoryPanel = new OutputPathPanel(outerClassObject);
        gridbag.setConstraints(directoryPanel, constraints);
        this.add(directoryPanel);

        constraints.gridy++;
        WrappedTextArea imageSizeBlurb = new WrappedTextArea(outerClassObject, 
            "Set the size of graph images.");
        gridbag.setConstraints(imageSizeBlurb, constraints);
        this.add(imageSizeBlurb);
        
        constraints.gridy++;
        imageSizePanel = new SizePanel(outerClassObject);
        gridbag.setConstraints(imageSizePanel, constraints);
        this.add(imageSizePanel);
        
        // add the "click next" at the bottom
        constraints.gridy++;
        WrappedTextArea nextBlurb = new WrappedTextArea(outerClassObject, 
            "Click \"Next\" to generate the report.");
        gridbag.setConstraints(nextBlurb, constraints);
        this.add(nextBlurb);
    }
    
    public boolean goForward()
    {
        Debug.println("Output.goForward()");
        int type = ReportGeneratorWizardPanel.getTypePage(owner).getSelectedType();
        Object out = null; 

        String pathname = directoryPanel.getPath();
        // A null or empty path is refused with an error dialog and a false result before any File
        // is made.
        if (pathname == null || pathname.length() <= 0)
        {
            JOptionPane.showMessageDialog(owner, "No directory selected.",
                "Bad Directory", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        File dir = new File(pathname);
        // Loops until the path names an existing directory: a missing path is offered for creation
        // and re-checked after mkdirs, while an existing plain file or a refusal ends with false.
        // For example, 'reports/q1' with neither folder present creates both, and the next check
        // passes.
        while(!dir.exists()  || !dir.isDirectory())
        {
            if (!dir.exists())
            {
                int shouldCreate = JOptionPane.showConfirmDialog(owner, 
                    "'" +dir +"' does not exist.\n"
                    + "Create directory?", "Create Directory", JOptionPane.YES_NO_OPTION);
                if (shouldCreate != JOptionPane.YES_OPTION)
                {
                    return false;
                }
                else
                {
                    try
                    {
                        // mkdirs reports failure by returning false rather than throwing, so a
                        // failed create shows up at the loop's next check, which asks again; the
                        // catch handles exceptions that mkdirs throws.
                        dir.mkdirs();
                    }
                    catch (Exception ex)
                    {
                        JOptionPane.showMessageDialog(owner,
                            "Failed to create '" + dir + "'\n" + ex.getMessage(), 
                            "Directory Error", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            else if (!dir.isDirectory())
            {
                JOptionPane.showMessageDialog(owner, 
                    "'" + dir + "' is not a valid directory.", "Bad Directory", 
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            Debug.print("Proceeding with: dir = " + dir + ", exts =");
        }
        // remember the parent directory in the persistent properties
        if (dir.getParentFile() != null)
            PropertyFactory.getPersistent().setProperty("com.alnora.cs.util.gui.lastSaveDir", dir.getParentFile().getPath());
        // Anything in this try that throws NumberFormatException, such as reading the image size,
        // ends in the 'Bad Number' dialog below and a false result.
        try
        {
            // catch Number format exception
            Dimension imageDimensions = null;
            // set the generator
            switch (type)
            {
                // HTML and text read the size panel and pass its width and height to their
                // generators; CSV never reads it, so unparsable sizes don't affect CSV output.
                case ReportGeneratorWizardPanel.HTML_OUTPUT:
                    imageDimensions = imageSizePanel.getDimension();
                    ReportGeneratorWizardPanel.setGenerator(owner, new HtmlReportGenerator(ReportGeneratorWizardPanel.getModel(owner), dir));
                    ((HtmlReportGenerator)ReportGeneratorWizardPanel.getGenerator(owner)).setImageDimensions(imageDimensions.width, imageDimensions.height);
                    break;
                case ReportGeneratorWizardPanel.CSV_OUTPUT:
                    ReportGeneratorWizardPanel.setGenerator(owner, new CSVReportGenerator(ReportGeneratorWizardPanel.getModel(owner), dir));
                    break;
                case ReportGeneratorWizardPanel.TEXT_OUTPUT:
                    imageDimensions = imageSizePanel.getDimension();
                    ReportGeneratorWizardPanel.setGenerator(owner, new TextReportGenerator(ReportGeneratorWizardPanel.getModel(owner), dir));
                    ((TextReportGenerator)ReportGeneratorWizardPanel.getGenerator(owner)).setImageDimensions(imageDimensions.width, imageDimensions.height);
                    break;
                // getSelectedType gives -1 when no button is chosen; that or any other unknown
                // value is printed to standard error and refused.
                default:
                    System.err.println("Unknown output type: " + type);
                    return false;
            }
            // The generator is stored on the owner first, so these setters and both threads reach
            // the same instance through getGenerator.
            ReportGeneratorWizardPanel.getGenerator(owner).setTitle(ReportGeneratorWizardPanel.getTextPage(owner).getTitle());
            ReportGeneratorWizardPanel.getGenerator(owner).setBlurbText(ReportGeneratorWizardPanel.getTextPage(owner).getNotes());
            // A null category array here comes from an empty selection on the category page.
            ReportGeneratorWizardPanel.getGenerator(owner).setCategories(ReportGeneratorWizardPanel.getCategoryPage(owner).getSelectedCategories());
            
            // Next stays disabled while generating; the wizard's Back and Cancel handler turns it
            // back on.
            ReportGeneratorWizardPanel.getForwardButton(owner).setEnabled(false);
            // now run a thread to do this generation
            ReportGeneratorWizardPanel.setGenerationThread(owner, new Thread () {
                
                public void run() 
                {
                    // catch and log exceptions from the generation here
                    try
                    {
                        // generate runs on this thread, and its files are kept on the wizard,
                        // where the public getCreatedFiles returns them.
                        ReportGeneratorWizardPanel.setCreatedFiles(owner, ReportGeneratorWizardPanel.getGenerator(owner).generate());
                        // Back or Cancel interrupt this thread; in that case the summary is
                        // skipped and only a log line is written.
                        if (!Thread.currentThread().isInterrupted())
                        {
                            // tell the results page about the files
                            StringBuffer summary = new StringBuffer();
                            // The summary lists one path per line: two files give
                            // 'out/index.html\nout/graph1.png\n'. A null or empty result from
                            // generate gives a fixed message instead.
                            if (ReportGeneratorWizardPanel.getCreatedFiles(owner) == null || ReportGeneratorWizardPanel.getCreatedFiles(owner).length == 0)
                            {
                                summary.append("No files generated.");
                            }
                            else
                            {
                                for (int i = 0; i < ReportGeneratorWizardPanel.getCreatedFiles(owner).length; i++)
                                {
                                    summary.append(ReportGeneratorWizardPanel.getCreatedFiles(owner)[i].getPath()).append('\n');
                                }
                            }
                            SummaryPage summaryPage = ReportGeneratorWizardPanel.getResultPage(owner);
                            summaryPage.setSummaryText(summary.toString());
                            // Moves the wizard one card on, from the progress page to the result
                            // page, which relies on the page order set in the wizard constructor.
                            owner.nextCard();
                        }
                        else
                        {
                            Logger.log("Report generation process stopped by user.");
                        }
                    }
                    catch (final Exception ex)
                    {
                        ex.printStackTrace();
                        Logger.error("CUGRGWP1", "Failed to generate report: " + ex.getMessage());
                        // On the event thread the progress thread is stopped and the user is told;
                        // Back then returns to this page. Back or Cancel clear the progress thread,
                        // and a user who has left is not told.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run()
                            {
                                if (ReportGeneratorWizardPanel.getProgressThread(owner) != null)
                                {
                                    ReportGeneratorWizardPanel.getProgressThread(owner).interrupt();
                                    JOptionPane.showMessageDialog(owner,
                                        "Failed to generate report: " + ex.getMessage(),
                                        "Report Error", JOptionPane.ERROR_MESSAGE);
                                }
                            }
                        });
                    }
                }
            });
            ReportGeneratorWizardPanel.getGenerationThread(owner).start();
            // The progress thread is stored before it starts, so the failure handler above can
            // find and interrupt it, and Back or Cancel can stop it.
            ReportGeneratorWizardPanel.setProgressThread(owner, new Thread() {
                
                public void run()
                {
                    // put this thread to work on trackin the progress of the 'generator'
                    int progress = (int) ReportGeneratorWizardPanel.getGenerator(owner).getProgress();
                    JProgressBar bar = ReportGeneratorWizardPanel.getProgressPage(owner).progressBar;
                    bar.setValue(0);
                    bar.setString("0%");
                    // Polls twice a second while the value is within 0 to 99; a value of 100 or
                    // more, or a negative one, ends the loop without another bar update.
                    while (progress >= 0 && progress < 100)
                    {
                        bar.setValue(progress);
                        bar.setString(progress + "%");
                        try
                        {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException stopped)
                        {
                            // An interrupt from the wizard's reset handler or from the generation
                            // failure handler ends polling at once.
                            return;
                        }
                        progress = (int) ReportGeneratorWizardPanel.getGenerator(owner).getProgress();
                    }
                }
            });
            ReportGeneratorWizardPanel.getProgressThread(owner).start();
            return true;
        }
        catch (NumberFormatException ex)
        {
            // Reached when a size value can't be parsed; by then the folder has already been
            // checked or created and its parent saved.
            JOptionPane.showMessageDialog(owner, 
                "Width and height must be numbers.", 
                "Bad Number", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
