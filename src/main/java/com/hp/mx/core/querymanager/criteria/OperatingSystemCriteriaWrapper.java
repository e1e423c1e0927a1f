/*
 * Wraps a criteria object, passing BaseCriteriaWrapper the OperatingSystemCriteria and
 * OSNameComparisonCriteria classes alongside it.
 */
package com.hp.mx.core.querymanager.criteria;

public class OperatingSystemCriteriaWrapper extends BaseCriteriaWrapper {
	
	public OperatingSystemCriteriaWrapper(CriteriaDataObject criteria) {
		super(OperatingSystemCriteria.class, OSNameComparisonCriteria.class, criteria);
	}
	
}
