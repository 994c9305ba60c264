/*
 * Runs model updates on a background TaskProcessor, either on an explicit start call or
 * automatically once the model reports VALID_TAXONOMY, TRAINED or CALIBRATED while auto-update is
 * on. The controller listens to its model's state and moves that registration when setModel swaps
 * models. Automatic runs go through scheduleUpdate, where each new schedule cancels the pending
 * one, so a burst of state changes yields one update after the last delay. cleanUp must be the
 * final call, since it discards the task processor.
 */
package com.alnora.cs.model;

import com.alnora.util.Debug;
import com.alnora.util.Logger;
import com.alnora.util.TaskProcessor;

import java.util.Timer;
import java.util.TimerTask;

class DefaultModelController implements ModelController, StateListener {

  /**
   * Volatile so that the queued task, running on another thread, reads the model most recently
   * set.
   */
  private volatile BuildModel model = null;

  private boolean autoUpdateEnabled = false;

  private transient Timer updateTimer = null;

  private static long updateDelay = 10000;

  private TaskProcessor taskProcessor;

  DefaultModelController (BuildModel model)
  {
    taskProcessor = new TaskProcessor (true);
    setModel (model);
  }


  void setModel (BuildModel model)
  {
    if (model == null)
      throw new NullPointerException ("null model given");
    if (this.model != null)
      this.model.removeStateListener (this);
    this.model = model;
    this.model.addStateListener (this);
  }


  public void setAutoUpdateEnabled (boolean autoUpdate)
  {
    Debug.println ("setAutoUpdateEnabled(" + autoUpdate + ")");
    autoUpdateEnabled = autoUpdate;
    if (autoUpdate)
      scheduleUpdate (10);
  }


  public boolean isAutoUpdateEnabled ()
  {
    return autoUpdateEnabled;
  }


  public void start ()
  {
    taskProcessor.queueTask (new Runnable () {
      public synchronized void run ()
	{
	  try {
	    // A DocumentException from update is logged under code CMDMC1 and traced rather than
	    // rethrown.
	    getModel (DefaultModelController.this).update ();
	  } catch (DocumentException e) {
	    Logger.error (
                "CMDMC1", "Failed to update model: "+e.getMessage());
	    Debug.trace (e);
	  }
	};
    });
  }


  public void stop ()
  {
    if (updateTimer != null)
      updateTimer.cancel ();
    taskProcessor.clearTasks();
  }


  public void cleanUp ()
  {
    model.removeStateListener (this);
    stop ();
    taskProcessor.stop ();
    taskProcessor = null;
  }


  protected void finalize () throws Throwable
  {
    cleanUp ();
    super.finalize ();
  }


  public void stateChanged (StateEvent e)
  {
    // states that trigger an automatic update
    switch (e.getState ())
    {
      case State.VALID_TAXONOMY:
      case State.TRAINED:
      case State.CALIBRATED:
        if (isAutoUpdateEnabled ())
          scheduleUpdate (updateDelay);
	break;
    }
  }


  private synchronized void scheduleUpdate (long delay)
  {
    if (updateTimer != null)
      updateTimer.cancel ();
    // Each schedule creates a fresh daemon Timer, so a pending update does not keep the JVM
    // running.
    Timer timer = new Timer (true);
    timer.schedule (new TimerTask ()
    { public void run () {start ();}}, delay);
    updateTimer = timer;
  }


  static BuildModel getModel (DefaultModelController controller)
  {
    return controller.model;
  }
}
