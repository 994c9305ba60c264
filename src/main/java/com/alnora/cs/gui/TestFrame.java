package com.alnora.cs.gui;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A simple way to create frames for testing interfaces.
 *
 */
class TestFrame extends JFrame
    {
	public TestFrame() {
	    super();
	    // Closing the window ends the whole JVM, so this frame suits standalone demos only.
	    addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
			System.exit(0);
		    }
		});

	    // add a dummy menu bar
	    JMenuBar menubar = new JMenuBar();
	    JMenu menu = new JMenu("Menu");
	    menubar.add(menu);
	    this.setJMenuBar(menubar);

	    this.setSize(new Dimension(600, 600));
	}

	public TestFrame(String title) {
	    // Builds the default frame, menu and size first, then sets the title.
	    this();
	    setTitle(title);
	}
    }
