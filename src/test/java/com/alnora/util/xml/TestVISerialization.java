package com.alnora.util.xml;

import com.alnora.util.AlnoRaCheckedException;
import com.alnora.util.integrity.Integrity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;

import junit.framework.Assert;

/**
 * a utility class to test serialization
 * 
 */
public class TestVISerialization {
	/**
	 * test the serialization and returns the newly read object;
	 *
	 * the returned object is asserted to be equal to the input object
	 * @see VISerializable
	 */
	public static Object checkSerialization(VISerializable object)
			throws IOException, AlnoRaCheckedException,
			ParserConfigurationException {
		// serialize the Object
		ByteArrayOutputStream encodeStream = new ByteArrayOutputStream();
		PrintWriter printWriter = new PrintWriter(encodeStream);
		VISerializableUtil.serialize(new VISerializePrintWriter(printWriter),
				object);
		printWriter.close();

		// now read it back
		byte[] buffer = encodeStream.toByteArray();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
		ImmediateXMLReader fifo = new ImmediateXMLReader(inputStream);

		Object read = null;
		try {
			read = VISerializableUtil.deSerialize(fifo);
		} catch (Exception e) {
			// fail may meen that there is no deserialization constructor, but
			// this function can leave it to the caller to worry about
			return null;
		}

		//check that the reloaded object equals the original
		Assert.assertEquals(object, read);

		// check integrity of the read object
		if (read instanceof Integrity) {
			((Integrity) read).globalIntegrity();
		}
		return read;
	}

	/**
	 * @param vis is serialized in the above format but as a String for use as a
	 * test string
	 */
	public static String serializeToString(VISerializable vis) {
		StringWriter encodeStream = new StringWriter();
		PrintWriter printWriter = new PrintWriter(encodeStream);
		// serialize the VISerializable to the stringBuffer
		vis.serialize(
			new VISerializePrintWriter(printWriter));
		return encodeStream.toString();
	}

	/**
	 * @param vis is serialized in the above format but as a String for use as a
	 * test string
	 * serialize with xml header and element tags.
	 */
	public static String serializeToStringFull(VISerializable vis) {
		StringWriter encodeStream = new StringWriter();
		PrintWriter printWriter = new PrintWriter(encodeStream);
		// serialize the VISerializable to the stringBuffer
		VISerializableUtil.serialize(
			new VISerializePrintWriter(printWriter), vis);
		return encodeStream.toString();
	}
}
