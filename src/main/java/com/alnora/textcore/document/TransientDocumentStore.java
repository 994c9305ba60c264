package com.alnora.textcore.document;

import com.alnora.textcore.util.TextCoreException;
import com.alnora.util.Debug;
import com.alnora.util.FileUtils;
import com.alnora.util.HttpUtils;
import com.alnora.util.Logger;
import com.alnora.util.MimeType;
import com.alnora.util.PropertyFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.WeakHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Provides a store for managing a memory-sensitive set of transient documents.
 * Arbitrary objects can be "stored" in the set of transient documents, and a
 * unique identifier is available for retrieving those objects later. Note that
 * since the store manages objects in memory, it may in some cases choose to
 * delete the object and deallocate the bytes it used in memory / on disk. As
 * such, one should be prepared to reconstruct (and re-store) objects which the
 * TransientDocumentStore "forgets".
 */
class TransientDocumentStore
    extends AbstractDocumentStore 
{

    /** 
     * If the size (in bytes) of a data is larger than this amount, it will not
     * be further tracked in memory; it will be stored on disk instead.
     */
    private final int memorySwitchThreshold = PropertyFactory.getPublic().
        getInteger("com.alnora.textcore.document.transientMemorySwitch",
                   4096);
    
    /**
     * Maximum amount of memory to use for storing documents, in bytes. If not
     * set, defaults to 1MB.
     */
    private final int memorySizeLimit = PropertyFactory.getPublic().
        getInteger("com.alnora.textcore.document.transientMemorySize",
                   1024*1024);
    
    /** Number of bytes being used to hold documents in memory */
    private int memoryBytesUsed = 0;
    
    /** Number of documents consuming the bytes being used in memory */
    private int memoryDocumentCount = 0;
    
    /** Counter used for assigning unique document ID values */
    private int documentCounter = 0;
    
    /** Whether to use a compressed representation of documents in memory */
    private boolean compressionEnabled = PropertyFactory.getPublic().
        getBoolean("com.alnora.textcore.document.transientMemoryCompress",
                   false);
    
    /** The directory location for the on-disk document store */
    private File rootDir;
    
    /**
     * Heartbeat thread for this store. Its monitor file sits beside rootDir so that other
     * processes can find this store and, once it goes stale, delete it.
     */
    private TransientDocumentStore$StoreMonitor monitor;
    
    /**
     * The global set of transient objects being managed by the store instance.
     * Only WeakValue instances are held in this map so that objects can be
     * removed automatically by the garbage collector.
     */
    private WeakHashMap documentValues;
    
    /**
     * Created on the first getInstance call. currentInstance returns this field without creating
     * it, so helper classes see null until then.
     */
    private static TransientDocumentStore instance;
    
    /**
     * Synchronized so that concurrent first calls create only one store, one temp directory and
     * one monitor thread.
     */
    public static synchronized TransientDocumentStore getInstance() {
        if (instance == null) {
            instance = new TransientDocumentStore();
        }
        return instance;
    }
    
    /**
     * Creates a new, empty transient document store.
     */
    private TransientDocumentStore() { 
        // Keys are the Document IDs. Once nothing else holds an ID, its entry can drop out, and
        // the holder's finalizer then releases its bytes or file.
        documentValues = new WeakHashMap();
        
        String rootDirPath = PropertyFactory.getPublic().
            getProperty("com.alnora.textcore.document.transientStoreDir");
        
        File rootDirBase;
        if (rootDirPath != null) {
            rootDirBase = new File(rootDirPath);
        }
        else {
            rootDirBase = new File(System.getProperty("user.home"), 
                                   ".alnoraTransientStore");
        }
        
        // A plain file at this path cannot hold stores, so construction fails here rather than at
        // the first write.
        if (rootDirBase.exists()) {
            if (!rootDirBase.isDirectory()) {
                throw new TextCoreException("Could not use " + 
                                            rootDirBase + 
                                            " as transient document store " +
                                            "because it is a file");
            }
        }
        else {
            // Base directory doesn't exist yet, create it
            if (!rootDirBase.mkdirs()) {
                throw new TextCoreException("Could not create: " + rootDirBase);
            }
        }
        
        // Ok, here we use a neat little trick to create a temporary directory:
        // First, make a temporary file with a unique name
        // Second, delete the temporary file, then
        // Third, create it again, but as a directory!
        int attemptsLeft = 10;
        // Holds the last step that completed, for the failure message.
        String lastActivity = "";
        while (true) {
            try {
                rootDir = File.createTempFile("tds", "", 
                                                              rootDirBase);
                lastActivity = "creating temp file";

                rootDir.delete();
                lastActivity = "deleted temp file";        

                rootDir.mkdir();
                lastActivity = "creating temp directory";
                
                // The monitor constructor throws IOException if its monitor file already exists,
                // which sends this loop round again for a fresh name.
                monitor = new TransientDocumentStore$StoreMonitor(rootDir);
                lastActivity = "new StoreMonitor";
                
                monitor.start();
                lastActivity = "starting StoreMonitor";
                
                break;
            }
            catch (IOException ioe) {
                // The first try plus ten retries gives at most 11 attempts. rootDir in the message
                // is the last name tried.
                if (attemptsLeft <= 0) {
                    throw new TextCoreException("Could not create: " + 
                                                rootDir + " as" + 
                                                " transient document store (" +
                                                "got as far as " + 
                                                lastActivity + ")");
                }
                
                // Pause briefly before retrying
                try {
                    Thread.sleep(1);
                }
                catch (InterruptedException ie) {}
                
                System.gc(); // Try to free up handles
                attemptsLeft--;
            }
        }
        
        // On JVM exit the hook stops the monitor, empties this store and removes its directory.
        Runtime.getRuntime().addShutdownHook(new TransientDocumentStore$2(this));

        Logger.config("TransientDocumentStore using root directory: " + 
                                      rootDir);
    }
    
    /**
     * Puts a new document object into the store. 
     */
    public Document putDocument(byte[] content, String filename, 
                                MimeType mimeType)
        throws IOException
    {
        if (content == null) {
            throw new NullPointerException("No document was supplied");
        }
        
        // Computed outside the lock because it reads only the arguments.
        String filenameSuffix = MimeType.getExtensionToAdd
            (filename, mimeType);
        
        Document documentID;
        synchronized(this) {
            // Generate a new ID if none was specified
            
            if (filename == null) {
                // Generated names spread files over two directory levels. For example, timestamp
                // 1234567 gives "67/45/1234567-0". The counter keeps names made in the same
                // millisecond distinct.
                long timestamp = (new Date()).getTime();
                StringBuffer filenameBuf = new StringBuffer();
                filenameBuf.append(timestamp % 100).append("/");
                filenameBuf.append((timestamp / 100) % 100).append("/");
                filenameBuf.append(timestamp).append("-").
                    append(documentCounter++);
                filename = filenameBuf.toString();
            }
            
            // Serves as both the tds: URL path and the relative file path under rootDir.
            // spillToDisk recovers it by stripping the four-character "tds:" prefix.
            String fullTransientFilename = 
                filename + filenameSuffix;
            
            // Get the next URL/ID
            documentID = DocumentFactory.getDocument
                (new URL("tds:" + fullTransientFilename));

            // Get rid of existing one for this doc, if any
            TransientDocumentStore$WeakValue value = (TransientDocumentStore$WeakValue) documentValues.
                get(documentID);
            // Storing under an existing ID first releases the old bytes or file, then reuses the
            // same holder, so the map keeps one entry per ID.
            if (value != null) {
                TransientDocumentStore$WeakValue.evictValue(value);
            } else {
                // Put in the new one
                value = new TransientDocumentStore$WeakValue(documentID);
                documentValues.put(documentID, value);
            }

            int byteCount = content.length;
            
            // A document goes to disk if it is over the threshold (4096 bytes by default) or would
            // bring memory use to the limit (1MB by default). Both checks use the uncompressed
            // length, even when compression is on.
            if (byteCount > memorySwitchThreshold || 
                memoryBytesUsed + byteCount >= memorySizeLimit) 
            {
                // Too big to keep in memory, store it on disk
                value.setValue(writeFile
                               (content, fullTransientFilename));
            }
            else {
                // Add it in memory, after compressing (if necessary)
                if (compressionEnabled) {
                    // The memory count then uses the compressed length, which matches what
                    // releaseMemory later subtracts for this array.
                    content = compress(content);
                    byteCount = content.length;
                }
                memoryDocumentCount += 1;
                memoryBytesUsed += byteCount;
                
                value.setValue(content);
            }
        }
        
        // The caller must keep a reference to this ID. Once it is unreachable, the entry may be
        // dropped and the content lost.
        return documentID;
    }
    
    /**
     * Returns whether a document whose ID matches the specified one exists in 
     * the transient store. There is no guarantee, of course, that one will 
     * retrieve non-null results if supplying this document ID to getDocument().
     */
    public synchronized boolean containsDocument(Document documentID)
    {
        if (documentID == null) {
            throw new NullPointerException();
        }
        
        TransientDocumentStore$WeakValue value = (TransientDocumentStore$WeakValue) documentValues.get
            (documentID);
        return (value != null);
    }
    
    /**
     * Removes a document with a given ID from the store.
     */
    public synchronized void removeDocument(Document documentID)
    {
        if (documentID == null) {
            throw new NullPointerException();
        }
        
        TransientDocumentStore$WeakValue value = (TransientDocumentStore$WeakValue) documentValues.remove
            (documentID);
        if (value != null) {
            // Either takes the holder's bytes off the memory count, or deletes its file and any
            // parent directories left empty.
            TransientDocumentStore$WeakValue.evictValue(value);
        }
    }

    /**
     * Returns the document associated with the ID. If no object matches that
     * ID, this method returns null.
     */
    public synchronized byte[] getDocument(Document documentID) 
        throws IOException
    {
        if (documentID == null) {
            throw new NullPointerException();
        }
        
        TransientDocumentStore$WeakValue holder = (TransientDocumentStore$WeakValue) documentValues.get
            (documentID);
        if (holder == null) {
            // The value was never stored or has been forgotten by the store.
            Debug.println(documentID.getURL() + " was not in store");
            return null;
        }
        
        // A holder contains either a File on disk or a byte[] in memory. Disk copies are never
        // compressed, because both writeFile callers pass raw bytes.
        if (holder.getValue() instanceof File) {
            File valueFile = (File) holder.getValue();

            InputStream valueIS = new FileInputStream(valueFile);
                
            byte[] valueBytes = HttpUtils.readData(valueIS);

            valueIS.close();
            return valueBytes;
        }
        else {
            byte[] valueArray = (byte[]) holder.getValue();
            
            // The compression flag is fixed at construction, so every in-memory array matches it.
            if (compressionEnabled) {
                // Value's in memory but it's compressed.
                valueArray = decompress(valueArray);
            }
            return valueArray;
        }
    }
    
    /**
     * Removes all objects from the store, resetting it back to a freshly 
     * created state.
     */
    public synchronized void clear()
    {
        // deleteAll removes rootDir itself, so it is recreated empty for later writes.
        FileUtils.deleteAll(rootDir);
        rootDir.mkdir();
        
        documentValues.clear();
        memoryDocumentCount = 0;
        memoryBytesUsed = 0;
    }
    
    /**
     * Moves every in-memory document to disk and takes it off the memory count. Documents already
     * on disk are left as they are.
     */
    public synchronized void flush()
        throws IOException 
    {
        Iterator i = documentValues.keySet().iterator();
        while (i.hasNext()) {
            Document documentID = 
                (Document) i.next();
            TransientDocumentStore$WeakValue value = (TransientDocumentStore$WeakValue) documentValues.
                get(documentID);
            if (value != null) {
                TransientDocumentStore$WeakValue.spillValue(value);
            }
        }
    }
    
    private File writeFile(byte[] content, String outputFilename)
        throws IOException
    {
        // Converts the '/' separators of the ID path into platform separators. For example,
        // "67/45/1234567-0" becomes a file two directories below rootDir.
        File diskFile = new File(rootDir, outputFilename.
                                 replace('/', File.separatorChar));
        
        File parentDir = diskFile.getParentFile();
        // Creates the two directory levels that generated names need.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        
        FileOutputStream fos = new FileOutputStream(diskFile);
        try {
            fos.write(content);
        }
        finally {
            fos.close();
        }
        
        return diskFile;
    }
    
    /**
     * Marks the memory previously occupied by the specified byte array as 
     * available for more in-memory storage. Does NOT actually change the byte
     * array in any way!
     */
    private void releaseMemory(byte[] oldValue) {
        // The caller must pass the exact array that was counted, which is the compressed array
        // when compression is on.
        memoryDocumentCount -= 1;
        memoryBytesUsed -= oldValue.length;
    }
    
    /**
     * Paths that are missing or are directories are ignored.
     */
    private void deleteDocumentFile(File file) {
        if (file.isFile()) {
            if (file.delete()) {
                // Delete parents of this file until we get to a directory with
                // something in it or we reach the rootDir
                File parentDir = file;
                // Climbs from the file's directory, deleting each directory left empty. It stops
                // at rootDir, at a non-empty directory or at a failed delete, so rootDir itself
                // survives.
                do {
                    parentDir = parentDir.getParentFile();
                } while (parentDir.exists() &&
                         !parentDir.equals(rootDir) &&
                         parentDir.isDirectory() &&
                         parentDir.list().length == 0 &&
                         (parentDir.delete()));
            }
            else {
                Logger.warning("Attempt to delete document " + 
                                           "failed: " + file);
            }
        }
    }

    /**
     * GZIP output is complete only once close writes the trailer, so close must come before
     * toByteArray.
     */
    private static byte[] compress(byte[] raw)
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final OutputStream zip = new GZIPOutputStream(baos);
        zip.write(raw);
        zip.close();
        return baos.toByteArray();
    }
    
    /**
     * Reads the whole decompressed content into memory.
     */
    private static byte[] decompress(byte[] zipped)
        throws IOException
    {
        ByteArrayInputStream bais = new ByteArrayInputStream(zipped);
        InputStream uncompressIS = 
            new GZIPInputStream(bais);
            
        byte[] uncompressedBytes =
            HttpUtils.readData(uncompressIS);

        uncompressIS.close();
        return uncompressedBytes;
    }

    //
    // CONTROL LEVER METHODS FOR HELPER CLASSES
    // Access methods for the helper classes rather than turning some private
    // members into package accessors.
    //
    
    static TransientDocumentStore currentInstance() {
        // Null until getInstance has been called once.
        return instance;
    }
    
    static void deleteFile(TransientDocumentStore store, File file) {
        store.deleteDocumentFile(file);
    }
    
    static void releaseBytes(TransientDocumentStore store, byte[] bytes) {
        store.releaseMemory(bytes);
    }
    
    static boolean isCompressed(TransientDocumentStore store) {
        return store.compressionEnabled;
    }
    
    static byte[] decompressValue(byte[] compressedValue) 
        throws IOException
    {
        return decompress(compressedValue);
    }
    
    static File writeDocumentFile(TransientDocumentStore store, byte[] content,
                                  String outputFilename) 
        throws IOException
    {
        return store.writeFile(content, outputFilename);
    }
    
    static File getRootDir(TransientDocumentStore store) {
        return store.rootDir;
    }
    
    static TransientDocumentStore$StoreMonitor getMonitor(TransientDocumentStore store) {
        return store.monitor;
    }
}
