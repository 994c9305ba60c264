package com.alnora.kea.evaluation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
This is the statistician that statisticians themselves are responsible for
reporting to.
@see TwoClassChiefStatistician
@see StatisticianManager  
@see Statistician
*/
public class DefaultChiefStatistician extends DefaultStatisticianManager
	implements ChiefStatistician {

	/**
	 * Holds the PredictionListener statisticians that won their name at registration. A HashSet
	 * gives no delivery order.
	 */
	private Set listeners = new HashSet();

	DefaultChiefStatistician() {
		super();
	}

	/**
	Registers the statistician.  A newly registered statistician that
	is a PredictionListener also receives the predictions.
	@param statistician the statistician to be registered.
	@return the statistician itself, or the one already registered
	under the same name.*/
	public Statistician register(Statistician statistician) {
		if (statistician == null) {
			throw new NullPointerException();
		}
		Statistician result = super.register(statistician);
		// A statistician turned away in favour of one with the same name is not added as a
		// listener, so it never receives predictions.
		if (result == statistician &&
				statistician instanceof PredictionListener) {
			listeners.add(statistician);
		}
		return result;
	}
	
	/**
	Entry point for delivering prediction results to all interested
	listeners.
	@param p the most recent prediction.
	@throws NullPointerException if p is null.
	*/
	public void accept(Prediction p) {
		if (p == null) {
			throw new NullPointerException();
		}
		for (Iterator i = listeners.iterator(); i.hasNext(); ) {
			((PredictionListener)i.next()).accept(p);
		}
	}
	
	/**
	Resets all interested listeners (those that are PredictionListeners).
	*/
	public void reset() {
		for (Iterator i = listeners.iterator(); i.hasNext(); ) {
			((PredictionListener)i.next()).reset();
		}
	}
	
}
