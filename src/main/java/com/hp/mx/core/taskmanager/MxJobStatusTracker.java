package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.dtf.MxTargetStatus;

/**
 * Contains methods the status facade objects can use
 * to keep status for a job instance.
 *
 */
public interface MxJobStatusTracker {

    /**
     * Returns the job whose target statuses are tracked.
     */
    public MxJob getJob();
    
    /**
     * Throws the dtf package's exception, not this package's MxInvalidTargetException.
     */
    public MxTargetStatus getTargetStatus(String hostname) throws com.hp.mx.dtf.MxInvalidTargetException;
    
    public MxTargetStatus[] listTargetStatuses();
}
