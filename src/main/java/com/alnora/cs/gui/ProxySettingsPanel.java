/*
 * Preference page that chooses between a direct connection and a manual HTTP proxy, mirroring the
 * choice into JVM system properties and into the persistent property store. load() fills the
 * widgets, preferring system properties over stored values, and save() validates the widgets and
 * writes both places. The constructor runs load() then save(), so stored settings are applied to
 * the running JVM as soon as the panel is built. A change listener enables the proxy fields only
 * while manual configuration is selected.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Used to set up proxy server information.
 */
class ProxySettingsPanel
	extends PreferencePanel
{
	/**
	 * http.proxyHost and http.proxyPort are the standard Java networking properties for an HTTP
	 * proxy, so save() changes them for the whole process.
	 */
	private static final String USE_PROXY = "http.proxySet";
	private static final String PROXY_HOST = "http.proxyHost";
	private static final String PROXY_PORT = "http.proxyPort";

	/**
	 * Keys for the same three settings in the application property stores; load() falls back to
	 * them when the matching system property is empty.
	 */
	private static final String PROP_USE_HTTP_PROXY =
		"com.alnora.cs.gui.useHttpProxy";
	private static final String PROP_HTTP_PROXY_HOST =
		"com.alnora.cs.gui.httpProxyHost";
	private static final String PROP_HTTP_PROXY_PORT =
		"com.alnora.cs.gui.httpProxyPort";

	//==========================================================================
	// Fields
	//==========================================================================

	private JRadioButton mDirectButton =
		new JRadioButton("Direct connection to the internet");
	private JRadioButton mManualButton =
		new JRadioButton("Manual proxy configuration");

	JLabel mHttpProxyLabel = new JLabel("Http proxy:");
	JTextField mHttpAddressField = new JTextField(20);
	JLabel mHttpPortLabel = new JLabel("Port:");
	JTextField mHttpPortField = new JTextField(6);

	//==========================================================================
	// Constructors
	//==========================================================================

	public ProxySettingsPanel()
	{
		super();
		setLayout(new BorderLayout());
		setName("Proxy");

		/* Widgets */
		JComponent mLabel =
			new JLabel("Configure the proxy used to access the internet.");
		mLabel.setBorder(new EmptyBorder(3, 3, 3, 3));
		add(mLabel, BorderLayout.NORTH);
		JPanel p = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		p.setLayout(gb);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		// The radio buttons span all five grid columns used by the proxy row below.
		c.gridwidth = 5;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Radio buttons
		ButtonGroup bg = new ButtonGroup();
		bg.add(mDirectButton);
		bg.add(mManualButton);
		RadioListener ml = new RadioListener();
		// One listener on the manual button is enough: the group deselects it whenever the direct
		// button is chosen, which also fires its change event.
		mManualButton.addChangeListener(ml);

		// Selecting manual here fires the listener, giving the fields a defined enabled state
		// before load() applies the real choice.
		mManualButton.setSelected(true);
		gb.setConstraints(mDirectButton, c);
		p.add(mDirectButton);
		c.gridy++;
		gb.setConstraints(mManualButton, c);
		p.add(mManualButton);

		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = 1;
		c.gridy++;
		// This blank label in column 0 indents the proxy row under the radio buttons; the row then
		// holds proxy label, address field, port label and port field in columns 1 to 4, whatever
		// order they are added in.
		JLabel enValue = new JLabel("    ");
		gb.setConstraints(enValue, c);
		p.add(enValue);
		c.gridx++;
		gb.setConstraints(mHttpProxyLabel, c);
		p.add(mHttpProxyLabel);
		c.gridx+=2;
		gb.setConstraints(mHttpPortLabel, c);
		p.add(mHttpPortLabel);
		c.gridx--;
		// The address field takes three times the spare width that the port field gets.
		c.weightx = 3;
		gb.setConstraints(mHttpAddressField, c);
		p.add(mHttpAddressField);
		c.gridx+=2;
		c.weightx = 1;
		gb.setConstraints(mHttpPortField, c);
		p.add(mHttpPortField);
		add(p, BorderLayout.CENTER);
		// Load up the initial values.
		load();
		// Apply and store the initial values.
		save();
	}

	public String getParentName()
	{
		return "Advanced";
	}

	//==========================================================================
	// Listeners
	//==========================================================================

	private class RadioListener
		implements ChangeListener
	{
		public void stateChanged(ChangeEvent arg)
		{
			JRadioButton mButton = (JRadioButton)arg.getSource();
			boolean active = mButton.isSelected();
			mHttpProxyLabel.setEnabled(active);
			mHttpAddressField.setEnabled(active);
			mHttpPortLabel.setEnabled(active);
			mHttpPortField.setEnabled(active);
		}
	}

	//==========================================================================
	// Implementations
	public void load()
	{
		Properties props = PropertyFactory.getPublic();
		// A non-empty system property wins over the stored value; an empty or missing one falls
		// back to the stored key, then to an empty string.
		String httpPort = System.getProperty(PROXY_PORT);
		if (httpPort == null || httpPort.length() == 0) {
			httpPort = props.getProperty(PROP_HTTP_PROXY_PORT, "");
		}
		String httpProxy = System.getProperty(PROXY_HOST);
		if (httpProxy == null || httpProxy.length() == 0) {
			httpProxy = props.getProperty(PROP_HTTP_PROXY_HOST, "");
		}
		String enabled = System.getProperty(USE_PROXY);
		if (enabled == null || enabled.length() == 0) {
			enabled = props.getProperty(PROP_USE_HTTP_PROXY, "");
		}
		// Only the text "true", in any letter case, selects manual; an empty or any other value
		// selects a direct connection.
		if (new Boolean(enabled).booleanValue()) {
			mManualButton.setSelected(true);
		} else {
			mDirectButton.setSelected(true);
		}
		mHttpPortField.setText(httpPort);
		mHttpAddressField.setText(httpProxy);
	}

	public boolean save()
	{
		final boolean enabled = mManualButton.isSelected();
		final String httpAddress = mHttpAddressField.getText();
		final String httpPortString = mHttpPortField.getText();
		final String strEnabled = enabled ? "true" : "false";
		try {
			int httpPort = 0;
			// Host and port are checked only for a manual proxy; with a direct connection any
			// text, even empty, is stored as it is.
			if (enabled) {
				// Resolves the host name, which may need a DNS lookup; an unresolvable name throws
				// UnknownHostException before any property is written.
				InetAddress.getByName(httpAddress);
				httpPort = Integer.parseInt(httpPortString);
				// For example "8080" passes, while "0" or "70000" raise the out-of-range error.
				if (httpPort < 1 || httpPort > 65535) {
					throw new IllegalArgumentException("Port value "+
													   httpPort +
													   " is out of range");
				}
			}
			PropertiesPlus props = PropertyFactory.getPersistent();
			System.setProperty(USE_PROXY, strEnabled);
			props.setProperty(PROP_USE_HTTP_PROXY, strEnabled);
			// With a direct connection the system host and port are blanked, yet the typed values
			// are still stored, so a later load() shows them again.
			System.setProperty(PROXY_HOST, enabled ? httpAddress : "");
			props.setProperty(PROP_HTTP_PROXY_HOST, httpAddress);
			System.setProperty(PROXY_PORT, enabled ? httpPortString : "");
			props.setProperty(PROP_HTTP_PROXY_PORT, httpPortString);
			return true;
		} catch (UnknownHostException uhe) {
			Logger.error("KGPSP1", "The address for " + httpAddress +
						   " is unknown.");
		} catch (NumberFormatException nfe) {
			Logger.error("KGPSP2", "'" + httpPortString +
						   "' is not a valid number.");
		} catch (IllegalArgumentException iae) {
			Logger.error("KGPSP3", iae.getMessage());
			Debug.trace(iae);
		} catch (Exception e) {
			Logger.error("KGPSP4", e.getMessage());
			Debug.trace(e);
		}
		// Each failure is logged with its own code and reported to the caller as false.
		return false;
	}

	//==========================================================================

	public static void main(String[] args)
	{
		// Standalone test that shows the panel in a 500 by 400 window and exits the JVM when the
		// window closes.
		JFrame w = new JFrame("Test display of ProxySettingsPanel");
		w.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});
		ProxySettingsPanel p = new ProxySettingsPanel();
		w.getContentPane().add(p);
		w.setSize(new Dimension(500, 400));
		w.validate();
		w.setVisible(true);
	}

}
