/*
 * Builds a 26-node binary tree whose strengths rise letter by letter, then checks the order
 * returned by the strength sort, first with the stored strengths and then with strengths taken
 * from a map. The integrity check runs after building and after each sort, because the map-driven
 * sort rewrites strengths on the live nodes.
 */
package com.alnora.textcore.category;

import java.util.HashMap;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestSuite;

public class RatedTaxonomyTest extends TaxonomyTest {
	public RatedTaxonomyTest (String name) {
		super(name);
	}

	public void testRatedTaxonomy ()
	{
		RatedTaxonomy tax = new RatedTaxonomy();
		// Root a has strength 1; each later letter goes under an existing parent with strength
		// equal to its alphabet position, ending with z at 26 and depth 5 via a, b, d, g and m.
		tax.addNode("a", "Alpha",   (float)1.0);
		tax.addNode("a", "b", "Bravo",   (float)2.0);
		tax.addNode("b", "c", "Charlie",   (float)3.0);
		tax.addNode("b", "d", "Delta",   (float)4.0);
		tax.addNode("c", "e", "Echo",   (float)5.0);
		tax.addNode("c", "f", "Foxtrot",   (float)6.0);
		tax.addNode("d", "g", "Golf",   (float)7.0);
		tax.addNode("d", "h", "Hotel",   (float)8.0);
		tax.addNode("e", "i", "India",   (float)9.0);
		tax.addNode("e", "j", "Juliet",   (float)10.0);
		tax.addNode("f", "k", "Kilo",   (float)11.0);
		tax.addNode("f", "l", "Lima",   (float)12.0);
		tax.addNode("g", "m", "Mike",   (float)13.0);
		tax.addNode("g", "n", "November",   (float)14.0);
		tax.addNode("h", "o", "Oscar",   (float)15.0);
		tax.addNode("h", "p", "Papa",   (float)16.0);
		tax.addNode("i", "q", "Quebec",   (float)17.0);
		tax.addNode("i", "r", "Romeo",   (float)18.0);
		tax.addNode("j", "s", "Sierra",   (float)19.0);
		tax.addNode("j", "t", "Tango",   (float)20.0);
		tax.addNode("k", "u", "Uniform",   (float)21.0);
		tax.addNode("k", "v", "Victor",   (float)22.0);
		tax.addNode("l", "w", "Whiskey",   (float)23.0);
		tax.addNode("l", "x", "Xray",    (float)24.0);
		tax.addNode("m", "y", "Yankee",   (float)25.0);
		tax.addNode("m", "z", "Zulu",   (float)26.0);
		
		tax.globalIntegrity();
		
		// With the default strength sort, strongest first, the order must run from z (26) down to
		// a (1).
		Iterator it = tax.getSortedNodes().iterator();
		for (char c = 'z'; c >= 'a'; c--) {
			assertEquals( true, it.hasNext() );
			Object node = it.next();
			assertEquals( tax.getNode(Character.toString(c)), node );
		}
		assertEquals( false, it.hasNext() );
		
		tax.globalIntegrity();
		
		HashMap map = new HashMap();
		for (char c = 'a'; c <= 'z'; c++) {
			// 1000 minus the char code gives a 903 down to z 878, which reverses the order, so the
			// sorted list must run from a to z; all 26 values differ, so no tie-break decides.
			map.put(Character.toString(c), new Float(1000 - c));
		}
		
		it = tax.getSortedNodes(map).iterator();
		for (char c = 'a'; c <= 'z'; c++) {
			assertEquals( true, it.hasNext() );
			Taxonomy$Node node = (Taxonomy$Node)it.next();
			assertEquals( tax.getNode(Character.toString(c)), node );
			// The returned entries are copies, and the test requires each to equal the taxonomy's
			// node while carrying no parent or child links.
			assertEquals( false, node.getParentsIterator().hasNext() );
			assertEquals( false, node.getChildrenIterator().hasNext() );
		}
		assertEquals( false, it.hasNext() );
		
		// Runs the check again after the map sort changed all 26 strengths in place.
		tax.globalIntegrity();
	}

	public static Test suite() {
		return new TestSuite(testClass == null ? (testClass = loadClass("com.alnora.textcore.category.RatedTaxonomyTest")) : testClass );
	}
	public static void main (String [] args) {
		junit.textui.TestRunner.run( suite() );
	}
	static Class testClass;
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
