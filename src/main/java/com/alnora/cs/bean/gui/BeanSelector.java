/*
 * Shows a list of bean classes in a combo box and keeps one instance of the chosen class. Each
 * class is shown by its BeanInfo display name, or by its class name when introspection fails.
 * Choosing an item, or calling setBeanClasses, reuses the cached instance for that class or
 * creates one. It then fires BEAN_CHANGED with null old and new values, so listeners must call
 * getSelectedBean to read the result.
 */
package com.alnora.cs.bean.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class BeanSelector extends JComboBox {
	/**
	 * PropertyChangeSupport fires even when old and new values are both null, so each call to
	 * setSelectedBean reaches listeners of this name.
	 */
	public static final String BEAN_CHANGED = "Bean Changed";
	private Object mSelectedBean = null;
	// Only ever create one instance of each type
	private HashMap mBeanInstances = new HashMap();

	public BeanSelector() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelectedBean();
			}
		});
		setEditable(false);
		setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				String name = null;
				if (value != null) {
					BeanInfo info = null;
					try {
						// Model items must be Class objects; setBeanClasses is what puts them
						// there.
						info = Introspector.getBeanInfo((Class)value);
					} catch (IntrospectionException e) {
						e.printStackTrace();
					}
					if (info == null) {
						name = ((Class)value).getName();
					} else {
						name = info.getBeanDescriptor().getDisplayName();
					}
				}
				return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			}
		});
	}

	public void setBeanClasses(Class[] beanList, Class def) {
		// Only the model is replaced; instances already cached in mBeanInstances are kept for
		// classes that appear in the new list.
		setModel(new DefaultComboBoxModel(beanList));
		setSelectedItem(def);
		// Called directly so the default's instance and the BEAN_CHANGED event do not depend on
		// whether setSelectedItem raised an action event.
		setSelectedBean();
	}

	final void setSelectedBean() {
		// Cleared first, so an empty selection or a failed instantiation leaves getSelectedBean
		// returning null.
		mSelectedBean = null;
		Class which = (Class)getSelectedItem();
		if (which != null) {
			try {
				mSelectedBean = mBeanInstances.get(which);
				if (mSelectedBean == null) {
					// Needs an accessible no-argument constructor; if creation throws, the bean
					// stays null and nothing is cached, so the next selection tries again.
					mSelectedBean = which.newInstance();
					mBeanInstances.put(which, mSelectedBean);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		firePropertyChange(BEAN_CHANGED, null, null);
	}

	public Object getSelectedBean() {
		return mSelectedBean;
	}
}
