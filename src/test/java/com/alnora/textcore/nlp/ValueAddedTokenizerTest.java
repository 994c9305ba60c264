/*
 * Runs the shared AbstractTokenizerTest checks on a ValueAddedTokenizer over a BasicTokenizer,
 * adding cases for postcode replacement and for restarting with new text.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ValueAddedTokenizerTest extends AbstractTokenizerTest {
    public ValueAddedTokenizerTest(String name) {
        super(name);
    }

    public Tokenizer getTokenizer() {
        return new ValueAddedTokenizer(new BasicTokenizer());
    }

    public void testTokenizing() {
        // "PH1" and "3AD" are rejoined with a single space and accepted by UKPostcode, so the
        // replacement token comes first and the merged postcode second.
        assertResults(
            "a postcode PH1  3AD",
            new String[] {
                "a",
                "postcode",
                "__POSTCODE UK Perth",
                "PH1 3AD"
            });
    }

    /**
     * New text given while a merged postcode is still unread is tokenized from a clean start.
     */
    public void testNewTextAfterReplacement() {
        // Reads only the replacement token, which leaves pendingMerge set and the merged postcode
        // queued. Running assertResults on the same text must start over at the replacement token,
        // and that relies on setText clearing both.
        tokenizer.setText("PH1 3AD");
        MutableString tok = new MutableString();
        tokenizer.nextToken(tok);
        assertEquals("__POSTCODE UK Perth", tok.toString());
        assertResults("PH1 3AD", new String[] {"__POSTCODE UK Perth", "PH1 3AD"});
    }

    protected String expectedXml() {
        return "<Tokenizer NAME=\"Basic,ValueAdded\"/>\n";
    }

    public static Test suite() {
        return new TestSuite(ValueAddedTokenizerTest.class);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }
}
