/*
 * Shows the category tree with a document count beside each category, counted against a shared
 * two-class matrix selection model, and keeps those counts current. Threshold, ratings and
 * taxonomy events all lead to thresholdChanged, which sets a placeholder label and then queues a
 * two-part task. That task counts documents in the background and writes the count back on the
 * Swing thread. Selecting a row points the GUI's document selector at the matrix model or at none,
 * depending on whether the row is valid. A nested renderer shows the model name on the special
 * model node.
 */
package com.alnora.cs.gui;

import java.awt.Component;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.help.CSH;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

import com.alnora.util.gui.TwoPartTask;

class PredictedCategorySelector extends DNDCategorySelector implements RatingsListener, ThresholdListener {
    private static final ResourceBundle RES = GUIResources.getBundle();
    private static final int RATED_INDEX = 1;
    private static final int PREDICTED_INDEX = 2;
    /**
     * Passed to every document count and handed to the GUI as its document selector; it is
     * volatile because background tasks read it.
     */
    volatile TwoClassMatrixSelectionModel mTCMSM;

    public PredictedCategorySelector(GUIActions actions, TwoClassMatrixSelectionModel selectionModel) {
        super(actions);
        CSH.setHelpIDString(this, "unrated-tree");
        mTCMSM = selectionModel;
        // A fresh selection model in single-selection mode, so at most one row is selected,
        // matching the single mSelectedRow that reselectCells checks.
        setSelectionModel(new DefaultTreeSelectionModel());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new PredictedCategoryCellRenderer(this, actions));
        mGUIActions.addThresholdListener(this);
        actions.addRatingsListener(this);
    }

    @Override
    public void ratingsChanged(String category) {
        // Counts can depend on ratings, so every ratings change recomputes all category counts
        // through updateUI.
        this.updateUI();
    }

    @Override
    public void taxonomyChanged() {
        this.queueTask(new TwoPartTask(){

            @Override
            public void backgroundTask() {
                // Names are gathered off the Swing thread; the extra "{other}" entry gives that
                // bucket a count as well.
                HashSet<String> categories = new HashSet<>(PredictedCategorySelector.this.mGUIActions.getCategoryNames());
                categories.add("{other}");
                this.setData(categories);
            }

            @Override
            public void swingTask() {
                Set<String> categories = (Set<String>)this.getData();
                PredictedCategorySelector.this.setCategories(categories);
                for (String category : categories) {
                    PredictedCategorySelector.this.thresholdChanged(category);
                }
                // Runs only after the new categories are set and a count is requested for each
                // one.
                PredictedCategorySelector.super.taxonomyChanged();
            }
        });
    }

    @Override
    public void updateUI() {
        // Queuing is skipped while mGUIActions is null, but super.updateUI runs either way.
        if (mGUIActions != null) {
            this.queueTask(new Runnable(){

                @Override
                public void run() {
                    HashSet<String> categories = new HashSet<>(PredictedCategorySelector.this.mGUIActions.getCategoryNames());
                    categories.add("{other}");
                    for (String category : categories) {
                        PredictedCategorySelector.this.thresholdChanged(category);
                    }
                }
            });
        }
        super.updateUI();
    }

    @Override
    public void thresholdChanged(String category) {
        CategoryTreeModel.CategoryTreeNode root = (CategoryTreeModel.CategoryTreeNode)this.getModel().getRoot();
        // A category with no node in the tree gets no placeholder and no count task.
        final CategoryTreeModel.CategoryTreeNode node = root.getNode(category);
        if (node != null) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    // The metadata reads " (...)" until the queued count replaces it, for example
                    // with " (42)".
                    node.setMetaData(" (...)");
                }
            });
            this.queueTask(new TwoPartTask(){

                @Override
                public void backgroundTask() {
                    this.setData(new Integer(PredictedCategorySelector.this.mGUIActions.getDocumentCount(category, PredictedCategorySelector.this.mTCMSM)));
                }

                @Override
                public void swingTask() {
                    node.setMetaData(" (" + this.getData() + ")");
                }
            });
        }
    }

    @Override
    void reselectCells() {
        super.reselectCells();
        // A negative or out-of-range mSelectedRow, such as -1, leaves the document selector
        // unchanged.
        if (this.mSelectedRow >= 0 && this.mSelectedRow < this.getRowCount()) {
            boolean valid = this.getValid(this.mSelectedRow);
            if (valid) {
                mGUIActions.setDocumentSelector(this.mTCMSM);
            } else {
                mGUIActions.setDocumentSelector(GUIModel.NONE_SELECTOR);
            }
        }
    }

    class PredictedCategoryCellRenderer extends DNDCategoryCellRenderer {
        private final PredictedCategorySelector selector;
        PredictedCategoryCellRenderer(PredictedCategorySelector selector, GUIModel model) {
            this.selector = selector;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            Component component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            CategoryTreeModel.CategoryTreeNode node = (CategoryTreeModel.CategoryTreeNode)value;
            // Only the node whose full name is "<model>" shows the model name, e.g. "news" as
            // "<news>"; if that name is null, the superclass text stays.
            if (!"<model>".equals(node.getFullName())) {
                this.setText(node.toString());
            } else {
                String modelName = selector.mGUIActions.getModelName();
                if (modelName != null) {
                    this.setText("<" + modelName + ">");
                }
            }
            return component;
        }
    }

}
