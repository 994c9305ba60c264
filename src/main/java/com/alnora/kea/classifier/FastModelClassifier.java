/*
 * Classifier that also exposes a ResultTable and a CalibrationTable through two getters.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.table.CalibrationTable;
import com.alnora.kea.classifier.table.ResultTable;

public interface FastModelClassifier extends Classifier 
{
	public ResultTable getResultsTable();
	public CalibrationTable getCalibrationTable(); 
}
