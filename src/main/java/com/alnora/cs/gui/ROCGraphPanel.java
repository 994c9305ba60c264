/*
 * Graph page that plots the ROC curve for the evaluation data of the category currently chosen in
 * GUIActions.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.cs.util.GraphUtils;
import com.alnora.util.plot.Graph2D;

class ROCGraphPanel
	extends AbstractGraphPanel
{
	public String getDescription()
	{
		return "ROC Curve Graph";
	}
	
	public String getName()
	{
		return "ROC Graph";
	}

	public void plotGraph()
	{
		CategoryEvaluationData data = mGUIActions.getEvaluationData();
		Graph2D graph = GraphUtils.makeROCGraph(data);
		// The graph is built even without evaluation data; only the category title waits for data
		// to be present.
		if (data != null) {
			graph.setTitle("Receiver Operator Characteristic curve for "+
						   mGUIActions.getCategory());
		}
		mPlotPanel.plot(graph);
	}

}
