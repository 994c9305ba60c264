/*
 * Binds NativeAccess to Microsoft Word by giving the superclass the WordAccess library name and
 * declaring the native_ hooks, whose bodies come from native code. The main method is a manual
 * check: it verifies that /test.doc is readable, then calls the inherited goTo with its canonical
 * path and page 2.
 */
package com.alnora.textcore.viewer.word;

import com.alnora.textcore.viewer.NativeAccess;

import java.io.File;
import java.io.IOException;

/**
 * <p>Native access to Microsoft Word, backed by the <tt>WordAccess</tt>
 * system library.</p>
 */
public class WordAccess extends NativeAccess
{
    static final String SYSTEM_LIBRARY_NAME = "WordAccess";

    public WordAccess()
    {
        super(SYSTEM_LIBRARY_NAME);
    }

    protected native boolean native_isActive();
    protected native void native_openDoc(String name);
    protected native void native_goTo(String name, int page);
    protected native void native_selectAdd(int a, int b, int c);
    protected native void native_selectClear();

    /**
     * <p>Simple test harness that opens <tt>/test.doc</tt> at page 2.</p>
     */
    public static void main(String args[])
    {
        File file = new File("/test.doc");
        // A missing or unreadable file ends the run with a plain message before any native call.
        if (!file.exists() || !file.canRead())
        {
            System.err.println("File \"" + file + "\" cannot be read.");
            return;
        }

        try
        {
            WordAccess access = new WordAccess();

            // getCanonicalPath can throw IOException, which the catch below prints.
            access.goTo(file.getCanonicalPath(), 2);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
}
