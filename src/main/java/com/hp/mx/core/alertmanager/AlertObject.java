/*
 * Holds one alert's data as a Serializable value: the id used as the cache key, severity, state,
 * numeric type and optional type object, device key, timestamps, and three trimmed text fields.
 * The setters only store values, except that the text setters trim and setAlertTypeObj also
 * updates the numeric type.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;

import java.io.Serializable;
import java.util.Calendar;

/**
 * AlertObject holds alert data<br/>
 */
public class AlertObject implements Serializable {

	/**
	 * Null until setId runs; getId unboxes it and so throws NullPointerException on an alert that
	 * has no id yet.
	 */
	private Integer myIdentifier = null; // ID on which persistence is keyed off of
	private AlertSeverity mySeverity;
	private int myState;
	private int myAlertType; 
	// reference to the alert type object; may be null until it has been loaded
	private AlertTypeObject myAlertTypeObj = null;
	private int myDeviceKey;
	
	private Calendar generated;
	private Calendar myClearedTime;
	private Calendar completed;
	private Calendar lastChecked;
	private Calendar lastModified;

	private String myAssignedTo;
	private String myComments;
	private String myRelatedJobId;
	
	private Object myExtendedData;

	public Integer getAlertId(){
		return myIdentifier;
	}

	public MxNode getDevice() {
		// a device key of 0 means no device
		if( myDeviceKey == 0 ) {
			return null;
		}
		return MxNodeController.getDefaultControllerNoEx().getNodeByKey( new Integer( myDeviceKey ) );
	}

	public int getDeviceKey() {
		return myDeviceKey;
	}

	public void setDeviceKey( int deviceKey ) {
		myDeviceKey = deviceKey;
	}

	public void setSeverity( AlertSeverity value ) {
		mySeverity = value;
	}

	public AlertSeverity getSeverity() {
		return mySeverity;
	}

	public int getId() {
		return myIdentifier.intValue();
	}

	protected void setId( int alertId ) {
		myIdentifier = new Integer( alertId );
	}

	public int getState() {
		return myState;
	}

	public void setState( int value ) {
		myState = value;
	}

	public int getType() {
		return myAlertType;
	}

	public void setType( int alertType ) {
		myAlertType = alertType;
	}	

	public AlertTypeObject getAlertTypeObj() {
		return myAlertTypeObj;
	}

	public void setAlertTypeObj( AlertTypeObject alertType ) {
		myAlertTypeObj = alertType;
		// Keeps the numeric type equal to the type object's key, so a later getType matches the
		// attached object. Passing null throws NullPointerException here.
		myAlertType = alertType.getKey();
	}

	public Calendar getGenerated() {
		return generated;
	}


	public void setGenerated( Calendar generated ) {
		this.generated = generated;
	}


	public String getAssignedTo() {
		return myAssignedTo;
	}

	public void setAssignedTo( String assignedTo ) {
		// Null is kept as null; other values are trimmed, so "  admin " is stored as "admin". The
		// same rule applies to comments and the related job id.
		if( assignedTo != null ) {
			assignedTo = assignedTo.trim();
		}
		myAssignedTo = assignedTo;
	}

	public String getComments() {
		return myComments;
	}

	public void setComments( String comments ) {
		if( comments != null ) {
			comments = comments.trim();
		}
		myComments = comments;
	}

	public Calendar getClearedTime() {
		return myClearedTime;
	}

	protected void setClearedTime( Calendar clearedTime ) {
		myClearedTime = clearedTime;
	}


	public Calendar getCompleted() {
		return completed;
	}


	public Calendar getLastChecked() {
		return lastChecked;
	}


	public Calendar getLastModified() {
		return lastModified;
	}

	public void setLastModified( Calendar ts ) {
		lastModified = ts;
	}

	public Object getExtendedData() {
		return myExtendedData;
	}

	public void setExtendedData( Object extData ) {
		myExtendedData = extData;
	}

	public String toString() {
		// Used in the manager's log lines and exception text; an alert without an id prints
		// "Id:null".
		return "Id:" + myIdentifier + " Type:" + myAlertType + " device:" + myDeviceKey;
	}

	public String getRelatedJobId() {
        return myRelatedJobId;
    }

    public void setRelatedJobId( String relatedJobId ) {
        if( relatedJobId != null ) {
            relatedJobId = relatedJobId.trim();
        }
        myRelatedJobId = relatedJobId;
    }

	
}
