/*
 * Fixed set of device statuses, each with a name, a numeric value and an AlertSeverity. Each is
 * registered at class load in two static maps, so callers can look a status up by number or by
 * case-insensitive name. Instances also give a localized label and a display colour from a shared
 * StatusColorModel. Two ranking tests compare statuses by numeric value, with special cases for
 * DISABLED, UNKNOWN and NOSTATUS.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.portal.applet.view.StatusColorModel;
import com.hp.mx.portal.res.MxResourceBean;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public final class DeviceStatusType implements Serializable  {

    private String id;
    private int statusValue;
    private AlertSeverity sevMapping;
    /**
     * These maps must be initialized before the constants at the end of the class. Java runs
     * static initializers in text order and each constructor adds itself here, so moving the
     * constants above the maps would hit null maps.
     */
    private static HashMap ourTypesById = new HashMap();
    private static HashMap ourTypesByName = new HashMap();

    private static HashMap ourResourceBeans = new HashMap();
    private static StatusColorModel theStatusColorModel = new StatusColorModel();

   static final long serialVersionUID = 1425058459155088113L;

    /**
     * Registers the instance by value and by upper-cased id; a second instance with the same value
     * or id would replace the first in that map.
     */
    private DeviceStatusType (String anID, int value, AlertSeverity mapVal) {
        this.id = anID;
        this.statusValue = value;
        this.sevMapping = mapVal;
        ourTypesById.put(new Integer(value), this);
        ourTypesByName.put((anID.toUpperCase()), this);
    }


    /**
     * Returns null, not UNKNOWN, for a value with no constant, e.g. 16.
     */
    public static DeviceStatusType getStatusTypeByVal (int searchVal) {
        return (DeviceStatusType)ourTypesById.get(new Integer(searchVal));
    }

    public static DeviceStatusType getStatusTypeByNumVal (int searchVal) {
        return getStatusTypeByVal(searchVal);
    }

    /**
     * Matching ignores case, so "major" yields MAJOR; a null or unregistered name falls back to
     * UNKNOWN.
     */
    public static DeviceStatusType fetchDeviceStatusType(String name) {
        if (null == name)
            return UNKNOWN;

        DeviceStatusType retVal = (DeviceStatusType) ourTypesByName.get(name.toUpperCase());
        if (retVal == null)
            retVal = UNKNOWN;

        return retVal;
    }



    public AlertSeverity getNoticeSevMap () {
        return this.sevMapping;
    }

    public String toString () {
        return this.id;
    }

    /**
     * Equality is by numeric value only; the argument is cast directly, so it must be a
     * DeviceStatusType.
     */
    public boolean equals (Object o) {
        DeviceStatusType t = (DeviceStatusType)o ;
        if (t.statusValue == this.statusValue)  return true;
        else
            return false;
    }

    public String getLabel (Locale locale) {

        // Resource beans are cached per Locale in a static map shared by all constants, so each
        // locale's bean is created once.
        MxResourceBean theResourceBean = (MxResourceBean)ourResourceBeans.get(locale);

        if (theResourceBean == null) {
            theResourceBean = new MxResourceBean(locale,"DeviceStatusType");
            ourResourceBeans.put(locale,theResourceBean);
        }

        return theResourceBean.getString(this.id,this.id);
    }

    public Color getColor () {

        return theStatusColorModel.getStatusColor(this.getStatusValue());
    }

    /**
     * If cmpObj is DISABLED and ranks above this, this wins unless it is UNKNOWN: NORMAL vs
     * DISABLED gives true, UNKNOWN vs DISABLED gives false. Otherwise this wins only when its
     * value is higher and it is neither NOSTATUS nor UNKNOWN: CRITICAL(5) vs MAJOR(4) gives true,
     * NOSTATUS(10) vs CRITICAL gives false.
     */
    public boolean greaterThanBubbleUp ( DeviceStatusType cmpObj ) {

        int tempStatus = getStatusValue();

        if ( (cmpObj.getStatusValue() == DISABLED.getStatusValue()) &&
             ( cmpObj.getStatusValue() > tempStatus ) ) {

             if ( ( tempStatus == UNKNOWN.getStatusValue() ) || 
                  ( tempStatus == NOSTATUS.getStatusValue() ) ) {
                return false;
             }
             else {
                return true;
             }
        } 
        else if ( ( tempStatus > cmpObj.getStatusValue() ) && 
                ( ( tempStatus != NOSTATUS.getStatusValue() ) && 
                  ( tempStatus != UNKNOWN.getStatusValue() ) ) ) {
                return true;
        }

        return false;
    }

    /**
     * DISABLED wins against anything, itself included. Otherwise a higher value wins unless this
     * is NOSTATUS or UNKNOWN, and any status other than NOSTATUS beats NOSTATUS: UNKNOWN(0) vs
     * NOSTATUS(10) gives true even though 0 < 10.
     */
    public boolean greaterThanOverall ( DeviceStatusType cmpObj ) {

        if ( this.equals(DISABLED) ) return true;

        if ( ( getStatusValue() > cmpObj.getStatusValue() ) && 
             ( ( getStatusValue() != NOSTATUS.getStatusValue() ) && 
               ( getStatusValue() != UNKNOWN.getStatusValue() ) ) ) {

                return true;
        }

        if ( ( getStatusValue() != NOSTATUS.getStatusValue() ) && ( cmpObj.getStatusValue() == NOSTATUS.getStatusValue() ) ) {
           return true;
        }

        return false;
    }

    public int getStatusValue() {
        return statusValue;
    }
    public int getStatusNumValue() {
        return statusValue;
    }

    /**
     * The values 0 to 15 are distinct; they serve as the map keys and as the order that the
     * ranking tests compare.
     */
    public static final DeviceStatusType UNKNOWN = new DeviceStatusType("UNKNOWN", 0, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType NORMAL = new DeviceStatusType("NORMAL", 1, AlertSeverity.OK);
    public static final DeviceStatusType WARNING = new DeviceStatusType("WARNING", 2, AlertSeverity.WARNING);
    public static final DeviceStatusType MINOR = new DeviceStatusType("MINOR", 3, AlertSeverity.MINOR);
    public static final DeviceStatusType MAJOR = new DeviceStatusType("MAJOR", 4, AlertSeverity.MAJOR);
    public static final DeviceStatusType CRITICAL = new DeviceStatusType("CRITICAL", 5, AlertSeverity.CRITICAL);
    public static final DeviceStatusType UNMANAGED = new DeviceStatusType("UNMANAGED", 6, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType TESTING = new DeviceStatusType("TESTING", 7, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType RESTRICTED = new DeviceStatusType("RESTRICTED", 8, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType DISABLED = new DeviceStatusType("DISABLED", 9, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType NOSTATUS = new DeviceStatusType("NOSTATUS", 10, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType SW_NOTRUST = new DeviceStatusType("SW_NOTRUST", 11, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType SW_NOVCA = new DeviceStatusType("SW_NOVCA", 12, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType SW_NOPOLLDATA = new DeviceStatusType("SW_NOPOLLDATA", 13, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType SW_SWITCH = new DeviceStatusType("SW_SWITCH", 14, AlertSeverity.INFORMATIONAL);
    public static final DeviceStatusType ENABLED = new DeviceStatusType("ENABLED", 15, AlertSeverity.INFORMATIONAL);

}
