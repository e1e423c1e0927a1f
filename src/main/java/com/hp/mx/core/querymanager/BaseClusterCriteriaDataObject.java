package com.hp.mx.core.querymanager;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * Cluster criteria object, whose query state is only its three joins; every filter and data method
 * is empty or returns null.
 */
public class BaseClusterCriteriaDataObject extends CriteriaDataObject
{
	public BaseClusterCriteriaDataObject()
	{
		// Inner join on notices of type 1, so only devices with such a notice are kept.
		addJoinDataObject(new JoinDataObject("JOIN", "notices",
						  "devices.deviceKey = notices.deviceKey and notices.NoticeType = 1"));
		addJoinDataObject(new JoinDataObject("JOIN", "clusterInfo",
						  "devices.deviceKey = clusterInfo.ClusterDeviceKey"));

		// Uses the status source looked up by name; if that lookup returns null, the next line
		// throws NullPointerException.
		DeviceStatusSource clusterSrc = NodeStatusSourceManager.getDefaultManager().
								getDeviceStatusSource("compaq.hmma.CLUSTER_MONITOR");
		int clusterStatusSrcId = clusterSrc.getStatusSourceId();
		// Outer join, so clusters without a row for this status source are kept, with null status
		// columns.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DeviceStatusValue",
											 "devices.deviceKey = DeviceStatusValue.deviceKey" + 
											 " and DeviceStatusValue.StatusSourceId= " + clusterStatusSrcId));
	}

	public void setServerSideQueryData()
	{
	}

	/**
	 * Retrieves the include where string to be used in a query given
	 * a specified locale
	 *
	 * @param localeToUse locale information
	 *
	 * @return string representing the "include" where string
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		// A null where string adds no include condition from this object.
		return null;
	}

	/**
	 * Retrieves the exclude where string to be used in a query given
	 * a specified locale
	 *
	 * @param localeToUse locale information
	 *
	 * @return string representing the "exclude" where string
	 */
	public String getExcludeWhereString(Locale localeToUse)
	{
		return null;
	}

	/**
	 * This API allows the user to set the contents of this CriteriaDataObject with
	 * the contents from <code>CriteriaDataObject criteriaData</code>.
	 *
	 */
	public void setCriteriaDataValues(CriteriaDataObject criteriaData)
	{
	}

	/**
	 * This API allows the user to set the contents of this CriteriaDataObject with
	 * the contents from <code>Object criteriaData</code>.
	 *
	 */
	public void setCriteriaDataValues(Object criteriaData)
	{
	}

	/**
	 * Retrieves a "copy" of the Object representing the data associated with this
	 * CriteriaDataObject. This data can be used to
	 * save the state of data currently in this CriteriaDataObject or set the
	 * values in with another CriteriaDataObject using the
	 * <code>setCriteriaDataValues(Object criteriaData)</code> or <code>setCriteriaDataValues
	 * (CriteriaDataObject criteriaData)</code>.
	 *
	 * @return Object representing the data associated with this CriteriaDataObject
	 */
	public Object getCriteriaDataValues()
	{
		return null;
	}

	/**
	 * returns a string representation of the contents of this CriteriaDataObject.
	 *
	 * @return string representation of the contents of this CriteriaDataObject.
	 */
	public String toString()
	{
		return "baseclustercdo";
	}

	/**
	 * Always true, since no criteria values are held.
	 */
	public boolean isEmpty()
	{
		return true;
	}

	public void setSavedObjects(Vector savedObjs)
	{}

	public Vector getSavedObjects()
	{
		return null;
	}

	private void checkSavedObjects(Vector savedObjs)
	{}

	public void getData()
	{
	}

	public void reset()
	{
	}
}
