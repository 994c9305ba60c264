/*
 * Exercises the trie-backed auto-completer through its public calls only, checking after each
 * keystroke five read-outs: partial validity, completion validity, the extension flag, the typed
 * prefix and the suggested suffix. One test feeds bad word lists to the constructor, one checks
 * the fresh state, one walks add, remove and reset over four number words, and one follows the
 * prefix-sharing words apple, applepie and apricot through completions. Each assertion depends on
 * the cursor state left by the calls before it, so steps cannot be reordered or dropped without
 * changing the expected values. The suite and main members let the class run under the JUnit 3
 * text runner.
 */
package com.alnora.util;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AutoCompleteTest extends TestCase
{
    /**
     * JUnit 3 passes the test method name here so the framework knows which test this instance
     * runs.
     */
    public AutoCompleteTest(String name)
    {
	super(name);
    }

    /**
     * Each test builds its own AutoComplete, so there is nothing to prepare or release around
     * them.
     */
    public void setUp() throws Exception
    {
    }

    public void tearDown()
    {
    }

    /**
     * Each case must raise the named exception to pass; returning normally reaches fail, and a
     * different exception type escapes the catch and errors the test.
     */
    public void testBadParameters()
    {
	// Null String[]
	try
	{
	    // A null array is rejected before any trie is built, with NullPointerException.
	    AutoComplete ac = new AutoComplete(null);
	    Assert.fail("Accepted null String[]");
	}
	catch (NullPointerException e) {}

	// Zero length String[]
	try
	{
	    // An empty array passes the null check but fails the length check with
	    // IllegalArgumentException.
	    AutoComplete ac = new AutoComplete(new String[0]);
	    Assert.fail("Accepted 0 lengthed String[]");
	}
	catch (IllegalArgumentException e) {}

	// Null String in String[]
	try
	{
	    // A null element is caught inside the insert loop, after the root node already exists,
	    // again as NullPointerException.
	    AutoComplete ac = new AutoComplete(new String[] { null, });
	    Assert.fail("Accepted null String in String[]");
	}
	catch (NullPointerException e) {}
    }

    /**
     * Four words give a root with three children, o, t and f, since "two" and "three" share t.
     */
    public void testInitConditions()
    {
	  AutoComplete ac = new AutoComplete(
	    new String[] { "one", "two", "three", "four", });

	// The root is not an end of string because no word is empty, so with nothing typed both
	// validity checks read false.
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	// With three children at the root there is no sole child to follow, so the completion cursor
	// stays at the root and extensions read true.
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	// The root index is -1 and its string is empty, so substring(0, 0) yields "".
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	// With both cursors on the same node getCompletion returns null, not an empty string.
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());
    }

    /**
     * Alternates add, remove and reset over the same list, checking that each move rebuilds both
     * cursors from the node reached and leaves no earlier suggestion behind.
     */
    public void testResetAndRemove()
    {
	  AutoComplete ac = new AutoComplete(
	    new String[] { "one", "two", "three", "four", });

	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// Reset on a fresh instance must leave every read-out as it was after construction.
	ac.reset();
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// The t node has children w and h, so no sole-child chain starts and the completion stays null
	// even though t is a valid prefix.
	ac.addChar('t');
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "t", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	ac.reset();
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	ac.addChar('t');
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "t", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// Removing moves the partial cursor to its parent, here the root, restoring the initial
	// read-outs.
	ac.removeLastChar();
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// After h the only word left is "three": setPartial follows the sole children r, e, e and
	// stops at the final e, which ends a string and has no children.
	ac.addChar('t');
	ac.addChar('h');
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "th",
	    ac.getPartialString());
	// The suffix comes from "three" between partial index 1 plus one and completion index 4 plus
	// one, substring(2, 5), giving "ree".
	Assert.assertEquals("getCompletion()", "ree", ac.getCompletion());

	// Backing up to t recomputes the completion from there; t has two children, so the suggestion
	// vanishes again.
	ac.removeLastChar();
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "t", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	ac.removeLastChar();
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	ac.addChar('t');
	ac.addChar('h');
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "th",
	    ac.getPartialString());
	Assert.assertEquals("getCompletion()", "ree", ac.getCompletion());

	// Reset from a deep position jumps both cursors straight to the root instead of walking
	// parents one by one.
	ac.reset();
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "", ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());
    }

    /**
     * The three words share "ap" and then split into p and r, and "apple" ends in the middle of
     * "applepie", so this trace covers both a branch point and a word ending inside a longer word.
     */
    public void testCommentsExample() throws Exception
    {
	// Given an Autocomplete instance, created with a String[]
	AutoComplete ac = new AutoComplete(
	    new String[] { "apple", "applepie", "apricot", });

	// it is correct toa ssume that addChar()
	// - will report success or failure of keystroke.
	Assert.assertTrue("addChar('a')", ac.addChar('a'));

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());

	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "a", ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", "p", ac.getCompletion());
	
	// this must be processed one character at a time.
	Assert.assertTrue("addChar('p')", ac.addChar('p'));

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "ap", ac.getPartialString());

	//     getCompletion()
	// there are two options, so both can be considered invalid
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// assume that removeLastChar()
	// - will report success or failure of removal
	Assert.assertTrue("removeLastChar()", ac.removeLastChar());

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "a", ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", "p", ac.getCompletion());

	// assume that complete()
	// - will report success or non
	Assert.assertTrue("Failed to complete()", ac.complete());

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != false",
	    !ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "ap", ac.getPartialString());

	//     getCompletion()
	// there are two options, so both can be considered invalid
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// assume that complete()'d completions
	// - can be further altered.
	Assert.assertTrue("addChar('p')", ac.addChar('p'));

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != true",
	    ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "app", ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", "le", ac.getCompletion());

	//     addChar(), continued
	Assert.assertTrue("addChar('l')", ac.addChar('l'));
	// After e the partial cursor sits on the end of "apple"; setPartial still walks the sole chain
	// p, i, e, so the suggestion becomes "pie", taken from "applepie" as substring(5, 8).
	Assert.assertTrue("addChar('e')", ac.addChar('e'));

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != true",
	    ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "apple",
	    ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", "pie", ac.getCompletion());

	// removeLastChar()
	Assert.assertTrue("removeLastChar()",
	    ac.removeLastChar());
	// Two removals take the cursor from e back through l to the second p, where the partial string
	// is "app" again.
	Assert.assertTrue("removeLastChar()",
	    ac.removeLastChar());
	// complete() moves through l and e and breaks on e because it ends "apple", so it stops at the
	// shorter word rather than running on to "applepie".
	Assert.assertTrue("Failed to complete()", ac.complete());

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != true",
	    ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "apple",
	    ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", "pie", ac.getCompletion());

	// The new p node belongs to "applepie" at index 5, so getPartialString returns its first six
	// characters, "applep", and the completion shrinks to "ie".
	Assert.assertTrue("addChar('p')", ac.addChar('p'));

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != false",
	    !ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "applep",
	    ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", "ie", ac.getCompletion());

	// Reaching the last e leaves both cursors on the same childless node, hence the null
	// completion and the false extension flag.
	Assert.assertTrue("addChar('i')", ac.addChar('i'));
	Assert.assertTrue("addChar('e')", ac.addChar('e'));

	//     isPartialStringValid()
	Assert.assertTrue("isPartialStringValid() != true",
	    ac.isPartialStringValid());
	
	//     isCompletionValid()
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());

	//     completionHasExtensions()
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());

	//     getPartialString()
	Assert.assertEquals("getPartialString()", "applepie",
	    ac.getPartialString());

	//     getCompletion()
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());

	// Clear out those results.
	Assert.assertTrue("removeLastChar()", ac.removeLastChar());
	// Three removals walk from index 7 back to the e at index 4, whose node still holds the string
	// "apple".
	Assert.assertTrue("removeLastChar()", ac.removeLastChar());
	Assert.assertTrue("removeLastChar()", ac.removeLastChar());
	Assert.assertTrue("isPartialStringValid() != true",
	    ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());
	Assert.assertEquals("getPartialString()", "apple",
	    ac.getPartialString());
	Assert.assertEquals("getCompletion()", "pie", ac.getCompletion());

	// In case complete() completes 1 character at a time - 
	Assert.assertTrue("Failed to complete()", ac.complete());
	Assert.assertTrue("isPartialStringValid() != true",
	    ac.isPartialStringValid());
	Assert.assertTrue("isCompletionValid() != true",
	    ac.isCompletionValid());
	Assert.assertTrue("completionHasExtensions() != false",
	    !ac.completionHasExtensions());
	// One complete() call runs the whole sole-child chain p, i, e because none of those nodes ends
	// a word before the last, so the result is "applepie" rather than one added character.
	Assert.assertEquals("getPartialString()", "applepie",
	    ac.getPartialString());
	Assert.assertEquals("getCompletion()", null, ac.getCompletion());
    }

	/**
	 * Builds the suite from the class object, looking it up by name once and caching it in
	 * testClass for later calls.
	 */
	public static Test suite()
	{
		return new TestSuite((testClass != null) ? testClass :
		    (testClass = classForName("com.alnora.util.AutoCompleteTest")));
	}

	/**
	 * Runs the suite in the console runner, which prints results to standard output.
	 */
	public static void main(String[] args)
	{
		TestRunner.run(suite());
	}

	/**
	 * Filled lazily by suite() on its first call.
	 */
	static Class testClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so suite() needs no throws
	 * clause.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
