/*
 * Runs the inherited ratings-format tests with the directory-based reader and writer; the reader
 * has checksum use switched on before it is returned.
 */
package com.alnora.textcore.rating;

import junit.framework.Test;
import junit.framework.TestSuite;

public class DirectoryRatingsFormatTest
    extends AbstractRatingsFormatTest
{
    public DirectoryRatingsFormatTest(String testName)
    {
        super(testName);
    }

    public RatingsReader getRatingsReader() throws Exception
    {
        DirectoryRatingsReader drr = new DirectoryRatingsReader();

        drr.setUseChecksum(true);

        return drr;
    }
    
    public RatingsWriter getRatingsWriter()
    {
        // A new writer on each call, with default settings.
        return new DirectoryRatingsWriter();
    }

    public static Test suite()
    {
        return new TestSuite(DirectoryRatingsFormatTest.class);
    }

    public static void main(String args[])
    {
        junit.textui.TestRunner.run(suite());
    }
}
