/*
 * Panel that builds a top-N graph from the current category's evaluation data and plots it.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.util.GraphUtils;
import com.alnora.util.plot.Graph2D;

class TopNGraphPanel extends AbstractGraphPanel {

    public TopNGraphPanel() {}

    public String getDescription() {
        return "Top N Graph";
    }

    @Override
    public String getName() {
        return "Top N Graph";
    }

    public void plotGraph() {
        CategoryEvaluationData data = mGUIActions.getEvaluationData();
        // The graph is built and plotted even when data is null; only the title depends on the
        // data being present.
        Graph2D graph = GraphUtils.makeTopNGraph(data);
        if (data != null) {
            graph.setTitle("Top N documents graph for " +
                           mGUIActions.getCategory());
        }
        mPlotPanel.plot(graph);
    }
}
