/*
 * Provides shared logic for VISerializeReader implementations: typed getters convert the string
 * from get(name) and report a missing or malformed value as DeSerializeException. The named
 * elementStart and elementEnd compare the caller's expected name with the one returned by the
 * subclass's unnamed versions. An extra map carries arbitrary caller parameters.
 */
package com.alnora.util.xml;

import java.util.HashMap;

abstract class AbstractVIReader implements VISerializeReader {
  /**
   * Raw map of caller-supplied parameters, keyed and valued by any object.
   */
  final HashMap mParameterMap = new HashMap();

  public boolean getBoolean(String name) throws DeSerializeException {
    String value = get(name);
    if (value == null) {
      throw new DeSerializeException("boolean attribute not defined:"+name);
    }
    // Matching is exact and case-sensitive, so "TRUE" or "1" is rejected.
    if ("true".equals(value)) {
      return true;
    } else if ("false".equals(value)) {
      return false;
    } else {
      throw new DeSerializeException("boolean attribute not valid:"+value+" for:"+name);
    }
  }

  public int getInt(String name) throws DeSerializeException {
    String value = get(name);
    if (value == null) {
      throw new DeSerializeException("int attribute not defined:"+name);
    }
    try {
      // For example "42" gives 42, while "4.2" or an empty value throws DeSerializeException.
      return Integer.parseInt(value);
    } catch (NumberFormatException ex) {
      throw new DeSerializeException("int attribute not valid:"+value+" for:"+name);
    }
  }

  public float getFloat(String name) throws DeSerializeException {
    String value = get(name);
    if (value == null) {
      throw new DeSerializeException("float attribute not defined:"+name);
    }
    try {
      return Float.parseFloat(value);
    } catch (NumberFormatException ex) {
      throw new DeSerializeException("float attribute not valid:"+value+" for:"+name);
    }
  }

  public void elementStart(String name) throws DeSerializeException {
    String value = elementStart();
    // The expected name must not be null: once the unnamed call succeeds, a null name throws
    // NullPointerException instead of DeSerializeException.
    if (!name.equals(value)) {
      throw new DeSerializeException("names at start of element do not agree:"+name+":"+value);
    }
  }

  public void elementEnd(String name) throws DeSerializeException {
    String value = elementEnd();
    if (!name.equals(value)) {
      throw new DeSerializeException("names at end of element do not agree:"+name+":"+value);
    }
  }

	public void putParameter(Object key, Object value) {
		// Storing null removes the key, so getParameter returns null both for a cleared key and
		// for a key that was never set.
		if (value == null) {
			mParameterMap.remove(key);
		} else {
			mParameterMap.put(key, value);
		}
	}

	public Object getParameter(Object key) {
		return mParameterMap.get(key);
	}


}
