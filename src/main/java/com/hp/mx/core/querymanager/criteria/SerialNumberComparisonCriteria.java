package com.hp.mx.core.querymanager.criteria;

/**
 * This is the data class for SerialNumberComparisonCriteria
 * querying (does not contain UI interaction code).
 *
 */
public class SerialNumberComparisonCriteria extends BaseStringComparisonCriteria{
    /** Constructor
     */
    public SerialNumberComparisonCriteria() {
        super();
    }
    
    /**
     * Column queried through the string comparison logic of the base class.
     */
    protected String getFieldName() {
        return "SerialNumber";
    }
    protected String getTableName() {
        return "DB_DeviceInfoEx";
    }
}
