package com.alnora.kea.classifier.implementation.basic;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

/* EntryComparator - Comparator wrapper for Map.Entry objects so that we 
 * can compare two by their values using a comparator that can handle
 * the values.
 */
class AbstractPruner$EntryComparator implements Comparator,Serializable{



	final Comparator valueComparator;

	AbstractPruner$EntryComparator(Comparator c){valueComparator=c;}

	/**
	 * The same entry compares equal without reading values. Anything but a Map.Entry throws
	 * ClassCastException.
	 */
	public int compare(Object o1, Object o2){
		if(o1==o2){return 0;}
		Object v1=((Map.Entry)o1).getValue();
		Object v2=((Map.Entry)o2).getValue();
		return valueComparator.compare(v1,v2);
	}
}
