/*
 * Builds and shows the main window. It stops the process unless the protected "cs" property is
 * "true", sets up logging, restores the saved window size and position, then creates the
 * GUIActions model, menu bar, main panel and plug-ins before making the frame visible. Closing the
 * window routes to exit. exit asks the model about unsaved changes, saves the geometry to the
 * persistent properties, notifies exit listeners through GUIExiter, and ends the JVM. The nested
 * MenuPlugin adds an Exit item to the File menu and a log-window checkbox to the View menu.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;
import com.alnora.util.gui.RegKeyInstallerWizard;
import com.alnora.util.gui.SwingLogger;

import java.awt.Dimension;
import java.awt.Image;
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
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/** The application frame.
 * The application frame contains the application menu
 * and panel, and handles the exit action.
 * During exit, the frame's size and location are
 * saved in the properties.
 */
public class ApplicationFrame
    extends JFrame
{
    static final ResourceBundle RES = GUIResources.getBundle();
    
    /** The title of the frame */
    public static final String FRAME_TITLE = RES.getString("RESReel_Two_Inc_Cs_GUI");

    /** Properties related to the window's geometry. */
    private static final String PROP_FRAME_WIDTH = "com.alnora.cs.gui.mainframe.width";
    /**
     * These four keys are read from the public properties at startup and written to the persistent
     * properties in exit, so the window reopens at its last size and place.
     */
    private static final String PROP_FRAME_HEIGHT = "com.alnora.cs.gui.mainframe.height";
    private static final String PROP_FRAME_LEFT = "com.alnora.cs.gui.mainframe.left";
    private static final String PROP_FRAME_TOP = "com.alnora.cs.gui.mainframe.top";

    /** Property to store swing logging level. */
    private static final String PROP_SWING_LOGGER_LEVEL = "com.alnora.util.swingLoggerLevel";

    /** Property to store file name for log file. */
    private static final String PROP_LOG_FILE = "com.alnora.cs.gui.logFileName";

    /**
     * the swing logger
     */
    SwingLogger mSwingLogger;
    
    /** the log menu item (menu in application frame) */
    JCheckBoxMenuItem mLogCheckBox = 
	new JCheckBoxMenuItem(RES.getString("RESLog"));
    
    /** the component listener for the swing logger */
    ComponentListener mSLComponentListener = new ComponentAdapter()
    {
	// The checkbox follows the log window's visibility whatever hides or shows it. The resulting
	// item event only calls setVisible with the value the window already has.
	public void componentHidden(ComponentEvent ce)
	{
	    mLogCheckBox.setState(false);
	}

	public void componentShown(ComponentEvent ce)
	{
	    mLogCheckBox.setState(true);
	}
    };
    
    /** The ApplicationPanel associated with this Frame. */
    private ApplicationPanel mMainPanel = null;

    /** The public properties. */
    private PropertiesPlus mProperties = PropertyFactory.getPublic();

    /** The GUI actions associated with this Frame. */
    private GUIActions mGUIActions;

    /** Constructs the frame and makes it appear. */
    public ApplicationFrame()
    {
        // Each start/Debug pair times one startup phase and prints the elapsed seconds.
        long start = new Date().getTime();
	final RegKeyInstallerWizard p = new RegKeyInstallerWizard(this);
	PropertyFactory.setRegKeyListener(p);
	PropertyFactory.getProtected().getProperty("cs");
        final String prop = PropertyFactory.getProtected().getProperty("cs");
	// A missing value, or anything other than exactly "true", tells the wizard and ends the
	// process with status 1 before any window is built.
	if (prop == null || !prop.equals("true")) {
	    System.err.println("Your registration key does not permit Classification System to be run.");
	    Logger.error("KGK1", "Your registration key does not permit Classification System to be run.");
	    p.invalidRegKey("Your current registration key does not permit Classification System to be run.  Please install a new one.");
	    System.exit(1);
	}
        Debug.println("key\t" + ((new Date().getTime() - start)/1000.0f));

	//Setup logging//
        start = new Date().getTime();

	//
	// We must intercept the windows close in order
	// to do some cleanup.
	//
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // If reading the level or constructing the logger throws, the logger is rebuilt at "INFO".
        // This keeps mSwingLogger non-null for the listener added below.
        try {
	    String swingLoggerLevelProp =
		mProperties.getProperty(PROP_SWING_LOGGER_LEVEL);
	    mSwingLogger =
		new SwingLogger(this, swingLoggerLevelProp);
	}
	catch (Exception e) {
	    mSwingLogger = new SwingLogger(this, "INFO");
	}
	mSwingLogger.addComponentListener(mSLComponentListener);
	String logFileName =
	    mProperties.getProperty(PROP_LOG_FILE);

	// A configured log file also starts SaveOutput. Without one, logging goes to ".cs.log" in the
	// user's home directory and SaveOutput is not started.
	if (logFileName != null) {
	    Logger.setLog(logFileName, "CONFIG");
	    SaveOutput.start();
	}
	else {
	    String sep = System.getProperty("file.separator");
	    logFileName =
		System.getProperty("user.home") + sep + ".cs.log";
	    Logger.setLog(logFileName, "CONFIG");
	}
	Debug.println("logger logfile location = " + logFileName);
	
        Debug.println("logger\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        setTitle(FRAME_TITLE);
        // Unset geometry falls back to 800 by 600 at position 0,0.
        int width = 
	    mProperties.getInteger(PROP_FRAME_WIDTH, 800);
        int height = 
	    mProperties.getInteger(PROP_FRAME_HEIGHT, 600);
        setSize(new Dimension(width, height));
        
        int left = mProperties.getInteger(PROP_FRAME_LEFT, 0);
        int top = mProperties.getInteger(PROP_FRAME_TOP, 0);
        setLocation(left, top);
        Debug.println("place\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
	
        //
        // Install an exit hook on this frame
        //
        addWindowListener(new WindowAdapter() {
            // DO_NOTHING_ON_CLOSE was set above, so this listener is the only thing that reacts to
            // the close button.
            public void windowClosing(WindowEvent evt) {
                exit();
            }
        });
        mGUIActions = new GUIActions(this);
        Debug.println("model\t" + ((new Date().getTime() - start)/1000.0f));
	
        start = new Date().getTime();
        MenuBar mb = new MenuBar();
	// The model must hold the menu bar before the plug-ins register, because MenuPlugin finds its
	// menus through gaModel.getMenuBar().
	mGUIActions.setMenuBar(mb);
        setJMenuBar(mb);
	Debug.println("menu\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        //Build content//
        mMainPanel = new ApplicationPanel(mGUIActions);
        // ApplicationPanel hands the model its DisplayPanel, which AbstractGraphPanel subclasses
        // later add their panels to.
        getContentPane().add(mMainPanel);
        Debug.println("panel\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        //Plugins//
        mGUIActions.addPlugin(new FileMenuPlugin());
        mGUIActions.addPlugin(new EditMenuPlugin());
        mGUIActions.addPlugin(new HelpMenuPlugin());
        mGUIActions.addPlugin(new SamplesPlugin());
        mGUIActions.addPlugin(new ModelUpdaterPlugin());
        // MenuPlugin is added last. It looks up the File and View menus by name, so those menus
        // must already exist when it registers.
        mGUIActions.addPlugin(new MenuPlugin(this));
        Debug.println("plugins\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        // Runs once all plug-ins are added, so each one is set up against the complete menu bar
        // and model.
        mGUIActions.setupPlugins();
        Debug.println("plug set\t" + ((new Date().getTime() - start)/1000.0f));
        
        start = new Date().getTime();
        mGUIActions.addPreferencePanel(new ProxySettingsPanel());
        Debug.println("ppanel\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        // Lays out the assembled components before the frame becomes visible.
        validate();
        setVisible(true);
        Debug.println("show\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        // Set an icon
        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().
                                    getClassLoader().getResource(RES.getString("REScsicon_png")));
        // The icon path comes from the resource bundle and is resolved through this class's class
        // loader.
        setIconImage(icon);

        // help
        if (SimpleActions.getBroker() != null)
            SimpleActions.getBroker().enableHelpKey(getRootPane(),
                    "home", null);
        Debug.println("help\t" + ((new Date().getTime() - start)/1000.0f));
    }

    /** get GUI actions instance. */
    public GUIActions getGUIActions()
    {
        return mGUIActions;
    }
    
    /**
     * Exits the application once modifications have been dealt with,
     * saving the frame's size and location first.
     */
    void exit()
    {
        Debug.println("Exit called");
        long start = new Date().getTime();
        final long exitStart = start;
        // A false answer cancels the exit, and the frame stays open with nothing saved.
        if (!mGUIActions.checkModified())
            return; // stop exiting
        Debug.println("check\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        Debug.println(RES.getString("RESExiting_"));
        Dimension size = getSize();
        Point location = getLocation();
        // Geometry goes to the persistent properties, while the constructor reads it from the
        // public ones.
        PropertyFactory.getPersistent().
            setProperty(PROP_FRAME_WIDTH, Integer.toString(size.width));
        PropertyFactory.getPersistent().
            setProperty(PROP_FRAME_HEIGHT,Integer.toString(size.height));
        PropertyFactory.getPersistent().
            setProperty(PROP_FRAME_LEFT, Integer.toString(location.x));
        PropertyFactory.getPersistent().
            setProperty(PROP_FRAME_TOP, Integer.toString(location.y));
        Debug.println("kafprop\t" + ((new Date().getTime() - start)/1000.0f));

        start = new Date().getTime();
        // Notifies registered exit listeners; for example, ApplicationPanel saves its divider
        // location here.
        GUIExiter.exiting();
        Debug.println("others\t" + ((new Date().getTime() - start)/1000.0f));
	
        long end = new Date().getTime();
        Debug.println("Shutdown took " + (end - exitStart) / 1000.0f + "s");
        Debug.println("Calling System.exit()...");
        // Ends the JVM directly, so nothing after this in the close handling runs.
        System.exit(0);
    }

    /**
     * Plug-in holding the frame so its menu actions can call exit and reach the frame's log
     * checkbox and logger.
     */
    static class MenuPlugin implements Plugin
    {
	final ApplicationFrame frame;

	MenuPlugin(ApplicationFrame frame)
	{
	    this.frame = frame;
	}
	public void register(GUIActions gaModel)
        {
	    MenuBar mb = gaModel.getMenuBar();
	    // Menus are found by their localized title, so this must match the title the File menu was
	    // created with.
	    JMenu mnuFile = mb.getMenu(RES.getString("RESFile"));
	    mnuFile.addSeparator();
	    
	    JMenuItem mnuiExit =
		new JMenuItem(new AbstractAction(RES.getString("RESExit"), null) {
		    public void actionPerformed(ActionEvent e) {
			frame.exit();
		    }
		});

	    // Alt+X from the open menu, or Ctrl+Q anywhere, goes through the same exit path as closing
	    // the window.
	    mnuiExit.setMnemonic(KeyEvent.VK_X);
	    mnuiExit.setAccelerator(
		KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				       InputEvent.CTRL_MASK));
	    mnuFile.add(mnuiExit);
            
            JMenu mnuView = mb.getMenu(MenuBar.VIEW_MENU_NAME);
	    frame.mLogCheckBox.setAccelerator(
		  KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
	    frame.mLogCheckBox.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent ie) {
		    // Selecting the item shows the log window and clearing it hides it. Nothing happens if
		    // no logger exists.
		    if (frame.mSwingLogger != null) {
                        frame.mSwingLogger.setVisible(ie.getStateChange() == ItemEvent.SELECTED);
		    }
		}
	    });
	    mnuView.add(frame.mLogCheckBox);
        }
        
	public String getDescription() { return "Exit action in File menu."; }
	/**
	 * Does nothing, so the Exit item and log checkbox stay in their menus.
	 */
	public void deregister(GUIActions gaModel) {}
    }
}
