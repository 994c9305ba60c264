/*
 * Provides a reusable JUnit base in which every test runs against the object Serialize.clone
 * returns for the subclass's getTokenizer() result, checking tokenizing, equality, hashing and
 * both binary and XML serialization on that copy. A subclass supplies the tokenizer and the XML it
 * expects. setUp builds the copy before each test and tearDown drops it, so no tokenizer state
 * carries over between tests. assertResults is a helper for subclasses: it sets the text and walks
 * the tokens in order.
 */
package com.alnora.textcore.nlp;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.MutableString;
import com.alnora.util.Serialize;
import com.alnora.util.xml.TestVISerialization;

import java.util.NoSuchElementException;

import junit.framework.TestCase;

/**
 * JUnit test cases for serialized copies of tokenizers.
 * 
 *  
 */
public abstract class AbstractTokenizerSerializationTest extends TestCase {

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
  public AbstractTokenizerSerializationTest(String name) {
    super(name);
  }

  public void setUp() {
    this.tokenizer = (Tokenizer)Serialize.clone(this.getTokenizer());
  }

  public void tearDown() {
    this.tokenizer = null;
  }
  
  public abstract Tokenizer getTokenizer();
  
  public void assertResults(String inputString, String[] correctResults) {
    this.tokenizer.setText(inputString);
    MutableString tok = new MutableString("");
    // Each expected token must be preceded by hasMoreTokens returning true, and afterwards no
    // token may remain, so input "a b" with expected {"a"} fails the final check.
    for (int idx = 0; idx < correctResults.length; idx++) {
      assertTrue( this.tokenizer.hasMoreTokens());
      this.tokenizer.nextToken(tok);
      assertEquals(correctResults[idx], tok.toString());
    }
    assertTrue( ! this.tokenizer.hasMoreTokens());
  }

  public void testToString() {
    assertNotNull( this.tokenizer.toString());
  }

  public void testHashCode() {
    assertTrue( this.tokenizer.hashCode() != -1);
  }

  public void testEquals() {
    assertTrue( this.tokenizer.equals(this.tokenizer));
    // A fresh getTokenizer() result must equal the cloned copy, so equality cannot rest on object
    // identity.
    assertTrue( this.tokenizer.equals(this.getTokenizer()));
  }

  public void testNotEquals() {
    if(!(this.tokenizer instanceof BasicTokenizer))
      assertTrue( ! this.tokenizer.equals(new BasicTokenizer()));
    assertTrue( ! this.tokenizer.equals(null));
  }

  public void testEmptyString() {
    this.tokenizer.setText("");
    assertTrue( ! this.tokenizer.hasMoreTokens());
    MutableString tok = new MutableString("");
    try {
      this.tokenizer.nextToken(tok);
      fail();
    } catch (NoSuchElementException nse) {
    } catch (Exception e) {
      fail();
    }
  }

  public void testNullString() {
    try {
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
      // Builds 1,000,000 x characters with a space after the first x and after every hundredth one
      // after it, giving 10,000 spaces and runs of 1, then 100 each, then a final 99; only
      // non-null tokens are checked.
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

  public void testCRLFetc() throws Exception {
      // Text made only of line feeds, carriage returns and tabs must yield no tokens.
      this.tokenizer.setText("\n\r\t\n\r\n\n\n\n\t\r\r\t");
      assertTrue( !this.tokenizer.hasMoreTokens() );
  }

    /** hook for subclasses to return their expected XML */
    protected abstract String expectedXml();

    /** executes the test **/
    public void testXML() throws Exception {
        assertEquals( expectedXml(),
                TestVISerialization.serializeToString( this.tokenizer));
    }

    public void testXMLSerialization() throws Exception {
        TestVISerialization.checkSerialization( this.tokenizer);
    }

    public void testName() {
        assertTrue( this.tokenizer.getName() != null);
    }
    
    /** check that a tokenizer can still be serialized after text has been set */
    public void testSerializationInvalid() throws Exception {
        
        this.tokenizer.setText("foo bar");
        try {
            // Only TextCoreException is turned into a failure with a message; any other exception
            // propagates and errors the test.
            Serialize.checkSerial(this.tokenizer);
        } catch (TextCoreException e) {
            fail("Serialization should succeed");
        }
        
    }
}
