/*
 * Holds a job's state string and its array of per-target results, with jobState starting as
 * "Pending" and targetResults as null.
 */
package com.hp.mx.soap.v4_2.server;

public class MxpiJobResults {

	public String jobState = "Pending";
	public MxpiTargetResults[] targetResults = null;
	
	/**
	 * Keeps the "Pending" default and the null results array.
	 */
	public MxpiJobResults() {
	}

	public MxpiJobResults(String jobState) {
		this.jobState = jobState;
	}
	
	public String getJobState() {
		return jobState;
	}

	public void setJobState(String jobState) {
		this.jobState = jobState;
	}	
	
	public MxpiTargetResults[] getTargetResults() {
		return targetResults;
	}

	public void setTargetResults(MxpiTargetResults[] targetResults) {
		this.targetResults = targetResults;
	}
}
