package com.alnora.textcore.category;

import com.alnora.util.integrity.IntegrityException;

import java.util.Iterator;

/**
*   A node in an RatedTaxonomy.  Stores the strength value associated
*   with this node, and maintains an accurate depth parameter.
*/
public class RatedTaxonomy$RatedNode extends Taxonomy$Node {

	/**
	 * Length of the longest path up to a root: 0 for a root, otherwise one more than the deepest
	 * parent.
	 */
	float strength;
	int depth;
	int sortMode = RatedTaxonomy.SORT_STRENGTH;

	RatedTaxonomy taxonomy = null;

	public RatedTaxonomy$RatedNode (String name, String longname, float strength, RatedTaxonomy taxonomy) {
		super(name, longname);
		this.strength = strength;
		this.depth = 0;
		this.taxonomy = taxonomy;
	}

	public float getStrength () {
		return strength;
	}

	public void setStrength (float strength) {
		// Strength and sort mode may only change between detach and attach.
		detach();
		this.strength = strength;
		attach();
	}

	/**
	 * Example: strength 2 under a parent whose sum is 5 gives 7. A strength of 0 gives 0 whatever
	 * the parents hold, and a root gives its own strength.
	 */
	public float getSumOfStrengths () {
		// maximum over all parents of this strength plus the parent's sum

		if (strength == 0.0f) {
			return 0.0f;
		}

		float sum = strength;
		Iterator it = getParentsIterator();

		if (it.hasNext()) {
			while (it.hasNext()) {
				RatedTaxonomy$RatedNode node = (RatedTaxonomy$RatedNode)it.next();
				sum = Math.max(sum, strength + node.getSumOfStrengths());
			}
		} else {
			sum = strength;
		}
		return sum;
	}

	public String toString () {
		String rv = super.toString();
		// The strength goes after the first line only, so "a\nrest" becomes "a (1.0)\nrest".
		int index = rv.indexOf('\n');
		if (index == -1) {
			return rv + " (" + strength + ")";
		} else {
			return rv.substring(0, index) + " (" + strength + ")" + rv.substring(index);
		}
	}

	// Set the sort mode.

	public void setSortMode (int mode) {
		detach();
		sortMode = mode;
		attach();
	}

	// Adds a parent to the node, and updates the depth of the node.

	public void addParent (Taxonomy$Node parent) {
		// A null parent is rejected before super.addParent changes anything.
		if (parent == null) {
			throw new NullPointerException();
		}
		super.addParent(parent);
		updateDepth(parent);
	}

	//
	// Removes this node from its parents' children and its children's parents
	// before a value used for ordering changes, and adds it back afterwards.
	//

	private void detach () {
		Iterator parents = getParentsIterator();
		while (parents.hasNext()) {
			((RatedTaxonomy$RatedNode)parents.next()).children.remove(this);
		}

		Iterator children = getChildrenIterator();
		while (children.hasNext()) {
			((RatedTaxonomy$RatedNode)children.next()).parents.remove(this);
		}
	}

	private void attach () {
		Iterator parents = getParentsIterator();
		while (parents.hasNext()) {
			((RatedTaxonomy$RatedNode)parents.next()).children.add(this);
		}

		Iterator children = getChildrenIterator();
		while (children.hasNext()) {
			((RatedTaxonomy$RatedNode)children.next()).parents.add(this);
		}
	}

	// used to insure accuracy of internal depth parameters

	private void updateDepth (Taxonomy$Node node) {
		// Depth only ever grows here: under a parent of depth 2 this node becomes at least 3, and
		// the new value is pushed down to every descendant.
		depth = Math.max(depth, ((RatedTaxonomy$RatedNode)node).depth + 1);

		Iterator children = getChildrenIterator();
		while (children.hasNext()) {
			((RatedTaxonomy$RatedNode)children.next()).updateDepth(this);
		}
	}

	public int compareTo (Object other) {
		float my;
		float his;

		RatedTaxonomy$RatedNode hisnode = (RatedTaxonomy$RatedNode)other;

		if (sortMode == RatedTaxonomy.SORT_STRENGTH_MULT_DEPTH) {
			my = strength * depth;
			his = hisnode.strength * hisnode.depth;
		} else if (sortMode == RatedTaxonomy.SORT_SUM_OF_STRENGTHS) {
			my = getSumOfStrengths();
			his = hisnode.getSumOfStrengths();
		} else if (sortMode == RatedTaxonomy.SORT_STRENGTH_MULT_GAMMA_TO_DEPTH_POWER) {
			my = strength * (float)Math.pow(taxonomy.getGamma(),depth);
			his = hisnode.strength * (float)Math.pow(taxonomy.getGamma(),hisnode.depth);
		} else {
			my = strength;
			his = hisnode.strength;
		}

		// The larger value sorts first; equal values fall back to the base Taxonomy$Node ordering.
		if (my > his) return -1;
		if (my < his) return +1;
		return super.compareTo(other);
	}

	public boolean equals (Object other) {
		if (other instanceof RatedTaxonomy$RatedNode) {
			RatedTaxonomy$RatedNode that = (RatedTaxonomy$RatedNode)other;
			// Equality includes strength and depth, and hashCode adds both, so changing the
			// strength changes the hash.
			return super.equals(other) && (strength == that.strength) && (depth == that.depth);
		} else {
			return super.equals(other);
		}
	}

	public int hashCode () {
		return super.hashCode() + new Float(strength).hashCode() + new Integer(depth).hashCode();
	}

	public void globalIntegrity () {
		super.globalIntegrity();

		int actualDepth = computeDepth();
		if (actualDepth != depth) {
			throw new IntegrityException(
					"RatedNode " + getName() +
					" does not have consistant depth value (thinks it has " + depth +
					" when it has " + actualDepth + ")");
		}
	}

	/**
	 * Recomputes depth from the parents without the cached field, so globalIntegrity can check the
	 * cached value.
	 */
	private int computeDepth () {
		int depth = 0;

		for (Iterator it = getParentsIterator(); it.hasNext();) {
			depth = Math.max(depth, ((RatedTaxonomy$RatedNode)it.next()).computeDepth() + 1);
		}

		return depth;
	}
}
