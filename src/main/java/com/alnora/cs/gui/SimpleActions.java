/*
 * Supplies menu actions for an about dialog, the help home page and the glossary, and lazily
 * builds one shared JavaHelp HelpSet and broker for them. getBroker() loads the HelpSet through
 * getHelpSet() on first use and wraps it in a broker that sets its help window's icon and size.
 * Both objects are cached in static fields. When the help set cannot be found or loaded, the error
 * is logged, getBroker() returns null and the help actions do nothing.
 */
package com.alnora.cs.gui;

import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

/**
 * Actions for the about dialog and javahelp.
 */
public class SimpleActions {
   /* Data: defines resource bundle */
   static final ResourceBundle RES = GUIResources.getBundle();
 
   private static HelpBroker JAVAHELP_BROKER = null;
   private static HelpSet JAVAHELPSET = null;

   /**
    * A javahelp HelpSet.
    */
   static HelpSet getHelpSet() {
      // A failed load leaves the field null, so the next call tries the load again and logs again.
      if (JAVAHELPSET == null) {
         try {
            URL hsURL = HelpSet.findHelpSet(null, "kea/gui3-documentation/JavaHelp.hs");
            if (hsURL == null) {
               // A missing resource is turned into an exception so it takes the same
               // log-and-return-null path as a load failure.
               throw new Exception("Couldn't find helpset");
            }
            JAVAHELPSET = new HelpSet(null, hsURL);
         } catch (Exception ee) {
            Logger.error("KGSA1", "The Help System has experienced a problem : " + ee.getMessage());
            Debug.trace(ee);
         }
      }
      return JAVAHELPSET;
   }

   public static HelpBroker getBroker() {
      if (JAVAHELP_BROKER == null) {
         HelpSet hs = getHelpSet();
         if (hs == null) {
            return null;
         }
         JAVAHELP_BROKER = new AlnoRaHelpBroker(hs);
      }
      return JAVAHELP_BROKER;
   }

   /**
    * Shows the about dialog.
    */
   static Action ABOUT_KEA_ACTION = new AbstractAction(RES.getString("RESAbout_Cs") + "...") {
      public void actionPerformed(ActionEvent e) {
         new AboutDialog(new JFrame()).show();
      }
   };

   /**
    * A help documentation popup item.
    */
   static Action HELP_DOCUMENTATION_ACTION = new AbstractAction(RES.getString("RESHelp_Documentation") + "...") {
      public void actionPerformed(ActionEvent e) {
         // Every getBroker() call returns the cached broker, so the check and both calls act on
         // one object; the topic ID is set before the window is shown.
         if (getBroker() != null) {
            getBroker().setCurrentID("home");
            getBroker().setDisplayed(true);
         }
      }
   };

   static Action GLOSSARY_ACTION = new AbstractAction(RES.getString("RESGlossary") + "...", null) {
      public void actionPerformed(ActionEvent e) {
         if (getBroker() != null) {
            getBroker().setCurrentID("glossary");
            getBroker().setDisplayed(true);
         }
      }
   };

   static class AlnoRaHelpBroker extends DefaultHelpBroker {

      public AlnoRaHelpBroker(HelpSet hs) {
         super(hs);
         // The presentation is initialised first so that its help window exists when it is read on
         // the next line.
         initPresentation();
         Window frame = getWindowPresentation().getHelpWindow();
         // The icon is loaded through the class loader from the path named in the resource bundle,
         // and is applied only when the help window is a Frame.
         if (frame instanceof Frame) {
            ((Frame)frame).setIconImage(Toolkit.getDefaultToolkit().
                               getImage(getClass().getClassLoader().
                                        getResource(SimpleActions.RES.
                                                    getString("REScsicon_png"))));
            
         }

         // Go with a somewhat large window
         setSize(new Dimension(800, 600));
      }
   }

}
