package com.hp.mx.core.tools.datacollection.syncMgr;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;

/**
 * <dl> 
 * <dt><b>Description:</b></dt> 
 * <dd><br>
 *	DcSyncMgr is a DcDevSynchronizer Manager, responsible for allocating
 *	lock objects to co-ordinate multi-threaded usage of limited or sharable
 *	resources.  Applications interfacing to DcSyncMgr are expected to provide
 *	a key (Integer) representing the lock it wishes to obtain.</dd>
 * </dl>
**/

public class
DcSyncMgr
{
    public static DebugSubsystem dbg = DcGlobals.dcDebug;
    public static boolean tr20 = dbg.check(20);
    public static boolean tr50 = dbg.check(50);


    // maintain a HashTable associating keys with sync objects

    private static Hashtable syncTable = new Hashtable();
    /**
     * A zero-length array serves only as the monitor guarding syncTable, so lookup, count change
     * and removal happen as one step.
     */
    private static byte[] syncTableLock = new byte[0];

    /**
     * Every call must be matched by one releaseSyncObj call with the returned object, or the count
     * never reaches zero and the entry stays in the table.
     */
    public 
    DcDevSynchronizer
    getSyncObj(String nm, int key)
    {	// return the sync obj for the given key, creating it if needed
        DcDevSynchronizer syncObj = null;
	synchronized(syncTableLock)
	{
	    // Keys are boxed so equal int values map to the same table entry; two callers passing 7
	    // share one synchronizer.
	    Integer keyObj = new Integer (key);
	    syncObj = (DcDevSynchronizer)syncTable.get(keyObj);
	    if ( null == syncObj)
	    {	// see if need to create, there
		syncObj = new DcDevSynchronizer(keyObj);
		syncTable.put(keyObj, syncObj);
	    }
	    else // exists, inc its count, and return it
		syncObj.incCount();
	    if (tr50) dbg.log(50, "****    DcSyncMgr.getSyncObj(" +nm +", " +key +") -- rtn syncObj=" +syncObj +", syncObj.getCount()=" +syncObj.getCount());
	}
	return syncObj;
    }

    public void 
    releaseSyncObj(String name, DcDevSynchronizer syncObj)
    {	// will decrement lockCount and, if the lockCount goes
	// to zero, remove the object from the table.

	synchronized (syncTableLock)
	{
	    String msg = "  syncMgr.releaseSyncObj(" +name +", " +syncObj +") -- ";
	    // The key stored in the synchronizer, not the caller's name, selects the table entry; name
	    // is used only in log text.
	    Integer keyObj = (Integer)syncObj.getKey();
	    DcDevSynchronizer tabledObj = (DcDevSynchronizer)syncTable.get(keyObj);
	    if ( null == tabledObj)
	    {
		// A release for a key no longer tabled is only logged; no count changes.
		if (tr20) dbg.log(20, "****" +msg +"Error: object not found!");
	    }
	    else
	    {
		// now decrement, and remove if 0
		tabledObj.decCount();
		if (tr50) dbg.log(50, msg +"syncObj.getKey()=" +syncObj.getKey() +", syncObj.getCount()=" +syncObj.getCount());
		// Removal happens only at exactly zero; for example two holders release to 1 then 0, and
		// the second release drops the entry so the next getSyncObj builds a fresh one with count
		// 1.
		if ( 0 == syncObj.getCount())
		{
		    if (tr50) dbg.log(50, msg +"removing this syncObj from the syncTable");
		    syncTable.remove(keyObj);
		}
	    }
	}	// end of synchronized(syncTableLock)
    }
}	// end of class DcSyncMgr
