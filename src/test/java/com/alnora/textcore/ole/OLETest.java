package com.alnora.textcore.ole;

import com.alnora.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * <p>Test cases for the OLE reader object.</p>
 */
public class OLETest extends TestCase 
{
    /**
     * <p>Test object construction for bad input.</p>
     */    
    public void testBadConstruction()
    {
        try 
        {             
            // Any Exception type counts as rejection; a null stream fails while reading.
            new OLE(null);
            fail("Accepted null input");
        }
        catch (final Exception ex)
        {
            // expected
        }
        
        try 
        {
        	// Empty input fails the 512-byte header length check.
        	new OLE(new ByteArrayInputStream(new byte[0]));
        	fail("Accepted bad input");
        }
        catch (final Exception ex)
        {
            // expected
        }
        
        try
        {
        	// 64 KB of zeros passes the length check but fails the signature check.
        	new OLE(new ByteArrayInputStream(new byte[1<<16]));
        	fail("Accepted bad input");
	}
        catch (final Exception ex)
        {
            // expected
        }
    }

    /**
     * <p>Test object construction for valid input.</p>
     */
    public void testValidConstruction() 
    {        
        final ClassLoader cl = ClassLoader.getSystemClassLoader();
        OLE goodDocument = null;
        
        try 
        {
        	// If the resource is missing, the stream is null and the resulting
        	// NullPointerException is not caught by these clauses, so the test errors.
        	goodDocument = new OLE(cl.getResourceAsStream("com/alnora/textcore/ole/examples/text2.doc"));
	}
        catch (final IOException ex)
        {
            fail("Unexpected IO problem: "+ex.getMessage());
        }
        catch (final OLEException ex)
        {
            fail("Unexpected OLE problem: "+ex.getMessage());
        }
        
        byte[] firstCheck = null;
        byte[] secondCheck = null;
        
        try 
        {        	
        	firstCheck = goodDocument.getData("WordDocument");
	    if (firstCheck == null)
    		fail("Failed to find data which did exist");
        	// 24098 bytes is at least 4096, so this read takes the big-block path.
        	assertEquals(24098, firstCheck.length);
	}
        catch(final Exception ex) 
        {
        	fail("Unexpected exception: " + ex.getMessage());
        }
        
        try 
        {        	
	    // An unknown name must return null rather than throw.
	    if (goodDocument.getData("POX") != null)
		fail("Non-null return for bad non-existent request");
	}
        catch(final Exception ex) 
        {
        	fail("Unexpected exception: " + ex.getMessage());
        }

        try 
        {
            // A second read must match the first, showing that getData leaves no state that
            // changes later reads.
            secondCheck = goodDocument.getData("WordDocument");
            if (secondCheck == null) 
            	fail("Failed to find data which did exist");
        }
        catch(final Exception ex) 
        {
        	fail("Unexpected exception: " + ex.getMessage());
        }
        
        // Now throw in the actual test
        
        if (firstCheck.length != secondCheck.length) 
        {
        	fail("Length violation");
        }
        else if (firstCheck == null || secondCheck == null)
        {
        	fail("An array was null");
        }
        else 
        {
        	for (int i=0;i<firstCheck.length;i++) 
        	{
                assertEquals(firstCheck[i], secondCheck[i]);
        	}
        }
    }

    /**
     * <p>Test object construction for documents with &lt; 4KB text format data.</p>
     */
    public void testSmallBlocks() 
    {        
        final ClassLoader cl = ClassLoader.getSystemClassLoader();
        OLE goodDocument = null;
        
        try 
        {
        	goodDocument = new OLE(cl.getResourceAsStream("com/alnora/textcore/ole/examples/text1.doc"));
        }
        catch (final IOException ex)
        {
        	fail("Unexpected IO problem: "+ex.getMessage());
        }
        catch (final OLEException ex)
        {
        	fail("Unexpected OLE problem: "+ex.getMessage());
        }
        
        byte[] firstCheck = null;

        try 
        {        	
        	firstCheck = goodDocument.getData("WordDocument");
            if (firstCheck == null)
            {
        	    fail("Failed to find data which did exist");
            }
            // 2381 bytes is under 4096, so this read takes the small-block path.
            assertEquals(2381, firstCheck.length);
        }
        catch(final Exception ex) 
        {
        	fail("Unexpected exception: "+ex.getMessage());
        }
        
    }
    
    /**
     * <p>A document whose small-block table sits in its last block is read in full.</p>
     */
    public void testSmallBlockTableInLastBlock() throws Exception
    {
        final ClassLoader cl = ClassLoader.getSystemClassLoader();
        final byte[] original = HttpUtils.readData(cl.getResourceAsStream("com/alnora/textcore/ole/examples/text1.doc"));
        // Move the small-block table from block 2 to a new block 8 at the end of the file.
        final byte[] moved = new byte[original.length + 512];
        System.arraycopy(original, 0, moved, 0, original.length);
        System.arraycopy(original, 512 * 3, moved, 512 * 9, 512);
        putInt(moved, 0x3c, 8);
        // The depot lies in block 0: block 2 becomes free and block 8 ends its chain.
        putInt(moved, 512 + 2 * 4, -1);
        putInt(moved, 512 + 8 * 4, -2);

        final byte[] expected = new OLE(new ByteArrayInputStream(original)).getData("WordDocument");
        final byte[] actual = new OLE(new ByteArrayInputStream(moved)).getData("WordDocument");
        assertEquals(2381, actual.length);
        for (int i = 0; i < expected.length; i++)
        {
            assertEquals(expected[i], actual[i]);
        }
    }

    /**
     * <p>A named stream of size zero, whose start block is the end-of-chain marker, reads as an
     * empty array.</p>
     */
    public void testEmptyStream() throws Exception
    {
        final ClassLoader cl = ClassLoader.getSystemClassLoader();
        final byte[] data = HttpUtils.readData(cl.getResourceAsStream("com/alnora/textcore/ole/examples/text1.doc"));
        // The third entry of the directory in block 1 is unused; make it an empty stream "Empty".
        final int entry = 512 * 2 + 128 * 2;
        final byte[] name = "Empty".getBytes("UTF-16LE");
        System.arraycopy(name, 0, data, entry, name.length);
        data[entry + 0x40] = (byte) (name.length + 2);
        data[entry + 0x42] = PropertyStorageBlock.FILE;
        putInt(data, entry + 0x74, -2);
        putInt(data, entry + 0x78, 0);

        final byte[] empty = new OLE(new ByteArrayInputStream(data)).getData("Empty");
        assertNotNull(empty);
        assertEquals(0, empty.length);
    }

    /**
     * Writes a little-endian int, as TypeConverter.getInt reads it.
     */
    private static void putInt(final byte[] b, final int pos, final int value)
    {
        b[pos] = (byte) value;
        b[pos + 1] = (byte) (value >> 8);
        b[pos + 2] = (byte) (value >> 16);
        b[pos + 3] = (byte) (value >> 24);
    }

    /**
     * @param aName Test name
     */
    public OLETest(final String aName) 
    {
        super(aName);
    }
    
    /**
     * <p>Build test suite.</p>
     */
    public static Test suite()
    {
        return new TestSuite(OLETest.class);
    }

    /**
     * <p>Invoke tests.</p>
     */
    public static void main(final String[] args)
    {
        junit.textui.TestRunner.run(suite());
    }
}
