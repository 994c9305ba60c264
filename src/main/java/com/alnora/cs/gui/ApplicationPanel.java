package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/** Panel with components relevant to main window. */
class ApplicationPanel
    extends JPanel
    implements ExitListener
{
    
    /** Properties related to the user interface geometry. */
    private static final String PROP_SPLIT_DISTANCE = "com.alnora.cs.gui.appPanelDividerLocation";

    /** The public properties. */
    private PropertiesPlus mProperties = PropertyFactory.getPublic();

    /** The split pane which splits the app panel in left and right part. */
    private final JSplitPane mHorSplit = new SplitPane();

    /**
     * Creates <code>ApplicationPanel</code>.
     * The ApplicationPanel is the main panel of the program.
     *
     * @param mGUIActions The GUIActions model object.
     */
    ApplicationPanel(GUIActions mGUIActions)
    {
        setLayout(new BorderLayout());
        SelectorPanel selector = new SelectorPanel(mGUIActions);
        DisplayPanel viewer = new DisplayPanel(mGUIActions);
        mGUIActions.setDisplayPanel(viewer);
        StatusPanel status = new StatusPanel(mGUIActions);

        mHorSplit.setLeftComponent(selector);
        mHorSplit.setRightComponent(viewer);
	// The divider position is restored from the public properties, 200 pixels by default;
	// exiting() writes it back.
	mHorSplit.setDividerLocation(mProperties.getInteger(PROP_SPLIT_DISTANCE, 200));
        add(mHorSplit, BorderLayout.CENTER);
        add(status, BorderLayout.SOUTH);

	// Once registered, this panel's exiting() is called when GUIExiter.exiting() runs at shutdown.
	GUIExiter.addExitListener(this);
    }

    /** Save divider location. */
    public void exiting()
    {
	Debug.println("ApplicationPanel got exit.");
	// Stored as a decimal string, so a divider at 250 is saved as "250".
	PropertyFactory.getPersistent().setProperty(PROP_SPLIT_DISTANCE,
				      (new Integer(mHorSplit.getDividerLocation())).toString());
    }

}
