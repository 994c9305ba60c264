/*
 * Checks GOTokenizer on single words, whitespace-only input, and long mixed text. The expected
 * lists show its rules: a token containing inner punctuation is emitted whole and then as its
 * pieces; accented letters fold (garçon becomes garcon); some forms gain an extra token (e.g. adds
 * for example, TGFA adds TGFalpha); standalone the and a are dropped; non-breaking spaces separate
 * tokens.
 */
package com.alnora.textcore.nlp;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class GOTokenizerTest extends AbstractTokenizerTest {
  public GOTokenizerTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new GOTokenizer();
  }

  /**
   * Clears the shared tokenizer field after each test.
   */
  public void tearDown() {
     this.tokenizer = null;
  }
  public void testTokenizing1() {
    assertResults("Some", new String[] {"Some"});
    assertResults("321", new String[] {"321"});
    assertResults("!", new String[] {"!"});

  }
  
  /**
   * Input made only of spaces, tabs, NUL characters, or nothing at all must leave hasMoreTokens
   * false right after setText, so NUL behaves as a separator.
   */
  public void testNoInformationTexts() {
      this.tokenizer.setText(" ");
      assertTrue(!this.tokenizer.hasMoreTokens());

      this.tokenizer.setText("  ");
      assertTrue(!this.tokenizer.hasMoreTokens());

      this.tokenizer.setText("\0");
      assertTrue(!this.tokenizer.hasMoreTokens());

      this.tokenizer.setText("");
      assertTrue(!this.tokenizer.hasMoreTokens());

      this.tokenizer.setText("\t");
      assertTrue(!this.tokenizer.hasMoreTokens());

      this.tokenizer.setText("\t\0 ");
      assertTrue(!this.tokenizer.hasMoreTokens());
  }
  public void testTokenizing() {
    // Order matters in the expected list: custard:pie comes out before custard and pie, and A.A.
    // before A and A. Lone ' and . produce nothing, while .. and ... survive. 25,000 is not split,
    // and `dog', yields a double-quote token and then dog'.
    assertResults("Thx  French\tgar\u00e7on, !custard:pie \u36f4\u36f4 ohh. e.z. . .. ... " +
                  "A.A. Milne 0.5 5. .33 ' 's car's Jones' `dog', 25,000 the e.g.",
                  new String[] {"Thx", "French", "garcon", "!", "custard:pie", 
                                "custard", "pie", "\u36f4", "\u36f4", "ohh.", 
                                "ohh", "e.z.", "e", "z", "..", "...","A.A.","A","A",
                                "Milne", "0.5","0","5","5.","5", ".33","33","'s", "car's","car",
                                "Jones'", "\"","dog'", "25,000","e.g.", "for example","e" ,"g"});
  }
  
  /**
   * This test case is a bit long but contains several patterns from the GO.
   * 
   */
    public void testTokenizingGO() {
     // Splitting happens at -, / and . together, so 7q21.3-q22.1 yields 7q21, 3, q22 and 1.
     // Brackets are stripped from pieces: (r-protein). gives r and protein, and (PDK) gives PDK.
     // The comma in PDKs, is dropped, and E1alpha stays whole.
     assertResults("(r-protein). TGFA the a r-protein YS25.MeSH Complementary/isolation" +
                   " GENBANK/L08443 7q21.3 7q21.3-q22.1 5'-untranslated (>65%) (PDK) " +
                   "non-insulin-dependent E1alpha PDKs, (OSH1-OSH7), oxysterol-binding cytokine-1 ",
                   new String[] {"(r-protein).", "r", "protein", "TGFA", "TGFalpha", 
                                 "r-protein", "r","protein", "YS25.MeSH", "YS25", "MeSH", 
                                 "Complementary/isolation","Complementary", "isolation", "GENBANK/L08443",
                                 "GENBANK", "L08443", "7q21.3", "7q21", "3", "7q21.3-q22.1", "7q21", "3", "q22", "1", 
                                 "5'-untranslated", "5'","untranslated", "(>65%)",">65%","(PDK)","PDK",
                                 "non-insulin-dependent", "non","insulin", "dependent", "E1alpha",
                                 "PDKs","(OSH1-OSH7)","OSH1","OSH7","oxysterol-binding", "oxysterol","binding","cytokine-1", "cytokine", "1"});
    }
    
   public void testTokenizingNBSP() {
      // Non-breaking spaces split tokens just like spaces and tabs, and a trailing pair of them
      // yields no extra token.
      assertResults("Thx\u00a0French\t\u00a0gar\u00e7on\u00a0\u00a0", new String[] {"Thx", "French", "garcon"});
    }

  protected String expectedXml() {
    return "<Tokenizer NAME=\"GO\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(GOTokenizerTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
