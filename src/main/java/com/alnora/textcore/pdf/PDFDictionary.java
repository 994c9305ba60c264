package com.alnora.textcore.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The PDFDictionary object is a wrapper around a hash table.  This is used
 * to store PDF "dictionary" objects.
 */
public class PDFDictionary {

    /**
     * This is our internal hashtable which contains the key-value pairs of this
     * dictionary which we wrap here.
     */
    private final Hashtable entries = new Hashtable();

    /**
     * This puts an element into this dictionary.
     *
     * @param key The key to set this object at
     * @param value The value of the new object to put in
     * this dictionary
     */
    public void put(String key, PDFObject value) {
        // Hashtable rejects a null key or a null value with a NullPointerException, so a null is
        // never stored. A later put with the same key replaces the earlier value.
        entries.put(key, value);
    }

    /**
     * This attempts to get a value from this dictionary.  This method returns
     * null if this dictionary does not contain that key.
     *
     * @param key the key we with to retreive from this dictionary.
     *
     * @return the PDFObject for this dictionary, or null if this dictionary 
     * does not contain a value for this key.
     */
    public PDFObject get(String key) {
        // A null key throws here rather than returning null.
        return (PDFObject) entries.get(key);
    }

	/**
	 * This method reports the number of elements that have been added to this
	 * dictionary, and thus can be retreived from it with its <code>get</code>
	 * method.
	 *
	 * @return The number of objects contained in this dictionary.
	 */
	public int size() {
		return entries.size();
	}

    /**
     * This method converts this dictionary object into a representative 
     * string for debugging.
     *
     * @return A string representation of this dictionary object.
     */
    public String toString() {
        // Each entry is written with a leading tab and no other separator. The enumeration order
        // comes from the hashtable and need not match the order of insertion.
        StringBuffer result = new StringBuffer();
        Enumeration keys = entries.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            result.append("\t").append(key).append(": ").append(
                    (PDFObject) entries.get(key));
        }
        return result.toString();
    }
}
