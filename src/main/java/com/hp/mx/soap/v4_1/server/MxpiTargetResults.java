/*
 * Mutable holder for one target's outcome: a state string that starts as "Pending" until replaced,
 * plus the target name, exit code and captured output and error lines, each exposed through a
 * plain getter and setter pair.
 */
package com.hp.mx.soap.v4_1.server;

/**
 * Container class to collect defined target results
 */
public class MxpiTargetResults {
    /** 
     * Default state to Pending 
     */
    public String targetState = "Pending";

    /** 
     * standard results
     */
    public String targetName;
    /**
     * Defaults to 0 until set, so an unset code cannot be told apart from a real exit code of 0.
     */
    public int exitCode;
    /**
     * Both arrays stay null until set, and the getters hand back the stored array itself, so
     * callers share it.
     */
    public String[] standardOutput;
    public String[] standardError;
    
    
    public String getTargetState() {
        return targetState;
    }
    public void setTargetState(String s) {
        this.targetState = s;
    }

    
    public String getTargetName() {
        return targetName;
    }
    public void setTargetName(String s) {
        this.targetName = s;
    }
    
    
    public int getExitCode() {
        return exitCode;
    }
    public void setExitCode(int code) {
        this.exitCode = code;
    }
    
    
    public String[] getStandardOutput() {
        return standardOutput;
    }
    public void setStandardOutput(String[] standardOutput) {
        this.standardOutput = standardOutput;
    }

    public String[] getStandardError() {
        return standardError;
    }
    public void setStandardError(String[] stderr) {
        this.standardError = stderr;
    }
}
