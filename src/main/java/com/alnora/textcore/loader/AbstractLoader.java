package com.alnora.textcore.loader;

import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.PropertyFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;

abstract class AbstractLoader 
    extends AbstractMimeHandler 
    implements Loader {
    /**
     * Maximum size of a document in kilobytes; zero or less means no limit.
     */
    public static final int MAX_DOC_KB = 
        PropertyFactory.getPublic().getInteger(AbstractLoader.PROP_INPUTSIZELIMIT, 100);

    /*
     * Property giving the maximum input size in kilobytes
     */
    static final String PROP_INPUTSIZELIMIT="com.alnora.textcore.loader.inputSizeLimit";

    // Name of Loader that is used to interchangeably identify it's purpose
    private String mName     = null;
    // Long description of the Loader, also for documentation purposes
    private String mLongName = null;    
       
    /** 
     * Constructor for AbstractLoader.
     */
    public AbstractLoader(String name,String longname) {
        super();
        mName     =name;
        mLongName =longname;
    }
  
    /** 
     * @see com.alnora.textcore.loader.Loader#getLongDescription()
     */
    public String getLongDescription() {
        return mLongName;
    }

    /** 
     * @see com.alnora.textcore.loader.Loader#getName()
     */
    public String getName() {
        return mName;
    }

    /**
     * The whole source is read into memory first, so the size limit is enforced before any parsing
     * starts.
     */
    public final Document load(URL document) 
        throws IOException, ContentException {
        InputStream in=document.openStream();
        byte[] data;
        try {
            data=readData(in);
        } finally {
            in.close();
        }
        return load(new ByteArrayInputStream(data));
    }

    /**
     * Closes the stream it is given on a normal return. The result holds every byte read.
     */
    protected static byte[] readData(InputStream instream) 
        throws IOException {

            int chunksize=16384;
            byte[] tmpData = new byte[chunksize];
            ByteArrayOutputStream data=new ByteArrayOutputStream(chunksize);

            int c=0;
            while ((c=instream.read(tmpData)) != -1) {
                data.write(tmpData,0,c);
                /*
                 * Test to see whether document is > MAX_DOC_KB.  If it is, then we wish
                 * to terminate immediately
                 */
                if (MAX_DOC_KB > 0 && data.size() > (MAX_DOC_KB*1024)) {
                    throw new IOException("Source has exceeded maximum document length of "+
                                          MAX_DOC_KB + "kb");
                }
            }
            instream.close();
            return data.toByteArray();

        }
}
