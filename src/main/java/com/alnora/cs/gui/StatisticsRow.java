/*
 * Mutable holder for one table row, read by column in StatisticsModel.getValueAt. The one-argument
 * constructor leaves every value null, giving blank cells; the two-argument one sets the name,
 * zero ratings and zero metrics, but no threshold.
 */
package com.alnora.cs.gui;

/**
 * Statistics for a category
 */
class StatisticsRow
{
	String mCategory;
	Integer mRatings;
	Threshold mThreshold;
	Probability mPrecision;
	Probability mRecall;
	Probability mFMeasure;
	Discrimination mDiscrimination;
	Probability mMonkey;
	Float mInfoGain;
	
	private final StatisticsModel model;
	
	StatisticsRow(StatisticsModel model)
	{
		this.model = model;
	}
	
	StatisticsRow(StatisticsModel model, String category)
	{
		this.model = model;
		mCategory = category;
		mRatings = new Integer(0);
		mPrecision = new Probability(model.panel, 0.0f);
		mRecall = new Probability(model.panel, 0.0f);
		mFMeasure = new Probability(model.panel, 0.0f);
		mDiscrimination = new Discrimination(model.panel, 0.0f);
		mMonkey = new Probability(model.panel, 0.0f);
		mInfoGain = new Float(0.0f);
	}

}
