package com.alnora.util.gui;

import com.alnora.util.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The log window: a dialog that shows the messages of the <code>Logger</code>
 * at or above a given level as they are logged. It is created hidden and
 * collects messages from then on; closing the window only hides it.
 */
public class SwingLogger extends JDialog
{
    final JTextArea mText = new JTextArea();

    /**
     * Creates the log window and adds it to the logs of the Logger.
     *
     * @param owner the frame the window belongs to.
     * @param level the lowest level shown (OFF, ERROR, WARNING, INFO, CONFIG or ALL).
     */
    public SwingLogger(JFrame owner, String level)
    {
        super(owner, "Log", false);
        mText.setEditable(false);
        getContentPane().add(new JScrollPane(mText), BorderLayout.CENTER);
        setSize(new Dimension(600, 300));
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        Logger.setLog(new TextAreaStream(), level);
    }

    /**
     * Appends what is written to the text area, a line at a time, on the
     * event thread.
     */
    private class TextAreaStream extends OutputStream
    {
        private final ByteArrayOutputStream mLine = new ByteArrayOutputStream();

        public synchronized void write(int b)
        {
            mLine.write(b);
            if (b == '\n')
                flush();
        }

        public synchronized void write(byte[] b, int off, int len)
        {
            mLine.write(b, off, len);
            flush();
        }

        public synchronized void flush()
        {
            if (mLine.size() == 0)
                return;
            final String s = mLine.toString();
            mLine.reset();
            SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        mText.append(s);
                    }
                });
        }
    }
}
