/*
 * Builds the Edit menu from actions supplied by GUIActions, then enables or disables most of those
 * actions as the model state changes. register adds the copy, add-file, paste, remove-document,
 * three category and preferences items to the menu. It collects every action except preferences
 * into mActions and subscribes this object for state events. stateChanged then switches all of
 * mActions on or off together from the new state, so register must run before any state event
 * reaches this listener.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.State;
import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * Edit menu plugin. This class handles the edit menu.
 */
public class EditMenuPlugin implements Plugin, StateListener {
    /**
     * Shared bundle from GUIResources. The keys RESCopy and RESPaste must exist in it, or
     * getString throws MissingResourceException during register.
     */
    private static final ResourceBundle RES = GUIResources.getBundle();

    /**
     * Null until register fills it. stateChanged dereferences it, so a state event arriving before
     * register would throw NullPointerException.
     */
    private Action[] mActions = null;

    /**
     * {@inheritDoc}
     */
    public void register(final GUIActions guiActions) {
        // Actions we need to update as we change state
        ArrayList list = new ArrayList();
        // Edit menu
        JMenu menu = guiActions.getMenuBar().getMenu(MenuBar.EDIT_MENU_NAME);
        // Swing's standard copy action works on the text component that is the event source or has
        // focus, not on any GUIActions data.
        DefaultEditorKit.CopyAction copyAction = new DefaultEditorKit.CopyAction();
        list.add(copyAction);
        JMenuItem copyItem = new JMenuItem(copyAction);
        copyItem.setText(RES.getString("RESCopy"));
        copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        copyItem.setMnemonic(KeyEvent.VK_C);
        menu.add(copyItem);
        menu.addSeparator();
        Action addFileAction = guiActions.createAddFileAction(null);
        list.add(addFileAction);
        menu.add(addFileAction);
        // Subclasses Swing's PasteAction but replaces its behavior: each click builds a new
        // paste-selection action from GUIActions and forwards the event to it.
        Action pasteSelectionAction = new DefaultEditorKit.PasteAction() {
                /**
                 * {@inheritDoc}
                 */
                public void actionPerformed(ActionEvent evt) {
                    guiActions.createPasteSelectionAction(null).actionPerformed(evt);
                }
            };
        list.add(pasteSelectionAction);
        JMenuItem pasteItem = new JMenuItem(pasteSelectionAction);
        pasteItem.setText(RES.getString("RESPaste"));
        pasteItem.setMnemonic(KeyEvent.VK_P);
        menu.add(pasteItem);
        Action removeSelectedDocumentAction = guiActions.createRemoveSelectedDocumentAction();
        list.add(removeSelectedDocumentAction);
        menu.add(removeSelectedDocumentAction);
        menu.addSeparator();
        Action createNewSubcategoryAction = guiActions.createNewSubcategoryAction(null);
        list.add(createNewSubcategoryAction);
        menu.add(createNewSubcategoryAction);
        Action renameCategoryAction = guiActions.createRenameCategoryAction(null);
        list.add(renameCategoryAction);
        menu.add(renameCategoryAction);
        Action deleteCategoryAction = guiActions.createDeleteCategoryAction(null);
        list.add(deleteCategoryAction);
        menu.add(deleteCategoryAction);
        menu.addSeparator();
        // Add preferences
        JMenuItem preferenceMenuItem = new JMenuItem(guiActions.createPreferencesAction());
        preferenceMenuItem.setMnemonic(KeyEvent.VK_E);
        menu.add(preferenceMenuItem);
        // Listen for state changes to enable or disable the actions
        mActions = (Action[])list.toArray(new Action[list.size()]);
        guiActions.addStateListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void deregister(GUIActions guiActions) {
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return "Edit menu actions.";
    }

    public void stateChanged(StateEvent evt) {
        // Example: TRAINED enables all seven listed actions, while CALIBRATED, which is not tested
        // here, disables them.
        int state = evt.getState();
        // Only states INVALID to EVALUATED enable the listed actions; every other state disables
        // all of them.
        boolean isDocumentOpen = (state == State.EVALUATED) ||
            (state == State.TRAINED) ||
            (state == State.VALID_TAXONOMY) ||
            (state == State.INVALID);
        for (int i = 0; i < mActions.length; i++) {
            mActions[i].setEnabled(isDocumentOpen);
        }
    }
}
