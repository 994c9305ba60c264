/*
 * Feature table model narrowed to one category, which is set and read through a matching get/set
 * pair.
 */
package com.alnora.kea.classifier;

import com.alnora.textcore.category.Category;

public interface CategoryFeatureTableModel extends FeatureTableModel {
    void setCategory(Category cat);
	Category getCategory();
}
