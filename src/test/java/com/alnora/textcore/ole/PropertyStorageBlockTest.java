package com.alnora.textcore.ole;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * <p>Test case for the OLE directory entry.</p>
 */
public class PropertyStorageBlockTest extends TestCase
{
    /**
     * @param aName Test name
     */
    public PropertyStorageBlockTest(final String aName)
    {
	super(aName);
    }

    /**
     * <p>An entry at an offset: its UTF-16LE name (length word counts the
     * terminator), type, start block and size.</p>
     */
    public void testEntry() throws Exception
    {
	final byte[] data = new byte[10 + 128];
	final byte[] name = "Book".getBytes("UTF-16LE");
	System.arraycopy(name, 0, data, 10, name.length);
	data[10 + 0x40] = (byte) (name.length + 2);
	data[10 + 0x42] = PropertyStorageBlock.FILE;
	data[10 + 0x74] = 3;
	data[10 + 0x79] = 1;
	final PropertyStorageBlock block = new PropertyStorageBlock(data, 10);
	assertEquals("Book", block.getName());
	assertEquals(PropertyStorageBlock.FILE, block.getType());
	assertEquals(3, block.getStartBlock());
	assertEquals(256, block.getSize());
    }

    /**
     * <p>Fewer than 128 bytes after the offset are no entry.</p>
     */
    public void testShortData()
    {
	try
	{
	    new PropertyStorageBlock(new byte[128], 1);
	    fail("OLEException expected");
	}
	catch (final OLEException ex)
	{
	}
    }

    /**
     * <p>Getter for test suite.</p>
     */
    public static Test suite()
    {
	return new TestSuite(PropertyStorageBlockTest.class);
    }
}
