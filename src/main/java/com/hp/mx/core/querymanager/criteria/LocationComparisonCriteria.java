package com.hp.mx.core.querymanager.criteria;

/**
 * This sets up the fact that the CriteriaDataObject object
 * represents Location - note that each entry in presented
 * coupled with user specified stuff.
 *
 */
public class LocationComparisonCriteria extends BaseStringComparisonCriteria 
{
    /**
     * The name of the field used in the database.
     *
     * @return The fieldname.
     */
    @Override
    protected String getFieldName()
    {
        // Together with getTableName(), this names the column the base string comparison filters
        // on.
        return "Location";
    }

    /**
     * The name of the table used in the database.
     *
     * @return The tablename.
     */
    @Override
    protected String getTableName()
    {
        // The table holding the Location column.
        return "DB_DeviceInfo";
    }
}
