/*
 * Signals that the job facility is busy, always with the fixed default text and the
 * TASK_MANAGER_BUSY_MESSAGE key.
 */
package com.hp.mx.core.jobmanager;

public class MxJobManagerBusyException extends MxJobManagerException
{
    public MxJobManagerBusyException()
    {
        super (DEFAULT_MESSAGE, "TASK_MANAGER_BUSY_MESSAGE");
    }

    private static final String DEFAULT_MESSAGE =
        "The system's task facility is busy.  Try again. (default)";
}
