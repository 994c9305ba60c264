package com.alnora.util;

/**
* Data type to hold bits rates in Bit/s.
*/
public class Bits extends FloatValue {

	/**
	* Constructs a new Bits instance.
	* @param aValue The value.
	*/
	public Bits(float aValue) {
		super(aValue);
	}

	/**
	 * Static and final, so one formatter serves every Bits value and appends to aBuffer.
	 */
	private static final FormatReal FMT = new FormatReal(10,1);

	/**
	* Format the value and append it to aBuffer.
	*/
	public void toString(StringBuffer aBuffer) {
		FMT.format(aBuffer, mValue);
	}

	public int maxLength() {
		return 12;
	}
}
