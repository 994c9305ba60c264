package com.alnora.cs.gui;

import com.alnora.cs.model.State;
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
     * -1 means no state has been seen yet. Case TRAINED reads this to pick the bar's start, so it
     * is only updated after both switches.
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

	// Any state not listed shows the RESError text. CALIBRATING, CALIBRATED and the GUIModel states
	// use literal strings rather than RES keys.
	switch (event.getState()) {
	case State.INVALID: {
	    stateString = RES.getString("RESIncomplete_taxonomy");
	    break;
	}
	case State.EVALUATING: {
	    stateString = RES.getString("RESEvaluating");
	    break;
	}
	case State.LOADING: {
	    stateString = RES.getString("RESLoading_taxonomy");
	    break;
	}
	case State.TRAINED: {
	    stateString = RES.getString("RESTrained");
	    break;
	}
	case State.EVALUATED: {
	    stateString = RES.getString("RESReady");
	    break;
	}
	case State.TRAINING: {
	    stateString = RES.getString("RESTraining");
	    break;
	}
	case State.ALTERING_CATEGORY: {
	    stateString = RES.getString("RESAltering_taxonomy");
	    break;
	}
	case State.ALTERING_RATING: {
	    stateString = RES.getString("RESAltering_rating");
	    break;
	}
	case State.VALID_TAXONOMY: {
	    stateString = RES.getString("RESValid_taxonomy");
	    break;
	}
	case State.CALIBRATING: {
	    stateString = "Calibrating";
	    break;
	}
	case State.CALIBRATED: {
	    stateString = "Calibrated";
	    break;
	}
	case GUIModel.IMPORT_DIRECTORY_STATE: {
	    stateString = "Importing Directory";
	    break;
	}
	case GUIModel.EXPORTING_MODEL_STATE: {
	    stateString = "Exporting";
	    break;
	}
	case GUIModel.SAVING_MODEL_STATE: {
	    stateString = "Saving";
	    break;
	}
	case GUIModel.LOADING_DOCS_STATE: {
	    stateString = "Loading Documents";
	    break;
	}
	case GUIModel.NEW_MODEL_STATE: {
	    stateString = "New Model";
	    break;
	}
	case GUIModel.READING_ZIP_STATE: {
	    stateString = "Reading Zip File";
	    break;
	}
	default: {
	    stateString = RES.getString("RESError");
	}
	}

	// we have various state-dependent ranges of performance
	switch (event.getState()) {
	case State.EVALUATING: {
	    Timer timer =
                new Timer(TIMER_DELAY,
                          new ProgressListener(this, 67, 100, stateString));
	    timer.start();
	    mProgressTimer = timer;
	    break;
	}
	case State.TRAINING: {
	    Timer timer =
                new Timer(TIMER_DELAY,
                          new ProgressListener(this, 0, 33, stateString));
	    timer.start();
	    mProgressTimer = timer;
	    break;
	}
	case State.CALIBRATING: {
	    Timer timer =
                new Timer(TIMER_DELAY,
                          new ProgressListener(this, 33, 67, stateString));
	    timer.start();
	    mProgressTimer = timer;
	    break;
	}
	case State.CALIBRATED: {
	    GUIStatus.setProgress(0,100, 67, stateString);
	    break;
	}
	case State.TRAINED: {
	    // Start at 33 only when the previous state was TRAINING; coming from any other state, start
	    // at 0.
	    int percent = mPrevState == State.TRAINING ? 33 : 0;
	    GUIStatus.setProgress(0,100, percent, stateString);
	    break;
	}
	// NEW_MODEL_STATE leaves the bar as it was.
	case GUIModel.NEW_MODEL_STATE:
	    break;

        case State.LOADING:
        case GUIModel.EXPORTING_MODEL_STATE:
        case GUIModel.SAVING_MODEL_STATE:
        case GUIModel.LOADING_DOCS_STATE:
        case GUIModel.READING_ZIP_STATE:
            // These states pass -1 for min, max and progress rather than a percentage.
            GUIStatus.setProgress(-1, -1, -1, stateString);
            break;

 	default:
 	    GUIStatus.setProgress(0,100, 0, stateString);
	}

	// Only EVALUATED shows the label in black; every other state, including unknown ones, turns it
	// red. The label text itself is set in propertyChanged.
	mStateLabel.setForeground((event.getState() == State.EVALUATED)
                                  ? Color.BLACK : Color.RED);

	// Recorded last so that case TRAINED above sees the state before this one.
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
