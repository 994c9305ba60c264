package com.alnora.cs.bean;

import com.alnora.util.bean.AbstractCustomizerPanel;
import com.alnora.util.bean.FileEditor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * DirectoryWriterCustomizer is the customizer class of the bean DirectoryWriter.  Much
 * of the logic of this class is in it various superclasses.
 */
public class DirectoryWriterCustomizer extends AbstractCustomizerPanel implements Customizer {


  
  /**
   * This is the bean we're customizing.
   */
  private DirectoryWriter mBean = null;

  /**
   * The file editor we will use to edit our bean's root directory
   */
  private FileEditor mFE = new FileEditor();

  /**
   * The constructor of the customizer.  The panel is built and the custom PropertyEditors are
   * inserted in the form when needed.
   * 
   */
  public DirectoryWriterCustomizer() {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    // Anchor the components to the top of their cell
    gbc.anchor = GridBagConstraints.NORTH;
    // Give them insets to pad their position
    gbc.insets = new Insets(0,3,0,3);
    // Set the component to the first cell
    gbc.gridx = 0;
    gbc.gridy = 0;
    // Tell it to get bigger to fill up extra space
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    // Fill the space horizontally.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    JPanel jp = new JPanel(new BorderLayout());
    jp.add(new JLabel("Directory:"), BorderLayout.WEST);
    jp.add(mFE.getCustomEditor(), BorderLayout.CENTER);
    gbl.setConstraints(jp, gbc);
    panel.add(jp);
    // Every change in the file editor marks the panel as changed. The call goes straight to the
    // superclass valueChanged, not to any override in this class.
    mFE.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          DirectoryWriterCustomizer.super.valueChanged();
        }
      });
    // Only directories can be chosen, matching setRootDirectory, which rejects anything that is
    // not an existing directory.
    mFE.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    this.setEditorPanel(panel);
  }
  
  /**
   * This is how the customizer receives the bean to be customized.
   * @param bean The object to customize
   */
  public void setObject(Object bean) {
    // Any object other than a DirectoryWriter fails the cast. load must follow so the field shows
    // the bean's current root.
    mBean = (DirectoryWriter) bean;
    load();
    
  }

  /**
   * Sets the current field value to the bean's current value.
   */
  public void load() {
    // load, save and isAltered all need setObject to have run first.
    mFE.setValue(mBean.getRootDirectory());
    super.load();
  }

  /**
   * Saves the field value to the bean and then saves all superclass aspects.
   */
  public void save() {
    // A null value clears the bean's root. A non-directory makes setRootDirectory throw, and then
    // super.save does not run.
    mBean.setRootDirectory((File)mFE.getValue());
    super.save();
  }

  /**
   * Returns whether the field value and the bean's current value are
   * different.
   */
  public boolean isAltered() {
    Object value = mFE.getValue();
    boolean same = false;
    // Null in the editor counts as altered only when the bean has a root; two nulls are unchanged.
    // File.equals compares paths, so two spellings of one directory count as altered.
    if (value == null && mBean.getRootDirectory() != null) {
      same = false;
    } else if (value != null && !value.equals(mBean.getRootDirectory())) {
      same = false;
    } else {
      same = true;
    }
    return !same;
  }
}
