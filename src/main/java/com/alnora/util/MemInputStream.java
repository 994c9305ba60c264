/*
 * Serves a file's bytes as an InputStream by mapping the whole file read-only into memory through
 * its channel, then reading straight from the mapped buffer. The constructor opens the file, maps
 * it, and closes the file again if mapping fails. Each read advances the buffer's position,
 * available reports the bytes left, and reset moves the position back to the start. Close releases
 * the channel and stream and nulls every field, so the object cannot be read again afterwards.
 */
package com.alnora.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

class MemInputStream extends InputStream
{
    private MappedByteBuffer mByteBuffer;
    private FileChannel mFileChannel;
    private FileInputStream mFileInputStream;
    private File mFile;
    private int mFileSize;

    MemInputStream(File inF) throws IOException
    {
        mFile = inF;
        Debug.println("NIOUtil created "+mFile.getName()+" size "+mFile.length());
        mFile = inF;
        mFileInputStream = new FileInputStream(inF);
        // Stays false until map succeeds, so the finally block closes the file whenever any
        // earlier step throws; the original exception still propagates.
        boolean mapped = false;
        try {
        mFileChannel = mFileInputStream.getChannel();
        long size = mFileChannel.size();
        // Mapped buffers are indexed by int, so files of 2^31 bytes or more are refused rather
        // than truncated.
        if (size > Integer.MAX_VALUE) {
            throw new IOException("File too large to map: "+size);
        }
        mFileSize = (int)size;

        mByteBuffer = mFileChannel.map(FileChannel.MapMode.READ_ONLY,
                                       0,
                                       mFileSize);
        mapped = true;
        } finally {
            if (!mapped) {
                try {
                    mFileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    void readAHead()
    {
        // load asks the system to bring the mapped pages into physical memory before the reads
        // touch them.
        mByteBuffer.load();
    }

    public int read() throws IOException
    {
        try {
            // Masking turns the signed byte into 0..255, so a stored 0xFF comes back as 255 and -1
            // keeps meaning end of stream.
            return (mByteBuffer.get() & 0xFF);
        } catch (BufferUnderflowException e) {
            return -1;
        }
    }

    public int available() throws IOException
    {
        return mByteBuffer.remaining();
    }

    public void close() throws IOException
    {
        super.close();
        mFileChannel.close();
        mFileInputStream.close();

        mByteBuffer = null;
        mFile = null;
        mFileChannel = null;
        mFileInputStream = null;
    }

    public int read(byte b[], int off, int len) throws IOException
    {
        if (b == null) {
            throw new NullPointerException("Null byte array input");
        } else if (off < 0) {
            throw new IndexOutOfBoundsException("offset < 0 : offset = "+off);
        } else if (len < 0) {
            throw new IndexOutOfBoundsException("length < 0 : length = "+len);
        } else if ((off + len) > b.length) {
            throw new IndexOutOfBoundsException("would write beyond array : "
                                                + "buffer length = "+b.length
                                                + " offset + len = "+(off+len));
        }
        // Checked before the end test, so a zero-length read returns 0 even when no bytes are
        // left.
        if (len == 0) {
            return 0;
        }
        if (mByteBuffer.remaining() == 0) {
            return -1;
        }
        // Reads what is left when that is short, e.g. 100 bytes remaining with len 256 returns
        // 100, and the next call returns -1.
        int lenToRead = Math.min(mByteBuffer.remaining(), len);
        try {
            mByteBuffer.get(b, off, lenToRead);
            Debug.println("NIOUtil read "+lenToRead+" from "+mFile.getName());
            return lenToRead;
        } catch (BufferUnderflowException e) {
            // lenToRead never exceeds remaining, so an underflow here is reported as an
            // IOException that keeps the original as its cause.
            IOException t = new IOException("Unexpected buffer underflow");
            t.initCause(e);
            throw t;
        }
    }

    public int read(byte b[]) throws IOException
    {
        return read(b, 0, b.length);
    }

    public synchronized void reset() throws IOException
    {
        // clear sets the position to 0 and the limit to capacity, which equals the file size, so
        // reading restarts at the first byte.
        mByteBuffer.clear();
        Debug.println("NIOUtil reset "+mFile.getName());
    }
}
