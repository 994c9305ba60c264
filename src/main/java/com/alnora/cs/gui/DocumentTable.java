package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.util.TaskProcessor;
import com.alnora.util.gui.TwoPartTask;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The table of the "Documents" tab: one row per document of the selected category and document
 * selector (a <code>PredictionTableModel</code>), narrowed by the text of its search panel.
 */
class DocumentTable extends JTable implements DocumentListener, CategoryListener
{
    /** The model whose documents are listed; null until register is called. */
    GUIActions mGUIModel = null;

    private PredictionTableModel mPredictionModel;
    private final DocumentSearcher mSearcher = new DocumentSearcher();
    /** Searches run here, and a newer search drops one still waiting. */
    private final TaskProcessor mTaskProcessor = new TaskProcessor(true, "DocumentTable");

    private JPanel mSearchPanel = null;
    private final JTextField mSearchField = new JTextField(20);
    boolean mConfidenceBars = false;

    /**
     * @param selectionMode a <code>ListSelectionModel</code> mode, or a negative number for the
     * table's default (multiple intervals)
     */
    DocumentTable(int selectionMode)
    {
        mPredictionModel = new PredictionTableModel(-1);
        setModel(mPredictionModel);
        if (selectionMode >= 0) {
            setSelectionMode(selectionMode);
        }
        setDefaultRenderer(Float.class, new ConfidenceCellRenderer());
    }

    public void register(GUIActions actions)
    {
        mGUIModel = actions;
        mPredictionModel.register(actions);
        actions.addDocumentListener(this);
        actions.addCategoryListener(this);
        documentsChanged();
    }

    /**
     * Shows the model's documents that match the search text.
     */
    public void documentsChanged()
    {
        if (mGUIModel == null) {
            return;
        }
        final String pattern = mSearchField.getText();
        mTaskProcessor.queueTask(new TwoPartTask() {
                public void backgroundTask() {
                    setData(mSearcher.getDocuments(mGUIModel.getDocuments(), pattern));
                }
                public void swingTask() {
                    mPredictionModel.setDocuments((Document[]) getData());
                }
            });
    }

    public void selectedDocumentChanged()
    {
    }

    /**
     * The rows follow through documentsChanged, which the new document selector brings.
     */
    public void selectedCategoryChanged()
    {
    }

    public void taxonomyChanged()
    {
    }

    /**
     * The search text field with switches for the parts of a document it is looked for in.
     */
    public JComponent getSearchPanel()
    {
        if (mSearchPanel == null) {
            mSearchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            mSearchPanel.add(new JLabel("Search:"));
            mSearchPanel.add(mSearchField);
            final JCheckBox url = new JCheckBox("URL", true);
            final JCheckBox summary = new JCheckBox("Summary", false);
            final JCheckBox body = new JCheckBox("Body", true);
            ActionListener search = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        mSearcher.setSearchURL(url.isSelected());
                        mSearcher.setSearchSummary(summary.isSelected());
                        mSearcher.setSearchBody(body.isSelected());
                        documentsChanged();
                    }
                };
            mSearchField.addActionListener(search);
            url.addActionListener(search);
            summary.addActionListener(search);
            body.addActionListener(search);
            mSearchPanel.add(url);
            mSearchPanel.add(summary);
            mSearchPanel.add(body);
        }
        return mSearchPanel;
    }

    public void setConfidenceBarsEnabled(boolean enabled)
    {
        mConfidenceBars = enabled;
        repaint();
    }

    /**
     * @return the document in the row below the last selected row, or null if there is none
     */
    public Document getNextVisibleDocument()
    {
        int[] selected = getSelectedRows();
        int next = (selected == null || selected.length == 0) ? -1
            : selected[selected.length - 1] + 1;
        if (next <= 0 || next >= getRowCount()) {
            return null;
        }
        return (Document) getModel().getValueAt(next, -1);
    }

    /**
     * Shows the confidence as a number, or as a bar of that fraction of the cell while bars are
     * enabled.
     */
    class ConfidenceCellRenderer extends DefaultTableCellRenderer
    {
        private float mValue = -1;

        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            mValue = (value instanceof Float) ? ((Float) value).floatValue() : -1;
            setToolTipText(value == null ? null : value.toString());
            return this;
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            if (mConfidenceBars) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
                if (mValue >= 0) {
                    g.setColor(Color.BLUE);
                    g.fillRect(3, 2, (int) (mValue * (getWidth() - 5)), getHeight() - 4);
                }
            }
        }
    }
}
