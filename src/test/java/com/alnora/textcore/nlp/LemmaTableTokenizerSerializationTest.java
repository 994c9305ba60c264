/*
 * Checks that a LemmaTableTokenizer built without a delegate serializes to XML naming the chain
 * "Basic,LemmaTable", through the shared serialization test base class.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Test Tokenizer which understands Lemmata and can return
 * base verb, noun or adjective (seems, seemed, seem)
 */

public class LemmaTableTokenizerSerializationTest 
   extends    AbstractTokenizerSerializationTest 
{
   /**
    * Cached by suite so the class is looked up by name only once.
    */
   static Class testClass;

   public LemmaTableTokenizerSerializationTest(String name) {
      super(name);
   }

   public Tokenizer getTokenizer() {
      return new LemmaTableTokenizer();
   }

   @Override
   protected String expectedXml() {
      return "<Tokenizer NAME=\"Basic,LemmaTable\"/>\n";
   }

   public static Test suite() {
      return new TestSuite(testClass == null ? 
            testClass = loadClass("com.alnora.textcore.nlp.LemmaTableTokenizerSerializationTest") : testClass);
   }

   public static void main(String[] args) {
      TestRunner.run(suite());
   }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so suite can call it
    * inside an expression.
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException ex) {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }
}
