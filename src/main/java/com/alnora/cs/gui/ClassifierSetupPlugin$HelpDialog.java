/*
 * Shows read-only help text in a scrolling window owned by the given dialog, with an Ok button at
 * the bottom.
 */
package com.alnora.cs.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class ClassifierSetupPlugin$HelpDialog extends JDialog {
	ClassifierSetupPlugin$HelpDialog(ClassifierSetupPlugin plugin, JDialog parent, String text) {
		// Non-modal, so the owner dialog stays usable while the help is open.
		super(parent, false);
		this.plugin = plugin;
		mMessage = new JTextArea();
		setTitle("SVM-Light Help");
		JPanel content = new JPanel(new BorderLayout());
		mMessage.setEditable(false);
		content.add(new JScrollPane(mMessage), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(new JButton(new ClassifierSetupPlugin$3(this, "Ok")));
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		mMessage.setText(text);
		// The caret is moved back to 0 after setting the text, so the scroll pane opens at the top
		// of the help.
		mMessage.setCaretPosition(0);
		setSize(new Dimension(500, 500));
		// Centres the window over the parent, or on the screen when the parent is null.
		setLocationRelativeTo(parent);
		validate();
	}

	private JTextArea mMessage;

	private final ClassifierSetupPlugin plugin;
}
