/*
 * Describes the PredictionWriter bean to bean tools, giving its display name, its description and
 * the customizer class used to edit it.
 */
package com.alnora.cs.bean;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class PredictionWriterBeanInfo extends SimpleBeanInfo
{
    private BeanDescriptor mBD = null;

    public PredictionWriterBeanInfo()
    {
        super();
        mBD = new BeanDescriptor(loadClass(
            "com.alnora.cs.bean.PredictionWriter"), loadClass(
            "com.alnora.cs.bean.PredictionWriterCustomizer"));
        mBD.setDisplayName("Sparse formatted predictions");
        mBD.setShortDescription("Outputs the predicted categories and their strengths for each document.");
    }

    public BeanDescriptor getBeanDescriptor()
    { return mBD; }

    static Class loadClass(String clsName)
    {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            // Rethrown as an unchecked error so the constructor needs no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
