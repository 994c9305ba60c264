/*
 * Holds the strengths of a two-category probability set in one float. Index 0 reads the stored
 * value and index 1 reads one minus it, so writing either index changes both. getSum reports 1
 * without adding anything up. The constructor refuses any type that is not a probability type and
 * any parent whose size is not 2.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.ClassUtils;
import com.alnora.util.xml.VISerializeWriter;

/**
 * Probability strengths over exactly two categories; the second
 * strength is always one minus the first.
 */
public final class ImmutableBinaryProbability
	extends AbstractImmutableStrengths {

	/**
	 * Starts at 0, so a new instance reads 0 at index 0 and 1 at index 1 until something is
	 * written.
	 */
	private float probability;
	private final CategoryType categoryType;

	public ImmutableBinaryProbability(Categories parent, CategoryType type) {
		super(parent);
		if (CategoryType
			.instanceOf(type, CategoryType.PROBABILITY)
			== false)
			throw new TextCoreException(
				"must have a probability type:" + type);
		// Only a size of exactly 2 passes, so a set of one or of three categories throws here.
		if (parent.size() != 2)
			throw new TextCoreException("must be binary:" + parent);
		categoryType = type;
	}

	public void serialize(VISerializeWriter vw) {
		vw.elementStart(
			"CategoryStrengths",
			new String[][] {
				{ "CLASS", ClassUtils.getShortClassName(this)},
				{ "TYPE", categoryType.getName() }
			});
		serializeStrengths(vw);
	}

	public CategoryType getType() {
		return categoryType;
	}

	/**
	 * Writing index 1 stores its complement: setting index 1 to 0.3 stores 0.7, so index 0 then
	 * reads 0.7 and index 1 reads 0.3, up to float rounding.
	 */
	protected void setStrengthAt(int idx, float value) {
		if (idx == 0)
			probability = value;
		else if (idx == 1)
			probability = 1 - value;
		else
			throw new IndexOutOfBoundsException(idx + "");
	}

	public float getSum() {
		return 1;
	}

	float strengthAt(int idx) {
		if (idx == 0)
			return probability;
		else if (idx == 1)
			return (1 - probability);
		throw new IndexOutOfBoundsException(idx + "");
	}

} // end of ImmutableBinaryProbability.java
