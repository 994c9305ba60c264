/*
 * Loads a named resource via the given class's loader, falling back to the system loader when that
 * loader is null, as for bootstrap classes.
 */
package com.alnora.util;

import java.io.InputStream;

public class Resources 
{
  public static InputStream getResourceAsStream(Class aClass, String name) 
  {
    ClassLoader loader = aClass.getClassLoader();
    if (loader == null) {
      loader = ClassLoader.getSystemClassLoader();
    }
    return loader.getResourceAsStream(name);
  }
}
