/*
 * Backs a Swing table that lists documents with their summary, URL, source page, confidence, rated
 * categories and predicted categories. Each document becomes a row object that computes each value
 * from the GUI model on first request and caches it, so register must run before any cell is read.
 * setDocuments replaces all rows and clears the cached threshold. A row's validity compares its
 * confidence with that threshold and with whether its ratings contain the current category. Column
 * names and classes are built once in the static initializer and must keep the same order as the
 * cases in getValueAt.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class PredictionTableModel extends AbstractTableModel {
    private static final ResourceBundle RES = GUIResources.getBundle();
    static final String[] COLUMN_NAMES;
    private static final Class[] COLUMN_CLASSES;
    /**
     * One PredictionRow per document, in the order of the array passed to setDocuments.
     */
    private final List mRowList = new ArrayList();
    final Extractor mSummaryExtractor = DocumentFactory.getExtractor("Summary");
    final Extractor mSourceExtractor = DocumentFactory.getExtractor("SourceURL");
    volatile GUIModel mGUIModel;
    /**
     * A value from 1 to 6 caps the visible columns; anything else, including the default -1, shows
     * all seven.
     */
    private int mNumColumns = -1;
    /**
     * Read from the GUI model on first use and reused until the next setDocuments.
     */
    private Float mThreshold = null;
    static Class integerClass;
    static Class stringClass;
    static Class urlClass;
    static Class pageClass;
    static Class floatClass;
    static Class stringArrayClass;

    public PredictionTableModel(int numColumns) {
        mNumColumns = numColumns;
    }

    public void register(GUIActions actions) {
        mGUIModel = actions;
    }

    public void setDocuments(Document documents[]) {
        mRowList.clear();
        // Clearing it makes the next getThreshold re-read, so the new rows are judged against the
        // current threshold.
        mThreshold = null;
        if (documents != null) {
            for (int i = 0; i < documents.length; i++) {
                mRowList.add(new PredictionRow(this, documents[i]));
            }

        }
        fireTableDataChanged();
    }

    public int getColumnCount() {
        int i = COLUMN_NAMES.length;
        // For example, new PredictionTableModel(4) gives 4 columns, while 0 or 9 gives 7.
        if (mNumColumns > 0 && mNumColumns < i) {
            i = mNumColumns;
        }
        return i;
    }

    public int getRowCount() {
        return mRowList.size();
    }

    public Object getValueAt(int i, int j) {
        PredictionRow row = (PredictionRow)mRowList.get(i);
        switch (j) {
        case 0:
            // Column 0 is the 1-based row number, so row index 0 shows 1.
            return new Integer(i + 1);

        case 1:
            return row.getSummary();

        case 2:
            return row.getURL();

        case 3:
            return row.getPage();

        case 4:
            return row.getPredictedStrength();

        case 5:
            return row.getRatedAs();

        case 6:
            return row.getPredictedAs();

        // Negative columns expose internal row data
        case 0xffffffff: 
            // These case labels are the int values -1, -2 and -3; -3 returns the same ratings as
            // column 5.
            return row.getDocument();

        case 0xfffffffe: 
            return row.getValid();

        case 0xfffffffd: 
            return row.getRatedAs();
        }
        // Any other column returns a message instead of throwing, e.g. "no such element in the
        // table (2,9)".
        return (new StringBuffer()).append("no such element in the table (").append(i).append(",").append(j).append(")").toString();
    }

    public Class getColumnClass(int i) {
        // Indexes straight into the seven-entry array, so an index outside 0..6 throws
        // ArrayIndexOutOfBoundsException.
        return COLUMN_CLASSES[i];
    }

    public String getColumnName(int i) {
        return COLUMN_NAMES[i];
    }

    public boolean isCellEditable(int i, int j) {
        return false;
    }

    float getThreshold() {
        if (mThreshold == null) {
            // mGUIModel must already be set through register.
            mThreshold = new Float(mGUIModel.getThreshold());
        }
        return mThreshold.floatValue();
    }

    static Class loadClass(String className) {
        try {
            Class cls = Class.forName(className);
            return cls;
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, which makes the static initializer fail.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static 
    {
        COLUMN_NAMES = (new String[] {
            "#", RES.getString("RESDocument_Summary"), "URL", "Page", RES.getString("RESConfidence"), RES.getString("RESRated_as"), "Predicted as"
        });
        // Classes are resolved by name in column order; the last two columns, rated-as and
        // predicted-as, both use StringArray.
        COLUMN_CLASSES = (new Class[] {
            integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, urlClass == null ? (urlClass = loadClass("java.net.URL")) : urlClass, pageClass == null ? (pageClass = loadClass("com.alnora.cs.gui.PredictionTableModel$Page")) : pageClass, floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass, stringArrayClass == null ? (stringArrayClass = loadClass("com.alnora.cs.gui.StringArray")) : stringArrayClass, stringArrayClass == null ? (stringArrayClass = loadClass("com.alnora.cs.gui.StringArray")) : stringArrayClass
        });
    }

    /**
     * Wraps a source URL so the page column has its own class; its text is the URL.
     */
    public class Page {
        URL mURL;
        private final PredictionTableModel model;

        Page(PredictionTableModel model, URL url) {
            this.model = model;
            mURL = null;
            mURL = url;
        }

        public URL getURL() {
            return mURL;
        }

        public String toString() {
            return mURL.toString();
        }

    }

    /**
     * Every field except mDocument starts null and is filled on first request, so null means not
     * computed yet.
     */
    class PredictionRow {
        final Document mDocument;
        URL mSourceURL;
        Float mPredictionStrength;
        StringArray mRatedAs;
        StringArray mPredictedAs;
        Boolean mValid;
        String mSummary;
        private final PredictionTableModel model;

        PredictionRow(PredictionTableModel model, Document document) {
            this.model = model;
            mSourceURL = null;
            mSummary = null;
            mPredictionStrength = null;
            mRatedAs = null;
            mPredictedAs = null;
            mValid = null;
            mDocument = document;
        }

        Document getDocument() {
            return mDocument;
        }

        Float getPredictedStrength() {
            if (mPredictionStrength == null) {
                mPredictionStrength = (new Float(model.mGUIModel.getLOOStrength(mDocument)));
            }
            return mPredictionStrength;
        }

        StringArray getRatedAs() {
            if (mRatedAs == null) {
                String ratings[] = model.mGUIModel.getRatings(mDocument);
                // When the GUI model returns no ratings, the field stays null and the lookup
                // repeats on the next call.
                mRatedAs = ratings != null ? new StringArray(ratings) : null;
            }
            return mRatedAs;
        }

        StringArray getPredictedAs() {
            if (mPredictedAs == null) {
                String classification[] = model.mGUIModel.getClassification(mDocument);
                mPredictedAs = classification != null ? new StringArray(classification) : null;
            }
            return mPredictedAs;
        }

        Boolean getValid() {
            if (mValid == null) {
                boolean rated = ratedContainsPredicted();
                float strength = getPredictedStrength().floatValue();
                // With threshold 0.5, a rated row at 0.3 or an unrated row at 0.7 is invalid,
                // while a rated row at 0.8 or an unrated row at 0.2 is valid.
                if (rated && strength < model.getThreshold() || !rated && strength >= model.getThreshold()) {
                    mValid = Boolean.FALSE;
                } else {
                    mValid = Boolean.TRUE;
                }
            }
            return mValid;
        }

        boolean ratedContainsPredicted() {
            StringArray ratedAs = getRatedAs();
            // A null category or null ratings count as not rated.
            String category = model.mGUIModel.getCategory();
            if (category == null || ratedAs == null) {
                return false;
            }
            for (int i = 0; i < ratedAs.length(); i++) {
                if (category.equals(ratedAs.getArray()[i])) {
                    return true;
                }
            }

            return false;
        }

        URL getURL() {
            return mDocument.getURL();
        }

        URL getSourceURL() {
            if (mSourceURL == null) {
                try {
                    mSourceURL = (URL)model.mSourceExtractor.extract(mDocument);
                } catch (Extractor.Exception e) {
                    // A failed extraction leaves the field null, so the next call tries again.
                    ;
                }
            }
            return mSourceURL;
        }

        Page getPage() {
            URL url = getSourceURL();
            if (url != null) {
                // Each call wraps the cached URL in a new Page.
                return new Page(model, url);
            } else {
                return null;
            }
        }

        String getSummary() {
            if (mSummary == null) {
                try {
                    mSummary = (String)model.mSummaryExtractor.extract(mDocument);
                } catch (Extractor.Exception e) {
                    URL url = getSourceURL();
                    // Falls back to the source URL text and, failing that, to a fixed message; the
                    // fallback is cached like a real summary.
                    mSummary = url != null ? url.toString() : "Summary not available.";
                }
            }
            return mSummary;
        }

        public String toString() {
            // Gives source URL, strength and ratings separated by spaces, and it computes any of
            // them not yet cached.
            return (new StringBuffer()).append(getSourceURL()).append(" ").append(getPredictedStrength()).append(" ").append(getRatedAs()).toString();
        }

    }

}
