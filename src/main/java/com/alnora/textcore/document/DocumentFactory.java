package com.alnora.textcore.document;

import com.alnora.textcore.loader.ContentException;
import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.textcore.nlp.Tokenizer;
import com.alnora.textcore.splitter.SplitterFactory;
import com.alnora.util.PropertyFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * Provides documents by URL, document stores and extractors by name.
 */
public final class DocumentFactory {

    /** Property: when true, {@link #getDocuments} splits files into several documents. */
    public static final String PROP_SPLIT_FILES = "com.alnora.textcore.document.splitFiles";

    static {
        // The transient store hands out tds: URLs, which need the handler.
        LoaderFactory.enableURLHandlers();
    }

    private DocumentFactory() {
    }

    /**
     * Returns the document for a URL. While a document is reachable, the same URL gives the
     * same instance.
     */
    public static Document getDocument(URL url) {
        return DocumentCache.getInstance().getDocument(url);
    }

    /**
     * Returns the documents a URL holds: the parts the splitter finds in it when
     * {@link #PROP_SPLIT_FILES} is true, otherwise the one document for the URL.
     */
    public static Document[] getDocuments(URL url) throws IOException, ContentException {
        Document doc = getDocument(url);
        if (PropertyFactory.getPublic().getBoolean(PROP_SPLIT_FILES)) {
            List parts = SplitterFactory.getSplitterEngine().split(doc);
            return (Document[]) parts.toArray(new Document[parts.size()]);
        }
        return new Document[] {doc};
    }

    /**
     * Returns the document store of that name: "Transient" or "Disk"; null for any other name.
     */
    public static DocumentStore getDocumentStore(String name) {
        if ("Transient".equals(name)) {
            return TransientDocumentStore.getInstance();
        } else if ("Disk".equals(name)) {
            return DiskDocumentStore.getInstance();
        }
        return null;
    }

    /**
     * Returns a disk store that keeps its files under the given directory.
     */
    public static DocumentStore getDiskDocumentStore(File dir) {
        return new DiskDocumentStore(dir);
    }

    /**
     * Returns the extractor of that name: "DOM", "TextField", "SimpleTextField", "Summary",
     * "SourceURL", "SimpleStringCount" or "Float"; null for any other name.
     */
    public static Extractor getExtractor(String name) {
        if ("DOM".equals(name)) {
            return DOMExtractor.getInstance();
        } else if ("TextField".equals(name)) {
            return TextFieldExtractor.getInstance();
        } else if ("SimpleTextField".equals(name)) {
            return SimpleTextFieldExtractor.getInstance();
        } else if ("Summary".equals(name)) {
            return SummaryExtractor.getInstance();
        } else if ("SourceURL".equals(name)) {
            return SourceURLExtractor.getInstance();
        } else if ("SimpleStringCount".equals(name)) {
            return SimpleStringCountExtractor.getInstance();
        } else if ("Float".equals(name)) {
            return FloatExtractor.getInstance();
        }
        return null;
    }

    /**
     * Returns the extractor of that name working with a tokenizer: "Set", "MultiSet", "MSet",
     * "BigramSet" or "StringCount"; null for any other name.
     */
    public static Extractor getExtractor(String name, Tokenizer tokenizer) {
        if ("Set".equals(name)) {
            return SetExtractor$Factory.getInstance().getExtractor(tokenizer);
        } else if ("MultiSet".equals(name)) {
            return MultiSetExtractor$Factory.getInstance().getExtractor(tokenizer);
        } else if ("MSet".equals(name)) {
            return MSetExtractor$Factory.getInstance().getExtractor(tokenizer);
        } else if ("BigramSet".equals(name)) {
            return BigramSetExtractorFactory.getInstance().getExtractor(tokenizer);
        } else if ("StringCount".equals(name)) {
            return DefaultStringCountExtractorFactory.getInstance().getExtractor(tokenizer);
        }
        return null;
    }

    /**
     * Returns the text field extractor for a config.
     */
    static TextFieldExtractor getTextFieldExtractor(String factoryName, TextFieldExtractor$Config config) {
        return TextFieldExtractor.getInstance(config);
    }

    /**
     * Frees the values cached in the documents that are still in use.
     */
    public static void compactCachedDocuments() {
        DocumentCache.getInstance().compactAll();
    }
}
