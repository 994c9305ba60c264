/*
 * Gives a per-category confusion result and renders a text report. For each category in order,
 * display writes the category name and its confusion block, adding it into a running sum, then
 * writes a TOTAL block from that sum.
 */
package com.alnora.kea.classifier;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;

public interface ClassifierStatistics extends ClassifierSimple {

	public ConfusionThreshold confusion(Category category);

	public class Utils {

		static public String display (final ClassifierStatistics classifier) {
			StringBuffer buffer = new StringBuffer();        
			display(classifier, buffer);        
			return buffer.toString();        
		}

		static public void display 
				(final ClassifierStatistics classifier, final StringBuffer buf) 
		{
			final Categories categories = classifier.getCategories();
			final ConfusionMatrix tm = new ConfusionMatrix();

			Categories.Iterator i  = categories.iterator();
			while(i.hasNext()) {
				Category c = i.nextCategory();
				buf.append(c.getName()).append("\n");
				final ConfusionThreshold cm = classifier.confusion(c);
				cm.toString(buf);
				// The sum is a plain ConfusionMatrix, so TOTAL prints no threshold.
				tm.increment(cm);
			}
			buf.append("TOTAL\n");
			tm.toString(buf);
		}

	}
}
