/*
 * Comparison criterion for devices by rack. It builds on the inherited association comparison
 * query by adding a join to devContainerAndRole and two output columns, rack name and enclosure
 * name. Criteria values are always stored with the fixed second argument 19. The class reports
 * three levels and points to the rack data object class and a rack wrapper as its counterparts.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;

public class DeviceByRackComparisonCriteria extends DeviceAssociationComparisonCriteria{

    /**
     * Update the ServerSideQueryData for rackname and enclosurename
     */
    public void setServerSideQueryData() {
        // The inherited joins and columns are added first, and the rack join and columns are then
        // added on top of them.
        super.setServerSideQueryData();

        // add the appropriate join data object
        JoinDataObject jdo = new JoinDataObject("LEFT OUTER JOIN", "devContainerAndRole", "devContainerAndRole.devicekey = devices.DeviceKey");
        // A LEFT OUTER JOIN keeps devices that have no devContainerAndRole row, and their rack and
        // enclosure columns come back null.
        addJoinDataObject(jdo);

        // add the appropriate column data objects
        ColumnDataObject cdoRackName = new ColumnDataObject("devContainerAndRole.RackName", "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                            ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName");
        addColumnDataObject(cdoRackName);

        ColumnDataObject cdoEnclosure = new ColumnDataObject("devContainerAndRole.EnclosureName", "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                            ColumnDataObject.COL_POSITION_LAST, 110, true, null, "EnclosureName");
        addColumnDataObject(cdoEnclosure);
    }

    public void addCriteriaValue(String value){
        // With no mode given, mode 2 is used. The overload below takes the mode from
        // dataMode.getID() instead.
        addCriteriaValue(value, 2, 19);
    }

    public void addCriteriaValue(String value, OperationMode dataMode){
        addCriteriaValue(value, dataMode.getID(), 19);
    }

    protected int getLevelCount()
    {
      return( 3 );
    }

  public Class getSibling() {
    // The class is loaded by name on the first call and cached in the static field, so later calls
    // reuse it.
    return deviceByRackDataObjectClass == null ? (deviceByRackDataObjectClass = loadClass("com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject")) : deviceByRackDataObjectClass;
  }

  public CriteriaWrapper getWrapper() {
    return new DeviceByRackCriteriaWrapper(this);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception is rethrown as an unchecked NoClassDefFoundError that keeps the
      // original as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  static Class deviceByRackDataObjectClass;
}
