package com.alnora.textcore.util;

import com.alnora.textcore.document.AbstractDocumentRouter;
import com.alnora.textcore.document.Document;
import com.alnora.textcore.document.DocumentEvent;
import com.alnora.textcore.document.DocumentListener;
import com.alnora.util.TaskProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class multiplexes input document events to output listeners.  The processing will be in parallel
 * between all the different listeners, each listener having its own task processor.
 * If the processing fails, a printout of the error is written onto standard error, and the listener
 * is not requeued; the listeners of this router are notified of the document in either case.
 *
 */
public class Multiplexer extends AbstractDocumentRouter
{
   //
   // Task Processor updates the available listeners queue when the task is
   // complete.
   //
   private ArrayList mListeners = new ArrayList();
   /**
    * Listeners that are ready for work, in FIFO order. They are taken from index 0 and added at
    * the end, and waiters are notified on this list's monitor.
    */
   private ArrayList mAvailableListeners = new ArrayList();
   private HashMap mTaskProcessors = new HashMap();

  /**
   * Primary constructor.
   *
   */
   public Multiplexer ()
   {
      super ();
   }
   //
   //  Adds a listener with its own task processor and makes it available.
   //
   public void addMultiplexDocumentListener (DocumentListener listener)
   {
      // Locks are taken as mListeners, then mTaskProcessors. removeMultiplexDocumentListener uses
      // the same order.
      synchronized( mListeners ) {
         // Duplicate adds are ignored, so each listener has one task processor and one queue
         // entry.
         if (! mListeners.contains (listener)) {
            mListeners.add (listener);
            synchronized (mTaskProcessors) {
               mTaskProcessors.put (listener, new TaskProcessor());
            }
            queueListener (listener);
         }
      }
      
   }
   
   /**
    * An entry the listener has in mAvailableListeners is taken off. A busy listener may still be
    * queued later; acceptDocument drops such an entry when it comes up.
    */
   public void removeMultiplexDocumentListener (DocumentListener listener)
   {
      synchronized( mListeners ) {
         mListeners.remove (listener);
         synchronized (mTaskProcessors) {
            mTaskProcessors.remove (listener);
         }
         synchronized (mAvailableListeners) {
            mAvailableListeners.remove (listener);
            mAvailableListeners.notifyAll ();
         }
      }
   }

   /**
    * Queue listener onto the available listeners queue, at the end.
    */
   final void queueListener (DocumentListener listener) {
      synchronized (mAvailableListeners) {
         mAvailableListeners.add (listener);
         mAvailableListeners.notify ();
      }
   }

   /**
    * Retrieve the next queued listener.  This method may block if
    * no listeners are available yet.
    */
   private DocumentListener nextListener () {
      synchronized (mAvailableListeners) {
         // The loop rechecks after every wakeup. Interrupts are swallowed, so the call keeps
         // blocking until a listener is queued.
         while (mAvailableListeners.size () == 0) {
            try {
               mAvailableListeners.wait ();
            } catch (InterruptedException ie) {
            }
         }
         DocumentListener listener =
            (DocumentListener)mAvailableListeners.remove (0);
         return listener;
      }
   }

   private void waitForAllListeners () {
      synchronized (mAvailableListeners) {
         // Listeners are all idle only when each has been requeued after its last task.
         while (mAvailableListeners.size () != mListeners.size()) {
            try {
               mAvailableListeners.wait ();
            } catch (InterruptedException ie) {
            }
         }
      }
   }
   
  /**
   * Hands the document to the next available listener on that listener's task processor.
   *
   * @param event the document event
   */
   public void acceptDocument (DocumentEvent event)
   {
      final Document document = event.getDocument();
      final Map metaData = event.getMetaData();
      System.err.println("acceptDocument(" + document.getURL() + ")");
      DocumentListener listener = null;
      TaskProcessor task = null;
      // The queue can hold listeners that were removed after being queued. These are discarded and
      // the next one is taken.
      while (listener == null) {
         listener = nextListener ();
         synchronized (mListeners) {
            if (! mListeners.contains (listener)) {
               listener = null;
            } else {
               task = (TaskProcessor)mTaskProcessors.get (listener);
            }
         }
      }
      final DocumentListener chosen = listener;
      task.queueTask (
         new Runnable () {
            // Runs on the chosen listener's own task processor, so different listeners process
            // documents in parallel.
            public synchronized void run () {
               try {
                  System.err.println(
                     "About to process " + document.getURL() + " on " + chosen);
                  DocumentEvent event =
                     new DocumentEvent(Multiplexer.this, document, metaData);
                  chosen.acceptDocument(event);
                  // Requeued only after success. A listener that throws stays off the available
                  // queue.
                  queueListener (chosen);
               } catch (Exception e) {
                  System.err.println(
                     "Got an exception form " + chosen
                     + " while processing " + document.getURL() + ": " + 
                     e.getMessage ());
                  System.err.println ("Listener not requeued.");
                  removeMultiplexDocumentListener (chosen);
               } finally {
                  // Placed in finally so this router's listeners see every document, whether the
                  // chosen listener succeeded or threw.
                  Multiplexer.this.notifyAcceptDocumentListeners(
                     document, metaData);
               }
            }
         });
   }


  /**
   * Signal that a batch of documents is to follow.
   * Waits until all listeners are available, then signals each in turn.
   *
   * @param event an event describing the upcoming batch
   */
   public void startDocumentBatch (DocumentEvent event)
   {
      // Batch boundaries are signalled only once no document is still being processed by any
      // listener. This router's own listeners are told last.
      waitForAllListeners ();
      synchronized( mListeners ) {
         for (int i = 0; i < mListeners.size (); i++) {
            DocumentListener listener = (DocumentListener)mListeners.get (i);
            listener.startDocumentBatch (event);
         }
      }
      super.startDocumentBatch (event);
   }


  /**
   * Signal that a batch of documents is finished.
   * Waits until all listeners are available, then signals each in turn.
   *
   * @param event an event describing the finished batch
   */
   public void endDocumentBatch (DocumentEvent event)
   {
      waitForAllListeners ();
      synchronized( mListeners ) {
         for (int i = 0; i < mListeners.size (); i++) {
            DocumentListener listener = (DocumentListener)mListeners.get (i);
            listener.endDocumentBatch (event);
         }
      }
      super.endDocumentBatch (event);
   }

}
