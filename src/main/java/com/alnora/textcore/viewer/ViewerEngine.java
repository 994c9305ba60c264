package com.alnora.textcore.viewer;

import com.alnora.textcore.loader.LoaderFactory;
import com.alnora.util.AbstractMimeHandlerEngine;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

/**
 * <p>This class is used to look up viewer classes by mime type, and view
 * documents with them.</p>
 *
 * @see AbstractMimeHandlerEngine
 */
public class ViewerEngine extends AbstractMimeHandlerEngine implements Viewer
{
    /**
     * Created on the first getInstance call. Only that call's title and image arguments reach
     * HTMLViewer.
     */
    private static ViewerEngine instance;

    /**
     * Synchronized so that concurrent first calls create and register the handlers once. Later
     * calls ignore both arguments and return the existing engine.
     */
    public static synchronized ViewerEngine getInstance(String windowTitle,
                                                        Image helpWindowImage)
    {
        if (instance == null)
        {
            instance = new ViewerEngine();

            // allow us to read file: urls
            LoaderFactory.enableURLHandlers();
            
            //add new handlers here
            //in preferred fallback order (first being more preferred)
            instance.registerHandler
                (HTMLViewer.getInstance(windowTitle, helpWindowImage));

            instance.registerHandler(PDFViewer.getInstance());
            instance.registerHandler(WordViewer.getInstance());

        }
        return instance;
    }

    public void view(URL url) throws IOException
    {
        // The type is guessed from the URL alone. An unknown name is logged and skipped without
        // throwing.
        MimeType mime = MimeType.guessFromName(url);
        if (mime == null)
        {
            Debug.println("No known mimetype for url: " + url);
            return;
        }
        Viewer viewer = (Viewer)getHandler(mime);
        // When getHandler yields null, nothing is viewed and nothing is logged.
        if (viewer != null)
        {
            Debug.println("Viewing " + url.toString() + " with " +
                          viewer.getName());
            viewer.view(url);
        }
    }

    public String getName()
    {
        return "ViewerEngine";
    }

    public static void main(String[] args)
    {
        try
        {
            ViewerEngine engine = ViewerEngine.getInstance(null, null);
            // Each argument must be an absolute URL. The first malformed URL or read failure stops
            // the remaining arguments.
            for (int i=0; i < args.length; i++)
            {
                System.out.println(args[i]);
                engine.view(new URL(args[i]));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
