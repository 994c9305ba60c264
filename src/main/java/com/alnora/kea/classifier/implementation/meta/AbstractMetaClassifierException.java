/*
 * Raised when a meta classifier is used before a sub classifier is set.
 */
package com.alnora.kea.classifier.implementation.meta;

import com.alnora.kea.util.KeaException;

class AbstractMetaClassifierException	extends KeaException {
	public AbstractMetaClassifierException() {
		super("classifier not set");
	}
	public AbstractMetaClassifierException(String s) {
		super(s);
	}
}
