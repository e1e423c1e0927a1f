/*
 * Collects the requested data items for one device by handing them to an SNMP collector and then a
 * DMI collector. A caller sets the device, category list, protocol flags, task, snapshot id and
 * CIM flag, then calls run(). run() checks the device, splits the polled items into SNMP, DMI and
 * uncollected lists, runs SNMP first, and hands SNMP "no such" items that have MIF ids to the DMI
 * run. Afterwards the caller reads the error codes, the attempted flags and the uncollected list.
 * Static state holds the debug subsystem, the category data and a per-device OS type cache that
 * run() clears for its device.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides the entry point for getting data collection items 
 * immediate.  It dispatches the requests to the appropriate data collection
 * engine.
 *
 */
public class TopLevelDataCollector implements Runnable
{
    static 
    {
        // Assigned first because the log call at the end of this block writes through this
        // subsystem.
        dataCollectionDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");
        loadCategoryData();
        // Created here so the static OS type accessors have a table before any instance exists.
        ourCachedOSTypes = new Hashtable();
        // qualified access: the field is declared further down in the class
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 10,"Top Level Data Collection: Initted ");
    }

    public TopLevelDataCollector()
    {
        super();
    }

    /**
     * Builds the shared category and polled-item objects once, when the class is loaded.
     */
    private static void loadCategoryData()
    {
        allDCCategories = new DCCategories();
        allDCPolledItems = new DCPolledItems();
    }

    public void setDevice(MxNode d)
    {
        device = d;
    }

    public MxNode getDevice()
    {
        return device;
    }

    /**
     * Resets per-run state so the instance can be reused. The WBEM flag, GUI error code, category
     * and polled-item lists, snapshot id, CIM flag and uncollected list are left as they are and
     * carry over unless set again.
     */
    public void clear()
    {
        device = null;
        getDmiData = true;
        getSnmpData = true;
        historicalState = false;
        myTask = null;
        userStorage = null;
        errorOcurred = 0;
        operationId = 0;
        snmpDataAttempted = false;
        dmiDataAttempted = false;
        dcSnmpList = null;
        dcMifList = null;
    }

    public void setOpId(int opId)
    {
        operationId = opId;
    }

    public int getOpId() { return operationId; }
    public boolean getDmiDataAttempted() { return dmiDataAttempted; }
    public boolean getSnmpDataAttempted() { return snmpDataAttempted; }

    public void setCollectSNMPDataState(boolean flag)
    {
        getSnmpData = flag;
    }

    public boolean getCollectSNMPDataState()
    {
        return getSnmpData;
    }
    
    public void setCollectWbemDataState(boolean flag)
    {
        getWbemData = flag;
    }

    public boolean getCollectWbemDataState()
    {
        return getWbemData;
    }

    public void setCollectDMIDataState(boolean flag)
    {
        getDmiData = flag;
    }

    public boolean getCollectDMIDataState()
    {
        return getDmiData;
    }

    public void setCollectHistoricalDataState(boolean flag)
    {
        historicalState = flag;
    }

    public boolean getCollectHistoricalDataState()
    {
        return historicalState;
    }

    /**
     * Rebuilds the polled-item list only when the category ids differ from the current ones.
     * Elements must be Integer, or the casts below throw ClassCastException. A null cList throws
     * NullPointerException once a list is already set.
     */
    public void setCategoryList(Vector cList)
    {
        // First call, or a different count: replace without comparing ids.
        if( (dcCategoryList == null) || (cList.size() != dcCategoryList.size()) )
        {
            dcCategoryList = cList;
            dcPolledItemList =
                    DCCategories.getListOfDCItems(dcCategoryList);
        }
        else
        {
            // The same Vector object needs no comparison and keeps the existing polled-item list.
            if( dcCategoryList == cList)
                return;

            Enumeration oriE = dcCategoryList.elements();
            Enumeration newE = cList.elements();
            boolean needToReset = false;

            Integer oriI;
            Integer newI;
            boolean found;
            // newE is never restarted, so each original id is searched for only after the last
            // match. Same ids in the same order pass: [1,2,3] against [1,2,3] needs no reset. The
            // same ids reordered trigger a rebuild: with [3,2,1], id 1 uses up all three elements
            // and id 2 is then not found.
            while( oriE.hasMoreElements() && (!needToReset) )
            {
                oriI = (Integer)oriE.nextElement();
                found = false;
                while( newE.hasMoreElements() && (!found) )
                {
                    newI = (Integer)newE.nextElement();
                    if( oriI.intValue() == newI.intValue())
                        found = true;
                }
                if( !found)
                    needToReset = true;
            }
            if( needToReset )
            {
                dcCategoryList = cList;
                dcPolledItemList =
                        DCCategories.getListOfDCItems(dcCategoryList);

            }
        }
    }

    public Vector getCategoryList()
    {
        return dcCategoryList;
    }

    public void setUserStorage(Vector userStorage)
    {
        this.userStorage = userStorage;
    }

    public Vector getUserStorage()
    {
        return userStorage;
    }

    /**
     * True when either the collection code or the GUI code is nonzero. run() resets only the
     * collection code, so a GUI code from an earlier run still counts.
     */
    public boolean getDidErrorOccur()
    {
        if( (errorOcurred == 0) && (errorOcurredGui == 0) )
            return false;
        else
            return true;
    }

    public int getErrorCodeGui()
    {
        return errorOcurredGui;
    }
    public int getErrorCode()
    {
        return errorOcurred;
    }

    public void setTheTask(MxRunnableTask aTask)
    {
        myTask=aTask;
    }
    
    public MxRunnableTask getTheTask()
    {
        return myTask;
    }

    public void setSnapShotId(long ssId)
    {
        mySnapShotId = ssId;
    }

    public long getSnapShotId()
    {
        return mySnapShotId;
    }
    
    public void setUpdateCimTables(boolean update)
    {
        myUpdateCimTables = update;
    }
    
    public boolean getUpdateCimTables()
    {
        return myUpdateCimTables;
    }
    
    /**
     * Null until run() gets past its early checks. Otherwise it holds items that no protocol here
     * could fetch.
     */
    public Vector getUncollectedItemList()
    {
        return myUncollectedList;
    }
    
/******************************************************************************
 * Run() is called by a thread to start this process.  Inside we actually pass
 * the work off to the appropriate class to actually do the work.
 *
 * NOTE that items SNMP reports as "no such" are retried via DMI when they
 * have MIF ids.
 ******************************************************************************/
    public void run()
    {
        SNMPDataCollector mySnmpDc = null;
        DMIDataCollector myDmiDc = null;
        
        // Only this code is reset. errorOcurredGui keeps any earlier value.
        errorOcurred = 0;

        // Checked before the try block, so this return skips the closing log in finally.
        if( device.isDeviceDeleted() )
        {
            errorOcurredGui = 4;
            return; //device was deleted
        }
        // Drops any OS type cached for this device so a value from an earlier collection does not
        // carry into this one.
        removeCachedOSType(device.getDeviceKey());

        try {

            String address = device.getWorkingAddress();

            // setCategoryList must be called before run(). Otherwise dcPolledItemList is null, the
            // size() call here throws, and the catch below only logs it.
            DebugOutput.log(dataCollectionDebug, 10,
                "Top Level Data Collection: Started Working address " +
                        "for " + device.getDeviceName() +
                        " ip " + address + 
                        " item cnt " + dcPolledItemList.size() +
                        "Hist " + historicalState +
                        " Taskid " + operationId);

            // Checked again after the address lookup because the device can be deleted while run()
            // is in progress.
            if( device.isDeviceDeleted() )
            {
                DebugOutput.log(dataCollectionDebug, 10,
                        "Top Level Data Collection: " +
                        device.getDeviceName() + " was deleted");
                errorOcurredGui = 4;
                return; //device was deleted
            }
            
            if( address == null )
            {
                DebugOutput.log(dataCollectionDebug, 10,
                    "Top Level Data Collection: " +
                    device.getDeviceName() + " has no working address");

                errorOcurred = 1;
                errorOcurredGui = 5;

                return; //can't get this data
            }
            
            // A device that does not answer the ping gets the same codes as one with no working
            // address.
            if( !NodePinger.Ping(device) )
            {
                DebugOutput.log(dataCollectionDebug, 10,
                        "Top Level Data Collection: " +
                        device.getDeviceName() + " could not ping device");
                        
                errorOcurred = 1;
                errorOcurredGui = 5;
                return;
            }

            // An empty list sets only the GUI code (3), not errorOcurred.
            if( dcPolledItemList.size() == 0)
            {
                DebugOutput.log(dataCollectionDebug, 5,
                        "Top Level Data Collection: " +
                        " No data to get, check db and category list");
                        
                errorOcurredGui = 3;
                return; //the user apparently had nothing selected
            }

            // WBEM support is not checked here. A device with neither SNMP nor DMI stops with GUI
            // code 6.
            if( !device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) &&
                !device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)  )
            {
                DebugOutput.log(dataCollectionDebug, 10,
                    "Top Level Data Collection: " +
                    device.getDeviceName() + " is not SNMP or DMI enabled");

                errorOcurredGui = 6;

                return; //can't get this data
            }

            //build the list of things we can get via SNMP and get them

            Enumeration pList = dcPolledItemList.elements();

            // Sizes are capacity hints only. DMI can also receive SNMP "no such" items later.
            dcSnmpList = new Vector(dcPolledItemList.size());
            dcMifList = new Vector(10);

            myUncollectedList = new Vector();

            DCPolledEntryInfo curItem;
            DCPolledItems   curPolledEntry;
            
            // Must exist before the loop, because isSnmpAppropriate consults it for every item.
            checker = new SnmpPrecheck(device);    

            // Global settings override the instance flags by overwriting the fields, so the change
            // persists after run() until clear() or a setter resets it. A missing property
            // defaults to "checked", which leaves the protocol enabled.
            String snmpGloballyEnabled = GlobalSettings.getProperty("snmp_check_state", "checked");
            if (!snmpGloballyEnabled.equalsIgnoreCase("checked"))
            {
                DebugOutput.log(dataCollectionDebug, 10,
                                "DC: SNMP has been globally disabled");
                getSnmpData = false;
            }
            
            String dmiGloballyEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
            if (!dmiGloballyEnabled.equalsIgnoreCase("checked"))
            {
                DebugOutput.log(dataCollectionDebug, 10,
                                "DC: DMI has been globally disabled");
                getDmiData = false;
            }
            // Each item goes to at most one list, and SNMP is tried before DMI. Items with no
            // polled entry go to no list and are only logged.
            while( pList.hasMoreElements() )
            {
                curItem = (DCPolledEntryInfo)pList.nextElement();

                curPolledEntry = curItem.getThePolledItem();
                //What if there is no polled entry???
                if( curPolledEntry != null )
                {
                    if (isSnmpAppropriate(curPolledEntry))
                    {
                        dcSnmpList.addElement(curItem);
                    }
                    else if (isDmiAppropriate(curPolledEntry))
                    {
                        dcMifList.addElement(curItem);
                    }   
                    else
                    {
                        myUncollectedList.addElement(curItem);
                    }             
                }
                else
                {
                    DebugOutput.log(dataCollectionDebug, 5,
                            "Top Level Data Collection: Could not find a Poll ID ");
                }

            }

            Vector snmpNoSuchItems = null;

            DebugOutput.log(dataCollectionDebug, 10,
                    "Top Level DC will get " +dcSnmpList.size() +
                    " SNMP items and " + dcMifList.size() + " DMI / MIF ");

            // The collector's run() is called directly, so it runs on this thread and finishes
            // before any DMI work starts.
            if (dcSnmpList.size() > 0)
            {
                mySnmpDc = new SNMPDataCollector(device, dcSnmpList, userStorage);
                mySnmpDc.setTheTask(myTask);
                mySnmpDc.setIsHistoricalCollection( historicalState );
                mySnmpDc.setSnapShotId(mySnapShotId);
                mySnmpDc.setUpdateCimTables(myUpdateCimTables);
                mySnmpDc.run();    
    
    
                snmpDataAttempted = true;
    
                // Any SNMP collector error sets both codes. The rest of the flow continues,
                // including DMI.
                if( mySnmpDc.getErrorCode() != SNMPDataCollector.SNMPDC_NO_ERROR )
                {
                    errorOcurred = 1;
                    errorOcurredGui = 7;
                }
                
                snmpNoSuchItems = mySnmpDc.getListOfNoSuchItems();
    
                // Example: SNMP reports 3 "no such" items and two have MIF ids. Those two are
                // appended to dcMifList, the third goes to the uncollected list, and the log reads
                // "added 2 Out of 3".
                if( getDmiData &&
                    device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) &&
                    snmpNoSuchItems.size() > 0)
                {

                    Enumeration nsList = snmpNoSuchItems.elements();
                    int cntAdded = 0;
                                        
                    while ( nsList.hasMoreElements() )
                    {
                        curItem = (DCPolledEntryInfo)nsList.nextElement();
        
                        curPolledEntry = curItem.getThePolledItem();
        
                        if( curPolledEntry != null )
                        {
                            //If no mif then don't add, just put in the uncollected list.
                            if( (curPolledEntry.getMIFFids() != null) &&
                                (curPolledEntry.getMIFFids().length() > 0) )
                            {
                                if (dataCollectionDebug.check(20))
                                {
                                    DebugOutput.log(dataCollectionDebug, 20,
                                            "Top Level DC snmp no such on " + curItem + " Adding to DMI ");
                                }
                                
                                ++cntAdded;
                                dcMifList.addElement(curItem);
                            }
                            else
                            {
                                //cant get it
                                myUncollectedList.addElement(curItem);
                            }
                        }
                    }
                    DebugOutput.log(dataCollectionDebug, 10,
                            "Top Level DC added " + cntAdded + " Out of " + snmpNoSuchItems.size()
                            + " to DMI list since SNMP gave no such ");
                }
                else if( snmpNoSuchItems != null &&
                         !snmpNoSuchItems.isEmpty())
                {
                    //cant get it
                    myUncollectedList.addAll(snmpNoSuchItems);
                }
            }            
            else
            {
                // GUI code 6 is set whenever no item went to SNMP, even if DMI items are collected
                // next.
                errorOcurredGui = 6;                
            }               

            // Runs after SNMP so that SNMP fallback items are included in the DMI request.
            if( dcMifList.size() > 0 )
            {
                myDmiDc = new DMIDataCollector( device, dcMifList, userStorage);
                myDmiDc.setTheTask(myTask);                               
                myDmiDc.setIsHistoricalCollection(historicalState);
                myDmiDc.setSnapShotId(mySnapShotId);                
                myDmiDc.setUpdateCimTables(myUpdateCimTables);
                myDmiDc.run();
                dmiDataAttempted = true;                
                
                // Items DMI could not find are uncollected too. No further fallback follows.
                Vector tmpList = myDmiDc.getListOfNoSuchItems();      
                if( tmpList != null &&
                    !tmpList.isEmpty() )
                {
                    // cant get it
                    myUncollectedList.addAll(tmpList);
                }
            }
        }
        catch(Exception e)
        {
            // Exceptions are logged and not rethrown. The error codes keep whatever was set before
            // the throw, and finally still logs completion.
            DebugOutput.log(dataCollectionDebug, 2,
                    "EXCEPTION in Data Collection  " + e);
            if (dataCollectionDebug.check(5))
            {
                e.printStackTrace();
            }
            return;
        }
        finally
        {
            DebugOutput.log(dataCollectionDebug, 10,
                "Top Level Data Collection: Done with " +
                device.getDeviceName() +
                ", error ocurred: " + errorOcurred);
        }

    }
    
    /**
     * An item is skipped for SNMP when its preferred protocol is WBEM or DMI and that protocol is
     * enabled. Example: an item preferring DMI goes to SNMP only when DMI is off. Otherwise SNMP
     * needs the flag on, a non-empty OID, and a precheck that does not mark the OID skippable.
     */
    private boolean isSnmpAppropriate(DCPolledItems curPolledEntry)
    {
        if ( (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_WBEM) &&
             (getWbemData) )
        {
            return false;
        }

        if ( (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_DMI) &&
             (getDmiData) )
        {
            return false;
        }

        if ( (getSnmpData) &&
             (curPolledEntry.getSNMPOid() != null) &&
             (curPolledEntry.getSNMPOid().length() > 0) && 
             (!checker.isSkippable(curPolledEntry.getSNMPOid())) ) 
        {
            return true;
        }        
        return false;
    }

    /**
     * An item preferring WBEM with WBEM enabled fails both this test and the SNMP test. No WBEM
     * collector runs in run(), so such items end up in the uncollected list.
     */
    private boolean isDmiAppropriate(DCPolledItems curPolledEntry)
    {
        if ( (curPolledEntry.getPreferredProto() == DCPolledItems.DC_PROTO_WBEM) &&
             (getWbemData) )
        {
            return false;
        }
             
        if ( (getDmiData) &&
             (curPolledEntry.getMIFFids() != null) &&      
             (curPolledEntry.getMIFFids().length() > 0) )
        {
            return true;
        }
        return false;
    }
    
    /**
     * Depends only on the WBEM flag. The entry is not examined.
     */
    private boolean isWbemAppropriate(DCPolledItems curPolledEntry)
    {
        return getWbemData;
    }

    /**
     * Returns null when nothing is cached for the key. Keys are boxed device keys.
     */
    public static Short getCachedOSType(int deviceKey) {
        return (Short)ourCachedOSTypes.get(new Integer(deviceKey));
    }
    
    /**
     * Hashtable rejects a null value with NullPointerException, so osType must not be null.
     */
    public static void setCachedOSType(int deviceKey, Short osType) {
        ourCachedOSTypes.put(new Integer(deviceKey), osType);
    }
    
    /**
     * Called by run() at the start of each collection for its device.
     */
    public static void removeCachedOSType(int deviceKey) {
        ourCachedOSTypes.remove(new Integer(deviceKey));
    }
    
    /******************************************************************************
     * Following field are used to store the all the categories 
     *****************************************************************************/
    private static DCCategories allDCCategories;

    private static DCPolledItems allDCPolledItems;

    /**
     * Public so other collector classes can log to the same subsystem.
     */
    public static DebugSubsystem dataCollectionDebug;

    private MxNode  device;                          // device to get data from
    private boolean getDmiData = true;               // user wants to get DMI data
    private boolean getSnmpData = true;              // user wants to get SNMP data
    private boolean getWbemData = true;              // user wants to get WBEM data
    private boolean historicalState = false;         // user wants history stored
    private Vector dcCategoryList = null;            // list of categories to get
    private Vector dcPolledItemList = null;          // list of polled items to get
    private MxRunnableTask myTask = null;               // parent task
    /**
     * Passed unchanged to both collectors. It defaults to -1 until a snapshot id is set.
     */
    private long mySnapShotId = -1;
    private boolean myUpdateCimTables = false;
    private Vector userStorage = null;               // user provided info
    private int errorOcurred = 0;
    /**
     * The GUI code set by run(): 3 when nothing was requested, 4 when the device was deleted, 5
     * for no address or a failed ping, 6 when SNMP and DMI are unsupported or no item went to
     * SNMP, and 7 for an SNMP collector error.
     */
    private int errorOcurredGui = 0;                 // error to be reported to gui
    private int operationId = 0;

    /**
     * Set only when the matching collector was actually run.
     */
    private boolean snmpDataAttempted = false;
    private boolean dmiDataAttempted = false;

    /**
     * Rebuilt by each run(). The DMI list also receives the SNMP fallback items.
     */
    private Vector dcSnmpList = null;
    private Vector dcMifList = null;
    
    private Vector myUncollectedList = null;
    
    /**
     * Rebuilt for the device on each run().
     */
    private SnmpPrecheck checker = null;
    
    // assigned in the static initializer above
    private static Hashtable ourCachedOSTypes;

} // TopLevelDataCollector
