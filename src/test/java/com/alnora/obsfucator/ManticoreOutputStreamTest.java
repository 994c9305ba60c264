/*
 * Runs the inherited filter-output-stream tests on the XOR output filter with seed 0, and adds a
 * check that a million filtered zero bytes spread over all byte values.
 */
package com.alnora.obsfucator;

import com.alnora.util.io.AbstractFilterOutputStreamTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ManticoreOutputStreamTest extends AbstractFilterOutputStreamTest
{
	public ManticoreOutputStreamTest(String name) {
		super(name);
    }

	public static Test suite() {
		return new TestSuite(ManticoreOutputStreamTest.class);
	}

	public static void main (String[] args) {
		TestRunner.run(suite());
	}

	public OutputStream getOutputStream(OutputStream out) throws IOException {
		return new ManticoreOutputStream(out, 0L);
	}

	public byte[] getTestStream() {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()-=_+{}[]\\|:;\"'<>,.?/".getBytes();
	}

	/**
	 * Test the output stream, and check that it contains the bare minimum of entropy.
	 */
	public void testRandomnessOfOutput() {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream(1000000);
			OutputStream out = new ManticoreOutputStream(stream, 123456789L);

			for (int i = 0; i < 1000000; i++) {
				// With all-zero input each output byte is the keystream byte itself, so the counts
				// below measure the keystream.
				out.write((byte)0);
			}

			byte[] data = stream.toByteArray();
			int[] values = new int[256];
			Assert.assertEquals("Length error", 1000000, data.length);
			for (int i = 0; i < data.length; i++) {
				// Maps signed to unsigned, e.g. -1 becomes index 255.
				values[data[i] < 0 ? 256 + data[i] : data[i]]++;
			}
			for (int i = 0; i < 256; i++) {
				// An even spread gives about 3906 per value (1000000 / 256); 500..7000 fails only
				// if a value is far too rare or far too common.
				Assert.assertTrue(values[i] >= 500 && values[i] <= 7000);
			}
		} catch (IOException x) {
			Assert.fail("IO: " + x.getMessage());
		}
	}
}
