/*
 * A JSplitPane whose two constructors both set a 5-pixel divider through setup.
 */
package com.alnora.cs.gui;

import javax.swing.JSplitPane;

class SplitPane extends JSplitPane {
	private static final int DIVIDER_SIZE = 5;

	public SplitPane()
	{
		setup();
	}

	public SplitPane(int orientation)
	{
		super(orientation);
		setup();
	}

	private void setup()
	{
		setDividerSize(DIVIDER_SIZE);
	}
}
