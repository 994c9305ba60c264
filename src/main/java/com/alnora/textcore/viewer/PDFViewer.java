/*
 * Opens local PDF files through the native Acrobat access, optionally at a page named in the URL
 * fragment. The singleton registers the PDF type only when the native library loaded and its
 * application reports itself active; otherwise the instance handles no type.
 */
package com.alnora.textcore.viewer;

import com.alnora.util.AbstractMimeHandler;
import com.alnora.util.Debug;
import com.alnora.util.MimeType;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;

public class PDFViewer extends AbstractMimeHandler implements Viewer {
    private static PDFViewer _instance;

    public static PDFViewer getInstance() {
        if (_instance == null) {
            _instance = new PDFViewer();
        }
        return _instance;
    }

    /**
     * The field initializer runs before the constructor body, and the factory yields null when the
     * native library cannot be linked.
     */
    NativeAccess nativeAccess = NativeAccess.factory(NativeAccess.ACROBAT);


    private PDFViewer() {
        if (nativeAccess == null || !nativeAccess.isActive()) {
            return;
        }
        registerType(MimeType.PDF);
    }

    public static File getFileFromPossiblyUNCURL(URL url) throws IOException {
        String protocol = url.getProtocol();

        if (!protocol.equals("file")) {
            throw new IOException("No support for downloading non file URL's for viewing : ");
        }
        String file = url.getFile();
        // Plus signs are escaped first, so URLDecoder keeps them literal rather than turning them
        // into spaces.
        String decoded = URLDecoder.decode(file.replace("+", "%2B"), "UTF-8");
        file = decoded.replace('/', File.separatorChar);

        String host = url.getHost();
        File fil;

        if (host == null || host.equals("")) {
            fil = new File(file);
            Debug.println("URL " + url + " converted to file " + file);
        } else {
            // Got UNC path, need to prepend host to filepath
            char[] chars = {File.separatorChar,File.separatorChar};
            file = new String(chars) + host + file;
            fil = new File(file);
            Debug.println("URL " + url + " converted to file " + file);
        }
        return fil;
    }

    public void view(URL url) throws IOException {
        File f = getFileFromPossiblyUNCURL(url);

        // The file is checked for existence and readability before anything is passed to the
        // native library.
        if (!f.exists() || !f.canRead()) {
            throw new IOException(url.toString() + " : does not exist.");
        }

        String ref = url.getRef();
        if (ref == null) {
            Debug.println("PDFViewer: view: openning doc" + f);
            nativeAccess.openDoc(f.toString());
        } else {
            // A fragment such as "page12" jumps to page 12; a non-numeric suffix or any other
            // fragment falls back to opening the document.
            if (ref.startsWith("page")) {
                try {
                    String pageStr = ref.substring("page".length());
                    int pageNo = Integer.parseInt(pageStr);
                    Debug.println("PDFViewer: view: Jumping to page " + pageNo);
                    nativeAccess.goTo(f.toString(),pageNo);
                } catch (NumberFormatException nfEx) {
                    Debug.println("Unparseable page number in: " + ref);
                    nativeAccess.openDoc(f.toString());
                }
                
            } else {
                Debug.println("PDFViewer: view: Unknown url reference: " + ref);
                nativeAccess.openDoc(f.toString());
            }
        }
    }



    public String getName() {
        return "PDF document viewer";
    }

}
