package com.alnora.textcore.pdf.encoding;

/**
 * <p>
 * A mapping from bytes to Glyph names.
 * </p>
 */
public interface Encoding {

    /**
     * Return the equivalent Glyph name for the given byte value in this
     * <code>Encoding</code>.
     */
    String get(byte code);


    /**
     * Adds (or replaces) a mapping for the given byte value to the given
     * Glyph name.
     */
    void add( int code, String name);

}
