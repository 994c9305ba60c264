/*
 * Writes a Ratings object as UTF-8 XML text, either to a named file or to a stream the caller
 * supplies. Both write methods end in writeRatings. For null ratings it prints the fixed DEFAULT
 * document. Otherwise it can first pass the ratings through PersistenceTransformer, which is on by
 * default, then writes a header and lets the ratings serialize themselves.
 */
package com.alnora.textcore.rating;

import com.alnora.util.xml.VISerializePrintWriter;
import com.alnora.util.xml.VISerializeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

class DefaultRatingsWriter implements RatingsWriter
{
    /**
     * Printed exactly as written when there are no ratings to write: one category with an empty
     * name and no rating elements.
     */
    public final static String DEFAULT = 
    "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n" +
    "<!DOCTYPE ratings SYSTEM \"classpath:/com/alnora/config/ratings.dtd\">\n" +
    "<ratings version=\"" + DefaultRatings.VERSION + "\">\n" +
    "  <categories>\n" +
    "    <category name=\"\"/>\n" +
    "  </categories>\n" +
    "  \n" +
    "</ratings>\n";

    private String name = null;
    /**
     * Set once at construction; the no-argument constructor turns it on.
     */
    private boolean transformOnWrite = true;
    
    DefaultRatingsWriter()
    {
        this(true);
    }

    DefaultRatingsWriter(boolean transformOnWrite)
    {
        this.transformOnWrite = transformOnWrite;
    }

    private static void writeRatings(PrintWriter writer, Ratings ratings, boolean transformOnWrite)
    {
        if (ratings == null) {
            writer.print(DEFAULT);
            return;
        }
        if (transformOnWrite) {
            // The result of the transform, not the argument, is what gets serialized.
            ratings = (new PersistenceTransformer()).transform(ratings);
        }
        VISerializeWriter serializeWriter = new VISerializePrintWriter(writer);
        serializeWriter.header();
        ratings.serialize(serializeWriter);
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void write(String filename, Ratings ratings)
        throws IOException
    {
        if (filename == null) {
            throw new NullPointerException("File name is null.");
        }

        // The stream opened here is closed by the other overload, because closing the PrintWriter
        // also closes the stream it wraps.
        write(new FileOutputStream(new File(filename)), ratings);
    }

    public void write(OutputStream outputStream, Ratings ratings)
        throws IOException
    {
        if (outputStream == null) {
            throw new NullPointerException("OutputStream is null.");
        }

        PrintWriter outputWriter = new PrintWriter(new OutputStreamWriter(outputStream, "UTF-8"));
        try {
            writeRatings(outputWriter, ratings, transformOnWrite);
        } finally {
            // Closing in finally flushes whatever was written and releases the stream even if
            // serialization throws.
            outputWriter.close();
        }
    }
}
