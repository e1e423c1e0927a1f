package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/**
 * Carries the outcome of one data collection request for a device. The three collection fields are
 * stored as private Vector copies when they are set.
 */
public class DcResults implements Serializable, Cloneable
{
    /**
     * Device Name; Mandatory
     */
    private String DevName = null;
    /**
     * Device IP address; Mandatory
     */
    private String DevIpAddr = null;
    /**
     * Device Key, Primary Key, Mandatory
     */
    private int DevKey = 0;
    /**
     * SessionId sent with request.
     */
    private long SessionId = 0;
    /**
     * DC user storage after the request has been processed.
     */
    private Collection UserStorage = null;
    /**
     * DC List of queued Update Objects
     */
    private Collection UpdateObjList = null;
    /**
     * DC List of residuals generated
     */
    private Collection ResidualAttrList = null;
    /**
     * Attempted Wmi data collection
     */
    private boolean AttemptedWmiDc = false;
    /**
     * Attempted HpuxWbem data collection
     */
    private boolean AttemptedHpuxWbemDc = false;
    /**
     * Attempted LinuxWbem data collection
     */
    private boolean AttemptedLinuxWbemDc = false;


    /**
     * Attempted HpuxDmi data collection
     */
    private boolean AttemptedHpuxDmiDc = false;
    /**
     * Data Collection Error
     */
    private int DcError = 0;
    
    /**
     * Time in milliseconds taken for this data collection
     */
    private long TotalTimeMs = 0;
    

    public DcResults()
    {

    }
    /**
     * Resets all members of this class to their default values.
     */
    public void clear()
    {
        // The order of these resets does not matter; they cover every field, including SessionId,
        // so a reused instance does not carry values over.
        DevName = null;
        DevIpAddr = null;
        DevKey = 0;
        UserStorage = null;
        UpdateObjList = null;
        ResidualAttrList = null;
        AttemptedWmiDc = false;
        AttemptedHpuxWbemDc = false;
        AttemptedLinuxWbemDc = false;
        AttemptedHpuxDmiDc = false;
        DcError = 0;
        TotalTimeMs = 0;
        SessionId= 0;
    }

    /**
     * Return a collection of ParsedDetachedData objects
     * @return a collection of ParsedDetachedData objects
     */
    public Collection getUserStorage()
    {
        // Returns the internal collection itself, so changes made by the caller change this
        // object's state.
        return UserStorage;
    }

    /**
     * Store a collection of ParsedDetachedData objects for later processing.
     * @param userStg A collection of ParsedDetachedData objects
     */
    public void setUserStorage(Collection userStg)
    {
        if (null != userStg)
        {
            // Copies into a new Vector so that later changes to the caller's collection do not
            // reach this object. A null argument leaves the current value unchanged instead of
            // clearing it.
            UserStorage = new java.util.Vector();
            UserStorage.addAll(userStg);
        }
    }


    /**
     * Returns a collection of queued update objects, ready to be serialized
     * to the persistence module.
     * @return a collection of Update Objects.
     */
    public Collection getUpdateObjList()
    {
        return UpdateObjList;
    }

    /**
     * Sets a collection of update objects, ready to be serialized
     * to the persistence module.
     * @param updateObjList
     */
    public void setUpdateObjList(Collection updateObjList)
    {
        if (null != updateObjList)
        {
            // Same rule as setUserStorage: a defensive Vector copy, and null is ignored rather
            // than stored.
            UpdateObjList = new java.util.Vector();
            UpdateObjList.addAll(updateObjList);
        }
    }
    /**
     * Returns a collection of generated residuals.
     * @return  a collection of generated residuals.
     */
    public Collection getResidualAttrList()
    {
        return ResidualAttrList;
    }

    /**
     * Sets a collection of generated residuals, these residuals will be
     * sent to residual manager for further processing.
     * @param residualAttrList a collection of residuals to be stored for later
     * processing.
     */
    public void setResidualAttrList(Collection residualAttrList)
    {
        if (null != residualAttrList)
        {
            // Same rule as setUserStorage: a defensive Vector copy, and null is ignored rather
            // than stored.
            ResidualAttrList = new java.util.Vector();
            ResidualAttrList.addAll(residualAttrList);
        }
    }

    /**
     * Gets the device name.
     * @return the device name.
     */

    public String getDevName()
    {
        return DevName;
    }
    /**
     * Sets the device name, this is a mandatory field.
     * @param devName the device name.
     */
    public void setDevName(String devName)
    {
        DevName = devName;
    }

    /**
     * Gets the ip address of the device we attempted DC on. 
     * @return the ip address of the device we attempted DC on.
     */

    public String getDevIpAddr()
    {
        return DevIpAddr;
    }

    /**
     * Sets the ip address of the device we attempted DC on.
     * @param devIpAddr the ip address of the device we attempted DC on.
     */

    public void setDevIpAddr(String devIpAddr)
    {
        DevIpAddr = devIpAddr;
    }

    /**
     * Gets the key associated with this device.
     * @return the key associated with this device.
     */
    public int getDevKey()
    {
        return DevKey;
    }
    /**
     * Sets the key associated with this device.
     * @param devKey the key associated with this device.
     */
    public void setDevKey(int devKey)
    {
        DevKey = devKey;
    }

    /**
     * Gets whether an attempt was made to collect WMI data.
     * @return whether an attempt was made to collect WMI data.
     */

    public boolean getAttemptedWmiDc()
    {
        return AttemptedWmiDc;
    }


    /**
     * Sets whether an attempt was made to collect WMI data.
     * @param myb whether an attempt was made to collect WMI data.
     */
    public void setAttemptedWmiDc(boolean myb)
    {
        AttemptedWmiDc = myb;
    }

    /**
     * Gets whether an attempt was made to collect HPUX Wbem data.
     * @return whether an attempt was made to collect HPUX Wbem data.
     */

    public boolean getAttemptedHpuxWbemDc()
    {
        return AttemptedHpuxWbemDc;
    }
    /**
     * Sets whether an attempt was made to collect HPUX Wbem data.
     * @param myb whether an attempt was made to collect HPUX Wbem data.
     */

    public void setAttemptedHpuxWbemDc(boolean myb)
    {
        AttemptedHpuxWbemDc = myb;
    }
    /**
     * Gets whether an attempt was made to collect Linux Wbem data.
     * @return whether an attempt was made to collect Linux Wbem  data.
     */

    public boolean getAttemptedLinuxWbemDc()
    {
        return AttemptedLinuxWbemDc;
    }
    /**
     * Sets whether an attempt was made to collect Linux Wbem data.
     * @param myb whether an attempt was made to collect Linux Wbem data.
     */

    public void setAttemptedLinuxWbemDc(boolean myb)
    {
        AttemptedLinuxWbemDc = myb;
    }

    /**
     * Gets whether an attempt was made to collect HPUX DMI data.
     * @return whether an attempt was made to collect HPUX DMI data.
     */

    public boolean getAttemptedHpuxDmiDc()
    {
        return AttemptedHpuxDmiDc;
    }
    /**
     * Sets whether an attempt was made to collect HPUX DMI data.
     * @param myb whether an attempt was made to collect HPUX DMI data.
     */

    public void setAttemptedHpuxDmiDc(boolean myb)
    {
        AttemptedHpuxDmiDc = myb;
    }

    /**
     * Gets the value of DC Error.
     * @return the DC error
     */
    public int getError()
    {
        return DcError;
    }
    /**
     * Sets the DC Error code if any occured.
     * @param err the error code
     */
    public void setError(int err)
    {
        DcError = err;
    }
    
     /**
     * Gets the total time (in milliseconds) taken for this data collection
     * @return  the total time taken for this data collection.
     */
    
    public long getTotalTime()
    {
        return TotalTimeMs;
    }
    
     /**
     * Sets the total time (in milliseconds) taken for this data collection
     * @param ms
     */
    
    public void setTotalTime(long ms)
    {
        TotalTimeMs = ms;
    }
    
    /**
     * Sets the session id for the dc request.
     * @param sessId session id for the dc request
     */
    
    public void setSessionId(long sessId)
    {
        SessionId = sessId;
    }
    /**
     * Gets the session id for the dc request.
     * @return the session id for the dc request
     */
    public long getSessionId()
    {
        return SessionId;
    }
    
    /**
     * Builds the copy through the setters rather than super.clone. The collections are therefore
     * new Vectors holding the same elements, a shallow element copy, and null collections stay
     * null.
     */
    public Object clone()
    {
        DcResults dr = new DcResults();
        dr.setAttemptedHpuxDmiDc(this.AttemptedHpuxDmiDc);
        dr.setAttemptedHpuxWbemDc(this.AttemptedHpuxWbemDc);
        dr.setAttemptedLinuxWbemDc(this.AttemptedLinuxWbemDc);
        dr.setAttemptedWmiDc(this.AttemptedWmiDc);
        dr.setDevIpAddr(this.getDevIpAddr());
        dr.setDevKey(this.getDevKey());
        dr.setDevName(this.DevName);
        dr.setError(this.DcError);
        // Passes the field, not the getter result; either way the setter copies it, so the clone
        // and the original never share a list.
        dr.setResidualAttrList(this.ResidualAttrList);
        dr.setSessionId(this.SessionId);
        dr.setTotalTime(this.TotalTimeMs);
        dr.setUpdateObjList(this.UpdateObjList);
        dr.setUserStorage(this.UserStorage);
        return dr;
    }
}
