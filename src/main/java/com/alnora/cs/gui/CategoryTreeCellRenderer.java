package com.alnora.cs.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** The renderer used by the CategoryTree.
 * This renderer is only slightly different from the default
 * renderer. In general, it does not use any icons, uses a 
 * different font for invalid paths and displays <code>CategoryTreeNode</code>.
 */
class CategoryTreeCellRenderer extends DefaultTreeCellRenderer
{

    /** The color to display an active tree node. */
    public static final Color ACTIVE_COLOR = Color.BLACK;
    
    /** The color to display an inactive tree node. */
    public static final Color INACTIVE_COLOR = Color.LIGHT_GRAY;

    /** 
     * Creates <code>CategoryTreeCellRenderer</code>.
     * No icons are used.
     */
    public CategoryTreeCellRenderer()
    {
        // Null icons mean no leaf, open or closed icons are drawn.
        setLeafIcon(null);
        setClosedIcon(null);
        setOpenIcon(null);
    }
    
    /**
     * Renders a <code>CategoryTreeNode</code>.
     *
     * @param tree The tree being rendered.
     * @param value The value being rendered.
     * @param sel True if the node is selected.
     * @param expanded True if the node is expanded.
     * @param leaf true if the node is a leaf node.
     * @param row The row of the node.
     * @param hasFocus true if the node has the focus.
     * @return the Component that the node is being 
     * rendered as.
     */
    public java.awt.Component 
	getTreeCellRendererComponent(JTree tree,
				     Object value,
				     boolean sel,
				     boolean expanded,
				     boolean leaf,
				     int row,
				     boolean hasFocus)
    {

	// The superclass sets up the selection colours and default text first; the font and text are
	// overridden afterwards.
	Component comp =
	    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	
        if (value != null) {
            // Any non-null value must be a CategoryTreeNode; any other type throws
            // ClassCastException.
            CategoryTreeModel.CategoryTreeNode ctn = (CategoryTreeModel.CategoryTreeNode)value;
            Font curFont = tree.getFont();

            // Valid nodes are drawn plain and invalid ones italic, both in the tree's font family
            // and size.
            if (ctn.getValid())
		setFont(new Font(curFont.getName(), Font.PLAIN, curFont.getSize()));
            else
		setFont(new Font(curFont.getName(), Font.ITALIC, curFont.getSize()));
            // The node's name replaces the text the superclass set.
            setText(ctn.getName());
        }
        return comp;
    }
}
