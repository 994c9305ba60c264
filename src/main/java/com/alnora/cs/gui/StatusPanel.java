package com.alnora.cs.gui;

import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;
import com.alnora.util.PropertyFactory;
import com.alnora.util.PropertyListener;
import com.alnora.util.gui.FlashProgressBar;
import com.alnora.util.gui.MemoryUsageLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * This class displays an indication of the current state to the user.
 *
 */
class StatusPanel extends JPanel
	implements StateListener, StatusListener, PropertyListener
{

    static final ResourceBundle RES = GUIResources.getBundle();
    GUIModel mGUIModel;
    private static final int TIMER_DELAY = 500;

    private FlashProgressBar mProgressBar
	= new FlashProgressBar();
    private JLabel mStateLabel = new JLabel();

    private static final String PROP_MANUAL_UPDATE =
        "com.alnora.cs.gui.manualUpdate";

    //////////////////////////////////////////////////////////////////////////
    /** Timer to update state's progress periodically **/
    private Timer mProgressTimer;
    /**
     * -1 means no state has been seen yet. Case 3 reads this to pick the bar's start, so it is
     * only updated after both switches.
     */
    private int mPrevState = -1;

    //////////////////////////////////////////////////////////////////////////
    public StatusPanel(GUIModel GUIModel) {
	if (GUIModel == null) {
	    throw new NullPointerException("null GUIModel given.");
	}
	mGUIModel = GUIModel;

	BorderLayout l = new BorderLayout();
	l.setHgap(5);
	setLayout(l);
	add(new JLabel(" " + RES.getString("RESStatus") + ":"), BorderLayout.WEST);
	add(mProgressBar, BorderLayout.CENTER);
	JPanel rpanel = new JPanel(new BorderLayout());
	rpanel.add(mStateLabel, BorderLayout.WEST);
	rpanel.add(new MemoryUsageLabel(), BorderLayout.EAST);
	add(rpanel, BorderLayout.EAST);

	mGUIModel.addStateListener(this);
	GUIStatus.addStatusListener(this);
	PropertyFactory.getPublic().addPropertyListener(this);
	// Called once here so the label shows the manual/automatic mode before any property change
	// arrives. The value argument is not read.
	propertyChanged(PROP_MANUAL_UPDATE, "");
    }

    //////////////////////////////////////////////////////////////////////////
    public void stateChanged(StateEvent event) {
	// first - shut off the timer
	if (mProgressTimer != null) {
	    // Stop the previous timer before the new state can start one. Otherwise its listener keeps
	    // overwriting the bar with the old state's range.
	    mProgressTimer.stop();
	}

	String stateString = null;

	// Any state not listed shows the RESError text. States 10, 11 and 99-104 use literal strings
	// rather than RES keys.
	switch (event.getState()) {
	case 1: {
	    stateString = RES.getString("RESIncomplete_taxonomy");
	    break;
	}
	case 7: {
	    stateString = RES.getString("RESEvaluating");
	    break;
	}
	case 5: {
	    stateString = RES.getString("RESLoading_taxonomy");
	    break;
	}
	case 3: {
	    stateString = RES.getString("RESTrained");
	    break;
	}
	case 4: {
	    stateString = RES.getString("RESReady");
	    break;
	}
	case 6: {
	    stateString = RES.getString("RESTraining");
	    break;
	}
	case 8: {
	    stateString = RES.getString("RESAltering_taxonomy");
	    break;
	}
	case 9: {
	    stateString = RES.getString("RESAltering_rating");
	    break;
	}
	case 2: {
	    stateString = RES.getString("RESValid_taxonomy");
	    break;
	}
	case 10: {
	    stateString = "Calibrating";
	    break;
	}
	case 11: {
	    stateString = "Calibrated";
	    break;
	}
	case 103: {
	    stateString = "Importing Directory";
	    break;
	}
	case 102: {
	    stateString = "Exporting";
	    break;
	}
	case 101: {
	    stateString = "Saving";
	    break;
	}
	case 104: {
	    stateString = "Loading Documents";
	    break;
	}
	case 100: {
	    stateString = "New Model";
	    break;
	}
	case 99: {
	    stateString = "Reading Zip File";
	    break;
	}
	default: {
	    stateString = RES.getString("RESError");
	}
	}

	// we have various state-dependent ranges of performance
	switch (event.getState()) {
	case 7: {
	    Timer timer =
                new Timer(TIMER_DELAY,
                          new ProgressListener(this, 67, 100, stateString));
	    timer.start();
	    mProgressTimer = timer;
	    break;
	}
	case 6: {
	    Timer timer =
                new Timer(TIMER_DELAY,
                          new ProgressListener(this, 0, 33, stateString));
	    timer.start();
	    mProgressTimer = timer;
	    break;
	}
	case 10: {
	    Timer timer =
                new Timer(TIMER_DELAY,
                          new ProgressListener(this, 33, 67, stateString));
	    timer.start();
	    mProgressTimer = timer;
	    break;
	}
	case 11: {
	    GUIStatus.setProgress(0,100, 67, stateString);
	    break;
	}
	case 3: {
	    // Start at 33 only when the previous state was 6; coming from any other state, start at 0.
	    int percent = mPrevState == 6 ? 33 : 0;
	    GUIStatus.setProgress(0,100, percent, stateString);
	    break;
	}
	// State 100 leaves the bar as it was.
	case 100:
	    break;

        case 5:
        case 102:
        case 101:
        case 104:
        case 99:
            // These states pass -1 for min, max and progress rather than a percentage.
            GUIStatus.setProgress(-1, -1, -1, stateString);
            break;

 	default:
 	    GUIStatus.setProgress(0,100, 0, stateString);
	}

	// Only state 4 shows the label in black; every other state, including unknown ones, turns it
	// red. The label text itself is set in propertyChanged.
	mStateLabel.setForeground((event.getState() == 4)
                                  ? Color.BLACK : Color.RED);

	// Recorded last so that case 3 above sees the state before this one.
	mPrevState = event.getState();
    }

    //////////////////////////////////////////////////////////////////////////
    public void propertyChanged(String property, String value) {
        if (PROP_MANUAL_UPDATE.equals(property)) {
            boolean manual =
                PropertyFactory.getPublic().getBoolean(PROP_MANUAL_UPDATE);
            // The trailing space is part of the label text.
            mStateLabel.setText(manual ? "Manual " : "Automatic ");
        }
    }

    /**
     * Receives GUIStatus updates (registered in the constructor) and forwards them to the bar.
     */
    public void setProgress(int min, int max, int progress, String text) {
        mProgressBar.setProgress(min, max, progress, text);
    }

    //////////////////////////////////////////////////////////////////////////
    // utility function to run display tests
    public static void main(String args[]) {
	TestFrame frame = new TestFrame("Test display of StatusPanel");
	GUIModel model = new GUIModel();
	StatusPanel pane = new StatusPanel(model);
	frame.getContentPane().add(pane);
	frame.setSize(new Dimension(600, 50));
	frame.validate();
	frame.setVisible(true);

	// Shows an empty range, then 57 of 100, then an empty range with text, each held on screen by
	// a sleep on the calling thread.
	pane.setProgress(0, 0, 0, null);

	try {
            Thread.sleep(10000);
	} catch (InterruptedException e) {
	}

	pane.setProgress(0, 100, 57, null);

	try {
            Thread.sleep(5000);
	} catch (InterruptedException e) {
	}

	pane.setProgress(0, 0, 0, "test 0%");

    }
}
