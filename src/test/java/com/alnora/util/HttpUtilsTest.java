/*
 * Exercises HttpUtils through JUnit 3: reading whole streams into byte arrays, pulling link and
 * image URLs out of HTML text, filtering URL arrays by host or substring, and turning an absolute
 * URL into one relative to another. A static initializer registers URL handlers and builds a
 * shared four-URL fixture before any test runs, because the stream tests open classpath: URLs. A
 * concurrency test reads one hundred numbered classpath resources from ten threads at once, each
 * resource holding its own number as text. A private helper checks each relative URL and also
 * resolves it back to the absolute form it came from.
 */
package com.alnora.util;

import com.alnora.textcore.loader.LoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class HttpUtilsTest extends TestCase
{
    /**
     * Shared fixture for the filter tests: four URLs, two of them on the same host but spelled in
     * different letter case, and exactly one whose text contains "hello".
     */
    private static URL[] URLSET1;
    static 
    {
        // We want to register the stream factory
        LoaderFactory.enableURLHandlers();
        
        // Must follow the handler registration; URL's constructor declares MalformedURLException,
        // so the catch is needed even though these literals parse.
        try
        {
            URLSET1 = new URL[] {
                new URL("http://www.google.com"),
                new URL("http://www.google.com/hello.html"),
                new URL("http://www.vendor.example/index.htm"),
                new URL("http://www.veNdor.eXAMPLE/index2.htm"),
            };
        }
        catch (MalformedURLException ex)
        {
         // Ignore
        }
    }
    /**
     * Requires both JVM-wide socket timeout properties to be absent from the system properties
     * when the test runs.
     */
    public void testTimeoutsExist()
    {
        Assert.assertEquals("Timeout property not detected", 
               null,
                System.getProperties().getProperty(
                        "sun.net.client.defaultConnectTimeout"));
        Assert.assertEquals("Timeout property not detected", 
                null,
                System.getProperties().getProperty(
                        "sun.net.client.defaultReadTimeout"));
    }

    /**
     * A null stream must raise NullPointerException; a normal return or an IOException both fail
     * the test.
     */
    public void testReadDataBogusIn()
    {
        try
        {
            HttpUtils.readData(null);
            Assert.fail("Accepted null");
        }
        catch (IOException ioe)
        {
            Assert.fail("IO");
        }
        catch (NullPointerException npe)
        {
            // expected
        }
    }

    /**
     * Round trip: bytes in the platform default charset must come back unchanged and decode to the
     * same sentence.
     */
    public void testReadData()
    {
        String s = "Hobbits live in small holes in the ground";
        try
        {
            byte data[] = HttpUtils.readData(
                    new ByteArrayInputStream(s.getBytes()));
            Assert.assertTrue(data != null);
            Assert.assertEquals(s, new String(data));
        }
        catch (IOException e)
        {
            Assert.fail("IO: " + e.getMessage());
        }
    }

    /**
     * Empty input must yield a non-null array, not null, so that it decodes back to "".
     */
    public void testReadDataEmpty()
    {
        String s = "";
        try
        {
            byte data[] = HttpUtils.readData(
                    new ByteArrayInputStream(s.getBytes()));
            Assert.assertTrue(data != null);
            Assert.assertEquals(s, new String(data));
        }
        catch (IOException e)
        {
            Assert.fail("IO: " + e.getMessage());
        }
    }

    /**
     * Same edge as the empty-string case, but built from a raw zero-length array and checked by
     * length instead of by decoding.
     */
    public void testReadDataZeroLength()
    {
        try
        {
            byte data[] = HttpUtils.readData(
                    new ByteArrayInputStream(new byte[0]));
            Assert.assertTrue(data != null);
            Assert.assertEquals(0, data.length);
        }
        catch (IOException e)
        {
            Assert.fail("IO: " + e.getMessage());
        }
    }

    /**
     * The classpath: scheme only opens because the static initializer registered handlers;
     * resource 0.txt must hold exactly the text "0".
     */
    public void testReadDataViaURL()
    {
        try
        {
            InputStream is = new URL("classpath:com/alnora/util/testdata/0.txt")
                .openStream();
            byte data[] = HttpUtils.readData(is);
            // The caller opened the stream, so the caller closes it once readData has returned.
            is.close();
            Assert.assertTrue(data != null);
            Assert.assertEquals("0", new String(data));
        }
        catch (IOException e)
        {
            Assert.fail("IO: " + e.getMessage());
        }
    }

    /**
     * Ten threads read resources at the same time. JUnit 3 only sees failures thrown on the test's
     * own thread, so each worker records problems in its own slot of errors and the main thread
     * asserts after every join.
     */
    public void testReadDataHammerWithMultipleThreads()
    {
        Thread[] rats = new Thread[10];
        final boolean[] errors = new boolean[10];
        for (int i = 0; i < rats.length; i++)
        {
            final int h = i;
            rats[i] = new Thread(new Runnable()
            {
                // Each thread runs its own Runnable, so synchronized here locks a different object
                // per thread and does not serialize the readers against each other.
                public synchronized void run()
                {
                    // Seeding with the thread index makes each thread's random picks the same on
                    // every run.
                    Random random = new Random(h);
                    // First pass: thread h reads files 10h through 10h+9, so the ten threads
                    // together cover 0.txt to 99.txt exactly once; for h=3, j=4 it opens 34.txt
                    // and expects "34".
                    for (int j = 0; j < 10; j++)
                        try
                        {
                            InputStream is = new URL("classpath:com/alnora/util/testdata/"+(10*h+j)+".txt").openStream();
                            byte data[] = HttpUtils.readData(is);
                            is.close();
                            if (data == null)
                                errors[h] = true;
                            else if (!new String(data).equals((10*h+j)+""))
                                errors[h] = true;
                        }
                        catch (IOException e)
                        {
                            errors[h] = true;
                        }

                    // Second pass: twenty random picks in 0..99, so threads overlap on the same
                    // resources while reading.
                    for (int k = 0; k < 20; k++)
                        try
                        {
                            int number = random.nextInt(100);
                            InputStream is;
                            is = new URL("classpath:com/alnora/util/testdata/"+number+".txt").openStream();
                            byte data[] = HttpUtils.readData(is);
                            is.close();
                            if (data == null)
                                errors[h] = true;
                            else if (!new String(data).equals((number)+""))
                                errors[h] = true;
                        }
                        catch (IOException ioe)
                        {
                            errors[h] = true;
                        }

                }

            });
            rats[i].start();
        }

        // All threads must finish before errors is read, or late failures would be missed.
        for (int i = 0; i < rats.length; i++)
            try
            {
                rats[i].join();
            }
            catch (InterruptedException e)
            {
                Assert.fail("INTERRUPTED");
            }

        for (int i = 0; i < errors.length; i++)
            if (errors[i])
                Assert.fail("Thread " + i + " reported a problem");

    }

    /**
     * Null, blank, and truncated or unterminated anchor markup must all give an empty array rather
     * than null or an exception, as must an empty href value.
     */
    public void testGetURLsExtremeInput()
    {
        Assert.assertEquals(0, HttpUtils.getURLs(null, null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs(" ", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("\n", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<a", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<a href", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<a href=", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<a href=\"", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<a href=\"http:wah", null).length);
        Assert.assertEquals(0, HttpUtils.getURLs("<a href=\"\"", null).length);
    }

    /**
     * Tag and attribute names match in any letter case, spaces are allowed on either side of '=',
     * and the value may sit in single or double quotes.
     */
    public void testCaseInsensitivity()
    {
        Assert.assertEquals(1, 
            HttpUtils.getURLs("<a href = \"http://www.google.com\">", null).length);
        Assert.assertEquals(1, 
            HttpUtils.getURLs("<A HREF = \"http://www.google.com\">", null).length);
        Assert.assertEquals(1, 
            HttpUtils.getURLs("<a hRef = \"http://www.google.com\">", null).length);
        Assert.assertEquals(1, 
            HttpUtils.getURLs("<A href= \"http://www.google.com\">", null).length);
        Assert.assertEquals(1, 
            HttpUtils.getURLs("<A href =\"http://www.google.com\">", null).length);
        Assert.assertEquals(1, 
             HttpUtils.getURLs("<A href=\"http://www.google.com\">", null).length);
        Assert.assertEquals(1, 
            HttpUtils.getURLs("<A href='http://www.google.com'>", null).length);
    }

    public void testUseOfBaseURL()
    {
        try
        {
            Assert.assertEquals(0, HttpUtils.getURLs("<A href=\"/dog\">", null).length);
            Assert.assertEquals(1, 
                HttpUtils.getURLs("<A href=\"/dog\">", new URL("http://www.google.com")).length);
        }
        catch (MalformedURLException ex)
        {
            Assert.fail(ex.getMessage());
        }
    }

    /**
     * A base tag in the HTML provides the resolution base; when a base URL is also passed in, the
     * tag wins, so "/dog" resolves against gooxle rather than google.
     */
    public void testUseOfBaseTagURL()
    {
        try
        {
            Assert.assertEquals(0, 
                HttpUtils.getURLs("<A href=\"/dog\">", null).length);
            Assert.assertEquals(1, 
                HttpUtils.getURLs("<base href=\"http://www.google.com\"><A href=\"/dog\">", null).length);
            Assert.assertEquals(1, 
                HttpUtils.getURLs("<BASE href=\"http://www.google.com\"><A href=\"/dog\">", null).length);
            Assert.assertEquals(1, 
                HttpUtils.getURLs("<baSe hrEf=\"http://www.google.com\"><A href=\"/dog\">", null).length);
            URL urls[] = HttpUtils.getURLs("<baSe hrEf=\"http://www.gooxle.com\"><A href=\"/dog\">", 
                    new URL("http://www.google.com"));
            Assert.assertEquals(1, urls.length);
            Assert.assertEquals("http://www.gooxle.com/dog", urls[0].toString());
        }
        catch (MalformedURLException ex)
        {
            Assert.fail(ex.getMessage());
        }
    }

    public void testUseOfBaseTagURL2()
    {
        try
        {
            URL urls[] = 
                HttpUtils.getURLs("<base href=\"spanish/\"><A href=\"dog.txt\">", 
                    new URL("http://www.google.com/"));
            Assert.assertEquals(1, urls.length);
            Assert.assertEquals("http://www.google.com/spanish/dog.txt", urls[0].toString());
        }
        catch (MalformedURLException ex)
        {
            Assert.fail(ex.getMessage());
        }
    }

    public void testGetURLs()
    {
        Assert.assertEquals(4, 
            HttpUtils.getURLs("<a href='http://www.google.com'>" + "<a href=\"file:///pox\">" + 
                    "<a href=\"qzrt://not\">" + 
                    "<a href=\"http://www.unicorns.com/test/test.cgi?y2k#4\">" + 
                    "<a href=http:www.google.com/search?q=fudge&hl=en&start=90&sa=N>", null).length);
    }

    /**
     * Image extraction reads src from img tags under the same rules: quotes of either kind, spaces
     * around '=', and no URL for the unknown qzrt scheme.
     */
    public void testImageURLs()
    {
        Assert.assertEquals(1, 
             HttpUtils.getImageURLs("<img src='http://www.google.com'>", null).length);
        Assert.assertEquals(1, 
                HttpUtils.getImageURLs("<img src=\"file:///pox\">", null).length);
        Assert.assertEquals(0, 
                HttpUtils.getImageURLs("<img src=\"qzrt://not\">", null).length);
        Assert.assertEquals(1, 
                HttpUtils.getImageURLs("<img   src = \"http://www.unicorns.com/test/test.cgi?y2k#4\">", null).length);
    }

    /**
     * A null array gives null; host matching ignores case and keeps input order, so both vendor
     * URLs survive; a null host matches nothing.
     */
    public void testFilterHost()
    {
        Assert.assertEquals(null, HttpUtils.filterHost(null, "test"));
        URL[] filtered = HttpUtils.filterHost(URLSET1, "www.vendor.example");
        Assert.assertEquals(2, filtered.length);
        Assert.assertEquals("http://www.vendor.example/index.htm", 
                filtered[0].toString());
        Assert.assertEquals("http://www.veNdor.eXAMPLE/index2.htm", 
                filtered[1].toString());
        Assert.assertEquals(0, HttpUtils.filterHost(URLSET1, null).length);
    }

    /**
     * The complement of filterHost: the two non-vendor URLs remain, and a null host excludes
     * nothing, so all four are kept.
     */
    public void testFilterNotHost()
    {
        Assert.assertEquals(null, HttpUtils.filterNotHost(null, "test"));
        Assert.assertEquals(2, 
                HttpUtils.filterNotHost(URLSET1, "www.vendor.example").length);
        Assert.assertEquals(4, HttpUtils.filterNotHost(URLSET1, null).length);
    }

    /**
     * Substring filter: a null array gives null, a null pattern keeps all four, and "hello"
     * matches only the google.com/hello.html entry.
     */
    public void testFilterString()
    {
        Assert.assertEquals(null, HttpUtils.filterString(null, null));
        Assert.assertEquals(null, HttpUtils.filterString(null, "test"));
        HttpUtils.filterString(URLSET1, "www.vendor.example");
        Assert.assertEquals(4, HttpUtils.filterString(URLSET1, null).length);
        Assert.assertEquals(0, HttpUtils.filterString(URLSET1, "poxwort").length);
        Assert.assertEquals(1, HttpUtils.filterString(URLSET1, "hello").length);
    }

    /**
     * Inverse substring filter; unlike filterString, a null pattern here gives null, not the full
     * array, while "hello" drops just one of the four.
     */
    public void testFilterNotString()
    {
        Assert.assertEquals(null, HttpUtils.filterNotString(null, null));
        Assert.assertEquals(null, HttpUtils.filterNotString(null, "test"));
        HttpUtils.filterNotString(URLSET1, "www.vendor.example");
        Assert.assertEquals(null, HttpUtils.filterNotString(URLSET1, null));
        Assert.assertEquals(4, 
                HttpUtils.filterNotString(URLSET1, "poxwort").length);
        Assert.assertEquals(3, 
                HttpUtils.filterNotString(URLSET1, "hello").length);
    }

    /**
     * Checks makeRelativeURL(path, relativeTo) against result; expectSuccess false means the
     * output must differ from result. Any exception fails the test outright.
     */
    private void rvf(String path, String relativeTo, String result, boolean expectSuccess)
    {
        String relative = null;
        // Starts opposite to the expectation, so only a real comparison can make the assertion
        // pass.
        boolean test = !expectSuccess;
        try
        {
            relative = HttpUtils.makeRelativeURL(path, relativeTo);
            test = relative.equals(result);
        }
        catch (Throwable ex)
        {
            Assert.fail("relativeViseFeeder failed due to exception " +
                        ex.getMessage());            
        }
        Assert.assertEquals(test, expectSuccess);
        // Round trip: resolving the relative result against relativeTo must rebuild path exactly.
        // It is skipped when the result is path itself, as for an input that is already relative.
        if (expectSuccess && !relative.equals(path))
        {
            URL url = null;
            try
            {
                url = new URL(new URL(relativeTo), relative);
                Assert.assertEquals(path, url.toString());
            }
            catch (Throwable ex)
            {
                Assert.fail("reconstruction of absolute URL (" + path + 
                    ") with new relative URL (" + url + ") failed due to " +
                    ex.getMessage());
            }
        }
    }

    public void testRelativevise()
    {
        // These tests can't exhaustively test for every possible valid
        // outcome due to the fact that for unrelated files ../../ and the like
        // are coequal.
        rvf("file:/home/a/b/c/d/e.txt", 
            "file:/home/a/b.rats",
            "xyxxy",
            false);
        rvf("http://fred/baker/able",
            "http://fred/baker/bill", 
            "able", true);
        // A path that is already relative comes back unchanged.
        rvf("../able",
            "http://fred/bill", 
            "../able", true);
        rvf("http://www.vendor.example/sample/jaguar/data/file1.txt",
            "http://www.vendor.example/sample/jaguar/config/rat1.rat", 
            "../data/file1.txt", true);
        // The base's directory is /home/a/, so the rest of the path follows with no "..".
        rvf("file:/home/a/b/c/d/e.txt", 
            "file:/home/a/b.rats", 
            "b/c/d/e.txt", true);
        rvf("file:/home/a/b/c/d/e.txt", 
            "file:/home/a/b/c/d/e.rats", 
            "e.txt", true);
        // Schemes differ (file vs http), so the bare file name must not be produced.
        rvf("file:/home/a/b/c/d/e.txt", 
            "http:/home/a/b/c/d/e.rats", 
            "e.txt", false);
        rvf("file:/home/a/a/a/a/a.txt", 
            "file:/home/a/a/a/a/a.rats", 
            "a.txt", true);
        rvf("file:/home/a/a/a/a/a.txt", 
            "file:/home/a.rats", 
            "a/a/a/a/a.txt", true);
        rvf("file:/home/a.txt", 
            "file:/home/a.rats", 
            "a.txt", true);
        rvf("file:/home/a.txt", 
            "file:/home/a/a.rats", 
            "../a.txt", true);
        rvf("file:/home/a.txt", 
            "file:/home/a/a/a.rats", 
            "../../a.txt", true);
        rvf("file:/home/a.txt", 
            "file:/home/a/a/a/a.rats", 
            "../../../a.txt", true);
        rvf("file:/home/a.txt", 
            "file:/home/a/a/a/a/a.rats", 
            "../../../../a.txt", true);
        // Sibling directories: from /home/ one ".." reaches the root, then h/a.txt; each deeper
        // base directory adds one more "..".
        rvf("file:/h/a.txt", 
            "file:/home/a.rats", 
            "../h/a.txt", true);
        rvf("file:/h/a.txt", 
            "file:/home/a/a.rats", 
            "../../h/a.txt", true);
        rvf("file:/h/a.txt", 
            "file:/home/a/a/a.rats", 
            "../../../h/a.txt", true);
        rvf("file:/h/a.txt", 
            "file:/home/a/a/a/a.rats", 
            "../../../../h/a.txt", true);
        rvf("file:/h/a.txt", 
            "file:/home/a/a/a/a/a.rats", 
            "../../../../../h/a.txt", true);
        rvf("file:/e.txt", 
            "file:/b.rats", 
            "e.txt", true);
        rvf("file:/a/e.txt", 
            "file:/b.rats", 
            "a/e.txt", true);
        rvf("file:/a/b/e.txt", 
            "file:/b.rats", 
            "a/b/e.txt", true);
        rvf("file:/a/b/c/e.txt", 
            "file:/b.rats", 
            "a/b/c/e.txt", true);
        rvf("file:/e.txt", 
            "file:/c/b.rats", 
            "../e.txt", true);
        rvf("file:/a/e.txt", 
            "file:/c/b.rats", 
            "../a/e.txt", true);
        rvf("file:/a/b/e.txt", 
            "file:/c/b.rats", 
            "../a/b/e.txt", true);
        rvf("file:/a/b/c/e.txt", 
            "file:/c/b.rats", 
            "../a/b/c/e.txt", true);
        rvf("file:/e.txt", 
            "file:/d/c/b.rats", 
            "../../e.txt", true);
        rvf("file:/a/e.txt", 
            "file:/d/c/b.rats", 
            "../../a/e.txt", true);
        rvf("file:/a/b/e.txt", 
            "file:/d/c/b.rats", 
            "../../a/b/e.txt", true);
        rvf("file:/a/b/c/e.txt", 
            "file:/d/c/b.rats", 
            "../../a/b/c/e.txt", true);
        // A shared first segment /1/ is kept: the base directory /1/d/c/ needs two ".." to reach
        // /1/.
        rvf("file:/1/e.txt", 
            "file:/1/d/c/b.rats", 
            "../../e.txt", true);
        rvf("file:/1/a/e.txt", 
            "file:/1/d/c/b.rats", 
            "../../a/e.txt", true);
        rvf("file:/1/a/b/e.txt", 
            "file:/1/d/c/b.rats", 
            "../../a/b/e.txt", true);
        rvf("file:/1/a/b/c/e.txt", 
            "file:/1/d/c/b.rats", 
            "../../a/b/c/e.txt", true);
    }

    /**
     * Named-test constructor required by JUnit 3 so a runner can build one instance per test
     * method.
     */
    public HttpUtilsTest(String s)
    {
        super(s);
    }

    /**
     * JUnit 3 collects every public no-argument method whose name starts with "test".
     */
    public static Test suite()
    {
        return new TestSuite(HttpUtilsTest.class);
    }

    /**
     * Runs the suite with the text-mode runner so the class can be run without a build tool.
     */
    public static void main(String args[])
    {
        TestRunner.run(suite());
    }
}
