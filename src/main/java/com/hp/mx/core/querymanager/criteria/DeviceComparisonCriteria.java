/*
 * Supplies string comparison against devices.Name, paired with DeviceNameDataObject as its sibling
 * and wrapped by DeviceCriteriaWrapper.
 */
package com.hp.mx.core.querymanager.criteria;

/**
 * String comparison criteria on the device name (devices.Name).
 *
 */

public class DeviceComparisonCriteria extends BaseStringComparisonCriteria {
	static final long serialVersionUID = 7452924944053642703L;

	protected String getFieldName() {
	return "Name";
	}

	protected String getTableName() {
	return "devices";
	}

	static Class deviceNameDataObjectClass;
	/**
	 * Loads the sibling class on the first call and caches it in the static field.
	 */
	public Class getSibling(){
		return deviceNameDataObjectClass != null ? deviceNameDataObjectClass : (deviceNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject"));
	}

	public CriteriaWrapper getWrapper(){
		return new DeviceCriteriaWrapper(this);
	}

    static Class classForName(String className){
	try{
	    return Class.forName(className);
	}catch(ClassNotFoundException e){
	    // A missing class becomes NoClassDefFoundError, keeping the lookup failure as its cause.
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
    }
}
