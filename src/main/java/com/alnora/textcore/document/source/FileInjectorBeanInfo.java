/*
 * Describes FileInjector to bean tools through one BeanDescriptor, built once in the constructor,
 * that pairs the bean class with FileInjectorCustomizer and sets its display name and short
 * description.
 */
package com.alnora.textcore.document.source;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class FileInjectorBeanInfo extends SimpleBeanInfo {
  
    private BeanDescriptor mBD = null;
    
    public FileInjectorBeanInfo() {
        mBD = new BeanDescriptor(FileInjector.class,
            FileInjectorCustomizer.class);
        mBD.setDisplayName("Files");
        mBD.setShortDescription("A description of what the file injector "+
            "does and what all its properties do/mean.");
    }
    
    public BeanDescriptor getBeanDescriptor() {
        return mBD;
    }
  
}
