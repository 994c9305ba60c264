package com.alnora.cs.model;

import com.alnora.kea.classifier.FeatureTableModel;
import com.alnora.util.PropertyFactory;

/**
 * Lazily builds and caches the classifier's feature table, but only when the protected "person"
 * property is "Classification System Developer"; otherwise it returns null and repeats the check
 * on each call.
 */
class DefaultModelEvaluationData implements ModelEvaluationData {

    private EvalModelII model;

    DefaultModelEvaluationData(EvalModelII model){
	this.model = model;
    }

    private TableModel featureTable = null;

    public TableModel getFeatureTable(){
	if (featureTable == null){
	    if ("Classification System Developer".equals(PropertyFactory.getProtected().getProperty("person"))){
		FeatureTableModel fm = model.getClassifierFeatureTable();
		if (fm != null){
		    fm.update();
		    featureTable = new TableModel(fm);
		}
	    }
	}
	return featureTable;
    }

}
