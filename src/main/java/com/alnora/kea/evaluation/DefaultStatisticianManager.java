package com.alnora.kea.evaluation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class DefaultStatisticianManager implements StatisticianManager {
	
	/**
	 * Names are unique keys: the first statistician registered under a name wins, and later ones
	 * get that existing instance back.
	 */
	private Map statisticiansByName;

	DefaultStatisticianManager() {
		statisticiansByName = new HashMap();
	}

	/**
	Registers the statistician.  Registration of multiple
	statisticians with the same name will return a reference
	to the already registered statistician.
	@param s the statistician to be registered
	@return the statician itself, or the once already registered.
	@throws NullPointerException if s is null.
	*/
	public Statistician register(Statistician s) {
		if (s == null) {
			throw new NullPointerException();
		}
		// A null name throws NullPointerException here, through getStatistician.
		Statistician result = getStatistician(s.getName());
		if (result == null) {
			statisticiansByName.put(s.getName(), s);
			result = s;
		}

		return result;
	}
	
	/**
	Gets the statistician based on its name.
	@param statisticianName the name of the statistician to return.
	@return the statistician, or null if the name requested has
	not been registered.
	@throws NullPointerException if statisticianName is null.
	*/
	public Statistician getStatistician(String statisticianName) {
		if (statisticianName  == null) {
			throw new NullPointerException();
		}
		return (Statistician)statisticiansByName.get(statisticianName);
	}

	/**
	Returns the collection of the registered statisticians.
	@return a collection of registered statisticians.
	*/
	public Collection getStatisticians() {
		// A live view of the map's values. HashMap order is unspecified and can change as entries
		// are added, and table column order follows it.
		return statisticiansByName.values();
	}
	
	/**
	Calls toString() on all the registered statisticians.
	@return a list of all the statisticians, one per line.
	*/
	public String toString() {
		StringBuffer result = new StringBuffer("=== Registered Statisticians ===\n");
		for (Iterator iter = statisticiansByName.keySet().iterator(); iter.hasNext(); ) {
			String name = (String)iter.next();
			Statistician statistician = (Statistician)statisticiansByName.get(name);
			result.append(statistician.toString()).append('\n');
		}
		return result.toString();
	}
}
