package com.alnora.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

/**
 * Properties with getBoolean methods and listener
 *
 * A simple wrapper around the standard java properties class that
 * provides a few utility routines.
 */
public class PropertiesPlus extends Properties implements Serializable
{
    public final static long serialVersionUID = 1078115379083229665L;

    // Delegating Listeners
    private ArrayList mPropertyListeners = new ArrayList();

    public PropertiesPlus()
    {
        super();
    }

    public PropertiesPlus(Properties defaults)
    {
        super(defaults);
        // Any change set on the defaults object is passed on to this object's listeners, even for
        // keys this object overrides. The defaults object keeps the added listener, which is never
        // removed.
        if (defaults instanceof PropertiesPlus)
        {
            ((PropertiesPlus)defaults).addPropertyListener(new
                PropertyListener()
            {
                    public void propertyChanged(String name, String value)
                    {
                        notifyPropertyListeners(name, value);
                    }
            });
        }
    }

    /**
     * Get a boolean property.  Returns false if the key
     * is not found or if not true
     */
    public synchronized boolean getBoolean(String key)
    {
        return (getBoolean(key, false));
    }
    
    /**
     * Get a boolean property.  Returns defaultValue if the key
     * is not found.
     */
    public synchronized boolean getBoolean(String key, boolean defaultValue)
    {
        String v = this.getProperty(key);
        if (v == null)
        {
            return (defaultValue);
        }
        // Case-insensitive "true" only; values such as "yes" or "1" give false, not defaultValue.
        return (v.toLowerCase().equals("true"));
    }

    public synchronized int getInteger(String key, int defaultValue)
    {
        int result;

        String v = this.getProperty(key);
        if (v == null)
        {
            result = defaultValue;
        }
        else
        {
            try
            {
                // Only a plain decimal integer parses. For example, " 5", "5x" or "" give
                // defaultValue.
                result = (new Integer(v)).intValue();
            }
            catch (NumberFormatException e)
            {
                result = defaultValue;
            }
        }
        return (result);
    }

    public synchronized Object setProperty(String inProperty, String inValue)
    {
        Object value = super.setProperty(inProperty, inValue);
        // Listeners get the new value while this object's lock is held; the previous value is
        // returned only to the caller.
        notifyPropertyListeners(inProperty, inValue);
        return (value);
    }

    /**
     * Set an array of properties with names
     * inField1, inField2, ... based on the contents of the strings
     * array, followed by an empty terminating property.
     */
    public synchronized void setProperties(String inField,
                                           String strings[])
    {
        for (int i = 0; i < strings.length; i++)
        {
            // For example, field "path" with {"a","b"} sets path1=a, path2=b and path3="". The
            // empty path3 ends the list, so older path4.. entries are ignored.
            this.setProperty(inField + (i + 1), strings[i]);
        }
        this.setProperty(inField + (strings.length + 1), "");
    }

    /**
     * Inverse of setProperties
     * @see #setProperties
     */
    public synchronized String[] getProperties(String inField)
    {
        int i = 1;
        String s = null;
        ArrayList a = new ArrayList();
        // Stops at the first missing or empty value; this lookup also checks the defaults. Values
        // starting with '#' are skipped but do not end the list.
        while (((s = this.getProperty(inField + i++)) != null) &&
               (s.length() != 0))
        {
            // comment field if first char is pound.
            if (s.charAt(0) == '#')
            {
                continue;
            }
            a.add(s);
        }
        return ((String[])a.toArray(new String[a.size()]));
    }

    public synchronized void addPropertyListener(PropertyListener inListener)
    {
        mPropertyListeners.add(inListener);
    }

    public synchronized boolean removePropertyListener(PropertyListener inListener)
    {
        return (mPropertyListeners.remove(inListener));
    }

    /**
     * Not synchronized, and it iterates the live list. A listener that adds or removes listeners
     * during the callback causes ConcurrentModificationException.
     */
    final void notifyPropertyListeners(final String inName, final String inValue)
    {
        for (Iterator i = mPropertyListeners.iterator(); i.hasNext(); )
        {
            ((PropertyListener)(i.next())).propertyChanged(inName, inValue);
        }
    }
}
