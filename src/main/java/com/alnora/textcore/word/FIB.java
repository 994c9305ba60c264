package com.alnora.textcore.word;

import com.alnora.textcore.ole.TypeConverter;

/**
 * <p>Collects and reports on the &quot;File Information Block&quot; stored
 * at the beginning of Word documents.</p>
 *
 */
public class FIB
{
    /**
     * Holds the caller's array without copying it, so later changes by the caller show through
     * every getter.
     */
    private byte[] data;

    /**
     * @param fib An array of bytes loaded from the WordDocument stream.
     */
    public FIB(byte[] fib) throws WordException
    {
        if (fib == null)
        {
            throw new WordException("Null argument supplied to FIB.");
        }

        // Every getter reads within the first 84 bytes, so this minimum length keeps all of them
        // in bounds.
        if (fib.length < 0x02a4)
        {
            throw new WordException("Argument to FIB not " +
                                    "of sufficient length.");
        }

        // Java bytes are signed, hence the casts. The low byte comes first, so 0xDC or 0xEC
        // followed by 0xA5 matches the message.
        if (((fib[0] != ((byte)0xdc)) && (fib[0] != ((byte)0xec)))
            || (fib[1] != ((byte)0xa5)))
        {
            throw new WordException("Magic number did not match " +
                                    "0xA5DC or 0xA5EC.");
        }

        data = fib;
    }

    /**
     * @return A float indicating the Word version of the data.
     */
    public float getVersion() throws WordException
    {
        // The high byte of the version word must be zero. For example, bytes 0x68 0x00 give 7.0.
        if (data[3] != 0x00)
        {
            throw new WordException("Unknown version encountered: " + data[3]);
        }

        // Both 0x67 and 0x69 map to 8.0. 0xC1 needs a cast because it is negative as a byte.
        switch (data[2])
        {
            case 0x65:
                return (float)6.0;

            case 0x68:
                return (float)7.0;

            case 0x67: // fall through
            case 0x69:
                return (float)8.0;

            case (byte)0xc1:
                return (float)9.0;

            default:
                throw new WordException("Unknown version encountered: "
                                        + data[2]);
        }
    }

    /**
     * @return A <tt>String</tt> indicating the platform to which this data
     * is native. Returns <tt>WinWord</tt> for Windows or
     * <tt>MacWord</tt> for Mac.
     */
    public String getPlatform() throws WordException
    {
        // Only the values 0 and 1 are accepted. Any other value throws, which also aborts summary.
        switch (data[18])
        {
            case 0x00:
                return "WinWord";

            case 0x01:
                return "MacWord";

            default:
                throw new WordException("Unknown platform number: "
                                        + data[18]);
        }
    }

    /** @return true if the document was saved in fast save mode. */
    public boolean isFastSave()
    {
        // Byte 10 holds flags 0x01, 0x04 and 0x08, and byte 11 holds 0x01, 0x04, 0x08 and 0x10.
        // For example, byte 10 equal to 0x05 means both template and fast save.
        return ((data[10] & 0x04) != 0);
    }

    /** @return true if this data holds a template. */
    public boolean isTemplate()
    {
        return ((data[10] & 0x01) != 0);
    }

    /** @return true if the WordDocument is encrypted. */
    public boolean isEncrypted()
    {
        return ((data[11] & 0x01) != 0);
    }

    /** @return true if the document bytes indicate permissions are read only */
    public boolean isReadOnly()
    {
        return ((data[11] & 0x04) != 0);
    }

    /** @return true if the document bytes indicate the write reserve bit */
    public boolean isWriteReserved()
    {
        return ((data[11] & 0x08) != 0);
    }

    /**
     * @return <tt>true</tt> if the application knows that there are
     * pictures in the file.
     */
    public boolean hasPictures()
    {
        return ((data[10] & 0x08) != 0);
    }

    /**
     * @return <tt>true</tt> if the file can use extended character sets.
     */
    public boolean hasExtendedChar()
    {
        return ((data[11] & 0x10) != 0);
    }

    /**
     * @return an integer indicating the offset of the first valid text
     * character in the main stream.
     */
    public int firstCharacter()
    {
        // Offsets are byte positions. The integer width and byte order are whatever
        // TypeConverter.getInt reads.
        return TypeConverter.getInt(data, 24);
    }

    /**
     * @return an integer indicating the offset of the first invalid text
     * character in the main stream.
     */
    public int lastCharacter()
    {
        return TypeConverter.getInt(data, 28);
    }

    /**
     * @return an integer indicating the offset of the last byte in the
     * main stream.
     */
    public int eofOffset()
    {
        return TypeConverter.getInt(data, 32);
    }

    /**
     * The text length fields sit at consecutive 4-byte offsets from 52 through 80, in the order of
     * the methods below.
     */
    public int mainTextLength()
    {
        return TypeConverter.getInt(data, 52);
    }

    public int footnoteTextLength()
    {
        return TypeConverter.getInt(data, 56);
    }

    public int headerTextLength()
    {
        return TypeConverter.getInt(data, 60);
    }

    public int macroTextLength()
    {
        return TypeConverter.getInt(data, 64);
    }

    public int annotationTextLength()
    {
        return TypeConverter.getInt(data, 68);
    }

    public int endnoteTextLength()
    {
        return TypeConverter.getInt(data, 72);
    }

    public int textboxTextLength()
    {
        return TypeConverter.getInt(data, 76);
    }

    public int headerTextboxTextLength()
    {
        return TypeConverter.getInt(data, 80);
    }

    /**
     * @return the language code.
     */
    public int getLanguage()
    {
        // Reads the word at byte 6 through TypeConverter.getWord.
        return TypeConverter.getWord(data, 6);
    }

    /**
     * <p>Returns a <tt>String</tt> summarizing all data in this FIB.</p>
     *
     * @return a <tt>String</tt> summarizing all data in this FIB
     */
    public String summary() throws WordException
    {
        // Version and platform are read first, so an unknown value throws before any text is
        // built.
        StringBuffer buffer = new StringBuffer();

        buffer.append("Word version: ").append(getVersion())
            .append("\nCreated with: ").append(getPlatform())
            .append("\nLanguage code: ").append(getLanguage()).append('\n');

        if (isFastSave())
        {
            buffer.append("Document uses fast save mode.\n");
        }
        if (isTemplate())
        {
            buffer.append("Document is a template.\n");
        }
        if (isEncrypted())
        {
            buffer.append("Document is encrypted.\n");
        }
        if (hasPictures())
        {
            buffer.append("Document allegedly contains pictures.\n");
        }
        if (isReadOnly())
        {
            buffer.append("Permissions indicate read only document.\n");
        }
        if (isWriteReserved())
        {
            buffer.append("Document has write reserve bit set.\n");
        }
        if (hasExtendedChar())
        {
            buffer.append("Document can use extended character sets.\n");
        }
        buffer.append("Text characters should start at offset ")
            .append(firstCharacter())
            .append(" and end at ")
            .append(lastCharacter())
            .append('\n');

        // eofOffset is treated as one past the last byte. For example, 4096 prints 4095.
        buffer.append("Last stream character is at: ")
            .append(eofOffset() - 1)
            .append('\n');

        buffer.append("Main text length: ").append(mainTextLength()).append('\n');
        buffer.append("Footnote text length: ").append(footnoteTextLength()).append('\n');
        buffer.append("Header text length: ").append(headerTextLength()).append('\n');
        buffer.append("Macro text length: ").append(macroTextLength()).append('\n');
        buffer.append("Annotation text length: ").append(annotationTextLength()).append('\n');
        buffer.append("Endnote text length: ").append(endnoteTextLength()).append('\n');
        buffer.append("Textbox text length: ").append(textboxTextLength()).append('\n');
        buffer.append("Header textbox text length: ").append(headerTextboxTextLength()).append('\n');


        return buffer.toString();
    }
}
