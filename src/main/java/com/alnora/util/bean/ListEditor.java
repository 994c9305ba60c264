package com.alnora.util.bean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditorSupport;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A property editor for a list of strings (a <code>String[]</code>, null
 * allowed), such as file extensions: a list with a field to type a new
 * entry, an Add and a Remove button. Each change sets a new array as the
 * value, and listeners hear of it.
 */
public class ListEditor extends PropertyEditorSupport
{
    final DefaultListModel mModel = new DefaultListModel();
    final JList mList = new JList(mModel);
    private final JTextField mField = new JTextField(8);
    private JPanel mEditor = null;

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public Component getCustomEditor()
    {
        if (mEditor == null) {
            mEditor = new JPanel(new BorderLayout());
            mEditor.add(new JScrollPane(mList), BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
            Component input = getInput();
            if (input != null)
                buttons.add(input);
            JButton add = new JButton("Add");
            add.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        Object[] items = getNewItems();
                        if (items == null || items.length == 0)
                            return;
                        for (int i = 0; i < items.length; i++)
                            mModel.addElement(items[i]);
                        commit();
                    }
                });
            JButton remove = new JButton("Remove");
            remove.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        int[] sel = mList.getSelectedIndices();
                        if (sel.length == 0)
                            return;
                        for (int i = sel.length - 1; i >= 0; i--)
                            mModel.remove(sel[i]);
                        commit();
                    }
                });
            buttons.add(add);
            buttons.add(remove);
            mEditor.add(buttons, BorderLayout.SOUTH);
        }
        return mEditor;
    }

    public void setValue(Object value)
    {
        mModel.clear();
        Object[] items = (Object[])value;
        if (items != null)
            for (int i = 0; i < items.length; i++)
                mModel.addElement(items[i]);
        super.setValue(value);
    }

    /** the component new entries are typed in, or null */
    Component getInput()
    {
        return mField;
    }

    /** the entries to add: the typed text */
    Object[] getNewItems()
    {
        String text = mField.getText().trim();
        mField.setText("");
        return (text.length() == 0) ? null : new String[] { text };
    }

    /** an array of the value's type */
    Object[] createArray(int size)
    {
        return new String[size];
    }

    /** sets the listed entries as the value */
    private void commit()
    {
        Object[] items = createArray(mModel.size());
        mModel.copyInto(items);
        setValue(items);
    }
}
