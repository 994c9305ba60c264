/*
 * Builds the main application window. It first reads the public properties, optionally starts file
 * logging, and exits the process if the protected "cs" key is not "true". It then creates the
 * shared GUIActions, attaches the menu bar and application panel, and adds the menu plugins before
 * calling setupPlugins. The log checkbox and the swing logger window are kept in step in both
 * directions by two listeners. On close, the window size is written to the persistent properties,
 * and the same keys set the size on the next start.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.RegKeyInstallerWizard;
import com.alnora.util.gui.SwingLogger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <code>Dialog</code> is the the main application frame.
 *
 */

public class Dialog extends JDialog {

    // -----[ Private Static Variables ]-------------------------

    /** Resource bundle retrieved from {@link GUIResources}. */
    static final ResourceBundle RES = GUIResources.getBundle();

    /** Title for the Graphical User Interface Frame. */
    private static final String FRAME_TITLE =
        RES.getString("RESReel_Two_Inc_Kea_GUI");

    /**
     * The width and height keys are read in the constructor and written by close, so the window
     * reopens at its last size.
     */
    private static final String PROP_FRAME_WIDTH =
        "com.alnora.cs.gui.mainframe.width";

    private static final String PROP_FRAME_HEIGHT =
        "com.alnora.cs.gui.mainframe.height";

    private static final String PROP_LOG_FILE =
        "com.alnora.cs.gui.logFileName";

    // -----[ Private Member Data ]-------------------------------

    /** Swing logger for getting events. */
    SwingLogger mSwingLogger;

    /** The log's checkbox, held for activation when log window state changes */
    JCheckBoxMenuItem mLogCheckBox;

    /** Listener for determining whether log window is visible. */
    ComponentListener mSLComponentListener;

    /** The <code>ApplicationPanel</code> (JPanel) in the Frame. */
    private ApplicationPanel mMainPanel = null;

    private GUIActions mGUIActions;

    /** Properties for the gui module */
    private PropertiesPlus mProperties;

    /**
     * Construct an instance of the <code>Dialog</code> class.
     *
     * @param swingLogger the swing logger for getting events
     */
    public Dialog(final SwingLogger swingLogger) {
        // Showing or hiding the logger window ticks or clears the log checkbox. The checkbox is
        // created on the next line, before any such event can arrive.
        mSLComponentListener =
            new ComponentAdapter() {
                public void componentShown(ComponentEvent evt) {
                    mLogCheckBox.setState(true);
                }
                public void componentHidden(ComponentEvent evt) {
                    mLogCheckBox.setState(false);
                }
            };
        mLogCheckBox = new JCheckBoxMenuItem(RES.getString("RESLog"));
        mSwingLogger = swingLogger;
        mSwingLogger.addComponentListener(mSLComponentListener);
        final PropertiesPlus properties = mProperties =
            PropertyFactory.getPublic();
        String logFileName = properties.getProperty(PROP_LOG_FILE);
        // File logging starts only when a log file name is configured. Otherwise output is left as
        // it is.
        if (logFileName != null) {
            Logger.setLog(logFileName, "CONFIG");
            SaveOutput.start();
        }

        // The key check below runs only after the registration listener is installed. Any value of
        // "cs" other than exactly "true", including a missing one, logs an error and exits with
        // status 1.
        PropertyFactory.setRegKeyListener(new RegKeyInstallerWizard(this));
        final String csKey =
            PropertyFactory.getProtected().getProperty("cs");
        if (csKey == null || !(csKey.equals("true"))) {
            System.err.println("Your registration key does not permit "
                + "the Classification System to be run.");
            Logger.error("KGK1", "Your registration key does not permit "
                + "Classification System to be run.");
            System.exit(1);
        }
        // Closing the window through the title bar goes through close, so the size is saved the
        // same way as with the File menu item.
        addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    close();
                }
            });
        // The GUIActions and its menu bar must exist before ApplicationPanel is built from them.
        // All plugins are added before setupPlugins runs.
        mGUIActions = new GUIActions(this);
        final MenuBar menuBar = new MenuBar();
        mGUIActions.setMenuBar(menuBar);
        mMainPanel = new ApplicationPanel(mGUIActions);
        mGUIActions.addPlugin(new FileMenuPlugin());
        mGUIActions.addPlugin(new EditMenuPlugin());
        mGUIActions.addPlugin(new HelpMenuPlugin());
        mGUIActions.addPlugin(new SamplesPlugin());
        mGUIActions.addPlugin(new ModelUpdaterPlugin());
        mGUIActions.addPlugin(new MenuPlugin());
        mGUIActions.setupPlugins();
        getContentPane().add(mMainPanel);
        setJMenuBar(menuBar);

        // When a size was never saved, the window opens at 800 by 600.
        final int width =
            properties.getInteger(PROP_FRAME_WIDTH, 800);
        final int height =
            properties.getInteger(PROP_FRAME_HEIGHT, 600);
        setSize(new Dimension(width, height));
        validate();
        setTitle(FRAME_TITLE);
    }

    public GUIActions getGUIActions() {
        return mGUIActions;
    }

    // -----[ Inner Class ]------------------------------

    /**
     * <code>MenuPlugin</code> adds the close item to the file menu and
     * the log toggle to the view menu.
     *
     */
    class MenuPlugin implements Plugin {

        /* (non-Javadoc)
         * @see com.alnora.cs.gui.Plugin#register(
         *     com.alnora.cs.gui.GUIActions)
         */
        public void register(GUIActions guiActions) {
            // Adds a separator and a Close item to the File menu. It also puts the log checkbox in
            // the View menu, so both menus must already exist in the menu bar when this runs.
            final MenuBar menuBar = guiActions.getMenuBar();
            JMenu menu = menuBar.getMenu(RES.getString("RESFile"));
            menu.addSeparator();
            menu.add(
                new JMenuItem(
                    new AbstractAction("Close", null) {
                        public void actionPerformed(ActionEvent event) {
                            close();
                        }
                    }));

            menu = menuBar.getMenu(MenuBar.VIEW_MENU_NAME);

            // Ctrl+L toggles the log window.
            mLogCheckBox.setAccelerator(
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_L, InputEvent.CTRL_MASK));

            // listener for Log menu-item
            mLogCheckBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ise) {
                    if (mSwingLogger != null)
                        mSwingLogger.setVisible(
                            ise.getStateChange() == ItemEvent.SELECTED);
                }
            });
            menu.add(mLogCheckBox);
        }

        /* (non-Javadoc)
         * @see com.alnora.cs.gui.Plugin#deregister(
         *     com.alnora.cs.gui.GUIActions)
         */
        public void deregister(GUIActions guiActions) {
        }

        /* (non-Javadoc)
         * @see com.alnora.cs.gui.Plugin#getDescription()
         */
        public String getDescription() {
            return "Exit action in File menu.";
        }
    }

    /**
     * Saves the current width and height as strings under the frame size keys before disposing of
     * the dialog. The values are read back as integers at the next construction.
     */
    final void close() {
        Debug.println("closing...");
        final Dimension dim = getSize();
        PropertyFactory.getPersistent().setProperty(
            PROP_FRAME_WIDTH, Integer.toString(dim.width));
        PropertyFactory.getPersistent().setProperty(
            PROP_FRAME_HEIGHT, Integer.toString(dim.height));
        dispose();
    }

}
