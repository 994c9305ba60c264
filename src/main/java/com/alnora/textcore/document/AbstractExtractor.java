package com.alnora.textcore.document;

import com.alnora.util.xml.VISerializeReader;
import com.alnora.util.xml.VISerializeWriter;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Abstract base for extractors.
 *
 */

abstract class AbstractExtractor implements Extractor, Serializable {

    /**
     * Shared requester token. Every plain extract call, from any subclass, reads and writes the
     * same cache slot in a document.
     */
    private static DocumentToken defaultRequester = new DocumentToken();

    /**
     * The counters are static, so they add up over all extractor instances and subclasses. hits
     * and misses are never reset.
     */
    private static int hits = 0;
    private static int misses = 0;

    /**
     * The w-prefixed counters cover a window of at most 100 calls. calls is never reset.
     */
    private static int calls = 0;
    private static int wHits = 0;
    private static int wMisses = 0;
    private static int wSize = 0;

	/**
	 * Extract a representation of the document. This is a standard call
	 * wrapper around the {@link #extractValue} method. Said method does the
	 * actual work; callers don't need to worry about that.
	 *
	 * @param d the document.
	 * @throws Extractor.Exception if anything goes wrong.
	 */

    public Object extract(Document d) throws Extractor.Exception {

        return extractCached(defaultRequester, d);
    }

	/**
	 * Extract a representation of the document, using the value cached in
	 * the document for the requester if there is one. Otherwise the
	 * {@link #extractValue} method does the actual work and the result is
	 * cached in the document.
	 *
	 * @param d the document.
     * @param requester the requester of the cached value.
	 * @throws Extractor.Exception if anything goes wrong.
	 */

    Object extractCached(Object requester, Document d) throws Extractor.Exception {
		Object value;
        // Both checks run before any counter changes, so a rejected call is never counted.
        if (d == null)  throw new NullPointerException("Document parameter is null");
        if (requester == null) throw new NullPointerException("Requester parameter is null");
        calls++;
        wSize++;
        // A null cached value counts as a miss. An extractor whose extractValue returns null
        // therefore recomputes on every call.
        if((value = d.getValue(requester, this)) == null) {
            misses++;
            wMisses++;
            value = extractValue(d);
            d.setValue(requester, this, value);
        } else {
            hits++;
            wHits++;
        }
        // On the 100th call of a window, all three window counters go back to zero.
        if(wSize >= 100) {
            wMisses = wHits = wSize = 0;
        }
		return value;
	}

	/**
	 * Abstract method for the logic of the {@link #extract} method.
	 */
	protected abstract Object extractValue(Document d) throws Extractor.Exception;

    /**
     * Get a description for this extractor that contains this extractors name.
     *
     * @return a description for this extractor that contains this extractors
     * name.
     * @see #getFactoryName
     */

    public String getLongName() {

        return getFactoryName();
    }

    protected Object writeReplace() throws ObjectStreamException {
        // Java serialization writes only the factory name. On reading, the extractor is looked up
        // by that name again.
        return new AbstractExtractor$Replacement(getFactoryName());
    }

    protected void writeContent(VISerializeWriter out) {
    }

    public void serialize(VISerializeWriter out) {
        // Writes an Extractor element with a NAME attribute. Subclasses add nested content through
        // writeContent.
        out.elementStart("Extractor", new String[][]{{"NAME", getFactoryName()}});
        writeContent(out);
        out.elementEnd("Extractor");
    }

    public Object deSerialize(VISerializeReader in) {
        return null;
    }
}
