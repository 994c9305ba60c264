/*
 * Checks DefaultFeatureSet with three keys "0", "1" and "2". It covers the size, a non-empty
 * toString, a total strength of 3, and each indexed key with strength 1. It then walks loop() and
 * checks that its index, key and strength match the indexed values in order.
 */
package com.alnora.textcore.document;

import com.alnora.util.MutableString;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class DefaultFeatureSetTest extends TestCase
{

    public static boolean DEBUG = false;

    public DefaultFeatureSetTest(String name) {
        super(name);
    }
    
    public static void testDefaultFeatureSet() throws Exception {
        DefaultFeatureSet featureSet = new DefaultFeatureSet(3);
        Assert.assertEquals(3, featureSet.size());
        for (int cv = 0; cv < 3; ++cv) {
            // cv+"" turns each index into its decimal string, so slot 0 holds "0".
            featureSet.setKey(cv, new MutableString(cv+""));
        }
        // Only non-emptiness is checked, not the exact text.
        Assert.assertTrue(featureSet.toString().length() > 0);
        Assert.assertEquals(3f, featureSet.getTotalStrength(), 0f);
        for (int cv = 0; cv < 3; ++cv) {
            Assert.assertEquals(cv+"", featureSet.getKey(cv).toString());
            Assert.assertEquals(1.0, featureSet.getStrength(cv), 0);
        }
        int i = 0;
        // The first next moves the cursor from -1 to 0, so iter.index() stays equal to the counter
        // i.
        for (FeatureLoop iter = featureSet.loop(); iter.next(); ++i) {
            Assert.assertEquals(i, iter.index());
            Assert.assertEquals(i+"", iter.key().toString());
            Assert.assertEquals(1.0, iter.strength(), 0);
        }
    }
    
    protected void setUp() {
    }
    
    protected void tearDown() {
    }
    
    public static Test suite() {
        return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.document.DefaultFeatureSetTest") ) : testClass );
    }
    private static Class testClass;
    public static void main(String args[] ) {
        TestRunner.run(suite());
    }
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
