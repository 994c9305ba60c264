/*
 * Represents a selection as a sorted char array of the selected category indices, each with an
 * implicit strength of 1.0, so the sum is the array length. Lookups alternate interpolation probes
 * and bisection over the array. Each step narrows both the array slice and the range of category
 * indices that slice can hold, until at most four entries remain for a linear scan. Iteration goes
 * through a pooled Loop, taken from and returned to the Categories object under a key registered
 * for this class. A loop must be run to its end before close returns it to the pool.
 */
package com.alnora.textcore.category;

import com.alnora.textcore.util.TextCoreException;

public class ImmutableCharPacked extends AbstractImmutableStrengths {

    public ImmutableCharPacked(Categories cats, CategoryType type, int[] index, int cnt) {
	super(cats);
	// Indices are narrowed to char, so every category index must fit below Character.MAX_VALUE.
	if (cats.size() >= Character.MAX_VALUE)
	    throw new TextCoreException("categories too big:" + cats.size());
	if (!CategoryType.instanceOf(CategoryType.SELECTIONS, type))
	    throw new TextCoreException("category type not compatible with selections:" + type);
	// Only the first cnt entries of index are copied, and the caller must supply them in ascending
	// order because the searches rely on it.
	indices = new char[cnt];
	for (int i = 0; i < cnt; i++) {
	    indices[i] = (char) index[i];
	}
    }

    // sorted set of compactly encoded indices
    protected char indices[];

    public CategoryType getType() {
	return CategoryType.SELECTIONS;
    }

    protected void setStrengthAt(int pos, float strength) {
	// Contents are fixed at construction, so any write fails.
	throw new TextCoreException("setLocal not implemented");
    }

    public float getSum() {
	return indices.length;
    }

    float strengthAt(int index) {
	return interpolateSearch(index, 0, 0, indices.length, categories.size());
    }

    /**
     * start and over bound the array slice, and cstart and cover bound the category indices it may
     * contain. The probe guesses by linear interpolation: with 10 entries over 100 categories,
     * index 50 probes 0 + 10*50/100 = 5. offs is a long, so the product cannot overflow int.
     */
    private float interpolateSearch(int index, int start, int cstart, int over, int cover) {
	long offs = over - start;
	if (offs == 0) {
	    return 0.0f;
	} else if (offs <= 4) {
	    // sequential scan
	    return scanRange(index, start, over);
	}

	int probe = start + (int) (offs * (index - cstart) / (cover - cstart));
	int c = indices[probe];
	if (c == index) {
	    return 1.0f;
	} else if (c < index) {
	    // On a miss the slice shrinks past the probe, the index range tightens to c+1 or c, and
	    // control passes to bisection, so skewed data cannot keep interpolation probing badly.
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
	int c = indices[probe];
	if (c == index) {
	    return 1.0f;
	} else if (c < index) {
	    // Hands back to interpolation with the narrowed bounds, so the two strategies alternate.
	    return interpolateSearch(index, probe + 1, c + 1, over, cover);
	} else {
	    return interpolateSearch(index, start, cstart, probe, c);
	}
    }

    private float scanRange(int index, int start, int over) {
	for (int i = start; i < over; i++) {
	    int c = indices[i];
	    if (c == index)
		return 1.0f;
	    // Entries are ascending, so the first larger entry ends the scan as a miss.
	    if (c > index)
		return 0.0f;
	}
	return 0.0f;
    }

    // key for pooled loops
    final static int loopKey = DefaultCategories.registerClass(ImmutableCharPacked.class);

    /**
     * Walks the indices array in order; index comes from AbstractCategoryLoop and is reset in
     * bind, and next advances it before each read.
     */
    final static class Loop extends AbstractCategoryLoop {
	protected ImmutableCharPacked source;
	int length;

	public Loop(DefaultCategories cat) {
	    super(cat);
	}

	// binding after loop was removed
	void bind(ImmutableCharPacked source) {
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

	/**
	 * Every listed category is selected, so the strength is constant.
	 */
	public float getStrength() {
	    return 1.0f;
	}

	public Category getCategory() {
	    if (index < length)
		return categories.getCategoryAtIndex(source.indices[index]);
	    else
		throw new LoopException();
	}

	public void close() {
	    // Calling next here both tests for and advances past the end; a loop closed early throws
	    // and is not returned to the pool.
	    if (next()) {
		throw new LoopException("loop not exhausted when closed");
	    }
	    categories.putLoop(loopKey, this);
	}
    }

    public CategoryLoop getLoop() {
	// Reuses a pooled loop when one is free and otherwise creates one; the cast assumes the
	// categories are a DefaultCategories.
	Loop loop = (Loop) categories.takeLoop(loopKey);
	if (loop == null) {
	    loop = new Loop((DefaultCategories) getCategories());
	}
	loop.bind(this);
	return loop;
    }
}
