/*
 * Document table that acts as a drag source and keeps its row selection in step with the
 * GUIModel's selected documents. A drag gesture copies the selected rows' documents into a
 * DocumentSelection. User selection changes are pushed to the model on a later event-queue pass.
 * Model or table changes call reselectDocument to reselect matching rows, which in turn fires the
 * selection listener again. Right-clicking builds a popup of rating, removal and information
 * actions, and register must run before its Document Information item is used, since register
 * creates the dialog that item shows.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

class DNDDocumentTable extends DocumentTable
    implements DragSourceListener, DragGestureListener
{
    DragSource mDragSource=null;
    /**
     * Set when the category changes; the next reselectDocument that finds no matching row scrolls
     * to the top and clears it.
     */
    private boolean mCatChanged=false;
    AboutDocumentDialog mAboutDocDialog;

    public DNDDocumentTable(int selectionMode)
    {
	super(selectionMode);

	setDragEnabled(true);

	// Set up drag and drop
	mDragSource = new DragSource();
	mDragSource.createDefaultDragGestureRecognizer(this,
						       DnDConstants.ACTION_COPY,
						       this);
	
	// Both listeners are field initializers, which Java runs after the superclass constructor and
	// before this body, so they are already set here.
	getSelectionModel().addListSelectionListener(mSelectionListener);
	addMouseListener(mMouseListener);
    }

    public void register(GUIActions actions)
    {
	super.register(actions);
	Component parent = actions.getParent();
	if (parent instanceof JDialog) { 
	    mAboutDocDialog = new AboutDocumentDialog((JDialog)parent,actions);
	} else {
	    // Any parent that is not a JDialog is cast to JFrame, so it must be one of the two.
	    mAboutDocDialog = new AboutDocumentDialog((JFrame)parent,actions);
	}
    }

    /**
     * Drag feedback events need no handling; only the gesture that starts a drag matters.
     */
    public void dragEnter(DragSourceDragEvent dsde) { }
    public void dragOver(DragSourceDragEvent dsde) { }
    public void dropActionChanged(DragSourceDragEvent dsde) { }
    public void dragExit(DragSourceEvent dse) { }
    public void dragDropEnd(DragSourceDropEvent dsde) { }
	
    public void dragGestureRecognized(DragGestureEvent dge)
    {
	boolean okay = true;
	// A gesture containing a popup-trigger mouse event is dropped, so the same press can open the
	// popup menu instead of starting a drag.
	for (Iterator i=dge.iterator(); i.hasNext(); ) {
	    Object o = i.next();
	    if ((o instanceof MouseEvent) && 
		((MouseEvent)o).isPopupTrigger())
		okay = false;
	}
	if (!okay) { return; }
	int[] selected = getSelectedRows();
	if ((selected != null) && (selected.length != 0))
        {
	    try
            {
		Document[] documents = new Document[selected.length];
		for (int i=0; i<selected.length; i++)
                {
		    // Column -1 is read as the row's Document.
		    documents[i] = (Document)
			getModel().getValueAt(selected[i],-1);
		}
		Transferable transferable=
			new DocumentSelection(documents);
		mDragSource.startDrag(dge,
				      DragSource.DefaultCopyDrop,
				      transferable,this);
	    }
            catch (Exception e)
            {
                // For example, startDrag throws InvalidDnDOperationException if a drag is already
                // under way; such failures are logged and the drag is skipped.
                Logger.warning(e.getMessage());
                Debug.trace(e);
	    }
	}
    }

    public void tableChanged(TableModelEvent evt)
    {
	super.tableChanged(evt);
	// mGUIModel can still be null when table events arrive before a model is set, and
	// reselectDocument dereferences it.
	if (mGUIModel!=null)
            reselectDocument(true);
    }

    public void selectedDocumentChanged()
    {
	reselectDocument(false);
    }

    /**
     * Example: the model selects A and C, and rows 0 to 2 hold A, B and C, so rows 0 and 2 get
     * selected and row 0 is scrolled into view. With no match and setToNull true, the model's
     * selection is cleared on a later event-queue pass.
     */
    private void reselectDocument(boolean setToNull)
    {
	Document[] docs = mGUIModel.getSelectedDocuments();
	clearSelection();
	if (docs!=null)
        {
	    Set docSet=new HashSet();
	    for (int i=0; i<docs.length; i++)
            {
		docSet.add(docs[i]);
	    }
	    int firstMatch = -1;
	    for (int i=0; i<getRowCount(); ++i)
            {
		if (docSet.contains((Document)getValueAt(i,-1)))
                {
		    addRowSelectionInterval(i,i);
		    if (firstMatch==-1 ||
			i<firstMatch)
			firstMatch = i;
		}
	    }
	    if (firstMatch!=-1)
            {
		scrollRectToVisible(getCellRect(firstMatch, 1, false));
		// Returning here leaves mCatChanged unchanged.
		return;
	    }
	}
	if (setToNull)
        {
	    SwingUtilities.invokeLater(
		new Runnable(){
		    public synchronized void run() {
			mGUIModel.setSelectedDocuments((Document)null);
		    }
		});
	}
	if (mCatChanged)
        {
	    scrollRectToVisible(getCellRect(0, 1, false));
	    mCatChanged=false;
	}
    }

    public void selectedCategoryChanged()
    {
        mCatChanged=true;
        super.selectedCategoryChanged();
    }

    MouseListener mMouseListener=
	new com.alnora.util.gui.MouseAdapter(){
	    public void mousePressed(MouseEvent e)
            {
		super.mousePressed(e);
	    }
	    public void doDefaultAction(MouseEvent e)
            {
	    }
	    public void showPopup(MouseEvent e)
            {
		if (e.isPopupTrigger())
                {
		    int[] selected = getSelectedRows();
		    if ((selected == null) || (selected.length == 0))
			return;
		    Document[] documents = new Document[selected.length];
		    Set ratingSet=null;
		    for (int i=0; i<selected.length; ++i)
                    {
			documents[i] = (Document)
			    getValueAt(selected[i], -1);
			// Column -3 is read as the row's ratings. The TreeSet keeps their union sorted and
			// free of duplicates, so rows rated {b, a} and {a} give a, b.
			StringArray ratings=
			    (StringArray) getValueAt(selected[i], -3);
			if (ratings!=null)
                        {
			    if (ratingSet==null)
                            {
				ratingSet=new TreeSet();
			    }
			    String[] allRatings=ratings.getArray();
			    for (int j=0; j<allRatings.length; ++j)
				ratingSet.add(allRatings[j]);
			}
		    }
		    JPopupMenu popup=new JPopupMenu();
		    // The Remove Rating submenu appears only if at least one selected row has a non-null
		    // ratings value; the {other} item is left out when the current category is already
		    // {other}.
		    if (ratingSet!=null)
                    {
		    	JMenu subMenu=new JMenu("Remove Rating");		    	
			subMenu.add(new DNDDocumentTable$UnratedAction(DNDDocumentTable.this, documents));
    			if (!"{other}".equals(mGUIModel.getCategory())) {
			    subMenu.add(new DNDDocumentTable$OtherAction(DNDDocumentTable.this, documents));
			}
			if (ratingSet.size()!=0)
                        {
			    subMenu.addSeparator();
			    Iterator iter=ratingSet.iterator();
			    while (iter.hasNext())
                            {
				subMenu.add(
					new DNDDocumentTable$RemoveRatingAction(
						DNDDocumentTable.this,
						(String) iter.next(),
						documents));
			    }
			}
			popup.add(subMenu);
		    }		    
		    // The popup is the parent of the confirmation dialog.
		    popup.add(new DNDDocumentTable$RemoveDocumentAction(DNDDocumentTable.this, popup, documents));
		    
		    //now add Document Information menu item
		    JMenuItem aboutDocMenuItem = new JMenuItem(
					 new AbstractAction("Document Information"){
						 public void actionPerformed(ActionEvent e)
						 {
							 mAboutDocDialog.show();
						 }
					 }
					 );
		    popup.add(aboutDocMenuItem);


		    popup.show(e.getComponent(), e.getX(), e.getY());
		}
	    }
	};

    boolean mInPopup=false;
    ListSelectionListener
	mSelectionListener=
	new ListSelectionListener(){
	    public void valueChanged(ListSelectionEvent e)
            {
		// The posted task reads the selection when it runs, so each task in a burst of changes
		// pushes the latest selection; an empty selection clears the model's selection.
		if (!mInPopup)
                {
		    SwingUtilities.invokeLater(
			new Runnable(){
			    public synchronized void run()
                            {
				int[] selected = getSelectedRows();
				if ((selected == null) ||
				    (selected.length == 0))
                                {
				    mGUIModel.setSelectedDocuments((Document)null);
				    return;
				}
				Document[] documents = new Document[selected.length];
				for (int i=0; i<selected.length; i++)
                                {
				    documents[i] = (Document) getModel().getValueAt(selected[i], -1);
				}
				mGUIModel.setSelectedDocuments(documents);
			    }
			});
		}
	    }
	};
}
