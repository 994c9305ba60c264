package com.alnora.spyder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test case for {@link RandomSearcher}
 *
 * @see RandomSearcher
 *
 */
public class RandomSearcherTest extends AbstractSearcherTest
{
    /** Constructs a test case with the given name. */
    public RandomSearcherTest(String s)
    {
        super(s);
    }

    /**
     * A new searcher per call, so each test starts from the default query and limit.
     */
    public Searcher getSearcher() {
        return new RandomSearcher();
    }

    /**
     * The batch pipeline, run as its own program where nothing else registers the URL handlers,
     * prints a line for each of the default 10 random documents.
     */
    public void testPipeline() throws Exception
    {
        Process p = new ProcessBuilder(new String[] {
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.home=" + System.getProperty("user.home"),
                "-cp", System.getProperty("java.class.path"),
                "com.alnora.cs.bean.PredictNetworkBuilder", RandomSearcher.class.getName(),
                "com.alnora.cs.bean.PredictionWriter" }).redirectErrorStream(true).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        int documents = 0;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("random:4000?seed=")) {
                documents++;
            }
        }
        assertEquals(0, p.waitFor());
        assertEquals(10, documents);
    }

    public static Test suite()
    {
        // Picks up the inherited test methods as well as any declared here.
        return new TestSuite(RandomSearcherTest.class);
    }

    public static void main(String args[])
    {
        TestRunner.run(suite());
    }
}
