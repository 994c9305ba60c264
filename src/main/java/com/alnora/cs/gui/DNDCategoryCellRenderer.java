/*
 * Draws a black line border around the tree row that DNDCategorySelector reports as the current
 * drop row, and otherwise renders each row as its superclass does.
 */
package com.alnora.cs.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.Border;

class DNDCategoryCellRenderer extends CategoryTreeCellRenderer {

    private static final Border SELECTED_BORDER = BorderFactory.createLineBorder(Color.BLACK);
        
    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf,
                                                  int row,
                                                  boolean hasFocus) {
        
        // The cast means this works only with a DNDCategorySelector tree. The border is set on
        // every call, so a border drawn for the drop row does not stay on the next row painted by
        // this component.
        if ( row == ((DNDCategorySelector)tree).getDropRow() ) {
            setBorder(SELECTED_BORDER);
        }
        else {
            setBorder(null);
        }
        
        return super.getTreeCellRendererComponent(
                        tree, value, sel,
                        expanded, leaf, row,
                        hasFocus);
    }
}
