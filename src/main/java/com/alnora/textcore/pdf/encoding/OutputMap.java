package com.alnora.textcore.pdf.encoding;

/**
 * <p>
 * A mapping from glyph names to the text to use for each one.
 * </p>
 */
public interface OutputMap {

    /**
     * Return the output text for the given Glyph name.
     */
    String get(String glyphName);

}
