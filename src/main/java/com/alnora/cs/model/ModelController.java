package com.alnora.cs.model;

/**
 * Defines a set of commands for controlling a model.
 */
public interface ModelController {
    /**
     * ModelFactory creates one per build model and rejects a null model.
     */
    void setAutoUpdateEnabled(boolean b);
    boolean isAutoUpdateEnabled();
    void start();
    void stop();
    void cleanUp();
}
