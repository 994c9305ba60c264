/*
 * Switches a card layout between a blank white splash card, a tabbed pane of model panels and a
 * tabbed pane of category panels. Category selection events pick the model card for "<model>" and
 * the category card for any other category, and a new-model state event returns to the splash
 * card. Panels are kept in each tabbed pane keyed by their component name. Each add or remove
 * rebuilds the pane in sorted name order, and showPanel selects a tab by that same name.
 */
package com.alnora.cs.gui;

import com.alnora.cs.model.StateEvent;
import com.alnora.cs.model.StateListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * <code>DisplayPanel</code> handles the following display cards:<br>
 * <ul>
 * <li>{@link #SPLASH_CARD}</li>
 * <li>{@link #CATEGORY_CARD}</li>
 * <li>{@link #MODEL_CARD}</li>
 * </ul>
 *
 */
class DisplayPanel
    extends JPanel
    implements CategoryListener, StateListener {

    /**
     * Resource bundle retrieved from {@link GUIResources}.
     */
    private static final ResourceBundle RES = GUIResources.getBundle();

    /**
     * The <code>GUIActions</code> to listen to and fire events to.
     */
    private GUIActions mGUIActions;

    /**
     * The card layout used by the card panel.
     */
    private CardLayout mCardLayout = new CardLayout();

    /**
     * The panel with the card layout holding the display cards.
     */
    private JPanel mCardPanel = new JPanel(mCardLayout);

    /**
     * Card for the beginning splash display.
     */
    private static final String SPLASH_CARD = "SPLASH";

    /**
     * Set the card to this.
     */
    private static final String DEFAULT_CARD = SPLASH_CARD;

    /**
     * Card for document display.
     */
    public static final String CATEGORY_CARD = "CATEGORY";

    /**
     * Card for model display.
     */
    public static final String MODEL_CARD = "MODEL";

    /**
     * Tabs in both panes are titled by each panel's component name, because add(Component) on a
     * tabbed pane uses that name as the title.
     */
    private JTabbedPane mModelPane =
        new JTabbedPane();

    private JTabbedPane mCategoryPane =
        new JTabbedPane();

    /**
     * Construct the panel housing the display cards and provide
     * communication hooks.
     *
     * @param guiActions the gui actions
     */
    public DisplayPanel(final GUIActions guiActions) {
        // The actions object is required because the panel registers itself with it and listens to
        // it.
        if (guiActions == null) {
            throw new NullPointerException("null gui actions given.");
        }
        mGUIActions = guiActions;
        // Registering here lets other code call addPanel and showPanel through the actions.
        mGUIActions.setDisplayPanel(this);

        setLayout(new BorderLayout());

        final JComponent splashComponent = new JPanel();
        splashComponent.setBackground(Color.WHITE);
        // Each card name is the key later passed to the card layout's show method.
        mCardPanel.add(splashComponent, SPLASH_CARD);
        mCardPanel.add(mModelPane, MODEL_CARD);
        mCardPanel.add(mCategoryPane, CATEGORY_CARD);

        // The statistics panel is handed the actions to register itself. The rated-document panel
        // is added to the category card directly.
        new StatisticsPanel().register(mGUIActions);

        addPanel(CATEGORY_CARD, new DocumentPanel(mGUIActions));

        showCard(DEFAULT_CARD);

        add(mCardPanel, BorderLayout.CENTER);
        mGUIActions.addCategoryListener(this);
        mGUIActions.addStateListener(this);
    }

    /**
     * When a category is selected, shows the model card for the model
     * category and the category card otherwise.
     */
    public void selectedCategoryChanged() {
        // When no category is selected, the visible card stays as it is. The splash card is shown
        // only on a new-model state.
        final String category = mGUIActions.getCategory();

        String toShow = SPLASH_CARD;

        if (category != null) {
            if (category.equals("<model>")) {
                toShow = MODEL_CARD;
            } else {
                toShow = CATEGORY_CARD;
            }
            showCard(toShow);
        }
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.gui.CategoryListener#taxonomyChanged()
     */
    public void taxonomyChanged() {
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.StateListener#stateChanged(
     *      com.alnora.cs.model.StateEvent)
     */
    public void stateChanged(StateEvent event) {
        // Only NEW_MODEL_STATE returns the display to the splash card.
        if (event.getState() == GUIModel.NEW_MODEL_STATE) {
            showCard(SPLASH_CARD);
        }
    }

    /**
     * A type that is neither CATEGORY_CARD nor MODEL_CARD, or a null panel, is ignored. A panel
     * whose name matches an existing tab replaces that tab.
     */
    public void addPanel(final String type, final JPanel panel) {
        if (panel != null) {
            JTabbedPane pane = null;
            if (CATEGORY_CARD.equals(type)) pane = mCategoryPane;
            else if (MODEL_CARD.equals(type)) pane = mModelPane;

            if (pane != null) {
                Map map = getPanels(pane);
                map.put(panel.getName(), panel);
                updatePane(pane, map);
            }
        }
    }

    /**
     * Removal is by panel name, so any tab with the same name is dropped even if it holds a
     * different panel object.
     */
    public void removePanel(final String type, final JPanel panel) {
        if (panel != null) {
            JTabbedPane pane = null;
            if (CATEGORY_CARD.equals(type)) pane = mCategoryPane;
            else if (MODEL_CARD.equals(type)) pane = mModelPane;

            if (pane != null) {
                Map map = getPanels(pane);
                map.remove(panel.getName());
                updatePane(pane, map);
            }
        }
    }

    /**
     * Rebuilds the name-to-panel map from the pane's current tabs. The TreeMap sorts the names,
     * and with natural ordering it rejects a null name, so every panel needs a name.
     */
    private Map getPanels(final JTabbedPane pane) {
        Map m = new TreeMap();
        for (int i = 0; i < pane.getTabCount(); ++i) {
            JPanel p = (JPanel) pane.getComponentAt(i);
            m.put(p.getName(), p);
        }

        return m;
    }

    /**
     * Clears the pane and re-adds every panel in sorted key order. For example, panels named "B"
     * and "A" end up as tabs "A" then "B".
     */
    private void updatePane(final JTabbedPane pane,
                            final Map panelsMap) {
        pane.removeAll();
        for (Object purpose : panelsMap.keySet()) {
            pane.add((JPanel) panelsMap.get(purpose));
        }
        pane.updateUI();
    }

    /**
     * The layout is refreshed right after switching cards.
     */
    private void showCard(final String card) {
        mCardLayout.show(mCardPanel, card);
        updateUI();
    }

    /**
     * The panel name is looked up as a tab title. When no tab has that title, indexOfTab gives -1
     * for the selection. A null card name does nothing.
     */
    public void showPanel(final String cardName,
                          final String panelName) {
        if (cardName != null) {
            if (cardName.equals(MODEL_CARD)) {
                mModelPane.setSelectedIndex(mModelPane.indexOfTab(panelName));
            }
            else if (cardName.equals(CATEGORY_CARD)) {
                mCategoryPane.setSelectedIndex(mCategoryPane.indexOfTab(panelName));
            }
            showCard(cardName);
        }
    }

    /**
     * Stand-alone demonstration: it builds a frame around the panel, then selects category "a" on
     * the event queue after the frame is shown.
     */
    public static void main(final String[] argv) {
        final JFrame frame = new JFrame("Test display of DisplayPanel");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                System.exit(0);
            }
        });
        final GUIActions actions = new GUIActions(frame);
        final DisplayPanel displayPanel = new DisplayPanel(actions);

        frame.getContentPane().add(displayPanel);
        final JMenuBar menuBar = new JMenuBar();
        menuBar.add(new JMenu(RES.getString("RESView")));
        menuBar.add(new JMenu(RES.getString("RESOptions")));
        frame.setJMenuBar(menuBar);
        frame.setSize(new Dimension(600, 600));
        frame.validate();
        // display frame
        frame.setVisible(true);
        // then select a category on the event queue
        SwingUtilities.invokeLater(
            new Runnable() {
                public synchronized void run() {
                    actions.setCategory("a");
                }
            });
    }
}
