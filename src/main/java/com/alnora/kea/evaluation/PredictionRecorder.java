/*
 * Keeps every prediction it receives, in arrival order, and writes them out through
 * PredictionWriter. It acts both as a listener (accept, reset) and as a statistician whose value
 * is the recorded list. getValue and both writing paths hand over the live list itself.
 */
package com.alnora.kea.evaluation;

import com.alnora.util.Debug;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

public class PredictionRecorder implements Statistician, PredictionListener {
    
    private ArrayList predictions;
    
    public PredictionRecorder() {
        predictions = new ArrayList();
    }
    
    public void accept(Prediction predict) {
        // Stores the reference as given; duplicates and nulls are kept.
        predictions.add(predict);
    }
    
    public void reset() {
        predictions.clear();
    }
    
    public String getName() { return "Prediction Recorder"; }
    public String getDescription() { return "Records predictions so they can be played back."; }
    
    public Object getValue() {
        return predictions;
    }
    
    public String toString() {
        return toString(false);
    }
    
    /**
     * With saveDocs, the writer also emits each document's extracted XML. An IOException is traced
     * and yields an empty string.
     */
    public String toString(boolean saveDocs) {
        try {
            StringWriter strWriter = new StringWriter();
            PredictionWriter predWriter = new PredictionWriter(strWriter,saveDocs);
            predWriter.writePredictions(predictions);
            return strWriter.toString();
        } catch (IOException e) {
            Debug.trace(e);
            return "";
        }
    }
    
    public void write(Writer writer) {
        write(writer,false);
    }
    
    /**
     * IOExceptions are traced rather than thrown, so the caller may be left with partial output on
     * the writer.
     */
    public void write(Writer writer, boolean saveDocs) {
        try {
            PredictionWriter predWriter = new PredictionWriter(writer,saveDocs);
            predWriter.writePredictions(predictions);
        } catch (IOException e) {
            Debug.trace(e);
        }
    }
    
} // end PredictionRecorder
