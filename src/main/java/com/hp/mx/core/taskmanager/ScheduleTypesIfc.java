package com.hp.mx.core.taskmanager;

/**
 * Execution type codes read through getScheduleType(); zero means no schedule type has been set.
 */
public interface ScheduleTypesIfc {

	int NO_SCHEDULE_SET = 0;
	/**
	 * The schedule is setting to run no runIt() processing on startup/restart.
	 * If the current representation of the schedule is earlier than 1 hour ago,
	 * add the task to the runtime queue if the schedule
	 */
	int EXECUTE_ADD = 1;
	/**
	 * The schedule is setting to nop runIt() processing on startup/restart.
	 */
	int EXECUTE_REMOVE = 2;
	/**
	 * The schedule is one of run as soon as possible
	 */
	int EXECUTE_RUNNOW = 3;
	/**
	 * This schedule is for regular scheduled runit()
	 */
	int EXECUTE_SCHEDULE = 4;

	/**
	 * The schedule is one of manual
	 */
	int EXECUTE_MANUAL = 5;
}
