/*
 * Carries the settings for one collection run to a collector: the snapshot id, the historical and
 * table-update flags, the target device's key, name and address, the WMI proxy address, the WBEM
 * user and password, and the collections of items, user storage and updated objects. Every setter
 * stores the reference it is given and every getter returns that same reference. clear() lets one
 * instance be reused for the next device.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * <code>CollectorControls</code> is a flyweight used to pass
 * controls to the different collectors.
 * </p>
 */
public class CollectorControls implements Serializable {
    
    /**
     * -1 is both the starting value and the value clear() restores, so it marks that no snapshot
     * id has been set.
     */
    private long SnapShotId = -1;
    private boolean HistoricalDc = false;
    /**
     * Starts true, unlike the historical flag, and clear() sets it back to true.
     */
    private boolean UpdateCimTables = true;
    
    private int DevKey = 0;
    private String DevName = null;
    private String DevIpAddr = null;
    private String WmiProxySvrIpAddr = null;
    private String WbemUser = null;
    private String WbemPw = null;
    
    /**
     * Only this field keeps its value through clear(), so credentials set once remain for every
     * later device.
     */
    private List DefaultWbemCredentials = null;
    private Collection DcItemList = null;
    
    private Collection UserStorage = null;
    /**
     * Starts as an empty Vector, so getUpdateObjList() returns a usable collection until
     * setUpdateObjList is given null.
     */
    private Collection UpdateObjList = new Vector();
    
    /**
     * Resets the member variables of this CollectorControls to their
     * initial values; the default WBEM credentials are kept.
     */
    public void clear() {
        this.SnapShotId = -1;
        this.HistoricalDc = false;
        this.UpdateCimTables = true;
        
        this.DevKey = 0;
        this.DevName = null;
        this.DevIpAddr = null;
        this.WmiProxySvrIpAddr = null;
        this.WbemUser = null;
        this.WbemPw = null;
        
        this.DcItemList = null;
        
        this.UserStorage = null;
        // A new Vector replaces the old one instead of emptying it, so a collection a caller got
        // earlier keeps its elements.
        this.UpdateObjList = new Vector();
    }
    
    public long getSnapShotId() {
        return SnapShotId;
    }
    
    public void setSnapShotId(long snapshotId) {
        SnapShotId = snapshotId;
    }
    
    public boolean getHistoricalFlag() {
        return HistoricalDc;
    }
    
    public void setHistoricalFlag(boolean histDc) {
        HistoricalDc = histDc;
    }
    
    public boolean getUpdateCimTables() {
        return UpdateCimTables;
    }
    
    public void setUpdateCimTables(boolean editCimTables) {
        UpdateCimTables = editCimTables;
    }
    
    public Collection getUserStorage() {
        return UserStorage;
    }
    
    public void setUserStorage(Collection userStg) {
        UserStorage = userStg;
    }
    
    public Collection getUpdateObjList() {
        return UpdateObjList;
    }
    
    /**
     * The collection passed in is stored by reference, so later changes the caller makes to it
     * show through getUpdateObjList().
     */
    public void setUpdateObjList(Collection updateObjList) {
        UpdateObjList = updateObjList;
    }
    
    public Collection getDcItemList() {
        return DcItemList;
    }
    
    public void setDcItemList(Collection detItemList) {
        DcItemList = detItemList;
    }
    
    public String getWmiProxySvrIpAddr() {
        return WmiProxySvrIpAddr;
    }
    
    public void setWmiProxySvrIpAddr(String wmiProxySvrIpAddr) {
        WmiProxySvrIpAddr = wmiProxySvrIpAddr;
    }
    
    public int getDevKey() {
        return DevKey;
    }
    
    public void setDevKey(int devKey) {
        DevKey = devKey;
    }
    
    public String getDevName() {
        return DevName;
    }
    
    public void setDevName(String devName) {
        DevName = devName;
    }
    
    public String getDevIpAddr() {
        return DevIpAddr;
    }
    
    public void setDevIpAddr(String devIpAddr) {
        DevIpAddr = devIpAddr;
    }
    
    public List getDefaultWbemCredentials() {
        return DefaultWbemCredentials;
    }
    
    public void setDefaultWbemCredentials(List defWbemCreds) {
        DefaultWbemCredentials = defWbemCreds;
    }
    
    public String getWbemPw() {
        return WbemPw;
    }
    
    public void setWbemPw(String wbemPw) {
        WbemPw = wbemPw;
    }
    
    public String getWbemUser() {
        return WbemUser;
    }
    
    public void setWbemUser(String wbemUser) {
        WbemUser = wbemUser;
    }
}
