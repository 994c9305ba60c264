/*
 * Wraps attachment bytes as a read-only JavaBeans Activation DataSource: the constructor buffers
 * the given stream once, and each later getInputStream call replays those buffered bytes.
 */
package com.alnora.util.email;

import com.alnora.util.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

class BudgetDataSource implements DataSource
{
    private String mName, mMimeType;
    private byte[] mContent;
    private boolean mSafeToGetInput;
    private final DefaultMailMessage mOwner;

    public BudgetDataSource(DefaultMailMessage owner,
                            final InputStream in,
                            String name, String mimeType)
        throws IOException
    {
        mOwner = owner;
        mSafeToGetInput = true;
        // Buffers the stream's data into a byte array kept for the object's life, so later reads
        // never touch the original stream again.
        mContent = HttpUtils.readData(in);
        mName = name;
        mMimeType = mimeType;
    }

    public String getContentType() {
        // Attachment content type, use generic if not specified
        return (mMimeType == null || mMimeType.length() == 0) ?
            "application/octet-stream" : mMimeType;
    }

    public InputStream getInputStream() {
        // Returns a new stream on each call, starting at the first byte, so separate readers never
        // share a read position.
        return new ByteArrayInputStream(mContent);
    }

    public OutputStream getOutputStream() {
        // The content is fixed once constructed, so any request to write is refused with an
        // unchecked exception.
        throw new RuntimeException("BudgetDataSource cannot do output streams");
    }

    public String getName() {
        return mName;
    }
}
