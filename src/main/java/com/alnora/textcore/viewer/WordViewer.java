package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * <p>This class is used to view Word Documents through native access.
 * The Word mime type is only registered when the native access is
 * active.</p>
 *
 */
class WordViewer extends AbstractMimeHandler implements Viewer
{
    private static WordViewer instance;

    /**
     * <p><tt>public WordViewer getInstance()</tt></p>
     *
     * @return The Singleton WordViewer instance.
     */
    public static WordViewer getInstance()
    {
        if (instance == null)
        {
            instance = new WordViewer();
        }
        return instance;
    }

    /**
     * This is an instance field, so it is assigned before the constructor body runs and the check
     * there sees the factory result.
     */
    NativeAccess nativeAccess = 
      NativeAccess.factory(NativeAccess.MSWORD);
    
    private WordViewer()
    {
        // Without active native access this viewer registers no types at all, so it never claims
        // Word documents.
        if (nativeAccess == null || (!nativeAccess.isActive())) {
        return;
        }
        registerType(MimeType.MSWORD);
    }

    /**
     * <p>Opens a Microsoft Word file, jumping to the page given by a
     * <tt>page</tt> reference if there is one.</p>
     *
     * @param url Word document to be opened.
     */
    public void view(URL url) throws IOException
    {
        String filename = url.getFile();
    
        // The existence check uses the resolved File, while the error message shows the raw URL
        // path.
        File file = PDFViewer.getFileFromPossiblyUNCURL(url);
    
        if (!file.exists() || !file.canRead())
        {
            throw new IOException(filename + ": does not exist.");
        }
    
        // A fragment such as "page12" opens at page 12. A missing or unrecognised fragment opens
        // the document normally.
        String ref = url.getRef();
        if (ref == null) 
        {
            Debug.println("WordViewer: view: openning doc" + file);
            nativeAccess.openDoc(file.toString());
            return;
        }
    
        if (!ref.startsWith("page"))
        {
            Debug.println("WordViewer: view: Unknown url reference: " + ref);
            nativeAccess.openDoc(file.toString());
            return;
        }
    
        try
        {
            // For example, "page" alone or "pagex" throws and falls back to a plain open. "page-3"
            // parses to -3 and is passed on unchanged.
            int pageNumber = Integer.parseInt(ref.substring("page".length()));
            Debug.println("WordViewer: view: Jumping to page " + pageNumber);
            nativeAccess.goTo(file.toString(), pageNumber);
        }
        catch (NumberFormatException ne)
        {
            Debug.println("Unparseable page number in: " + ref);
            nativeAccess.openDoc(file.toString());
        }
    }

    public String getName()
    {
        return "Word document viewer";
    }
}
