package com.alnora.textcore.viewer;

import com.alnora.util.MimeHandler;

import java.io.IOException;
import java.net.URL;

/**
 * <p>This interface serves as the minimum-needed interface for all viewer
 * classes called from ViewerEngine.</p>
 *
 * @see ViewerEngine
 */
public interface Viewer extends MimeHandler
{
    /**
     * <p>Type-dependent method for viewing documents.</p>
     *
     * <p>URL is used for this method rather than an InputStream because
     * mime type is needed for attaching this to the appropriate
     * viewer object, and evaluating the mime type of an InputStream is
     * problematical at best.</p>
     *
     * <p>Fragment identifier (ref attribute of an <tt>URL</tt>) may be used
     * by implementations to recognize file sections.</p>
     *
     * @param url URL pointing to the data to be viewed.
     * @throws IOException If there is a problem resolving or reading in
     * the object from the URL given.
     */
    public void view(URL url) throws IOException;
}
