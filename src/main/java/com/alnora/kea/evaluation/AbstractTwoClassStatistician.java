package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Category;

/**
   This is the base implementation for many statisticians.
   It sets up a <code>TwoClassCountsMatrix</code> for the given category, and steps aside
   so that the categorization results can be accumulated by said object.  Classes that
   extend AbstractTwoClassStatistician are just responsible for implementing
   their own version of {@link #getValue}.
   @see TwoClassCountsMatrix
*/
abstract class AbstractTwoClassStatistician implements Statistician {
		
	protected TwoClassCountsMatrix countsMatrix;

	public AbstractTwoClassStatistician(TwoClassChiefStatistician chiefStatistician) {
		if (chiefStatistician == null) {
			throw new NullPointerException("The StatisticianManager cannot be null.");
		}
		// Keeps whatever matrix register returns, not necessarily the new instance built here.
		countsMatrix = (TwoClassCountsMatrix)chiefStatistician.register(
					new TwoClassCountsMatrix(chiefStatistician));
		chiefStatistician.register(this);
	}

	public Category getCategory() {
		return countsMatrix.getCategory();
	}
		
	/**
	   Convenience method for the default toString.
	   @return getName() + ": " + getValue() (or "No predictions received" if null)
	 */
	public String toString() {
		Object value = getValue();
		return getName() + ": " + (value == null ? "No predictions received" : value);
	}

	public int hashCode() {
		return countsMatrix.hashCode();
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (! this.getClass().equals(o.getClass())) {
			return false;
		}
		// Instances are equal when they have the same class and their counts matrices hash alike.
		if (this.hashCode() != o.hashCode()) {
			return false;
		}
		return true;
	}

}
