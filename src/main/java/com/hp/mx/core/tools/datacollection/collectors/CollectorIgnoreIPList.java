/*
 * Keeps one process-wide set of IP address strings, reached through getInstance(), that callers
 * can add to, remove from and test against. A check logs the address whenever it is found in the
 * set. dumpContents() logs only how many addresses are held.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;

public class CollectorIgnoreIPList {
    
    /**
     * Created lazily by getInstance(), which is synchronized so concurrent first callers get one
     * instance.
     */
    private static CollectorIgnoreIPList _instance;
    private Hashtable myBlockedIPTable = new Hashtable();
    
    private static final String TRACER_NAME = "CollectorIgnoreIPList";
    
    public static DebugSubsystem dbg = DcGlobals.roDebug;
    
    /**
     * 
     * Constructor for CollectorIgnoreIPList.
     */
    private CollectorIgnoreIPList() {}
    
    /**
     * Returns the single shared CollectorIgnoreIPList, creating it on first
     * use.
     */
    public static synchronized CollectorIgnoreIPList getInstance() {
        if (_instance == null) {
            _instance = new CollectorIgnoreIPList();
        }
        
        return _instance;
    }
    
    public void addIPAddress(String ip) {
        // The address is stored as both key and value. A null address throws NullPointerException
        // because Hashtable rejects null keys and values.
        myBlockedIPTable.put(ip, ip);
    }
    
    public void removeIPAddress(String ip) {
        myBlockedIPTable.remove(ip);
    }
    
    public boolean checkIPAddress(String ip) {
        
        // Hashtable.contains searches values, not keys. Here that gives the same answer as a key
        // lookup, because addIPAddress stores each address as its own value.
        boolean isIPinList = false;
        
        // check if ip is block list
        isIPinList = myBlockedIPTable.contains(ip);
        
        if (isIPinList) {
            dbg.log(10,"Blocked IP Address is "+ip);
        }
        
        return isIPinList;
    }
    
    /**
     * Logs only the count, for example "Total blocked Ips are 3", and never the addresses
     * themselves.
     */
    public void dumpContents() {
        if (!myBlockedIPTable.isEmpty()) {
            dbg.log(10,"Blocked IP's Available. " +
                    "Total blocked Ips are "+myBlockedIPTable.size());
        } else {
            dbg.log(10,"No Blocked IPs");
        }
        
        return;
    }
}
// end singleton
