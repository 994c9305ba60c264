/*
 * Parses a ratings XML document with SAX into a Ratings object. The public read methods wrap their
 * input in an InputSource for the private read, which configures the parser and registers one
 * Handler as content handler, entity resolver and error handler. The handler builds the categories
 * first; when the categories element ends it freezes them, may swap in the preset categories, and
 * creates the Ratings that every later rating, unrated and index element fills. The progress field
 * is shared by both: 0 when a read starts, 10 once the categories are done, 100 on success, and
 * negated when parsing fails.
 */
package com.alnora.textcore.rating;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.category.Category;
import com.alnora.textcore.category.CategoryFactory;
import com.alnora.textcore.category.CategoryStrengthsFactory;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.util.DocumentParseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads ratings from the XML form that DefaultRatingsWriter writes (.rats files):
 * a categories element, then rating and unrated elements, then optional indexes.
 * A validating reader checks the file against the DTD it names, if it names one;
 * SYSTEM ids of the form classpath:/path or java:/path are read from the class path.
 */
public class DefaultRatingsReader implements RatingsReader {

    /**
     * In files of this version '.' separates the levels of a category name; it is read as '/'.
     */
    static final String OLD_VERSION = "0.0";

    /**
     * Fixed at construction; it chooses between DTD validation and skipping external DTDs
     * altogether.
     */
    private final boolean validating;
    private String name = null;
    /**
     * Categories set before reading. The file's categories must equal them, and the ratings then
     * use this instance.
     */
    private Categories categories = null;
    /**
     * Starts at 100, so a reader that has read nothing reports done. A failure after the
     * categories element turns 10 into -10. A ParserConfigurationException, or a document without
     * categories, leaves it at 0.
     */
    private float progress = 100;

    public DefaultRatingsReader() {
        this(false);
    }

    public DefaultRatingsReader(boolean validating) {
        this.validating = validating;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCategories(Categories categories) {
        this.categories = categories;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Reads ratings from a URL or a plain file path.
     */
    public Ratings read(String url) throws DocumentParseException, IOException {
        URL u;
        try {
            // A string without a protocol, such as a relative path, is not a URL and falls through
            // to the File branch.
            u = new URL(url);
        } catch (MalformedURLException e) {
            u = new File(url).toURL();
        }
        InputStream in = u.openStream();
        try {
            InputSource source = new InputSource(in);
            // Gives the parser a base, so relative system ids in the document resolve against the
            // file's own location.
            source.setSystemId(u.toString());
            return read(source);
        } finally {
            // Closed in finally, so the stream is also released when parsing throws.
            in.close();
        }
    }

    /**
     * No system id is set, so relative references cannot be resolved. The caller keeps the stream,
     * which this method does not close.
     */
    public Ratings read(InputStream is) throws DocumentParseException, IOException {
        return read(new InputSource(is));
    }

    private Ratings read(InputSource source) throws DocumentParseException, IOException {
        progress = 0;
        // A new handler for each read, so sets and partial ratings from an earlier read never leak
        // into this one.
        Handler handler = new Handler();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(validating);
            if (validating) {
                // validate only files that name a DTD; DefaultRatingsWriter writes none
                factory.setFeature("http://apache.org/xml/features/validation/dynamic", true);
            } else {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            SAXParser parser = factory.newSAXParser();
            // Lets classpath: and java: system ids reach resolveEntity.
            parser.getXMLReader().setEntityResolver(handler);
            // Routes recoverable errors to Handler.error, which rethrows them, so validity errors
            // abort the parse.
            parser.getXMLReader().setErrorHandler(handler);
            parser.parse(source, handler);
        } catch (SAXException e) {
            progress = -progress;
            // Handler methods wrap their causes, such as a MalformedURLException, so the
            // underlying exception is reported where there is one.
            Exception cause = e.getException() != null ? e.getException() : e;
            throw new DocumentParseException(e.getMessage(), cause);
        } catch (RuntimeException e) {
            // invalid strengths, duplicate categories and the like
            progress = -progress;
            // Exceptions thrown by the category and rating factories inside handler callbacks, and
            // NumberFormatException from a bad weight, pass through parse unwrapped.
            throw new DocumentParseException(e.getMessage(), e);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new DocumentParseException(e.getMessage(), e);
        }
        // Only the end of the categories element creates ratings, so a parse that never closes one
        // ends here.
        if (handler.ratings == null) {
            throw new DocumentParseException("no categories element");
        }
        progress = 100;
        return handler.ratings;
    }

    /**
     * Builds the ratings from the parse events.
     */
    private class Handler extends DefaultHandler {
        String version = null;
        Categories cats = null;
        Ratings ratings = null;
        /**
         * URLs of rated and unrated documents, checked against each other to reject a document
         * listed both ways.
         */
        Set rated = new HashSet();
        Set unrated = new HashSet();
        /**
         * The rating in progress, set at its start tag and consumed and cleared at its end tag.
         */
        Document document = null;
        CategoryStrengthsFactory factory = null;
        /**
         * Documents of the index element being read; null outside one.
         */
        List index = null;

        public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
            if (systemId == null) {
                return null;
            }
            String path = null;
            if (systemId.startsWith("classpath:")) {
                path = systemId.substring("classpath:".length());
            } else if (systemId.startsWith("java:")) {
                path = systemId.substring("java:".length());
            }
            // Ids without either prefix return null, so the parser resolves them its own way.
            if (path == null) {
                return null;
            }
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            InputStream in = DefaultRatingsReader.class.getClassLoader().getResourceAsStream(path);
            if (in == null) {
                // Without validation a missing DTD is replaced by an empty stream, so parsing goes
                // on without it.
                if (validating) {
                    throw new SAXException("DTD not found: " + systemId);
                }
                in = new ByteArrayInputStream(new byte[0]);
            }
            InputSource source = new InputSource(in);
            source.setSystemId(systemId);
            return source;
        }

        public void error(SAXParseException e) throws SAXException {
            throw e;
        }

        private String categoryName(String name) {
            // The ratings element sets version before any name is read. With version "0.0",
            // "sports.tennis" becomes "sports/tennis".
            return OLD_VERSION.equals(version) ? name.replace('.', '/') : name;
        }

        private Document document(String url) throws SAXException {
            if (url == null) {
                throw new SAXException("document attribute missing");
            }
            try {
                return DocumentFactory.getDocument(new URL(url));
            } catch (MalformedURLException e) {
                throw new SAXException("bad document URL: " + url, e);
            }
        }

        /**
         * The ratings object exists only after the categories element has ended.
         */
        private void checkStarted() throws SAXException {
            if (ratings == null) {
                throw new SAXException("ratings before categories");
            }
        }

        public void startElement(String uri, String localName, String qName, Attributes atts)
            throws SAXException {
            if ("ratings".equals(qName)) {
                version = atts.getValue("version");
            } else if ("categories".equals(qName)) {
                // Only the exact value "true" gives multi-label categories; a missing attribute
                // gives single-label.
                cats = CategoryFactory.createCategories("true".equals(atts.getValue("multilabel")));
            } else if ("category".equals(qName)) {
                Category c = cats.createCategory(categoryName(atts.getValue("name")));
                if (atts.getValue("description") != null) {
                    c.setDescription(atts.getValue("description"));
                }
            } else if ("rating".equals(qName)) {
                checkStarted();
                String url = atts.getValue("document");
                if (unrated.contains(url)) {
                    throw new SAXException("document both rated and unrated: " + url);
                }
                rated.add(url);
                document = document(url);
                // Built over the categories of the ratings, which may be the preset instance.
                factory = CategoryFactory.createFactoryImmutable(ratings.getCategories());
                factory.start();
            } else if ("strength".equals(qName)) {
                String catName = categoryName(atts.getValue("category"));
                Category c = ratings.getCategories().getCategory(catName);
                if (c == null) {
                    throw new SAXException("unknown category: " + catName);
                }
                String weight = atts.getValue("weight");
                // A strength without a weight counts as 1.
                factory.set(c, weight == null ? 1 : Float.parseFloat(weight));
            } else if ("unrated".equals(qName)) {
                checkStarted();
                String url = atts.getValue("document");
                // Set.add returns false for a URL already present, which catches a second unrated
                // entry for the same document.
                if (rated.contains(url) || !unrated.add(url)) {
                    throw new SAXException("document unrated twice or also rated: " + url);
                }
                // Unrated documents are stored as ratings with no strengths.
                ratings.add(RatingFactory.createRating(document(url), null, null));
            } else if ("index".equals(qName)) {
                index = new ArrayList();
            } else if ("document".equals(qName) && index != null) {
                // The index list is null outside an index element, so document elements elsewhere
                // are ignored.
                index.add(document(atts.getValue("url")));
            }
        }

        public void endElement(String uri, String localName, String qName)
            throws SAXException {
            if ("categories".equals(qName)) {
                // Frozen before the comparison, so the file's categories cannot change after the
                // ratings are built on them.
                cats.freezeCategories();
                if (categories != null) {
                    if (!categories.equals(cats)) {
                        throw new SAXException("Specified categories:" + categories
                                               + " don't agree with the file's:" + cats);
                    }
                    // The ratings then share the caller's categories instance, not an equal copy.
                    cats = categories;
                }
                ratings = RatingFactory.createRatings(cats);
                progress = 10;
            } else if ("rating".equals(qName)) {
                // The strengths set by the nested strength elements become immutable here; both
                // fields are cleared for the next rating.
                ratings.add(RatingFactory.createRating(document, null, factory.finish()));
                factory = null;
                document = null;
            } else if ("index".equals(qName)) {
                // Every document in the index gets the same list object.
                for (Iterator it = index.iterator(); it.hasNext(); ) {
                    ((Document) it.next()).setIndex(index);
                }
                index = null;
            }
        }
    }
}
