/*
 * Drives the main panel end to end. It writes three text files and a ratings file naming two
 * categories under the user's home folder, then loads them through GUIActions with manual update
 * set. It then selects a category in the tree, filters the document table by search text, removes
 * one rating through the table's action and renames a category. Finally it answers the save prompt
 * from a watcher thread. Before each check the test calls settle, which waits for queued model
 * tasks and the event thread, or assertRows, which polls the table until it lists the expected
 * file names.
 */
package com.alnora.cs.gui;

import com.alnora.textcore.document.Document;
import com.alnora.util.MimeType;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The main panel, built on a GUIActions with a two-category ratings file
 * loaded and automatic update off (so no classifier is trained): selecting a
 * category lists its documents in the document table, a rating is removed
 * from the table's popup action, and a category is renamed.
 */
public class ApplicationPanelTest extends TestCase
{
    public ApplicationPanelTest(String name)
    {
        super(name);
    }


    /**
     * Depth-first search that returns the first component, in child order, that is an instance of
     * type. Each child is tested before its own children are searched, and null means nothing
     * matched. If a panel holds two tables, find(panel, DocumentTable.class) returns the first one
     * met.
     */
    private static Component find(Container c, Class type)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                return children[i];
            if (children[i] instanceof Container) {
                Component found = find((Container)children[i], type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Writes text with the platform default encoding, replacing any file of that name left by an
     * earlier run.
     */
    private static File write(File dir, String name, String text) throws Exception
    {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Waits until the queued model tasks and the events they posted are done. */
    private void settle(GUIActions actions) throws Exception
    {
        // Each of three rounds waits for a marker task on the actions' queue. It then flushes the
        // event thread twice around a 200 ms sleep, so work that those events queue or post in
        // turn gets further rounds to finish.
        for (int i = 0; i < 3; i++) {
            final Object done = new Object();
            // A one-element array lets the anonymous task set the flag. Waiting on the flag rather
            // than on notify alone also covers a task that runs before the wait starts, and
            // spurious wakeups.
            final boolean[] ran = { false };
            actions.queueTask(new Runnable() {
                    public void run() {
                        synchronized (done) { ran[0] = true; done.notifyAll(); }
                    }
                });
            synchronized (done) {
                while (!ran[0]) done.wait(10000);
            }
            // invokeAndWait with an empty runnable returns only after the events already queued
            // ahead of it have been dispatched.
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
            Thread.sleep(200);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        }
    }

    /**
     * Reduces each row's document URL to its last path segment. Column -1 is used here to fetch
     * the row's Document, and equal names collapse into one set entry.
     */
    private static Set urls(DocumentTable table)
    {
        Set names = new HashSet();
        for (int i = 0; i < table.getRowCount(); i++) {
            String url = ((Document)table.getValueAt(i, -1)).getURL().toString();
            names.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return names;
    }

    /** Waits up to ten seconds for the table to list just these files. */
    private static void assertRows(String[] files, final DocumentTable table) throws Exception
    {
        // Polls 50 times at 200 ms, about ten seconds, reading the table on the event thread each
        // time. If the table never matches, the final assertEquals reports the last set read.
        Set expected = new HashSet(Arrays.asList(files));
        final Set[] found = new Set[1];
        for (int i = 0; i < 50; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() { found[0] = urls(table); }
                });
            if (expected.equals(found[0]))
                break;
            Thread.sleep(200);
        }
        assertEquals(expected, found[0]);
    }

    /**
     * Linear scan of the tree's rows. It returns -1 when the category is not shown, which lets the
     * test check that a rename removed the old name.
     */
    private static int row(DNDCategorySelector tree, String category)
    {
        for (int i = 0; i < tree.getRowCount(); i++)
            if (category.equals(tree.getCategory(i)))
                return i;
        return -1;
    }

    public void testSelectRemoveRatingRename() throws Exception
    {
        // Set before GUIActions is built; the test then expects automatic update to be off, as
        // checked after loading.
        System.setProperty("com.alnora.cs.gui.manualUpdate", "true");
        File dir = new File(System.getProperty("user.home"), "appPanel");
        dir.mkdirs();
        File d1 = write(dir, "d1.txt", "An old car with four wheels.");
        File d2 = write(dir, "d2.txt", "A deck of playing cards.");
        File d3 = write(dir, "d3.txt", "Cards showing a racing car.");
        // Multilabel categories car and cards: d1 is rated car, d2 cards and d3 both. Selecting
        // car should therefore list d1 and d3.
        File rats = write(dir, "two.rats",
            "<?xml version=\"1.0\"?>\n<ratings version=\"0.1\">\n"
            + "<categories multilabel=\"true\"><category name=\"car\"/><category name=\"cards\"/></categories>\n"
            + "<rating document=\"" + d1.toURI().toURL() + "\"><strength category=\"car\"/></rating>\n"
            + "<rating document=\"" + d2.toURI().toURL() + "\"><strength category=\"cards\"/></rating>\n"
            + "<rating document=\"" + d3.toURI().toURL() + "\"><strength category=\"car\"/>"
            + "<strength category=\"cards\"/></rating>\n</ratings>\n");

        JFrame frame = new JFrame();
        final GUIActions actions = new GUIActions(frame);
        actions.setMenuBar(new MenuBar());
        ApplicationPanel panel = new ApplicationPanel(actions);
        frame.getContentPane().add(panel);
        frame.pack();
        actions.loadRatings(rats.toURI().toURL(), MimeType.RATINGS);
        settle(actions);
        assertFalse(actions.isAutoUpdateEnabled());
        assertEquals(new HashSet(Arrays.asList(new String[] {"car", "cards"})),
                     new HashSet(actions.getCategoryNames()));

        final DefaultCategorySelector tree =
            (DefaultCategorySelector)find(panel, DefaultCategorySelector.class);
        final DocumentTable table = (DocumentTable)find(panel, DocumentTable.class);
        final int carRow = row(tree, "car");
        assertTrue(carRow >= 0);
        // The selection is made on the event thread as Swing requires. After settle, the model's
        // current category must be car.
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { tree.selectCells(carRow); }
            });
        settle(actions);
        assertEquals("car", actions.getCategory());
        assertRows(new String[] {"d1.txt", "d3.txt"}, table);

        JTextField search = (JTextField)find(table.getSearchPanel(), JTextField.class);
        // "D3" in upper case must still match d3.txt, so the search is expected to ignore case.
        // Posting the field's action event runs the search, and clearing the text brings back the
        // full list.
        search.setText("D3");
        search.postActionEvent();
        assertRows(new String[] {"d3.txt"}, table);
        search.setText("");
        search.postActionEvent();
        assertRows(new String[] {"d1.txt", "d3.txt"}, table);

        // Remove Rating > car on d3 leaves its rating "cards".
        Document doc3 = null;
        // Picks d3's Document from the table by URL suffix; doc3 stays null if no row ends that
        // way.
        for (int i = 0; i < table.getRowCount(); i++)
            if (((Document)table.getValueAt(i, -1)).getURL().toString().endsWith("d3.txt"))
                doc3 = (Document)table.getValueAt(i, -1);
        // Runs the table's remove-rating action directly for category car and document d3 with a
        // null event. d3 must then leave the car list and keep only cards.
        new DNDDocumentTable$RemoveRatingAction((DNDDocumentTable)table, "car",
                                                new Document[] {doc3}).actionPerformed(null);
        settle(actions);
        assertRows(new String[] {"d1.txt"}, table);
        assertEquals(Arrays.asList(new String[] {"cards"}), Arrays.asList(actions.getRatings(doc3)));

        // After the rename, the tree must show a row for auto and none for car.
        actions.renameCategory("car", "auto");
        settle(actions);
        assertEquals(new HashSet(Arrays.asList(new String[] {"auto", "cards"})),
                     new HashSet(actions.getCategoryNames()));
        assertTrue(row(tree, "auto") >= 0);
        assertEquals(-1, row(tree, "car"));

        // Yes to the save question saves before checkModified returns, so it is asked once.
        assertTrue(actions.isDirty());
        final int[] asked = { 0 };
        // Polls all windows every 100 ms for a showing JOptionPane whose message starts with "Do
        // you want to save". The seen set stops one pane from being answered twice, and the reply
        // is set on the event thread. A separate thread is needed because checkModified blocks the
        // event thread in the modal dialog.
        Thread answer = new Thread() {
                public void run() {
                    Set seen = new HashSet();
                    while (!isInterrupted()) {
                        Window[] windows = Window.getWindows();
                        for (int i = 0; i < windows.length; i++) {
                            final JOptionPane pane = (JOptionPane)find(windows[i], JOptionPane.class);
                            if (windows[i].isShowing() && pane != null && seen.add(pane)
                                && String.valueOf(pane.getMessage()).startsWith("Do you want to save")) {
                                // Yes for the first prompt and Cancel for any later one; asked
                                // counts prompts, so asserting 1 catches a repeated question.
                                final int reply = (asked[0]++ == 0) ? JOptionPane.YES_OPTION : JOptionPane.CANCEL_OPTION;
                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() { pane.setValue(new Integer(reply)); }
                                    });
                            }
                        }
                        try { sleep(100); } catch (InterruptedException e) { return; }
                    }
                }
            };
        answer.start();
        final boolean[] proceed = new boolean[1];
        // The modal dialog shown by checkModified keeps dispatching events, so the watcher's
        // invokeLater reply reaches the pane while this call is still waiting.
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { proceed[0] = actions.checkModified(); }
            });
        // Interrupting ends the watcher through either the isInterrupted check or the
        // InterruptedException from sleep.
        answer.interrupt();
        assertTrue(proceed[0]);
        assertEquals(1, asked[0]);
        assertFalse(actions.isDirty());
        // Reads the ratings file back to confirm that the save wrote the new category name auto.
        BufferedReader in = new BufferedReader(new FileReader(rats));
        StringBuffer saved = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine())
            saved.append(line);
        in.close();
        assertTrue(saved.toString(), saved.indexOf("\"auto\"") >= 0);
        frame.dispose();
    }
}
