/*
 * Tests NGramTokenizer: bigrams over a BasicTokenizer checked as an ordered stream, order-3 and
 * order-4 grams checked as sets, plus its XML name and inequality with a plain BasicTokenizer.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.HashSet;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test NGram tokenizer. The basic tokenization is based on common
 * punctuation/whitespace characters
 */

public class NGramTokenizerTest extends AbstractTokenizerTest {

   public NGramTokenizerTest(String name) {
      super(name);
   }

   public Tokenizer getTokenizer() {
      // Bigrams over BasicTokenizer; this two-stage chain is why expectedXml names "Basic,NGram".
      return new NGramTokenizer(new BasicTokenizer(), 2);
   }

   /**
    * The n-gram tokenizer must not equal a plain BasicTokenizer.
    */
   public void testNotEquals() {
      assertTrue(!tokenizer.equals(new BasicTokenizer()));
   }

   /**
    * Bigram output for simple texts.
    */
   public void testTokenizing() {

      // Basic test
      assertResults("Some numbers \"10\" (34.56) 'A'", new String[] { "Some",
            "Some*numbers", "numbers", "numbers*\"10\"", "\"10\"", "\"10\"*(34.56)",
            "(34.56)", "(34.56)*'A'", "'A'" });

      // Basic test
      assertResults("ba bb ca cb", new String[] { "ba", "ba*bb", "bb", "bb*ca",
            "ca", "ca*cb", "cb" });

   }

   /**
    * For each new token the tokenizer emits its grams longest first, so "a b c d" with size 3
    * yields a; a*b, b; a*b*c, b*c, c; b*c*d, c*d, d. "a*b*c*d" must be absent because no gram
    * spans more than three tokens.
    */
   public void testOrder3() {
      Tokenizer tokenizer = new NGramTokenizer(3);
      tokenizer.setText("a b c d");
      // Collecting into a set ignores the order and repeats of the emitted grams.
      HashSet grams = new HashSet();
      MutableString token = new MutableString();
      while (tokenizer.hasMoreTokens()) {
         tokenizer.nextToken(token);
         grams.add(token.toString());
      }
      assertTrue(grams.contains("a"));
      assertTrue(grams.contains("b"));
      assertTrue(grams.contains("c"));
      assertTrue(grams.contains("d"));
      assertTrue(grams.contains("a*b"));
      assertTrue(grams.contains("b*c"));
      assertTrue(grams.contains("c*d"));
      assertTrue(grams.contains("a*b*c"));
      assertTrue(grams.contains("b*c*d"));
      // Non-adjacent tokens must never be joined, and no empty gram may appear.
      assertTrue(!grams.contains("a*c"));
      assertTrue(!grams.contains("b*d"));
      assertTrue(!grams.contains(""));
      assertTrue(!grams.contains("a*b*c*d"));
   }

   /**
    * Same text with size 4: the window now covers all four tokens, so "a*b*c*d" must appear as
    * well.
    */
   public void testOrder4() {
      Tokenizer tokenizer = new NGramTokenizer(4);
      tokenizer.setText("a b c d");
      HashSet grams = new HashSet();
      MutableString token = new MutableString();
      while (tokenizer.hasMoreTokens()) {
         tokenizer.nextToken(token);
         grams.add(token.toString());
      }
      assertTrue(grams.contains("a"));
      assertTrue(grams.contains("b"));
      assertTrue(grams.contains("c"));
      assertTrue(grams.contains("d"));
      assertTrue(grams.contains("a*b"));
      assertTrue(grams.contains("b*c"));
      assertTrue(grams.contains("c*d"));
      assertTrue(grams.contains("a*b*c"));
      assertTrue(grams.contains("b*c*d"));
      assertTrue(!grams.contains("a*c"));
      assertTrue(!grams.contains("b*d"));
      assertTrue(!grams.contains(""));
      assertTrue(grams.contains("a*b*c*d"));
   }

  @Override
protected String expectedXml() {
      return "<Tokenizer NAME=\"Basic,NGram\"/>\n";
   }

   public static Test suite() {
      return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.nlp.NGramTokenizerTest") : testClass);
   }

   static Class testClass;
   
   public static void main(String[] args) {
      TestRunner.run(suite());
   }
   /** @exclude */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
