/*
 * Base factory for named classifiers. Subclasses build the concrete classifier in instantiate.
 * create then stamps that result with this creator's name and description before returning it as a
 * Classifier.
 */
package com.alnora.kea.classifier;

import com.alnora.kea.classifier.implementation.AbstractClassifier;
import com.alnora.textcore.category.Categories;

public abstract class ClassifierCreator {

	private final String 	name;
	private final String  description;	

	ClassifierCreator (final String name, final String description) {
		this.name = name;
		this.description = description;
	}

	public String getName () { return name; }

	public String getDescription () { return description; }

	/**
	 * Package-private, so only subclasses in this package can supply the build step.
	 */
	abstract AbstractClassifier instantiate (final Categories categories);

	public Classifier create (final Categories categories) {
		final AbstractClassifier cl = instantiate(categories);
		cl.setName(name);
		cl.setDescription(description);
		return cl;
	}
}
