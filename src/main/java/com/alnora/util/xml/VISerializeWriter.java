/*
 * Contract for writing a document: a header, then nested element start and end calls.
 */
package com.alnora.util.xml;

public interface VISerializeWriter {

	public void header();
	public void elementStart(String name, String[][] attributes);
	public void elementStartEnd(String name, String[][] attributes);
	public void elementEnd(String name);

}
