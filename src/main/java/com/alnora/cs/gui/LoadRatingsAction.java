package com.alnora.cs.gui;

import com.alnora.util.MimeType;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * LoadRatingsAction loads a specified set of ratings when invoked.
 */
class LoadRatingsAction extends AbstractAction
{
    /**
     * Stores the source and type loaded later; a null name gives an action without a label.
     */
    public LoadRatingsAction(PersistenceModule owner, String actionName, URL source, MimeType type)
    {
        super(actionName);
        this.owner = owner;
        mDataSource = null;
        mDataType = null;
        mDataSource = source;
        mDataType = type;
    }

    private URL mDataSource; // Location from which ratings will be loaded.
    private MimeType mDataType; // Data type that will be loaded.
    private final PersistenceModule owner;

    /**
     * Loads only after unsaved changes are handled or discarded; a null source leaves everything
     * unchanged.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (owner.checkModified())
        {
            owner.loadRatings(mDataSource, mDataType);
        }
    }
};
