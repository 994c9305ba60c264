package com.alnora.cs.bean;

import com.alnora.textcore.category.CategoryUtils;
import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.MetaDataKey;
import com.alnora.textcore.document.MetaDataRegistry;
import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.textcore.util.DebugSink;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Maintains a rating for {@link Document} objects.
 *
 */
public class Rater extends AbstractDocumentRouter
{
    /**
     * Documents whose URL maps to a category name under this root get that name as their RATING
     * value.
     */
    private URL mRoot = null;

    private static final String TYPE_RATING = "RATING";

    private MetaDataRegistry mRegistry = null;
    private MetaDataKey mKey = null;

    /**
     * Set the {@link MetaDataRegistry} for this bean.  This information
     * is required to associate {@link Document} metadata with a label.
     */
    public void setRegistry(MetaDataRegistry registry)
    {
        if ((mRegistry = registry) != null) {
            // Registers this bean as the creator of the RATING key. Readers find the key through
            // the registry, as main does with getCreatorKeys.
            mKey = mRegistry.register(this, TYPE_RATING);
        } else {
            mKey = null;
        }
    }

    /**
     * Get the {@link MetaDataRegistry} for this bean.
     */
    public MetaDataRegistry getRegistry()
    { return mRegistry; }

    /**
     * Return the {@link MetaDataRegistry} type for this bean.
     */
    public String getType()
    { return TYPE_RATING; }

    /**
     * Set the root URL for reference labelling.
     *
     * @param root The root URL for reference labeling.
     */
    public void setRoot(URL root)
        throws IOException
    {
        mRoot = root;
    }

    /**
     * Get the root URL for reference labelling.
     */
    public URL getRoot()
    {
        return mRoot;
    }

    // Called when a document is passed to the receiver.
    public void acceptDocument(DocumentEvent dEvent)
    {
        Document doc = dEvent.getDocument();
        Map metaData = dEvent.getMetaData();

        if (mRoot != null) {
            // Under the root, so use it as ref. labelling
            String catName = CategoryUtils.URLToCategoryName(mRoot, doc.getURL());
            // A null name leaves the document without a rating. The document is forwarded either
            // way.
            if (catName != null) {
                // Assumes the event carries a metadata map and that setRegistry was called with a
                // registry.
                metaData.put(mKey, catName);
            }
        }
        notifyAcceptDocumentListeners(doc, metaData);
    }

    /**
     * For testing.
     */
    public static void main(String argv[])
    {
        try {
            if (argv.length != 1) {
                System.err.println("usage: java " + Rater.class.getName() + " <directory>");
                System.exit(0);
            }

            MetaDataRegistry registry = new MetaDataRegistry();

            DirectoryScanner ds = new DirectoryScanner();
            Rater rater = new Rater();
            DebugSink ds1 = new DebugSink();

            // A second rater on the same registry handles removed documents. Each sink prints only
            // the keys its own rater created.
            Rater removeds = new Rater();
            DebugSink ds2 = new DebugSink();

            ds.setRoot(new File(argv[0]));
            ds.setInterval(1000);
            ds.setRecursive(true);
            ds.setOnlyNewDocuments(true);

            rater.setRegistry(registry);
            rater.setRoot(new File(argv[0]).toURL());

            removeds.setRegistry(registry);
            removeds.setRoot(new File(argv[0]).toURL());

            ds1.setKeysOfInterest(registry.getCreatorKeys(rater));
            ds2.setKeysOfInterest(registry.getCreatorKeys(removeds));

            ds.addDocumentListener(rater);
            rater.addDocumentListener(ds1);

            ds.addRemovedDocumentListener(removeds);
            removeds.addDocumentListener(ds2);

            ds.start();
            // The scanner polls on a daemon thread, so main waits while it is active.
            while (ds.isActive()) {
                Thread.sleep(1000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Same class-name lookup as in the bean info: a missing class becomes an unchecked error.
     */
    static Class loadClass(String clsName)
    {
        try {
            return Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
