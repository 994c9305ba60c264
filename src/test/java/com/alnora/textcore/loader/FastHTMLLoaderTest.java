/*
 * Reruns every HTMLLoaderTest case, including the exact-text testContent checks, against
 * FastHTMLLoader by overriding getLoader only.
 */
package com.alnora.textcore.loader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class FastHTMLLoaderTest extends HTMLLoaderTest
{
	public FastHTMLLoaderTest(String name)
	{
		super(name);
	}

	public Loader getLoader()
	{
		return new FastHTMLLoader();
	}

	public static Test suite()
	{
		return new TestSuite(FastHTMLLoaderTest.class);
	}

	public static void main (String[] args)
	{
		TestRunner.run(suite());
	}
}
