package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Builds an MxConfigTaskList object.
 *
 */
public abstract class MxConfigTaskListBuilder {

  /** debugging support
   */
  private static final MxTracer DEBUG
    = new MxTracer (MxConfigTaskListBuilder.class);

  /**
   * Created lazily by getTaskList; subclasses writing to it directly must make sure it is set.
   */
  protected MxConfigTaskList myTaskList;

  public abstract void buildTaskList ()
    throws MxConfigException;

  /** Returns the task list
   */
  public MxConfigTaskList getTaskList () {
    if (null == myTaskList) myTaskList = new MxConfigTaskList ();
    return myTaskList;
  }

  /** Sets the tasklist
   */
  public void setTaskList (MxConfigTaskList list) {
    myTaskList = list;
  }
}
