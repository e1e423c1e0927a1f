package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.utilities.InterlockedInt;

/**
 * Terminator to add to a construction to help test
 * synchronization accross a construction that has been converted to multi-threaded
 * Will return true, but only after the construction that has been increased
 * reaches zero. It reaches zero after using a multi-threaded automatable
 * (EG MScript) that decreases the amount while a MTInitiator ++s it.
 *
 */
public class ConstructionMTTerminator extends ManagementAutomatableAdapter  {
    static final long serialVersionUID = -666388189584935610L;
    public void setBusyObj( InterlockedInt obj ) {
        busyObj = obj;
    }
    public InterlockedInt getBusyObj() {
        return busyObj;
    }

    transient InterlockedInt busyObj = null;

    public boolean determineOutputState(boolean comingFromPath) {
        if( busyObj != null ) {
            busyObj.waitForZero();
        }
        return true;
    }

  public void destroy() {
  }
  public String ComponentName() {
    return "ConstructMTTerminator";
  }

  public void start() {
    super.start();
    busyObj = null;
  }
  public void stop() {
    super.stop();
    busyObj = null;
  }

  
}
