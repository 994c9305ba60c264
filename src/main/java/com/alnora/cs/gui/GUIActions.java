/*
 * Action manager for the categorization GUI, built on PersistenceModule. The loading, category and
 * rating operations it overrides are put on a task queue instead of running in the caller, and
 * every listener notification it overrides is moved onto the Swing event thread. Factory methods
 * hand out small actions that call back here for the selected category, selected documents,
 * clipboard text, file chooser and parent window. The file chooser, preferences dialog and plugin
 * manager are created on first use; the display panel and menu bar must be set with
 * setDisplayPanel and setMenuBar before the methods that use them run. The wait cursor is
 * requested for busy model states.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.rating.Ratings;
import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.TaskProcessor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Defines actions that GUI elements can
 * delegate to, given the state of the GUI.
 *
 */
public class GUIActions extends PersistenceModule
{
  /**
   * Shared by every add-file action, so the chooser keeps the last folder between dialogs.
   */
  private DocumentFileChooser mDocumentFileChooser = null;
  private PluginManager	mPluginManager = null;

  /**
   * Receives every task built by the overridden loading, category and rating methods below.
   */
  private TaskProcessor mQueuedTaskProcessor = new TaskProcessor("GUIModel Tasks");

  /**
   * Last cursor requested through setCursor. It is written and read under this object's lock, and
   * the posted event-thread task applies its current value.
   */
  private Cursor mCurrentCursor = null;
  public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();

  /**
   * Built on first use by getPreferencesDialog.
   */
  private PreferencesDialog mPreferencesDialog = null;

  /**
   * Set by setDisplayPanel; the display-panel methods dereference it without a null check.
   */
  private DisplayPanel mDisplayPanel = null;
  /**
   * Set by setMenuBar and read by checkMenus.
   */
  private MenuBar mMenuBar = null;

  /**
   * Initialize a new <code>GUIActions</code>,
   * operating on behalf of the given
   * <code>parent</code> (a <code>JFrame</code> or <code>JDialog</code>).
   *
   * @param parent	on whose behalf to act
   */
  public GUIActions(Component parent)
  {
    super(parent);
  }

  /** 
   * Queues a task to be run by the task processor.
   *
   * @param task the Task to queue.
   **/
  public void queueTask(final Runnable task)
  {
    // Returns once the task is queued; the caller does not wait for it to run.
    mQueuedTaskProcessor.queueTask(task);
  }

  /**
   * Loads ratings for the given <code>url</code> stored in the
   * given <code>mimeType</code>.
   */
  public void loadRatings(final URL url, final MimeType mimeType)
  {
    // Returns at once; the inherited load runs when the processor reaches this task.
    // GUIActions.super is needed because calling loadRatings here would reach this override again
    // and queue another task.
    queueTask(new Runnable() {
	// The synchronized modifier locks the Runnable instance, not GUIActions.
	public synchronized void run() { 
	  GUIActions.super.loadRatings(url, mimeType);
	}
      });
  }

  /**
   * New category taxonomy.
   */
  public void loadRatings(final Ratings root)
  {
    // Same queuing as the URL variant, for a taxonomy supplied as a Ratings object.
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.loadRatings(root);
	}
      });
  }

  /**
   * Each override from here down to removeDocumentRating wraps the inherited operation in a task
   * in the same way. Arguments are captured when the method is called, and the change happens only
   * when the task runs.
   */
  public void addCategory(final String category)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.addCategory(category);
	}
      });
  }

  public void removeCategory(final String category)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.removeCategory(category);
	}
      });
  }

  public void renameCategory(final String oldName, final String newName)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.renameCategory(oldName, newName);
	}
      });
  }

  /**
   * The category actions above pass a null category when no category applies.
   */
  public void addDocumentRating(final Document doc, final String category)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.addDocumentRating(doc, category);
	}
      });
  }

  public void addDocumentRating(final Document[] docs, final String category)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.addDocumentRating(docs, category);
	}
      });
  }

  public void removeDocumentRating(final Document doc, final String category)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.removeDocumentRating(doc, category);
	}
      });
  }

  public void removeDocumentRating(final Document[] docs, final String category)
  {
    queueTask(new Runnable() {
	public synchronized void run() { 
	  GUIActions.super.removeDocumentRating(docs, category);
	}
      });
  }

  ////////////////////////////////////////////////////////////////////////
  //
  //  DocumentFileChooser
  //
  ////////////////////////////////////////////////////////////////////////

  /**
   * Returns the standard <code>DocumentFileChooser</code> for this
   * <code>GUIActions</code>.
   *
   * @return the <code>DocumentFileChooser</code> shared by the actions.
   */
  final DocumentFileChooser getDocumentFileChooser()
  {
    // Created on first use, starting in the user's home folder.
    if (mDocumentFileChooser == null) {
      mDocumentFileChooser =
	new DocumentFileChooser(new File(System.getProperty("user.home")));
    }
    return mDocumentFileChooser;
  }
  /**
   * Cursors are compared by identity, so asking again for the current cursor posts nothing. A null
   * parent is ignored without recording the cursor. The new cursor is recorded at once but applied
   * later on the event thread. The posted task rereads the field, so if several changes are
   * pending, each task applies the newest one.
   */
  public synchronized void setCursor(Cursor cursor)
  {
    final Component parent = getParent();
    if (parent != null && mCurrentCursor != cursor) {
      mCurrentCursor = cursor;
      SwingUtilities.invokeLater(new Runnable() {
          public synchronized void run()
          {
            Cursor latest;
            synchronized (GUIActions.this) {
              latest = mCurrentCursor;
            }
            parent.setCursor(latest);
          }
	});
    }
  }

  /**
   * The cursor is chosen before the state is passed on, so the inherited handling runs with the
   * new cursor already requested.
   */
  public void stateChanged(StateEvent event)
  {
    // states that show the wait cursor
    switch (event.getState()) {
    case State.LOADING:
    case State.TRAINING:
    case State.EVALUATING:
    case State.ALTERING_CATEGORY:
    case State.CALIBRATING:
    case READING_ZIP_STATE:
    case SAVING_MODEL_STATE:
    case EXPORTING_MODEL_STATE:
      // The unprefixed state constants are not declared in this class and come from its
      // supertypes.
      setCursor(WAIT_CURSOR);
      break;
    default:
      setCursor(DEFAULT_CURSOR);
    }
    // Every state, busy or not, still reaches the inherited handler.
    super.stateChanged(event);
  }
  ///////////////////////////////////////////////////////////////////////
  //
  //  Actions on categories
  //
  ///////////////////////////////////////////////////////////////////////

  /**
   * Returns an <code>Action</code> that, when invoked, generates
   * a dialog box to name a new sub category of the default parent
   * category.
   */
  public Action createNewSubcategoryAction(String parent)
  {
    // A null argument makes the action use the category selected when it fires, not the one at
    // creation.
    return new GUIActions$NewSubcategoryAction(this, parent);
  }

  /**
   * Returns an <code>Action</code> that, when invoked, generates
   * a dialog box prompting for confirmation to delete the given
   * <code>category</code>.
   */
  public Action createDeleteCategoryAction(String category)
  {
    return new GUIActions$DeleteCategoryAction(this, category);
  }
  
  /**
   * Returns an <code>Action</code> that, when invoked, generates
   * a dialog box to enter a new name for the given
   * <code>category</code>.
   */
  public Action createRenameCategoryAction(String category)
  {
    return new GUIActions$RenameCategoryAction(this, category);
  }

  /**
   * Returns an <code>Action</code> that, when invoked, adds the
   * contents of the clipboard as a document to the given
   * <code>category</code>.
   */
  public Action createPasteSelectionAction(String category)
  {
    return new GUIActions$PasteSelectionAction(this, category);
  }

  /////////////////////////////////////////////////////////////////////////////////////
  //
  // ClipBoard
  //
  ////////////////////////////////////////////////////////////////////////////////////

  final String getClipBoardString()
  {
    // This object is passed as the requestor argument of getContents.
    Transferable clipboard = Toolkit.getDefaultToolkit().getSystemClipboard()
      .getContents(this);

    // Clipboard content without a plain-text flavor, such as an image, yields null.
    if (clipboard != null
	&& clipboard.isDataFlavorSupported(DataFlavor.stringFlavor))
    {	
      try {
	// The read can still fail if the clipboard changes between the flavor check and this read.
	return (String) clipboard.getTransferData(DataFlavor.stringFlavor);
      } catch (IOException e) {
        Logger.error("KGKGA9", "The contents of the clipboard "
                     + "are no longer available.");
	Debug.trace(e);
      } catch (UnsupportedFlavorException e) {
        Logger.error("KGKGA10", "Cannot paste the type "
                     + "of content in the Clipboard.");
	Debug.trace(e);
      }
    }
    // Null covers an empty clipboard, non-text content and a failed read; the paste action treats
    // all of them as nothing to paste.
    return null;
  }

  ////////////////////////////////////////////////////////////////////////
  //
  //  Preferences
  //
  ////////////////////////////////////////////////////////////////////////
  
  final PreferencesDialog getPreferencesDialog()
  {
    // Created on first use. A parent that is not a JDialog is cast to JFrame, so the parent must
    // be one of the two.
    if (mPreferencesDialog == null) {
      final Component parent = getParent();
      if (parent instanceof JDialog) {
	mPreferencesDialog = new PreferencesDialog((JDialog) parent);
      } else {
	mPreferencesDialog = new PreferencesDialog((JFrame) parent);
      }
    }
    return mPreferencesDialog;
  }

  void showPreferencesDialog()
  {
    getPreferencesDialog().show();
  }

  void hidePreferencesDialog()
  {
    getPreferencesDialog().hide();
  }

  /**
   * Building the dialog first means a panel added before the dialog is ever shown is not lost.
   */
  public void addPreferencePanel(PreferencePanel sheet)
  {
    getPreferencesDialog().addPanel(sheet);
  }

  public void removePreferencePanel(PreferencePanel sheet)
  {
    getPreferencesDialog().removePanel(sheet);
  }

  public Action createPreferencesAction()
  {
    // An anonymous action that has the same effect as showPreferencesDialog.
    return new AbstractAction(GUIModel.RES.getString("RESPreferences") + "...") {
	public void actionPerformed(ActionEvent evt)
	{
	  getPreferencesDialog().show();
	}
      };
  }

  ////////////////////////////////////////////////////////////////////
  //
  //  Display Panels
  //
  ////////////////////////////////////////////////////////////////////
  /**
   * Sets the given <code>DisplayPanel</code> to be the standard
   * display panel that this <code>GUIActions</code> adds/removes
   * panels from.
   */
  void setDisplayPanel(DisplayPanel pane)
  {
    mDisplayPanel = pane;
  }

  public void addDisplayPanel(final String category, final JPanel panel)
  {
    // The display-panel methods require setDisplayPanel to have been called first.
    mDisplayPanel.addPanel(category, panel);
  }

  public void removeDisplayPanel(final String category, final JPanel panel)
  {
    mDisplayPanel.removePanel(category, panel);
  }
  
  public void showPanel(final String category, final String paneUID)
  {
    mDisplayPanel.showPanel(category, paneUID);
  }

  ////////////////////////////////////////////////////////////////////////
  //
  //  Set up plugins
  //
  ////////////////////////////////////////////////////////////////////////
  private PluginManager getPluginManager()
  {
    if (mPluginManager == null) {
      // The manager gets this instance so that plugins can register actions and panels through it.
      mPluginManager = new PluginManager(this);
    }
    return mPluginManager;
  }
  
  /**
   * Adds a <code>Plugin</code> to this action manager.
   */
  public void addPlugin(Plugin plugin)
  {
    getPluginManager().addPlugin(plugin);
  }

  /**
   * Removes a <code>Plugin</code> from this action manager.
   */
  public void removePlugin(Plugin plugin)
  {
    getPluginManager().removePlugin(plugin);
  }
  
  void setupPlugins()
  {
    // Meant to run after the plugins have been added; what setup does is decided by PluginManager.
    getPluginManager().setupPlugins();    
  }

  ////////////////////////////////////////////////////////////////////////
  //
  //  Model Actions
  //
  ////////////////////////////////////////////////////////////////////////
  /**
   * Returns an <code>Action</code> that, when invoked, shows a
   * file chooser to add documents to the given
   * <code>category</code>.
   */
  public Action createAddFileAction(String category)
  {
    return new GUIActions$AddFileAction(this, category);
  }

  /**
   * Returns an <code>Action</code> that, when invoked, asks for
   * confirmation and removes the first selected document.
   */
  public Action createRemoveSelectedDocumentAction()
  {
    return new GUIActions$RemoveSelectedDocumentAction(this);
  }
  public Action createGenerateReportAction()
  {
    return new GUIActions$GenerateReportAction(this);
  }
  public Action createProcessDocumentsAction()
  {
    return new GUIActions$ProcessDocumentsAction(this);
  }
  ////////////////////////////////////////////////////////////////////////
  //
  //  Menus
  //
  ////////////////////////////////////////////////////////////////////////

  public MenuBar getMenuBar()
  {
    return mMenuBar;
  }

  void setMenuBar(MenuBar w)
  {
    mMenuBar = w;
  }

  /**
   * Checks each top-level menu in a <code>MenuBar</code> to see
   * if it has any <code>JMenuItem</code>s.  If not, then it is
   * hidden.
   */
  void checkMenus()
  {
    // The menu bar must have been set with setMenuBar before this is called.
    JMenuBar b = getMenuBar();
    for (int x = 0; x < b.getMenuCount(); x++) {
      JMenu menu = b.getMenu(x);
      // Example: a menu left with 0 items after plugin setup is hidden and disabled, while one
      // with 2 items is shown and enabled.
      boolean hasContent = (menu.getMenuComponentCount() > 0);
      menu.setVisible(hasContent);
      menu.setEnabled(hasContent);
    }

    // Refreshes the bar so that the visibility changes are laid out again.
    b.updateUI();
  }

  //////////////////////////////////////////////////////////////////////
  //
  //  Listener notification
  //
  //////////////////////////////////////////////////////////////////////

  protected void notifyStateChangedListeners(final int newState)
  {
    // Moves listener notification onto the Swing event thread, whatever thread changed the state.
    // setCursor only records the cursor and posts a task to apply it, so both cursor requests here
    // are applied after the listeners return, and each posted task applies the cursor recorded
    // last.
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyStateChangedListeners(newState);
          setCursor(DEFAULT_CURSOR);
        }
      });
  }

  /**
   * The same event-thread wrapping as notifyStateChangedListeners, used for every notification
   * below.
   */
  protected void notifyDocumentSelectorChangedListeners()
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyDocumentSelectorChangedListeners();
          setCursor(DEFAULT_CURSOR);
        }
      });
  }
  protected void notifyCategoryChangedListeners()
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyCategoryChangedListeners();
          setCursor(DEFAULT_CURSOR);
        }
      });
  }

  protected void notifyTaxonomyChangedListeners()
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyTaxonomyChangedListeners();
          setCursor(DEFAULT_CURSOR);
        }
      });
  }

  /**
   * The category is captured as final so the deferred task sees the value passed in.
   */
  protected void notifyThresholdListeners(final String category)
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyThresholdListeners(category);
          setCursor(DEFAULT_CURSOR);
        }
      });
  }

  protected void notifyRatingsListeners(final String categoryName)
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyRatingsListeners(categoryName);
          setCursor(DEFAULT_CURSOR);
        }
      });
  }

  protected void notifyDocumentListeners()
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifyDocumentListeners();
          setCursor(DEFAULT_CURSOR);
        }
      });
  }

  protected void notifySelectedDocumentListeners()
  {
    SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setCursor(WAIT_CURSOR);
          GUIActions.super.notifySelectedDocumentListeners();
          setCursor(DEFAULT_CURSOR);
        }
      });
  }


}
