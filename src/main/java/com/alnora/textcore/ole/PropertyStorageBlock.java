package com.alnora.textcore.ole;

import java.io.UnsupportedEncodingException;

/**
 * <p>OLE property storage block.</p>
 */
class PropertyStorageBlock
{
    /** Denote a directory. */
    public final static int DIRECTORY = 0x1;

    /** Denote a file. */
    public final static int FILE = 0x2;

    /** Denote a root. */
    public final static int ROOT = 0x5;

    private final String name;

    private final int type;

    private final int previous;

    private final int next;

    private final int directory;

    private final int startBlock;

    private final int size;

    public PropertyStorageBlock(final byte[] aRawData, final int anOffset) throws OLEException
    {      
        // Each entry is 128 bytes, and every field lies inside it; the last int ends at 0x78 + 4 =
        // 0x7C.
        if (aRawData == null || anOffset < 0 || anOffset + 128 > aRawData.length) throw new OLEException("Supplied data block cannot possibly be a PropertyStorageBlock.");
        // The byte is sign-extended, so a type above 127 becomes negative and toString reports it
        // as unknown.
        this.type = aRawData[anOffset + 0x42];
        this.previous = TypeConverter.getInt(aRawData, anOffset + 0x44);
        this.next = TypeConverter.getInt(aRawData, anOffset + 0x48);
        this.directory = TypeConverter.getInt(aRawData, anOffset + 0x4c);
        this.startBlock = TypeConverter.getInt(aRawData, anOffset + 0x74);
        this.size = TypeConverter.getInt(aRawData, anOffset + 0x78);
        // The length counts bytes, including a two-byte terminator, and is capped at 64 so the
        // name stays within offsets 0 to 0x3F. A length of 12 gives 10 bytes, or 5 UTF-16
        // characters.
        final int rawLength = TypeConverter.getWord(aRawData, anOffset + 0x40);
        final int sensibleLength = rawLength > 64 ? 64 : rawLength;
        // Lengths of 0 to 2 mean no name; findRootBlock and getData then never match this entry.
        if (sensibleLength <= 2)
        {
            this.name = null;
        }
        else
        {
            try
            {
                this.name = new String(aRawData, anOffset, sensibleLength - 2, "UTF-16LE");
            }
            catch (final UnsupportedEncodingException ex)
            {
                // UTF-16LE is a charset every Java platform must support.
                throw new OLEException(ex.getMessage());
            }
        }
    }

    public PropertyStorageBlock(final byte[] aRawData) throws OLEException
    {
        this(aRawData, 0);
    }

    /**
     * <p>Getter for the block type, which may be one of <code>DIRECTORY</code>,
     * <code>ROOT</code>, or <code>FILE</code>.</p>
     */
    public int getType()
    {
        return this.type;
    }

    /**
     * <p>Getter for the block name, which indicates the file name for which
     * this block contains relevant data.</p>
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * <p>Getter for the node number identifying the previous record in the
     * directory.</p>
     */
    public int getPrevious()
    {
        return this.previous;
    }

    /**
     * <p>Getter for the node number identifying the next record in the
     * directory.</p>
     */
    public int getNext()
    {
        return this.next;
    }

    /**
     * <p>Getter for the node number identifying the leftmost leaf of the node's
     * directory sub tree, or the number of the freed block if the node represents
     * an array element that was marked for deletion*.</p>
     */
    public int getDirectory()
    {
        return this.directory;
    }

    /**
     * <p>Getter for the node number of the first block of data.</p>
     */
    public int getStartBlock()
    {
        return this.startBlock;
    }

    /**
     * <p>Getter for the number of bytes in the data stream.</p>
     */
    public int getSize()
    {
        return this.size;
    }

    /**
     * <p>Serialise this <code>PropertyStorageBlock</code> as text.</p>
     */
    public String toString()
    {
    	final StringBuffer sb = new StringBuffer();
        switch (this.type)
        {
            case FILE:
                sb.append("[FILE] ");
                break;
            case ROOT:
                sb.append("[ROOT] ");
                break;
            case DIRECTORY:
                sb.append("[DIR] ");
                break;
            default:
                // Unknown types return at once, without name or size.
                return "[UNKNOWN]";
        }
        sb.append(this.name).append(' ');
        // Only file entries show their byte count.
        if (this.type == FILE) sb.append(this.size);
        return sb.toString();
    }
}
