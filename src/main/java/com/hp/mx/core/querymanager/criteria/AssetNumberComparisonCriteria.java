/*
 * Makes DB_DeviceInfoEx.AssetTag the column for the inherited string comparison.
 */
package com.hp.mx.core.querymanager.criteria;

public class AssetNumberComparisonCriteria extends BaseStringComparisonCriteria {

  protected String getFieldName() {
	return "AssetTag";
  }
  
  protected String getTableName() {
    return "DB_DeviceInfoEx";
  }
  
}
