/*
 * Picks the ThresholdTable row whose value in a chosen statistician column, FSymmetry by default,
 * lies closest to a target, and returns that row's index. The target is 0 until setTargetValue
 * changes it.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;
import com.alnora.util.PropertyFactory;

public class Targeter extends ThresholdSelector {
	 
	 private float targetValue = 0.0f;
	 
	 /**
	  * Loaded on the first construction and reused by later instances.
	  */
	 static Class statisticianClass;
	 
	 public Targeter(StatisticianManager manager, Category category) {
		 super(manager,category);
		 selectStatistician((statisticianClass == null) ? (statisticianClass = loadClass("com.alnora.kea.evaluation.FSymmetry")) : statisticianClass);
	 }
	 
	 // use to alter the target value
	 public void setTargetValue(float val) { targetValue = val; }
	 
	 public String getName() {
		 return "Targeter for "+((thresholdTable.getCategory() == null) ? "" : thresholdTable.getCategory().getName());
	 }
	 
	 public String getDescription() {
		 return "Finds the threshold that targets some particular value of some other Statistician.";
	 }
	 
	 public Object getValue() {
		 float[][] table = (float[][])thresholdTable.getValue();
		 if (table == null || table.length == 0) return null;
		 int mini = 0;
		 float mindist = Math.abs(table[0][statisticianIndex] - targetValue);
		 for (int i = 1; i < table.length; i++) {
			 float dist = Math.abs(table[i][statisticianIndex] - targetValue);
			 if (dist < mindist) {
				 mini = i;
				 mindist = dist;
			 } else if (dist == mindist && PropertyFactory.getPublic().getBoolean("com.alnora.kea.evaluation.biasThresholdHigh")) {
				 mini = i;
				 mindist = dist;
			 }
		 }
		 return new Integer(mini);
	 }
	 
	 static Class loadClass(String name) {
		 try {
			 return Class.forName(name);
		 } catch (ClassNotFoundException e) {
			 // A missing class is rethrown as an Error, so construction fails.
			 throw new NoClassDefFoundError(e.getMessage());
		 }
	 }
}
