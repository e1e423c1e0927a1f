package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;

import java.util.Locale;
import java.util.Vector;

/**
 * Event criteria object, whose only state is the outer join to notices.
 */
public class BaseEventCriteriaDataObject extends CriteriaDataObject
{
	public BaseEventCriteriaDataObject()
	{
		// Outer join with no NoticeType filter, so devices with no notices are kept and every
		// notice type shows.
		addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN",
		"notices", "devices.deviceKey = notices.deviceKey "));
	}

	public void setServerSideQueryData()
	{}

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
		// Returns the same string as BaseDeviceCriteriaDataObject, so toString cannot tell the two
		// apart.
		return "basecdo";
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
	{}

	public void reset()
	{}

}
