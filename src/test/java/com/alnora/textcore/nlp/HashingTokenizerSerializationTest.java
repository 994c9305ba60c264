/*
 * Runs the shared serialization checks against a default HashingTokenizer and also checks its
 * output. Each token must parse as hexadecimal and fall below 1 << 20, and some words have fixed
 * expected hashes.
 */
package com.alnora.textcore.nlp;

import com.alnora.util.MutableString;

import java.util.NoSuchElementException;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class HashingTokenizerSerializationTest extends AbstractTokenizerSerializationTest {
  public HashingTokenizerSerializationTest(String nameA) {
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
      // The loop ends only through an exception. NoSuchElementException is the normal end; any
      // other exception, such as a NumberFormatException from a non-hex token, fails the test.
      while (true) {
        tokenizer.nextToken(mStr);
        int hash = Integer.parseInt(mStr.toString(), 16);
        // 1 << 20 is 1048576, so an accepted token lies between 0 and fffff in hex.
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

  public void testTokenizing2() {
    // A word hashes the same regardless of context: 456 gives c38e after both 123 and fdf23.
    assertResults("Some father",
                  new String[] {"48c70", "6ccca"});
    assertResults("123 456",
                  new String[] {"632d", "c38e"});
    assertResults("fdf23 456",
                  new String[] {"37823", "c38e"});
  }

  protected String expectedXml() {
    return "<Tokenizer NAME=\"Hashing\"/>\n";
  }

  public static Test suite() {
    return new TestSuite(HashingTokenizerSerializationTest.class);
  }
  public static void main(String[] args) {
    TestRunner.run(suite());
  }

}
