package com.hp.mx.soap.server;

/**
 * Container class to collect the results of one target of a job
 */
public class MxpiTargetResults {
    /** target name */
    public String targetName = null;

    /** target state, "Pending" until set */
    public String targetState = "Pending";

    /** standard output and standard error lines, null until the job has ended */
    public String[] stdout = null;
    public String[] stderr = null;

    /** Get targetName */
    public String getTargetName() { return targetName; }
    /** Set targetName */
    public void setTargetName(String targetName) { this.targetName = targetName; }

    /** Get targetState */
    public String getTargetState() { return targetState; }
    /** Set targetState */
    public void setTargetState(String targetState) { this.targetState = targetState; }

    /** Get stdout */
    public String[] getStdout() { return stdout; }
    /** Set stdout */
    public void setStdout(String[] stdout) { this.stdout = stdout; }

    /** Get stderr */
    public String[] getStderr() { return stderr; }
    /** Set stderr */
    public void setStderr(String[] stderr) { this.stderr = stderr; }
}
