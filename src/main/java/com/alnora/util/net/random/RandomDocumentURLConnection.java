/*
 * Serves random: URLs as generated text: getInputStream reads a document length and an optional
 * seed from the URL, has a shared PPM language model generate that many characters, and returns
 * them as a small XML document encoded in UTF-8. The model is trained once, from a gzipped corpus
 * read through a java: URL, falling back to a short built-in string when that corpus cannot be
 * read or does not fit in memory, and is then reused by every connection.
 */
package com.alnora.util.net.random;

import com.alnora.util.Debug;
import com.alnora.util.URI;
import com.alnora.util.complexity.PPMModel;
import com.alnora.util.xml.XMLProtect;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class RandomDocumentURLConnection extends URLConnection 
{

    public static final String PROTOCOL = "random";
    /** Location to find base language models in jars */
    final static String PPM_MODEL_LOAD_PATH = "java:/com/alnora/util/complexity/ppmmodels/";
    /**
     * Shared trained model, null until the first getModel call builds it.
     */
    static PPMModel LANGUAGE_MODEL = null;
    /**
     * Fallback training text, used when the corpus cannot be loaded.
     */
    static final String DEFAULT_DOC_STRING = " abcdefghijklmnopqrstuvwxyz_=-+.,?!():;";
    /**
     * Unseeded generator from the constructor; a seed option replaces it, and the seeded one stays
     * for later calls on this connection.
     */
    Random mRandom = null;

    RandomDocumentURLConnection(URL url)
    {
        super(url);
        mRandom = new Random();
    }

    /**
     * No setup is needed; all work happens in getInputStream.
     */
    public void connect() 
    {
    }

    /** We always return text/xml for a static content type.
     */
    public String getContentType() 
    {
        return "text/xml";
    }

    public InputStream getInputStream()
        throws IOException
    {
		URL url = getURL();
		String protocol = url.getProtocol().toLowerCase();
		if (!protocol.equals("random")) {
			throw new IOException("Incorrect protocol field: " + protocol);
		}
        // Default length, kept whenever the number before the query cannot be parsed.
        int docSize = 2000;
        String fileWithoutScheme = url.getFile().toLowerCase();
        try {
            int optionsOffset = fileWithoutScheme.indexOf("?");
            // For random:500?seed=7 the file part is "500?seed=7", the "?" sits at index 3, and
            // substring(0, 3) gives 500; with no "?" the whole file part is parsed.
            docSize = Integer.parseInt(fileWithoutScheme.substring(0, optionsOffset == -1 ? fileWithoutScheme.length() : optionsOffset));
        } catch (Exception ex) {
            // A malformed length is only traced, not reported to the caller.
            Debug.trace(ex);
        }

        URI uri = new URI(url);
        if (uri.hasCGIOptions()) {
            Map options = uri.getCGIOptions();
            try {
                String seedString = (String)options.get("seed");
                if (seedString != null) {
                    // A non-numeric seed fails here and is rethrown as an IOException carrying the
                    // original as its cause.
                    mRandom = new Random(Integer.parseInt(seedString));
                }
                
            } catch (Exception ex) {
                IOException exc = new IOException(ex.getMessage());
                exc.initCause(ex);
                throw exc;
            }
        }
		// Same seed and length give the same text, since generation depends only on the generator
		// passed in and the shared model.
		return new ByteArrayInputStream(getRandomDocString(mRandom, docSize).getBytes("UTF-8"));
    }

    private String getRandomDocString(Random rando, int numOfChars) {
        // Building the model here happens before the PPMModel lock is taken, so a slow first load
        // does not run while holding it.
        getModel();
        String text;
        // setRandom is static, so this generator is shared by every PPMModel user: the lock keeps
        // another connection from setting its own between setRandom and generate.
        synchronized (PPMModel.class) {
            PPMModel.setRandom(rando);
            text = getModel().generate(numOfChars);
        }
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\"?>\n<body>");
        // The generated text goes through XMLProtect.protect before being placed inside the body
        // element, matching the text/xml content type.
        buf.append(XMLProtect.protect(text));
        buf.append("\n</body>");
		return buf.toString();
	}
    
    private static PPMModel getModel()
        {
            // Until the first model is published, every caller that sees null builds its own.
            if (LANGUAGE_MODEL == null) {
                // Load some default language first 
                PPMModel languageModel = null;
                try {
                    try {
                        // Reading a java: URL needs that scheme's handler registered; otherwise
                        // URL construction throws MalformedURLException, an IOException, which
                        // lands in the outer catch and selects the fallback text.
                        BufferedReader r = new BufferedReader(new InputStreamReader(new GZIPInputStream(new URL("java:com/alnora/util/complexity/book1.gz").openStream())));
                        try {
                            languageModel = makeModel(r, 3);
                        } finally {
                            r.close();
                        }
                    } catch (OutOfMemoryError ex) {
                        // Training an order 3 model on the full corpus can exhaust the heap, so
                        // the much smaller built-in string is used instead.
                        Debug.println("RandomDocumentURLConnection: constructor: Couldn't fit order 3 language model into memory.");
                        Debug.println("Using alternate language training document: quick brown fox.");
                        languageModel = makeModel(new StringReader(DEFAULT_DOC_STRING), 3);
                    }
                } catch (IOException ex) {
                    Debug.trace(ex);
                    // The null check keeps a model that was built but whose reader then failed to
                    // close.
                    if (languageModel == null) {
                        languageModel = makeModel(new StringReader(DEFAULT_DOC_STRING), 3);
                    }
                }
                // The class object used as the lock is looked up once and cached in
                // randomDocumentClass.
                synchronized (randomDocumentClass == null ? randomDocumentClass = classForName("com.alnora.util.net.random.RandomDocumentURLConnection") : randomDocumentClass) {
                    // Now let this one loose so others can use it
                    LANGUAGE_MODEL = languageModel;
                }
            }
            return LANGUAGE_MODEL;
        }

    /**
     * Trains a fresh model of the given order on everything the reader yields, then requests a
     * garbage collection before returning it.
     */
    private static PPMModel makeModel(Reader r, int order)
    {
        PPMModel model =  new PPMModel("Test Document Model", order);
        model.train(r);
        System.gc();
        return model;
    }

    /**
     * Converts ClassNotFoundException into the unchecked NoClassDefFoundError, so getModel needs
     * no catch clause.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    /**
     * Lock object for publishing LANGUAGE_MODEL, null until getModel first looks it up.
     */
    static Class randomDocumentClass;
}
