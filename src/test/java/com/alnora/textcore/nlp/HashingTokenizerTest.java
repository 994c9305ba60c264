/*
 * Checks that HashingTokenizer turns each kept token into a hexadecimal hash string below 1 << 20.
 * The same word gives the same value across inputs here, and input of only whitespace, control
 * characters, single letters or punctuation yields nothing.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class HashingTokenizerTest extends AbstractTokenizerTest {
  public HashingTokenizerTest(String nameA) {
    super(nameA);
  }

  public Tokenizer getTokenizer() {
    return new HashingTokenizer();
  }

  public void testHashValues() {
    tokenizer.setText("There was an old man who sat down beside the river to fish for flounder. " +
                      "But, of course, he used a hook, and without a spear he went home bare. " +
                      "!!!! #### dog eat dog vv vv vv vv LLLL Lxsdfdsfdfdf");
    try {
      MutableString mStr = new MutableString();
      // Only NoSuchElementException from nextToken ends this loop normally; any other exception
      // fails the test.
      while (true) {
        tokenizer.nextToken(mStr);
        int hash = Integer.parseInt(mStr.toString(), 16);
        if (hash < 0 || hash >= (1 << 20)) {
          fail("Hash is more than 19 bits");
        }
      }
    } catch (NoSuchElementException ex) {
      // This is expected
    } catch (Exception ex) {
      fail();
    }
  }


/*
 * The following tests depend on the tokenizer's default hash mask.
 * Changing it will change the values of the hashes returned, and these
 * tests will fail.
 */

  public void testTokenizing1() {
    // Hashes are not zero-padded: Some gives five digits, while 123 gives only the four digits
    // 632d.
    assertResults("Some",
                  new String[] {"48c70"});
    assertResults("321",
                  new String[] {"5d66f"});
  }

  public void testTokenizing2() {
    assertResults("Some father",
                  new String[] {"48c70", "6ccca"});
    assertResults("123 456",
                  new String[] {"632d", "c38e"});
    assertResults("fdf23 456",
                  new String[] {"37823", "c38e"});
  }

  public void testTokenizing() {
    assertResults("   ",
                  new String[0]);

    // \0 and \1 are skipped along with \t, \n and \r.
    assertResults("\t\n\r  \0\1",
                  new String[0]);


    // Single letters a, b, c, z and Y, and the punctuation !! and ., all produce no token.
    assertResults("a b c !! .   z Y",
                  new String[0]);
  }

  protected String expectedXml() {
    return "<Tokenizer NAME=\"Hashing\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(HashingTokenizerTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
