/*
 * Builds a panel that stacks a rated and a predicted category selector in a vertical split pane
 * above a two-class table, and adds a preference page for choosing which contingency-table cells
 * the predicted selector uses. The constructor wires everything from one GUIActions object. It
 * registers the panel with GUIExiter so exiting() can store the divider position, and binds Alt+P
 * and Alt+R to move focus between the two selectors. The nested preference panel shares
 * mPredictSelector with the predicted selector: load() copies its cells into check boxes, and
 * save() writes them back and refreshes the selector. main() shows the panel in a frame with a few
 * sample categories.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

class SelectorPanel extends JPanel implements ExitListener {

  private static final ResourceBundle RES = GUIResources.getBundle();
	/**
	 * Property key under which the divider position is read from the public properties at
	 * construction and written to the persistent properties on exit.
	 */
	private static String PROP_SPLIT_DISTANCE = 
    "com.alnora.cs.gui.selectorPanelDividerLocation";

  private PropertiesPlus mProperties = PropertyFactory.getPublic();

  private TwoClassTable mTwoClassTable;

  /**
   * Cell selection shared by the predicted selector and the preference panel. Rows 0 to 2 are
   * rated in, rated out and unrated, and columns 0 and 1 are predicted in and out, matching the
   * labels laid out in SelectorPreferencePanel.load().
   */
  TwoClassMatrixSelectionModel  mPredictSelector;
  // Which categories to show in a frame 
  DefaultCategorySelector       mRatedCategorySelector;
  PredictedCategorySelector     mPredictedCategorySelector;
  private JSplitPane mVerSplit = new SplitPane(JSplitPane.VERTICAL_SPLIT);

	public SelectorPanel(final GUIActions actions) {
    // Fails fast, because every child component and the preference registration below use actions.
    if (actions == null) {
      throw new NullPointerException("GUI actions are null.");
    }

		setLayout(new BorderLayout());
    
		// Create rated category selector and place
		mRatedCategorySelector = new DefaultCategorySelector(actions);
    JComponent splitGuy = new JScrollPane(mRatedCategorySelector);
    splitGuy.setBorder(BorderFactory.createTitledBorder("Rated"));
		mVerSplit.setTopComponent(splitGuy);
    
		// Create predicted category selector
		mPredictSelector = new TwoClassMatrixSelectionModel();
    // Select the predicted-in cell of every row by default
    mPredictSelector.addSelection(0, 0);
    mPredictSelector.addSelection(1, 0);
    mPredictSelector.addSelection(2, 0);

		mPredictedCategorySelector = 
      new PredictedCategorySelector(actions, mPredictSelector);
    // Put a scroll pane around the predicted category selector.
    // Add the categorySelector to the window.
    splitGuy = new JScrollPane(mPredictedCategorySelector);
    splitGuy.setBorder(BorderFactory.createTitledBorder("Predicted"));
		mVerSplit.setBottomComponent(splitGuy);
    // Create a container so that table has the less important vertical
    // height
    mVerSplit.setDividerLocation(PropertyFactory.getPublic().
                                 getInteger(PROP_SPLIT_DISTANCE, 200));
    // The divider starts at the stored property value, or 200 pixels when none is set. Wrapping
    // the split pane in its own BorderLayout panel lets it fill the center region, so extra height
    // goes to the selectors while the table in the south keeps its preferred height.
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(mVerSplit, BorderLayout.CENTER);
    // Create table
    mTwoClassTable = new TwoClassTable(actions);
    // In the south region only the preferred height of 100 matters; BorderLayout stretches the
    // width to the panel.
    mTwoClassTable.setPreferredSize(new Dimension(100, 100));

    add(panel, BorderLayout.CENTER);
    add(mTwoClassTable, BorderLayout.SOUTH);
    // Registering here means exiting() runs when the GUI exits, which saves the divider position.
    GUIExiter.addExitListener(this);

    // Add panel to preferences
    actions.addPreferencePanel(new SelectorPreferencePanel());

    // WHEN_IN_FOCUSED_WINDOW makes the shortcuts work wherever focus is inside the window, not
    // only when this panel has it.
    InputMap map = getInputMap(WHEN_IN_FOCUSED_WINDOW);
    ActionMap amap = getActionMap();

    // Alt+P focuses the predicted selector; the key string links this InputMap entry to the
    // ActionMap entry below.
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK),
            "predictedFocus");
    amap.put("predictedFocus", new AbstractAction() {
        public void actionPerformed(ActionEvent event) {
          mPredictedCategorySelector.requestFocus();
        }
      });
    
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK),
            "ratedFocus");
    amap.put("ratedFocus", new AbstractAction() {
        public void actionPerformed(ActionEvent event) {
          mRatedCategorySelector.requestFocus();
        }
      });
  }

  public void exiting() {
    Debug.println("SelectorPanel got exit.");
    // Stores the current divider location as a decimal string under the same key the constructor
    // reads.
    PropertyFactory.getPersistent().setProperty(PROP_SPLIT_DISTANCE,
                                                new Integer(mVerSplit.getDividerLocation()).
                                                toString());
  }

  /**
   * Standalone test that shows the panel in a 600 by 600 frame with an Options menu and ends the
   * JVM when the window closes.
   */
  public static void main(String[] args) {
    // Main window of program
    final JFrame frame = new JFrame("Test display of SelectorPanel");
    // Allow for exiting from window
    frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent event) {
          System.exit(0);
        }
      });
    // The actions
    final GUIActions actions = new GUIActions(frame);
    // Selection panel
    SelectorPanel sp = new SelectorPanel(actions);

    // Construct GUI
    frame.getContentPane().add(sp);
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(new JMenu(RES.getString("RESOptions")));
    frame.setJMenuBar(menuBar);

    frame.setSize(new Dimension(600, 600));
    frame.validate();
    frame.setVisible(true);

    // Add categories after GUI construction
    SwingUtilities.invokeLater(new Runnable() {
        // Runs on the event thread after the frame is visible, so the selectors are filled through
        // GUIActions only once the GUI is on screen.
        public synchronized void run() {
          // Add possible categories to the category selector
          actions.addCategory("a");
          actions.addCategory("a.b");
          actions.addCategory("b.c");
        }
      });
  }

  /**
   * Preference panel for choosing the contingency table cells used by the
   * predict selector.
   */
  class SelectorPreferencePanel extends PreferencePanel {

    /**
     * Three rows by two columns of check boxes, indexed like the mPredictSelector cells; null
     * until the first load() builds the page.
     */
    JCheckBox[][] mChecks;

    SelectorPreferencePanel() {
      mChecks = null;
      setName("Predict Selector");
    }

    public String getParentName() {
      return "Advanced";
    }

    /**
     * Builds the page on the first call only. Every call then copies the current selection into
     * the check boxes, so unsaved ticks are replaced each time the page is loaded.
     */
    public void load() {
      if (mChecks == null) {
        mChecks = new JCheckBox[3][];
        for (int i = 0; i < 3; i++) {
          mChecks[i] = new JCheckBox[2];
          for (int c = 0; c < 2; c++) {
            mChecks[i][c] = new JCheckBox();
          }
        }
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        Container tPanel = new JPanel(layout);

        gbc.anchor= GridBagConstraints.CENTER;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;

        // Put labels for predicted, rated
        gbc.gridx = 1;
        // The Predicted header spans both check-box columns (gridx 1 and 2) in grid row 0, and In
        // and Out head those columns in row 1.
        gbc.gridwidth = 2;
        JLabel predLabel = new JLabel("Predicted");
        layout.setConstraints(predLabel, gbc);
        tPanel.add(predLabel);

        gbc.gridy = 1;
        gbc.gridwidth = 1;
        JLabel inLabel = new JLabel("In");
        layout.setConstraints(inLabel, gbc);
        tPanel.add(inLabel);

        gbc.gridx = 2;
        JLabel outLabel = new JLabel("Out");
        layout.setConstraints(outLabel, gbc);
        tPanel.add(outLabel);

        // Place row labels
        gbc.gridx = 0;
        gbc.gridy = 2;
        JLabel ratedLabel = new JLabel("Rated In");
        layout.setConstraints(ratedLabel, gbc);
        tPanel.add(ratedLabel);

        gbc.gridy = 3;
        ratedLabel = new JLabel("Rated Out");
        layout.setConstraints(ratedLabel, gbc);
        tPanel.add(ratedLabel);

        gbc.gridy = 4;
        ratedLabel = new JLabel("Unrated");
        layout.setConstraints(ratedLabel, gbc);
        tPanel.add(ratedLabel);

        // Check box [i][c] goes to grid row i+2 and column c+1. For example, [1][0] lands in row
        // 3, column 1, which is Rated Out under Predicted In.
        for (int i = 0; i < 3; i++) {
          gbc.gridy = i+2;
          for (int c = 0; c < 2; c++) {
            gbc.gridx = c+1;
            layout.setConstraints(mChecks[i][c], gbc);
            tPanel.add(mChecks[i][c]);
          }
        }

        setLayout(new BorderLayout());
        
        JComponent label = new JLabel("Select cells of the contingency table to use with the predict selector.");
        label.setBorder(new EmptyBorder(3, 3, 3, 3));
        add(label, BorderLayout.NORTH);
        add(tPanel, BorderLayout.CENTER);
        Container panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        // Reset only changes the check boxes, ticking column 0 of each row to match the
        // constructor's default selection; the model is untouched until save().
        panel.add(new JButton(new AbstractAction("Reset") {
            public void actionPerformed(ActionEvent evt) {
              for (int i = 0; i < 3; i++) {
                for (int c = 0; c < 2; c++) {
                  mChecks[i][c].setSelected(c == 0);
                }
              }
            }
          }));
        add(panel, BorderLayout.SOUTH);
      }
      // go through checks and check them
      for (int i = 0; i < 3; i++) {
        for (int c = 0; c < 2; c++) {
          mChecks[i][c].setSelected(mPredictSelector.isSelected(i, c));
        }
      }
    }

    /**
     * Replaces the whole selection with the ticked cells, so unticked cells are dropped, then
     * refreshes the predicted selector and reports success. It uses mChecks, which exists only
     * after load() has run.
     */
    public boolean save() {
      // clear selection
      mPredictSelector.clearSelection();
      // Go through checks and register them
      for (int i = 0; i < 3; i++) {
        for (int c = 0; c < 2; c++) {
          if (mChecks[i][c].isSelected()) {
            mPredictSelector.addSelection(i, c);
          }
        }
      }

      // Update the predicted category selector
      mPredictedCategorySelector.updateUI();
      return true;
    }
  }

}
