package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

abstract public class BaseIdentifier implements IdentifierIfc {

  protected String myThreadIdentifier = "";  // only used to format the debug output need this to indentify where the thread is coming from
  
  private long myLastRunTime = 0;
  private long myTotRunTime = 0;
  private long myRunCnt = 0;
  private long myLastStartTime = 0;
  private String myName = "";
  
  public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("Identification",
      "The identification tool debugs ");

  protected String dbgIdStr = "";     // this is for debugging strings needed by SOME child classes
  
  /**
   * get a key identifying the device for this plugin; none by default
   */
  public String getUniqueIdentifierFromSystem(MxNode deviceObject) {
    // Null means this identifier supplies no device key; callers must handle null.
    return null;
  }

  /**
   * sets the id of the calling thread, used in the debug output
   */
  public void setThreadIdentifier(String id) {
    myThreadIdentifier = id;
  }

  public void gatherBasicDataFromSystem(MxNode theDevice) {
  }

  protected long getTotRunTime() {
    return myTotRunTime;
  }

  protected long getLastRunTime() {
    return myLastRunTime;
  }

  /**
   * The value passed is one run's duration: it becomes the last run time and is added to the
   * running total, so each call counts once toward the total.
   */
  protected void setTotRunTime(long myTotRunTime) {
    this.myLastRunTime = myTotRunTime;
    this.myTotRunTime += myTotRunTime;
  }

  protected long getRunCnt() {
    return myRunCnt;
  }

  /**
   * Overwrites the count outright, unlike incrRunCnt; set it before incrementing, or increments
   * are lost.
   */
  protected void setRunCnt(long myRunCnt) {
    this.myRunCnt = myRunCnt;
  }

  protected void incrRunCnt() {
    myRunCnt++;
  }

  protected long getLastStartTime() {
    return myLastStartTime;
  }

  /**
   * Stores the start time only; the run duration is recorded separately through setTotRunTime.
   */
  protected void setLastStartTime(long myLastRunTime) {
    this.myLastStartTime = myLastRunTime;
  }

  protected String getMyName() {
    return myName;
  }

  protected void setMyName(String myName) {
    this.myName = myName;
  }

}
