/*
 * Pairs a criteria object with the rack data object class and the rack comparison criteria class,
 * and hands all three to BaseCriteriaWrapper. Each class is resolved by name the first time a
 * wrapper is built and then cached in a static field.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceByRackCriteriaWrapper extends BaseCriteriaWrapper
{
  static Class deviceByRackDataObjectClass;
  static Class deviceByRackComparisonCriteriaClass;

  public DeviceByRackCriteriaWrapper( CriteriaDataObject criteria )
	{
		super( deviceByRackDataObjectClass == null ? (deviceByRackDataObjectClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject"))
                                               : deviceByRackDataObjectClass,
				   deviceByRackComparisonCriteriaClass == null ? (deviceByRackComparisonCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceByRackComparisonCriteria"))
                                                       : deviceByRackComparisonCriteriaClass,
				   criteria );
	}

  static Class loadClass( String className )
  {
    try {
      return Class.forName( className );
    } catch( ClassNotFoundException e ) {
      // A missing class becomes an unchecked error with its cause attached.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
    }
  }
}
