package com.alnora.textcore.util;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Gives bean tools the display name and description of DebugSink. DebugSink has no setting to
 * edit, so it has no customizer.
 */
public class DebugSinkBeanInfo extends SimpleBeanInfo
{
    private BeanDescriptor mBD = null;

    public DebugSinkBeanInfo()
    {
        mBD = new BeanDescriptor(DebugSink.class);

        mBD.setDisplayName("Console");
        mBD.setShortDescription("Writes the information that has been annotated to documents out to the console.");
    }

    public BeanDescriptor getBeanDescriptor()
    {
        return mBD;
    }
}
