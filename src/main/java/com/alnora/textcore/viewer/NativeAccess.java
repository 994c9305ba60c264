package com.alnora.textcore.viewer;

import com.alnora.textcore.viewer.acrobat.AcrobatAccess;
import com.alnora.textcore.viewer.word.WordAccess;
import com.alnora.util.Debug;
import com.alnora.util.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Native Access base class.
 *
 */
public abstract class NativeAccess {

    public static final String LIB_PATH_KEY = "java.library.path";

    static {
        // Runs once when the class loads, before any factory call.
        Hashtable p=System.getProperties();
        String libPath = (String)p.get(LIB_PATH_KEY);

        // Add acrobat and word library directories to library path
        String[] libs = { "acrobat/AcrobatAccess",
                          "word/WordAccess" };
        for (int i=0; i < libs.length; i++) {
            // Adds the platform prefix and suffix, e.g. "word/WordAccess" becomes
            // "word/WordAccess.dll" on Windows or "word/libWordAccess.so" on Linux.
            libs[i] = System.mapLibraryName(libs[i]);
            URL url = NativeAccess.class.getClassLoader().getResource("com/alnora/textcore/viewer/"+libs[i]);
            // Libraries not found as resources beside this class are skipped.
            if (url != null) {
                libs[i] = url.getPath();
                // if it is not already in the lib path add it
                if (libPath.indexOf(libs[i]) == -1) {
                    // Appends the resource's directory, meaning the path up to its last '/',
                    // joined with the platform path separator.
                    libPath = libPath+File.pathSeparator+libs[i].substring(0, libs[i].lastIndexOf("/"));
                    p.put(LIB_PATH_KEY, libPath);
                }
            }
        }
        Debug.println("NativeAccess: init: java.library.path: " +
                      p.get(LIB_PATH_KEY));
    }

    /**
     * Selector values for factory; no other value produces an instance.
     */
    public static final int ACROBAT = 2342384;
    public static final int MSWORD  = 198243;

    //The factory
    public static NativeAccess factory(int lib) {
        // Returns null for an unknown selector, or when the constructor's loadLibrary throws
        // UnsatisfiedLinkError.
        NativeAccess na = null;
	try {
	    switch(lib){
	    case MSWORD:
		na = new WordAccess();
		break;
	    case ACROBAT:
		na = new AcrobatAccess();
		break;
	    }
	} catch (UnsatisfiedLinkError ex) {
	    // the native library is not available
	}
        return na;
    }

    //Whether the library was loaded
    protected boolean mLibraryAvailable = false;
    //Whether the corresponding application was found active
    protected boolean mNativeActive = false;
    //The name of the library linked within the jvm
    String mNativeLibName;

    /* Constructor. Loads the requested library */
    protected NativeAccess(String libLabel) {
        mNativeLibName = libLabel;
        Logger.log("Loading system library: " + libLabel);
        System.loadLibrary(mNativeLibName);
        // Set only after loadLibrary returns, because a failed load throws first.
        mLibraryAvailable = true;
    }

    /* Assesses if a library is available and the corresponding application is functional */
    public boolean isActive() {
        if (!mLibraryAvailable) {
            return false;
        }
        // A positive answer is cached. A negative one is asked again on every call, so the
        // application can be started later.
        if (!mNativeActive) {
            mNativeActive = native_isActive();
        }
        if (!mNativeActive) {
            Logger.warning("System library \"" + mNativeLibName +
                           "\" cannot find its associated application.");
            return false;
        }
        return true;
    }

    /* Assesses if the corresponding application is functional */
    protected abstract boolean native_isActive();


    /**
     * Opens the given document in the native application if the library is available.
     */
    public void openDoc(String realFilename) {
        Logger.log("NativeAccess: openDoc: " + realFilename);
        // Does nothing when the library is not available.
        if (mLibraryAvailable) {
            native_openDoc(realFilename);
        }
    }


    protected abstract void native_openDoc(String realFilename);

    public void goTo(String realFilename, int pageNo) {
        Logger.log("NativeAccess: goTo: " + realFilename + ", page " + pageNo);
        if (mLibraryAvailable) {
            native_goTo(realFilename, pageNo);
        }
    }

    protected abstract void native_goTo(String realFilename, int pageNo);

    /**
     * Not implemented.
     */
    public void selectAdd(int l, int t, int nodes) {
        // Always throws; native_selectAdd is never called from this class.
        throw new IllegalStateException("Method not implemented");
    }


    protected abstract void native_selectAdd(int l, int t, int nodes);

    public void selectClear() {
        throw new IllegalStateException("Method not implemented");
    }

    protected abstract void native_selectClear();

    /**
     * Manual check with fixed paths; the Word document is tried only when the PDF is readable.
     */
    public static void main(String[] args) {
        File f = new File("/test.pdf");
        if (f.exists() && f.canRead()) {
            try {
                factory(ACROBAT).openDoc(f.getCanonicalPath());
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
            File docFile = new File("/test.doc");
            if (docFile.exists() && docFile.canRead()) {
                try {
                    factory(MSWORD).openDoc(docFile.getCanonicalPath());
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            } else {
                System.err.println("File \"" + docFile +
                                   "\" cannot be read.");
            }
        } else {
            System.err.println("File \"" + f +
                               "\" cannot be read.");
        }
    }
}
