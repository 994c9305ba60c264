/*
 * Binds NativeAccess to Acrobat by giving the superclass the AcrobatAccess library name and
 * declaring the native_ hooks, whose bodies come from native code. The main method is a manual
 * check: it verifies that /test.pdf is readable, then passes its canonical path to the inherited
 * openDoc.
 */
package com.alnora.textcore.viewer.acrobat;

import com.alnora.textcore.viewer.NativeAccess;

import java.io.File;
import java.io.IOException;

/**
 * <p>Native access to Acrobat, backed by the <tt>AcrobatAccess</tt>
 * system library.</p>
 */
public class AcrobatAccess extends NativeAccess
{
    static final String SYSTEM_LIBRARY_NAME = "AcrobatAccess";

    public AcrobatAccess()
    {
        super(SYSTEM_LIBRARY_NAME);
    }

    protected native boolean native_isActive();
    protected native void native_openDoc(String name);
    protected native void native_goTo(String name, int page);
    protected native void native_selectAdd(int a, int b, int c);
    protected native void native_selectClear();

    /**
     * <p>Simple test harness that opens <tt>/test.pdf</tt>.</p>
     */
    public static void main(String args[])
    {
        File file = new File("/test.pdf");
        // A missing or unreadable file ends the run with a plain message before any native call.
        if (!file.exists() || !file.canRead())
        {
            System.err.println("File \"" + file + "\" cannot be read.");
            return;
        }

        try
        {
            AcrobatAccess access = new AcrobatAccess();

            // getCanonicalPath can throw IOException, which is caught below and printed.
            access.openDoc(file.getCanonicalPath());
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
