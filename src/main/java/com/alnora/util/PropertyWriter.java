/*
 * Command-line tool that sets properties from its arguments and saves them. Each argument is split
 * into a name and a value and applied to the PropertiesPlus from PropertyFactory.getPersistent.
 * Once all arguments are applied, PropertyFactory.storePublic is called. The process exits with 0
 * on success, and with 1 when there are no arguments or the store throws.
 */
package com.alnora.util;

import java.io.IOException;

public class PropertyWriter
{
  private PropertyWriter()
  {
   
  }

  public static void main(String[] args)
  {
    if (args.length == 0) {
      System.err.println("\nusage: java "+PropertyWriter.class.getName()+" property=value*");
      System.err.println("\n\twhere 'property' is any string preceding the first '=' character\n"
          +"\t(or the entire argument if there is no '=' character)\n"
          +"\tand 'value' is the remainder of the argument.  \n"
          +"\tIf the property or value have spaces in them then the entire\n"
          +"\targument should be surrounded with '\"' characters.");
      System.exit(1);
    }
    PropertiesPlus props = PropertyFactory.getPersistent();
    for (int i = 0; i < args.length; i++) {
      String property;
      String value;
      // Only the first '=' splits, so "a=b=c" sets a to "b=c", and a bare "a" sets a to the empty
      // string.
      int equals = args[i].indexOf('=');
      if (equals != -1) {
        property = args[i].substring(0, equals);
        value = args[i].substring(equals+1);
      } else {
        property = args[i];
        value = "";
      }
      System.err.println("Setting property "+property+" to "+value);
      props.setProperty(property, value);
    }
    try {
      PropertyFactory.storePublic();
      System.exit(0);
    } catch (IOException ioe) {
      System.err.println("Failed to store properties: "+ioe.getMessage());
      System.exit(1);
    }
  }
}
