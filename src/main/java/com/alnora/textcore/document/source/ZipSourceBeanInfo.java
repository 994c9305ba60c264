package com.alnora.textcore.document.source;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for ZipSource, associating it with ZipSourceCustomizer.
 */
public class ZipSourceBeanInfo extends SimpleBeanInfo {
	private BeanDescriptor mBD = null;

	/* Give our BeanDescriptor a name and related Customizer class */
	public ZipSourceBeanInfo() {
		super();
		// Naming the customizer here makes bean tools edit ZipSource through ZipSourceCustomizer.
		mBD = new BeanDescriptor(ZipSource.class, ZipSourceCustomizer.class);

		/* The string to display in the beans tab */
		mBD.setDisplayName("Zip file");
		/* A description that you can display in a tooltip */
		mBD.setShortDescription(
			"A description of what the " + "zip source does and what all its properties do/mean.");
	}

	/* Give the Introspector something to chew on when BeanInfo is created */
	public BeanDescriptor getBeanDescriptor() {
		// Returns the single descriptor built in the constructor.
		return mBD;
	}
}
