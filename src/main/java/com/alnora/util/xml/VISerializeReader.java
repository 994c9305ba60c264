/*
 * Pull-style contract for reading a serialized document as a stream of events. next advances to
 * the following event; getName, the keyed getters and the element checks then act on the current
 * event, and documentEnd checks for the end. putParameter and getParameter hold extra key/value
 * objects during reading.
 */
package com.alnora.util.xml;

public interface VISerializeReader {

	public boolean next() throws DeSerializeException;
	public String getName() throws DeSerializeException;
	public String get(String key) throws DeSerializeException;
	public boolean getBoolean(String key) throws DeSerializeException;
	public int getInt(String key) throws DeSerializeException;
	public float getFloat(String key) throws DeSerializeException;
	public String elementStart() throws DeSerializeException;
	public String elementEnd() throws DeSerializeException;
	public void elementStart(String startElement) throws DeSerializeException;
	public void elementEnd(String endElement) throws DeSerializeException;
	public void documentEnd() throws DeSerializeException;
	public boolean isElementStart();
	public boolean isElementEnd();
	public void putParameter(Object key, Object value);
	public Object getParameter(Object key);

}
