package com.alnora.cs.gui;

import java.awt.event.KeyEvent;

import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The MenuBar class is used to contain all the action menus in a reasonable order.
 */
public class MenuBar extends JMenuBar {
    // Get the resources
    private static final ResourceBundle RES = GUIResources.getBundle();

    // Initialize all the strings from resource files
    public static final String FILE_MENU_NAME = RES.getString("RESFile");
    public static final String EDIT_MENU_NAME = RES.getString("RESEdit");
    public static final String VIEW_MENU_NAME = RES.getString("RESView");
    public static final String OPTIONS_MENU_NAME = RES.getString("RESOptions");
    public static final String ACTIONS_MENU_NAME = RES.getString("RESActions");
    public static final String HELP_MENU_NAME = RES.getString("RESHelp");

    /**
     * Creates the menu bar with the standard menus.
     */
    MenuBar() {
        // Standard menus are in: File, Edit, View, Options, Actions & Help order.
        JMenu fileMenu = new JMenu(FILE_MENU_NAME);
        fileMenu.setMnemonic(KeyEvent.VK_F);
        JMenu editMenu = new JMenu(EDIT_MENU_NAME);
        editMenu.setMnemonic(KeyEvent.VK_E);
        JMenu viewMenu = new JMenu(VIEW_MENU_NAME);
        viewMenu.setMnemonic(KeyEvent.VK_V);
        JMenu optionsMenu = new JMenu(OPTIONS_MENU_NAME);
        optionsMenu.setMnemonic(KeyEvent.VK_O);
        JMenu actionsMenu = new JMenu(ACTIONS_MENU_NAME);
        actionsMenu.setMnemonic(KeyEvent.VK_A);
        JMenu helpMenu = new JMenu(HELP_MENU_NAME);
        helpMenu.setMnemonic(KeyEvent.VK_H);
    
        // Add all the menus to the menu bar.
        add(fileMenu);
        add(editMenu);
        add(viewMenu);
        add(optionsMenu);
        add(actionsMenu);
        // Actions and Help must stay the last two menus, because ModelUpdaterPlugin inserts its
        // own menu at getMenuCount() - 2.
        add(helpMenu);
    }

        /**
         * Returns the first menu whose displayed text equals name, or null if none does. The texts
         * come from the resource bundle, so pass the *_MENU_NAME constants rather than literal
         * text.
         */
        public JMenu getMenu(String name) {
            for (int i = 0; i < getMenuCount(); i++) {
                JMenu menu = getMenu(i);
                if (menu != null && menu.getText() != null && menu.getText().equals(name)) {
                    return menu;
                }
            }
            return null;
        }

        /**
         * super.getMenu returns null when the component at idx is not a JMenu, which is why the
         * name lookup checks for null.
         */
        public JMenu getMenu(int idx) {
            return super.getMenu(idx);
        }
}
