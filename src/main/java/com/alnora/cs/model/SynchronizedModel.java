package com.alnora.cs.model;

import com.alnora.textcore.document.Document;
import com.alnora.util.Debug;
import com.alnora.util.TaskProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Thread-safe wrapper around a Model. Data calls synchronize on this object. Listener additions
 * and state notifications run as tasks on a private TaskProcessor, so notifications reach
 * listeners off the thread that changed the model.
 */
class SynchronizedModel implements Model {
  /** The backing model . */
  private Model model = null;

  /** The state event. */
  private transient StateEvent stateEvent = null;

  /** The listeners. */
  private transient ArrayList listeners;

  /** The task processor. */
  private transient TaskProcessor taskProcessor;

  /** The number of listener additions still queued on the task processor. */
  private volatile int pendingCount = 0;

  /**
   * Creates an instance of {@link SynchronizedModel} around a new {@link SimpleModel}.
   */
  public SynchronizedModel() {
    this(new SimpleModel());
  }

  /**
   * Creates an instance of {@link SynchronizedModel} around a backing instance of
   * {@link Model}.
   * @param model a model to build around.
   *
   * @throws NullPointerException if the given model is null.
   */
  public SynchronizedModel(Model model) {
    // There is no explicit null check. A null model fails two lines below with a
    // NullPointerException.
    this.model = model;
    this.taskProcessor = new TaskProcessor();
    // The backing model reports changes to this listener, which re-queues them onto the task
    // processor.
    this.model.addStateListener(new ThreadedStateListener(this));
  }

  /**
   * Gets the model.
   *
   * @return the model
   */
  protected Model getModel() {
    return model;
  }

  /**
   * Reads the <code>SynchronizedModel</code> from the given input stream and
   * restores the transient task processor and the listener on the backing model.
   *
   * @param inputStream
   *            the stream to read from.
   * @throws IOException
   *             if an IO error occurs.
   * @throws ClassNotFoundException
   *             if the class could not be loaded.
   */
  private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
    // Transient fields come back null. The listener list stays null until the next
    // addStateListener, so listeners registered before serialization are not restored.
    inputStream.defaultReadObject();
    // The task processor is transient and must be recreated before any listener is added or any
    // event is queued.
    this.taskProcessor = new TaskProcessor();
    // Re-registers with the deserialized backing model so its state changes reach this instance
    // again.
    this.model.addStateListener(new ThreadedStateListener(this));
  }

  /**
   * Writes the <code>SynchronizedModel</code> to the given stream while holding
   * this model's lock.
   *
   * @param outputStream
   *            the stream to save to.
   * @throws IOException
   *             if an IO error occurs.
   */
  private void writeObject(ObjectOutputStream outputStream) throws IOException {
    // Holding the lock keeps synchronized calls from changing the backing model while it is
    // written.
    synchronized (this) {
      outputStream.defaultWriteObject();
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see com.alnora.cs.model.Model#addStateListener(com.alnora.cs.model.StateListener)
   */
  /**
   * Adds a new StateListener to the current model. The listener is added on the
   * task processor thread.
   *
   * @param listener
   *            a listener to add.
   */
  @Override
  public void addStateListener(final StateListener listener) {
    // Created on the caller's thread before the task is queued, so the queued add never sees a
    // null list.
    if (listeners == null) {
      listeners = new ArrayList();
    }
    Debug.println("addStateListener()");
    // Counted before queuing so that removeStateListener and the forwarding listener see the
    // addition even before its task runs. The task decrements it once the listener is in the list.
    synchronized (listeners) {
      pendingCount++;
    }
    taskProcessor.queueTask(new Runnable() {
      public void run() {
        synchronized (listeners) {
          listeners.add(listener);
          pendingCount--;
        }
      }
    });
  }

  /*
   * (non-Javadoc)
   *
   * @see com.alnora.cs.model.Model#removeStateListener(com.alnora.cs.model.StateListener)
   */
  /**
   * Removes a StateListener from the current model, waiting first for queued
   * additions to finish.
   *
   * @param listener a listener to remove.
   *
   * @return the <code>true</code> if the listener was removed successfully.
   */
  @Override
  public boolean removeStateListener(final StateListener listener) {
    Debug.println("removeStateListener()");
    // Waits only while additions are queued. A remove issued right after an add then finds the
    // listener.
    if (pendingCount > 0) {
      taskProcessor.waitUntilEmpty();
    }
    if (listeners != null) {
      synchronized (listeners) {
        return listeners.remove(listener);
      }
    } else {
      // No listener has ever been added.
      return false;
    }
  }

  /**
   * Notifies all registered listeners of a state change.
   *
   * @param state
   *            a state to notify.
   */
  void fireStateChanged(int state) {
    // One StateEvent is reused for every notification and its state is overwritten each time.
    // Listeners must read the state during the callback rather than keep the event.
    if (stateEvent == null) {
      stateEvent = new StateEvent(this);
    }
    if (listeners != null) {
      stateEvent.setState(state);
      Object[] snapshot;
      synchronized (listeners) {
        snapshot = listeners.toArray();
      }
      for (int i = 0; i < snapshot.length; i++) {
        ((StateListener) snapshot[i]).stateChanged(stateEvent);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getState()
   */
  /**
   * Gets the state of the {@link Model}.
   *
   * @return a constant representing the state of the model.
   */
  @Override
  public State getState() {
    // Reads the backing model's state without taking this object's lock.
    return model.getState();
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#update()
   */
  /**
   * Updates the model.
   *
   * @throws DocumentException if the model cannot be updated.
   */
  @Override
  public synchronized void update() throws DocumentException {
    getModel().update();
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#load(java.io.InputStream)
   */
  /**
   * Sets the content of the <code>Model</code> by reading it from the given stream.
   *
   * @param stream
   *            the stream to read.
   * @throws IOException
   *             if there is a problem reading from the stream.
   * @throws DocumentException
   *             if the model cannot be loaded.
   */
  @Override
  public synchronized void load(InputStream stream) throws IOException, DocumentException {
    model.load(stream);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#save(java.io.OutputStream)
   */
  /**
   * Saves the content of the <code>Model</code> to the given stream.
   *
   * @param stream
   *            the stream to write to
   * @throws IOException
   *             if an IO error occurs.
   */
  @Override
  public synchronized void save(OutputStream stream) throws IOException {
    model.save(stream);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getCategoryNames()
   */
  /**
   * Gets the category names.
   *
   * @return the category names of the backing model.
   */
  @Override
  public synchronized Set getCategoryNames() {
    return model.getCategoryNames();
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getThresholdedClassification(com.alnora.textcore.document.Document)
   */
  /**
   * Gets the thresholded classifications of the given document from the backing
   * model.
   *
   * @param doc
   *            the document for which the map of classifications will be created.
   * @return the map of classifications.
   * @throws DocumentException
   *             if the classifications could not be assigned.
   */
  @Override
  public synchronized Map getThresholdedClassification(Document doc) throws DocumentException {
    return model.getThresholdedClassification(doc);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getClassification(com.alnora.textcore.document.Document)
   */
  /**
   * Gets the classifications of the given document from the backing model.
   *
   * @param doc
   *            the document for which the map of classifications will be created.
   * @return the map of classifications.
   * @throws DocumentException
   *             if the classifications could not be assigned.
   */
  @Override
  public synchronized Map getClassification(Document doc) throws DocumentException {
    return model.getClassification(doc);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getClassification(com.alnora.textcore.document.Document, java.lang.String)
   */
  /**
   * Returns the likeliness that the given document belongs to the given category.
   *
   * @param doc
   *            a document to classify.
   * @param cat
   *            the name of the category for which <code>doc</code> will be
   *            classified.
   * @return the classification value from the backing model.
   * @throws DocumentException
   *             if the document cannot be classified in the given category.
   */
  @Override
  public synchronized float getClassification(Document doc, String cat) throws DocumentException {
    return model.getClassification(doc, cat);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getClassification(com.alnora.textcore.document.Document, com.alnora.textcore.document.Document, java.lang.String)
   */
  /**
   * Returns the classification value of the given documents in the given
   * category from the backing model.
   *
   * @param doc
   *            a document.
   * @param relDoc
   *            a second document.
   * @param cat
   *            the name of the category.
   * @return the classification value from the backing model.
   * @throws DocumentException
   *             if the document cannot be classified in the given category.
   */
  @Override
  public synchronized float getClassification(Document doc, Document relDoc, String cat) throws DocumentException {
    return model.getClassification(doc, relDoc, cat);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#setThreshold(java.lang.String, float)
   */
  /**
   * Sets the threshold level for the given category.
   *
   * @param cat
   *            The category for which the threshold level is going to be set.
   * @param threshold
   *            The new threshold level to set.
   */
  @Override
  public synchronized void setThreshold(String cat, float threshold) {
    model.setThreshold(cat, threshold);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getThreshold(java.lang.String)
   */
  /**
   * Gets the threshold level for the given category.
   *
   * @param cat
   *            The category for which the threshold level will be retrieved.
   * @return the threshold for the given category.
   */
  @Override
  public synchronized float getThreshold(String cat) {
    return model.getThreshold(cat);
  }

  /* (non-Javadoc)
   * @see com.alnora.cs.model.Model#getPredictModel(boolean)
   */
  /**
   * Gets the predict model of the backing model.
   *
   * @param releaseClassifier
   *            passed on to the backing model: true may hand its classifier over, false
   *            keeps it.
   * @return the predict model.
   */
  @Override
  public synchronized PredictModel getPredictModel(boolean releaseClassifier) {
    // Same backing model as the model field.
    return getModel().getPredictModel(releaseClassifier);
  }

  /**
   * Forwards state changes of the backing model to the listeners of a
   * {@link SynchronizedModel} on its task processor thread.
   */
  static class ThreadedStateListener implements StateListener {

    /** The model. */
    private final SynchronizedModel model;

    /**
     * Instantiates a new threaded state listener.
     *
     * @param sm the model to notify
     */
    ThreadedStateListener(SynchronizedModel sm) {
      // A static nested class, so it reaches the wrapper only through this reference. It reads the
      // wrapper's private fields directly.
      this.model = sm;
    }

    /* (non-Javadoc)
     * @see com.alnora.cs.model.StateListener#stateChanged(com.alnora.cs.model.StateEvent)
     */
    /**
     * State changed.
     *
     * @param event
     *            the event the state changed.
     */
    @Override
    public void stateChanged(StateEvent event) {
      // Skips queuing when nobody listens. A pending addition still counts, so a listener whose
      // add is queued ahead of this event receives it.
      if (model.pendingCount > 0 || (model.listeners != null && model.listeners.size() > 0)) {
        // The state is copied now because the event may change before the queued task runs.
        final int state = event.getState();
        model.taskProcessor.queueTask(new Runnable() {
          public void run() {
            model.fireStateChanged(state);
          }
        });
      }
    }
  }
}
