package com.alnora.textcore.category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
*   A taxonomy of nodes, each of which is associated with a strength value.
*/

public class RatedTaxonomy extends Taxonomy {
	/**
	 * Modes read by RatedNode.compareTo; any other value falls back to plain strength order.
	 */
	public static final int SORT_STRENGTH = 0;
	public static final int SORT_STRENGTH_MULT_DEPTH = 1;
	public static final int SORT_SUM_OF_STRENGTHS = 2;
	public static final int SORT_STRENGTH_MULT_GAMMA_TO_DEPTH_POWER = 3;

	/**
	 * Example: strength 5 at depth 2 with gamma 1.2 scores 5 * 1.44 = 7.2.
	 */
	private double gamma = 1.2;
	int sortMode = SORT_STRENGTH;

	/**
	* Sets the sort mode for the taxonomy.
	*/

	public void setSortMode (int mode) {
		// Each node compares by its own copy of the mode, so the new mode is pushed to every
		// existing node as well as stored for nodes added later.
		sortMode = mode;

		Iterator it = nodeEntryIterator();
		if (it != null) {
			while (it.hasNext()) {
				RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)((Map.Entry)it.next()).getValue();
				node.setSortMode(mode);
			}
		}
	}

	/**
	 * Get the gamma parameter for strength * gamma^depth.
	 */

	public double getGamma () {
		return gamma;
	}

	/**
	 * Set the gamma parameter for strength * gamma^depth.
	 */

	public void setGamma (double gamma) {
		this.gamma = gamma;
	}

	/**
	*   Adds a node to this taxonomy.  If the node exists, leaves the
	*   strength of the existing node alone.
	*/

	public RatedTaxonomy$RatedNode addNode (String name, String longname, float strength) {
		// An existing node keeps its strength, but its sort mode is always reset to the taxonomy's
		// current mode.
		RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)getNode(name);
		if (node == null) {
			node = new RatedTaxonomy$RatedNode(name, longname, strength, this);
			registerNode(node);
		}
		node.setSortMode(sortMode);
		return node;
	}

	/**
	*   Adds a node to this taxonomy as a child of another node.
	*   If the node exists, leaves the strength of the existing node alone.
	*/

	public RatedTaxonomy$RatedNode addNode (String parent, String name, String longname, float strength) {
		// The node is created or found before the parent is looked up; if the parent does not
		// exist the node stays unattached and no error is raised.
		RatedTaxonomy$RatedNode node = addNode(name, longname, strength);

		RatedTaxonomy$RatedNode parentnode = (RatedTaxonomy$RatedNode)getNode(parent);
		if (parentnode != null) {
			parentnode.addChild(node);
		}

		return node;
	}

	// Implements Taxonomy.addNode()
	//
	// Adds a node to this taxonomy.  If the node exists, leaves its value alone.

	public Taxonomy$Node addNode (String name, String longname) {
		return addNode(name, longname, (float)0.0);
	}

	public Taxonomy$Node addNode (String parent, String name, String longname) {
		return addNode(parent, name, longname, (float)0.0);
	}

	public void registerNode (Taxonomy$Node node) {
		super.putNode(node);
	}

	/**
	*   Returns a list of nodes ordered by strength of presence, with stronger
	*   categories first.
	*/

	public List getSortedNodes () {
		return super.getSortedNodes();
	}

	/**
	 * Sorts the categories in a category strengths object.
	 * @return a sorted list of nodes for the categories from <code>strengths</code>
	 */

	public List getSortedNodes (CategoryStrengths strengths) {
		return getSortedNodes(strengths, null);
	}

	/**
	 * Sorts the categories in a map of categories and strengths.
	 * @return a sorted list of nodes for the categories from <code>strengths</code>
	 */

	public List getSortedNodes (Map strengths) {
		return getSortedNodes(strengths, null);
	}

	/**
	*   Sets node strengths from <code>strengths</code> and returns sorted
	*   copies of the matching nodes.
	*/

	public List getSortedNodes (CategoryStrengths strengths, Canonicalizer c) {
		// set node strengths from "strengths"
		CategoryLoop iterator = strengths.getLoop();
		// Names are canonicalized when c is non-null; names with no matching node are ignored, and
		// nodes not named in strengths keep their previous strength.
		while (iterator.next()) {
			String name = iterator.getCategory().getName();
			if (c != null) {
				name = c.canonicalize(name);
			}
			RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)getNode(name);
			if (node != null) {
				node.setStrength(iterator.getStrength());
			}
		}

		Iterator it = nodeEntryIterator();
		if (it != null) {
			while (it.hasNext()) {
				RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)((Map.Entry)it.next()).getValue();
				node.getSumOfStrengths();
			}
		}

		// sort
		List nodes = new ArrayList();
		// Only nodes named in strengths are returned, one clone per entry; two names that
		// canonicalize to the same node yield two clones.
		CategoryLoop iterator2 = strengths.getLoop();
		while (iterator2.next()) {
			String name = iterator2.getCategory().getName();
			if (c != null) {
				name = c.canonicalize(name);
			}
			Taxonomy$Node node = getNode(name);
			if (node != null) {
				nodes.add(node.clone());
			}
		}
		// Ordering comes from each node's compareTo, so it follows the node's sort mode, with the
		// larger value first.
		Collections.sort(nodes);
		return nodes;
	}

	/**
	*   Sets node strengths from <code>strengths</code> and returns sorted
	*   copies of the matching nodes.
	*/

	public List getSortedNodes (Map strengths, Canonicalizer c) {
		// set node strengths from "strengths"

		Set keys = strengths.keySet();
		Iterator it = keys.iterator();

		while (it.hasNext()) {
			String name_raw = (String)it.next();

			String name = name_raw;
			if (c != null) {
				name = c.canonicalize(name);
			}

			RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)getNode(name);
			if (node != null) {
				// The value is read with the raw key, not the canonical name; a null value counts
				// as strength 0. If several keys map to one node, the last one iterated wins.
				Float strength = (Float)strengths.get(name_raw);
				if (strength == null) {
					strength = new Float(0);
				}
				node.setStrength(strength);
			}
		}

		it = nodeEntryIterator();
		if (it != null) {
			while (it.hasNext()) {
				RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)((Map.Entry)it.next()).getValue();
				node.getSumOfStrengths();
			}
		}

		// sort

		List nodes = new ArrayList();

		keys = strengths.keySet();
		it = keys.iterator();
		while (it.hasNext()) {
			String name = (String)it.next();
			if (c != null) {
				name = c.canonicalize(name);
			}
			Taxonomy$Node node = getNode(name);
			if (node != null) {
				nodes.add(node.clone());
			}
		}
		Collections.sort(nodes);
		return nodes;
	}

	/**
	*   Creates a new, empty taxonomy of this type.
	*/

	protected Taxonomy newTaxonomy () {
		return new RatedTaxonomy();
	}

	public void globalIntegrity () {
		super.globalIntegrity();
	}

}
