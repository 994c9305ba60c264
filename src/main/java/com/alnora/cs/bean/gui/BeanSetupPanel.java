/*
 * Fills its centre with the editor for one bean. That editor is the customizer class named by the
 * bean's BeanInfo, a "No Editor Available" panel when there is none, or a "No Bean Selected" label
 * for null. It also sets the JavaHelp ID to the prefix plus the bean's simple class name.
 * setMainComponent swaps the single centre component tracked in mLastComponent.
 */
package com.alnora.cs.bean.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BeanSetupPanel extends JPanel {

	private Component mLastComponent = null;
	private String	mHelpPrefix;

	/**
	 * A null prefix is rejected so that every help ID is built from a real prefix and not the text
	 * "null".
	 */
	BeanSetupPanel(String prefix) {
		super(new BorderLayout());
		if (prefix == null)
			throw new NullPointerException();
		mHelpPrefix = prefix;
	}

	/**
	 * Removes the previous component before adding, so the centre only ever holds one child.
	 */
	private void setMainComponent(Component c) {
		if (mLastComponent != null)
			remove(mLastComponent);
		// Make sure a component is always on display, even if its just an
		// empty panel
		if (c == null) {
			JPanel notAvailable = new JPanel();
			notAvailable.add(new JLabel("No Editor Available"));
			c = notAvailable;
		}
		mLastComponent = c;
		add(mLastComponent, BorderLayout.CENTER);
		validate();
		updateUI();
	}

	public void setBean(Object obj) {
		Class cls = (obj == null) ? null : obj.getClass();
		if (cls != null) {
			try {
				BeanInfo info = Introspector.getBeanInfo(cls);
				Class customizerClass = info.getBeanDescriptor().getCustomizerClass();
				JPanel customObj = null;
				if (customizerClass != null) {
					// The customizer class must extend JPanel and implement Customizer, because
					// the instance is cast to both.
					customObj = (JPanel)customizerClass.newInstance();
					((Customizer)customObj).setObject(obj);
				}
				setMainComponent(customObj);
				String name = cls.getName();
				// Reduces the class name to its simple name, e.g. "a.b.ZipSource" becomes
				// "ZipSource", which gives the help ID "rd-input-ZipSource".
				int lastDot = name.lastIndexOf('.');
				if (lastDot != -1)
					name = name.substring(lastDot + 1);
				CSH.setHelpIDString(this, mHelpPrefix + name);
			} catch (final IntrospectionException ex) {
				// On any of these failures setMainComponent is never reached, so the previous
				// editor stays on display.
				System.err.println("IntrospectionException: " + ex);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			CSH.setHelpIDString(this, mHelpPrefix);
			setMainComponent(new JLabel("No Bean Selected"));
		}
	}

}
