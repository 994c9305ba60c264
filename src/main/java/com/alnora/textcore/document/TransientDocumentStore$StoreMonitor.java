/*
 * Daemon heartbeat thread for one transient store directory. The constructor creates a sibling
 * marker file named after the store directory plus the monitor extension, and fails if that file
 * already exists. run first deletes other stores in the same parent whose marker timestamp is
 * older than an hour, then rewrites its own marker with the current time every minute.
 * Interrupting the thread ends the loop and deletes the marker. A store whose process died stops
 * refreshing its marker, so the next store's startup cleanup removes it.
 */
package com.alnora.textcore.document;

import com.alnora.util.Debug;
import com.alnora.util.FileUtils;
import com.alnora.util.Timestamp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;

class TransientDocumentStore$StoreMonitor extends java.lang.Thread {
    public static final int MONITOR_INTERVAL = 1000 * 60; // One minute
    /**
     * The staleness limit is sixty heartbeat intervals, so a live store is never close to being
     * judged stale.
     */
    public static final int MONITOR_STALENESS = 1000 * 60 * 60; // One hour
    public static final String MONITOR_EXT = ".monitor";
    private File monitorFile;
    public TransientDocumentStore$StoreMonitor(File transientDir) 
        throws IOException
    {
        File parentDir = transientDir.getParentFile();
        String monitorName = transientDir.getName() + MONITOR_EXT;
        monitorFile = new File(parentDir, monitorName);
        // createNewFile returns false when the marker already exists, so two live stores can never
        // share one marker.
        if (!monitorFile.createNewFile()) {
            throw new IOException("Couldn't create monitor file for transient document store.");
        }
        // Lets the JVM exit without waiting on this endless loop; it must be set before start() is
        // called.
        setDaemon(true);
    }
    public synchronized void run() {
        cleanStaleStores();
        while (true) {
            try {
                writeHeartbeat();
                // An interrupt that arrives during the heartbeat write sets the thread's flag, and
                // the sleep then throws at once, so shutdown still reaches the cleanup branch.
                Thread.sleep(MONITOR_INTERVAL);
            } catch (InterruptedException ie) {
                Debug.println("TDS Monitor cleaning up.");
                monitorFile.delete();
                return;
            } catch (IOException ioe) {
                // A failed write skips the sleep, so the loop retries the write immediately.
                Debug.println("Couldn't update transient document store monitor file.");
            }
        }
    }
    private void writeHeartbeat() 
        throws IOException
    {
        // FileWriter truncates the file, so the marker always holds a single timestamp line.
        PrintWriter monitorWriter = new PrintWriter(new FileWriter(monitorFile));
        monitorWriter.println(Timestamp.toString(Timestamp.getTimestamp()));
        monitorWriter.close();
    }
    private void cleanStaleStores() {
        File parentDir = monitorFile.getParentFile();
        // Lists every marker in the shared parent directory, including this store's own, which is
        // skipped below.
        File[] storeMonitors = parentDir.listFiles(new TransientDocumentStore$1(this));
        for(int i=0;i<storeMonitors.length;i++) {
            File storeMonitor = storeMonitors[i];
            if (storeMonitor.equals(monitorFile)) {
                // Just handling a coincidence, nothing to do
                continue;
            }
            try {
                BufferedReader reader = new BufferedReader(new FileReader(storeMonitor));
                long fileTimestamp = 0;
                long currentTime = Timestamp.getTimestamp().getTime();
                String timeString;
                try {
                    timeString = reader.readLine(); // First line
                } finally {
                    reader.close();
                }
                // A freshly created marker is still empty before its first heartbeat, and this
                // branch keeps such a marker from being deleted.
                if (timeString != null) {
                    fileTimestamp = Timestamp.getTimestamp(timeString).getTime();
                }
                // An empty monitor file is not considered stale
                long storeStaleness = (timeString == null) ? 0 : (currentTime - fileTimestamp);
                // For example, a marker written 90 minutes ago gives 5,400,000 ms, which exceeds
                // 3,600,000 and is removed; one written 30 minutes ago is kept.
                if (storeStaleness > MONITOR_STALENESS) {
                    // The heartbeat hasn't been written recently.
                    // Find and remove the document store itself
                    String monitorName = storeMonitor.getName();
                    // Strips the 8-character extension, so tds123.monitor gives tds123. A file
                    // named just .monitor yields an empty name and is handled below.
                    String storeName = monitorName.substring(0, monitorName.length()-MONITOR_EXT.length());
                    if (storeName.length() == 0) {
                        Debug.println("Weird monitor file name: " + storeMonitor);
                    } else {
                        File correspondingStore = new File(parentDir, storeName);
                        // The marker is deleted even when no matching directory exists, so
                        // orphaned markers are not checked again.
                        if (!correspondingStore.isDirectory()) {
                            Debug.println("No transient document store directory corresponding to monitor file: " + storeMonitor);
                        } else {
                            Debug.println("Deleting stale transient document store: " + correspondingStore);
                            FileUtils.deleteAll(correspondingStore);
                        }
                    }
                    // Finally, delete the monitor file itself
                    Debug.println("Deleting stale monitor file: " + storeMonitor);
                    storeMonitor.delete();
                }
            } catch (ParseException pe) {
                Debug.println("ParseException while trying to read monitor file: " + storeMonitor + "\n" + pe);
                continue;
            } catch (IOException ioe) {
                Debug.println("IOException while trying to check monitor file: " + storeMonitor + "\n" + ioe);
                continue;
            }
        }
    }
}
