/*
 * Holds a category graph as a map from name to node plus a designated root: the first node stored,
 * replaced only when copying reaches a parentless node. addNode creates or reuses nodes by name,
 * and links are made through the nodes' addParent. subTaxonomy builds a new instance from chosen
 * nodes and all their ancestors, getParentToChildrenMap flattens each node's descendants by name,
 * and globalIntegrity checks links, cycles and reachability from the root using the nodes' marks.
 */
package com.alnora.textcore.category;

import com.alnora.util.integrity.Integrity;
import com.alnora.util.integrity.IntegrityException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Taxonomy implements Integrity {

    private Map nodes;
    private Taxonomy$Node rootNode;

    public Taxonomy() {
        nodes = new HashMap ();
        rootNode = null;
    }

    public Taxonomy$Node addNode(String parentName, String nodeName, String longName) {
        // An existing node with this name is reused and longName is ignored; an unknown parentName
        // leaves the node unlinked instead of failing.
        Taxonomy$Node node = addNode(nodeName, longName);
        Taxonomy$Node parent = (Taxonomy$Node)nodes.get(parentName);
        if (parent != null) {
            parent.addChild(node);
        }
        return node;
    }

    public Taxonomy$Node addNode(String nodeName, String longName) {
        Taxonomy$Node node = (Taxonomy$Node)nodes.get(nodeName);

        if (node == null) {
            node = new Taxonomy$Node(nodeName, longName);
            putNode(node);
        }
        return node;
    }

    protected void putNode(Taxonomy$Node node) {
        nodes.put(node.getName(), node);
        // The first node stored becomes the root, whatever its later place in the graph.
        if (rootNode == null) {
            rootNode = node;
        }
    }

    public Taxonomy$Node getNode(String name) {
        return (Taxonomy$Node)nodes.get(name);
    }

    public Taxonomy$Node getNode(String nodeName, String parentName) {
        Taxonomy$Node node = getNode(nodeName);
        if (node == null)
            return null;
        Iterator iter = node.getParentsIterator();
        // A null parentName returns the node only if it is parentless; otherwise the node is
        // returned only when one of its parents has that name.
        if (parentName == null) {
            return (!iter.hasNext()) ? node : null;
        }
        while (iter.hasNext()) {
            Taxonomy$Node n = (Taxonomy$Node)iter.next();
            if (parentName.equals(n.getName())) {
                return node;
            }
        }
        return null;
    }

    public Taxonomy$Node getRootNode() {
        return rootNode;
    }

    protected Iterator nodeEntryIterator() {
        // Returns null rather than an empty iterator when there is no root, which happens only
        // before any node has been stored.
        if (rootNode == null) {
            return null;
        }
        return nodes.entrySet().iterator();
    }

    private Taxonomy$Node copyInto(Taxonomy$Node node, Taxonomy newTax) {
        // Copies the node and, recursively, every ancestor, reusing copies already in newTax so
        // shared ancestors are linked rather than duplicated. Only upward links are followed, so
        // children off the paths from the targets are left out. For A above B above C, copying C
        // stores C, B and A, links A to B and B to C, and makes A the root.
        Taxonomy$Node newNode = newTax.getNode(node.getName());

        if (newNode == null) {
            newNode = (Taxonomy$Node)node.clone();
            newTax.putNode(newNode);
        }
        Iterator iter = node.getParentsIterator();
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                Taxonomy$Node parent = (Taxonomy$Node)iter.next();
                newNode.addParent(copyInto(parent, newTax));
            }
        } else {
            // With several parentless ancestors, the last one reached ends up as root.
            newTax.rootNode = newNode;
        }
        return newNode;
    }

    protected Taxonomy newTaxonomy() {
        return new Taxonomy();
    }

    public Taxonomy subTaxonomy(Taxonomy$Node[] targetNodes) {
        Taxonomy newTax = newTaxonomy();

        for (int i = 0; i < targetNodes.length; i++) {
            // Null entries, including those from names not found by the String overloads, are
            // skipped and add nothing.
            if (targetNodes[i] != null) {
                copyInto(targetNodes[i], newTax);
            }
        }
        return newTax;
    }

    public Taxonomy subTaxonomy(Taxonomy$Node targetNode) {
        return subTaxonomy(new Taxonomy$Node[] { targetNode });
    }

    public Taxonomy subTaxonomy(String[] nodeNames) {
        Taxonomy$Node[] nodeList = new Taxonomy$Node[nodeNames.length];

        for (int i = 0; i < nodeNames.length; i++) {
            nodeList[i] = (Taxonomy$Node)nodes.get(nodeNames[i]);
        }
        return subTaxonomy(nodeList);
    }

    public Taxonomy subTaxonomy(String nodeName) {
        return subTaxonomy(new Taxonomy$Node[] { (Taxonomy$Node)nodes.get(nodeName) });
    }

    public List getSortedNodes() {
        List list = new ArrayList();

        for (Iterator iter = nodes.entrySet().iterator(); iter.hasNext();) {
            Map.Entry mapEntry = (Map.Entry)iter.next();
            // Returns unlinked clones sorted by name, so changing them does not alter the graph.
            list.add(((Taxonomy$Node)mapEntry.getValue()).clone());
        }
        Collections.sort(list);
        return list;
    }

    public String toString() {
        return rootNode != null ? rootNode.toString() : "no root node";
    }

    public void integrity() {
        if (nodes == null) {
            throw new IntegrityException("Taxonomy has null node map");
        }
        if (nodes.size() > 0 && rootNode == null) {
            throw new IntegrityException("Taxonomy has nodes but no root node");
        }
    }

    public void globalIntegrity() {
        integrity();
        for (Iterator iter = nodes.entrySet().iterator(); iter.hasNext();) {
            Map.Entry mapEntry = (Map.Entry)iter.next();
            Taxonomy$Node node = (Taxonomy$Node)mapEntry.getValue();
            node.globalIntegrity();
            // Every mark is cleared first, because the cycle search below also serves as the
            // reachability marking.
            Taxonomy$Node.setMark(node, 0);
        }

        if (nodes.size() > 0) {
            checkCycles(rootNode);
        }

        for (Iterator iter = nodes.entrySet().iterator(); iter.hasNext();) {
            Map.Entry mapEntry = (Map.Entry)iter.next();
            Taxonomy$Node node = (Taxonomy$Node)mapEntry.getValue();
            // A node still at 0 was never reached by following child links down from the root.
            if (Taxonomy$Node.getMark(node) == 0) {
                throw new IntegrityException("Node " + node.getName() + " is disconnected");
            }
        }
    }

    private void checkCycles(Taxonomy$Node node) {
        if (node == null) {
            throw new IntegrityException("Attempt to check for cycles on null node");
        }
        // A finished node is not searched again, so a node shared by several parents is visited
        // once.
        if (Taxonomy$Node.getMark(node) == 1) {
            return;
        }
        Taxonomy$Node.setMark(node, 2);
        for (Iterator children = node.getChildrenIterator(); children.hasNext();) {
            Taxonomy$Node child = (Taxonomy$Node)children.next();
            // A child still marked 2 is on the current search path, so reaching it closes a cycle;
            // a node is set to 1 only after all its children finish.
            if (Taxonomy$Node.getMark(child) == 2) {
                throw new IntegrityException("Node " + node.getName() + " is part of a cycle.");
            } else {
                checkCycles(child);
            }
        }
        Taxonomy$Node.setMark(node, 1);
    }

    @SuppressWarnings("unchecked")
    public Map getParentToChildrenMap() {
        Map parentToChildrensChildren = new HashMap();

        // On an empty taxonomy the root is null, and collectChildren throws NullPointerException
        // when it reads the name.
        collectChildren(parentToChildrensChildren, rootNode);
        return parentToChildrensChildren;
    }

    private void collectChildren(Map map, Taxonomy$Node node) {
        // A name already in the map keeps its array, so shared descendants are computed once. For
        // A above B above C, the map gets C to {C}, B to {B, C} and A to {A, B, C}, with array
        // order following the HashSet.
        if (map.containsKey(node.getName()))
            return;
        Set list = new HashSet ();
        list.add(node.getName());
        for (Iterator iter = node.getChildrenIterator(); iter.hasNext();) {
            Taxonomy$Node child = (Taxonomy$Node)iter.next();
            list.add(child.getName());
            collectChildren(map, child);
            // Always present here, because the recursive call just stored it or found it already
            // stored.
            String[] childsChildren = (String[])map.get(child.getName());
            for (int j = 0; j < childsChildren.length; j++) {
                list.add(childsChildren[j]);
            }
        }
        // Convert set to string[] in map
        String[] childrens = (String[])list.toArray(new String[] {});
        map.put(node.getName(), childrens);
    }

}
