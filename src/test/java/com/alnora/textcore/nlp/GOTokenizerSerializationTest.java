/*
 * Runs the shared serialization checks against a GOTokenizer built with no arguments.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class GOTokenizerSerializationTest extends AbstractTokenizerSerializationTest {
  public GOTokenizerSerializationTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new GOTokenizer();
  }

  protected String expectedXml() {
    // The NAME is just GO, with no comma-separated chain before it.
    return "<Tokenizer NAME=\"GO\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(GOTokenizerSerializationTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
