package com.alnora.cs.bean;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * A DirectoryWriterBeanInfo is an extension to SimpleBeanInfo, providing the information
 * of a DirectoryWriter bean.
 */
public class DirectoryWriterBeanInfo extends SimpleBeanInfo {

  /**
   * This is the bean descriptor of the DirectoryWriter bean
   */
  private BeanDescriptor mBD = null;
  
  /**
   * Constructor : builds the bean descriptor, linking the bean to its
   * customizer and setting its display name and description.
   */
  public DirectoryWriterBeanInfo() {
    // Naming the customizer here is how bean builders find DirectoryWriterCustomizer for this
    // bean. "Directory" is the name they display.
    mBD = new BeanDescriptor(DirectoryWriter.class,DirectoryWriterCustomizer.class);
    mBD.setDisplayName("Directory");
    mBD.setShortDescription("A description of what the directory writer does and what all its properties do/mean.");
  }
  
  /**
   * Returns the bean descriptor of the DirectoryWriter bean
   * @return the bean descriptor of the DirectoryWriter bean
   */
  public BeanDescriptor getBeanDescriptor() {
    // The same descriptor, built once in the constructor, is returned on every call.
    return mBD;
  }
}
