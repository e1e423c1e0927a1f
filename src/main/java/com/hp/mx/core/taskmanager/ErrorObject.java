package com.hp.mx.core.taskmanager;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;

// This class is the basic structure which tracks an error occuring during a job's lifecycle.
//*****************************************************************************************

public class ErrorObject {
	
	//CLASS-INSTANCE DATA
	//*******************
	private AlertSeverity       errorStatus;    // SSSV-Specific error status.
	private int 				errorCode;      // Error code number from the process that failed.
	private String 				errorDetails;   // More details about the error when exception doesn't exist.
	private Exception           errorException; // Exception detail of what error occurred.
	private String 				errResourceId;  // Resource string name and key for localization
	private AlertObject         myTaskNotice = null;

	//OBJECT METHODS
	//**************
	/** Set the task object holding all the error's information. */
	public ErrorObject( AlertObject theTaskNotice ) {
		myTaskNotice   = theTaskNotice;
		errorCode      = 0;
		errorDetails   = "";
		errorException = null;
		errResourceId  = "";
	}

	/** Set the task object holding the error's information, with the exception of error status. */
	public ErrorObject( AlertObject theTaskNotice, int code, String details, Exception ex, String resId ) {
		myTaskNotice   = theTaskNotice;
		errorCode      = code;
		errorDetails   = details;
		errorException = ex;
		errResourceId  = resId;
	}

	public AlertObject getNoticeObject() {
		return myTaskNotice;
	}

	public void setNoticeObject( AlertObject theTaskNotice ) {
		myTaskNotice = theTaskNotice;
	}

	public void setErrResourceId( String val ) {
		errResourceId = val;
	}

	public String getErrResourceId() {
		return errResourceId;
	}

	public void setErrorCode( int code ) {
		errorCode = code;
	}

	/** Used when exception doesn't exist. Updates details for error. */
	public void setErrorDetails( String details ) {
		errorDetails = details;
	}

	/** Adds error's SSSV-specific status. */
	public void setErrorStatus( AlertSeverity severity ) {
		errorStatus = severity;
	}

	/** Gets error's SSSV-specific status. */
	public AlertSeverity getErrorStatus() {
		return errorStatus;
	}

	public void setErrorException( Exception ex ) {
		errorException = ex;
	}

	// PUBLIC ACCESSOR METHODS
	//************************
	/** Retrieves error status code of current error encountered. 
	 * @return <code>int</code> Error's status code. */
	public int getErrorCode() {
		return errorCode;
	}

	/** Retrieves details of error, if they exist. 
	 * @return <code>String</code> A error's details. */
	public String getErrorDetails() {
		return errorDetails;
	}

	/** If exception related to error exists, return it.
	 * @return <code>Exception</code>. */
	public Exception getErrorException() {
		return errorException;
	}
}
