/*
 * Exercises Taxonomy in two ways. testGOTaxonomy loads a node list from a classpath resource and
 * runs globalIntegrity on the result. testTaxonomy builds a 26-node tree by hand and checks each
 * node's name, long name, first parent and ordered children. It then breaks and repairs links to
 * confirm that globalIntegrity throws IntegrityException for a disconnected node and for a cycle.
 * suite and main let the JUnit 3 text runner run the class directly, with classForName loading the
 * class once and caching it in testClass.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class TaxonomyTest extends TestCase
{
    /**
     * JUnit 3 stores the name passed here and, when the case runs, invokes the public method of
     * that name by reflection; TestSuite supplies each test method name this way.
     */
    public TaxonomyTest(String s)
    {
        super(s);
    }

    /**
     * Passes only if loading the resource and the integrity check both complete without throwing;
     * a missing resource or a malformed graph in the file fails the test through the propagated
     * exception.
     */
    public void testGOTaxonomy() throws Exception
    {
        Taxonomy taxonomy = new Taxonomy();
        loadNodes(taxonomy);
        // No assertion follows: reaching the end without an IntegrityException is the success
        // condition, the same exception the end of testTaxonomy expects for broken graphs.
        taxonomy.globalIntegrity();
    }

    public void testTaxonomy()
    {
        // Root a has the single child b, and b through m each get two children, so 1 + 1 + 24 = 26
        // nodes, with the 13 leaves n through z.
        Taxonomy taxonomy = new Taxonomy();

        // add nodes
        taxonomy.addNode("a","Alpha");
        // The two-argument call above creates root a; each three-argument call names the existing
        // parent first, then the new node and its long name, and parents are always added before
        // their children.
        taxonomy.addNode("a","b","Bravo");
        taxonomy.addNode("b","c","Charlie");
        taxonomy.addNode("b","d","Delta");
        taxonomy.addNode("c","e","Echo");
        taxonomy.addNode("c","f","Foxtrot");
        taxonomy.addNode("d","g","Golf");
        taxonomy.addNode("d","h","Hotel");
        taxonomy.addNode("e","i","India");
        taxonomy.addNode("e","j","Juliet");
        taxonomy.addNode("f","k","Kilo");
        taxonomy.addNode("f","l","Lima");
        taxonomy.addNode("g","m","Mike");
        taxonomy.addNode("g","n","November");
        taxonomy.addNode("h","o","Oscar");
        taxonomy.addNode("h","p","Papa");
        taxonomy.addNode("i","q","Quebec");
        taxonomy.addNode("i","r","Romeo");
        taxonomy.addNode("j","s","Sierra");
        taxonomy.addNode("j","t","Tango");
        taxonomy.addNode("k","u","Uniform");
        taxonomy.addNode("k","v","Victor");
        taxonomy.addNode("l","w","Whiskey");
        taxonomy.addNode("l","x","Xray");
        taxonomy.addNode("m","y","Yankee");
        taxonomy.addNode("m","z","Zulu");

        // Should pass: there is one root, every other node has exactly one parent, and there are
        // no loops.
        taxonomy.globalIntegrity();

        Taxonomy$Node a = taxonomy.getNode("a");
        Assert.assertEquals("a",a.getName());
        Assert.assertEquals("Alpha",a.getLongname());
        // assertSame checks identity, so the root returned must be the very object stored under a,
        // not an equal copy.
        Assert.assertSame(a,taxonomy.getRootNode());

        Taxonomy$Node b = taxonomy.getNode("b");
        Assert.assertEquals("b",b.getName());
        Assert.assertEquals("Bravo",b.getLongname());
        {
            // Only the first parent is checked; the block does not assert that b has no further
            // parents.
            Iterator iter = b.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("a"));
        }
        {
            // The expected order, c then d, matches the order of the addNode calls; the closing
            // hasNext false proves b has exactly two children.
            Iterator iter = b.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("c"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("d"));
            Assert.assertEquals(false,iter.hasNext());
        }

        // Nodes c through m repeat b's checks; each parent asserted is the first argument of the
        // addNode call that created the node.
        Taxonomy$Node c = taxonomy.getNode("c");
        Assert.assertEquals("c",c.getName());
        Assert.assertEquals("Charlie",c.getLongname());
        {
            Iterator iter = c.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("b"));
        }
        {
            Iterator iter = c.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("e"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("f"));
            Assert.assertEquals(false,iter.hasNext());
        }

        Taxonomy$Node d = taxonomy.getNode("d");
        Assert.assertEquals("d",d.getName());
        Assert.assertEquals("Delta",d.getLongname());
        {
            Iterator iter = d.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("b"));
        }
        {
            Iterator iter = d.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("g"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("h"));
            Assert.assertEquals(false,iter.hasNext());
        }

        Taxonomy$Node e = taxonomy.getNode("e");
        Assert.assertEquals("e",e.getName());
        Assert.assertEquals("Echo",e.getLongname());
        {
            Iterator iter = e.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("c"));
        }
        {
            Iterator iter = e.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("i"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("j"));
            Assert.assertEquals(false,iter.hasNext());
        }

        Taxonomy$Node f = taxonomy.getNode("f");
        Assert.assertEquals("f",f.getName());
        Assert.assertEquals("Foxtrot",f.getLongname());
        {
            Iterator iter = f.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("c"));
        }
        {
            Iterator iter = f.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("k"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("l"));
            Assert.assertEquals(false,iter.hasNext());
        }
        
        // g's children sit at a boundary: m is still an inner node with children y and z, while n
        // is the first leaf.
        Taxonomy$Node g = taxonomy.getNode("g");
        Assert.assertEquals("g",g.getName());
        Assert.assertEquals("Golf",g.getLongname());
        {
            Iterator iter = g.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("d"));
        }
        {
            Iterator iter = g.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("m"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("n"));
            Assert.assertEquals(false,iter.hasNext());
        }
        
        Taxonomy$Node h = taxonomy.getNode("h");
        Assert.assertEquals("h",h.getName());
        Assert.assertEquals("Hotel",h.getLongname());
        {
            Iterator iter = h.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("d"));
        }
        {
            Iterator iter = h.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("o"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("p"));
            Assert.assertEquals(false,iter.hasNext());
        }

        Taxonomy$Node i = taxonomy.getNode("i");
        Assert.assertEquals("i",i.getName());
        Assert.assertEquals("India",i.getLongname());
        {
            Iterator iter = i.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("e"));
        }
        {
            Iterator iter = i.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("q"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("r"));
            Assert.assertEquals(false,iter.hasNext());
        }

        Taxonomy$Node j = taxonomy.getNode("j");
        Assert.assertEquals("j",j.getName());
        Assert.assertEquals("Juliet",j.getLongname());
        {
            Iterator iter = j.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("e"));
        }
        {
            Iterator iter = j.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("s"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("t"));
            Assert.assertEquals(false,iter.hasNext());
        }

        Taxonomy$Node k = taxonomy.getNode("k");
        Assert.assertEquals("k",k.getName());
        Assert.assertEquals("Kilo",k.getLongname());
        {
            Iterator iter = k.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("f"));
        }
        {
            Iterator iter = k.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("u"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("v"));
            Assert.assertEquals(false,iter.hasNext());
        }
        
        Taxonomy$Node l = taxonomy.getNode("l");
        Assert.assertEquals("l",l.getName());
        Assert.assertEquals("Lima",l.getLongname());
        {
            Iterator iter = l.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("f"));
        }
        {
            Iterator iter = l.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("w"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("x"));
            Assert.assertEquals(false,iter.hasNext());
        }
        
        // m is the last inner node; its children y and z are the final two nodes added.
        Taxonomy$Node m = taxonomy.getNode("m");
        Assert.assertEquals("m",m.getName());
        Assert.assertEquals("Mike",m.getLongname());
        {
            Iterator iter = m.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("g"));
        }
        {
            Iterator iter = m.getChildrenIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("y"));
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("z"));
            Assert.assertEquals(false,iter.hasNext());
        }
        
        // Leaves n through z check name, long name and parent, then that the children iterator is
        // empty from the start, since none of them was ever passed as a parent.
        Taxonomy$Node n = taxonomy.getNode("n");
        Assert.assertEquals("n",n.getName());
        Assert.assertEquals("November",n.getLongname());
        {
            Iterator iter = n.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("g"));
        }
        Assert.assertEquals(false,n.getChildrenIterator().hasNext());
        
        Taxonomy$Node o = taxonomy.getNode("o");
        Assert.assertEquals("o",o.getName());
        Assert.assertEquals("Oscar",o.getLongname());
        {
            Iterator iter = o.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("h"));
        }
        Assert.assertEquals(false,o.getChildrenIterator().hasNext());
        
        Taxonomy$Node p = taxonomy.getNode("p");
        Assert.assertEquals("p",p.getName());
        Assert.assertEquals("Papa",p.getLongname());
        {
            Iterator iter = p.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("h"));
        }
        Assert.assertEquals(false,p.getChildrenIterator().hasNext());
        
        Taxonomy$Node q = taxonomy.getNode("q");
        Assert.assertEquals("q",q.getName());
        Assert.assertEquals("Quebec",q.getLongname());
        {
            Iterator iter = q.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("i"));
        }
        Assert.assertEquals(false,q.getChildrenIterator().hasNext());
        
        Taxonomy$Node r = taxonomy.getNode("r");
        Assert.assertEquals("r",r.getName());
        Assert.assertEquals("Romeo",r.getLongname());
        {
            Iterator iter = r.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("i"));
        }
        Assert.assertEquals(false,r.getChildrenIterator().hasNext());
        
        Taxonomy$Node s = taxonomy.getNode("s");
        Assert.assertEquals("s",s.getName());
        Assert.assertEquals("Sierra",s.getLongname());
        {
            Iterator iter = s.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("j"));
        }
        Assert.assertEquals(false,s.getChildrenIterator().hasNext());
        
        Taxonomy$Node t = taxonomy.getNode("t");
        Assert.assertEquals("t",t.getName());
        Assert.assertEquals("Tango",t.getLongname());
        {
            Iterator iter = t.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("j"));
        }
        Assert.assertEquals(false,t.getChildrenIterator().hasNext());
        
        Taxonomy$Node u = taxonomy.getNode("u");
        Assert.assertEquals("u",u.getName());
        Assert.assertEquals("Uniform",u.getLongname());
        {
            Iterator iter = u.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("k"));
        }
        Assert.assertEquals(false,u.getChildrenIterator().hasNext());
        
        Taxonomy$Node v = taxonomy.getNode("v");
        Assert.assertEquals("v",v.getName());
        Assert.assertEquals("Victor",v.getLongname());
        {
            Iterator iter = v.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("k"));
        }
        Assert.assertEquals(false,v.getChildrenIterator().hasNext());
        
        Taxonomy$Node w = taxonomy.getNode("w");
        Assert.assertEquals("w",w.getName());
        Assert.assertEquals("Whiskey",w.getLongname());
        {
            Iterator iter = w.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("l"));
        }
        Assert.assertEquals(false,w.getChildrenIterator().hasNext());
        
        Taxonomy$Node x = taxonomy.getNode("x");
        Assert.assertEquals("x",x.getName());
        Assert.assertEquals("Xray",x.getLongname());
        {
            Iterator iter = x.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("l"));
        }
        Assert.assertEquals(false,x.getChildrenIterator().hasNext());
        
        Taxonomy$Node y = taxonomy.getNode("y");
        Assert.assertEquals("y",y.getName());
        Assert.assertEquals("Yankee",y.getLongname());
        {
            Iterator iter = y.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("m"));
        }
        Assert.assertEquals(false,y.getChildrenIterator().hasNext());
        
        Taxonomy$Node z = taxonomy.getNode("z");
        Assert.assertEquals("z",z.getName());
        Assert.assertEquals("Zulu",z.getLongname());
        {
            Iterator iter = z.getParentsIterator();
            Assert.assertEquals(true,iter.hasNext());
            Assert.assertSame(iter.next(),taxonomy.getNode("m"));
        }
        // z is reused below, so its only parent must be m here for the removal to cut it off from
        // the root.
        Assert.assertEquals(false,z.getChildrenIterator().hasNext());

        {
            // Mutates the finished tree in three dependent steps: disconnect z, reconnect it, then
            // add a loop.
            Taxonomy$Node node = taxonomy.getNode("z");
            Iterator pIter = node.getParentsIterator();
            pIter.next();
            // next must come before remove under the Iterator contract; the test expects this call
            // to drop the link from z to m, leaving z unreachable from a.
            pIter.remove();
            try {
                taxonomy.globalIntegrity();
                // Reached only if no exception was thrown; the AssertionFailedError raised by fail
                // is not an IntegrityException, so the catch below does not swallow it.
                Assert.fail("Expected execption due to disconnected node");
            } catch (IntegrityException ex) {
            }
            // Restores m as z's only parent and returns the tree to its checked shape, so the next
            // check must pass; this shows the earlier failure came from the removed link alone.
            node.addParent(taxonomy.getNode("m"));
            taxonomy.globalIntegrity();
            // g is m's parent and m is z's parent, so making g a child of z closes the loop g to m
            // to z to g; g also gains a second parent, z.
            node.addChild(taxonomy.getNode("g"));
            try {
                // Expected to fail on that loop; the empty catch accepts the exception and the
                // test ends with the taxonomy still cyclic.
                taxonomy.globalIntegrity();
                Assert.fail("Expected execption due to cycle");
            } catch (IntegrityException ex) {
            }
        }
    }
    
    /**
     * TestSuite collects every public void method whose name starts with test, here testGOTaxonomy
     * and testTaxonomy, and wraps each in a new instance built through the String constructor.
     */
    public static Test suite()
    {
        // The conditional loads the class on the first call and stores it in testClass; later
        // calls reuse the cached Class.
        return new TestSuite(testClass == null ? (testClass = classForName("com.alnora.textcore.category.TaxonomyTest")) : testClass);
    }
    
    public static void main(String args[])
    {
        // Lets the class run on its own; TestRunner prints progress and a summary to standard
        // output.
        TestRunner.run(suite());
    }

    /**
     * Reads pipe-separated node lines: two fields add a root node, more fields
     * add the node under each of the listed parents.
     */
    private static void loadNodes(Taxonomy result) throws IOException
    {
        // The system class loader resolves the path from the classpath root; if the file is absent
        // the stream is null and the InputStreamReader constructor throws NullPointerException.
        // Bytes are decoded with the platform default charset.
        BufferedReader rdr = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream("com/alnora/textcore/category/go_nodes.txt")));
        // Priming read: the loop reads the next line at its end and stops at null, the end of the
        // stream.
        String line = rdr.readLine();
        while (line != null) {
            // split takes a regular expression, so the pipe is escaped; trailing empty fields are
            // dropped, so a line such as x|Name| yields two fields and becomes a root.
            String index[] = line.split("\\|");
            // A line with a single field, including an empty line, skips this branch, and the loop
            // below then adds nothing, so the line is ignored.
            if (index.length == 2) {
                result.addNode(index[0],index[1]);
            } else {
                for (int ii = 2; ii < index.length; ii++) {
                    // Example: x|Name|p1|p2 splits into four fields and calls addNode(p1, x, Name)
                    // then addNode(p2, x, Name), so a node with several parents is added once per
                    // parent.
                    result.addNode(index[ii],index[0],index[1]);
                }
            }
            line = rdr.readLine();
        }
    }

   /**
    * Holds the Class for this test once suite has loaded it; null before then.
    */
   static Class testClass;

  /**
    * Loads a class by name, turning a ClassNotFoundException into a NoClassDefFoundError.
    */
  static Class classForName(String className)
  {
    try {
      // Class.forName resolves the name through this class's own loader and initialises the class.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Turns the checked exception into an Error so suite needs no throws clause; only the
      // message is kept, not the original exception as cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
