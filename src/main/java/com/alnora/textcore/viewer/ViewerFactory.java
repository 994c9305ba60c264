package com.alnora.textcore.viewer;

import java.awt.Image;

/**
 * <p>This class provides access to the shared <tt>ViewerEngine</tt>
 * instance.</p>
 */
public final class ViewerFactory
{
    /**
     * <p>This method returns the current open instance of the
     * <tt>ViewerEngine</tt> -- creating it if necessary.</p>
     *
     * @param windowTitle the title of the HTML viewer's window.
     * @param helpWindowImage a Java <tt>Image</tt> object that can be used to
     * decorate the help window.
     */
    public static ViewerEngine getViewerEngine(String windowTitle,
                                               Image helpWindowImage)
    {
        // The arguments matter only on the call that creates the engine. Every later call returns
        // that same engine and ignores them.
        return ViewerEngine.getInstance(windowTitle, helpWindowImage);
    }

    /**
     * <p>This method returns the current open instance of the
     * <tt>ViewerEngine</tt> -- creating it if necessary.</p> Calls
     * <code>ViewerEngine.getInstance(null, null)</code>.
     */
    public static ViewerEngine getViewerEngine()
    {
        // Passes null help settings. If an engine already exists, it is returned with whatever
        // settings it was created with.
        return ViewerEngine.getInstance(null, null);
    }
}
