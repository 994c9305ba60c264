/*
 * Shows the category tree from which the active category is chosen, with each category labelled by
 * its count of rated documents. When the taxonomy changes, the category names are reloaded on a
 * background task and the tree is rebuilt on the Swing thread. Every category's count is then
 * refreshed through ratingsChanged. Each count fetch is also a queued two-part task: the
 * background part stores the label with setData, and the Swing part reads it back with getData and
 * writes it onto the tree node.
 */
package com.alnora.cs.gui;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import com.alnora.cs.gui.CategoryTreeModel.CategoryTreeNode;
import com.alnora.util.gui.TwoPartTask;

/**
 * <code>DefaultCategorySelector</code> represents the tree selector
 * for choosing the active category in the application.
 *
 */
class DefaultCategorySelector extends DNDCategorySelector implements RatingsListener {

    /**
     * Resource bundle retrieved from {@link GUIResources}.
     */
    private static final ResourceBundle RES = GUIResources.getBundle();

    private static final int RATED_INDEX = 1;
    private static final int PREDICTED_INDEX = RATED_INDEX + 1;

    /**
     * Construct the <code>DefaultCategorySelector</code> which listens to
     * the given <code>GUIActions</code>.
     *
     * @param guiActions the gui actions
     */
    public DefaultCategorySelector(final GUIActions guiActions) {
        super(guiActions);
        // Only one category can be selected at a time, so reselectCells sees at most one selected
        // row.
        setSelectionModel(new DefaultTreeSelectionModel());
        getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new DefaultCategoryCellRenderer(guiActions));

        // From here on, rating changes reported by the actions call ratingsChanged, which
        // refreshes one category's count.
        guiActions.addRatingsListener(this);
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.gui.RatingsListener#ratingsChanged(
     *      java.lang.String)
     */
    public void ratingsChanged(final String category) {
        // The node is found by category name from the root. An unknown name, or one not yet in the
        // tree, gives null and nothing is updated.
        final CategoryTreeNode node =
            ((CategoryTreeNode) getModel().getRoot()).getNode(category);
        if (node != null) {
            // A " (...)" placeholder is shown while the count is fetched off the Swing thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    node.setMetaData(" (...)");
                }
            });
            queueTask(new TwoPartTask() {
                public void backgroundTask() {
                    Integer rated =
                        mGUIActions.getRatedDocumentCount(category);
                    // A count of 12 becomes " (12)". A null count clears the suffix to an empty
                    // string instead of showing "(null)".
                    setData(rated == null ? "" : " (" + rated + ")");
                }
                public void swingTask() {
                    node.setMetaData((String) getData());
                }
            });
        }
    }

    /**
     * Reload the category names in the background, then refresh the
     * tree and the rating counts of every category.
     */
    public void taxonomyChanged() {
        // The name lookup runs in the background, and the tree changes in swingTask on the Swing
        // thread.
        queueTask(new TwoPartTask() {
            public void backgroundTask() {
                // The names are copied into a fresh set so that the two extra entries can be added
                // without touching the returned collection.
                Set categories = new HashSet(mGUIActions.getCategoryNames());
                // The "{unrated}" and "{other}" pseudo-categories are always present. Because the
                // set is a HashSet, a real category with the same name is not listed twice.
                categories.add("{unrated}");
                categories.add("{other}");
                setData(categories);
            }
            public void swingTask() {
                final Set categories = (Set) getData();
                // The tree is rebuilt first so that ratingsChanged can find each node. Before
                // this, getNode would return null and the counts would be skipped.
                setCategories(categories);
                for (Iterator categoryIter = categories.iterator();
                    categoryIter.hasNext();) {
                    ratingsChanged((String) categoryIter.next());
                }
                // The inherited taxonomy handling runs only after the new categories and count
                // requests are in place.
                DefaultCategorySelector.super.taxonomyChanged();
            }
        });
    }

    /**
     * Update the document selector based on the selected category
     * when selection cells are reselected.
     */
    void reselectCells() {
        super.reselectCells();
        // A remembered row that is negative or past the current row count leaves the document
        // selector unchanged.
        if (mSelectedRow >= 0 && mSelectedRow < getRowCount()) {
            if (getValid(mSelectedRow)) {
                mGUIActions.setDocumentSelector(GUIModel.RATED_SELECTOR);
            } else {
                mGUIActions.setDocumentSelector(GUIModel.NONE_SELECTOR);
            }
        }
    }

    /**
     * <code>DefaultCategoryCellRenderer</code> renders document categories.
     */
    class DefaultCategoryCellRenderer
        extends DNDCategoryCellRenderer {

        DefaultCategoryCellRenderer(final GUIModel guiModel) {
            super();
        }

        /* (non-Javadoc)
         * @see javax.swing.tree.DefaultTreeCellRenderer#
         *     getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object,
         *     boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(final JTree tree,
                                                      final Object value,
                                                      final boolean selected,
                                                      final boolean expanded,
                                                      final boolean leaf,
                                                      final int row,
                                                      final boolean hasFocus) {
            Component component =
                super.getTreeCellRendererComponent(tree, value, selected,
                                                   expanded, leaf, row,
                                                   hasFocus);
            final CategoryTreeNode node = (CategoryTreeNode) value;
            // Ordinary nodes show their own text. The "<model>" node is shown as the current model
            // name in angle brackets, such as "<news>". If there is no model name, it keeps the
            // text the parent renderer set.
            if (!"<model>".equals(node.getFullName())) {
                setText(node.toString());
            } else {
                final String modelName = mGUIActions.getModelName();
                if (modelName != null) {
                    setText("<" + modelName + ">");
                }
            }
            return component;
        }
    }
}
