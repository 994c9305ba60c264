package com.alnora.textcore.loader.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class for removing binary character data from
 * an underlying data stream by only returning strings
 * of at least 4 consecutive printable ASCII characters.
 * Note that for this class end of line markers are
 * forced into the stream to make parsing easier for
 * scanners that depend upon line-breaks for intelligent
 * input.
 */
public class ASCIIFilterInputStream extends InputStream
{
    // our underlying input stream
    private InputStream mInput;
    /**
     * A run of printable characters shorter than this is dropped; for example, "ABC" followed by a
     * form feed yields nothing.
     */
    private final static int MIN_CONSEC_PRINTABLE = 4;
    // a fifo buffer for characters that we seek to discard
    // but we may need to seek to salvage
    final private int[] mBuffer = new int[MIN_CONSEC_PRINTABLE];
    /**
     * mBufferHigh counts the buffered printables (0..4); mBufferLow is the next one to flush once
     * a run qualifies.
     */
    private int mBufferLow;
    private int mBufferHigh;
    // whether or not we are currently passing printable text through
    private boolean mASCII = false;
    /**
     * Last char returned, or -1; used so that no extra newline follows a newline that already
     * passed through.
     */
    private int mLast;

	/**
	 * Constructs a ASCIIFilterInputStream reading from the specified input stream
	 * @param	pStream	A stream that should be checked for non ascii content.
	 */
	public ASCIIFilterInputStream(InputStream pStream) {
		super();
		this.mInput=pStream;
		this.mBufferLow = 0;
		this.mBufferHigh = 0;
		mLast = -1;
	}

  // returns the next character desired
  public int read() throws IOException
  {
    // if we are still flushing out a portion of 4 or
    // more contiguous printable characters then continue
    // to do so
    if (mASCII && (mBufferLow < mBufferHigh))
    {
      // Drains buffered chars 1..3 after a qualifying run, before anything more is read from the
      // input.
      return mLast = mBuffer[mBufferLow++];
    }
    // read our characters one by one
    int i;
    while ((i = mInput.read()) != -1)
    {
      // flag representing whether we have read a printable character
      final boolean readPrintable = (i >= 32 && i <= 126);
      // flag representing whether this is an important character
      // that we shouldn't filter out just because it isn't printable
      final boolean important = i == '\n' || i == '\r' || i == '\t';
      // if we are flushing out good stuff then printable and
      // important characters pass straight through
      if (mASCII && (readPrintable || important))
      {
        return mLast = i;
      }
      // otherwise either we need to store printable stuff
      // somewhere else (assuming that the 4 character rule will
      // apply shortly) or we need to chuck away unprintable
      // characters and any printables collected so far
      else if (readPrintable)
      {
        // Never overflows: mBufferHigh only grows while mASCII is false, and reaching 4 switches
        // mASCII on.
        mBuffer[mBufferHigh++] = i;
        // if we have found an acceptably sized group of
        // contiguous printable characters then dump the ones
        // we have as good stuff and continue
        if (mBufferHigh == MIN_CONSEC_PRINTABLE)
        {
          // With "ABC\fD\fSEAN", ABC and D are dropped at each form feed, then SEAN fills the
          // buffer and S is returned at once.
          mASCII = true;
          mBufferLow = 1;
          return mLast = mBuffer[0];
        }
      }
      else if (mBufferHigh != 0)
      {
        // a new line is injected into the stream when a block
        // of printable text ends
        boolean addNewline = mASCII;
        // current string is not acceptable, stop ascii
        // processing
        mASCII = false;
        // Resetting the count drops any partly collected run; newline, CR and tab also reset it
        // when no run is active.
        mBufferHigh = 0;
        // Only a run that actually passed through ends with a newline; "HELLO" followed by a zero
        // byte gives "HELLO\n".
        if (addNewline && mLast != '\n')
        {
          // inject a newline to separate groups of
          // contiguous printable characters
          return '\n';
        }
      }
    }
    // no characters left!
    return mLast = -1;
  }

  // rudimentary test for command-line usage
  public static void main(String[] args)
  {
    try
    {
      ASCIIFilterInputStream filter = new ASCIIFilterInputStream(System.in);
      int i;
      while ((i = filter.read()) != -1)
      {
        System.out.print((char) i);
      }
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
    }
  }
}
