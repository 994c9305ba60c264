/*
 * Fits the XOR input filter into inherited filter-stream tests; it declares no test methods of its
 * own, only the stream and data hooks.
 */
package com.alnora.obsfucator;

import com.alnora.util.io.AbstractFilterInputStreamTest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ManticoreInputStreamTest extends AbstractFilterInputStreamTest
{
	public ManticoreInputStreamTest(String name) {
		super(name);
    }

	public static Test suite() {
		return new TestSuite(ManticoreInputStreamTest.class);
	}

	public static void main (String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Both wrappers use seed 0, so their keystreams line up and XORing twice restores the original
	 * bytes.
	 */
	public InputStream getInputStream(InputStream in) throws IOException {
		return new ManticoreInputStream(in, 0L);
	}

	public OutputStream getOutputStream(OutputStream out) throws IOException {
		return new ManticoreOutputStream(out, 0L);
	}

	public byte[] getTestStream() {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()-=_+{}[]\\|:;\"'<>,.?/".getBytes();
	}
}
