/*
 * Picks the ThresholdTable row where a chosen statistician, FMeasure by default, reaches its
 * highest value, and returns that row's index. The base class creates the table, and the
 * constructor chooses the column through selectStatistician.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;
import com.alnora.util.PropertyFactory;

public class Maximizer extends ThresholdSelector {
    
    /**
     * Loaded on the first construction and reused by later instances.
     */
    static Class statisticianClass;
	 
	 public Maximizer(StatisticianManager manager, Category category) {
		 super(manager,category);
		 selectStatistician((statisticianClass == null) ? (statisticianClass = loadClass("com.alnora.kea.evaluation.FMeasure")) : statisticianClass);
	 }
	 
	 public String getName() {
		 return "Maximizer for "+((thresholdTable.getCategory() == null) ? "" : thresholdTable.getCategory().getName());
	 }
	 
	 public String getDescription() {
		 return "Finds the threshold that Maximizes the value of some other Statistician.";
	 }
	 
	 public Object getValue() {
		 float[][] table = (float[][])thresholdTable.getValue();
		 if (table == null || table.length == 0) return null;
		 int maxi = 0;
		 for (int i = 1; i < table.length; i++) {
			 if (table[i][statisticianIndex] > table[maxi][statisticianIndex]) {
				 maxi = i;
			 } else if (table[i][statisticianIndex] == table[maxi][statisticianIndex] && PropertyFactory.getPublic().getBoolean("com.alnora.kea.evaluation.biasThresholdHigh")) {
				 maxi = i;
			 }
		 }
		 return new Integer(maxi);
	 }
	 
	 static Class loadClass(String name) {
		 try {
			 return Class.forName(name);
		 } catch (ClassNotFoundException e) {
			 // A missing class is rethrown as an Error, so construction fails rather than getting
			 // a null class.
			 throw new NoClassDefFoundError(e.getMessage());
		 }
	 }
}
