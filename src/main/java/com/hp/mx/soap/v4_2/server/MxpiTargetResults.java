/*
 * Holds one target's result: its state, name, exit code, and standard output and error as string
 * arrays, through public fields and matching accessors.
 */
package com.hp.mx.soap.v4_2.server;

public class MxpiTargetResults {

	/**
	 * Starts as "Pending", while exitCode defaults to 0 and the arrays to null until they are set,
	 * so an exit code of 0 alone does not show that the target has finished.
	 */
	public String targetState = "Pending";
	public String targetName;
	public int exitCode;
	public String[] standardOutput;
	public String[] standardError;

	public String getTargetState() {
		return targetState;
	}
	public void setTargetState(String targetState) {
		this.targetState = targetState;
	}
	
	public String getTargetName() {
		return targetName;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	
	public int getExitCode() {
		return exitCode;
	}
	public void setExitCode(int exitCode) {
		this.exitCode = exitCode;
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
	public void setStandardError(String[] standardError) {
		this.standardError = standardError;
	}
}
