/*
 * Report wizard that takes the user through seven pages, from choosing report sections to a list
 * of generated files. The pages are built with a reference to this wizard and reach its shared
 * state through package static accessors: the report model, the generator built on the output
 * page, the two background threads and the created files. The constructor sets the model before
 * building the pages, adds them in a fixed order that the generation thread relies on when it
 * advances from the progress page, and hooks Back and Cancel to stop any running generation.
 */
package com.alnora.cs.util.gui;

import com.alnora.cs.util.ReportGenerator;
import com.alnora.cs.util.ReportModel;
import com.alnora.util.gui.WizardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ReportGeneratorWizardPanel extends WizardPanel
{
	/**
	 * Format codes returned by the type page and switched on by the type and output pages; -1 from
	 * the type page means none.
	 */
	static final int HTML_OUTPUT = 0;
	static final int CSV_OUTPUT = 1;
	static final int TEXT_OUTPUT = 2;

	private ReportGeneratorWizardPanel$SelectPanel selectPage;
	private ReportGeneratorWizardPanel$CategoryPanel categoryPage;
	private ReportGeneratorWizardPanel$TypePanel typePage;
	private ReportGeneratorWizardPanel$TextPanel textPage;
	private ReportGeneratorWizardPanel$OutputPanel outputPage;
	private ProgressPage progressPage;
	private SummaryPage resultPage;

	private ReportModel model = null;
	/**
	 * Set by the generation thread; stays null until generate returns.
	 */
	private File[] createdFiles = null;
	/**
	 * Both threads are started by the output page and are interrupted and cleared by the Back and
	 * Cancel handler; the failure handler checks progressThread to see whether the user is still
	 * waiting.
	 */
	private Thread generationThread = null;
	private Thread progressThread = null;

	private ReportGenerator generator = null;
	
	ReportGeneratorWizardPanel(Action finishAction, ReportModel model)
	{
		super(finishAction);
		// The model must be set before the pages are built, because the text page reads its name
		// in its constructor.
		setModel(model);
		setImage(new ImageIcon(getClass().getClassLoader().getResource(
			"com/alnora/cs/util/gui/report.png")));
		selectPage = new ReportGeneratorWizardPanel$SelectPanel(this);
		categoryPage = new ReportGeneratorWizardPanel$CategoryPanel(this);
		typePage = new ReportGeneratorWizardPanel$TypePanel(this);
		textPage = new ReportGeneratorWizardPanel$TextPanel(this);
		outputPage = new ReportGeneratorWizardPanel$OutputPanel(this);
		progressPage = new ProgressPage(this);
		resultPage = new SummaryPage(this);
		// THIS ORDER MATTERS!!!
		addPage(selectPage);
		// The result page must directly follow the progress page, because the generation thread's
		// nextCard moves exactly one step from it.
		addPage(categoryPage);
		addPage(typePage);
		addPage(textPage);
		addPage(outputPage);
		addPage(progressPage);
		addPage(resultPage);
		ActionListener resetProgress = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (generationThread != null)
				{
					generationThread.interrupt();
					generationThread = null;
				}
				if (progressThread != null)
				{
					progressThread.interrupt();
					progressThread = null;	
				}
				// Re-enables Next, which the output page disabled when generation started.
				mNextButton.setEnabled(true);
			}
		};
		// stop any running generation when going back or cancelling
		mBackButton.addActionListener(resetProgress);
		mCancelButton.addActionListener(resetProgress);
		// The category list is filled once here from the model's categories.
		categoryPage.setCategories(model.getCategories());
	}

	public File[] getCreatedFiles()
	{
		return createdFiles;
	}

	/**
	 * Rejects null at once, so the pages that call getModel can use the model without checking.
	 */
	private void setModel(ReportModel model)
	{
		if (model == null)
		{
			throw new NullPointerException("null model given.");
		}
		this.model = model;
	}

	private ReportModel getModel()
	{
		return model;
	}
		
	/**
	 * These package static accessors give the page classes read and write access to this wizard's
	 * private state.
	 */
	static Thread getGenerationThread(ReportGeneratorWizardPanel panel)
	{
		return panel.generationThread;
	}

	static Thread setGenerationThread(ReportGeneratorWizardPanel panel, Thread thread)
	{
		return panel.generationThread = thread;
	}

	static Thread getProgressThread(ReportGeneratorWizardPanel panel)
	{
		return panel.progressThread;
	}

	static Thread setProgressThread(ReportGeneratorWizardPanel panel, Thread thread)
	{
		return panel.progressThread = thread;
	}

	static JButton getNextButton(ReportGeneratorWizardPanel panel)
	{
		return panel.mNextButton;
	}

	static ReportModel getModel(ReportGeneratorWizardPanel panel)
	{
		return panel.getModel();
	}

	static ReportModel getModelField(ReportGeneratorWizardPanel panel)
	{
		return panel.model;
	}

	static ReportGeneratorWizardPanel$TypePanel getTypePage(ReportGeneratorWizardPanel panel)
	{
		return panel.typePage;
	}

	static ReportGeneratorWizardPanel$OutputPanel getOutputPage(ReportGeneratorWizardPanel panel)
	{
		return panel.outputPage;
	}
	
	static ReportGenerator setGenerator(ReportGeneratorWizardPanel panel, ReportGenerator generator)
	{
		return panel.generator = generator;	
	}
	
	static ReportGenerator getGenerator(ReportGeneratorWizardPanel panel)
	{
		return panel.generator;
	}

	static ReportGeneratorWizardPanel$TextPanel getTextPage(ReportGeneratorWizardPanel panel)
	{
		return panel.textPage;
	}

	static ReportGeneratorWizardPanel$CategoryPanel getCategoryPage(ReportGeneratorWizardPanel panel)
	{
		return panel.categoryPage;
	}

	/**
	 * Returns the same button as getNextButton.
	 */
	static JButton getForwardButton(ReportGeneratorWizardPanel panel)
	{
		return panel.mNextButton;
	}

	static File[] setCreatedFiles(ReportGeneratorWizardPanel panel, File[] files)
	{
		return panel.createdFiles = files;
	}

	static File[] getCreatedFiles(ReportGeneratorWizardPanel panel)
	{
		return panel.createdFiles;
	}

	static SummaryPage getResultPage(ReportGeneratorWizardPanel panel)
	{
		return panel.resultPage;
	}

	static ProgressPage getProgressPage(ReportGeneratorWizardPanel panel)
	{
		return panel.progressPage;
	}
}
