/*
 * Supplies the Contact column of DB_DeviceInfo to the inherited string-comparison logic.
 */
package com.hp.mx.core.querymanager.criteria;

public class ContactComparisonCriteria extends BaseStringComparisonCriteria
{
  protected String getFieldName()
  {
    return "Contact";
  }

  protected String getTableName()
  {
    return "DB_DeviceInfo";
  }
}
