/*
 * Provides a JUnit base that runs a shared set of tokenizer checks against the fresh instance a
 * subclass returns from getTokenizer(), covering empty, null and whitespace-only text, very long
 * input, equality, hashing, binary serialization and the XML form. setUp takes a new tokenizer
 * before each test and tearDown drops it. Several tests call setText a second time on the same
 * tokenizer, so each implementation must start again from the beginning of the new text rather
 * than carry on from the old one.
 */
package com.alnora.textcore.nlp;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.MutableString;
import com.alnora.util.Serialize;
import com.alnora.util.xml.TestVISerialization;

import java.util.NoSuchElementException;

import junit.framework.TestCase;

/**
 * JUnit test cases for tokenizers.
 * 
 *  
 */
public abstract class AbstractTokenizerTest extends TestCase {

  /**
   * to use for tests.
   */
  protected Tokenizer tokenizer;

  /**
   * Creates a new tokenizer test.
   * 
   * @param name
   *          of the test
   */
  public AbstractTokenizerTest(String name) {
    super(name);
  }

  public void setUp() {
    this.tokenizer = this.getTokenizer();
  }

  public void tearDown() {
    this.tokenizer = null;
  }

  public abstract Tokenizer getTokenizer();
  
  public void assertResults(String inputString, String[] correctResults) {
    this.tokenizer.setText(inputString);
    MutableString tok = new MutableString("");
    for (int idx = 0; idx < correctResults.length; idx++) {
      assertTrue( this.tokenizer.hasMoreTokens());
      this.tokenizer.nextToken(tok);
      assertEquals(correctResults[idx], tok.toString());
    }
    // Any surplus token is read and named in the failure message, e.g. "extra tokens:c" for input
    // "a b c" with expected {"a","b"}.
    while( this.tokenizer.hasMoreTokens() ) {
        this.tokenizer.nextToken(tok);
        fail("extra tokens:" + tok.toString() );
    }
  }

  public void testToString() {
    assertNotNull( this.tokenizer.toString());
  }

  public void testHashCode() {
    // AbstractMetaTokenizer returns its seed, which starts at -1, when it has no delegate, and
    // seed plus the delegate's hash otherwise; this check fails whenever the result is exactly -1.
    assertTrue( this.tokenizer.hashCode() != -1);
  }

  public void testEquals() {
    assertTrue( this.tokenizer.equals(this.tokenizer));
    assertTrue( this.tokenizer.equals(this.getTokenizer()));
  }

  public void testNotEquals() {
    // A new BasicTokenizer is used as the unequal object only when the tested tokenizer is not
    // itself a BasicTokenizer, since two of those may compare equal.
    if(!(this.tokenizer instanceof BasicTokenizer))
      assertTrue( ! this.tokenizer.equals(new BasicTokenizer()));
    assertTrue( ! this.tokenizer.equals(null));
  }

  public void testEmptyString() {
    this.tokenizer.setText("");
    assertTrue( "Tokenizer reports more token on empty input!", ! this.tokenizer.hasMoreTokens());
    try {
      // Only NoSuchElementException counts as correct; returning normally or throwing any other
      // exception fails.
      this.tokenizer.nextToken(new MutableString(""));
      fail("Permitted retrieve of next token when non available");
    } catch (NoSuchElementException nse) {
    } catch (Exception e) {
      fail();
    }
  }

  public void testNullString() {
    try {
      // For meta-tokenizers setText forwards to the delegate, so the NullPointerException must
      // come from the delegate's setText.
      this.tokenizer.setText(null);
      fail();
    } catch (NullPointerException npe) {
    } catch (Exception e) {
      fail();
    }
  }

  public void testSerialization() throws Exception {
      Serialize.checkSerial(this.tokenizer);
  }

  public void testSingleLargeToken() throws Exception {
      StringBuffer val = new StringBuffer();
      for(int cnt=0 ; cnt<1000000 ; cnt++)  {
          val.append('x');
          if(cnt%100==0)
              val.append(' ');
      }
      this.tokenizer.setText( val.toString() );
      MutableString tok = new MutableString("");
      while(this.tokenizer.hasMoreTokens()) {
          this.tokenizer.nextToken(tok);
          assertTrue( tok.toString() != null );
      }
  }

  public void testCRLFTAB() throws Exception {
      this.tokenizer.setText("\n\r\t\n\r\n\n\n\n\t\r\r\t");
      assertTrue( !this.tokenizer.hasMoreTokens() );
  }

  public void testCRLFetcWithSpaces() throws Exception {
      this.tokenizer.setText("\n\r \t\n\r \n\n\n\n\t\r\r\t   ");
      assertTrue( !this.tokenizer.hasMoreTokens() );
  }

  public void testOnlySpaces() throws Exception {
      this.tokenizer.setText("                                 ");
      assertTrue( !this.tokenizer.hasMoreTokens() );
  }

  public void testMultipleHasNextCalls() throws Exception {
      String text = "foo bar fee fi fo fum";
      this.tokenizer.setText(text);
      MutableString tok = new MutableString("");
      if(this.tokenizer.hasMoreTokens()) {
          this.tokenizer.nextToken(tok);
          String firstToken = tok.toString();

          // After the text is reset, 50 calls to hasMoreTokens must not advance the position, so
          // the next token must still equal the first one read; if the text yields no token the
          // test checks nothing.
          this.tokenizer.setText(text);

          // need to check if the state is not changed by the hasMoreTokens method...
          for (int i = 0; i < 50; i++) {
              this.tokenizer.hasMoreTokens();
          }
          this.tokenizer.nextToken(tok);
      
          assertEquals(firstToken, tok.toString()); // should be same after the next call
      }
  }
  
  public void testSkipHasNextCalls() throws Exception {
      String text = "foo bar fee fi fo fum";
      this.tokenizer.setText(text);
      java.util.ArrayList result = new java.util.ArrayList();
      MutableString tok = new MutableString("");
      while(this.tokenizer.hasMoreTokens()) {
          this.tokenizer.nextToken(tok);
          result.add( tok.toString() );
      }

      this.tokenizer.setText(text);

      java.util.ArrayList result2 = new java.util.ArrayList();
      for (int i = 0; i < result.size(); i++) {
          // nextToken is called here with no preceding hasMoreTokens, so nextToken must find each
          // token by itself and give the same list as the first pass, which checked before every
          // token.
          this.tokenizer.nextToken(tok);;
          result2.add( tok.toString() );
      }
      
      assertTrue(!this.tokenizer.hasMoreTokens());
      assertEquals(result,result2); // should be same without the hasMoreTokens calls
  }

  /** check that a tokenizer can still be serialized after text has been set */
  public void testSerializationInvalid() throws Exception {
      
      this.tokenizer.setText("foo bar");
      try {
          Serialize.checkSerial(this.tokenizer);
      } catch (TextCoreException e) {
          fail("Serialization should succeed");
      }
      
  }
  
  public void testName() {
      assertTrue( this.tokenizer.getName() != null);
  }

  protected abstract String expectedXml(); /* defined in subclass */

  public void testXML() throws Exception {
      // AbstractTokenizer.serialize writes one Tokenizer element whose NAME attribute is
      // getLongName(), which for a meta-tokenizer is the delegate's long name, a comma and its own
      // name, so expectedXml must match that chain.
      assertEquals( expectedXml(),
                    TestVISerialization.serializeToString( this.tokenizer));
  }
}
