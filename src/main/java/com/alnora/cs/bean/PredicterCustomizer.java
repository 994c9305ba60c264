package com.alnora.cs.bean;

import com.alnora.util.bean.AbstractCustomizerPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * PredicterCustomizer is the customizer class of the bean Predicter.  Much
 * of the logic of this class is in it various superclasses.
 */
public class PredicterCustomizer extends AbstractCustomizerPanel implements Customizer {


  
  /**
   * This is the bean we're customizing.
   */
  private Predicter mBean = null;

  private JRadioButton mAllRadio = new JRadioButton("All Categories");

  private JRadioButton mThresholdRadio = new JRadioButton("Thresholded");

  /**
   * The constructor of the customizer.  The panel is built and the custom PropertyEditors are
   * inserted in the form when needed.
   * 
   */
  public PredicterCustomizer() {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    panel.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(0,3,0,3);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The row index is raised before each add, so the two buttons sit in rows 1 and 2.
    gbc.gridy++;
    gbl.setConstraints(mAllRadio, gbc);
    panel.add(mAllRadio);
    gbc.gridy++;
    // Only this button has a listener. In a ButtonGroup, selecting either button changes this
    // one's state, so both choices reach valueChanged.
    mThresholdRadio.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent ev) {
          PredicterCustomizer.super.valueChanged();
        }
      });
    gbl.setConstraints(mThresholdRadio, gbc);
    panel.add(mThresholdRadio);
    ButtonGroup bg = new ButtonGroup();
    bg.add(mAllRadio);
    bg.add(mThresholdRadio);
    // This default holds only until a bean is set; load overwrites it.
    mAllRadio.setSelected(true);
    this.setEditorPanel(panel);
  }
  
  /**
   * This is how the customizer receives the bean to be customized.
   * @param bean The object to customize
   */
  public void setObject(Object bean) {
    mBean = (Predicter) bean;
    load();
  }

  public void load() {
    if (mBean.isUseThresholds()) {
      mThresholdRadio.setSelected(true);
    } else {
      mAllRadio.setSelected(true);
    }
    super.load();
  }

  public void save() {
    // Thresholds are on exactly when the threshold button is selected.
    mBean.setUseThresholds(mThresholdRadio.isSelected());
    super.save();
  }

  public boolean isAltered() {
    // The panel is altered whenever the bean's flag differs from the threshold button.
    return mBean.isUseThresholds() != mThresholdRadio.isSelected();
  }
}
