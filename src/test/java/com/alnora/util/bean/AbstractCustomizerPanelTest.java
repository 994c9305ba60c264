package com.alnora.util.bean;

import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.textcore.document.source.DirectoryScannerCustomizer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * A bean customizer edits its bean through the file and list editors, and
 * Apply/Revert follow whether the edits differ from the bean.
 */
public class AbstractCustomizerPanelTest extends TestCase
{
    public AbstractCustomizerPanelTest(String name)
    {
        super(name);
    }

    private static void collect(Container c, Class type, ArrayList found)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                collect((Container)children[i], type, found);
        }
    }

    private static AbstractButton button(Container c, String text)
    {
        ArrayList buttons = new ArrayList();
        collect(c, AbstractButton.class, buttons);
        for (int i = 0; i < buttons.size(); i++)
            if (text.equals(((AbstractButton)buttons.get(i)).getText()))
                return (AbstractButton)buttons.get(i);
        throw new AssertionError("no button " + text);
    }

    public void testEditApplyRevert() throws Exception
    {
        File a = new File(System.getProperty("java.io.tmpdir"));
        File b = a.getParentFile();
        DirectoryScanner bean = new DirectoryScanner();
        bean.setRoot(a);
        DirectoryScannerCustomizer customizer = new DirectoryScannerCustomizer();
        customizer.setObject(bean);
        AbstractButton apply = button(customizer, "Apply");
        AbstractButton revert = button(customizer, "Revert");
        assertFalse(apply.isEnabled());

        ArrayList fields = new ArrayList();
        collect(customizer, JTextField.class, fields);
        JTextField dirField = (JTextField)fields.get(0);
        JTextField extField = (JTextField)fields.get(1);
        assertEquals(a.getPath(), dirField.getText());

        extField.setText(".txt");
        button(customizer, "Add").doClick();
        assertTrue(apply.isEnabled());
        dirField.setText(b.getPath());
        dirField.postActionEvent();
        apply.doClick();
        assertEquals(b, bean.getRoot());
        FilenameFilter filter = bean.getFilenameFilter();
        assertTrue(filter.accept(b, "x.txt"));
        assertFalse(filter.accept(b, "x.doc"));
        assertFalse(apply.isEnabled());

        dirField.setText(a.getPath());
        dirField.postActionEvent();
        assertTrue(revert.isEnabled());
        revert.doClick();
        assertEquals(b.getPath(), dirField.getText());
        assertEquals(b, bean.getRoot());
        assertFalse(apply.isEnabled());
    }
}
