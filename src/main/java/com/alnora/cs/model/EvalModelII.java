/*
 * Extends EvalModel with access to the whole classifier's feature table.
 */
package com.alnora.cs.model;

import com.alnora.kea.classifier.FeatureTableModel;

interface EvalModelII extends EvalModel
{

    FeatureTableModel getClassifierFeatureTable();

}
