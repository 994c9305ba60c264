package com.alnora.kea.classifier.implementation.basic;

import com.alnora.kea.util.KeaException;
import com.alnora.textcore.category.Categories;
import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/** This class contains the machinery for pruning a map when it has got too big.
* It is designed to be subclassed to provide different pruning strategies.
*/
public abstract class AbstractPruner implements Integrity,Serializable{

	/** Target number of features to keep in the model */
	protected int featureLimit;

	/** the feature limit scaled by the fraction */
	protected int scaledLimit;
	
	/** fraction of the feature limit used for the scaled limit, strictly between 0 and 1 */
	protected final float fraction;

	/** ordering used to compare the values of the model */
	protected final Comparator comparator;


	/**
	 * Orders map entries by their values with the same comparator.
	 */
	protected final Comparator entryComparator;

	public AbstractPruner(int featureLimit,Categories cc,Comparator secondarySort){
		this(featureLimit,cc,secondarySort,0.5f);
	}

	public AbstractPruner(int featureLimit,Categories cc,Comparator secondarySort, float  fraction){
		// Both ends are excluded, so the scaled limit is a true fraction.
		if(fraction<=0||fraction>=1){throw new IllegalArgumentException();}
		this.fraction=fraction;
		this.comparator=secondarySort;
		this.entryComparator=new AbstractPruner$EntryComparator(comparator);
		this.setFeatureLimit(featureLimit);
	}

	public void setFeatureLimit(int featureLimit){
		this.featureLimit=featureLimit;
		if(this.featureLimit<1){
			throw new KeaException("Sorry memory limit is too small for this classifier:"+featureLimit);
		}
		// Rounded up, e.g. limit 5 with fraction 0.5 gives ceil(2.5) = 3.
		this.scaledLimit=(int)Math.ceil(this.featureLimit*fraction);
		if(scaledLimit<1){
			throw new KeaException("Sorry memory limit is too small for this classifier:"+scaledLimit);
		}
	}

	public long getFeatureLimit(){return featureLimit;}

	public abstract String pruneReport();

	/** prunes the model if needed.
	* @return true only if there was a prune operation performed
	*/
	public abstract boolean prune(Map model);
	public abstract boolean forcedPrune(Map model);

	/** causes the pruner to clear any temporary information it may be keeping. This must be called each time that the model that was being pruned is somehow compacted or transformed.
	*/
	public abstract void reset();

	/** if a hash map is less than 30% full, copies it into a smaller one.
	* @return the compacted HashMap, or the given one if it is full enough
	*/
	public static HashMap pruneHashMap(HashMap m){

		// This is the table length, not the number of entries.
		int cap=countEntries(m);
		int c=m.size();
		if(c>cap){ throw new KeaException(); }
		// E.g. table 1024 with 200 entries is 19.5% full, so newCap = ceil(200 / 0.33333334 + 1) =
		// 601.
		if((float)c/cap<0.3f){
			int newCap=(int)Math.ceil(c/(0.33333334f)+1);

			HashMap result=new HashMap(newCap);
			result.putAll(m);
			return result;
		}else{
			return m;
		}
	}

	public String toString(){
		StringBuffer buff=new StringBuffer();
		toString(buff);
		return buff.toString();
	}


	/** returns the length of the hash map's internal table, read by reflection.
	*/
	public static int countEntries(HashMap m){
		Object array;
		try{
			array=tableField.get(m);
		}catch(Exception e){
			throw new KeaException("while trying to access length of HashMap as part of estimating memory usage in a classifier\n"+e);
		}
		int cap=array==null?0:((Object[])array).length;
		int c=m.size();
		if(c>cap){
			throw new RuntimeException("hash map:"+cap+":"+c);
		}
		return cap;
	}


	public void toString(StringBuffer buff){
		buff.append("Pruner:\n");
		buff.append(" counts:").append(featureLimit);
		buff.append(" min counts:").append(this.scaledLimit);
		buff.append(" fraction:").append(fraction);
		buff.append(" comparator:").append(comparator);
		this.subToString(buff);
		buff.append("End Pruner\n");
	}


	/** used to display data used by a specific pruner */
	public abstract void subToString(StringBuffer buff);


	public void integrity(){this.checkIntegrity(); }

	private void checkIntegrity(){
		if(featureLimit<0){throw new IntegrityException();}
		if(fraction<=0||fraction>=1){throw new IntegrityException(fraction+"");}
	}

	/**
	 * Failure is printed and rethrown, so the class fails to initialise and no pruner can be
	 * created.
	 */
	private static final Field tableField;
	static Class hashMapClass;
	static{
		try{
			if(hashMapClass==null){
				hashMapClass=AbstractPruner.loadClass("java.util.HashMap");
			}
			tableField=hashMapClass.getDeclaredField("table");
			tableField.setAccessible(true);
		}catch(Exception e){
			String msg="exception at static initialization. Trying to reference HashMap.table\n"+e;
			System.err.println(msg);
			throw new KeaException(msg);
		}
	}

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} 
	}



}
