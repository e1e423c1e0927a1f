package com.hp.mx.core.querymanager.datamodel;

import java.util.Vector;

public interface ServerQueryViewHandler
{
	/**
	 * Presumably called in the order preProcess, processData, endProcess, as their names suggest.
	 */
	public void preProcess();
	public String getQueryStatement();
	
	/**
	 * expectation is to set the data from this data 
	 * @param theData - can be paramaterized if desired
	 */
	public void processData(Vector theData);
	public void endProcess(int last);
}
