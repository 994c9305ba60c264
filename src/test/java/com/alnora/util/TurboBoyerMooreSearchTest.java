/*
 * Runs TurboBoyerMooreSearch through the Search interface on a short DNA byte string and checks
 * the first match offset, the end-of-search result and getMatch afterwards.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TurboBoyerMooreSearchTest extends TestCase {
	public void testDNA() {
		byte[] text="GCATCGCAGAGAGTATACAGTACG".getBytes();
		Search search = new TurboBoyerMooreSearch();
		search.setPattern("GCAGAGAG".getBytes());
		search.setText(text, text.length);
		// The text opens with "GCATC", so the pattern starts at index 5.
		Assert.assertEquals(5, search.next());
		Assert.assertEquals(-1, search.next());
		// The failed search leaves the offset past the last possible start, so getMatch returns
		// null.
		Assert.assertEquals(null, search.getMatch());
	}
	
	public TurboBoyerMooreSearchTest(String name) {
		super(name);
	}

	static Class searchTestClass;

	static Class classForName(String clazz) {
		try {
			return Class.forName(clazz);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Test suite() {
		return new TestSuite((searchTestClass == null) ? searchTestClass = classForName("com.alnora.util.TurboBoyerMooreSearchTest") : searchTestClass);
	}

	public static void main(String[] args) {
		TestRunner.run(suite());
	}
}
