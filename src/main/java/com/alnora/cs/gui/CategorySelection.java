/*
 * Wraps a category name as a Transferable with a single flavor, FLAVOR; getTransferData returns
 * the stored string itself, and any other flavor is rejected with UnsupportedFlavorException.
 */
package com.alnora.cs.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries the full name of a dragged category to a drop in this program.
 */
class CategorySelection implements Transferable
{
    /**
     * The JVM-local object type means the String is passed as a reference within this virtual
     * machine only.
     */
    static final DataFlavor FLAVOR = new DataFlavor(
        DataFlavor.javaJVMLocalObjectMimeType + ";class=java.lang.String", "Category");

    private final String mCategory;

    CategorySelection(String category)
    {
        mCategory = category;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { FLAVOR };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return mCategory;
    }
}
