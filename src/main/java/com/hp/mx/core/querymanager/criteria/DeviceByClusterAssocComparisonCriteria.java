/*
 * Name-comparison criteria for clusters: values added here default to container mode 22, which the
 * base query builder maps to productType 6, and to data mode 2, which the include query turns into
 * a case-insensitive LIKE '%text%' match.
 */
package com.hp.mx.core.querymanager.criteria;

/**
 * Criteria selecting devices by comparing the name of an associated cluster.
 */
public class DeviceByClusterAssocComparisonCriteria extends DeviceAssociationComparisonCriteria
{

    public void addCriteriaValue(String value)
    {
        this.addCriteriaValue(value, 2,
                              22);
    }

    public void addCriteriaValue(String value, OperationMode dataMode)
    {
        this.addCriteriaValue(value, dataMode.getID(),
                              22);
    }

    protected int getLevelCount()
    {
        // Two levels make the base query match devices one or two association hops below a
        // matching container.
        return 2;
    }

    public Class getSibling()
    {
        return DeviceByClusterAssocCriteria.class;
    }

    public CriteriaWrapper getWrapper()
    {
        return new DeviceByClusterCriteriaWrapper(this);
    }

}
