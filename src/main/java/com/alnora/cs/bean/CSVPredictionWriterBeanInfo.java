/*
 * Describes CSVPredictionWriter to JavaBeans tools through one descriptor, built in the
 * constructor, that names the writer, its customizer panel and its display text.
 */
package com.alnora.cs.bean;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/** A bean info class for {@link com.alnora.cs.bean.CSVPredictionWriter CSVPredictionWriter}.
  *
  */

public class CSVPredictionWriterBeanInfo extends SimpleBeanInfo {

  private BeanDescriptor mBD = null;

  public CSVPredictionWriterBeanInfo() {
    // Pairing the customizer class here lets bean tools open the output-file panel.
    mBD = new BeanDescriptor(CSVPredictionWriter.class,
                             CSVPredictionWriterCustomizer.class);
    mBD.setDisplayName("CSV formatted predictions");
    mBD.setShortDescription(
      "Outputs the predicted category strengths for each document" +
      " in comma-separated value format.");
  }

  public BeanDescriptor getBeanDescriptor() {
    return mBD;
  }
}
