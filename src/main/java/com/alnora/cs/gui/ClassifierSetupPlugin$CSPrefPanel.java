/*
 * Builds the classifier preference page: two grouped radio buttons choose between the default WCL
 * classifier and SVM-Light. Below them, an options row holds a parameter field and a help button.
 * The constructor records on the plugin whether SVM_LIGHT_2 is available. load and save move the
 * chosen classifier and the parameter string between the properties and the widgets. save checks
 * the SVM-Light options before writing, and returns false without writing when they are rejected.
 */
package com.alnora.cs.gui;

import com.alnora.kea.classifier.ClassifierFactory;
import com.alnora.kea.classifier.SvmLightClassifier2;
import com.alnora.util.Debug;
import com.alnora.util.PropertiesPlus;
import com.alnora.util.PropertyFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for choosing the classifier.
 */
class ClassifierSetupPlugin$CSPrefPanel extends PreferencePanel {
	private JRadioButton mWCLButton;

	private JRadioButton mSVMButton;

	JTextField mSVMParameters;

	ClassifierSetupPlugin$HelpDialog mHelpDialog;

	final ClassifierSetupPlugin plugin;

	/**
	 * Creates the panel.
	 */
	ClassifierSetupPlugin$CSPrefPanel(ClassifierSetupPlugin plugin) {
		this.plugin = plugin;
		mWCLButton = new JRadioButton("Reel Two Weighted Confidence Learner (WCL)");
		mSVMButton = new JRadioButton("SVM-Light");
		mSVMParameters = new JTextField();
		mHelpDialog = null;
		setName("Classifier");
		// The availability flag is stored on the plugin so that save can check it later. It also
		// sets the button's initial selected and enabled state at the end of the constructor.
		plugin.mSVMEnabled = ClassifierFactory.isClassifier("SVM_LIGHT_2");
		GridBagLayout g = new GridBagLayout();
		setLayout(g);
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		JLabel classifierDescription = new JLabel("Set the classifier to use.");
		g.setConstraints(classifierDescription, c);
		add(classifierDescription);
		// Radio buttons
		c.anchor = GridBagConstraints.WEST;
		c.weighty = 0;
		c.gridy++;
		g.setConstraints(mWCLButton, c);
		add(mWCLButton);
		c.gridy++;
		g.setConstraints(mSVMButton, c);
		add(mSVMButton);
		ButtonGroup group = new ButtonGroup();
		group.add(mWCLButton);
		group.add(mSVMButton);
		// Panel holding the SVM-Light options
		JPanel svmOptions = new JPanel(new BorderLayout());
		c.gridy++;
		g.setConstraints(svmOptions, c);
		add(svmOptions);
		// filler
		JLabel dummy = new JLabel();
		c.gridy++;
		// The empty filler label takes all the extra vertical space, which keeps the controls
		// above it packed at the top.
		c.weighty = 1;
		g.setConstraints(dummy, c);
		add(dummy);
		JLabel svmDescription = new JLabel("   Options: ");
		// The help action gets this panel so it can find the enclosing JDialog and cache the help
		// dialog in mHelpDialog.
		JButton svmHelp = new JButton(new ClassifierSetupPlugin$1(this, "Help"));
		GridBagLayout svmG = new GridBagLayout();
		svmOptions.setLayout(svmG);
		// The same constraints object is reused for the inner options grid, so every field is
		// reset here. gridx then steps across one row: label, field, button.
		c.anchor = GridBagConstraints.CENTER;
		c.insets = new Insets(3, 3, 3, 3);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		svmG.setConstraints(svmDescription, c);
		svmOptions.add(svmDescription);
		c.gridx++;
		c.weightx = 1;
		svmG.setConstraints(mSVMParameters, c);
		svmOptions.add(mSVMParameters);
		c.gridx++;
		c.weightx = 0;
		svmG.setConstraints(svmHelp, c);
		svmOptions.add(svmHelp);
		// The listener is registered before the initial setSelected, so a state change made by
		// that call reaches it.
		mSVMButton.addChangeListener(new ClassifierSetupPlugin$2(this, svmDescription, svmHelp));
        mSVMButton.setSelected(plugin.mSVMEnabled);
		mSVMButton.setEnabled(plugin.mSVMEnabled);
	}

	/**
	 * Identifies the parent of this panel in the preferences tree.
	 */
	public String getParentName() {
		return "Advanced";
	}

	/**
	 * Loads the current settings into the display.
	 */
	public void load() {
		Properties properties = PropertyFactory.getPublic();
		// Any other value, including a missing one, selects WCL.
		if ("SVM_LIGHT_2".equals(properties.getProperty("com.alnora.cs.model.multilabelClassifier"))) {
			mSVMButton.setSelected(true);
		} else {
			mWCLButton.setSelected(true);
		}
		// The "" default keeps null out of the text field.
		String params = properties.getProperty("com.alnora.kea.classifier.SVMLightParameters", "");
		mSVMParameters.setText(params);
	}

	/**
	 * Saves the settings. Returns false if the SVM-Light options are invalid;
	 * an error has already been displayed to the user.
	 */
	public boolean save() {
		String parameters = mSVMParameters.getText();
		// Options are checked only when SVM_LIGHT_2 is available and selected.
		if (plugin.mSVMEnabled && mSVMButton.isSelected()) {
			// checkOptions returns null for acceptable options. Any message is shown, and save
			// stops before any property is changed.
			String message = SvmLightClassifier2.checkOptions(parameters);
			Debug.println("SVM option message: " + message);
			if (message != null) {
				JOptionPane.showMessageDialog(this, message, "Bad SVM-Light Parameters", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		PropertiesPlus publicProps = PropertyFactory.getPublic();
		if (mSVMButton.isSelected()) {
			// If SVM-Light is selected but not available, nothing is written.
			if (plugin.mSVMEnabled) {
				// Writes only when the stored classifier or parameters differ. The classifier name
				// goes to the public properties and the parameters to the persistent ones.
				if (!"SVM_LIGHT_2".equals(publicProps.getProperty("com.alnora.cs.model.multilabelClassifier")) ||
					!parameters.equals(publicProps.getProperty("com.alnora.kea.classifier.SVMLightParameters", ""))) {
					publicProps.setProperty("com.alnora.cs.model.multilabelClassifier", "SVM_LIGHT_2");
					PropertyFactory.getPersistent().setProperty("com.alnora.kea.classifier.SVMLightParameters", parameters);
				}
			}
		} else {
			// A missing value counts as DEFAULT, so nothing is written in that case.
			if (!"DEFAULT".equals(publicProps.getProperty("com.alnora.cs.model.multilabelClassifier", "DEFAULT"))) {
				publicProps.setProperty("com.alnora.cs.model.multilabelClassifier", "DEFAULT");
			}
		}
		return true;
	}
}
