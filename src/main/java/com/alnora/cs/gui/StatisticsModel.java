/*
 * Supplies the summary-statistics table: one row per category name, then an "{other}" row, then
 * four summary rows (a blank spacer, total, average and micro average). Each state or threshold
 * event from the display queues a two-part task on the panel's task processor. Its background part
 * rebuilds the rows, or fetches one category's figures and reruns updateTotals; its second part
 * fires a table-data change. Both row lists are shared between those tasks and the table's
 * getters, so each access locks the list it uses, and when both are locked mRowList is taken
 * first.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.util.Debug;
import com.alnora.util.gui.TwoPartTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * The statistics model.
 */
class StatisticsModel extends AbstractTableModel implements ThresholdListener,
	StateListener
{
	/** The list of categories. */
    ArrayList mRowList;
	
	/** The list of summary rows. */
    ArrayList mSummaryList;
	
	/** The statistics panel. */
	final StatisticsPanel panel;

	/**
	 * The statistics model constructor.
	 * @param thePanel the statistics panel.
	 */
    StatisticsModel(StatisticsPanel thePanel)
    {
		panel = thePanel;
        mRowList = new ArrayList();
        mSummaryList = new ArrayList();
        // This only queues the row build, so the table reports zero rows until the task processor
        // runs it.
        setCategoryNames(panel.mGUIActions.getCategoryNames());
    }

    /**
     * Respond to a state change from the display.
     *
     * @param theEvent the state event.
     */
    public void stateChanged(StateEvent theEvent)
    {
		final int state = theEvent.getState();
		panel.queueTask(new TwoPartTask() { 
				public void backgroundTask()
				{
					// Valid-taxonomy and trained states reload the names. A new-model state passes
					// an empty set, which still yields the {other} row and the summary rows. For
					// any other state no data is set here.
					if (state == State.VALID_TAXONOMY || state == State.TRAINED) {
						setData(panel.mGUIActions.getCategoryNames());
					} else if (state == GUIModel.NEW_MODEL_STATE) {
						setData(new HashSet());
					}
				}

				public void swingTask()
				{
					// setCategoryNames queues a further task, so the rows are rebuilt by a second
					// task that runs after this one.
					setCategoryNames((Set)getData());
				}
			});
    }

    /**
     * Respond to a threshold change from the display.
     *
     * @param theChangedCategory the category for which the threshold changed.
     */
    public void thresholdChanged(String theChangedCategory)
    {
        Debug.println("StatisticsPanel got thresholdChanged for "
            + theChangedCategory);
        // A null or excluded name skips only its own update; {other} is refreshed on every call.
        if (theChangedCategory != null
			&& !theChangedCategory.equals("<model>")
            && !theChangedCategory.equals("{unrated}")) {
            updateStatistics(theChangedCategory);
        }
        updateStatistics("{other}");
    }

	/**
	 * Set the category names
	 * @param theNames the names
	 */
    final void setCategoryNames(final Set theNames)
    {
		// A null set leaves the existing rows as they are.
		if (theNames != null) {
			panel.queueTask(new TwoPartTask() { 
					public void backgroundTask()
					{
						synchronized (mRowList) {
							// A rebuild resets every category to zero ratings and zero metrics,
							// with no threshold. Values return only when a threshold change runs
							// updateStatistics for that name.
							mRowList.clear();
							for (Iterator it = theNames.iterator(); it.hasNext();) {
								mRowList.add(new StatisticsRow(StatisticsModel.this, (String)it.next()));
							}
							// Built with the one-argument constructor, so all its values stay null
							// until updateStatistics fills in its rating count.
							StatisticsRow r = new StatisticsRow(StatisticsModel.this);
							r.mCategory = "{other}";
							mRowList.add(r);
						}
						synchronized (mSummaryList) {
							mSummaryList.clear();
							// A spacer row with every field null, shown as blank cells.
							mSummaryList.add(new StatisticsRow(StatisticsModel.this));
							StatisticsRow r = new StatisticsRow(StatisticsModel.this);
							r.mCategory = StatisticsPanel.RES.getString("REStotal");
							// The total row starts at zero ratings. Its metric cells stay null,
							// because updateTotals sets only its ratings and info gain.
							r.mRatings = new Integer(0);
							mSummaryList.add(r);
							r = new StatisticsRow(StatisticsModel.this, StatisticsPanel.RES.getString("RESaverage"));
							// The average rows keep zero metrics from the constructor, but their
							// ratings and info-gain cells stay blank; updateTotals never sets
							// those for them.
							r.mRatings = null;
							r.mInfoGain = null;
							mSummaryList.add(r);
							r = new StatisticsRow(StatisticsModel.this, StatisticsPanel.RES.getString("RESmicro_average"));
							r.mRatings = null;
							r.mInfoGain = null;
							mSummaryList.add(r);
						}
					}
					
					public void swingTask()
					{
						// Runs after the background rebuild, so the change notice comes once both
						// lists are complete.
						fireTableDataChanged();
					}
				});
		}
    }

    /**
     * Update the statistics for a category.
     *
     * @param theCategory the category.
     */
    private void updateStatistics(final String theCategory)
    {
        if (theCategory == null || theCategory.equals("<model>")
			|| theCategory.equals("{unrated}")) {
            return;
        }
		final StatisticsRow theRow;
        synchronized (mRowList) {
			StatisticsRow row = null;
            // Linear search for the first row with this name. row is reset to null on each
            // mismatch, so theRow is null when nothing matches, and then no task is queued.
            for (Iterator it = mRowList.iterator(); it.hasNext();) {
                row = (StatisticsRow)it.next();
                if (theCategory.equals(row.mCategory)) {
                    break;
                }
                else {
                    row = null;
                }
            }
			theRow = row;
        }
        if (theRow != null) {
			panel.queueTask(new TwoPartTask() { 
					public void backgroundTask()
					{
						// Every matched row, {other} included, gets its rated-document count. The
						// other figures are fetched for named categories only, so {other} shows
						// just a count.
						theRow.mRatings =
							new Integer(panel.mGUIActions.getRatedDocumentCount(theCategory));
						if (!"{other}".equals(theRow.mCategory)) {
							theRow.mThreshold =
								new Threshold(panel,
									panel.mGUIActions.getThreshold(theCategory));
							theRow.mPrecision =
								new Probability(panel,
									panel.mGUIActions.getPrecision(theCategory));
							theRow.mRecall =
								new Probability(panel,
									panel.mGUIActions.getRecall(theCategory));
							theRow.mFMeasure =
								new Probability(panel,
									panel.mGUIActions.getFMeasure(theCategory));
							theRow.mDiscrimination =
								new Discrimination(panel,
									panel.mGUIActions.getDiscrimination(theCategory));
							theRow.mMonkey =
								new Probability(panel,
									panel.mGUIActions.getMonkey(theCategory));
							theRow.mInfoGain =
								new Float(panel.mGUIActions.getInfoGain(theCategory));
						}
						// Totals are recomputed in the same background task, before the table is
						// told to refresh.
						updateTotals();
					}
					
					public void swingTask()
					{
						fireTableDataChanged();
					}
				});
		}
    }

    /**
     * Update the totals for all categories.
     */
    final void updateTotals()
    {
        // Two sets of accumulators: plain sums for the average row, where each category counts
        // once, and rating-weighted sums for the micro-average row.
        float precision = 0.0f;
        float recall = 0.0f;
        float fmeasure = 0.0f;
        float discrimination = 0.0f;
        float monkey = 0.0f;
		float infogain = 0.0f;
        float avgPrecision = 0.0f;
        float avgRecall = 0.0f;
        float avgFMeasure = 0.0f;
        float avgDiscrimination = 0.0f;
        float avgMonkey = 0.0f;
		float avgInfoGain = 0.0f;

        // Counts the ratings of every row that has a count, {other} included.
        int total_docs = 0;
        int used_categories = 0;
        // Sums the ratings of named categories only; unlike total_docs, it excludes {other}.
        int total_ratings = 0;

        synchronized (mRowList) {
            for (Iterator it = mRowList.iterator(); it.hasNext();) {
                StatisticsRow row = (StatisticsRow)it.next();
				// A null row or name ends the scan, so rows after it are not summed.
				if (row == null || row.mCategory == null) {
					break;
				}
                if (row.mRatings != null) {
                    total_docs += row.mRatings.intValue();
                    // Only named categories feed the averages. Their metric objects come from the
                    // two-argument constructor or from updateStatistics, so they are non-null
                    // here.
                    if (!row.mCategory.equals("{unrated}")
						&& !row.mCategory.equals("{other}")) {
                        avgPrecision += row.mPrecision.floatValue();
                        avgRecall += row.mRecall.floatValue();
                        avgFMeasure += row.mFMeasure.floatValue();
                        avgDiscrimination += row.mDiscrimination.floatValue();
                        avgMonkey += row.mMonkey.floatValue();
						avgInfoGain += row.mInfoGain.floatValue();
                        used_categories++;

                        // Example: precision 0.9 over 10 ratings and 0.5 over 30 gives an average
                        // of (0.9 + 0.5) / 2 = 0.7, but a micro average of (9 + 15) / 40 = 0.6.
                        int r = row.mRatings.intValue();
                        total_ratings += r;
                        precision += row.mPrecision.floatValue() * r;
                        recall += row.mRecall.floatValue() * r;
                        fmeasure += row.mFMeasure.floatValue() * r;
                        discrimination += row.mDiscrimination.floatValue() * r;
                        monkey += row.mMonkey.floatValue() * r;
						infogain += row.mInfoGain.floatValue() * r;
                    }
                }
            }
        }
        synchronized (mSummaryList) {
            for (Iterator it = mSummaryList.iterator(); it.hasNext();) {
                StatisticsRow row = (StatisticsRow)it.next();
                // Summary rows are matched by their localized labels, which are looked up again
                // for each row. The total row's info gain is the undivided sum of the per-category
                // info gains.
                if (StatisticsPanel.RES.getString("REStotal").equals(row.mCategory)) {
                    row.mRatings =
                        new Integer(total_docs);
					row.mInfoGain = new Float(avgInfoGain);
                }
                else if (StatisticsPanel.RES.getString("RESaverage").equals(row.mCategory)) {
                    // With no named category counted, the average row keeps its previous values;
                    // avgInfoGain is never divided, so this row gets no info gain.
                    if (used_categories > 0) {
                        avgPrecision /= used_categories;
                        avgRecall /= used_categories;
                        avgFMeasure /= used_categories;
                        avgDiscrimination /= used_categories;
                        avgMonkey /= used_categories;
						
                        row.mPrecision = new Probability(panel, avgPrecision);
                        row.mRecall = new Probability(panel, avgRecall);
                        row.mFMeasure = new Probability(panel, avgFMeasure);
                        row.mDiscrimination =
                            new Discrimination(panel, avgDiscrimination);
                        row.mMonkey = new Probability(panel, avgMonkey);
                    }
                }
                else if (StatisticsPanel.RES.getString("RESmicro_average").equals(row.mCategory)) {
                    // Divides by the total ratings of named categories; when there are none, the
                    // row keeps its previous values.
                    if (total_ratings > 0) {
                        precision /= total_ratings;
                        recall /= total_ratings;
                        fmeasure /= total_ratings;
                        discrimination /= total_ratings;
                        monkey /= total_ratings;
						
                        row.mPrecision = new Probability(panel, precision);
                        row.mRecall = new Probability(panel, recall);
                        row.mFMeasure = new Probability(panel, fmeasure);
                        row.mDiscrimination = new Discrimination(panel,
                            discrimination);
                        row.mMonkey = new Probability(panel, monkey);
                    }
                }
            }
        }
    }

    /**
     * Get the total number of columns in the table.
     *
     * @return the the total number of columns in the table.
     */
    // AbstractTableModel interface method.
    public int getColumnCount()
    {
        // Nine columns, taken from the panel's static name table.
        return StatisticsPanel.COLUMN_NAMES.length;
    }

    /**
     * Get the data for a particular cell of the table.
     *
     * @param theRowIndex the row index.
     * @param theColumnIndex the column index.
     * @return data for the cell.
     */
    // AbstractTableModel interface method.
    public Object getValueAt(int theRowIndex, int theColumnIndex)
    {
        int realRowIndex;
		StatisticsRow row;
		synchronized (mRowList) {
			synchronized (mSummaryList) {
	        	// Category rows come first, then summary rows. With three names, mRowList holds
	        	// four rows ({other} included), so index 4 is the spacer and index 5 the total.
	        	// Holding both locks keeps the size and the fetch consistent; an index past both
	        	// lists makes ArrayList.get throw.
	        	realRowIndex = mRowList.size();
				row = theRowIndex < realRowIndex ?
					(StatisticsRow)mRowList.get(theRowIndex) :
					(StatisticsRow)mSummaryList.get(theRowIndex-realRowIndex);
			}
		}
        // Cases follow COLUMN_NAMES order, so the Random-F column (mMonkey) comes before
        // discrimination.
        switch (theColumnIndex) {
            case 0:
                return row.mCategory;
            case 1:
                return row.mRatings;
            case 2:
                return row.mThreshold;
            case 3:
                return row.mPrecision;
            case 4:
                return row.mRecall;
            case 5:
                return row.mFMeasure;
            case 6:
                return row.mMonkey;
            case 7:
                return row.mDiscrimination;
            case 8:
                return row.mInfoGain;
        }
		// Any other column index, such as the -1 that TableColumnHider returns for an unmapped
		// view column, yields this message text instead of an exception.
		return "no such element in the table (" + theRowIndex
			+ "," + theColumnIndex + ")";
    }

    /**
     * Get the row count for the table.
     *
     * @return the row count for the table.
     */
    // AbstractTableModel interface method.
    public int getRowCount()
    {
		synchronized (mRowList) {
			synchronized (mSummaryList) {
				// Category rows plus the four summary rows once they are built; zero before the
				// first rebuild task runs.
				return mSummaryList.size()
					+ (mRowList == null ? 0 : mRowList.size());
			}
		}
    }

    /**
     * Get the class of data stored in the columns.
     *
     * @param theColumnIndex the column number.
     * @return the class of data stored in the columns.
     */
    public Class getColumnClass(int theColumnIndex)
    {
        // JTable uses this class to choose a default renderer, such as ProbabilityCellRenderer for
        // Probability columns.
        return StatisticsPanel.COLUMN_CLASSES[theColumnIndex];
    }

    /**
     * The names of the columns of the table.
     *
     * @param theColumnIndex the column number.
     * @return the name of the column.
     */
    public String getColumnName(int theColumnIndex)
    {
        return StatisticsPanel.COLUMN_NAMES[theColumnIndex];
    }

}
