/*
 * Checks KWIC's keyword-in-context output by pointing System.out at an in-memory buffer, running a
 * search over a fixed story or a file, and comparing the captured text with the expected lines.
 * Each expected line is left context, three spaces, the match between ANSI bold-on and reset
 * codes, three spaces and right context, ended by the platform line separator. With defaults there
 * are 30 characters on each side and matching is case-insensitive and whole-word. The tests also
 * fix the behaviour on empty, null and missing input, and restore the original System.out in
 * finally blocks.
 */
package com.alnora.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Tests for the KWIC keyword in context search.
 *
 * @see com.alnora.util.KWIC
 */
public class KWICTest extends TestCase
{
    /**
     * Expected lines are joined with the platform separator rather than a fixed newline.
     */
    private static final String LS = System.getProperty("line.separator");

    /**
     * Contains lower-case 'cat' twice, 'Cat' twice and 'cats' once. The default search finds four,
     * a case-sensitive search finds two of either case, and without word boundaries 'cats' also
     * matches.
     */
    private static final String TEXT =
     "This is a short story about a cat. This cat was lucky enough to have "+
     "the much esteemed name Cat, although perhaps Lion would have been more "+
     "appropriate. Like all good cats it spent most of the day sleeping rising "+
     "only late in the afternoon for feeding. This behaviour continued until "+
     "the day Cat was squished by the wheels of a passing lorry.";

    public KWICTest(String testName)
    {
        super(testName);
    }

    /**
     * Checks that the KWIC functions locates all occurences of the search term in the text.
     */
    public void testkwic()
    {
        // Saved so the finally block can restore the console even when an assertion fails.
        PrintStream saved = System.out;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            KWIC k = new KWIC();
            k.kwic("cat", new ByteArrayInputStream(TEXT.getBytes()));
            // The default whole-word match skips 'cats' and finds both capitalised forms. Each
            // side has exactly 30 characters. Before the first match only 29 remain once the
            // adjacent space is left out, so one leading space pads it.
            assertTrue(baos.toString().equals(" This is a short story about a   \033[1mcat\033[0m   . This cat was lucky enough to" + LS
                + " short story about a cat. This   \033[1mcat\033[0m   was lucky enough to have the m" + LS
                + "to have the much esteemed name   \033[1mCat\033[0m   , although perhaps Lion would " + LS
                + "aviour continued until the day   \033[1mCat\033[0m   was squished by the wheels of " + LS));
            // A second search appends the same matches again.
            k.kwic("cat", new ByteArrayInputStream(TEXT.getBytes()));
            assertTrue(baos.toString().equals(" This is a short story about a   \033[1mcat\033[0m   . This cat was lucky enough to" + LS
                + " short story about a cat. This   \033[1mcat\033[0m   was lucky enough to have the m" + LS
                + "to have the much esteemed name   \033[1mCat\033[0m   , although perhaps Lion would " + LS
                + "aviour continued until the day   \033[1mCat\033[0m   was squished by the wheels of " + LS
                + " This is a short story about a   \033[1mcat\033[0m   . This cat was lucky enough to" + LS
                + " short story about a cat. This   \033[1mcat\033[0m   was lucky enough to have the m" + LS
                + "to have the much esteemed name   \033[1mCat\033[0m   , although perhaps Lion would " + LS
                + "aviour continued until the day   \033[1mCat\033[0m   was squished by the wheels of " + LS));

            // Case sensitive search for the lower case term
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            // Set directly on the instance; switching it off keeps only the two lower-case
            // whole-word matches.
            k.mCaseInsensitive = false;
            k.kwic("cat", new ByteArrayInputStream(TEXT.getBytes()));
            assertTrue(baos.toString().equals(" This is a short story about a   \033[1mcat\033[0m   . This cat was lucky enough to" + LS
                + " short story about a cat. This   \033[1mcat\033[0m   was lucky enough to have the m" + LS));

            // Case sensitive search for the capitalised term
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            k.mCaseInsensitive = false;
            // The capitalised term now finds only the two 'Cat' occurrences.
            k.kwic("Cat", new ByteArrayInputStream(TEXT.getBytes()));
            assertTrue(baos.toString().equals("to have the much esteemed name   \033[1mCat\033[0m   , although perhaps Lion would " + LS
                + "aviour continued until the day   \033[1mCat\033[0m   was squished by the wheels of " + LS));

            // Without word boundaries the term also matches inside longer words
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            // The expected context here keeps the space next to the match, so each side is still
            // 30 characters but shifted by one. 'This is a short story about a ' ends in a space,
            // and the fourth line's right context starts with the 's' of 'cats'.
            k.mWordBoundary = false;
            k.kwic("Cat", new ByteArrayInputStream(TEXT.getBytes()));
            String res = baos.toString();
            assertEquals("This is a short story about a    \033[1mcat\033[0m   . This cat was lucky enough to" + LS +
                         "short story about a cat. This    \033[1mcat\033[0m    was lucky enough to have the " + LS +
                         "o have the much esteemed name    \033[1mCat\033[0m   , although perhaps Lion would " + LS +
                         "re appropriate. Like all good    \033[1mcat\033[0m   s it spent most of the day sle" + LS +
                         "viour continued until the day    \033[1mCat\033[0m    was squished by the wheels of" + LS, res);

            // Without word boundaries and case sensitive
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            k.mWordBoundary = false;
            // Matches the two lower-case 'cat's and the 'cat' inside 'cats', but neither 'Cat'.
            k.mCaseInsensitive = false;
            k.kwic("cat", new ByteArrayInputStream(TEXT.getBytes()));
            res = baos.toString();
            assertEquals("This is a short story about a    \033[1mcat\033[0m   . This cat was lucky enough to" + LS +
                         "short story about a cat. This    \033[1mcat\033[0m    was lucky enough to have the " + LS +
                         "re appropriate. Like all good    \033[1mcat\033[0m   s it spent most of the day sle" + LS, res);

            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            // An empty stream must give no output; an exception would fail the test.
            k.kwic("cat", new ByteArrayInputStream("".getBytes()));
            assertEquals(0, baos.toString().length());
        
           // Empty search
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            // An empty term is expected to print nothing at all.
            k.kwic("", new ByteArrayInputStream(TEXT.getBytes()));
            assertEquals(0, baos.toString().length());
        
           // Null search
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            k.kwic(null, new ByteArrayInputStream(TEXT.getBytes()));
            assertEquals(0, baos.toString().length());

            // This should silently do nothing and continue.
            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            // The cast selects the InputStream overload of kwic, since a bare null would be
            // ambiguous with the File overload.
            k.kwic("dog", (InputStream)null);
            assertEquals(0, baos.toString().length());
        } finally {
            System.setOut(saved);
        }
    }

    /**
     * Exercises the File overload of kwic, which throws IOException. A null File must be ignored
     * without an exception, a missing file or an empty path must throw, and none of these may
     * print anything. A temporary file holding TEXT must give the same four lines as the stream
     * search.
     */
    public void testkwic2()
    {
        PrintStream saved = System.out;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            KWIC k = new KWIC();
            try {
                k.kwic("cat", (File)null);
            } catch (IOException e) {
                fail("Unexpected exception when given null filename");
            }
            assertEquals(0, baos.toString().length());

            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            try {
                k.kwic("cat", new File("this.file.does.not.exist"));
                fail("Unexpected non-exception when given no such file");
            } catch (IOException e) {
            }
            assertEquals(0, baos.toString().length());

            baos = new ByteArrayOutputStream();
            System.setOut(new PrintStream(baos));
            k = new KWIC();
            try {
                // An empty path names no readable file either, so it too must raise IOException.
                k.kwic("cat", new File(""));
                fail("Unexpected non-exception when given no such file");
            } catch (IOException e) {
            } 
            assertEquals(0, baos.toString().length());

            File f = null;
            try {
                // The file is deleted after the check and again in finally, so it is removed even
                // when the write or an assertion fails.
                f = File.createTempFile("KWIC", "");
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(TEXT.getBytes());
                fos.close();

                baos = new ByteArrayOutputStream();
                System.setOut(new PrintStream(baos));
                new KWIC().kwic("cat", f);
                assertTrue(baos.toString().equals(" This is a short story about a   \033[1mcat\033[0m   . This cat was lucky enough to" + LS
                    + " short story about a cat. This   \033[1mcat\033[0m   was lucky enough to have the m" + LS
                    + "to have the much esteemed name   \033[1mCat\033[0m   , although perhaps Lion would " + LS
                    + "aviour continued until the day   \033[1mCat\033[0m   was squished by the wheels of " + LS));
                baos.close();
                f.delete();
            } catch (IOException e) {
                fail("Unexpected exception when given null filename");
            } finally {
                if (f != null) {
                    f.delete();
                }
            }
        } finally {
            System.setOut(saved);
        }
    }

    /**
     * Context wider than the built-in padding is padded out to its full width.
     */
    public void testWideContext()
    {
        // With 300 characters each side and the input 'a cat', the left side holds only 'a' once
        // the separating space is dropped, so 299 spaces pad it in front. Nothing follows the
        // match, so the right side is 300 spaces.
        PrintStream saved = System.out;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Redirected before the try and restored inside it, so the assertion below compares the
        // buffer after the console is back.
        System.setOut(new PrintStream(baos));
        try {
            KWIC k = new KWIC();
            k.mLeftContext = 300;
            k.mRightContext = 300;
            k.kwic("cat", new ByteArrayInputStream("a cat".getBytes()));
        } finally {
            System.setOut(saved);
        }
        StringBuffer left = new StringBuffer();
        // Builds the 299 spaces of left padding; right adds one more to make 300.
        while (left.length() < 299) {
            left.append(' ');
        }
        String right = left + " ";
        assertEquals(left + "a   \033[1mcat\033[0m   " + right + LS, baos.toString());
    }

    public static Test suite() {
        // Collects the class's public test methods for the JUnit 3 runner.
        TestSuite suite = new TestSuite( KWICTest.class);
        return suite;
    }

    public static void main(String[] args) {
        // Runs the suite with the text runner, printing results to the console.
        TestRunner.run(suite());
    }
}
