/*
 * Wrapper that pairs the cluster tree criteria with its name-comparison sibling around a given
 * criteria instance.
 */
package com.hp.mx.core.querymanager.criteria;

public class DeviceByClusterCriteriaWrapper extends BaseCriteriaWrapper
{
    public DeviceByClusterCriteriaWrapper(CriteriaDataObject criteria)
    {
        super ( DeviceByClusterAssocCriteria.class,
                DeviceByClusterAssocComparisonCriteria.class, criteria );

    }
}
