/*
 * Base for plug-in panels that show a graph in the display area and redraw it as the category
 * selection changes. register builds a PlotPanel inside a bordered JPanel, adds it under the
 * "CATEGORY" display key, subscribes to threshold and category events, then draws once. deregister
 * undoes those steps and drops both panels. Subclasses supply plotGraph and getName.
 */
package com.alnora.cs.gui;

import com.alnora.util.gui.PlotPanel;
import com.alnora.util.plot.Graph2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/** An abstract plug in for graphs. */
abstract class AbstractGraphPanel implements Plugin, CategoryListener, ThresholdListener
{
    /** resource bundle */
    protected final static ResourceBundle RES = GUIResources.getBundle();
    
    /** the GUI actions associated with this panel */
    protected GUIActions mGUIActions;

    /** The panel to be used. */
    protected JPanel mPanel = null;

    /** The plot panel */
    protected PlotPanel mPlotPanel = null;

    /**
     * Creates <code>AbstractGraphPanel</code>.
     */
    public AbstractGraphPanel()
    {
    }

    /**
     * Plots the graph. 
     */
    abstract void plotGraph();

    /**
     * Specifies the name of the abstract graph panel.
     */    
    abstract String getName();

    /**
     * Background applied to the plot area of every subclass's graph when it registers.
     */
    private static final Color BG_COLOR = new Color(0.8F, 0.9F, 1.0F);

    public void register(GUIActions gaModel)
    {
        mGUIActions = gaModel;
        mPlotPanel = new PlotPanel(true);
        mPlotPanel.setGraphBGColor(BG_COLOR);
        mPanel = new JPanel(new BorderLayout());
        // getName is called during registration, so a subclass must be able to answer it before
        // any other setup has run.
        mPanel.setName(getName());
        mPanel.add(mPlotPanel, BorderLayout.CENTER);

        mGUIActions.addDisplayPanel("CATEGORY", mPanel);
        mGUIActions.addThresholdListener(this);
        mGUIActions.addCategoryListener(this);
        // Drawing comes last because plotGraph can rely on mGUIActions and mPlotPanel only once
        // they are set.
        plotGraph();
    }

    public void deregister(GUIActions gaModel)
    {
        // Uses the same "CATEGORY" key as register, so the matching entry is removed.
        gaModel.removeDisplayPanel("CATEGORY", mPanel);        
        gaModel.removeThresholdListener(this);
        gaModel.removeCategoryListener(this);
        mPanel = null;
        mPlotPanel = null;
    }

    public void selectedCategoryChanged()
    {
        plotGraph();
    }

    public void taxonomyChanged()
    {
        // A taxonomy change blanks the plot with an empty Graph2D instead of recomputing it.
        mPlotPanel.plot(new Graph2D());
    }
    
    public void thresholdChanged(String s)
    {
        // Redraws only when the changed threshold belongs to the selected category; null is
        // ignored. For example, with "a" selected, a change for "b" leaves the graph as it is.
        if (s != null && s.equals(mGUIActions.getCategory()))
            plotGraph();
    }

}
