/*
 * Adds three items to the application's Help menu: a contents entry and a glossary entry backed by
 * shared SimpleActions, and an About entry that opens an AboutDialog owned by the component
 * returned by actions.getParent.
 */
package com.alnora.cs.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Plugin to add the default help menu actions.
 *
 * @see com.alnora.cs.gui.SimpleActions
 */
public class HelpMenuPlugin implements Plugin {
    private static final ResourceBundle RES = GUIResources.getBundle();

    public void register(final GUIActions actions) {
        JMenu jmenu = actions.getMenuBar().getMenu(MenuBar.HELP_MENU_NAME);
        JMenuItem menuItem = new JMenuItem(SimpleActions.HELP_DOCUMENTATION_ACTION);
        // The bundle text replaces the action's own label for this item; the glossary item keeps
        // its action's label.
        menuItem.setText(RES.getString("RESContents"));
        menuItem.setMnemonic(KeyEvent.VK_C);
        jmenu.add(menuItem);
        menuItem = new JMenuItem(SimpleActions.GLOSSARY_ACTION);
        menuItem.setMnemonic(KeyEvent.VK_G);
        jmenu.add(menuItem);
        menuItem = new JMenuItem(new AbstractAction(
                RES.getString("RESAbout_Cs") + "...") {
                    public void actionPerformed(ActionEvent ae) {
                        // The parent is looked up on each click, and it is cast to JDialog or else
                        // JFrame to pick the matching AboutDialog constructor.
                        Component cmp = actions.getParent();
                        if (cmp instanceof JDialog) {
                            new AboutDialog((JDialog)cmp).show();
                        } else {
                            new AboutDialog((JFrame)cmp).show();
                        }
                    }
        });
        menuItem.setMnemonic(KeyEvent.VK_A);
        jmenu.add(menuItem);
    }

    public void deregister(GUIActions actions) {
    }

    public String getDescription() {
        return "Help menu actions.";
    }
}
