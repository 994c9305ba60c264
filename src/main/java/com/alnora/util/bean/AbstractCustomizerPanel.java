package com.alnora.util.bean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base of the bean customizers: a panel with the subclass's editor panel
 * above Apply and Revert buttons. Apply calls <code>save()</code> to write
 * the edits to the bean, Revert calls <code>load()</code> to read the bean
 * again. The buttons are enabled while <code>isAltered()</code> says the
 * edits differ from the bean; subclasses call <code>valueChanged()</code>
 * when an edit is made, and <code>super.load()</code> and
 * <code>super.save()</code> at the end of their own.
 */
public abstract class AbstractCustomizerPanel extends JPanel
{
    private JPanel mEditorPanel = null;

    private final Action mApplyAction = new AbstractAction("Apply") {
            public void actionPerformed(ActionEvent e)
            {
                save();
            }
        };

    private final Action mRevertAction = new AbstractAction("Revert") {
            public void actionPerformed(ActionEvent e)
            {
                load();
            }
        };

    public AbstractCustomizerPanel()
    {
        super(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(new JButton(mApplyAction));
        buttons.add(new JButton(mRevertAction));
        add(buttons, BorderLayout.SOUTH);
        setAltered(false);
    }

    /** Sets the panel holding the editors of the bean's properties. */
    public void setEditorPanel(JPanel panel)
    {
        if (mEditorPanel != null)
            remove(mEditorPanel);
        mEditorPanel = panel;
        add(panel, BorderLayout.CENTER);
        revalidate();
    }

    /** Called on each edit: updates Apply and Revert from isAltered(). */
    protected void valueChanged()
    {
        setAltered(isAltered());
    }

    /** Reads the bean into the editors; here the edits count as unaltered. */
    public void load()
    {
        setAltered(false);
    }

    /** Writes the edits to the bean; here the edits count as unaltered. */
    public void save()
    {
        setAltered(false);
    }

    /** Whether the edits differ from the bean. */
    public abstract boolean isAltered();

    private void setAltered(boolean altered)
    {
        mApplyAction.setEnabled(altered);
        mRevertAction.setEnabled(altered);
    }
}
