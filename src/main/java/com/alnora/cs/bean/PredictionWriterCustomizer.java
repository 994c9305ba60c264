/*
 * A Swing panel lets a user choose whether a PredictionWriter prints to the console or to a file.
 * Two radio buttons in one group pick the destination, and the file editor is enabled only while
 * File is chosen. Each change in the buttons or the editor calls the superclass valueChanged.
 * setObject must run first, since load, save and isAltered all read the bean.
 */
package com.alnora.cs.bean;

import com.alnora.util.bean.AbstractCustomizerPanel;
import com.alnora.util.bean.FileEditor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PredictionWriterCustomizer extends AbstractCustomizerPanel
    implements Customizer {
    
    private PredictionWriter mBean = null;
    private JRadioButton mConsoleRadio = new JRadioButton("Console");
    private JRadioButton mFileRadio = new JRadioButton("File:");
    FileEditor mFE = new FileEditor();

    public PredictionWriterCustomizer() 
    {
        JPanel contentPane = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        contentPane.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new java.awt.Insets(0,3,0,3);
        c.gridx = 0; c.gridy = 0;
        c.weightx = 1.0; c.weighty = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Rows start at gridy 1, and the file row gets weighty 1 so it takes the spare height and
        // both rows stay at the top.
        c.gridy++;
        mConsoleRadio.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) 
                {
                    // The Outer.super form calls the superclass implementation from inside the
                    // anonymous listener.
                    PredictionWriterCustomizer.super.valueChanged();
                }
            });
        gridbag.setConstraints(mConsoleRadio, c);
        contentPane.add(mConsoleRadio);
        c.gridy++;
        c.weighty = 1;
        mFileRadio.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) 
                {
                    // Item events fire on both selection and deselection, so the editor follows
                    // the File button's state.
                    mFE.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                    PredictionWriterCustomizer.super.valueChanged();
                }
            });
        JPanel p = new JPanel(new BorderLayout());
        p.add(mFileRadio, BorderLayout.WEST);
        p.add(mFE.getCustomEditor(), BorderLayout.CENTER);
        gridbag.setConstraints(p, c);
        contentPane.add(p);
        ButtonGroup bg = new ButtonGroup();
        bg.add(mConsoleRadio);
        bg.add(mFileRadio);
        // Stays disabled until load selects the File button, whose listener then enables it.
        mFE.setEnabled(false);
        mFE.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e)
                {
                    PredictionWriterCustomizer.super.valueChanged();
                }
            });
        mFE.setFileLoadMode(false);
        setEditorPanel(contentPane);
    }
  
    /**
     * @see Customizer#setObject
     */
    public void setObject(Object bean)
    {
        mBean = (PredictionWriter)bean;
        load();
    }

    /**
     * @see AbstractCustomizerPanel#load
     */
    public void load() 
    {
        File outputFile = mBean.getOutputFile();
        // A null file means console output, matching how PredictionWriter treats null.
        if (outputFile == null) {
            mConsoleRadio.setSelected(true);
        } else {
            mFileRadio.setSelected(true);
        }
        mFE.setValue(outputFile);
        super.load();
    }

    /**
     * @see AbstractCustomizerPanel#save
     */
    public void save() 
    {
        try {
            if (mConsoleRadio.isSelected()) {
                mBean.setOutputFile(null);
            } else {
                // Whatever the editor holds is used, which may be null even with File selected.
                mBean.setOutputFile((File)mFE.getValue());
            }
        } catch (IOException e) {
            // setOutputFile declares IOException, so the error is reported here and the superclass
            // save still runs.
            System.err.println("Could not set output file: " + e.getMessage());
        }
        super.save();
    }

    /**
     * @see AbstractCustomizerPanel#isAltered
     */
    public boolean isAltered() 
    {
        File outputFile = mBean.getOutputFile();
        if (outputFile == null) {
            if (mConsoleRadio.isSelected()) {
                return false;
            }
            // With no file on the bean, File selected but an empty editor counts as unchanged,
            // since saving would store null again.
            if (mFE.getValue() == null) {
                return false;
            }
        } else {
            // For example, a bean file out.txt with File selected and the editor holding out.txt
            // gives false, while choosing Console gives true.
            if (mFileRadio.isSelected() && outputFile.equals(mFE.getValue())) {
                return false;
            }
        }
        return true;
    }
}
