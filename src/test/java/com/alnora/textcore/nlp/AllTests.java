/*
 * Gathers the tokenizer test suites of this package, plus the postcode package's combined suite,
 * into one TestSuite that can be run as a whole. suite() builds a new suite on each call and adds
 * each child in a fixed order, so the tests run in that order. main hands the combined suite to
 * the JUnit text runner.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class AllTests
    extends TestSuite
{

    public static Test suite()
    {
        TestSuite retval = new TestSuite();
        // The postcode subpackage's own aggregate goes in first as a single nested child, so its
        // tests run before any tokenizer test listed here.
        retval.addTest(com.alnora.textcore.nlp.postcode.AllTests.suite());

        // Each child comes from that class's static suite() method, which loads the class by name
        // and caches it, so every call here returns a fresh suite of that class's test methods.
        retval.addTest(com.alnora.textcore.nlp.BasicTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.BigramTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.BigramNumberTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.CaseFoldTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.DeFunctTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.EmailTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.FrenchDeFunctTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.FrenchTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.GOTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.KillerTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.LemmaTableTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.LiquidTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.NGramTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.NumberTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.PunctuationTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.SpamTokenizerTest.suite());
        retval.addTest(com.alnora.textcore.nlp.TokenizerFactoryTest.suite());
        retval.addTest(com.alnora.textcore.nlp.UnicodeRemapTest.suite());
        retval.addTest(com.alnora.textcore.nlp.ValueAddedTokenizerTest.suite());
        // Serialization suites follow the plain ones. Not every plain suite has a partner here:
        // Email, NGram, Spam, TokenizerFactory and UnicodeRemap appear only in the list above.
        retval.addTest(com.alnora.textcore.nlp.BasicTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.BigramNumberTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.BigramTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.CaseFoldTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.DeFunctTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.FrenchDeFunctTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.FrenchTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.GOTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.KillerTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.LemmaTableTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.LiquidTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.NumberTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.PunctuationTokenizerSerializationTest.suite());
        retval.addTest(com.alnora.textcore.nlp.ValueAddedTokenizerSerializationTest.suite());

        // The caller owns the returned suite; nothing here keeps a reference to it.
        return retval;
    }

    public static void main(String[] args)
    {
        // Builds the combined suite and runs it in the console runner, which reports results as
        // text.
        TestRunner.run(suite());
    }

}
