package com.hp.mx.devtool.dbinit;

/**
 * Steps of the second initialization phase that add the default tasks of a
 * release.  The sources hold no default task definitions, so, like
 * InitStatusInfo, these steps add nothing; tasks are created by their users.
 */
public class InitTaskInfo
{
	public static void RegisterDefaultTasks()
	{
	}

	public static void RegisterDefaultTasks_42()
	{
	}
}
