package com.alnora.textcore.ole;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * <p>OLE document reader.</p>
 */
public class OLE
{
    /**
     * <p>Reads all available data and stores it in a <code>byte</code> array.</p>
     * 
     * @param anInput An input stream
     * @return Byte array object holding all incoming data
     * @exception IOException If an I/O problem occurs during reading
     */
    private static byte[] readStream(final InputStream anInput) throws IOException
    {    
        // Read buffer
    	final byte[] aBuffer = new byte[1 << 14];
    	// The whole stream is held in memory, read in 16 KB (1 << 14) chunks.
    	final ByteArrayOutputStream output = new ByteArrayOutputStream(1 << 14);
    	int i = 0;

        // Read input as long as we can
        while ((i = anInput.read(aBuffer)) != -1)
        {
        	output.write(aBuffer,0,i);
        }
        	
        // Closes the caller's stream after a complete read.
        anInput.close();
        return output.toByteArray();
    }

    /** Low level representation of document data */
    private byte[] data;

    /** Blocks chained together (PSB) */
    private int[] bigBlocks;

    /** Small blocks chained together (PSB) */
    private int[] smallBlocks;

    /** Property blocks */
    private Vector properties = new Vector();

    /** The first block of the root entry */
    private int rootBlock;

    /**
     * A null stream fails inside readStream with NullPointerException before any header check.
     */
    public OLE(final InputStream anInput) throws IOException, OLEException
    {
        this.data = readStream(anInput);
        
        // The header fills the first 512 bytes, so block n starts at byte 512 * (n + 1).
        if (this.data.length < 512) throw new IOException("Failed to read sufficient header bytes.");

        // Any mismatch in the eight signature bytes rejects the input.
        if (this.data[0] != (byte) 0xD0 || this.data[1] != (byte) 0xCF || this.data[2] != (byte) 0x11 || this.data[3] != (byte) 0xE0 || this.data[4] != (byte) 0xA1 || this.data[5] != (byte) 0xB1 || this.data[6] != (byte) 0x1A
                || this.data[7] != (byte) 0xE1) throw new OLEException("Failed to locate OLE magic identifier bytes."); // D0CF11E0A1B11AE1

        // 0x2c is 4 byte #n of big block depot blocks
        int numBBD = TypeConverter.getInt(data, 0x2c);
        // BBDs required for up to blocks 0-15, 1-128, 2-256
        if (numBBD > 109 || numBBD < 0) throw new OLEException("Number of big block depots is invalid: " + numBBD);

        // for big block depots, get list of Big Block Depot blocks
        bigBlocks = new int[numBBD * 128];
        // The header list at 0x4c holds at most 109 four-byte entries: 0x4c + 109 * 4 = 512, the
        // end of the header. Each depot block adds 128 entries, and entry i names the block that
        // follows block i.
        for (int i = 0; i < numBBD; i++)
        {
            // 0x4c is where list of sector numbers containing second level Big Block depot starts
            final int offset = 512 * (1 + TypeConverter.getInt(data, 0x4c + i * 4));
            // The negative test catches int overflow when a large sector number is multiplied by
            // 512.
            if (data.length <= offset + 512 - 4 || offset + 512 - 4 < 0) throw new OLEException("Document appears truncated or corrupted, cannot read PSB");
            for (int j = 0; j < 128; j++)
                bigBlocks[i * 128 + j] = TypeConverter.getInt(data, offset + (j << 2));
        }

        // get offset of first property storage block 
        int offset = TypeConverter.getInt(data, 0x30);
        // space before PSB is 1 for offset 512, 2 for offset 1024 etc
        chainLength(offset);

        // get root entry small blocks
        offset = TypeConverter.getInt(data, 0x3c);
        // A start of zero or below means no small-block table; smallBlocks stays null, and
        // readSmallBlocks then rejects every request.
        if (offset > 0)
        {
            // get length of big block needed for root entry small blocks
            final int num = chainLength(offset);

            // Each chained block adds 128 entries (3 blocks give 384). Counts that reach the file
            // length are rejected before the array is allocated.
            if ((num << 7) >= data.length) throw new OLEException("Probable document corruption, requested " + num + " blocks");

            smallBlocks = new int[num << 7];
            offset = TypeConverter.getInt(data, 0x3c);

            // note int is 4 bytes
            int index = 0;

            // read the root entry small blocks - segments as defined by offset
            do
            {
                // Block n spans bytes 512 * (n + 1) up to 512 * (n + 2).
                if (data.length < 512 * (offset + 2)) throw new OLEException("Document appears truncated, cannot read PSB(SB)");

                try
                {
                    // read 512 block from file (128 ints)
                    for (int i = 0; i < 512; i += 4)
                    {
                        smallBlocks[index] = TypeConverter.getInt(data, 512 * (offset + 1) + i);
                        index++;
                    }
                    // follow list to next block
                    offset = bigBlocks[offset];
                }
                catch (final ArrayIndexOutOfBoundsException ex)
                {
                    // A link beyond the depot, or more entries than the table holds, ends the
                    // chain and keeps what was already read.
                    offset = 0;
                }
            }
            while (offset > 0);
        }

        // get property blocks
        loadProperties(TypeConverter.getInt(data, 0x30));
        // Stays -2 when no root entry exists, so every small-block read then fails.
        rootBlock = findRootBlock();
    }

    /**
     * <p>Get the number of blocks in the chain starting at this one.</p>
     *
     * @param aPos Index position from which to calculate
     */
    private int chainLength(int aPos)
    {
        // Block 0 or a negative link ends the walk. The bigBlocks.length bound stops a cyclic
        // chain, and a link beyond the depot returns the count so far.
        int n = 0;
        // a chain can never visit more blocks than the depot describes
        while (aPos > 0 && n < bigBlocks.length)
        {
            n++;
            try
            {
                aPos = bigBlocks[aPos];
            }
            catch (final ArrayIndexOutOfBoundsException ex)
            {
                return n;
            }
        }
        return n;
    }

    /** 
     * <p>Get property blocks, starting at given block, goes forward through
     * block chains until end flags encountered.</p>
     *
     * @param anIndex Index position from where to start
     */
    private void loadProperties(int anIndex) throws OLEException
    {
        // Counts visited blocks so that a cyclic chain throws instead of looping forever.
        int visited = 0;
        offset: while (true)
            switch (anIndex)
            {
                // -1, -2 and -3 end the chain. Other negative values fall to default, where the
                // negative offset is rejected by PropertyStorageBlock.
                case -2:
                case -3:
                case -1:
                    break offset;
                default:
                    if (++visited > this.bigBlocks.length) throw new OLEException("Property block chain does not terminate");
                    // Each 512-byte block holds four 128-byte entries: block 2 yields offsets
                    // 1536, 1664, 1792 and 1920.
                    for (int i = (1 + anIndex) * 512, n = 0; n < 4; i += 128, n++)
                    {
                        this.properties.add(new PropertyStorageBlock(this.data, i));
                    }
                    // that (512) was data size, go to next data segment
                    try
                    {
                        anIndex = this.bigBlocks[anIndex];
                    }
                    catch (final ArrayIndexOutOfBoundsException ex)
                    {
                        // A link beyond the depot ends the walk without error.
                        break offset;
                    }
            }
    }

    /** 
     * <p>Find root block.</p>
     */
    private int findRootBlock() throws OLEException
    {
        // go along property blocks list and get root
        for (int i = 0; i < this.properties.size(); i++)
        {
            final PropertyStorageBlock currentBlock = (PropertyStorageBlock) this.properties.get(i);
            final String currentBlockName = currentBlock.getName();
            // Entries without a name are skipped, and the first "Root Entry" found wins.
            if (currentBlockName != null && currentBlockName.equals("Root Entry"))
            {
                return currentBlock.getStartBlock();
            }
        }

        return -2;
    }

    /**
     * <p>Get the offset position from where we can start reading a small block
     * defined by the incoming record ID.</p>
     *
     * @param anIndex The record's ID
     */
    private int smallBlockOffset(int anIndex) throws OLEException
    {
        // follow chain through big blocks to point in root-entry
        int bigBlock = rootBlock;
        // each big block holds 8 small blocks
        while (anIndex >= 8)
        {
            // Each step passes 8 small blocks (8 * 64 = 512 bytes, one big block) along the root
            // chain. Index 19 follows two links and lands 3 * 64 = 192 bytes into the third block.
            if (bigBlock < 0 || bigBlock >= bigBlocks.length) throw new OLEException("Requested small block is beyond list of such blocks");
            bigBlock = bigBlocks[bigBlock];
            if (bigBlock < 0) throw new OLEException("Requested small block is beyond list of such blocks");
            // multiple of 8
            anIndex -= 8;
        }

        // offset of the small block within its big block
        final int offset = (bigBlock + 1) * 512 + anIndex * 64;

        // With rootBlock -2 and an index below 8, this is -512, which readSmallBlocks rejects.
        return offset;
    }

    /**
     * <p>Read the small blocks.</p>
     *
     * @param anIndex Index position from where to start reading
     * @param aLength Length of buffer to be read
     * @return Buffer object with all read data
     * @exception OLEException If an OLE problem occurs during reading
     */
    private byte[] readSmallBlocks(int anIndex, int aLength) throws OLEException
    {
        // blocks chained to point to next
        if (aLength <= 0) return new byte[0];
        // A length that reaches the size of the whole file is refused before allocation.
        if (aLength >= this.data.length) throw new OLEException("Size of small block seemed unreasonable: " + aLength);

        final byte[] buffer = new byte[aLength];
        int loc = 0;

        // The loop runs at least once, checking the first index.
        do
        {
            if (this.smallBlocks == null || anIndex < 0 || anIndex >= this.smallBlocks.length) throw new OLEException("Small block index is outside the small block table: " + anIndex);
            final int blockOffset = smallBlockOffset(anIndex);
            // Copies at most 64 bytes per block: a length of 150 copies 64, 64, then 22.
            if (blockOffset < 0 || blockOffset + Math.min(64, aLength) > this.data.length) throw new OLEException("Small block lies outside the document data");
            System.arraycopy(this.data, blockOffset, buffer, loc, Math.min(64, aLength));
            loc += 64;
            aLength -= 64;
            // A negative link ends the chain early; bytes not reached stay zero.
            anIndex = this.smallBlocks[anIndex];
        }
        while (anIndex >= 0 && aLength > 0);

        return buffer;
    }

    /**
     * <p>Read the big blocks.</p>
     *
     * @param anIndex Index position from where to start reading
     * @param aLength Length of buffer to be read
     * @return Buffer object with all read data
     * @exception OLEException If an OLE problem occurs during reading
     */
    private byte[] readBigBlocks(int anIndex, int aLength) throws OLEException
    {
        // blocks chained to point to next
        if (aLength < 0) return new byte[0];
        if (aLength >= this.data.length) throw new OLEException("Size of big block seemed unreasonable: " + aLength);

        final byte[] buffer = new byte[aLength];
        int loc = 0;
        do
        {
            try
            {
                // A source offset past the data ends the whole read with an exception.
                System.arraycopy(this.data, 512 * (1 + anIndex), buffer, loc, Math.min(512, aLength));
                loc += 512;
                aLength -= 512;
            }
            catch (final ArrayIndexOutOfBoundsException ex)
            {
                throw new OLEException("Big block lies outside the document data");
            }
            try
            {
                anIndex = this.bigBlocks[anIndex];
            }
            catch (final ArrayIndexOutOfBoundsException ex)
            {
                // A link beyond the depot returns the bytes read so far; the rest stay zero.
                return buffer;
            }
        }
        while (anIndex >= 0 && aLength > 0);

        return buffer;
    }

    /**
     * <p>Get data for the file with the requested name.</p>
     *
     * @param aName File name
     * @return Buffer object with all read data
     * @exception OLEException If an OLE problem occurs during reading
     */
    public byte[] getData(final String aName) throws OLEException
    {
        // search through property blocks for a particular name
        for (int n = 0; n < this.properties.size(); n++)
        {
            final PropertyStorageBlock currentBlock = (PropertyStorageBlock) this.properties.get(n);
            // A null name throws NullPointerException. The first matching entry wins, and no match
            // returns null.
            if (aName.equals(currentBlock.getName()))
            {
                final int sb = currentBlock.getStartBlock();
                final int size = currentBlock.getSize();
                // Streams under 4096 bytes live in small blocks; 4096 bytes and larger live in big
                // blocks.
                return size < 4096 ? readSmallBlocks(sb, size) : readBigBlocks(sb, size);
            }
        }
        return null;
    }
}
