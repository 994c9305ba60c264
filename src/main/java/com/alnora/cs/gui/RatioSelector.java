package com.alnora.cs.gui;

import com.alnora.util.MathUtils;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JSlider;

/** This panel is slider that allows the selection of the desired recall:precision
 *  ratio.  The left and right sides of this component are set to the left
 *  and right labels, respectively.  In the middle of the slider is set the
 *  current ratio in the form left_val:right_val.  The left_val and right_val
 *  are integers and relatively prime.
 */
class RatioSelector
	extends JSlider
{
	//==========================================================================
	// Fields
	//==========================================================================

	private int mSteps;
	private int mLeft;
	private int mRight;
	
	//==========================================================================
	// Constructors
	//==========================================================================

	/** The root constructor to be used.
	 */
	RatioSelector(String leftLabel, String rightLabel)
	{
		// Range 0 to 24 with extent 0, starting at 12 in the middle: 24 steps.
		this(new DefaultBoundedRangeModel(12, 0, 0, 24), leftLabel, rightLabel);
	}

	/** The auxillary constructor.
	 */
	RatioSelector(BoundedRangeModel model, String leftLabel, String rightLabel)
	{
		super(model);
		// The minimum is forced to 0 so the value is exactly the right side's share of mSteps.
		model.setMinimum(0);
		
		mSteps = model.getMaximum();
		// Major ticks every quarter of the range, every 6 for 24 steps.
		setMajorTickSpacing(mSteps / 4);
		setMinorTickSpacing(1);
		setPaintTicks(true);
		setSnapToTicks(true);
		Hashtable labels = new Hashtable();
		labels.put(new Integer(0), new JLabel(leftLabel));
		labels.put(new Integer(mSteps), new JLabel(rightLabel));
		setLabelTable(labels);
		setPaintLabels(true);

		// Also fills mLeft, mRight and the middle label before first display.
		setRatioValue(1, 1);
	}

	//==========================================================================
	// Accessors
	//==========================================================================

	/** A quantity of the item on the left side of the ratio.
	 */
	public int getLeftQuantity()
	{
		return mLeft;
	}

	/** A quantity of the item on the right side of the ratio.
	 */
	public int getRightQuantity()
	{
		return mRight;
	}

	/**
	 * Every value change goes through here, so mLeft, mRight and the label stay in step with the
	 * slider.
	 */
	public void setValue(int value)
	{
		super.setValue(value);
		setRatio();
	}

	/** Sets the ratio value by entering the ratio itself.
	 *  @param left   The quantity of the left side of the ratio.
	 *  @param right  The quantity of the right side of the ratio.
	 */
	public void setRatioValue(int left, int right)
	{
		if (left < 0) left = 0;
		if (right < 0) right = 0;
		// Avoid division by zero
		if (left == right) {
			setValue(mSteps / 2);
			return;
		}
		// Integer division rounds down: 1:3 gives 24*3/4 = 18 and reads back as 1:3, while 1:4
		// gives 19 and reads back as 5:19.
		setValue(mSteps * right / (left + right));
	}

	//==========================================================================
	// Mutators
	//==========================================================================

	private void setRatio()
	{
		// The value is the right side's share and the remainder is the left's: value 8 of 24 gives
		// 16:8, reduced to 2:1.
		int right = getValue();
		int left = getMaximum() - right;
		int gcd = MathUtils.gcd(right, left);
		mLeft = left / gcd;
		mRight = right / gcd;
		String ratio = mLeft + ":" + mRight;
		Dictionary labels = getLabelTable();
		JLabel ratioLabel = new JLabel(ratio);
		// Replaces the middle label; the table is set again so the slider picks up the new entry.
		labels.put(new Integer(mSteps / 2), ratioLabel);
		setLabelTable(labels);
		// Repaint so the updated ratio label is shown.
		repaint();
	}

}
