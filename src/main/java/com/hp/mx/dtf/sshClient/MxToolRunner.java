package com.hp.mx.dtf.sshClient;

/**
 * 
 * Thread that runs a tool for a task.
 */
public abstract class MxToolRunner extends Thread implements MxSshClient_t
{
    /**
     * Task that has this runner
     */
    private String myTaskID;

    String getTaskID()
    {
        return myTaskID;
    }

	/**
	 * Non-graceful cancel of job. Does nothing by default.
	 */
	void killTask()
	{
	}

	/**
	 * Constructor for task.
	 * 
	 * @param taskID Task for which associated.
	 */
    MxToolRunner(String taskID)
	{
	    myTaskID = taskID;
	}
}
