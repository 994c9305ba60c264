/*
 * Lets a user send CSVPredictionWriter output to the console or to a file. Two grouped radio
 * buttons and a FileEditor make up the panel. setObject binds the bean and calls load to copy its
 * output file into the controls. save writes the choice back through setOutputFile, and isAltered
 * compares the controls with the bean. setObject must run first, since the other methods read the
 * bean.
 */
package com.alnora.cs.bean;

import com.alnora.util.MimeType;
import com.alnora.util.bean.AbstractCustomizerPanel;
import com.alnora.util.bean.FileEditor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

public class CSVPredictionWriterCustomizer extends AbstractCustomizerPanel implements Customizer {

  private CSVPredictionWriter mBean = null;

  private JRadioButton mConsoleRadio = new JRadioButton("Console");

  private JRadioButton mFileRadio = new JRadioButton("File:");

  FileEditor mFE = new FileEditor();

  public CSVPredictionWriterCustomizer() {
    JPanel panel = new JPanel();
    GridBagLayout gridBag = new GridBagLayout();
    panel.setLayout(gridBag);
    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.insets = new Insets(0, 3, 0, 3);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    // gridy is incremented before each row, so the console button lands on row 1 and the file row
    // on row 2.
    gc.gridy++;
    mConsoleRadio.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          valueChanged();
        }
      });
    gridBag.setConstraints(mConsoleRadio, gc);
    panel.add(mConsoleRadio);

    gc.gridy++;
    gc.weighty = 1.0;
    mFileRadio.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // The file editor is usable only while File is selected, and deselecting it disables the
          // editor again.
          mFE.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
          valueChanged();
        }
      });
    JPanel p = new JPanel(new BorderLayout());
    p.add(mFileRadio, BorderLayout.WEST);
    p.add(mFE.getCustomEditor(), BorderLayout.CENTER);
    gridBag.setConstraints(p, gc);
    panel.add(p);

    ButtonGroup bgroup = new ButtonGroup();
    bgroup.add(mConsoleRadio);
    bgroup.add(mFileRadio);

    mFE.setEnabled(false);
    mFE.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
          File value = (File) mFE.getValue();
          if (value != null) {
            String addStr = MimeType.getExtensionToAdd(value.getName(),
                                                       MimeType.CSV);
            // A non-empty addStr means the name lacks the CSV extension, so the editor is given
            // the extended file and valueChanged is skipped for this event.
            if (!"".equals(addStr)) {
              mFE.setValue(new File(value.getParent(),
                                    value.getName() + addStr));
              return;
            }
          }
          valueChanged();
        }
      });

    mFE.setFileLoadMode(false);
    setEditorPanel(panel);
  }

  public void setObject(Object bean) {
    mBean = (CSVPredictionWriter) bean;
    load();
  }

  public void load() {
    File of = mBean.getOutputFile();
    if (of == null) {
      mConsoleRadio.setSelected(true);
    } else {
      mFileRadio.setSelected(true);
    }
    // The editor value is set in both cases, so a null file clears it.
    mFE.setValue(of);
    super.load();
  }

  public void save() {
    try {
      if (mConsoleRadio.isSelected()) {
        // Console mode stores null, which the writer treats as writing to the console, even if a
        // file is still shown in the editor.
        mBean.setOutputFile(null);
      } else {
        mBean.setOutputFile((File) mFE.getValue());
      }
    } catch (IOException ioe) {
      System.err.println("Could not set output file: " + ioe.getMessage());
    }
    super.save();
  }

  public boolean isAltered() {
    File of = mBean.getOutputFile();
    // With no file on the bean, nothing is altered if Console is chosen or if File is chosen with
    // no file picked, since saving would store null again.
    if (of == null) {
      if (mConsoleRadio.isSelected()) {
        return false;
      } else if (mFE.getValue() == null) {
        return false;
      }
    } else {
      if (mFileRadio.isSelected() && of.equals(mFE.getValue())) {
        return false;
      }
    }
    return true;
  }
}
