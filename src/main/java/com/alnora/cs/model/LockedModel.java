package com.alnora.cs.model;

import com.alnora.kea.classifier.Classifier;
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
 * A thread safe model. A locked model uses a lock to ensure the consistency of
 * the model. Multiple readers can access the model at the same time while a
 * writer will block all readers until it is finished.
 *
 * This model also uses a TaskProcessor for firing state events.
 *
 */
class LockedModel implements Model {
    /** The model this is synchronizing */
    private Model model = null;
    /** The lock for the model */
    transient ModelLock lock = new ModelLock();
    /** The last state event fired */
    private transient StateEvent stateEvent = null;
    /** The model's listeners */
    private transient ArrayList listeners;
    /** The TaskProcessor used for firing state events. */
    private transient TaskProcessor taskProcessor;

    /**
     * The number of listener additions still queued on the task processor.
     * Removals wait until the queue is empty while this is above 0.
     */
    private volatile int pendingAdds = 0;

    /**
     * Create a locked model with no parameters.
     */
    public LockedModel() {
        // Wraps a new SimpleModel.
        this(new SimpleModel());
    }

    /**
     * Create the model.
     *
     * @param m
     *            the model to synchronize
     */
    public LockedModel(Model m) {
        // The listener registered here forwards the wrapped model's state changes through the task
        // processor. Listeners of this model are therefore called off the thread that changed the
        // state.
        model = m;
        taskProcessor = new TaskProcessor();
        model.addStateListener(new ThreadedStateListener());
        // For a SimpleModel, the classifier factory is replaced so that every classifier it
        // creates from now on is wrapped in a LockedClassifier. The previous factory, captured as
        // mcf, still does the actual creation.
        if (m instanceof SimpleModel) {
            final SimpleModel sm = (SimpleModel) m;
            final ModelClassifierFactory mcf = sm.getClassifierFactory();
            sm.setClassifierFactory(new ModelClassifierFactory() {
                    public Classifier createClassifier() {
                        return new LockedClassifier(mcf.createClassifier());
                    }
                });
        }
    }

    /**
     * Subclasses reach the wrapped model through this. Their casts rely on the type passed to the
     * constructor.
     */
    protected Model getModel() {
        return model;
    }

    // Rebuilds the transient lock, task processor and state listener after
    // deserialization.
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // The lock, task processor and forwarding listener are transient, so they are rebuilt
        // here. Listeners registered before serialization are not restored.
        in.defaultReadObject();
        lock = new ModelLock();
        taskProcessor = new TaskProcessor();
        model.addStateListener(new ThreadedStateListener());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // A read share is held while writing, so no writer changes the model during
            // serialization.
            lock.incrementReads();
            out.defaultWriteObject();
        } finally {
            lock.decrementReads();
        }
    }

    public void addStateListener(final StateListener sl) {
        Debug.println("addStateListener()");
        // The counter is raised before queueing. A removal that comes right after then sees the
        // add as pending and waits for it.
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList();
            }
            pendingAdds++;
        }
        // The add is queued on the same task processor that fires events, rather than changing the
        // list on the caller's thread.
        taskProcessor.queueTask(new Runnable() {
                public void run() {
                    synchronized (LockedModel.this) {
                        listeners.add(sl);
                        pendingAdds--;
                    }
                }
            });
    }

    public boolean removeStateListener(StateListener l) {
        Debug.println("removeStateListener()");
        // Waits for queued adds to finish, so a listener added just before can be found. The
        // removal itself runs on the caller's thread.
        if (pendingAdds > 0) {
            taskProcessor.waitUntilEmpty();
        }
        synchronized (this) {
            if (listeners != null) {
                return listeners.remove(l);
            } else {
                return false;
            }
        }
    }

    /**
     * A single StateEvent is reused and its state is overwritten on every fire. A listener that
     * keeps the event will see later states.
     */
    void fireStateChanged(int s) {
        if (stateEvent == null) {
            stateEvent = new StateEvent(this);
        }
        if (listeners != null) {
            stateEvent.setState(s);
            Object[] ls;
            synchronized (this) {
                ls = listeners.toArray();
            }
            // fire the event
            for (int i = 0; i < ls.length; i++) {
                ((StateListener) ls[i]).stateChanged(stateEvent);
            }
        }
    }

    public State getState() {
        return model.getState();
    }

    /**
     * update runs under a read share, not the write lock, so it can overlap other readers.
     */
    public void update() throws DocumentException {
        try {
            lock.incrementReads();
            getModel().update();
        } finally {
            lock.decrementReads();
        }
    }

    public void load(InputStream is) throws IOException,DocumentException {
        try {
            lock.aquireWriteLock();
            getModel().load(is);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public void save(OutputStream os) throws IOException {
        try {
            lock.incrementReads();
            getModel().save(os);
        } finally {
            lock.decrementReads();
        }
    }

    public Set getCategoryNames() {
        try {
            lock.incrementReads();
            return getModel().getCategoryNames();
        } finally {
            lock.decrementReads();
        }
    }

    public Map getThresholdedClassification(Document d) throws DocumentException {
        try {
            lock.incrementReads();
            return getModel().getThresholdedClassification(d);
        } finally {
            lock.decrementReads();
        }
    }

    public Map getClassification(Document d) throws DocumentException {
        try {
            lock.incrementReads();
            return getModel().getClassification(d);
        } finally {
            lock.decrementReads();
        }
    }

    public float getClassification(Document d, String category)
        throws DocumentException {
        try {
            lock.incrementReads();
            return getModel().getClassification(d, category);
        } finally {
            lock.decrementReads();
        }
    }

    public float getClassification(Document d, Document relDoc, String category)
        throws DocumentException {
        try {
            lock.incrementReads();
            return getModel().getClassification(d, relDoc, category);
        } finally {
            lock.decrementReads();
        }
    }

    public void setThreshold(String category, float threshold)  {
        try {
            lock.aquireWriteLock();
            getModel().setThreshold(category, threshold);
        } finally {
            lock.releaseWriteLock();
        }
    }

    public float getThreshold(String category) {
        try {
            lock.incrementReads();
            return getModel().getThreshold(category);
        } finally {
            lock.decrementReads();
        }
    }

    /**
     * Releasing the classifier changes the model, so it takes the write lock and nothing else runs
     * during it. Keeping it takes only a read share. Acquire and release branch on the same flag,
     * so they always match.
     */
    public PredictModel getPredictModel(boolean releaseClassifier) {
        try {
            if (releaseClassifier) {
                lock.aquireWriteLock();
            } else {
                lock.incrementReads();
            }
            return getModel().getPredictModel(releaseClassifier);
        } finally {
            if (releaseClassifier) {
                lock.releaseWriteLock();
            } else {
                lock.decrementReads();
            }
        }
    }

    private class ThreadedStateListener implements StateListener {
        public void stateChanged(StateEvent se) {
            // we have to get async and decouple ourself from the calling
            // thread.
            if (pendingAdds <= 0 && (listeners == null || listeners.size() <= 0)) {
                return;
            }
            // The state is read now, on the calling thread, because the event object may change
            // before the queued task runs.
            final int ss = se.getState();
            taskProcessor.queueTask(new Runnable() {
                    public void run() {
                        fireStateChanged(ss);
                    }
                });
        }
    }
}
