/*
 * Extends the char-packed selection with a float strength for each stored index, kept in a
 * parallel array so that strengths[i] belongs to indices[i]. The superclass constructor validates
 * and packs the indices. This constructor then copies the matching strengths from a dense array
 * and totals them once for getSum. Lookups repeat the interpolation and bisection search but
 * return the stored strength on a hit and 0.0 on a miss. Iteration uses its own pooled Loop under
 * a separate key.
 */
package com.alnora.textcore.category;

import com.alnora.util.ClassUtils;
import com.alnora.util.xml.VISerializeWriter;

public final class ImmutableCharPackedStrengths
	extends ImmutableCharPacked {

    private final CategoryType type;
    private final float[] strengths;
    private final float sum;

    public ImmutableCharPackedStrengths(Categories cats, CategoryType type, int[] index, float[] data, int cnt) {
	super(cats,type,index,cnt);
	this.type = type;
	strengths = new float[cnt];
	float ntotal = 0f;
	for (int i = 0; i< cnt; i++) {
	    // data is indexed by category index, not by position: for index {3, 7}, strengths become
	    // {data[3], data[7]}.
	    float val = data[index[i]];
	    strengths[i] = val;
	    ntotal += val;
	}
	// Summed once here, since the setStrengthAt inherited from the superclass always throws.
	sum = ntotal;
    }

    public void serialize(VISerializeWriter writer) {
	writer.elementStart(
	    "CategoryStrengths", 
	    new String[][] {
		{ "CLASS", ClassUtils.getShortClassName(this) },
		{ "TYPE", type.getName() },
	    });

	serializeStrengths(writer);
    }

    public CategoryType getType() {
	return type;
    }

    public float getSum() {
	return sum;
    }

    /**
     * The private search methods below are separate from the superclass ones and return
     * strengths[probe] on a hit instead of 1.0.
     */
    float strengthAt(int index) {
	return interpolateSearch
	    (index, 0, 0, this.indices.length,categories.size());
    }

    private float interpolateSearch(int index, int start, int cstart, int over, int cover) {
	long offs = over - start;
	if (offs == 0) {
	    return 0.0f;
	} else if (offs <= 4) {
	    // sequential scan
	    return scanRange(index, start, over);
	}

	// Same interpolation as the superclass: cstart and cover bound the category indices held in
	// the slice from start up to over.
	int probe = start + (int) (offs * (index - cstart) / (cover - cstart));
	int c = this.indices[probe];
	if (c == index) {
	    return strengths[probe];
	} else if (c < index) {
	    return bisect(index, probe + 1, c + 1, over, cover);
	} else {
	    return bisect(index, start, cstart, probe, c);
	}
    }

    private float bisect(int index, int start, int cstart, int over, int cover) {
	long offs = over - start;
	if (offs == 0) {
	    return 0.0f;
	} else if (offs <= 4) {
	    // sequential scan
	    return scanRange(index, start, over);
	}

	// bisection
	int probe = start + (int) (offs / 2);
	int c = this.indices[probe];
	if (c == index) {
	    return this.strengths[probe];
	} else if (c < index) {
	    return interpolateSearch(index, probe + 1, c + 1, over, cover);
	} else {
	    return interpolateSearch(index, start, cstart, probe, c);
	}
    }

    private float scanRange(int index, int start, int over) {
	for (int i = start; i < over; i++) {
	    int c = this.indices[i];
	    if (c == index)
		return strengths[i];
	    if (c > index)
		return 0.0f;
	}
	return 0.0f;
    }

    /**
     * A key distinct from the superclass loopKey keeps the two Loop classes in separate pools, so
     * the cast in getLoop always gets this class.
     */
    final static int loopKey2 = DefaultCategories.registerClass(ImmutableCharPackedStrengths.class);

    final static class Loop extends AbstractCategoryLoop {
	protected ImmutableCharPackedStrengths source;
	int length;

	public Loop(DefaultCategories cat) {
	    super(cat);
	}

	// binding after loop was removed
	void bind(ImmutableCharPackedStrengths source) {
	    reset();
	    this.source = source;
	    length = source.indices.length;
	}

	public boolean next() {
	    index++;
	    return index < length;
	}

	public int getIndex() {
	    if (index < length)
		return source.indices[index];
	    else
		throw new LoopException();
	}

	public float getStrength() {
	    // Reads the strength at the current position from the parallel array.
	    return source.strengths[index];
	}

	public Category getCategory() {
	    if (index < length)
		return categories.getCategoryAtIndex(source.indices[index]);
	    else
		throw new LoopException();
	}

	public void close() {
	    if (next()) {
		throw new LoopException("loop not exhausted when closed");
	    }
	    // The loop goes back to the pool under loopKey2 only once it is exhausted.
	    categories.putLoop(loopKey2, this);
	}
    }

    public CategoryLoop getLoop() {
	Loop loop = (Loop) categories.takeLoop(loopKey2);
	if (loop == null) {
	    loop = new Loop((DefaultCategories) getCategories());
	}
	loop.bind(this);
	return loop;
    }
}
