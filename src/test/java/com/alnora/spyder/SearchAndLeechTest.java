package com.alnora.spyder;

import HTTPClient.HTTPConnection;

import com.alnora.spyder.google.GoogleSearcher;
import com.alnora.spyder.leech.Leecher;
import com.alnora.spyder.pubmed.PubMedSearcher;
import com.alnora.stubs.search.SearchEngineStandIn;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.util.net.IOUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Runs each searcher for a query and downloads its results with a Leecher. The search engines are
 * the loopback stand-in, named as HTTP proxy; it searches the pages written here.
 */
public class SearchAndLeechTest extends TestCase
{
    /** name, text; only the first two hold both "yellow" and "bananas" as words of their text */
    private static final String[][] PAGES = {
        { "bananas.html", "<html><head><title>Bananas</title></head><body><p>Yellow bananas ripen in a warm room.</p></body></html>" },
        { "market.txt", "At the market the bananas were yellow and cheap, and the apples were red." },
        { "green.html", "<html><body><p>Green bananas keep for a week.</p></body></html>" },
        { "bread.txt", "Banana bread needs yellow fruit." },
        { "bowl.html", "<html><body class=\"yellow\"><p>Bananas in a bowl.</p></body></html>" },
    };

    private File mPageDir;
    private SearchEngineStandIn mEngine;

    public SearchAndLeechTest(String name)
    {
        super(name);
    }

    protected void setUp() throws IOException
    {
        // createTempFile only reserves a unique name; deleting that file and making a directory
        // under the same name gives the pages a directory with a unique name.
        mPageDir = File.createTempFile("pages", "");
        mPageDir.delete();
        mPageDir.mkdir();
        for (int i = 0; i < PAGES.length; i++) {
            FileWriter w = new FileWriter(new File(mPageDir, PAGES[i][0]));
            w.write(PAGES[i][1]);
            w.close();
        }
        mEngine = new SearchEngineStandIn(mPageDir);
        mEngine.start(0);
        // The port is read back through getPort, so the proxy settings follow whatever port the
        // engine actually listens on.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mEngine.getPort()));
        // HTTPClient reads the two properties once, when its class is loaded
        HTTPConnection.setProxyServer("127.0.0.1", mEngine.getPort());
    }

    protected void tearDown()
    {
        // Restores direct connections and removes the properties set in setUp, so later tests in
        // the same JVM are not routed to the engine stopped next.
        HTTPConnection.setProxyServer(null, 0);
        System.getProperties().remove("http.proxyHost");
        System.getProperties().remove("http.proxyPort");
        mEngine.stop();
        // The files are deleted before the directory because File.delete removes a directory only
        // when it is empty.
        for (int i = 0; i < PAGES.length; i++) {
            new File(mPageDir, PAGES[i][0]).delete();
        }
        mPageDir.delete();
    }

    /**
     * Runs searcher once with a Leecher listening, and returns the text of each document the
     * Leecher delivers, sorted. Fails when a document is unavailable or the batch does not end.
     */
    private static List leech(Searcher searcher, String query, int max) throws InterruptedException
    {
        // Both lists are synchronized because the listeners may add to them from a thread other
        // than the test thread.
        final List texts = Collections.synchronizedList(new ArrayList());
        final List failures = Collections.synchronizedList(new ArrayList());
        // A one-element array, because the anonymous listener can only reach final locals yet must
        // change the flag; it doubles as the monitor for wait and notifyAll.
        final boolean[] ended = { false };
        Leecher leecher = new Leecher("SearchAndLeechTest");
        leecher.addDocumentListener(new DocumentListener() {
            public void startDocumentBatch(DocumentEvent ev) {
            }
            public void acceptDocument(DocumentEvent ev) {
                try {
                    // The text is read again from the document's URL; an IOException is recorded
                    // rather than thrown, so it shows up in the assertion on failures.
                    texts.add(IOUtils.copyInput(ev.getDocument().getURL().openStream()));
                } catch (IOException e) {
                    failures.add(e.toString());
                }
            }
            public void endDocumentBatch(DocumentEvent ev) {
                synchronized (ended) {
                    ended[0] = true;
                    ended.notifyAll();
                }
            }
        });
        // Documents the Leecher could not fetch are recorded with their URL, so the test fails and
        // names each of them.
        leecher.addDocumentUnavailableListener(new DocumentListener() {
            public void startDocumentBatch(DocumentEvent ev) {
            }
            public void acceptDocument(DocumentEvent ev) {
                failures.add("unavailable: " + ev.getDocument().getURL());
            }
            public void endDocumentBatch(DocumentEvent ev) {
            }
        });
        // The Leecher is registered as a listener of the searcher, so each result the searcher
        // reports is handed on to the Leecher.
        searcher.addDocumentListener(leecher);
        searcher.setQuery(query);
        searcher.setMaximumResults(max);
        searcher.setInterval(-1);
        searcher.start();
        // Waits in steps of at most one second, up to 30 seconds in all; the flag is checked again
        // after each wake-up, so a spurious wake-up does not end the wait early.
        synchronized (ended) {
            long until = System.currentTimeMillis() + 30000;
            while (!ended[0] && System.currentTimeMillis() < until) {
                ended.wait(1000);
            }
        }
        assertTrue("the Leecher's batch did not end", ended[0]);
        // Comparing the list's string form with "[]" prints every failure message in the assertion
        // when any exist.
        assertEquals("[]", failures.toString());
        // Sorted because the order in which the Leecher delivers documents is not fixed.
        Collections.sort(texts);
        return texts;
    }

    /**
     * Maps page indices to their texts, sorted the same way as the result of leech, so that the
     * two lists compare element by element.
     */
    private static List expected(int[] pages)
    {
        List texts = new ArrayList();
        for (int i = 0; i < pages.length; i++) {
            texts.add(PAGES[pages[i]][1]);
        }
        Collections.sort(texts);
        return texts;
    }

    public void testGoogle() throws InterruptedException
    {
        // Only pages 0 and 1 hold both query words, and the maximum of 10 is above that count, so
        // exactly those two texts are expected.
        assertEquals(expected(new int[] { 0, 1 }), leech(new GoogleSearcher(), "yellow bananas", 10));
    }

    /**
     * PubMedSearcher's one request gives every hit, so each comes once below the maximum.
     */
    public void testPubMed() throws InterruptedException
    {
        assertEquals(expected(new int[] { 0, 1 }), leech(new PubMedSearcher(), "yellow bananas", 10));
    }

    /**
     * RandomSearcher's documents are random: ones, seeds 0, 1, 2...
     */
    public void testRandom() throws InterruptedException, IOException
    {
        // The expected texts are read directly from random: URLs with seeds 0, 1 and 2; the
        // searcher with a maximum of 3 must deliver the same three documents, whatever the query.
        List texts = new ArrayList();
        for (int seed = 0; seed < 3; seed++) {
            texts.add(IOUtils.copyInput(new URL("random:4000?seed=" + seed).openStream()));
        }
        Collections.sort(texts);
        assertEquals(texts, leech(new RandomSearcher(), "anything", 3));
    }

    public static Test suite()
    {
        return new TestSuite(SearchAndLeechTest.class);
    }

    public static void main(String[] args)
    {
        TestRunner.run(suite());
    }
}
