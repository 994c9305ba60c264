package com.alnora.textcore.loader;

import com.alnora.util.net.NetUtils;

/**
 * A utility factory class for getting at a <code>LoaderEngine</code> instance.
 * <p>
 * A <code>LoaderEngine</code> is a singleton instance that is loader with
 * <code>Loader</code> instances.
 *
 * @see	LoaderEngine
 */
public final class LoaderFactory {
    private static boolean HANDLERS_ENABLED;
	static Class tdsHandlerClass;
	
	static {
	    HANDLERS_ENABLED = false;
	}
	
    public static LoaderEngine getLoaderEngine() {
        return LoaderEngine.getInstance();
    }
    
	/**
	 * Registers the tds URL handler at most once per JVM; synchronized so two callers cannot both
	 * register it. The Handler class is looked up on first use and cached.
	 */
	public synchronized static void enableURLHandlers() {
		if (!HANDLERS_ENABLED) {
			HANDLERS_ENABLED = true;
			NetUtils.registerURLHandler(tdsHandlerClass == null ? tdsHandlerClass = classForName(
			"com.alnora.textcore.loader.tds.Handler") : tdsHandlerClass);
		}
	}
	
	/**
	 * Turns a class missing at run time into an unchecked NoClassDefFoundError, so callers need no
	 * checked exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
