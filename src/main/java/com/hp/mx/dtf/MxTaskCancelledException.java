package com.hp.mx.dtf;

/**
 * Exception thrown when a task that has been scheduled is then cancelled.
 *
 */
public class MxTaskCancelledException extends MxDTFException {
    /**
     * The "(default)" suffix marks text used when the message key has no localized entry.
     */
    private static final String DEFAULT_MESSAGE =
        "The task on this target has been cancelled by the user. (default)";

    /**
     * Constructor for this exception
     */
    public MxTaskCancelledException() {
        // Takes no parameters, so the localized message cannot name the task.
        super(DEFAULT_MESSAGE, "DTF_TASK_CANCELLED_MESSAGE");
    }

}
