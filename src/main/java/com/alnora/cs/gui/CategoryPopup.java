package com.alnora.cs.gui;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;

/** The popup menu for the CategoryTree.
 * For the most part, this is just a wrapper class used by
 * the CategoryTree. However note that <code>{unrated}</code>
 * is not editable.
 */
class CategoryPopup extends JPopupMenu
{

    /** 
     * The Menu constructor.
     *
     * @param actions The GUIActions.
     * @param category The category name for which the popup menu is created.
     * @param editable True iff the category supplied is editable.
     */
    public CategoryPopup(final GUIActions actions, final String category, boolean editable)
    {
	super();

	// "{unrated}", "<model>" and "{other}" are special names with restricted actions.
	boolean unrated = "{unrated}".equals(category);
        final boolean model = "<model>".equals(category);
        final boolean other = "{other}".equals(category);
        // "{unrated}" and "{other}" get no new-subcategory item; rename and delete appear only for
        // editable categories other than "<model>".
        if (!unrated && !other) {
            add(actions.createNewSubcategoryAction(category));
            if (!model && editable) {
                add(actions.createRenameCategoryAction(category));
                add(actions.createDeleteCategoryAction(category));
            }
        }
        // Paste and add file are offered for every category except "<model>"; for "{other}" they
        // appear only when it is editable.
        if (!model && (editable || unrated || !other)) {
        final javax.swing.Action pasteAction =
            new DefaultEditorKit.PasteAction()
            {
                // Pastes through GUIActions into this category instead of into a text component.
                public void actionPerformed(ActionEvent ae)
                {
                    actions.createPasteSelectionAction(category).actionPerformed(ae);
                }
            };
        add(pasteAction);
        add(new JMenuItem(actions.createAddFileAction(category)));
        }
    }
}
