package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;

/**
 * Encapsulates the information for the String Comparison criteria
 * 
 */

public class OSNameComparisonCriteria extends BaseStringComparisonCriteria {

  static final long serialVersionUID = -6667457880512408508L;

  /**
   * sets the server side information such as join data objects, column objects, etc.
   */
  @Override
  public void setServerSideQueryData() {
    // The superclass's server-side setup runs first; the OSName column is then appended in the
    // last position.
    super.setServerSideQueryData();
    // Add our own column data object to this query
    addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.OSName", loadClass(
        "com.hp.mx.portal.applet.view.tableview.StringRenderer").getName(),
        ColumnDataObject.COL_POSITION_LAST, 110, // width in pixels
        true, // show in Table?
        null, // value required
        "OSName")); // serverID
  }

  /**
   * gets the field name to use for the column object
   * 
   * @return the field name to use for the column object
   */
  @Override
  protected String getFieldName() {
    return "OSName";
  }

  @Override
  protected String getTableName() {
    return "DB_DeviceInfoEx";
  }

  @Override
  public Class getSibling() {
    // The sibling class is looked up once and cached in a static field. Concurrent first calls may
    // each load it, but they store the same Class.
    Class result = operatingSystemCriteriaClass;
    if(result == null){
      result = operatingSystemCriteriaClass = loadClass("com.hp.mx.core.querymanager.criteria.OperatingSystemCriteria");
    }
    return result;
  }

  @Override
  public CriteriaWrapper getWrapper() {
    // Each call returns a new wrapper around this criteria.
    return new OperatingSystemCriteriaWrapper(this);
  }

  /**
   * Holds the OperatingSystemCriteria class after the first getSibling call; null until then.
   */
  static Class operatingSystemCriteriaClass;

  static Class loadClass(final String className) {
    try {
      try {
        return Class.forName(className);
      }
      catch (final ClassNotFoundException e) {
        throw new NoClassDefFoundError().initCause(e);
      }
    }
    catch (final Throwable t) {
      throw OSNameComparisonCriteria.rethrow(t);
    }
  }

  /**
   * The unchecked cast rethrows any Throwable, checked or not, without a throws clause on
   * loadClass.
   */
  private static <T extends Throwable>RuntimeException rethrow(final Throwable thrown) throws T {
    throw (T)thrown;
  }
} // end criteria class
