package com.alnora.util.net.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Utility class to ensure temp file that was downloaded from the
 * FTP server is deleted after it has been closed or finalized.
 */
class DeletingFileInputStream extends FileInputStream 
{
    File mFile = null;

    DeletingFileInputStream(FTPURLConnection connection, File f) 
        throws IOException
    {
        super(f);
        mFile = f;
    }

    /**
     * The file is deleted even when closing the stream throws.
     */
    public void close() 
        throws IOException
    {
        try {
            super.close();
        } finally {
            mFile.delete();
        }
    }

    /**
     * This deletes the file if the stream is dropped without being closed.
     */
    public void finalize() throws IOException
    {
        try {
            super.finalize();
        } finally {
            mFile.delete();
        }
    }
}
