package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;

/**
 * Builds the SVM-light classifier found by name at registration. The class is constructed through
 * its no-argument constructor and then given the categories.
 */
class SvmLight2Creator extends ClassifierCreator
{
	private final Class classifierClass;

	SvmLight2Creator(String name, String description, Class classifierClass)
	{
		super(name, description);
		this.classifierClass = classifierClass;
	}

	AbstractClassifier instantiate(Categories categories)
	{
		final AbstractClassifier classifier;
		try {
			classifier = (AbstractClassifier) classifierClass.newInstance();
		} catch (InstantiationException ex) {
			throw new KeaException(classifierClass.getName() + " could not be constructed");
		} catch (IllegalAccessException ex) {
			throw new KeaException(classifierClass.getName() + " could not be constructed");
		}
		classifier.setCategories(categories);
		return classifier;
	}
}
