/*
 * Builds Graph2D objects from a category's evaluation data for three views: top-N precision and
 * recall against documents, precision, recall and F-measure against threshold, and an ROC curve
 * with its hull and the diagonal. Each builder reads paired float arrays, with row 0 holding x
 * values and row 1 y values at the same indices. It turns them into Point2D arrays and adds them
 * as line plots in a fixed order. A null data object yields an empty graph with no plots or
 * labels. makeStepPoints reshapes the ROC points into a staircase before plotting.
 */
package com.alnora.cs.util;

import com.alnora.cs.model.CategoryEvaluationData;
import com.alnora.util.plot.Graph2D;
import com.alnora.util.plot.Point2D;
import com.alnora.util.plot.PointPlot2D;

import java.util.ArrayList;

/**
 * Some helpful utilities for making Graphs from Category Evaluation Data.
 */
public class GraphUtils 
{
    /**
     * make a topN graph for the given CategoryEvaluationData.
     */
    public static Graph2D makeTopNGraph(CategoryEvaluationData data) 
    {
        Graph2D graph = new Graph2D();
        if (data != null) {
            graph.setGrid(true);
            graph.setXLabel("Documents");
            
            PointPlot2D plot = null;
            //recall points...
            plot = new PointPlot2D();
            float[][] recall = data.getTopNRecallPoints();

            //remove the parts of the graph after 100% recall.
            Point2D[] rpoints = new Point2D[recall[0].length];
            ArrayList realPoints = new ArrayList();
            // Points are copied up to and including the first whose recall is exactly 1; for
            // example, recall values 0.4, 0.8, 1, 1 keep three points. rpoints only supplies the
            // loop bound.
            for (int j = 0; j < rpoints.length; j++) {
                realPoints.add(new Point2D(recall[0][j], recall[1][j]));
                if (recall[1][j] == 1)
                    break;
            }
            plot.setData((Point2D[])realPoints.toArray(new Point2D[realPoints.size()]));
            plot.setTitle("Recall");
            plot.setPoints(true);
            plot.setLines(true);
            
            //precision points...
            PointPlot2D plot2 = new PointPlot2D();
            float[][] prec = data.getTopNPrecisionPoints();

            // Precision is cut to the same count as recall so both plots cover the same documents;
            // the precision arrays must hold at least that many points.
            Point2D[] qpoints = new Point2D[realPoints.size()];
            for (int j = 0; j < qpoints.length; j++) {
                qpoints[j] = new Point2D(prec[0][j], prec[1][j]);
            }
            
            plot2.setData(qpoints);
            plot2.setTitle("Precision");
            plot2.setPoints(true);
            plot2.setLines(true);
            // Precision is added to the graph first and recall second, the reverse of the order
            // they were built in.
            graph.addPlot(plot2);
            graph.addPlot(plot);
        }
        return graph;
    }
    
    /**
     * Make a RPF graph for the data.
     */
    public static Graph2D makeRPFGraph(CategoryEvaluationData data)
    {
        Graph2D graph = new Graph2D();
        if (data != null) {
            graph.setGrid(true);
            graph.setXLabel("Threshold");
            PointPlot2D plot = null;
            //precision points
            plot = new PointPlot2D();
            float[][] precision = data.getPrecisionPoints();

            // Each series is converted on its own, so precision, recall and F-measure may have
            // different lengths.
            Point2D[] ppoints = new Point2D[precision[0].length];
            for (int j = 0; j < ppoints.length; j++) {
                ppoints[j] = new Point2D(precision[0][j], precision[1][j]);
            }
            plot.setData(ppoints);
            plot.setTitle("Precision");
            plot.setPoints(true);
            plot.setLines(true);
            //recall points...
            PointPlot2D plot2 = new PointPlot2D();
            float[][] recall = data.getRecallPoints();
            
            Point2D[] rpoints = new Point2D[recall[0].length];
            for (int j = 0; j < rpoints.length; j++) {
                rpoints[j] = new Point2D(recall[0][j], recall[1][j]);
            }
            plot2.setData(rpoints);
            plot2.setTitle("Recall");
            plot2.setPoints(true);
            plot2.setLines(true);
            //fmeasure...
            PointPlot2D plot3 = new PointPlot2D();
            float[][] fmeasure = data.getFMeasurePoints();
            
            Point2D[] fpoints = new Point2D[fmeasure[0].length];
            for (int j = 0; j < fpoints.length; j++) {
                fpoints[j] = new Point2D(fmeasure[0][j], fmeasure[1][j]);
            }
            plot3.setData(fpoints);
            plot3.setTitle("FMeasure");
            // F-measure is drawn as a line only, without point markers.
            plot3.setPoints(false);
            plot3.setLines(true);
            
            graph.addPlot(plot);
            graph.addPlot(plot2);
            graph.addPlot(plot3);
            // The y axis is fixed to 0..1, the range of precision, recall and F-measure.
            graph.setYRange(0, 1);
            
        }
        return graph;
    }
    
    /**
     * Make a ROC graph for the data.
     */
    public static Graph2D makeROCGraph(CategoryEvaluationData data)
    {
        Graph2D graph = new Graph2D();
        if (data != null) {
            graph.setGrid(true);
            graph.setXLabel("FP Rate");
            graph.setYLabel("TP Rate");
            //roc curve
            PointPlot2D plot = null;
            plot = new PointPlot2D();
            // The raw ROC points are turned into a staircase before plotting; the hull points
            // below are plotted as given.
            float[][] rocPoints = makeStepPoints(data.getROCPoints());

            Point2D[] points = new Point2D[rocPoints[0].length];
            for (int j = 0; j < points.length; j++) {
                points[j] = new Point2D(rocPoints[0][j], rocPoints[1][j]);
            }
            plot.setData(points);
            plot.setPoints(false);
            plot.setLines(true);
            //diag line (random)
            Point2D[] diagpoints = { new Point2D(0, 0), new Point2D(1, 1) };
            PointPlot2D plot2 = new PointPlot2D();
            plot2.setData(diagpoints);
            plot2.setPoints(false);
            plot2.setLines(true);
            //ROC Hull...
            final PointPlot2D plot3 = new PointPlot2D();
            float[][] rocHull = data.getROCHullPoints();
            
            Point2D[] points3 = new Point2D[rocHull[0].length];
            for (int j = 0; j < points3.length; j++) {
                points3[j] = new Point2D(rocHull[0][j], rocHull[1][j]);
            }
            plot3.setData(points3);
            plot3.setPoints(false);
            plot3.setLines(true);
            
            // Plots go in as hull, then diagonal, then step curve, so the step curve is the third
            // plot.
            graph.addPlot(plot3);
            graph.addPlot(plot2);
            graph.addPlot(plot);

            // Both axes are fixed to 0..1, the range of a rate.
            graph.setXRange(0, 1);
            graph.setYRange(0, 1);
            
        }
        return graph;
    }
    
    /** turns the points into a step curve: each x gets the previous y, then its own. */
    private static float[][] makeStepPoints(float[][] points)
    {
        // Only last[1] is used; it carries the previous y, starting at 0.
        float last[] = { 0, 0 };
        float x[] = new float[2 * points[0].length];
        float y[] = new float[2 * points[0].length];
        // Example: x 0.2, 0.5 with y 0.4, 0.9 gives x 0.2, 0.2, 0.5, 0.5 and y 0, 0.4, 0.4, 0.9, a
        // vertical rise at each x joined by flat runs. The output is twice the input length, and
        // an empty input gives empty arrays.
        for (int i = 0; i < points[0].length; i++) {
            x[2 * i] = points[0][i];
            y[2 * i] = last[1];
            x[2 * i + 1] = points[0][i];
            y[2 * i + 1] = points[1][i];
            last[1] = points[1][i];
        }
        return new float[][] { x, y };
    }
}
