/*
 * Checks that TokenizerFactory builds every registered tokenizer alone and chained after Basic,
 * that getTokenizer returns one cached instance per name while createTokenizer always makes a new
 * one, and that empty or unknown sequences give null.
 */
package com.alnora.textcore.nlp;

import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TokenizerFactoryTest extends TestCase {
	public static boolean DEBUG = false;

	public TokenizerFactoryTest(String name) {
		super(name);
	}

	/**
	 * test that we can set up all the tokenizers at various levels
	 */
	public static void testTokenizerFactory()	 throws Exception {
		
		tst(TokenizerFactory.BASIC, TokenizerFactory.BASIC);

		// The registry is a HashMap, so keys come in no set order; the skipped ones are not tested
		// as Meta tokenizers over Basic.
		Iterator itr = TokenizerFactory.tokenizerRegistry.keySet().iterator();
		while(itr.hasNext()) {
			String key = (String)itr.next();
			if (key.equals(TokenizerFactory.BASIC)) {
				continue;
			}
			if (key.equals(TokenizerFactory.LEMMA_RULE)) {
				continue;
			}
			if (key.equals(TokenizerFactory.LIQUID)) {
				continue;
			}
			if (key.equals(TokenizerFactory.GO)) {
				continue;
			}
			if (key.equals(TokenizerFactory.EMAIL)) {
				continue;
			}
			if (key.equals(TokenizerFactory.SPAM)) {
				continue;
			}
			// A single name is expected to report the long name "Basic,<key>", the same as the
			// explicit two-name chain checked next.
			tst(key, new StringBuffer().append(TokenizerFactory.BASIC)
									   .append(",").append(key).toString());
			tst(new StringBuffer().append(TokenizerFactory.BASIC)
								  .append(",").append(key).toString(), 
				new StringBuffer().append(TokenizerFactory.BASIC).append(",")
								  .append(key).toString());
		}
	}
	
	public static void tst(String first, String second) {
		// get the tokenizers
		Tokenizer cached = TokenizerFactory.getTokenizer(first);
		Assert.assertEquals(new StringBuffer().append(first)
										  .append(":")
										  .append(cached.getLongName()).toString(),
										  second,
										  cached.getLongName());

		Assert.assertTrue(first, cached != null);
		
		// re-get the same tokenizer -- this time should be from a cache
		Tokenizer cachedAgain = TokenizerFactory.getTokenizer(first);
		// Identity, not equality: the second lookup must return the very object the cache stored.
		Assert.assertTrue(cached == cachedAgain);

		// now manually instantiate one
		Tokenizer created = TokenizerFactory.createTokenizer(first);
		Assert.assertTrue(first, created != null);

		// a freshly created tokenizer is a different instance from the cached one
		Assert.assertTrue(new StringBuffer().append(created).append(":")
											.append(cachedAgain).append(":")
											.append(first).toString(), created != cachedAgain);
											
		if (created != null) {
			Assert.assertEquals(second, created.getLongName());
		}
	}

	/**
	 * test that invalid tokenizer sequences give no tokenizer
	 */
	public static void testInvalid() {
		Assert.assertEquals(null, TokenizerFactory.getTokenizer(null));
		Assert.assertEquals(null, TokenizerFactory.getTokenizer(""));
		// "," splits into an empty first name, which is not in the registry, so createTokenizer
		// returns null and getTokenizer caches that null.
		Assert.assertEquals(null, TokenizerFactory.getTokenizer(","));
		Assert.assertEquals(null, TokenizerFactory.getTokenizer(",,"));

		Assert.assertEquals(null, TokenizerFactory.createTokenizer(null));
		Assert.assertEquals(null, TokenizerFactory.createTokenizer(""));
		Assert.assertEquals(null, TokenizerFactory.createTokenizer(","));
		Assert.assertEquals(null, TokenizerFactory.createTokenizer(",,"));
	}

	/**
	 * test that the description of all tokenizers is not empty
	 */
	public static void testAllString() {
		String s = TokenizerFactory.describeTokenizers();
		Assert.assertTrue(s != null);
		if (s != null) {
			// The header line alone is 22 characters long.
			Assert.assertTrue(s.length() > 20);
		}
	}

	protected void setUp() {
		// Replaces the static cache so each test method's first getTokenizer call creates a new
		// instance instead of reusing one from an earlier test.
		TokenizerFactory.resetCache();
	}

	protected void tearDown() {
	}

    public static Test suite() {
        return new TestSuite(TokenizerFactoryTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
