/*
 * Builds the query wrapper for the device-by-enclosure criterion by handing the base class the
 * data object class, its comparison class and the given criteria. Both Class objects are looked up
 * by name once and cached in static fields.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceByEnclosureCriteriaWrapper extends BaseCriteriaWrapper
{
	static Class deviceByEnclosureDataObjectClass;
	static Class deviceByEnclosureComparisonCriteriaClass;
	
	public DeviceByEnclosureCriteriaWrapper(CriteriaDataObject criteria)
	{

		// On first construction each static field is still null, so classForName fills it; later
		// constructions reuse the cached Class objects.
		super(deviceByEnclosureDataObjectClass == null ? (deviceByEnclosureDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByEnclosureDataObject")) : deviceByEnclosureDataObjectClass,deviceByEnclosureComparisonCriteriaClass == null ? (deviceByEnclosureComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByEnclosureComparisonCriteria")) : deviceByEnclosureComparisonCriteriaClass,criteria);



	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as cause,
	 * so the lookup can sit inside the super call.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException localClassNotFoundException)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(localClassNotFoundException);
		}
	}
}
