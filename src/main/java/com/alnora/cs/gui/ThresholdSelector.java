/*
 * Slider whose integer value divided by the model's maximum gives a float threshold; with the
 * default model (maximum 2000), a value of 1000 reads as 0.5.
 */
package com.alnora.cs.gui;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JSlider;

//////////////////////////////////////////////////////////////////////////////
/**
 *  Slider that exposes its value as a float threshold.
 *
 */
 class ThresholdSelector extends JSlider
{
  private int mSteps;

  ThresholdSelector(BoundedRangeModel model) {
    super(model);

    model.setMinimum(0);
    // Read once here, so later changes to the model's maximum do not rescale the threshold.
    mSteps = model.getMaximum();
    setMajorTickSpacing(mSteps/4);
    setMinorTickSpacing(mSteps/20);
    setPaintTicks(false);
    setPaintLabels(false);
  }

  ThresholdSelector() {
    this(new DefaultBoundedRangeModel(1000, 0, 0, 2000));
  }

  public void setThreshold(float threshold) {
    // The product is truncated: with 2000 steps, 0.25 becomes 500.
    setValue((int)(threshold * mSteps));
  }

  public float getThreshold() {
    return ((float)getValue()) / ((float)mSteps);
  }
}
