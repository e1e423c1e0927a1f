/*
 * Carries one property request for a cluster node: its cluster and node names and addresses, a
 * save date, a SET or GET request type, and flags for polling and thresholding. A PropertyData
 * payload is attached after construction and read back through delegating getters. A save status
 * and the apply-response and device-deleted flags can then be set on the same object. It is
 * Serializable, so the whole request, payload included, can be passed as one unit.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.PropertyData;
import com.hp.clustermonitor.cmx.ClusterCmx;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class CmxPropertyRequest implements Serializable
{
	//various request types
	public static final int SET = 1;
	public static final int GET = 2;

	/**
	 * These save-status values go in saveStatus and overlap SET and GET numerically (1 and 2), so
	 * a request type and a save status cannot be told apart by value alone.
	 */
	public static final int SAVE_SUCCEED = 1;
	public static final int SAVE_FAILED = 2;
	public static final int DEVICE_DELETED = 3;
	
	private String clusterName;
	private String clusterIp;
	private String nodeName;
	private String nodeIp;
	private Date saveDate;

	private int saveStatus;
	private boolean polling;
	private boolean thresholding;
	private int requestType;
	private boolean applyResponse;
	private boolean deviceDeleted = false;

	private PropertyData data;

	/**
	 * saveDate must be non-null. Only its Date is kept, taken through getTime, so later changes to
	 * the caller's calendar do not alter the request. Every request starts as SAVE_SUCCEED with
	 * both response flags false.
	 */
	public CmxPropertyRequest(int requestType, boolean polling, boolean thresholding, String clusterName, String clusterIp, String nodeName, String nodeIp, GregorianCalendar saveDate)
	{
		applyResponse = false;
		saveStatus = SAVE_SUCCEED;
		this.requestType = requestType;
		this.polling = polling;
		this.thresholding = thresholding;
		this.clusterName = clusterName;
		this.clusterIp = clusterIp;
		this.nodeName = nodeName;
		this.nodeIp = nodeIp;
		this.saveDate = saveDate.getTime();
		deviceDeleted = false;
		applyResponse = false;
	}

	public void setSaveStatus(int status)
	{
		saveStatus = status;
	}

	public int getSaveStatus()
	{
		return saveStatus;
	}

	public void setApplyResponse()
	{
		applyResponse = true;
	}

	public boolean isApplyResponse()
	{
		return applyResponse;
	}

	public int getRequestType()
	{
		return requestType;
	}

	public void setDeviceDeleted()
	{
		deviceDeleted = true;
	}

	public boolean isDeviceDeleted()
	{
		return deviceDeleted;
	}

	public boolean isPollingSet()
	{
		return polling;
	}

	public boolean isThresholdingSet()
	{
		return thresholding;
	}

	/**
	 * Both this and getThresholds dereference data, so setPropertyData must run first; otherwise
	 * data is still null when they are called.
	 */
	public PollingData getPollingData()
	{
		return data.getPollingData();
	}

	public Vector getThresholds()
	{
		return data.getThresholds();
	}
	
	public void setPropertyData(PropertyData data)
	{
		this.data = data;
	}

	public String getClusterName()
	{
		return clusterName;
	}

	public String getClusterIp()
	{
		return clusterIp;
	}

	public String getNodeName()
	{
		return nodeName;
	}

	public String getNodeIp()
	{
		return nodeIp;
	}

	public Date getRawDate()
	{
		return saveDate;
	}
	
	public String getXeDate()
	{
		return ClusterCmx.getNimbusDateAndTimeFormat(saveDate);
	}
	
	/**
	 * A new calendar in the default time zone is built on each call, so callers may change the
	 * returned object without affecting saveDate.
	 */
	public GregorianCalendar getDate()
	{
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(saveDate);
		return (gc);
	}

	public void setDate(GregorianCalendar date)
	{
		saveDate = date.getTime();
	}

	public PropertyData getPropertyData()
	{
		return data;
	}

	/**
	 * Missing fields print as the word null. The thresholding, saveStatus, applyResponse and
	 * deviceDeleted values are not included in the output.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("requestType = ");
		sb.append(requestType);
		sb.append("\nClusterName = ");
		if (clusterName != null)
			sb.append(clusterName);
		else
			sb.append("null");
		sb.append("\nClusterIp = ");
		if (clusterIp != null)
			sb.append(clusterIp);
		else
			sb.append("null");
		sb.append("\nnodeName = ");
		if (nodeName != null)
			sb.append(nodeName);
		else
			sb.append("null");
		sb.append("\nnodeIp = ");
		if (nodeIp != null)
			sb.append(nodeIp);
		else
			sb.append("null");
		sb.append("\nsaveDate = ");
		if (saveDate != null)
			sb.append(saveDate);
		else
			sb.append("null");
		sb.append("\npolling = ");
		sb.append(polling);
		sb.append("\nPropertyData = ");
		if (data != null)
			sb.append(data);
		else
			sb.append("null");

		return new String (sb);
	}

}
