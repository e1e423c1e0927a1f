package com.hp.mx.core.taskmanager;

/**
 * Interval codes for how a schedule repeats; the values 7 and 8 mark run-at-time tasks before and
 * after they have run.
 */
public interface ScheduleIntervals {

  /**
   * The interval between runs is minutes
   */
  int INTERVAL_MINUTES = 1;

  /**
   * The interval between runs is hours
   */
  int INTERVAL_HOURS = 2;

  /**
   * The interval between runs is days
   */
  int INTERVAL_DAYS = 3;

  /**
   * The interval between runs is daily
   */
  int INTERVAL_DAILY = 4;

  /**
   * The interval between runs is weekly
   */
  int INTERVAL_WEEKLY = 5;

  /**
   * The interval between runs is monthly
   */
  int INTERVAL_MONTHLY = 6;
 
  /**
   * The tasks has a runnow flag
   */  
  int INTERVAL_RUNATTIME = 7;
  
   /**
    * The runnow job has already run
    */  
   int INTERVAL_ALREADY_RANATTIME = 8;

}
