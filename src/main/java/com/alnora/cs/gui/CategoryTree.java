package com.alnora.cs.gui;

import com.alnora.util.PropertyFactory;

import java.awt.Font;

import javax.help.CSH;
import javax.swing.JTree;

/** The category tree.
 * Shows root handles and angled lines, and uses the configured
 * font family if one is set.
 */
public class CategoryTree extends JTree
{
    /**
     * Creates <code>CategoryTree</code>.
     */
    CategoryTree()
    {
        super();
        setModel(new CategoryTreeModel());
        CSH.setHelpIDString(this, "category-tree");
	
	// Draws angled connecting lines between the nodes.
	putClientProperty("JTree.lineStyle", "Angled");
        setShowsRootHandles(true);
        setCellRenderer(new CategoryTreeCellRenderer());
	// If a font family is configured, it replaces the current family and keeps the current size,
	// in plain style.
	String font = 
	    PropertyFactory.getPublic().
	    getProperty("com.alnora.cs.gui.colorization.fontFamily");
	if (font != null) {
	    Font f = getFont();
	    this.setFont(new java.awt.Font(font, Font.PLAIN,
					   f.getSize()));
	}
    }
}
