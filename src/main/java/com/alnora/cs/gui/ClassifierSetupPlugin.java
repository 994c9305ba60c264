package com.alnora.cs.gui;

/**
 * Adds the "Classifier" preferences tab, which chooses between the default
 * classifier and SVM-Light. Loaded by name through a
 * <code>com.alnora.cs.gui.pluginN</code> property.
 */
public class ClassifierSetupPlugin implements Plugin
{
    /** Whether the SVM-Light classifier is available; set by the panel. */
    boolean mSVMEnabled = false;

    private ClassifierSetupPlugin$CSPrefPanel mPrefPanel = null;

    public void register(GUIActions actions)
    {
        mPrefPanel = new ClassifierSetupPlugin$CSPrefPanel(this);
        actions.addPreferencePanel(mPrefPanel);
    }

    public void deregister(GUIActions actions)
    {
        actions.removePreferencePanel(mPrefPanel);
        mPrefPanel = null;
    }

    public String getDescription()
    {
        return "Classifier preferences.";
    }
}
