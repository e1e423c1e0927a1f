package com.hp.mx.soap.server;

/**
 * Collects the job state and the target results of a job.
 */
public class MxpiJobResults {
    /**
     * Every job starts as "Pending" until a state is set; targetResults stays null, not empty,
     * until results are assigned.
     */
    public String jobState = "Pending";

    /** 
     * standard results
     */
    public MxpiTargetResults[] targetResults = null;
    
    /** Constructor */
    public MxpiJobResults () {}

    /** Construct a complete MxpiJobResults */
    public MxpiJobResults (String jobState) {
        this.jobState = jobState;
    }

    /**
     * The state is a free string; nothing here restricts it to known values.
     */
    public String getJobState() { return jobState; }
    public void setJobState(String jobState) { this.jobState = jobState; }

    /** Get targetResults */
    public MxpiTargetResults[] getTargetResults() { return targetResults; }
    /** Set targetResults */
    public void setTargetResults(MxpiTargetResults[] targetResults) { this.targetResults = targetResults; }
}
