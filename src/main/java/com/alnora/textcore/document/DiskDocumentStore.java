/*
 * Keeps document bytes as files under one root directory and hands back Documents built from their
 * file URLs. putDocument maps a name to a path under the root, rejects any path that resolves
 * outside it, and writeDocument creates the parent directories and writes the bytes.
 * containsDocument, getDocument and removeDocument all turn a Document's URL back into a file
 * path. removeDocument then deletes any directories left empty, up to the root. The shared
 * instance uses defaultRoot, and the package-level constructor allows any other root.
 */
package com.alnora.textcore.document;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.HttpUtils;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Stores Documents as files below a root directory. The root directory is the one
 * designated by the <PRE>com.alnora.textcore.document.diskStoreDir</PRE> property, or else
 * the folder ".alnoraDiskStore" in the user's home directory.
 * Documents stored without a name are written to temporary files with the prefix "Doc_".
 * 
 * @see Document
 */
class DiskDocumentStore extends AbstractDocumentStore {
    
    private File root;
    private static DiskDocumentStore instance;
    
    /**
     * Returns an instance of the DiskDocumentStore. 
     * @return an instance of the DiskDocumentStore. 
     */
    public static DiskDocumentStore getInstance() {
        // The first call fixes the root for the shared instance.
        if (instance == null) {
            instance = new DiskDocumentStore();
        }
        return instance;
    }
    
    private DiskDocumentStore() {
        this(defaultRoot());
    }
    
    DiskDocumentStore(File root) {
        if (root == null) {
            throw new NullPointerException();
        }
        this.root = root;
        // An existing non-directory root is an error, and a missing root is created with mkdir,
        // which makes only the last directory level.
        if (this.root.exists()) {
            if (!this.root.isDirectory()) {
                throw new TextCoreException("DiskDocumentStore: root is not a directory: " + this.root);
            }
        } else {
            this.root.mkdir();
        }
        Logger.config("Created DiskDocumentStore with root directory: " + this.root);
    }
    
    private static File defaultRoot() {
        String dir = PropertyFactory.getPublic().getProperty("com.alnora.textcore.document.diskStoreDir");
        // With the property unset, the root is ".alnoraDiskStore" under the user's home directory.
        return dir == null ? new File(System.getProperty("user.home"),".alnoraDiskStore") : new File(dir);
    }
    
    /**
     * With no name, a uniquely named "Doc_" temp file is created. Otherwise each '/' in name
     * becomes a subdirectory, so "a/b" is written to root/a/b followed by the extension MimeType
     * chooses.
     */
    public Document putDocument(byte[] data,String name,MimeType type) throws IOException {
        if (data == null) {
            throw new NullPointerException();
        }
        // Computed before the null-name branch, so temp files get the same extension rule as named
        // ones.
        String ext = MimeType.getExtensionToAdd(name,type);
        File f = null;
        if (name == null) {
            f = File.createTempFile("Doc_",ext,root);
        } else {
            f = new File(root,name.replace('/',File.separatorChar) + ext);
            // Checked on canonical paths, so a name such as "../x" that climbs out of the root
            // fails with an IOException before anything is written.
            if (!isBelowRoot(f)) {
                throw new IOException("Document name resolves outside the store directory: " + name);
            }
        }
        return writeDocument(f,data);
    }
    
    private boolean isBelowRoot(File f) throws IOException {
        String base = root.getCanonicalPath();
        // The trailing separator stops a sibling such as "store2" from counting as inside a root
        // named "store".
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return f.getCanonicalPath().startsWith(base);
    }
    
    private Document writeDocument(File f,byte[] data) throws IOException {
        if (f == null || data == null) {
            throw new NullPointerException();
        }
        File parentFile = f.getParentFile();
        // Creates any missing directories that a name with '/' implies.
        if (!parentFile.isDirectory()) {
        	parentFile.mkdirs();
        }
        FileOutputStream os = new FileOutputStream(f);
        // The stream is closed in finally, even when write throws.
        try {
            os.write(data);
        } finally {
            os.close();
        }
        return DocumentFactory.getDocument(f.toURI().toURL());
    }
    
    public boolean containsDocument(Document doc) {
        if (doc == null) {
            throw new NullPointerException();
        }
        try {
            // Every '+' is escaped first because URLDecoder turns '+' into a space, while a file
            // URL path keeps '+' as itself; a name "a+b" would otherwise map to "a b".
            return new File(URLDecoder.decode(doc.getURL().getFile().replace("+", "%2B"),"UTF-8")).isFile();
        } catch (UnsupportedEncodingException urlue) {
            throw new RuntimeException(urlue.getMessage());
        }
    }
    
    public synchronized void removeDocument(Document doc) {
        if (doc == null) {
            throw new NullPointerException();
        }
        // Only file: URLs can be mapped back to a path in this store.
        if (!doc.getURL().toString().startsWith("file:")) {
            throw new TextCoreException("Document url must begin with file:");
        }
        try {
            File f = new File(URLDecoder.decode(doc.getURL().getFile().replace("+", "%2B"),"UTF-8"));
            if (f.isFile()) {
                if (!f.delete()) {
                    Logger.warning("Attempt to delete document failed: " + doc.getURL());
                } else {
                    // Remove parent directories left empty, stopping at the root.
                    File parentFile = f.getParentFile();
                    while (true) {
                        // Compares with the absolute root because parentFile comes from an
                        // absolute URL path; a relative root such as "target/disk-relative" would
                        // never match, and the loop would delete it once it was empty.
                        if (parentFile.exists() && !(parentFile.equals(root.getAbsoluteFile()))) {
                            if (parentFile.isDirectory()) {
                                String[] subFiles = parentFile.list();
                                // The walk stops at the first directory that still holds entries,
                                // is missing, is not a directory, or cannot be deleted.
                                if ((subFiles.length == 0)) {
                                    boolean isSuccess = parentFile.delete();
                                    if (isSuccess) {
                                        parentFile = parentFile.getParentFile();
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                        
                    }
                }
            }
        } catch (UnsupportedEncodingException urlue) {
            throw new RuntimeException(urlue.getMessage());
        }
    }
    
    public synchronized byte[] getDocument(Document doc) throws IOException {
        if (doc == null) {
            throw new NullPointerException();
        }
        if (!doc.getURL().toString().startsWith("file:")) {
            throw new TextCoreException("Document url must begin with file:");
        }
        try {
            // Uses the same '+' escaping as containsDocument, so both methods resolve a URL to the
            // same file.
            InputStream in = new FileInputStream(URLDecoder.decode(doc.getURL().getFile().replace("+", "%2B"),"UTF-8"));
            try {
                return HttpUtils.readData(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // A missing file reads as null instead of an exception.
            return null;
        }
    }
}
