/*
 * A category tree that is both a drag source and a drop target for ratings and category moves.
 * Dragging a real category row starts a copy drag carrying its full name. While something is
 * dragged over the tree, dragOver calls setDropRow, which decides whether the row under the
 * pointer may take the drop, records it in mDropRow, starts a delayed auto-expand and repaints the
 * highlight. drop then reads mDropRow and dispatches on the flavor: documents are rated into the
 * row's category, a dragged category is renamed under it, a file list is queued for import, and
 * plain text is read as a URL or path. Clicks and Enter go through selectCells, which pushes the
 * category to GUIActions; GUIActions calls back selectedCategoryChanged, which highlights the
 * matching row. ExpansionListener clears mSelect so the click that toggles a node does not also
 * change the category.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.category.CategoryUtils;
import com.alnora.textcore.document.Document;
import com.alnora.util.Debug;
import com.alnora.util.FileUtils;
import com.alnora.util.Logger;
import com.alnora.util.TaskProcessor;
import com.alnora.util.gui.MouseAdapter;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

/**
 * Holds three pieces of drag state: mDropRow, mLastRow and mExpandTimer. dragEnter and drop reset
 * them, and setDropRow maintains them between those calls.
 */
class DNDCategorySelector extends CategoryTree 
  implements DragSourceListener, DragGestureListener, DropTargetListener,CategoryListener {

  DropTarget mDropTarget = null;

  DragSource mDragSource = null;
  private TaskProcessor mTaskProcessor = new TaskProcessor();

  GUIActions mGUIActions;

  /**
   * Only the copy action is offered as a drag source. The tree registers itself as listener for
   * its own gestures and drops, and for GUIActions category events. A null GUIActions is rejected
   * at once because every handler calls it.
   */
  public DNDCategorySelector(GUIActions ga) {
    if (ga == null)
      throw new NullPointerException("null GUI Actions given."); 
    mGUIActions = ga;

    mDragSource = new DragSource();
    mDragSource.createDefaultDragGestureRecognizer(this,
        DnDConstants.ACTION_COPY, this);
    mDropTarget = new DropTarget(this, this);

    setCellRenderer(new DNDCategoryCellRenderer());
    addMouseListener(mCategorySelectorMouseListener);
    mGUIActions.addCategoryListener(this);
    addTreeWillExpandListener(new ExpansionListener(this));

    addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            // Enter acts on the first selected row only, the same way a mouse click does.
            final int rows[] = getSelectionRows();
            if (rows != null && rows.length > 0) {
              selectCells(rows[0]);
            }
          }
        }
      });
  }
  
  /**
   * Expanded rows are remembered by their tree node before the model is rebuilt. Each node is then
   * looked up again by full name through root, so a category that no longer exists is simply not
   * reopened. The last modified category is added to that set, so it ends up expanded as well.
   */
  protected void setCategories(Set cats) {
    Set openNodes = new HashSet();
    for(int i = 0;i < getRowCount();i++) {
      if (isExpanded(i)) {
	openNodes.add(getPathForRow(i).getLastPathComponent());
      }
    }
    CategoryTreeModel model = (CategoryTreeModel)getModel();
    CategoryTreeModel.CategoryTreeNode root = (CategoryTreeModel.CategoryTreeNode)model.getRoot();
    if (model != null) {
      model.setCategories(cats);
      String lastModified = mGUIActions.getLastModifiedCategory();
      if (lastModified != null) {
        CategoryTreeModel.CategoryTreeNode nodeToOpen = root.getNode(lastModified);
        if (nodeToOpen != null) {
          openNodes.add(nodeToOpen);
        }
      }
      Iterator opens = openNodes.iterator();

      while(opens.hasNext()) {
	CategoryTreeModel.CategoryTreeNode oldNode = (CategoryTreeModel.CategoryTreeNode)opens.next();
	CategoryTreeModel.CategoryTreeNode newNode = root.getNode(oldNode.getFullName());
	if (newNode != null) {
	  // The path is built from the node found by name and expanded together with its parent path.
	  TreePath newPath = new TreePath(model.getPathToRoot(newNode));
	  expandPath(newPath);
	  expandPath(newPath.getParentPath());
	}
      }
    }
  }

  /**
   * Only visible rows are searched, because getRowCount counts rows under expanded nodes only. A
   * category hidden inside a collapsed node, or a null category, therefore clears the tree
   * selection. The first matching row returns early; every other path ends in hiliteCells(-1).
   */
  public void selectedCategoryChanged() {
    String newCategory = mGUIActions.getCategory();
    if (newCategory != null) {
      for (int i = 0; i < getRowCount(); i++) {
        if (newCategory.equals(getCategory(i))) {
          hiliteCells(i);
          return;
        }
      }
    } else {
      hiliteCells(-1);
    }
    hiliteCells(-1);
  }

  /**
   * A taxonomy change may move or remove rows, so the highlight is recomputed in the same way as
   * for a selection change.
   */
  public void taxonomyChanged() {
    selectedCategoryChanged();
  }

  /**
   * None of the drag-source callbacks from here to dragDropEnd need any handling; the drag needs
   * only startDrag below.
   */
  public void dragEnter(DragSourceDragEvent dsde) {
  }

  public void dragOver(DragSourceDragEvent dsde) {
  }

  public void dropActionChanged(DragSourceDragEvent dsde) {
  }

  public void dragExit(DragSourceEvent dse) {
  }

  public void dragDropEnd(DragSourceDropEvent dsde) {
  }

  /**
   * The gesture is ignored if any of its events is a popup trigger, so a right-click drag opens
   * the menu instead. A drag starts only over a real row, using the override below, and never for
   * the pseudo entries "<model>", GUIModel.EMPTY_NAME, "{unrated}" or "{other}".
   */
  public void dragGestureRecognized(DragGestureEvent dge) {
    //make sure we don't drag on popups
    boolean allowDrag = true;
    for (Iterator iter = dge.iterator(); iter.hasNext();) {
      Object event = iter.next();
      if ((event instanceof MouseEvent) &&
          ((MouseEvent) event).isPopupTrigger()) allowDrag = false;
    }
    if (allowDrag) {
      Point point = dge.getDragOrigin();
      int mouseCell = getRowForLocation(point.x, point.y);
      if (mouseCell != -1) {
        TreePath path = getPathForRow(mouseCell);
        CategoryTreeModel.CategoryTreeNode node = (CategoryTreeModel.CategoryTreeNode)path.getLastPathComponent();
        String category = node.getFullName();
        if ((category != null) && !"<model>".equals(category) &&
            !GUIModel.EMPTY_NAME.equals(category) &&
            !"{unrated}".equals(category) &&
            !"{other}".equals(category)
            ) {
          Transferable trans = new CategorySelection(category);
          try {
            mDragSource.startDrag(dge, DragSource.DefaultCopyDrop, trans, this);
            Debug.println("new CategorySelection for " + category);
          } catch (InvalidDnDOperationException ex) {
            Debug.trace(ex);
          }
        }
      }
    }
  }

  /**
   * Both rows are reset so that the first dragOver always recomputes the target, even when the
   * pointer enters over the row used by a previous drag.
   */
  public void dragEnter(DropTargetDragEvent event) {
    mDropRow = -1;
    mLastRow = -1;
    event.acceptDrag(DnDConstants.ACTION_COPY);
  }

  /**
   * Cancels any pending auto-expand so that the tree does not expand after the pointer has left
   * it.
   */
  public void dragExit(DropTargetEvent event) {
    stopExpandTimer();
  }

  /**
   * The drag is always accepted at this level. Whether the hovered row really takes the data is
   * recorded in mDropRow by setDropRow.
   */
  public void dragOver(DropTargetDragEvent event) {
    event.acceptDrag(DnDConstants.ACTION_COPY);
    setDropRow(event);
  }

  /**
   * The target is mDropRow from the last dragOver, not the drop location. Flavors are tried in a
   * fixed order: documents, then category, then file list, then any text/plain flavor.
   */
  public void drop(DropTargetDropEvent event) {
    stopExpandTimer();

    DropTargetContext dropTargetContext = event.getDropTargetContext();

    if ((event.getSourceActions() & DnDConstants.ACTION_COPY) != 0) {
      event.acceptDrop(DnDConstants.ACTION_COPY);
      Transferable trans = event.getTransferable();

      boolean success = false;

      try {
        if (isValidDropRow(mDropRow)) {

          DataFlavor flavors[] = trans.getTransferDataFlavors();

          String category = getCategory(mDropRow);

          if (trans.isDataFlavorSupported(DocumentSelection.FLAVOR)) {
            //user dropped Documents
            Debug.println("dropped Document(s)");
            Document docs[] = (Document[]) 
              trans.getTransferData(DocumentSelection.FLAVOR);

            if (docs != null) {
              mGUIActions.addDocumentRating(docs, category);
            }

            success = true;

          } else if (trans.isDataFlavorSupported(CategorySelection.FLAVOR)) {
            //user dropped Category
            Debug.println("dropped category");
            // For a dragged "a/b/c", slash is 3 and the name is "c". For a top-level "c", slash is
            // -1 and substring(0) keeps all of "c".
            String draggedCategory = trans.getTransferData(CategorySelection.FLAVOR).toString();
            int slash = draggedCategory.lastIndexOf('/');
            String draggedCategoryName = draggedCategory.substring(slash+1);
            
            // Dropping on the root moves the category to top level as its last segment. One that
            // is already top level is left alone and success stays false.
            if ("<model>".equals(category)) {
              if (draggedCategoryName.equals(draggedCategory)) {
              } else {
                mGUIActions.renameCategory(draggedCategory, draggedCategoryName);
                success = true;
              }
            } else {
              // Dropping "a/b/c" on "x" renames it to "x/c". Dropping on its own parent "a/b"
              // gives the same name back, and dropping on itself is skipped; neither counts as
              // success.
              String newName = category + '/' + draggedCategoryName;
              if (newName.equals(draggedCategory)) {
              } else if (!category.equals(draggedCategory)) {
                mGUIActions.renameCategory(draggedCategory, newName);
                success = true;
              }
            }
            
          } else if (trans.isDataFlavorSupported(
              DataFlavor.javaFileListFlavor)) {
            Debug.println("dropped File(s)");
            //user dropped file(s)
            List files = (List) trans.getTransferData(DataFlavor.javaFileListFlavor);
            // Import happens later in a queued task, so success reports only that the file list
            // was taken.
            if (files != null && files.size() != 0) {
              addFilesAndDirs((File[]) files.toArray(new File[files.size()]),
                  category);
            }

            success = true;

          } else if ((category != null) && !"<model>".equals(category)) {
            Debug.println("dropped something else");
            //perhaps something else?
            if (flavors != null)
              for (int i = 0; i < flavors.length; i++) {
                try {
                  Debug.println("PrimaryType : " + 
                      flavors[i].getPrimaryType());
                  Debug.println("SubType     : " + 
                      flavors[i].getSubType());
                  if (flavors[i].getPrimaryType().equals("text") && 
                      flavors[i].getSubType().equals("plain")) {

                    Reader reader = flavors[i].getReaderForText(trans);
                    StringWriter writer = new StringWriter();
                    boolean more = true;
                    while (more) {
                      int c = reader.read();
                      if (c != -1) {
                        writer.write(c);
                      } else {
                        more = false;
                      }
                    }
                    String path = writer.toString().trim();

                    try {
                      URL url = new URL(path);
                      mGUIActions.addDocumentRating(GUIModel.createDocuments(url), category);
                    } catch (MalformedURLException ex) {
                      mGUIActions.addDocumentRating(GUIModel.createDocuments(path), 
                          category);
                    }

                    success = true;
                    // Only the first text/plain flavor that is handled without error is used. An
                    // exception is logged and the next flavor is tried.
                    break;
                  }
                } catch (Exception ex) {
                  Logger.warning("Couldn't deal with dropped data: " + 
                      ex.getMessage());
                  Debug.trace(ex);
                }
              }
          }
        }
      } catch (IOException ioe) {
        Logger.warning("Couldn't deal with dropped data: " + ioe.getMessage());
        Debug.trace(ioe);
      } catch (UnsupportedFlavorException efe) {
        Logger.warning("Couldn't deal with dropped data: " + efe.getMessage());
        Debug.trace(efe);
      }
      // The drop is completed even on failure so the source is told the outcome. After the rows
      // are reset, drawRectangle erases the old highlight and draws none.
      dropTargetContext.dropComplete(success);

      mDropRow = -1;
      mLastRow = -1;
      drawRectangle();
    } else {
      Debug.println("Rejecting drop...");
      event.rejectDrop();
    }
  }

  /**
   * Changing the drop action during a drag, for example with modifier keys, is rejected because
   * only copy is supported.
   */
  public void dropActionChanged(DropTargetDragEvent dtde) {
    dtde.rejectDrag();
  }

  /**
   * Flattens files and directories at any depth into a set, so duplicate entries count once. A
   * null array, which listFiles returns when it cannot read a directory, adds nothing. Entries
   * that are neither file nor directory are skipped.
   */
  final Set getAllFilesRecursively(File files[]) {
    Set result = new HashSet();
    for (int i = 0; files != null && i < files.length; i++) {
      File file = files[i];
      if (file.isFile()) {
        result.add(file);
      } else if (file.isDirectory()) {
        result.addAll(getAllFilesRecursively(file.listFiles()));
      }
    }
    return result;
  }

  /**
   * Maps every directory at any depth to a category name relative to basePath and drops null
   * names. files must be non-null, since the loop reads its length directly.
   */
  private Set getAllSubCategories(File files[], File basePath) {
    Set result = new HashSet();
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      if (file.isDirectory()) {
        String pathName = CategoryUtils.dirToCategoryName(basePath, file);
        if (pathName != null) {
          result.add(pathName);
        }
        result.addAll(getAllSubCategories(file.listFiles(), basePath));
      }
    }
    return result;
  }

  /**
   * Acts on directories only; loose files in the top-level array are left to the caller. The plain
   * files of each directory are rated into category + pathName, and its subdirectories are then
   * walked the same way. With category "x/" and a directory named "d" relative to basePath, its
   * files go to "x/d".
   */
  final void addAllFilesRecursively(File files[], File basePath, String category) {
    for (int i = 0; files != null && i < files.length; i++) {
      File file = files[i];
      if (file.isDirectory()) {
        final String pathName = CategoryUtils.dirToCategoryName(basePath, file);
        File addFiles[] = file.listFiles(new FileFilter() {
            public boolean accept(File f) {
              return !f.isDirectory();
            }
          });
        if (pathName != null && addFiles != null) {
          mGUIActions.addDocumentRating(GUIModel.createDocuments(FileUtils.fileToURL(addFiles)),
                                        category + pathName);
        }
        addAllFilesRecursively(file.listFiles(new FileFilter() {
            public boolean accept(File f) {
              return f.isDirectory();
            }
          }), basePath, category);
      }
    }
  }

  //adds the dropped files and directories in a queued task
  private void addFilesAndDirs(final File files[], final String category) {
    // The import runs as a GUIActions queued task with a progress monitor. The monitor is parented
    // to a JDialog if the parent is one and cast to JFrame otherwise. It is closed in finally even
    // if an addDocumentRating call throws.
    mGUIActions.queueTask(new Runnable() {
        public void run() {
          SearchProgressMonitor monitor;
  
          Component comp = mGUIActions.getParent();
          if (comp instanceof JDialog) {   
            monitor = new SearchProgressMonitor(DNDCategorySelector.this, (JDialog)comp);
          } else {
            monitor = new SearchProgressMonitor(DNDCategorySelector.this, (JFrame)comp);
          }
          try {

          // Pseudo categories get no subcategories: every file found at any depth is rated
          // directly into the drop category.
          if ("{unrated}".equals(category) || "{other}".equals(category)) {
            Set allFiles = getAllFilesRecursively(files);
            File files[] = (File[])allFiles.toArray(new File[allFiles.size()]);
            Document docs[] = GUIModel.createDocuments(FileUtils.fileToURL(files));
            mGUIActions.addDocumentRating(docs, category);
          } else {
            //add all subcategories
            ArrayList files_list = new ArrayList();
            ArrayList dirs_list = new ArrayList();
            for (int i = 0; i < files.length; i++) {
              File file = files[i];
              if (file.isDirectory()) {
                dirs_list.add(file);
              } else {
                files_list.add(file);
              }
            }
            // dirs_list grows while it is iterated, and the loop bound is re-read each time. This
            // gives a breadth-first walk that collects subdirectories at every depth.
            for (int i = 0; i < dirs_list.size(); i++) {
              File subdir_list[] = ((File)dirs_list.get(i)).
                listFiles(new FileFilter() {
                    public boolean accept(File f) {
                      return f.isDirectory();
                    }
                  });
              for (int j = 0; subdir_list != null && j < subdir_list.length; j++) {
                dirs_list.add(subdir_list[j]);
              }
            }
            // Names are relative to the parent of the first dropped item, so the dropped
            // directories themselves become categories. Dropping /home/u/docs on "x" gives
            // basePath /home/u and prefix "x/". files is non-empty here because drop only queues a
            // list whose size is not 0.
            File basePath = files[0].getParentFile();
            String prefix = null;
           
            if ("<model>".equals(category)) {
              prefix = "";
            } else {
              prefix = category + '/';
            }
            // Categories are created before any files are rated into them. Names that already
            // exist are skipped, so re-dropping a tree does not add duplicates.
            for (int i = 0; i < dirs_list.size(); i++) {
              File file = (File)dirs_list.get(i);
              String pathName = CategoryUtils.dirToCategoryName(basePath, file);
              if (pathName != null && pathName.length() != 0) {
                String newCategory = prefix + pathName;
                if (!mGUIActions.getCategoryNames().contains(newCategory)) {
                  Debug.println("Adding " + newCategory);
                  mGUIActions.addCategory(newCategory);
                }
              }
            }
            // Files inside directories go to their directory's category. Loose top-level files are
            // rated into the drop category itself.
            addAllFilesRecursively(files, basePath, prefix);
            File files[] = (File[])files_list.toArray(new File[files_list.size()]);
            mGUIActions.addDocumentRating(GUIModel.createDocuments(FileUtils.fileToURL(files)),
                                      category);
          }
          } finally {
            monitor.close();
          }
        }
      });
  }

  /**
   * getClosestRowForLocation returns the nearest row even for a point below the last row.
   * Rejecting any y outside that row's vertical bounds makes empty space yield -1. x is not
   * checked, so anywhere across a row's band counts.
   */
  public int getRowForLocation(int x, int y) {
    int row = getClosestRowForLocation(x, y);
    if (row != -1) {
      Rectangle rc = getRowBounds(row);
      if ((y < rc.y) || (y > (rc.y + rc.height))) {
        row = -1;
      }
    }
    return row;
  }
  /**
   * Either the row that accepts the current drag or -1.
   */
  private int mDropRow = -1;

  /**
   * The row hovered at the last check, so setDropRow does its work only when the pointer moves to
   * another row.
   */
  private int mLastRow = -1;

  private Timer mExpandTimer = null;
  /**
   * The rules for a row are these. The root rejects documents. "{unrated}" and "{other}" reject an
   * empty flavor list or a category. Any other row rejects documents only when GUIActions says the
   * category is invalid. The auto-expand timer starts even for a rejected row, so hovering can
   * still open it.
   */
  private void setDropRow(DropTargetDragEvent event) {
    Point point = event.getLocation();
    //find out what row is there now
    int mouseCell = getRowForLocation(point.x, point.y);
    if (mLastRow != mouseCell) {
      DataFlavor[] flavors = event.getCurrentDataFlavors();
      // Returning before mLastRow is set means the same row is checked again on the next dragOver.
      if (flavors == null) return;
      
      String category = getCategory(mouseCell);
      Debug.println("category = " + category);
      for (int flavi = 0; flavi < flavors.length; flavi++) {
        Debug.println("flavor[" + flavi + "] = " + flavors[flavi]);
      }
      boolean reject = false;
      if ("<model>".equals(category)) {
        if (containsDocumentFlavor(flavors)) reject = true;
      }  else if ("{unrated}".equals(category) || "{other}".equals(category)) {
        reject = (flavors.length == 0);
        if (containsCategoryFlavor(flavors)) reject = true;
      } else {
        if (!mGUIActions.isValidCategory(category) && containsDocumentFlavor(flavors)) {
          reject = true;
        } else {
          reject = false;
        }
      }
      startExpandTimer(mouseCell);
      mDropRow = reject ? -1 : mouseCell;
    
      mLastRow = mouseCell;

      drawRectangle();
    }
  }
  
  private boolean containsDocumentFlavor(DataFlavor flavors[]) {
    for (int flavi = 0; flavi < flavors.length; flavi++) {
      if (DocumentSelection.FLAVOR.equals(flavors[flavi])) return true;
    }
    return false;
  }
  
  private boolean containsCategoryFlavor(DataFlavor flavors[]) {
    for (int flavi = 0; flavi < flavors.length; flavi++) {
      if (CategorySelection.FLAVOR.equals(flavors[flavi])) return true;
    }
    return false;
  }
  
  /**
   * The task runs on the java.util.Timer thread after 500 ms and hands the expansion to the event
   * thread. Cancelling the previous timer first
   * keeps at most one pending expansion.
   */
  private void startExpandTimer(final int row) {
    stopExpandTimer();
    // An already expanded row gets no timer, so nothing is left pending for it.
    if (!isExpanded(row)) {
      Timer timer = new Timer();
      timer.schedule(new TimerTask() {
          public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                  expandRow(row);
                }
              });
          }
        },
          500);
      mExpandTimer = timer;
    }
  }

  /**
   * Cancelling discards the scheduled expansion and ends that timer's thread. With no timer this
   * does nothing.
   */
  private void stopExpandTimer() {
    if (mExpandTimer != null) {
      mExpandTimer.cancel();
    }
    mExpandTimer = null;
  }

  /**
   * mDropRow may be -1, or beyond the row count if rows changed after it was set, for example by
   * an auto-expand.
   */
  private boolean isValidDropRow(int row) {
    if ((row >= 0) && (row < getRowCount())) {
      return (true);
    }

    return (false);
  }
  private Rectangle mLastRectangle = null;
  private static int BORDER = 2;

  /**
   * The previous row area is repainted to erase its highlight, then the new one is repainted.
   * Scrolling keeps BORDER rows around the target visible, clamped to the tree. For drop row 1 the
   * top is -1, clamped to 0; with 10 rows and drop row 9 the bottom is 11, clamped to 9.
   */
  private void drawRectangle() {
    //undraw the last rectangle
    if (mLastRectangle != null) {
      repaint(mLastRectangle);
      mLastRectangle = null;
    }

    //find the new rectangle
    if (mDropRow != -1) {
      Rectangle rect = getPathBounds(getPathForRow(mDropRow));
      repaint(rect);
      mLastRectangle = rect;
      int top = mDropRow - BORDER;

      if (top < 0) {
        top = 0;
      }

      int bot = getRowCount() - 1;
      int btm = mDropRow + BORDER;

      if (btm > bot) {
        btm = bot;
      }

      scrollRectToVisible(getPathBounds(getPathForRow(top)));
      scrollRectToVisible(getPathBounds(getPathForRow(btm)));
    }
  }

  public int getDropRow() {
    return mDropRow;
  }
  /**
   * Cleared by ExpansionListener, so the next selectCells only sets it back to true and ignores
   * that click. It is volatile because it is written and read from listener callbacks.
   */
  volatile boolean mSelect = true;
  int mSelectedRow = -1;
  int mPopupRow;

  /**
   * An out-of-range row clears mSelectedRow but leaves the category in GUIActions unchanged.
   * Either way the highlight is redrawn from mSelectedRow.
   */
  void selectCells(int row) {
    if (mSelect) {
      if ((row >= 0) && (row < getRowCount())) {
        mSelectedRow = row;
        String category = getCategory(row);
        mGUIActions.setCategory(category);
      } else {
        mSelectedRow = -1;
      }
      reselectCells();
    } else {
      mSelect = true;
    }
  }

  /**
   * Changes only the visible selection. Any row outside 0 to getRowCount()-1 clears it.
   */
  void hiliteCells(int row) {
    if ((row >= 0) && (row < getRowCount())) {
      setSelectionRow(row);
      scrollRowToVisible(row);
    } else {
      clearSelection();
    }
  }  
  
  void reselectCells() {
    Debug.println("reselectCells: row = " + mSelectedRow);
    hiliteCells(mSelectedRow);
  }  
  
  /**
   * Returns null for any out-of-range row, including -1. Callers treat null as meaning that no row
   * is there.
   */
  String getCategory(int row) {
    String category = null;
    if ((row >= 0) && (row < getRowCount())) {
      TreePath path = getPathForRow(row);
      CategoryTreeModel.CategoryTreeNode node = (CategoryTreeModel.CategoryTreeNode)path.getLastPathComponent();
      category = node.getFullName();
    }
    return category;
  }
  
  /**
   * Out-of-range rows report false.
   */
  boolean getValid(int row) {
    if ((row >= 0) && (row < getRowCount())) {
      TreePath path = getPathForRow(row);
      CategoryTreeModel.CategoryTreeNode node = (CategoryTreeModel.CategoryTreeNode)path.getLastPathComponent();
      return node.getValid();
    }
    return false;
  }

  MouseListener mCategorySelectorMouseListener = new MouseAdapter() {
    // A click uses the closest row, so a click below the last row selects the last row.
    public void doDefaultAction(MouseEvent event) {
      Point point = event.getPoint();
      int row = getClosestRowForLocation(point.x, point.y);
      selectCells(row);
    }

    // A popup needs an exact row hit. It is shown only if CategoryPopup has items, and only then
    // is mPopupRow recorded.
    public void showPopup(MouseEvent event) {
      Point point = event.getPoint();
      int row = getRowForLocation(point.x, point.y);
      String category = getCategory(row);
      if (category != null) {
        boolean valid = getValid(row);
        JPopupMenu menu = new CategoryPopup(mGUIActions, category, valid);

        menu.addPopupMenuListener(mPopupListener);
        MenuElement menuElements[] = menu.getSubElements();

        if (menuElements.length != 0) {
          mPopupRow = row;
          menu.show(event.getComponent(), event.getX(), event.getY());
        }
      }
    }
  };
  /**
   * While the popup is open the row it belongs to is highlighted. When it closes, the highlight
   * goes back to the user's selected row.
   */
  PopupMenuListener mPopupListener = new PopupMenuListener() {
    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      hiliteCells(mSelectedRow);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      hiliteCells(mPopupRow);
    }
  };

  private static final int DELAY = 100;

  /**
   * Runs the task on this tree's own TaskProcessor. addFilesAndDirs uses the GUIActions queue
   * instead.
   */
  protected void queueTask(Runnable runner) {
    mTaskProcessor.queueTask(runner);
  }


  /**
   * Both constructors pass -1 for the bounds, and init sets the progress to -1. The selector
   * reference is stored but not read within this class.
   */
  class SearchProgressMonitor extends ProgressMonitor {
    private final DNDCategorySelector selector;
    SearchProgressMonitor(DNDCategorySelector csel, JFrame parentFrame) {
      super(parentFrame, "Getting documents",
            -1, -1);
      selector = csel;
      init();
    }
    
    SearchProgressMonitor(DNDCategorySelector csel, JDialog parentFrame) {
      super(parentFrame, "Getting for documents",
            -1, -1);
      selector = csel;
      init();
    }

    private void init() {
      setProgress(-1);
    }
    
    public void close() {
      super.close();
    }
  }
  

  /**
   * Expand and collapse both clear mSelect. The click that toggles a node therefore does not also
   * select a category; the following selectCells call restores the flag.
   */
  class ExpansionListener implements TreeWillExpandListener {
    private final DNDCategorySelector selector;
    ExpansionListener(DNDCategorySelector dndc) {
      selector = dndc;
    }
    public void treeWillExpand(TreeExpansionEvent event) {
      selector.mSelect = false;
    }
    
    public void treeWillCollapse(TreeExpansionEvent event) {
      selector.mSelect = false;
    }
  }
}
