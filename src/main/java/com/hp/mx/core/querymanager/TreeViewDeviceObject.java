/*
 * Holds the display data for one tree entry, either a collection or a device: object id, name,
 * overall status, type, subtype and drill-down URL. The collection and node constructors read the
 * status through DynamicObjectStatus within the caller's transaction. The third constructor sets
 * only the id and status, leaving the name and type null until they are set. The drill-down URL is
 * set only through its setter.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.components.DynamicObjectStatus;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

public class TreeViewDeviceObject
	implements Serializable
{
	private MxObjectID objectID;
	private String objectName;
	private String drillDownURL = null;
	private int overallStatus;
	private String deviceType = null;
	private String deviceSubType = null;

	public static final String COLLECTION_DEVICE_TYPE = "Collection";
	private static final DebugSubsystem DEBUG = DebugOutput.getDebugSubsystem("MxQueryController",
			"the query controller ");

	public TreeViewDeviceObject(MxTransaction transaction, MxCollection collection)
	{
		this.overallStatus = DynamicObjectStatus.GetDynamicStatus(transaction, collection.getObjectID()).getStatusValue();
		this.objectName = collection.getName();
		this.objectID = collection.getObjectID();
		// Collections are marked with the COLLECTION_DEVICE_TYPE text and get no subtype.
		this.deviceType = "Collection";
	}

	public TreeViewDeviceObject(MxTransaction transaction, MxNode dev)
	{
		dev.getOverallStatus();

		// The stored status comes from the dynamic status lookup for this object id in the given
		// transaction.
		this.overallStatus = DynamicObjectStatus.GetDynamicStatus(transaction, dev.getObjectID()).getStatusValue();

		this.objectName = dev.getDeviceName();
		this.deviceType = dev.getDeviceType();
		this.deviceSubType = dev.getDeviceSubType();

		this.objectID = dev.getObjectID();
	}

	/**
	 * For callers that know only the id and status; the name, type and subtype stay null.
	 */
	public TreeViewDeviceObject(MxObjectID inObjectID, int inOverallStatus)
	{
		this.objectID = inObjectID;
		this.overallStatus = inOverallStatus;
	}

	public void setObjectID(MxObjectID inObjectID)
	{
		this.objectID = inObjectID;
	}

	public MxObjectID getObjectID()
	{
		return this.objectID;
	}

	public void setOverallStatus(int inOverallStatus)
	{
		this.overallStatus = inOverallStatus;
	}

	public int getOverallStatus()
	{
		return this.overallStatus;
	}

	public void setDeviceType(String inDeviceType)
	{
		this.deviceType = inDeviceType;
	}

	public String getDeviceType()
	{
		return this.deviceType;
	}

	public String getDeviceSubType()
	{
		return this.deviceSubType;
	}

	public void setdeviceSubType(String deviceSubType)
	{
		this.deviceSubType = deviceSubType;
	}

	public String getDrillDownURL()
	{
		return this.drillDownURL;
	}

	public void setDrillDownURL(String drillDownURL)
	{
		this.drillDownURL = drillDownURL;
	}

	public String getObjectName()
	{
		return this.objectName;
	}

	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}
}
