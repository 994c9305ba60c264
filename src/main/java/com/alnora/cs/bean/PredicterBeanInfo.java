package com.alnora.cs.bean;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A PredicterBeanInfo is an extension to SimpleBeanInfo, providing the information
 * of a Predicter bean.
 */
public class PredicterBeanInfo extends SimpleBeanInfo {

    /**
     * This is the bean descriptor of the Predicter bean
     */
    private BeanDescriptor mBD = null;
    
    /**
     * Constructor : builds the bean descriptor, linking the bean to its
     * customizer and setting its display name and description.
     */
    public PredicterBeanInfo() {
      // Naming the customizer here is how bean builders find PredicterCustomizer for this bean.
      // "CS Model Predicter" is the name they display.
      mBD = new BeanDescriptor(Predicter.class,
                               PredicterCustomizer.class);
      mBD.setDisplayName("CS Model Predicter");
      mBD.setShortDescription("Information about the Predicter Bean and its properties.  ...");
    }
    
    /**
     * Returns the bean descriptor of the Predicter bean
     * @return the bean descriptor of the Predicter bean
     */
    public BeanDescriptor getBeanDescriptor() {
	// The same descriptor, built once in the constructor, is returned on every call.
	return mBD;
    }
}
