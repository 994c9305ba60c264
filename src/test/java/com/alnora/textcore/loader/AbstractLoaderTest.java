package com.alnora.textcore.loader;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.util.MimeType;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import junit.framework.TestCase;

public abstract class AbstractLoaderTest extends TestCase {    
 
    protected Loader mLoader;

    /** 
     * Constructor for AbstractLoaderTest.
     * @param arg0
     */
    public AbstractLoaderTest(String arg0) {
        super(arg0);
    }

    /**
     * Method getLoader
     * @return Loader
     */
    public abstract Loader getLoader();
    
    /**
     * Method getAcceptableNames
     * @return String[]
     */
    public abstract String[] getAcceptableNames();
    
    /**
     * Method getUnacceptableNames
     * @return String[]
     */
    public abstract String[] getUnacceptableNames();

    /**
     * Method getLoadableNames.  This is used to provide a
     * set of filenames it's possible for the loader to actually 
     * fully load.
     * @return String[]
     */
    public abstract String[] getLoadableNames();
    
    /**
     * @see junit.framework.TestCase#setUp()
     */
    public void setUp() {
        // Each test gets a fresh loader, so no state carries over between tests.
        mLoader=getLoader();
    }

    /**
     * @see junit.framework.TestCase#tearDown()
     */
    public void tearDown() {
        mLoader=null;
    }
            
    public void testIsLoadable_True() {
        String[] names=getAcceptableNames();
        for (int i=0;i<names.length;i++) {
            // Every acceptable name must first be recognised by guessFromName. A null type fails
            // the test instead of being passed to canHandle.
            MimeType mt=MimeType.guessFromName(names[i]);
            if (mt==null) {
                fail("Loadable filename for which we don't have a MimeType: " + names[i]);
            } else {
                assertTrue(names[i],mLoader.canHandle(mt));
            }
        }
    }
    
    public void testIsLoadable_False() {
        String[] names=getUnacceptableNames();
        for (int i=0;i<names.length;i++) {
            // guessFromName may return null here, for example for null or "", and canHandle must
            // then return false without throwing.
            MimeType mt=MimeType.guessFromName(names[i]);
            assertTrue(names[i],!mLoader.canHandle(mt));
        }
    }

    /**
     * Test whether we can actually get a document completely loaded
     */
    public void testLoading() throws Exception {
        String[] names=getLoadableNames();
        for (int i=0;i<names.length;i++) {
            MimeType mt=MimeType.guessFromName(names[i]);
            if (mt==null) {
                fail("Loadable filename for which we don't have a MimeType: "+names[i]);
            } else {
                // Test loading after forced MimeType declaration
                assertTrue(mLoader.canHandle(mt));
                // Each loadable name is loaded three ways: by URL, which applies the size limit;
                // by raw stream; and through DocumentFactory.
                assertNotNull(mLoader.load(new URL(names[i])));

                // Test loading via InputStream
                InputStream in = new URL(names[i]).openStream();
                try {
                    assertNotNull(mLoader.load(in));
                } finally {
                    in.close();
                }
                
                // Test loading via TextField extraction sanity check
                Document d = DocumentFactory.getDocument(new URL(names[i]));
                // The extractor result must be a Map with at least one key and no null values.
                Map extracted = (Map)DocumentFactory.getExtractor("TextField").extract(d);
                Iterator it = extracted.keySet().iterator();
                assertTrue(it.hasNext());
                while (it.hasNext()) {
                    assertNotNull(extracted.get((String)it.next()));
                }
            }
        }
    }
    
    /**
     * Test the getName method.
     */
    public void testName() {
        assertNotNull(mLoader.getName());
    }

    /**
     * Test the getLongDescription method.
     */
    public void testLongDescription() {
        assertNotNull(mLoader.getLongDescription());
    }
}
