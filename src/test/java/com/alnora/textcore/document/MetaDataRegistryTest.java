/*
 * Exercises MetaDataRegistry by registering every pair of three creators and three types, checking
 * after each step that the key is new, stable on re-registration, and visible from both the
 * creator side and the type side. It then probes lookups with null, deregisters each creator in
 * turn, checks that no remaining key points back to it, and checks that every creator and type
 * ends with no keys. A second test checks that register rejects null arguments. setUp gives each
 * test a fresh registry and an empty set of seen keys.
 */
package com.alnora.textcore.document;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class MetaDataRegistryTest extends TestCase {
    /**
     * Keys seen so far in testWorking, used to prove that each registration yields a distinct key.
     */
    private Set registered               = null;
    private MetaDataRegistry registry = null;

    public MetaDataRegistryTest(String name) {
        super(name);
    }
    
    public void setUp() {
        registered = new HashSet();
        registry   = new MetaDataRegistry();
    }

    public void tearDown() {
        registered = null;
        registry   = null;
    }

    static Class testClass = null;
    
    public static Test suite() {
        return new TestSuite(testClass != null ? testClass : (testClass = loadClass("com.alnora.textcore.document.MetaDataRegistryTest")));
    }

    /** For interactive testing */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    // Register a whole bunch of things
    public void testWorking() {

        // The nested loops register 3 by 3 = 9 pairs, creator by creator: creator0 gets type0,
        // type1 and type2 before creator1 starts.
        for( int eI = 0; eI < 3; eI++ ) {
            String creator = "creator" + eI;
            for( int tI = 0; tI < 3; tI++ ) {
                String type = "type" + tI;
                MetaDataKey key = registry.register( creator, type );
                Assert.assertNotNull( key ); 
                Assert.assertTrue( "Not a KeyObject", key instanceof MetaDataRegistry$KeyObject );

                int id = ((MetaDataRegistry$KeyObject)key).getID();
                Assert.assertTrue( "Key ID " + id + " for " + creator + ", " + type 
                                    + " not >= 0 ",
                                    id >= 0 );
                // Distinctness is checked against the set, so a key returned for two different
                // pairs fails here.
                Assert.assertTrue( "Key " + key + " already exists for " 
                                    + creator + ", " + type,
                                    !registered.contains( key ) );
                registered.add( key );

                // Try re-registering
                Assert.assertEquals( "Same entity/tagger pair registered twice",
                                     key,
                                     registry.register( creator, type ) );

                String gotCreator = (String) registry.getCreator( key );
                String gotType = (String) registry.getType( key );
                Assert.assertTrue( gotCreator + " != " + creator, 
                                    creator.equals( gotCreator ) );
                Assert.assertTrue( gotType + " != " + type,  
                                    type.equals( gotType ) );

                // getCreatorKeys
                boolean foundEntity = false;
                MetaDataKey[] creatorKeys = registry.getCreatorKeys( creator );
                Assert.assertNotNull( creatorKeys );
                int numCreatorKeys = 0;
                for( int i = 0; i < creatorKeys.length; i ++ ) {
                    if( key.equals( creatorKeys[i] ) ) {
                        foundEntity = true;
                    }
                    numCreatorKeys++;
                }
                // Once creator eI has just received type tI, it holds tI+1 keys; for example,
                // after creator1 registers type2 it has three.
                Assert.assertEquals( "Number of creator keys returned not correct.", tI+1, numCreatorKeys );
                Assert.assertTrue( "Key " + key + " not return by getCreatorKeys()", foundEntity );

                // getTypeKeys
                boolean foundTagger = false;
                MetaDataKey[] typeKeys = registry.getTypeKeys( type );
                Assert.assertNotNull( typeKeys );
                int numTypeKeys = 0;
                for( int i = 0; i < typeKeys.length; i ++ ) {
                    if( key.equals( typeKeys[i] ) ) {
                        foundTagger = true;
                    }
                    numTypeKeys++;
                }
                // Type counts grow across the outer loop instead: while creator eI is being
                // registered, each type it reaches has eI+1 keys, so type0 has one key during
                // creator0 and three during creator2.
                Assert.assertEquals( "Number of type keys returned not correct.", eI+1, numTypeKeys );
                Assert.assertTrue( "Key " + key + " not return by getTypeKeys()", foundTagger );

            }
        }

        // getCreators
        Iterator allCreators = registry.getCreators();
        Assert.assertNotNull( allCreators );
        int numCreators = 0;
        while( allCreators.hasNext() ) {
            allCreators.next();
            numCreators++;
        }
        // Only three distinct creators and three distinct types are registered, even though there
        // are nine keys.
        Assert.assertEquals( 3, numCreators );

        // getTypes
        Iterator allTypes = registry.getTypes();
        Assert.assertNotNull( allTypes );
        int numTypes = 0;
        while( allTypes.hasNext() ) {
            allTypes.next();
            numTypes++;
        }
        Assert.assertEquals( 3, numTypes );

        // probe with nulls
        Assert.assertNull( registry.getCreator( null ) );
        // HashMap lookups by null find no entry, since register refuses null creators and types,
        // so every probe here returns null.
        Assert.assertNull( registry.getType( null ) );
        Assert.assertNull( registry.getKey( null, null ) );
        Assert.assertNull( registry.getCreatorKeys( null ) );
        Assert.assertNull( registry.getTypeKeys( null ) );

        // deregister
        for( int eI = 0; eI < 3; eI++ ) {
            String creator = "creator" + eI;

            MetaDataKey[] creatorKeys = registry.getCreatorKeys( creator );
            Assert.assertNotNull( creatorKeys );
            Set types = new HashSet();
            for( int i = 0; i < creatorKeys.length; i++ ) {
                types.add( registry.getType( creatorKeys[i] ) );
            }
            // Each creator registered all three types, so before deregistration its keys map to
            // three distinct types.
            Assert.assertEquals( "Wrong number of types", 3, types.size() );

            // Deregistering removes the creator's keys from both the creator and type maps and
            // drops any type left with no keys.
            registry.deregister( creator );

            // Make sure none of the keys are associated with creator
            Assert.assertNull( "Keys still associated with creator", registry.getCreatorKeys( creator ) );

            // Make sure no key of these types still refers to the deregistered creator
            Iterator typeI = types.iterator();
            while( typeI.hasNext() ) {
                MetaDataKey[] typeKeys = registry.getTypeKeys( typeI.next() );
                // A type whose last key went is no longer registered.
                if( typeKeys == null ) continue;
                // Keys still listed under this type belong to other creators, so none may report
                // the deregistered creator.
                for( int i = 0; i < typeKeys.length; i ++ ) {
                    Assert.assertTrue( "Creator accessed ", !creator.equals( registry.getCreator( typeKeys[i] ) ) );
                }
            }
        }

        // With all three creators gone, both sides must be empty; a null array counts as zero keys
        // because deregister removes emptied entries.
        for( int i = 0; i < 3; i++ ) {
            MetaDataKey[] creatorKeys = registry.getCreatorKeys( "creator" + i );
            int numCreatorKeys = 0;
            if( creatorKeys != null ) numCreatorKeys = creatorKeys.length;
            Assert.assertEquals( "Still some creator keys", 0, numCreatorKeys );
            MetaDataKey[] taggerKeys = registry.getTypeKeys( "type" + i );
            int numTypeKeys = 0;
            if( taggerKeys != null ) numTypeKeys = taggerKeys.length;
            Assert.assertEquals( "Still some type keys", 0, numTypeKeys );
        }

    }

    // Try registering null names
    public void testNullNames()
    {
        // Each null combination must be refused; register throws NullPointerException, which this
        // catch accepts as a RuntimeException.
        try {
            registry.register( null, null );
            Assert.fail( "Accepted null names" );
        } catch( RuntimeException e ) {
            // passed
        }
        try {
            registry.register( null, "a" );
            Assert.fail( "Accepted null names" );
        } catch( RuntimeException e ) {
            // passed
        }
        try {
            registry.register( "a", null );
            Assert.fail( "Accepted null names" );
        } catch( RuntimeException e ) {
            // passed
        }
    }

        
    /**
     * A missing test class is turned into a NoClassDefFoundError carrying the original message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
