/*
 * Models one named category in a graph of categories where each node keeps sorted sets of its
 * parents and children, and addParent records every link on both ends. Ordering, equality and
 * hashing all use the short name alone, so the TreeSets holding links treat two nodes with the
 * same name as one entry. toString draws the subtree below a node as indented text, and clone
 * yields an unlinked copy used when rebuilding taxonomies. The integrity methods check that links
 * agree in both directions, and the mark is scratch state for the owning taxonomy's traversals.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class Taxonomy$Node implements Cloneable, Comparable, Integrity {
    private String name;
    private String longname;
    /**
     * Traversal state for the taxonomy's cycle check: 0 unvisited, 2 on the current depth-first
     * path, 1 finished.
     */
    private int mark;

    /**
     * Both sets stay null until the first link or iterator request, so code reading them directly
     * must allow for null, as globalIntegrity does.
     */
    protected SortedSet parents;
    protected SortedSet children;

    public Taxonomy$Node(String nodeName, String longName) {
        this.name = nodeName;
        this.longname = longName;
        this.mark = 0;
        parents = null;
        children = null;
    }

    public void addChild(Taxonomy$Node child) {
        // Delegates so the two-sided bookkeeping lives only in addParent; a null child fails here
        // with a NullPointerException.
        child.addParent(this);
    }

    public void addParent(Taxonomy$Node parent) {
        if (parent == null) {
            throw new NullPointerException();
        }
        // Lazily creates this node's parent set and the parent's child set so that both directions
        // of a link are written together; adding an existing link again leaves both sets
        // unchanged.
        if (parents == null) {
            parents = new TreeSet ();
        }
        parents.add(parent);
        if (parent.children == null) {
            parent.children = new TreeSet ();
        }
        parent.children.add(this);
    }

    public String getName() {
        return name;
    }

    public String getLongname() {
        return longname;
    }

    public void setLongname(String name) {
        this.longname = name;
    }

    private int getMark() {
        return mark;
    }

    private void setMark(int mark) {
        this.mark = mark;
    }

    public Iterator getParentsIterator() {
        // Asking for an iterator allocates an empty set, so after this call parents is no longer
        // null even on a parentless node.
        if (parents == null) {
            parents = new TreeSet ();
        }
        return parents.iterator();
    }

    public Iterator getChildrenIterator() {
        if (children == null) {
            children = new TreeSet ();
        }
        return children.iterator();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(name);
        if (longname != null) {
            sb.append(": ").append(longname);
        }
        sb.append('\n');
        // Each child's rendering is split into lines and re-indented: a non-last child gets a
        // branch marker and a bar on its later lines, the last child a corner marker and blanks.
        // For A with children B and C, where B has child D, the lines are A, |-B, | +-D, +-C. A
        // node with several parents is printed under each of them.
        Iterator iter = getChildrenIterator();
        while (iter.hasNext()) {
            Taxonomy$Node child = (Taxonomy$Node)iter.next();
            String[] childLines = child.toString().split("\n");
            if (iter.hasNext()) {
                sb.append("|-").append(childLines[0]).append('\n');
                for (int i = 1; i < childLines.length; i++) {
                    sb.append("| ").append(childLines[i]).append('\n');
                }
            } else {
                sb.append("+-").append(childLines[0]).append('\n');
                for (int i = 1; i < childLines.length; i++) {
                    sb.append("  ").append(childLines[i]).append('\n');
                }
            }
        }
        // Drops the final newline so that a child's rendering, once split, has no empty trailing
        // line.
        sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public int compareTo(Object object) {
        Taxonomy$Node node = (Taxonomy$Node)object;
        return name.compareTo(node.name);
    }

    public boolean equals(Object object) {
        if (object instanceof Taxonomy$Node) {
            Taxonomy$Node node = (Taxonomy$Node)object;
            return name.equals(node.name);
        }
        return false;
    }

    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Return a shallow clone.
     */
    public Object clone() {
        try {
            Taxonomy$Node node = (Taxonomy$Node)super.clone();
            // Clearing both link sets leaves the copy with no links into the source graph, so the
            // caller can rebuild only the links it wants.
            node.parents = null;
            node.children = null;
            return node;
        } catch (CloneNotSupportedException exc) {
            //Can't happen
        }
        return this;
    }

    public void integrity() {
        if (name == null) {
            throw new IntegrityException("Node has null name");
        }
    }

    public void globalIntegrity() {
        integrity();
        for (Iterator iter = getParentsIterator(); iter.hasNext();) {
            Taxonomy$Node parent = (Taxonomy$Node)iter.next();
            parent.integrity();
            if (parent.children == null) {
                throw new IntegrityException(name + " has " + parent.name +
                                             " as a parent, but " + parent.name + " does not have" +
                                             " any children.");
            }
            // contains looks up through compareTo; when it misses, the linear scan checks whether
            // the node is there by identity or by equals anyway, and reports that lookup failure
            // as a RuntimeException rather than as a missing link.
            if (!parent.children.contains(this)) {
                for (Iterator iter2 = parent.getChildrenIterator(); iter2.hasNext();) {
                    Taxonomy$Node child = (Taxonomy$Node)iter2.next();
                    if (this == child) {
                        throw new RuntimeException(parent.name + " claims not to have " +
                                                   name + " as a child, but it does.");
                    } else if (this.equals(child)) {
                        throw new RuntimeException(parent.name + " claims not to have " +
                                                   name + " as a child, but it" +
                                                   " has a node which passes equal().");
                    }
                }
                throw new IntegrityException(name + " has " + parent.name +
                                             " as a parent, but " + parent.name + " does not have " +
                                             name + " as a child.");
            }
        }
        // Mirror of the parent check: each child must pass integrity, have a parent set and list
        // this node as a parent.
        for (Iterator iter = getChildrenIterator(); iter.hasNext();) {
            Taxonomy$Node child = (Taxonomy$Node)iter.next();
            child.integrity();
            if (child.parents == null) {
                throw new IntegrityException(name + " has " + child.name +
                                             " as a child, but " + child.name + " does not have" +
                                             " any parents.");
            }
            if (!child.parents.contains(this)) {
                for (Iterator iter2 = child.getParentsIterator(); iter2.hasNext();) {
                    Taxonomy$Node parent = (Taxonomy$Node)iter2.next();
                    if (this == parent) {
                        throw new RuntimeException(child.name + " claims not to have " +
                                                   name + " as a parent, but it does.");
                    } else if (this.equals(parent)) {
                        throw new RuntimeException(child.name + " claims not to have " +
                                                   name + " as a parent, but it" +
                                                   " has a node which passes equal().");
                    }
                }
                throw new IntegrityException(name + " has " + child.name +
                                             " as a child, but " + child.name + " does not have " +
                                             name + " as a parent.");
            }
        }
    }

    // Access to the mark used by Taxonomy's cycle and connectivity checks.

    static void setMark(Taxonomy$Node node, int mark) {
        node.setMark(mark);
    }

    /**
     * Used by Taxonomy, which resets every mark to 0 before its cycle search.
     */
    static int getMark(Taxonomy$Node node) {
        return node.getMark();
    }
}
