/*
 * Shows a dialog describing the first selected document: its decoded URL, its summary, a tree of
 * all categories marking those the document is rated as, and a tree of predicted categories with a
 * strength bar drawn against each category's threshold. The panel registers with GUIActions for
 * selection, rating, taxonomy and threshold events and answers each with update(). update()
 * refills the text fields at once and queues two-part tasks that look up ratings, classification,
 * strengths and thresholds, then load the results into the tree models. Clicking rated-tree rows
 * collects pending rating toggles in a set that the renderers colour and the Update button
 * applies. The rated and pending sets are shared by the panel, both renderers and the queued
 * tasks.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.Extractor;
import com.alnora.util.Debug;
import com.alnora.util.PropertyFactory;
import com.alnora.util.TaskProcessor;
import com.alnora.util.gui.TwoPartTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class AboutDocumentDialog extends JDialog {
    private AboutDocumentPanel mPanel;
    private GUIActions mGUIActions = null;

    /**
     * Categories the shown document is rated as. It holds only {unrated} when the ratings lookup
     * returns null, and only {other} when it returns an empty array. Both renderers read it to
     * pick colours.
     */
    Set mRatedCategories = new HashSet();
    /**
     * Categories clicked in the rated tree since the last reload. Update flips each one: a
     * category already rated is removed and any other is added.
     */
    Set mChangeCategories = new HashSet();
    /**
     * Both processors are emptied at the start of every update(), but in this class tasks are only
     * queued on mQueuedTaskProcessor.
     */
    TaskProcessor mSquashedTaskProcessor = new TaskProcessor(true);
    TaskProcessor mQueuedTaskProcessor = new TaskProcessor();

    AboutDocumentDialog(JFrame aParent, GUIActions aGUIActions) {
        super(aParent);
        init(aGUIActions);
    }

    AboutDocumentDialog(JDialog aParent, GUIActions aGUIActions) {
        super(aParent);
        init(aGUIActions);
    }

    private void init(GUIActions aGUIActions) {
        setTitle("Document Information");
        mGUIActions = aGUIActions;
        mPanel = new AboutDocumentPanel(mGUIActions);
        getContentPane().add(mPanel);

        // Handle closing events
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // Hides instead of disposing, so the dialog keeps its listeners and can be
                    // shown again.
                    setVisible(false);
                }
            });

        setSize(new Dimension(500, 400));
        // A null argument centres the dialog on the screen rather than over the parent.
        setLocationRelativeTo(null);
        validate();
    }

    public void show() {
        // This must run before update(), because update() fills nothing while the dialog is
        // hidden.
        super.show();
        // Update the contents when the panel is shown
        mPanel.update();
    }

    /*
     * Shared extractor for document summaries
     */
    static final Extractor SUMMARY_EXTRACTOR =
        DocumentFactory.getExtractor("Summary");

    /**
     * Twenty blanks are put in front of each predicted category name to leave room for the
     * strength bar. The bar's full width is the pixel width of this string minus 4.
     */
    private static final String SPACE = 
        "                    ";

    /**
     * Shows the URL, summary, rated and predicted categories of the
     * selected document
     */
    class AboutDocumentPanel extends JPanel
            implements DocumentListener, RatingsListener, CategoryListener,
            ThresholdListener {

        private JTextField mURLField;
        GUIActions mGUIActions = null;

        /**
         * The left tree lists every category plus {unrated} and {other}; the right tree lists only
         * the predicted categories.
         */
        CategoryTree mRatedTree;
        CategoryTree mPredictedTree;

        private JTextField mSummaryField;

        /**
         * Builds the layout, attaches a renderer to each tree, registers the panel for four kinds
         * of GUIActions events and wires click handling on the rated tree.
         */
        AboutDocumentPanel(GUIActions aGUIActions) {
            super(new BorderLayout());
            mURLField = new JTextField(20);
            mSummaryField = new JTextField(20);
            mGUIActions = null;
            mRatedTree = new CategoryTree();
            mPredictedTree = new CategoryTree();

            mGUIActions = aGUIActions;

            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            JPanel infoPanel = new JPanel(gbl);

            // URL
            gbc.gridx = 0;
            // The URL row goes at gridy 1 and the summary row at gridy 0, so the summary appears
            // above the URL even though it is added later.
            gbc.gridy = 1;
            gbc.weightx = 0.0;
            gbc.weighty = 0.0;
            // These insets stay in gbc and apply to every cell added below. Labels in column 0
            // have no weight and align right, while fields in column 1 take all the spare width.
            gbc.insets = new Insets(3,3,3,3);
            JLabel urlLabel = new JLabel("URL:");
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.NONE;
            gbl.setConstraints(urlLabel, gbc);
            infoPanel.add(urlLabel);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            mURLField.setEditable(false);
            gbl.setConstraints(mURLField, gbc);
            infoPanel.add(mURLField);

            // Summary
            JLabel metadataLabel = new JLabel("Summary:");
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.NONE;
            gbl.setConstraints(metadataLabel, gbc);
            infoPanel.add(metadataLabel);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // Use the configured font family for the summary field, if any
            Properties p = PropertyFactory.getPublic();
            String fontFamily =
                p.getProperty("com.alnora.cs.gui.colorization.fontFamily");
            if (fontFamily != null) {
                Font font = mSummaryField.getFont();
                Font unicodeFont = new Font(fontFamily, Font.PLAIN, font.getSize());
                mSummaryField.setFont(unicodeFont);
            }
            mSummaryField.setEditable(false);
            gbl.setConstraints(mSummaryField, gbc);
            infoPanel.add(mSummaryField);

            add(infoPanel, BorderLayout.NORTH);

            JSplitPane splitPane = new SplitPane(JSplitPane.HORIZONTAL_SPLIT);
            // The rated category tree
            mRatedTree.setCellRenderer(new RatedCategoryCellRenderer(aGUIActions));
            final JComponent ratedScrollPane = new JScrollPane(mRatedTree);
            ratedScrollPane.setBorder(BorderFactory.createTitledBorder("Rated As"));
            JPanel ratedCentralPanel =
                new JPanel(new BorderLayout());
            ratedCentralPanel.add(ratedScrollPane, BorderLayout.CENTER);
            final JButton updateRatingsButton =
                new JButton(new AbstractAction("Update") {
                    public void actionPerformed(ActionEvent aEvt) {
                        // Ratings are applied to the first selected document only; a null
                        // selection array passes a null document.
                        Document[] documents = mGUIActions.getSelectedDocuments();
                        Document document = documents == null ? null : documents[0];
                        // Each pending category flips its rating. Example: rated {A} with pending
                        // {A, B} removes A and adds B.
                        for(Iterator i = mChangeCategories.iterator(); i.hasNext(); ) {
                            String category = (String)i.next();
                            if (mRatedCategories.contains(category)) {
                                mGUIActions.removeDocumentRating(document, category);
                            } else {
                                mGUIActions.addDocumentRating(document, category);
                            }
                        }
                        // Pending changes are dropped once applied, and updateUI redraws the rows
                        // without their change colours.
                        mChangeCategories.clear();
                        mRatedTree.updateUI();
                    }
                });
            JPanel buttonPanel =
                new JPanel(new FlowLayout(FlowLayout.TRAILING));
            buttonPanel.add(updateRatingsButton);
            ratedCentralPanel.add(buttonPanel, BorderLayout.SOUTH);
            splitPane.setLeftComponent(ratedCentralPanel);

            // The predicted category tree
            mPredictedTree.setCellRenderer(new PredictedCategoryCellRenderer(aGUIActions));
            final JComponent predictedScrollPane = new JScrollPane(mPredictedTree);
            predictedScrollPane.setBorder(BorderFactory.createTitledBorder("Predicted As"));
            splitPane.setRightComponent(predictedScrollPane);
            // Places the divider 245 pixels from the left, about half of the dialog's 500-pixel
            // width.
            splitPane.setDividerLocation(245);

            add(splitPane, BorderLayout.CENTER);

            // Close
            JPanel closePanel =
                new JPanel(new FlowLayout(FlowLayout.TRAILING));
            // Hides the dialog the same way the window-close handler does, so it can be reopened.
            closePanel.add(new JButton(new AbstractAction("Close") {
                    public void actionPerformed(ActionEvent aEvt) {
                        AboutDocumentDialog.this.setVisible(false);
                    }
                }));
            add(closePanel, BorderLayout.SOUTH);

            // Update the fields when the selected document changes
            aGUIActions.addDocumentListener(this);
            // Whenever anything changes, update
            aGUIActions.addRatingsListener(this);
            aGUIActions.addCategoryListener(this);
            aGUIActions.addThresholdListener(this);

            // A click on a category row toggles that category in the pending set. Nothing is
            // applied until Update is pressed.
            mRatedTree.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent aEvt) {
                        // Change the rating for that category
                        int modelRow =
                            mRatedTree.getRowForLocation(aEvt.getX(), aEvt.getY());
                        // Don't let the root node be selected
                        if (modelRow > 0) {
                            // getRowForLocation gives -1 when no row is under the pointer and 0
                            // for the root, so only category rows get this far.
                            TreePath treePath = mRatedTree.getPathForRow(modelRow);
                            CategoryTreeModel.CategoryTreeNode selectedNode =
                                (CategoryTreeModel.CategoryTreeNode)
                                    treePath.getLastPathComponent();
                            String selectedCategory =
                                selectedNode.getFullName();
                            // A second click on a pending category cancels it.
                            if (mChangeCategories.contains(selectedCategory)) {
                                mChangeCategories.remove(selectedCategory);
                            } else {
                                // If the unrated or other category is involved,
                                // then clear all of the other changes
                                if ("{unrated}".equals(selectedCategory) ||
                                    "{other}".equals(selectedCategory) ||
                                    mChangeCategories.contains("{unrated}") ||
                                    mChangeCategories.contains("{other}")) {
                                    // {unrated} and {other} are never pending together with any
                                    // other category. Example: with {A} pending, a click on
                                    // {other} leaves {other}; a later click on B clears {other}
                                    // and leaves {B}.
                                    mChangeCategories.clear();
                                }
                                mChangeCategories.add(selectedCategory);
                            }
                            // Repaints so the renderer shows the new pending colours.
                            mRatedTree.updateUI();
                        }
                    }
                });

        }

        public void documentsChanged() {
        }

        public void selectedDocumentChanged() {
            update();
        }

        public void ratingsChanged(String category) {
            update();
        }

        public void selectedCategoryChanged() {
        }

        public void taxonomyChanged() {
            update();
        }

        public void thresholdChanged(String category) {
            update();
        }

        /**
         * Resets the rated and pending sets, then, if the dialog is visible, fills the URL and
         * summary fields directly and queues the lookups that reload both trees.
         */
        final void update() {
            // need to cancel any outstanding calculations as the selection has
            // changed or the rating has changed

            mQueuedTaskProcessor.clearTasks();
            mSquashedTaskProcessor.clearTasks();

            mRatedCategories.clear();
            mChangeCategories.clear();
            // Nothing is filled while the dialog is hidden; show() calls update() again once it is
            // visible.
            if (AboutDocumentDialog.this.isVisible()) {
                Document[] documents = mGUIActions.getSelectedDocuments();
                final Document document = documents == null ? null : documents[0];
                // With no document selected, both fields are blanked and both trees get an empty
                // category set.
                if (document == null) {
                    mURLField.setText("");
                    mSummaryField.setText("");
                    final Set data = new HashSet();
                    ((CategoryTreeModel)mRatedTree.getModel()).setCategories(data);
                    ((CategoryTreeModel)mPredictedTree.getModel()).setCategories(data);
                } else {
                    // Decodes percent escapes for display, e.g. a%20b becomes a b. If an escape is
                    // malformed, IllegalArgumentException is traced and the raw URL is shown
                    // instead.
                    String url = document.getURL().toString();
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException exception) {
                        Debug.trace(exception);
                    } catch (IllegalArgumentException exception) {
                        Debug.trace(exception);
                    }
                    mURLField.setText(url);

                    // The extractor result is cast to String; if extraction fails, the field shows
                    // No summary.
                    try {
                        String summary = (String)
                            SUMMARY_EXTRACTOR.extract(document);
                        mSummaryField.setText(summary);
                    } catch (Extractor.Exception exception) {
                        mSummaryField.setText("No summary.");
                        Debug.trace(exception);
                    }
                    // Moves both carets to the start so long text shows its beginning rather than
                    // its end.
                    mURLField.setCaretPosition(0);
                    mSummaryField.setCaretPosition(0);

                    // First get the ratings for the document, and then fill in the
                    // predictions
                    final CategoryTreeModel model =
                        (CategoryTreeModel)mRatedTree.getModel();
                    if (model != null) {
                        // backgroundTask builds the rated set and passes it on through setData;
                        // swingTask reads it back with getData and reloads the tree.
                        mQueuedTaskProcessor.queueTask(new TwoPartTask() {
                                public void backgroundTask() {
                                    Set rated = new HashSet();
                                    String[] ratings =
                                        mGUIActions.getRatings(document);
                                    // A null ratings array marks the document unrated. An empty
                                    // array means it is rated into no category, which shows as
                                    // {other}.
                                    if (ratings == null) {
                                        rated.add("{unrated}");
                                    } else if (ratings.length == 0) {
                                        rated.add("{other}");
                                    } else {
                                        for (int ii = 0; ii < ratings.length; ++ii) {
                                            rated.add(ratings[ii]);
                                        }
                                    }
                                    setData(rated);
                                }

                                public void swingTask() {
                                    // Clears pending changes again because the tree is about to be
                                    // reloaded, then copies in the rated set the renderers colour
                                    // from.
                                    mChangeCategories.clear();
                                    mRatedCategories.clear();
                                    mRatedCategories.addAll((Set)getData());
                                    // The rated tree lists every category, not just the rated
                                    // ones, plus both pseudo-categories so they can be clicked as
                                    // ratings too.
                                    Set data = mGUIActions.getCategoryNames();
                                    data.add("{unrated}");
                                    data.add("{other}");
                                    model.setCategories(data);
                                    // getRowCount is read on every pass, so rows revealed by
                                    // expanding a parent are expanded as well, and the whole tree
                                    // ends up open.
                                    for (int ii = 0; ii < mRatedTree.getRowCount(); ++ii) {
                                        mRatedTree.expandRow(ii);
                                    }
                                }
                            });
                    }
                    final CategoryTreeModel model2 =
                        (CategoryTreeModel)mPredictedTree.getModel();
                    if (model2 != null) {
                        mQueuedTaskProcessor.queueTask(new TwoPartTask() {
                                public void backgroundTask() {
                                    Set data = new HashSet();
                                    String[] classification =
                                        mGUIActions.getClassification(document);
                                    // A null or empty classification is shown as the single
                                    // prediction {other}.
                                    if (classification == null || classification.length == 0) {
                                        data.add("{other}");
                                    } else {
                                        for (int ii = 0; ii < classification.length; ++ii) {
                                            data.add(classification[ii]);
                                        }
                                    }
                                    setData(data);
                                    // This task is queued from inside the background part, so it
                                    // is created only once the predicted set is known. It reuses
                                    // that set to fetch each category's strength and threshold.
                                    mQueuedTaskProcessor.queueTask(new TwoPartTask() {
                                            public void backgroundTask() {
                                                // Add a callback to set the
                                                // additional data.
                                                Map map = new HashMap();
                                                for (Iterator it = data.iterator();
                                                     it.hasNext();) {
                                                    String category = (String)it.next();
                                                    float looStrength =
                                                        mGUIActions.getLOOStrength(document, category);
                                                    float threshold =
                                                        mGUIActions.getThreshold(category);
                                                    // Packs strength and threshold into one
                                                    // space-separated string, e.g. 0.75 0.5, which
                                                    // PredictedCategoryCellRenderer splits back into two
                                                    // floats.
                                                    map.put(category, looStrength + " " + threshold);
                                                }
                                                setData(map);
                                            }
                                            public void swingTask() {
                                                Map map = (Map)getData();
                                                for (Iterator mapIt = map.keySet().iterator();
                                                     mapIt.hasNext();) {
                                                    String key = (String)mapIt.next();
                                                    // Each category is looked up from the root of the
                                                    // predicted model, and categories with no node there
                                                    // are skipped.
                                                    CategoryTreeModel.CategoryTreeNode node =
                                                        (CategoryTreeModel.CategoryTreeNode)model2.getRoot();
                                                    node = node.getNode(key);
                                                    if (node != null) {
                                                        node.setMetaData((String)map.get(key));
                                                    }
                                                }
                                            }
                                        });
                                }
                                public void swingTask() {
                                    Set data = (Set)getData();
                                    // Replaces the predicted tree's categories. The follow-up task
                                    // attaches its metadata to nodes of this same model.
                                    model2.setCategories(data);
                                    for (int ii = 0; ii < mPredictedTree.getRowCount(); ++ii) {
                                        mPredictedTree.expandRow(ii);
                                    }
                                }
                            });
                    }
                }
            }
        }
    }

    /**
     * Table model delegating to an optional underlying model
     */
    class FeatureModel extends AbstractTableModel {

        /**
         * With no delegate, the model reports zero rows and columns, null values and classes, and
         * empty column names.
         */
        private TableModel mModel;

        FeatureModel() {
            mModel = null;
        }

        /**
         * Fires a structure change so attached tables rebuild their columns for the new delegate.
         */
        private void setModel(TableModel aModel) {
            mModel = aModel;
            fireTableStructureChanged();
        }

        public int getColumnCount() {
            return mModel == null ? 0 : mModel.getColumnCount();
        }

        public Object getValueAt(int aRow, int aCol) {
            return mModel == null ? null : mModel.getValueAt(aRow, aCol);
        }

        public int getRowCount() {
            return mModel == null ? 0 : mModel.getRowCount();
        }

        public Class getColumnClass(int aCol) {
            return mModel == null ? null : mModel.getColumnClass(aCol);
        }

        public String getColumnName(int aCol) {
            return mModel == null ? "" : mModel.getColumnName(aCol);
        }
    }

    /**
     * The category rendering for the predicted tree
     */
    class PredictedCategoryCellRenderer extends CategoryTreeCellRenderer {

        /**
         * Strength, threshold, the bar flag and the colour are set for each cell in
         * getTreeCellRendererComponent and read back in paint, because one renderer component
         * draws every row in turn.
         */
        private GUIActions mGUIActions;
        private float mStrength;
        private float mThreshold;
        private boolean mDoStrengthBar;
        private Color mColor;

        PredictedCategoryCellRenderer(GUIActions aGUIActions) {
            mStrength = (float)0.0;
            mThreshold = (float)0.0;
            mDoStrengthBar = false;
            mColor = Color.LIGHT_GRAY;
            mGUIActions = aGUIActions;
        }

        public Component getTreeCellRendererComponent(JTree aTree,
                                                      Object aValue,
                                                      boolean aSelected,
                                                      boolean aExpanded,
                                                      boolean aLeaf,
                                                      int aRow,
                                                      boolean aHasFocus) {
            Component comp =
                super.getTreeCellRendererComponent
                    (aTree, aValue, aSelected, aExpanded, aLeaf, aRow, aHasFocus);

            CategoryTreeModel.CategoryTreeNode value =
                (CategoryTreeModel.CategoryTreeNode)aValue;

            String fullLabel = value.getFullName();

            // The <model> root shows the current model name in angle brackets and keeps its
            // default text when the name is null. Neither this row nor {other} gets a bar.
            if ("<model>".equals(fullLabel)) {
                String theModelLabel = mGUIActions.getModelName();
                if(theModelLabel != null)
                    setText("<" + theModelLabel + ">");
                mDoStrengthBar = false;
            } else if ("{other}".equals(fullLabel)) {
                // Nothing special
                mDoStrengthBar = false;
            } else {
                // Extract the various features out of the metadata
                String metadata = value.getMetaData();
                // These are reset before parsing, so a node with no metadata, or with metadata
                // that does not split into two parts, draws an empty bar instead of the previous
                // row's values.
                mStrength = (float)0.0;
                mThreshold = (float)0.0;
                if (metadata != null) {
                    String[] features = metadata.split(" ");
                    if (features.length == 2) {
                        mStrength = (new Float(features[0])).floatValue();
                        mThreshold = (new Float(features[1])).floatValue();
                    }
                }
                // The leading blanks leave empty room on the left where paint() draws the bar.
                setText(SPACE + value.getName());
                mDoStrengthBar = true;
                // If the document is unrated, the bar is shown in a neutral color
                if (mRatedCategories.contains("{unrated}")) {
                    // Magenta marks an unrated document, green a prediction that is among the
                    // rated categories, and red a prediction that is not.
                    mColor = Color.MAGENTA;
                } else if (mRatedCategories.contains(fullLabel)) {
                    mColor = Color.GREEN;
                } else {
                    mColor = Color.RED;
                }
            }
            return comp;
        }

        /**
         * Draws the bar over the rendered label. Example: if SPACE is 84 pixels wide, w is 80; a
         * strength of 0.75 fills 60 pixels, a threshold of 0.5 puts the black mark at x 40, and
         * the outline is 80 wide, inset 3 pixels from the top and bottom.
         */
        public void paint(Graphics aGraphics) {
            super.paint(aGraphics);
            if (mDoStrengthBar) {
                Dimension d = getSize();
                int width = (int)d.getWidth();
                int h = (int)d.getHeight();
                int w = aGraphics.getFontMetrics().stringWidth(SPACE) - 4;
                // Correct the height
                h -= 6;
                // Compute the position of the bar associated with the threshold
                int bar = (int)(w * mThreshold);

                aGraphics.setColor(mColor);
                aGraphics.fillRect(0, 3, (int)(mStrength * w), h);
                aGraphics.setColor(Color.BLACK);
                aGraphics.drawRect(0, 3, w, h);
                // The threshold mark runs from y 1 to one pixel short of the cell height, so it
                // sticks out above and below the outline.
                aGraphics.drawLine(bar, 1, bar, ((int)d.getHeight()) - 1);
            }
        }
    }

    /**
     * Category cell renderer for the rated tree
     */
    class RatedCategoryCellRenderer extends CategoryTreeCellRenderer {

        private GUIActions mGUIActions;

        RatedCategoryCellRenderer(GUIActions aGUIActions) {
            mGUIActions = aGUIActions;
        }

        /**
         * Colours each category by its rated state and pending change, matching what the Update
         * button would do.
         */
        public Component getTreeCellRendererComponent(JTree aTree,
                                                      Object aValue,
                                                      boolean aSelected,
                                                      boolean aExpanded,
                                                      boolean aLeaf,
                                                      int aRow,
                                                      boolean aHasFocus) {
            Component comp =
                super.getTreeCellRendererComponent
                    (aTree, aValue, aSelected, aExpanded, aLeaf, aRow, aHasFocus);

            CategoryTreeModel.CategoryTreeNode value =
                (CategoryTreeModel.CategoryTreeNode)aValue;

            // The <model> root shows the current model name and keeps its default text when the
            // name is null.
            if ("<model>".equals(value.getFullName())) {
                String theModelLabel = mGUIActions.getModelName();
                if(theModelLabel != null)
                    setText("<" + theModelLabel + ">");
            } else {
                String fullLabel = value.getFullName();
                // Rated categories are black, the others light gray
                comp.setForeground(mRatedCategories.contains(fullLabel)
                        ? Color.BLACK : Color.LIGHT_GRAY);
                // If we are in the process of changing the rating value, then the
                // label should be colored
                if (mChangeCategories.contains(fullLabel)) {
                    // Red marks a rated category that Update will remove, and green marks an
                    // unrated one that Update will add.
                    comp.setForeground(mRatedCategories.contains(fullLabel)
                            ? Color.RED : Color.GREEN);
                }
            }
            return comp;
        }
    }

}
