/*
 * Wraps a criteria object together with the DeviceNameDataObject and DeviceComparisonCriteria
 * classes, all handed to BaseCriteriaWrapper.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceCriteriaWrapper extends BaseCriteriaWrapper { 
	
	public DeviceCriteriaWrapper(CriteriaDataObject criteria){ 
		// Each class is loaded by name on the first construction and cached in a static field for
		// later wrappers.
		super(deviceNameDataObjectClass != null ? deviceNameDataObjectClass : (deviceNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject")),
		deviceComparisonCriteriaClass != null ? deviceComparisonCriteriaClass : (deviceComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceComparisonCriteria")),
		criteria); 
	
	}
	
	static Class deviceNameDataObjectClass;
	static Class deviceComparisonCriteriaClass;

    static Class classForName(String className){
	try{
	    return Class.forName(className);
	}catch(ClassNotFoundException e){
	    // The ClassNotFoundException stays attached as the error's cause.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
    }
}
