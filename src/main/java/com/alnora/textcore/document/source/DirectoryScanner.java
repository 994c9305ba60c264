/*
 * Scans a directory tree for files, announces each one as a Document to listeners, and separately
 * announces tracked files that have since disappeared. fetchDocuments walks the tree breadth-first
 * from the root, through the filename filter, and wraps each regular file as a Document by its
 * URL. The tracked set mProcessed decides which files are skipped as repeats, and it is the only
 * basis for spotting deletions. start empties that set, so each start reports every file again.
 * The set is locked for each check-and-notify step and for the deletion pass.
 */
package com.alnora.textcore.document.source;

import com.alnora.textcore.document.AbstractDocumentProducer;
import com.alnora.textcore.document.AbstractTimedDocumentSource;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentFactory;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.textcore.document.IncrementalDocumentSource;
import com.alnora.textcore.util.DebugSink;
import com.alnora.textcore.util.Remover;
import com.alnora.util.Debug;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class DirectoryScanner 
    extends AbstractTimedDocumentSource 
    implements IncrementalDocumentSource {
    private File mRootDirectory = null;
    private boolean mRecurse = false;
    private FilenameFilter mFilter = null;
    /**
     * Files already reported. It is filled only when only-new or remove mode is on; with neither
     * mode on, every file is reported on every fetch and no removals are detected.
     */
    private HashSet mProcessed = new HashSet(); 
    private boolean mOnlyNew = false;
    private AbstractDocumentProducer mRemovedDocumentProducer = new RemovedDocumentProducer();
    private boolean mRemoveDocuments = false;
    private Remover mRemover = new Remover();
    /**
     * One event object shared by every notifyRemover call; its document and metadata are
     * overwritten on each call.
     */
    private DocumentEvent mRemoveDE = new DocumentEvent(this, null);
    public DirectoryScanner() {
        // The default root is the user's home directory, which setRoot checks like any other root.
        setRoot(new File(System.getProperty("user.home")));
    }
    public void addRemovedDocumentListener(DocumentListener listener) {
        mRemovedDocumentProducer.addDocumentListener(listener);
    }
    public void removeRemovedDocumentListener(DocumentListener listener) {
        mRemovedDocumentProducer.removeDocumentListener(listener);
    }
    public void setOnlyNewDocuments(boolean onlyNew) {
        mOnlyNew = onlyNew;
    }
    public boolean isOnlyNewDocuments() {
        return mOnlyNew;
    }
    public void setRemoveDocuments(boolean remove) {        
        mRemoveDocuments = remove;
    }
    public boolean getRemoveDocuments() {
        return mRemoveDocuments;
    }
    public void setRoot(File dir) {
        // A null root is accepted, and fetchDocuments then does nothing.
        if (dir != null && !dir.isDirectory()) {
            throw new IllegalArgumentException(dir.toString() + " is not a directory.");
        }
        mRootDirectory = dir;
    }
    public File getRoot() {
        return mRootDirectory;
    }
    public void setRecursive(boolean recurse) {
        mRecurse = recurse;
    }
    public boolean isRecursive() {
        return mRecurse;
    }
    public void setFilenameFilter(FilenameFilter filter) {
        mFilter = filter;
    }
    public FilenameFilter getFilenameFilter() {
        return mFilter;
    }
    public void start() {
        // Clearing the set before super.start makes the next fetch treat every file as new, as
        // main relies on after its stop and restart.
        synchronized (mProcessed) {
            mProcessed.clear();
        }
        super.start();
    }
    protected void fetchDocuments() {
        File rootDir = getRoot();        
        if (rootDir != null) {
            boolean rec = isRecursive();
            FilenameFilter filt = getFilenameFilter();
            boolean onlyNew = isOnlyNewDocuments();
            // FIFO queue of directories still to list; taking from index 0 makes the walk
            // breadth-first.
            ArrayList list = new ArrayList();
            list.add(rootDir);            
            // An interrupt on the calling thread stops both loops and leaves the remaining
            // directories unvisited; the deletion pass below still runs.
            while (list.size() != 0 &&
                   !Thread.currentThread().isInterrupted()) {
                File dir = (File) list.remove(0);
                // The same filter also screens subdirectories, so recursion reaches only
                // directories the filter accepts; ExtensionFilter and the filter in main both
                // accept any directory. listFiles returns null when the directory cannot be
                // listed.
                File[] files = dir.listFiles(filt);
                if (files != null) {
                    for (int c = 0; c < files.length &&
                           !Thread.currentThread().isInterrupted(); c++) {
                        File f = files[c];
                        if (f.isDirectory()) {
                            if (rec) {
                                list.add(f);
                            }
                        } else {
                            synchronized (mProcessed) {
                                // Document creation and notification happen while the set is
                                // locked, so a concurrent start cannot clear it between the
                                // contains check and the add.
                                if (!mProcessed.contains(f)) {
                                    try {
                                        Document doc = DocumentFactory.getDocument(f.toURI().toURL());
                                        notifyAcceptDocumentListeners(doc, new HashMap());                                        
                                        // Tracking is what lets a later fetch skip the file and
                                        // notice its deletion.
                                        if (onlyNew || mRemoveDocuments) {
                                            mProcessed.add(f);
                                        }
                                        if (mRemoveDocuments) {
                                            // The remover is notified after the ordinary
                                            // listeners, through the shared event.
                                            notifyRemover(doc, new HashMap());
                                        }
                                    } catch (IOException ioe) {
                                        // A file whose URL or Document cannot be made is traced
                                        // and left untracked, so it is tried again on the next
                                        // fetch.
                                        Debug.trace(ioe);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // find removed documents
            synchronized (mProcessed) {
                // Only tracked files are checked; each one that no longer exists is announced to
                // the removed-document listeners with a fresh Document built from its URL.
                if (mProcessed.size() != 0) {
                    // Missing entries are gathered here and dropped after the loop, because
                    // removing from mProcessed while iterating over it directly would fail the
                    // iterator.
                    HashSet bye = new HashSet();
                    for (Iterator it = mProcessed.iterator(); it.hasNext(); ) {
                        File f = (File) it.next();
                        if (!f.exists()) {
                            bye.add(f);
                            try {
                                mRemovedDocumentProducer.notifyAcceptDocumentListeners(DocumentFactory.getDocument(f.toURI().toURL()), new HashMap());
                            } catch (IOException ioe) {
                            }
                        }
                    }                
                    // A file is dropped even if announcing it failed, so no later fetch reports
                    // it.
                    mProcessed.removeAll(bye);
                }
            }
        }
    }
    /**
     * Called only while fetchDocuments holds the mProcessed lock, which keeps two calls from
     * interleaving on the shared event.
     */
    private void notifyRemover(Document doc, Map metadata) {
        // EVILLY reusing DocumentEvent object here
        mRemoveDE.setDocument(doc);
        mRemoveDE.setMetaData(metadata);
        mRemover.acceptDocument(mRemoveDE);
    }
    /**
     * Demo: scans the given directory recursively for .java files for five seconds, printing
     * accepted and removed documents, then rescans it non-recursively with no filter for five
     * more.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: java " + DirectoryScanner.class.getName() + " <directory>");
            System.exit(1);
        }
        DirectoryScanner ds = new DirectoryScanner() {
                protected void fetchDocuments() {
                    System.err.println("doDaBusiness...");
                    super.fetchDocuments();
                    System.err.println("finished doDaBusiness");
                }
            };
        ds.setInterval(1000);
        ds.setRoot(new File(args[0]));
        ds.setRecursive(true);
        FilenameFilter filt = new FilenameFilter() {
                public boolean accept(File dir, String file) {
                    return file.endsWith(".java") || (new File(dir, file).isDirectory());
                }
            };
        ds.setFilenameFilter(filt);
        ds.setOnlyNewDocuments(true);
        ds.addDocumentListener(new DebugSink());        
        ds.addRemovedDocumentListener(new DebugSink());
        ds.start();
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ie) {
        }
        System.err.println("stopping scanner");
        ds.stop();
        // test the filter and recursive
        ds.setFilenameFilter(null);
        ds.setRecursive(false);
        System.err.println("starting scanner");
        ds.start();
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ie) {
        }
        System.err.println("stopping scanner");
        ds.stop();
    }
}
