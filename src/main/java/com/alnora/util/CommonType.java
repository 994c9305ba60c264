package com.alnora.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;

/**
 * gets the MimeType by looking at the start of the file.
 */
public class CommonType {

    public static final MimeType ANY = MimeType.ANY;

    /**
     * returned if the file is empty
     */
    public static final MimeType EMPTY =
        new MimeType( "content/EMPTY" );

    public static final MimeType EPS =
        new MimeType( "content/EPS" );
    public static final MimeType GZIP =
        new MimeType( "content/GZIP" );
    public static final MimeType HTML = MimeType.HTML;
    public static final MimeType MSEXCEL =
        new MimeType( "content/MSEXCEL" );
    /**
     * microsoft embedded powerpoint container. (ole2)
     */
    public static final MimeType MSPOWERPOINT =
        new MimeType( "content/MSPOWERPOINT" );
    public static final MimeType MSWORD = MimeType.MSWORD;
    // archaic
    public static final MimeType MSWORD_OLD =
                new MimeType( "content/msword_old" );
    public static final MimeType PDF = MimeType.PDF;
    public static final MimeType POSTSCRIPT =
        new MimeType( "content/POSTSCRIPT" );

    public static final MimeType TEXT = MimeType.PLAINTEXT;
    public static final MimeType TEXT_ENGLISH =
        new MimeType( "text/english" );
    public static final MimeType TEXT_UNKNOWN =
        new MimeType( "text/unknown" );

    public static final MimeType UNKNOWN =
        new MimeType( "content/UNKNOWN" );
    public static final MimeType USENET =
        new MimeType( "content/USENET" );
    public static final MimeType XML = MimeType.XML;

    public CommonType() {
    }

    // low order bits
    private final static byte WHITESPACE = 0x1;
    private final static byte DIGIT = 0x2;
    private final static byte PUNCTUATION = 0x4;
    private final static byte[] DELIMITER = new byte[ 256 ];
    static {
        DELIMITER[ ' ' ] = WHITESPACE;
        DELIMITER[ '\t' ] = WHITESPACE;
        DELIMITER[ '\r' ] = WHITESPACE;
        DELIMITER[ '\n' ] = WHITESPACE;

        DELIMITER[ ';' ] = PUNCTUATION;
        DELIMITER[ '.' ] = PUNCTUATION;
        DELIMITER[ ',' ] = PUNCTUATION;
        DELIMITER[ '\"' ] = PUNCTUATION;
        DELIMITER[ '(' ] = PUNCTUATION;
        DELIMITER[ ')' ] = PUNCTUATION;
        DELIMITER[ '[' ] = PUNCTUATION;
        DELIMITER[ ']' ] = PUNCTUATION;
        DELIMITER[ '{' ] = PUNCTUATION;
        DELIMITER[ '}' ] = PUNCTUATION;
        DELIMITER[ '\\' ] = PUNCTUATION;
        DELIMITER[ '/' ] = PUNCTUATION;

        DELIMITER[ '0' ] = DIGIT;
        DELIMITER[ '1' ] = DIGIT;
        DELIMITER[ '2' ] = DIGIT;
        DELIMITER[ '3' ] = DIGIT;
        DELIMITER[ '4' ] = DIGIT;
        DELIMITER[ '5' ] = DIGIT;
        DELIMITER[ '6' ] = DIGIT;
        DELIMITER[ '7' ] = DIGIT;
        DELIMITER[ '8' ] = DIGIT;
        DELIMITER[ '9' ] = DIGIT;
    }

    private final static int PRE_LENGTH = 1024;

    private final static boolean isDigit( final byte c ) {
        return DELIMITER[ c & 0xFF ] == DIGIT;
    }

    private final static int getInt( final byte b1, final byte b2 ) {
        return ( b1 << 8 ) + b2 & 0xFFFF;
    }

    /**
     * the start of the stream being identified, plus one spare byte.
     */
    private byte[] buffer = new byte[ PRE_LENGTH + 1 ];
    private int mLength = 0;

    private boolean mBinary = false;
    private String mExtension = null;

    /**
     * counts for text files
     */
    private int[] mCounts = null;

    private void setCounts() {
        mCounts = new int[ 256 ];
        for ( int i = 0; i < mLength; ++i ) {
            int x = buffer[ i ];
            if ( x < 0 ) {
                x += 256;
            }
            ++mCounts[ x ];
        }
    }

    private int indexOf( final byte achar, int index ) {
        for ( index += 1; index != mLength; index += 1 ) {
            if ( buffer[ index ] == achar ) {
                return index;
            }
        }
        return -1;
    }

    /**
     * number of non-blank characters passed by the last skipPastLine.
     */
    private int mSkipped = 0;

    private int skipPastLine( int index ) {
        mSkipped = 0;
        while ( index < mLength ) {
            final byte b = buffer[ index ];
            if ( b == '\n' ) {
                break;
            }
            if ( b != ' ' && b != '\t' ) {
                ++mSkipped;
            }
            ++index;
        }
        if ( buffer[ index ] == '\n' ) {
            ++index;
        }
        if ( buffer[ index ] == '\r' ) {
            ++index;
        }
        return index;
    }

    /**
     * returns -1 if does not exist.
     */
    private int getFirstNonWhitespace( int index ) {
        try {
            while ( DELIMITER[ buffer[ index ] & 0xFF ] == WHITESPACE ) {
                ++index;
            }
            return index;
        } catch ( final ArrayIndexOutOfBoundsException e ) {
            return -1;
        }
    }

    private static boolean MATCH( final byte[] text, int index, int endIndex,
            final byte[] pattern ) {
        final int end = pattern.length;
        if ( index + end > endIndex ) {
            return false;
        }
        int i = 0;
        while ( i < end ) {
            if ( text[ index++ ] != pattern[ i++ ] ) {
                return false;
            }
        }
        return true;
    }

    private static boolean MATCH( final byte[] text, final int index, final int endIndex,
            final String pattern ) {
        try {
            return MATCH( text, index, endIndex, pattern.getBytes( "ISO-8859-1" ) );
        } catch ( final UnsupportedEncodingException e ) {
            throw new RuntimeException( "ISO-8859-1 not supported on platform!" );
        }
    }

    /**
     * matches our pattern at index w/ text.
     */
    private boolean matchesAt( final byte[] pattern, final int index ) {
        return MATCH( buffer, index, mLength, pattern );
    }

    private boolean matchesAt( final String pattern, final int index ) {
        try {
            return matchesAt( pattern.getBytes( "ISO-8859-1" ), index );
        } catch ( final UnsupportedEncodingException e ) {
            throw new RuntimeException( "ISO-8859-1 not supported on platform!" );
        }
    }

    /**
     * case-insensitive match of the pattern at index.
     */
    private boolean matchesIgnoreCaseAt( final String _str, int index ) {
        if ( index < 0 ) {
            return false;
        }
        try {
            final byte[] str = _str.getBytes( "ISO-8859-1" );
            int i = 0;
            final int length = str.length;
            if ( index + length > mLength ) {
                return false;
            }
            while ( i < length ) {
                if ( ( buffer[ index++ ] & ~( 'a' - 'A' ) )
                        != ( str[ i++ ] & ~( 'a' - 'A' ) ) ) {
                    return false;
                }
            }
            return true;
        } catch ( final UnsupportedEncodingException e ) {
            throw new RuntimeException( "ISO-8859-1 not supported on platform!" );
        }
    }

    private Search mSearcher = new ShiftOrSearch();

    /**
     * return true if we found the pattern.
     */
    private boolean searchFrom( final String pattern, int index ) {
        try {
            if ( index > mLength ) {
                index = mLength;
            }
            final byte[] bpattern = pattern.getBytes( "ISO-8859-1" );
            if ( bpattern.length > mLength ) {
                return false;
            }
            mSearcher.setText( buffer, index );
            mSearcher.setPattern( bpattern );
            return mSearcher.next() != -1;
        } catch ( final UnsupportedEncodingException e ) {
            throw new RuntimeException( "ISO-8859-1 not supported on platform!" );
        }
    }

    private boolean containsPattern( final byte[] pattern ) {
        if ( pattern.length > mLength ) {
            return false;
        }
        mSearcher.setText( buffer, mLength );
        mSearcher.setPattern( pattern );
        return mSearcher.next() != -1;
    }

    private boolean containsPattern( final String _pattern ) {
        try {
            return containsPattern( _pattern.getBytes( "ISO-8859-1" ) );
        } catch ( final UnsupportedEncodingException e ) {
            throw new RuntimeException( "ISO-8859-1 not supported on platform!" );
        }
    }

    /**
     * skips lines starting with matchchar. returns -1 at the end of the text;
     * unless acceptall, stops just before leading whitespace of a line.
     */
    private int intelligentScan( int index, final char matchchar, final boolean acceptall ) {
        if ( index >= mLength || buffer[ index ] == 0 ) {
            return -1;
        }
        do {
            // skip any lines starting with matchchar
            byte achar = buffer[ index ];
            boolean spacedone = false;
            while ( achar == matchchar ) {
                // skip this line.
                while ( true ) {
                    achar = buffer[ ++index ];
                    if ( achar == '\n' ) {
                        break;
                    }
                    if ( achar == '\r' ) {
                        break;
                    }
                    if ( achar == 0 ) {
                        break;
                    }
                }
                if ( achar == 0 ) {
                    return -1;
                }
            }
            // in case we have spaces before line.
            while ( DELIMITER[ achar & 0xFF ] == WHITESPACE ) {
                spacedone = true;
                achar = buffer[ ++index ];
            }
            if ( spacedone && !acceptall ) {
                return index - 1;
            }
        } while ( buffer[ index ] == matchchar );
        return index;
    }

    /**
     * returns { value, next index }, or { -1, index } if no integer is read.
     */
    private int[] readInteger( int index, final boolean checkEOT ) {
        final int j = index;
        int value = 0;
        int i = 0;
        byte achar = buffer[ index ];
        if ( achar < '0' || achar > '9' ) {
            return new int[] { -1, index };
        }
        while ( true ) {
            value = value * 10 + ( buffer[ index++ ] - '0' );
            if ( checkEOT ) {
                achar = buffer[ index ];
                if ( ( achar > '9' || achar < '0' )
                        && DELIMITER[ achar & 0xFF ] != WHITESPACE ) {
                    return new int[] { -1, j };
                }
            }
            achar = buffer[ index ];
            if ( achar < '0' || achar > '9' ) {
                break;
            }
            if ( ++i == 9 ) {
                return new int[] { -1, j };
            }
        }
        return new int[] { value, index };
    }

    /**
     * true if the first bytes hold many control characters.
     */
    private boolean isBinary() {
        final int length = Math.min( mLength, PRE_LENGTH );
        int notascii = 0;
        for ( int i = length; i-- != 0; ) {
            // its signed. :(
            if ( buffer[ i ] < 0x09 ) {
                // this includes most control chars
                if ( ++notascii >= 50 ) {
                    return true;
                }
            }
        }
        if ( notascii * 10 > mLength ) {
            return true;
        }
        return false;
    }

    /**
     * needs spaces, balanced angle brackets and at least three closing tags.
     */
    private boolean isHTML() {

        final int spacecount = mCounts[ ' ' ];
        if ( spacecount < 5 ) {
            return false;
        }
        final int gtcount = mCounts[ '>' ];
        final int ltcount = mCounts[ '<' ];
        if ( gtcount < 12 || ltcount < 12 ) {
            return false;
        }
        int diff = gtcount - ltcount;
        if ( diff < 0 ) {
            diff = -diff;
        }
        if ( diff > 6 + ( mLength >>> 10 ) ) {
            return false;
        }

        // look for </ 3 times.
        int fails = 3;
        int i0 = 0;
        while ( fails != 0 && i0 < mLength ) {
            final byte achar = buffer[ i0++ ];
            if ( achar == '<' ) {
                if ( buffer[ i0 ] == '/' ) {
                    --fails;
                }
            }
        }
        if ( fails == 0 ) {
            return true;
        }
        return false;
    }

    /**
     * packs up to 7 characters, with the length in the top bits.
     */
    private final static Long hashEncode( final String pattern ) {
        if ( pattern.length() > 7 ) {
            throw new RuntimeException( "Cannot store your string" );
        }
        long key = 0;
        for ( int i = 0; i < pattern.length(); ++i ) {
            key = key << 8 | pattern.charAt( i ) & 0xFF;
        }
        key = key | pattern.length() * 0x1000000000000000L;
        return new Long( key );
    }

    interface Spotter {
        MimeType check( byte[] buffer );
    }

    interface SpotterWithLength {
        MimeType check( byte[] buffer, int length );
    }

    static class BinaryMimeType {
        final MimeType mMimeType;
        BinaryMimeType( final MimeType mimetype ) {
            mMimeType = mimetype;
        }
    }

    private final static HashMap MAGIC = new HashMap( 256 );

    static {
        MAGIC.put( hashEncode( "%PDF-" ), PDF );
        MAGIC.put( hashEncode( "<?xml" ), XML );
        MAGIC.put( hashEncode( "<HTML>" ), HTML );
        MAGIC.put( hashEncode( "<html>" ), HTML );
        MAGIC.put( hashEncode( "<Html>" ), HTML );
        MAGIC.put( hashEncode( "<!DOCTY" ), HTML );
        MAGIC.put( hashEncode( "<!docty" ), HTML );
        MAGIC.put( hashEncode( "<!DocTy" ), HTML );
        MAGIC.put( hashEncode( "\u001f\u008b" ), GZIP );
        MAGIC.put( hashEncode( "<!Docty" ), HTML );
        // the first 7 bytes of the OLE2 compound document header
        MAGIC.put( hashEncode( "\u00d0\u00cf\u0011\u00e0\u00a1\u00b1\u001a" ), MSWORD );
        MAGIC.put( hashEncode( "1\u00be\u0000\u0000" ), MSWORD_OLD );
        MAGIC.put( hashEncode( "Path: " ), USENET );
        MAGIC.put( hashEncode( "%!" ), new SpotterWithLength() {
                    public MimeType check( final byte[] buffer, final int length ) {
                        // look for the eps marker in the first 512 bytes
                        Search searcher = new ShiftOrSearch();
                        searcher.setText( buffer, Math.min( length, 512 ) );
                        searcher.setPattern( new byte[] { 'E', 'P', 'S', 'F' } );
                        if ( searcher.next() == -1 ) {
                            return POSTSCRIPT;
                        }
                        return EPS;
                    }
                } );
    }

    /**
     * looks up the leading bytes, growing the key one byte at a time.
     */
    private MimeType magicNumber() {
        int index = getFirstNonWhitespace( 0 );
        // Only the bytes read count: the rest of the buffer is the spare byte or stale data.
        if ( index < 0 || index >= mLength ) {
            return null;
        }
        long key = buffer[ index ] & 0xFF;
        long keysize = 0x1000000000000000L;
        for ( int i = 1; i < 8 && i + index < mLength; ++i ) {
            // look up byte by byte til not found.
            key = ( key << 8 ) | ( buffer[ i + index ] & 0xFF );
            keysize += 0x1000000000000000L;
            final Object object = MAGIC.get( new Long( keysize | key ) );
            if ( object == null ) {
                continue;
            }

            if ( object instanceof MimeType ) {
                // found file, return.
                return ( MimeType ) object;
            }

            if ( object instanceof Spotter ) {
                final MimeType mt = ( ( Spotter ) object ).check( buffer );
                if ( mt != null ) {
                    return mt;
                }
            } else if ( object instanceof BinaryMimeType ) {
                if ( mBinary ) {
                    return ( ( BinaryMimeType ) object ).mMimeType;
                }
            } else {
                final MimeType mt = ( ( SpotterWithLength ) object ).check( buffer, mLength );
                if ( mt != null ) {
                    return mt;
                }
            }
        }
        return null;
    }

    /**
     * rough letter-frequency test for english text.
     */
    private boolean isEnglish() {
        if ( mCounts[ '#' ] > 5 ) {
            return false;
        }
        if ( mCounts[ '*' ] > 10 ) {
            return false;
        }
        if ( mCounts[ ';' ] > mCounts[ '.' ] ) {
            return false;
        }
        final int commonLetters = mCounts[ 'E' ]
                + mCounts[ 'T' ]
                + mCounts[ 'A' ]
                + mCounts[ 'e' ]
                + mCounts[ 't' ]
                + mCounts[ 'a' ];
        if ( commonLetters >= 2 * mCounts[ ' ' ] ) {
            return false;
        }
        final int midLetters = mCounts[ 'F' ]
                + mCounts[ 'G' ]
                + mCounts[ 'H' ]
                + mCounts[ 'R' ]
                + mCounts[ 'f' ]
                + mCounts[ 'g' ]
                + mCounts[ 'h' ]
                + mCounts[ 'r' ];
        if ( midLetters >= commonLetters ) {
            return false;
        }
        final int rareLetters = mCounts[ 'Z' ]
                + mCounts[ 'X' ]
                + mCounts[ 'K' ]
                + mCounts[ 'J' ]
                + mCounts[ 'V' ]
                + mCounts[ 'z' ]
                + mCounts[ 'x' ]
                + mCounts[ 'k' ]
                + mCounts[ 'j' ]
                + mCounts[ 'v' ];
        if ( rareLetters >= midLetters ) {
            return false;
        }
        return true;
    }

    private MimeType identify( final InputStream in, final String extension )
            throws IOException {
        if ( in == null ) {
            throw new NullPointerException();
        }
        // read the start of the stream.
        final BufferedInputStream bfr = new BufferedInputStream( in );
        mLength = bfr.read( buffer, 0, PRE_LENGTH );
        bfr.close();

        if ( mLength <= 0 ) {
            return EMPTY;
        }

        mBinary = isBinary();
        mExtension = extension;
        final MimeType mt = magicNumber();
        if ( mt != null ) {
            return mt;
        }

        setCounts();

        if ( isHTML() ) {
            return HTML;
        }

        if ( !mBinary && isEnglish() ) {
            return TEXT_ENGLISH;
        }

        return mBinary ? new MimeType( "application/unknown" ) : TEXT_UNKNOWN;

    }

    public MimeType getType( final InputStream in ) throws IOException {
        return identify( in, "" );
    }

    public static void main( final String[] args ) {

        if ( args.length == 0 ) {
            System.out.println( "USAGE: CommonType file*" );
            System.exit( 0 );
        }

        FileInputStream fis;
        final CommonType mimetypes = new CommonType();
        final Timer timer = new Timer();
        timer.start();
        for ( int i = 0; i < args.length; ++i ) {
            try {
                MimeType mt;
                if ( new File( args[ i ] ).exists() ) {
                    fis = new FileInputStream( args[ i ] );
                    mt = mimetypes.getType( fis );
                } else {
                    URL url = new URL( args[ i ] );
                    mt = mimetypes.getType( url.openStream() );
                }
                System.out.println( args[ i ] + "\t" + mt );
            } catch ( final IOException e ) {
                e.printStackTrace();
            }
        }
        timer.stop();
        System.err.println( "Time " + timer.getElapsed() + "" );

    }

}
