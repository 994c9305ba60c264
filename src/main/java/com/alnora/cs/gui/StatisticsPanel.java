package com.alnora.cs.gui;

import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;
import com.alnora.util.TaskProcessor;
import com.alnora.util.gui.TwoPartTask;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
  * Define the components of the statistics panel
  *
  */
class StatisticsPanel implements Plugin,PropertyListener
{
	
	/**
	 * Whether to draw strength as bar in table
	 */
	public static final String PROP_STRENGTH_BARS = "com.alnora.cs.gui.statsStrengthBar";
	
	/**
	 * Which columns to show
	 */
	public static final String PROP_STAT = "com.alnora.cs.gui.stats";
	

    /** Localization handle. */
    static final ResourceBundle RES = GUIResources.getBundle();


    /** The main panel. */
    private JPanel mPanel = null;
    /** The main table. */
    private JTable mTable = null;
    /** The model for the table. */
    private StatisticsModel mModel = null;

	/** Column hider */
	TableColumnHider mTableColumnHider;

	/** Handle on the GUI API */
    volatile GUIModel mGUIActions;

	/** Task processor */
	private TaskProcessor mTaskProcessor = new TaskProcessor("Statistics Panel");
	
	/** Whether to use strength bars */
	boolean mStrengthBars = false;

    /**
     * The names of the columns.
     */
    static final String[] COLUMN_NAMES = {
        RES.getString("RESCategory"),
        RES.getString("RESRatings"),
        RES.getString("RESThreshold"),
        RES.getString("RESPrecision"),
        RES.getString("RESRecall"),
        RES.getString("RESFMeasure"),
		"Random-F",
        RES.getString("RESDiscrimination"),
        "Info Gain",
    };

    /**
     * Defines the types of data stored in the columns of the table.
     */
    static final Class[] COLUMN_CLASSES = {
        String.class,
        Integer.class,
        Threshold.class,
        Probability.class,
        Probability.class,
        Probability.class,
        Probability.class,
        Discrimination.class,
        Float.class
    };

    /** The format for displaying floats (threshold, precision, etc.). */
    static final DecimalFormat DF = new DecimalFormat("#0.0000");
    private static final DecimalFormat DF2 = new DecimalFormat("#0.00");


    /**
     * The statistics panel constructor.
     */
    public StatisticsPanel()
    {
    }

	/**
	 * Register the plugin
	 */
    public void register(GUIActions theGUIDisplay)
    {
        // The model's constructor reads mGUIActions, so it must be set before the model is built.
        mGUIActions = theGUIDisplay;
        mPanel = new JPanel(new BorderLayout());
        mPanel.setName("Summary");
        mModel = new StatisticsModel(this);
		// The table reads through the hider, so only the columns it lists are shown, in its order.
		mTableColumnHider = new TableColumnHider(this, mModel);
        mTable = new JTable(mTableColumnHider);
        // Renderers are chosen by column class, so COLUMN_CLASSES decides which renderer draws
        // each column.
        mTable.setDefaultRenderer(Probability.class,
            new ProbabilityCellRenderer(this));
        mTable.setDefaultRenderer(Threshold.class,
            new ThresholdCellRenderer(this));
        mTable.setDefaultRenderer(Discrimination.class,
            new DiscriminationCellRenderer(this));
        mTable.getTableHeader().setReorderingAllowed(false);
        JScrollPane scroller = new JScrollPane();
        scroller.getViewport().add(mTable);
        mPanel.add(new JLabel(RES.getString("RESModel_statistics")),
			BorderLayout.NORTH);
        mPanel.add(scroller, BorderLayout.CENTER);
        // The "MODEL" key must match the one deregister uses to remove the panel.
        theGUIDisplay.addDisplayPanel("MODEL", mPanel);
        theGUIDisplay.addThresholdListener(mModel);
        theGUIDisplay.addStateListener(mModel);
		mTaskProcessor.start();
		
		// Read the flag before the first paint; propertyChanged keeps it current afterwards.
		mStrengthBars = PropertyFactory.getPublic().getBoolean(PROP_STRENGTH_BARS);
		PropertyFactory.getPublic().addPropertyListener(this);
		
		// Show all nine columns at first. The preference panel's save compares against this list,
		// so it must be set before save runs.
		mTableColumnHider.setColumns(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8});
		StatisticsPreferencePanel prefPanel = new StatisticsPreferencePanel(this);
		// Loading and then saving at once applies the stored column selection to the table.
		prefPanel.load();
		prefPanel.save();
		theGUIDisplay.addPreferencePanel(prefPanel);
    }
	
	/**
	 * Deregister the plugin
	 */
    public void deregister(GUIActions theGUIDisplay)
    {
		// After this, queueTask throws a NullPointerException, so nothing may queue work once
		// deregister has run.
		mTaskProcessor.stop();
		mTaskProcessor = null;
        theGUIDisplay.removeDisplayPanel("MODEL", mPanel);
        theGUIDisplay.removeThresholdListener(mModel);
        theGUIDisplay.removeStateListener(mModel);
        mPanel = null;
        mTable = null;
        mModel = null;
    }
	
	/**
	 * Return the description of this plugin
	 */
    public String getDescription()
    {
        return "Model Summary Statistics";
    }
	
	/**
	 * Property changed
	 */
	public void propertyChanged(String theKey, String theValue)
	{
		// Only the strength-bar key is handled here; column visibility is applied by the
		// preference panel's save.
		if (PROP_STRENGTH_BARS.equals(theKey)) {
			mStrengthBars = PropertyFactory.getPublic().getBoolean(PROP_STRENGTH_BARS);
			// Forces the renderers to be redrawn so the new bar setting takes effect.
			JTable table = mTable;
			if (table != null) {
				table.updateUI();
			}
		}
	}
	
	
	/**
	 * All model updates pass through this single processor as background and Swing parts.
	 */
	protected void queueTask(TwoPartTask theTask)
	{
		mTaskProcessor.queueTask(theTask);
	}

}
