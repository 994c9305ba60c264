package com.alnora.textcore.document;

import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.util.xml.VISerializeWriter;

/**
 * Abstract base for extractors that have an underlying {@link Tokenizer}.
 * This provides another place to share bits of the code between extractors.
 *
 */

abstract class AbstractTokenizerExtractor extends AbstractExtractor {

    /* The tokenizer used to tokenize the document text. */
    protected Tokenizer tokenizer;

    /**
     * Constructor.
     *
     * @param t - The tokenizer to use to tokenize the document
     * text.
     */
    AbstractTokenizerExtractor(Tokenizer t) {
        // A tokenizer is required, because getLongName, writeContent and equals all use it without
        // a null check.
        if (t == null) {
            throw new NullPointerException();
        }
        tokenizer = t;
    }

    public String getLongName() {
        // For example, a tokenizer long name "T" and a factory name "F" give "T.F".
        StringBuffer buff = new StringBuffer();
        buff.append(tokenizer.getLongName());
        buff.append(".");
        buff.append(getFactoryName());
        return buff.toString();
    }

    protected void writeContent(VISerializeWriter out) {
        // The tokenizer's serialized form becomes the nested content of the Extractor element.
        tokenizer.serialize(out);
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null)
            return false;
        if (!(o instanceof AbstractTokenizerExtractor))
            return false;

        AbstractTokenizerExtractor e = (AbstractTokenizerExtractor) o;
        // When both share the same tokenizer instance, only the class check remains.
        if (tokenizer == e.tokenizer) {
            return getClass().equals(e.getClass());
        }
        if (!tokenizer.equals(e.tokenizer)) {
            return false;
        }
        // Equal tokenizers alone are not enough. Both extractors must also be of exactly the same
        // class.
        if (!getClass().equals(e.getClass())) {
            return false;
        }

        return true;
    }
}
