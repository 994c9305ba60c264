/*
 * Runs a LemmaTableTokenizer over a BasicTokenizer and checks its token stream and XML name
 * through the AbstractTokenizerTest helpers.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test Tokenizer which understands Lemmata and can return
 * base verb, noun or adjective (seems, seemed, seem)
 */

public class LemmaTableTokenizerTest extends AbstractTokenizerTest {

   public LemmaTableTokenizerTest(String name) {
      super(name);
   }

   public Tokenizer getTokenizer() {
      return new LemmaTableTokenizer(new BasicTokenizer());
   }

   public void testTokenizing() {
      // Each inflected word becomes its base form followed by a marker, so "letters" gives
      // "letter" then "__-S". "Some" and "trumpet." come out as the delegate gave them, period
      // included.
      assertResults("Some letters playing trumpet.",
         new String[] { "Some", "letter", "__-S", "play", "__-ING", "trumpet." });
   }

   public static Test suite() {
      return new TestSuite(testClass == null ? testClass = loadClass("com.alnora.textcore.nlp.LemmaTableTokenizerTest") : testClass);
   }

   static Class testClass;
   
  @Override
protected String expectedXml() {
      return "<Tokenizer NAME=\"Basic,LemmaTable\"/>\n";
   }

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
