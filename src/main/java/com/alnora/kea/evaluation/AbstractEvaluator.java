/*
 * Shared base for evaluators. It caches two boolean settings read through PropertyFactory and
 * loads ratings from a file path or a location string. Each setting is read on its first request
 * and then kept for the life of the class, so later property changes are not seen.
 */
package com.alnora.kea.evaluation;

import com.alnora.textcore.category.Categories;
import com.alnora.textcore.rating.RatingFactory;
import com.alnora.textcore.rating.Ratings;
import com.alnora.textcore.rating.RatingsReader;
import com.alnora.textcore.util.DocumentParseException;
import com.alnora.util.PropertyFactory;

import java.io.File;
import java.io.IOException;

abstract class AbstractEvaluator implements Evaluator {

    /**
     * -1 means the property has not been read yet; 1 and 0 cache true and false.
     */
    private static int progressSetting = -1;
    private static int forceReloadSetting = -1;

    static boolean isProgressEnabled() {
        if (progressSetting == -1) {
            boolean enabled = PropertyFactory.getPublic().getBoolean("com.alnora.kea.evaluation.progress");
            progressSetting = enabled ? 1 : 0;
        }
        return progressSetting == 1;
    }

    static boolean isForceReload() {
        if (forceReloadSetting == -1) {
            boolean enabled = PropertyFactory.getPublic().getBoolean("com.alnora.kea.evaluation.forceReload");
            forceReloadSetting = enabled ? 1 : 0;
        }
        return forceReloadSetting == 1;
    }

    public static Ratings loadRatings(final String location1) throws IOException, DocumentParseException {
        // Loads with no category restriction.
        return (loadRatings(location1, null));
    }

    public static Ratings loadRatings(final String location1, Categories allowedCategories) throws IOException, DocumentParseException {
        RatingsReader reader = RatingFactory.createRatingsReader("default");
        // With null the reader keeps whatever categories it already uses.
        if (allowedCategories != null)
            reader.setCategories(allowedCategories);

        // A path naming an existing file is turned into a file URL for the reader. Anything else,
        // such as a directory or a URL string, is passed on unchanged.
        final File ratingFile1 = new File(location1);
        if (ratingFile1.isFile()) {
            return (reader.read(ratingFile1.toURI().toURL().toString()));
        } else {
            return (reader.read(location1));
        }
    }
}
