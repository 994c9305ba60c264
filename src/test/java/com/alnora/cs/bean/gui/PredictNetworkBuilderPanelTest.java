/*
 * setUp builds and shows the window on the event thread and records System.out. The test checks
 * which customizer each bean choice places in the input and output panels, then scans a temp
 * directory and polls the captured console. tearDown stops the panel and releases the console
 * before checking that System.out is the recorded stream.
 */
package com.alnora.cs.bean.gui;

import com.alnora.cs.bean.CSVPredictionWriter;
import com.alnora.cs.bean.CSVPredictionWriterCustomizer;
import com.alnora.cs.bean.DirectoryWriterCustomizer;
import com.alnora.cs.bean.PredictionWriter;
import com.alnora.cs.bean.PredictionWriterCustomizer;
import com.alnora.cs.model.PredictModel;
import com.alnora.textcore.document.source.DirectoryScanner;
import com.alnora.textcore.document.source.DirectoryScannerCustomizer;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The Batch Processor window without a model (so no classifier is loaded): each input and output
 * bean shows its customizer, and a directory scanner feeding a prediction writer prints into the
 * window's console.
 */
public class PredictNetworkBuilderPanelTest extends TestCase
{

    private PredictNetworkBuilderWindow mWindow = null;
    private PrintStream mOut = null;
    private File mDir = null;

    public PredictNetworkBuilderPanelTest(String name)
    {
        super(name);
    }

    public void setUp() throws Exception
    {
        mOut = System.out;
        mDir = File.createTempFile("PNBPanelTest", "dir");
        mDir.delete();
        mDir.mkdir();
        // invokeAndWait returns only after the window is built and shown, so the test thread then
        // sees it complete.
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    mWindow = new PredictNetworkBuilderWindow((JFrame) null, (PredictModel) null);
                    mWindow.setVisible(true);
                }
            });
    }

    public void tearDown() throws Exception
    {
        PredictNetworkBuilderPanel panel = (PredictNetworkBuilderPanel) mWindow.getContentPane();
        panel.stop();
        // finalize is called directly instead of waiting for garbage collection, so the console
        // gives its streams back before the check below; any Throwable from it fails the test.
        try {
            ((CapturedOutputTextArea) find(panel, CapturedOutputTextArea.class, 0)).finalize();
        } catch (Throwable t) {
            fail(t.toString());
        }
        mWindow.dispose();
        File[] files = mDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }
        mDir.delete();
        // the console streams are given back
        assertSame(mOut, System.out);
    }

    /**
     * The index-th component of the given type, in depth-first order.
     */
    private static Component find(Container c, Class type, int index)
    {
        List found = new ArrayList();
        collect(c, type, found);
        return (index < found.size()) ? (Component) found.get(index) : null;
    }

    /**
     * A match is added before its children are searched, giving pre-order; every child that is a
     * Container is searched, Swing components included.
     */
    private static void collect(Container c, Class type, List found)
    {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                collect((Container) children[i], type, found);
        }
    }

    public void testCustomizersAndRun() throws Exception
    {
        final PredictNetworkBuilderPanel panel = (PredictNetworkBuilderPanel) mWindow.getContentPane();
        // Depth-first order puts the input selector before the output one.
        final BeanSelector input = (BeanSelector) find(panel, BeanSelector.class, 0);
        final BeanSelector output = (BeanSelector) find(panel, BeanSelector.class, 1);
        assertTrue(find(panel.mInputPanel, DirectoryScannerCustomizer.class, 0) != null);
        assertTrue(find(panel.mOutputPanel, DirectoryWriterCustomizer.class, 0) != null);

        // Selection runs on the event thread; the assertion after it expects the customizer swap
        // to be finished once invokeAndWait returns.
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    output.setSelectedItem(CSVPredictionWriter.class);
                }
            });
        assertTrue(find(panel.mOutputPanel, CSVPredictionWriterCustomizer.class, 0) != null);
        SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    output.setSelectedItem(PredictionWriter.class);
                }
            });
        assertTrue(find(panel.mOutputPanel, PredictionWriterCustomizer.class, 0) != null);

        FileWriter w = new FileWriter(new File(mDir, "note.txt"));
        w.write("some words\n");
        w.close();
        ((DirectoryScanner) input.getSelectedBean()).setRoot(mDir);
        panel.start();
        // A byte written straight to System.out after start must also reach the console.
        System.out.write('!');
        System.out.flush();
        CapturedOutputTextArea console = (CapturedOutputTextArea) find(panel, CapturedOutputTextArea.class, 0);
        String text = "";
        // Polls up to 50 times at 200 ms, about ten seconds, until the writer's line for the file
        // shows up.
        for (int i = 0; i < 50 && text.indexOf("note.txt: \n") == -1; i++) {
            Thread.sleep(200);
            text = console.getText();
        }
        assertTrue(text, text.indexOf("note.txt: \n") != -1);
        assertTrue(text, text.indexOf("!") != -1);
    }
}
