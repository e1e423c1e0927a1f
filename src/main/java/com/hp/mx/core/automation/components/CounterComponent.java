/*
 * Counts construction passes down from startCount. determineOutputState returns true while the
 * decremented count stays positive, and false once it reaches zero or below, at which point it
 * reloads startCount. start registers the component for construction-start events, and both
 * construction start and completion reset count; stop removes the listener.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.automation.ConstructionStateListener;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;

/**
 * Simply decrement an internal count. If the count remains
 * positive, output true, otherwise, output false, resetting count to the start
 * count
 *
 */
public class CounterComponent extends ManagementAutomatableAdapter implements ConstructionStateListener {
    static final long serialVersionUID = 8784733367576569680L;
    int startCount, count;

    public String ComponentName() {
        return new String("CounterComponent");
    }
    
    public int getCount() {
      return count;
    }
    public int getStartCount() {
      return startCount;
    }

    public void setStartCount(int c) {
      startCount = c;
    }

    /**
     * With startCount 3, count goes 3 to 2 (true), 2 to 1 (true), 1 to 0 (false, reset to 3). With
     * startCount 0 or 1 the result is false on every call.
     */
    public boolean determineOutputState(boolean comingFromPath) {
      count--;
      if (count > 0) {
        return true;
      }
      count = startCount;
      return false;
    }  

    public void start() {
      super.start();
      try {
        getConstruction().addConstructionStart(this);
      } catch (Throwable e) {
        // A registration failure is only printed, and the component still starts.
        System.out.println("Failure in CounterComponent. Attempted to add the same construction Start listener twice.");
      }
    }

    public void stop() {
      getConstruction().removeConstructionStart(this);
      super.stop();
    }

    public void destroy() {
    }

    public void constructionStarting(ConstructionStateEvent cse) {
	count = startCount;
    }
    
    /**
     * Completion also resets count, so a run that ends early does not carry a partial count into
     * the next one.
     */
    public void constructionCompleted(ConstructionStateEvent cse) {
	count = startCount;
    }


}
