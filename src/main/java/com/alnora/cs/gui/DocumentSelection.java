/*
 * Wraps an array of documents as a Transferable with only FLAVOR; getTransferData returns the very
 * array given to the constructor, not a copy, so later changes to it are seen by the drop target.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries dragged documents to a drop in this program.
 */
class DocumentSelection implements Transferable
{
    /**
     * The class name is quoted because an array's name, such as "[L...Document;", contains a
     * semicolon that would otherwise end the MIME parameter.
     */
    static final DataFlavor FLAVOR = new DataFlavor(
        DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + Document[].class.getName() + "\"",
        "Documents");

    private final Document[] mDocuments;

    DocumentSelection(Document[] documents)
    {
        mDocuments = documents;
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
        return mDocuments;
    }
}
