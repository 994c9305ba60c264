/*
 * Describes the scanner to JavaBeans tools with a fixed descriptor that pairs it with its
 * customizer panel and sets a display name and short description.
 */
package com.alnora.textcore.document.source;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class DirectoryScannerBeanInfo extends SimpleBeanInfo {
    private BeanDescriptor mBD = null;
    public DirectoryScannerBeanInfo() {
        mBD = new BeanDescriptor(DirectoryScanner.class, DirectoryScannerCustomizer.class);
        mBD.setDisplayName("Directory");
        mBD.setShortDescription("This should include a link to help for the Directory scanner bean.");                
    }
    public BeanDescriptor getBeanDescriptor() {
        return mBD;
    }
}
