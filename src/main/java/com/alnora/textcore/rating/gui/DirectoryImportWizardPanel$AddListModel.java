/*
 * Keeps the entered extensions as a sorted set of strings behind a Swing list, so duplicates
 * collapse and the list shows them in natural string order; each add or remove tells listeners
 * that the whole range changed.
 */
package com.alnora.textcore.rating.gui;

import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

class DirectoryImportWizardPanel$AddListModel extends AbstractListModel {
    DirectoryImportWizardPanel$AddListModel(DirectoryImportWizardPanel panel) {}

    TreeSet items = new TreeSet();

    public int getSize() {
        return items.size();
    }

    /**
     * Walks the set's iterator to the requested position, since a TreeSet has no index access; an
     * index past the end returns null.
     */
    public Object getElementAt(int index) {
        int i = 0;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); i++) {
            if (index == i) {
                return iterator.next();
            }
            iterator.next();
        }
        return null;
    }

    public void add(String aItem) {
        items.add(aItem);
        fireContentsChanged(this, 0, items.size() - 1);
    }

    public void remove(String aItem) {
        items.remove(aItem);
        fireContentsChanged(this, 0, items.size() - 1);
    }

    public String[] getExtensions() {
        return (String[])items.toArray(new String[items.size()]);
    }

}
