package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcPendingItems;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.syncMgr.DcDevSynchronizer;
import com.hp.mx.core.tools.datacollection.syncMgr.DcSyncMgr;
import com.hp.mx.core.tools.reporting.MxRDataConversion;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * The <b>DcCoordinator</b> class contains data and logic to coordinate the collection of
 * management data.
 */
public class DcCoordinator implements Runnable {
	/** The debug subsystem exclusively used for Data Collection */
	public static DebugSubsystem dbg = DcGlobals.dcDebug;

	private static final String	DBG = "DcCoordinator";

	/* Use this value as the snapShotId for the current snapshot */
	public static final long		SNAPSHOT_ID_CURRENT = -1;

	/* Use this value as the snapShotId when you want to create a new snapshot */
	public static final long		SNAPSHOT_ID_NEW = -2;

	// name of the top-level category whose data is gathered by detached DC
	private static final String	DETACHED_TOPCAT = "Detached DC Supplement";


	//the one and only Sync manager, widely shared
	private static DcSyncMgr ourSyncMgr = new DcSyncMgr();

	private DcDevSynchronizer	myDevSync;			// Synchronizer unique for this device
	private long							mySnapShotId = SNAPSHOT_ID_CURRENT;	// Current snapshot otherwise historical snapshot

	private MxNode 				device;						// a reference to MX node object
	private DcProtocols		myDcProto = new DcProtocols();	// Collection protocol states
	private boolean 				historicalState = false;	//if true means, save as history
	private Vector 					dcCategoryList = null;		// list of cat #'s to be polled
	private MxRunnableTask	myTask = null;				//the task this DC runs for, if any

	private boolean 				updateCimTables = true;		//defaults to true
	private Vector 					userStorage = null;		//a place to accumulate non-CIM-Table DC values

	private int 						errorOcurred = 0;			// Was there an error, and if so, code?
	private int 						errorOcurredGui = 0;		// Was there an error, and if so, code for GUI

	private int 						operationId = 0;				//keep passing on this taskId, if one

	// these 2 split the categories for detached DC from the ones polled by IM7

	private Vector 					im7CatList = new Vector();	// List of categories for IM7 data collection
	private Vector 					detachedCatList = new Vector();	// List of categories for detached DC

	private boolean 				moreCats = false;				// are there any categories that IM7 can't handle?
	private boolean 				moreItems = false;				// do we need to collect items IM7 did not collect

	//these indicate which protocol we used/tried
	private boolean 				snmpDataAttempted = false;
	private boolean 				winDmiDataAttempted = false;
	private boolean 				hpuxDmiDataAttempted = false;
	private boolean 				wmiDataAttempted = false;
	private boolean hpuxWbemDataAttempted = false;
	private boolean linuxWbemDataAttempted = false;
	private boolean 				wbemDataAttempted = false;	//set when the first detached DC failed

	private long 						startTime;
	private long 						totalTime = 0;

	private int 						errorIm7Dc = 0;				// Was there an error, and if so, code? for IM7 DC
	private int 						errorGuiIm7Dc = 0;				// Was there an error, and if so, code for GUI, for IM7 DC
	private int 						errorDetDc1 = 0;				// Was there an error, and if so, code? for Detached DC #1
	private int 						errorDetDc2 = 0;				// Was there an error for Detached DC #2, and if so, code?
																											// need separate values for each detDc used because
																											// error codes get overwritten in errorOccurred and
																											// errorOccurredGui
	private int 						myProtocolConnectStatus = 0;	//0x0001 = IM7 DC, 0x0002 = detached DC #1,
																											//0x0004 = detached DC #2
	private boolean 				tellReportingToRefresh = true;	//refresh reporting data after DC

	private boolean 				doSwHouseKeeping = false;	//set to true to indicate some housekeeping 
																											//is to be done after all DC is completed
	private boolean 				myNodeIsDeleted = false;	// Has the node been deleted from db?

	private String 					devName = null;				// for debugging
	private int 						devKey = -1;
	private String 					devIpAddr = null;

	private DcResults 			myDetDcRes = new DcResults();		// results of the last detached DC
	private MxTargetStatus 			myTargetStatus = null;


	// true while waiting for the detached DC process to report its results
	private volatile boolean myWaitingOnDetachedDc = true;

	// Static initializer
	static
	{
		// register a Listener of node delete events, so that it may
		// cleanup all the requests that depend on the deleted node.
		MxNodeController.getDefaultControllerNoEx().addListener(
			new DataCollectHandleDeleteNode());	  

		dbg.log(20,DBG+": Initted");
	}

	public void setDevice( MxNode d)
	{
		this.device = d;
	}

	public MxNode getDevice()
	{
		return this.device;
	}

	public void setTargetStatus( MxTargetStatus targetStatus)
	{
		myTargetStatus = targetStatus;
	}

	public MxTargetStatus getargetStatus()
	{
		return myTargetStatus;
	}

	public void setSnapShotId( long ssid)
	{
		this.mySnapShotId = ssid;
	}

	public long getSnapShotId()
	{
		return this.mySnapShotId;
	}

	/**
	 * Resets every per-run field so the instance can be reused. The category list, the sync object
	 * and startTime are not reset.
	 */
	public void clear()
	{
		this.device = null;
		mySnapShotId = SNAPSHOT_ID_CURRENT;

		myDcProto.clear();
		historicalState = false;
		myTask = null;
		userStorage = null;

		this.errorOcurred = 0;
		this.errorOcurredGui = 0;
		this.operationId = 0;

		this.im7CatList = new Vector();
		this.detachedCatList = new Vector();

		moreCats = false;
		moreItems = false;

		this.snmpDataAttempted = false;
		this.winDmiDataAttempted = false;
		this.hpuxDmiDataAttempted = false;
		this.wmiDataAttempted = false;
		this.hpuxWbemDataAttempted = false;
		this.linuxWbemDataAttempted = false;
		wbemDataAttempted = false;

		totalTime = 0;

		errorIm7Dc = 0;
		errorDetDc1 = 0;
		errorDetDc2 = 0;
		errorGuiIm7Dc = 0;

		myProtocolConnectStatus = 0;

		updateCimTables = true;
		tellReportingToRefresh = true;

		doSwHouseKeeping = false;
		myNodeIsDeleted = false;

		myWaitingOnDetachedDc = true;

		this.devName = null;
		this.devKey = -1;
		this.devIpAddr = null;

		myDetDcRes = new DcResults();
		myTargetStatus = null;
	}

	public void setOpId( int opId)
	{
		this.operationId = opId;
	}

	public int getOpId()
	{
		return this.operationId;
	}

	public boolean getSnmpDataAttempted()
	{ return (snmpDataAttempted); }

	// the accessor methods use OR (boolean inclusive) logic
	public boolean getDmiDataAttempted()
	{
		if ( winDmiDataAttempted || hpuxDmiDataAttempted)
		{ return (true); }
		else
		{ return (false); }
	}

	public boolean getWmiDataAttempted()
	{
		return (wmiDataAttempted);
	}

	/**
	 * WMI and the HP-UX and Linux WBEM variants are all reported as WBEM. wbemDataAttempted is set
	 * only when a detached run 1 failed.
	 */
	public boolean getWbemDataAttempted()
	{
		if ( wbemDataAttempted ||  wmiDataAttempted || hpuxWbemDataAttempted
			|| linuxWbemDataAttempted)
		{ return (true); }
		else
		{ return (false); }
	}

	// ---- Data-Collection flag methods -----
	public void setCollectSNMPDataState( boolean flag)
	{
		myDcProto.setCollectSNMPDataState( flag);
	}

	public boolean getCollectSNMPDataState()
	{
		return myDcProto.getCollectSNMPDataState();
	}

	public void setCollectDMIDataState( boolean flag)
	{
		myDcProto.setCollectDMIDataState( flag);
	}

	public boolean getCollectDMIDataState()
	{
		return myDcProto.getCollectDMIDataState();
	}

	public void setCollectWBEMDataState( boolean flag)
	{
		myDcProto.setCollectWBEMDataState( flag);
	}

	public boolean getCollectWBEMDataState()
	{
		return myDcProto.getCollectWBEMDataState();
	}

	public void setCollectWMIDataState( boolean flag)
	{
		myDcProto.setCollectWMIDataState( flag);
	}

	public boolean getCollectWMIDataState()
	{
		return myDcProto.getCollectWMIDataState();
	}

	public void setCollectHistoricalDataState( boolean flag)
	{
		this.historicalState = flag;
	}

	public boolean getCollectHistoricalDataState()
	{
		return this.historicalState;
	}

	public long getTotalExeTime()
	{ return totalTime; }

	public void setCategoryList( Vector cList)
	{
		this.dcCategoryList= cList;
	}

	public Vector getCategoryList()
	{
		return this.dcCategoryList;
	}

	public void setUserStorage( Vector userStorage)
	{
		this.userStorage = userStorage;
	}

	public Vector getUserStorage()
	{
		return this.userStorage;
	}

	/**
	 * True if either the internal code or the GUI code is non-zero.
	 */
	public boolean getDidErrorOccur()
	{
		if ( ( 0 == this.errorOcurred) && ( 0 == this.errorOcurredGui))
		{ return false; }
		else
		{ return true ;}
	}

	// error code for presentation to GUI
	public int getErrorCodeGui()
	{ return this.errorOcurredGui; }

	public int getErrorCode() { return this.errorOcurred; }

	public int getProtocolConnectStatus()
	{ return this.myProtocolConnectStatus; }

	public void setTellReportingToRefresh( boolean flag)
	{ this.tellReportingToRefresh= flag; }

	public void setDoSwHouseKeeping( boolean flag)
	{ this.doSwHouseKeeping = flag; }

	public void setUpdateCimTables( boolean flag)
	{ this.updateCimTables = flag; }

	public void setNodeIsDeleted( boolean flag)
	{ this.myNodeIsDeleted = flag; }

	public boolean getNodeIsDeleted()
	{ return this.myNodeIsDeleted; }

	public void setTheTask( MxRunnableTask aTask)
	{ this.myTask = aTask; }

	public MxRunnableTask getTheTask()
	{ return this.myTask; }

	/**
	 * The callback from the detached process. The results are cloned so that later changes by the
	 * sender do not reach myDetDcRes. A null argument still ends the wait but keeps the previous
	 * results object.
	 */
	public synchronized void setDetachedDcResults( DcResults dcRes)
	{
		// Copy over given results
		if ( null == dcRes)
		{
			if ( dbg.check(20)) dbg.log(20," DcCoordinator.setDetachedDcResults(null)"+
				" -- setting WaitingOnDetachedDc to false");
		}
		else
		{
			myDetDcRes = (DcResults)dcRes.clone();
			if ( dbg.check(20)) dbg.log(20," DcCoordinator.setDetachedDcResults(DcResults)"+
				" -- setting WaitingOnDetachedDc to false");
		}
		// This must be the last step, so that the waiting thread sees the new results once the
		// flag drops.
		myWaitingOnDetachedDc = false;
	}

	// ------- run, the main method of a thread -----------
	public void run()
	{
		// record start time
		startTime = System.currentTimeMillis();
		totalTime = 0;

		// reset the error value of any previous run
		errorOcurred= 0;

		String METHOD=" DcCoordinator.run()";
		if ( dbg.check(10)) dbg.log(10,"ENTER"+METHOD);
		{
			try
			{
				// Setup device related instance variables from passed in device
				devKey = device.getDeviceKey();	// for sync of multi-threads
				devIpAddr = device.getWorkingAddress();
				devName = device.getDeviceNameStandard();

				METHOD += ": "+ devName;

				if ( dbg.check(20)) dbg.log(20,METHOD+", ip="+devIpAddr+", devKey="+devKey+
					", snapShotId="+mySnapShotId+", Hist="+historicalState+", Taskid="+operationId);

				// Devices that fail these checks return before myDevSync is obtained, so no sync
				// object is taken for them.
				if ( abnormalExits( devIpAddr))
				{
					if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
					return;		// We have nothing further to do
				}

				// A non-zero value means no usable DC protocol was found for this device. In that
				// case nothing is polled and the sync object is never taken.
				errorOcurred= myDcProto.checkSet( device);
				if ( 0 != errorOcurred )
				{
					if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
					return; // if there are no DC services available we don't have anything further to do
				}

				if ( dbg.check(20))
				{
					dbg.log(20,METHOD+
						", ip="+devIpAddr+", devKey="+devKey+
						", cat-count="+dcCategoryList.size());
				}

				// Get reference to Sync for this device
				myDevSync = ourSyncMgr.getSyncObj( devName, devKey);

				// hold the device's sync object so that other instances for the same
				// device wait until this collection is done
				synchronized ( myDevSync)
				{
					runit();

					// This is not in a finally block. If runit threw, the sync object would not be
					// released, but runit catches all Exceptions itself.
					ourSyncMgr.releaseSyncObj( devName, myDevSync);
				}

			} catch ( Exception e)
			{
				if ( dbg.check(5))
				{
					dbg.log(5,METHOD+" -- EXCEPTION in Data Collection  --");
					e.printStackTrace();
				}
			}
		}

		if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
	}

	// Unsynchronized interior part of run() method
	public void runit()
	{
		String METHOD=" DcCoordinator.runit()";
		if ( dbg.check(10)) dbg.log(10,"ENTER"+METHOD);

		try
		{
			moreCats = false;

			// separate the detached DC category from the categories IM7 collects
			DCCategories detTopCat = DCCategories.findCategoryByName( 
				DETACHED_TOPCAT);
			// findCategoryByName is assumed to return a category. If it returned null, this would
			// throw and end runit through its catch.
			Integer detTopCatId = new Integer( detTopCat.getClassId());
			int detTopCatid = detTopCatId.intValue();

			Enumeration dcCats = dcCategoryList.elements();
			while ( dcCats.hasMoreElements() )
				{
				Integer curCat = ( Integer)dcCats.nextElement();
				if ( curCat.intValue() == detTopCatid)
					{
					// Detached categories are stored as Strings, while IM7 categories stay as
					// Integers.
					detachedCatList.addElement( curCat.toString());
					moreCats = true;
					if ( dbg.check(50)) dbg.log(50,
						METHOD + " -- cat "+ curCat.intValue()+
						" separated out into detachedCatList, moreCats="+
						moreCats);
					}
				else
					{
					im7CatList.addElement( curCat);
					if ( dbg.check(50)) dbg.log(50,
						METHOD + " -- cat "+ curCat.intValue()+
						" separated out into im7CatList");
					}	
				}

			if ( dbg.check(20)) dbg.log(20,
				METHOD + " -- separated out im7CatList from dcCategoryList, moreCats="+
					moreCats);

			Vector im7ResidualItemList = null;

			boolean snmp = myDcProto.getCollectSNMPDataState();
			boolean winDmi = myDcProto.getWinDmiState();
			// With neither SNMP nor Windows DMI available, IM7 is skipped and all its items are
			// handed to the detached collectors.
			if ( !snmp && !winDmi)
				{
				im7ResidualItemList = DCCategories.getListOfDCItems( im7CatList);
				}
			else
				{
				TopLevelDataCollector im7Dc = new TopLevelDataCollector();

				// Wipe/Init the topLev Dc object
				im7Dc.clear();

				im7Dc.setOpId( operationId);

				//which snap to write results into
				im7Dc.setSnapShotId( mySnapShotId);
				im7Dc.setDevice( device);
				im7Dc.setCollectSNMPDataState( snmp);
				im7Dc.setCollectDMIDataState( winDmi);	//Windows-DMI only
				im7Dc.setCollectWbemDataState( 
					myDcProto.getCollectWBEMDataState());
				im7Dc.setCollectHistoricalDataState( historicalState);

				//Vector of specific item types in which to collect for this DC
				im7Dc.setCategoryList( im7CatList);

				im7Dc.setUserStorage( userStorage);
				im7Dc.setUpdateCimTables( updateCimTables);
				im7Dc.setTheTask( myTask);

				// Fetch and post on all the data
				if ( dbg.check(15)) dbg.fine(
					"{0} -- calling TopLevelDataCollector() "+
						"with snmp={1}, win-dmi={2}, wbem={3}, hist={4}",

					new Object[]{METHOD, new Boolean( snmp),
						new Boolean( winDmi),
						new Boolean(myDcProto.getCollectWBEMDataState()),
						new Boolean( historicalState)});

				im7Dc.run();

				snmpDataAttempted = im7Dc.getSnmpDataAttempted();
				winDmiDataAttempted = im7Dc.getDmiDataAttempted();

				if ( im7Dc.getDidErrorOccur())
					{
					errorIm7Dc = im7Dc.getErrorCode();

					// Code 1 from IM7 is trusted as a dead node only if a second ping also fails.
					// The early return still runs the finally block, where codes are combined and
					// reporting may run.
					if ( (1 == errorIm7Dc) && ( !NodePinger.Ping(device)))
						{
						if ( dbg.check(10)) dbg.log(10,
							METHOD + " timed out on ping, as reported by TopLevelDataCollector.run()");
						errorOcurred= 1;	// no response
						errorOcurredGui = 5; // no response
						if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
						return;
						}
	
					errorGuiIm7Dc = im7Dc.getErrorCodeGui();

					}	

				if ( dbg.check(20)) dbg.log(20,METHOD 
					+ " -- TopLevelDataCollector.run() returned with "+
				"ErrorOccurred="+errorIm7Dc+", ErrorOccurredGui="+errorGuiIm7Dc);

					// A deleted node stops here. The finally block still runs and checks again
					// before any housekeeping or reporting.
					if ( nodeDeleted( null))
					{
					if ( dbg.check(10)) dbg.log(10,METHOD + "node deleted!");
					if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
					return;
					}


				im7ResidualItemList = im7Dc.getUncollectedItemList();	//items IM7 did not collect
				
				}

			if (( null != im7ResidualItemList) && (!im7ResidualItemList.isEmpty()))
				moreItems = true;
			else
				{
				if ( dbg.check(20)) dbg.log(20,
					METHOD + " -- TopLevelDataCollector.run() returned with NULL or empty im7ResidualItemList");
				}
			if ( moreCats)
				moreItems = true;

				Collection detResidualItemList = null;
				Vector detItemList1 = null;
				Vector detItemList2 = null;
				DcParameters dcParams = null;

				// Detached lists are allocated only for protocols the device supports. A null list
				// later means that collector is skipped.
				if( moreItems)
					{
					boolean needDetDc = false;
					//Now, in this order:
					if ( myDcProto.getWbem())
						{
						detItemList1 = new Vector();
						needDetDc = true;
						}
					if ( myDcProto.getHpuxDmiState())
						{
						detItemList2 = new Vector();
						needDetDc = true;
						}
					if ( needDetDc)
						{
						DcPendingItems.genDetachedItemLists( snmpDataAttempted, winDmiDataAttempted,
							detItemList1, detItemList2, im7ResidualItemList,
							detachedCatList, myDcProto);
						if ( dbg.check(20)) dbg.log(20,METHOD 
							+ " -- detItemList1="+detItemList1+
							", detItemList2="+detItemList2);
						}
					}

				// first detached DC: WMI / WBEM
				if ( null != detItemList1 && !detItemList1.isEmpty())
					{	
					String wbemPw = null;
					String wbemUser = null;

					wbemUser = MxNodeSecurityHandler.getWbemUserName( device);
					wbemPw = MxNodeSecurityHandler.getWbemPassword( device);

					List defaultWbemCredentials = null;
					if ( dbg.check(20))
					{
						if ( null == wbemPw)
						{
							dbg.log(20,METHOD + " -- "+
							"((AddressableDevice)device).getWbemUserName() rtn wbemUser="+wbemUser+", and "+
							"((AddressableDevice)device).getWbemPassword() rtn NULL wbemPw");
						}
						else
							dbg.log(20,METHOD + " -- "+
							"((AddressableDevice)device).getWbemUserName() rtn wbemUser="+wbemUser+", and "+
							"((AddressableDevice)device).getWbemPassword() rtn non-null wbemPw");

						dbg.log(20,METHOD + " -- always passing down NULL defaultWbemCredentials");
					}
				
					// create Java serializable obj to represent all of these parms
					dcParams = new DcParameters();
					dcParams.setCollectWmi( myDcProto.getCollectWMIDataState());
					dcParams.setCollectWbemOnHpux( myDcProto.getHpuxWbemState());
					dcParams.setCollectWbemOnLinux( myDcProto.getLinuxWbemState());
					// This is forced off because the second collector handles HP-UX DMI. The same
					// DcParameters is reused and adjusted for it.
					dcParams.setCollectHpuxDmi( false );	//HP-UX DMI is done by the second detached DC
					dcParams.setSnapShotId( mySnapShotId);
					dcParams.setHistoricalFlag( historicalState);
					dcParams.setDevName( devName);
					dcParams.setDevIpAddr( devIpAddr);
					dcParams.setDevKey( devKey);
	
					dcParams.setWmiProxySvrIpAddr( myDcProto.getWmiProxySvrIpAddr());
					dcParams.setWbemUser( wbemUser);
					dcParams.setWbemPw( wbemPw);
					dcParams.setDefaultWbemCredentials( defaultWbemCredentials);	//always null here
		
					//pass in specific items to collect
					dcParams.setDcItemList( detItemList1);

					// return data values if the caller gave a user storage	
					if ( null != userStorage)
						dcParams.setReturnDataValues(true);
					else
						dcParams.setReturnDataValues(false);
	
					dcParams.setUpdateCimTables(updateCimTables);
					dcParams.setUpdateObjList(new Vector());

					dcParams.setUserStorage( null);	//the user storage is filled in after the
																					// detached DC finishes

					if ( nodeDeleted( null))
						{
						if ( dbg.check(10)) dbg.log(10,
							METHOD + "node deleted!"+
							"\n"+"EXIT "+METHOD);
						return;
						}
		
					detResidualItemList = detachedDc( 1, dcParams, im7ResidualItemList);
					if ( dbg.check(20)) dbg.log(20,METHOD 
						+ "after WBEM DC, detResidualItemList="+ detResidualItemList);
					}
				else
					{
					if ( dbg.check(20)) dbg.log(20,METHOD 
						+ "detItemList1 is null or empty");
					}


				// second detached DC: HP-UX DMI
				if ( null != detItemList2 && !detItemList2.isEmpty())
					{	
	
					//prune it down first
					if ( null != detResidualItemList)
						{
						DcPendingItems.pruneDetachedItemList2( detItemList2,
							detItemList1, detResidualItemList);
						}
				
					// create Java serializable obj
					if ( null == dcParams)
						{
						dcParams = new DcParameters();	//if did not see wbem protocol, must create here

						dcParams.setSnapShotId( mySnapShotId);
						dcParams.setHistoricalFlag( historicalState);
						dcParams.setDevName( devName);
						dcParams.setDevIpAddr( devIpAddr);
						dcParams.setDevKey( devKey);
		
						// return data values if the caller gave a user storage	
						if ( null != userStorage)
							dcParams.setReturnDataValues(true);
						else
							dcParams.setReturnDataValues(false);
		
						dcParams.setUpdateCimTables(updateCimTables);
						}	

					// Switches off every WBEM-side setting and the credentials, since dcParams may
					// be the object from the first run.
					dcParams.setCollectWmi( false);
					dcParams.setCollectWbemOnHpux( false);

					dcParams.setCollectWbemOnLinux( false);
	
					dcParams.setCollectHpuxDmi( myDcProto.getHpuxDmiState() );
	
					dcParams.setWmiProxySvrIpAddr( null);
					dcParams.setWbemUser( null);
					dcParams.setWbemPw( null);
					dcParams.setDefaultWbemCredentials( null);
		
					//pass in specific items to collect
					dcParams.setDcItemList( detItemList2);

					dcParams.setUpdateObjList( new Vector());
					dcParams.setUserStorage( null);	//the user storage is filled in after the
																					// detached DC finishes

					if ( nodeDeleted( null))
						{
						if ( dbg.check(10)) dbg.log(10,
							METHOD + "node deleted!");
						if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
						return;
						}

					detResidualItemList = null;
					detResidualItemList = detachedDc( 2, dcParams, im7ResidualItemList);
					if ( dbg.check(20)) dbg.log(20,METHOD 
						+ "after HPUX-DMI DC, detResidualItemList="+ detResidualItemList);
					}
				else
					{
					if ( dbg.check(20)) dbg.log(20,METHOD 
						+ " - discarding detResidualItemList as detItemList2 is null or empty");
					}

				} catch ( Exception e)
			{
				if ( dbg.check(5))
					{
					dbg.log(5,METHOD+" -- EXCEPTION in Data Collection  --");
					e.printStackTrace();
					}
			}

		finally
			{
				long endTime = System.currentTimeMillis();
				totalTime = endTime - startTime;

				// here is where we put the protocol status flags
				if ( 5 == errorIm7Dc)
				{ myProtocolConnectStatus |= 1; }

				if ( 5 == errorDetDc1)
				{ myProtocolConnectStatus |= 2; }

				if ( 5 == errorDetDc2)
				{ myProtocolConnectStatus |= 4; }

				// Now run through the error codes to make one for return
				if ( ( 0 != errorIm7Dc) && ( 0 != errorDetDc1)  && ( 0 != errorDetDc2))
				{
					this.errorOcurred=  ( 3);
					errorOcurredGui = (3);
				}
				else if ( ( 3 == errorIm7Dc) && ( 3 == errorDetDc1)  && ( 3 == errorDetDc2))
				{
					this.errorOcurred= ( 3);
					errorOcurredGui = (3);
				}

				// Code 5 from all three overrides the code 3 set above. Code 4 from any one
				// changes only the GUI code.
				if ( ( 5 == errorIm7Dc) && ( 5 == errorDetDc1)  && ( 5 == errorDetDc2))
				{
					this.errorOcurred= ( 5);
					errorOcurredGui = (5);
				}
				else
				if ( ( 4 == errorIm7Dc) || ( 4 == errorDetDc1)  || ( 4 == errorDetDc2))
				{
					errorOcurredGui = (4);
				}
				else if ( ( 1 == errorIm7Dc) && ( 1 == errorDetDc1)  && ( 1 == errorDetDc2))
				{
					this.errorOcurred= ( 1);	//all 3 got no response
					errorOcurredGui = (5);
				}


				if ( dbg.check(10)) dbg.log(10,
					METHOD+", ended in "+totalTime+" ms -- errorOcurred="+
					errorOcurred+", errorOccurredGui="+errorOcurredGui);

				if ( dbg.check(20)) dbg.log(20,METHOD+
					" -- errorIm7Dc="+errorIm7Dc+", errorDetDc1="+errorDetDc1+
					", errorDetDc2="+errorDetDc2);

				// stop here if the node was deleted meanwhile
				if ( nodeDeleted(null))
					{
					if ( dbg.check(10)) dbg.log(10,
						METHOD+ "node deleted!");
					if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
					return;
					}
				if ( doSwHouseKeeping)
					DcSwConcierge.mergeSwUpdates( devKey, myTask, mySnapShotId);

					// Reporting runs only on overall success. errorOcurred may still hold 1 from
					// the ping-timeout return.
					if ( tellReportingToRefresh && errorOcurred == 0 )
					{
						MxRDataConversion rpDataConvertor = 
							new MxRDataConversion( device, mySnapShotId);
						int rc = rpDataConvertor.Start();
						// A historical snapshot also refreshes the current snapshot (-1). rc then
						// reflects only the second conversion.
						if ( mySnapShotId != -1)	//update current all the time!
						{
							rpDataConvertor = new MxRDataConversion( device, -1);
							rc = rpDataConvertor.Start();
						}

						if ( dbg.check(20)) dbg.log(20,
							METHOD + " -- rpDataConvertor.Start() rtn rc="+rc);
						if ( ( -2 == rc) && nodeDeleted(null))
						{
							if ( dbg.check(10)) dbg.log(10,
								METHOD+ "node deleted!");
							if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
							return;
						}
					}

			}	//@Finally 

		if ( dbg.check(10)) dbg.log(10,"EXIT "+METHOD);
	}	//---runit


	// checks the conditions under which no data collection is done

	private boolean abnormalExits( String devIpAddr)
	{
		String METHOD="  DcCoordinator.abnormalExits("+devIpAddr+"): ";
		if ( dbg.check(10)) dbg.log(10,
			" ENTER"+METHOD);

		if ( devIpAddr == null )
		{
			this.errorOcurred=  (1);
			this.errorOcurredGui = ( 5);
			if ( dbg.check(10)) dbg.log(10,
				METHOD + "device has no working address");
			if ( dbg.check(10)) dbg.log(10,
				" EXIT "+METHOD+" rtn true");
			return (true);
		}

		// check to see if the record for the device was deleted in db
		if ( device.isDeviceDeleted())
		{
			// record no longer exists--exit
			this.errorOcurredGui = (4);
			if ( dbg.check(10)) dbg.log(10,
				METHOD + "device was deleted");
			if ( dbg.check(10)) dbg.log(10,
				" EXIT "+METHOD+" rtn true");
			return (true);
		}

		if ( !NodePinger.Ping( device))
		{
			this.errorOcurred = (1);	//no response
			this.errorOcurredGui = ( 5); // no response
			if ( dbg.check(10)) dbg.log(10,
				METHOD + "timed out on ping");
			if ( dbg.check(10)) dbg.log(10,
				" EXIT "+METHOD+" rtn true");
			return (true);
		}


		// An empty or null category list ends the run with GUI code 3 and leaves errorOcurred at
		// 0, so getDidErrorOccur still reports true.
		if ( dcCategoryList == null ||	dcCategoryList.size() == 0)
		{
			// not abnormal, but nothing to do so we are done
			this.errorOcurredGui = (3);
			if ( dbg.check(10)) dbg.log(10,
				METHOD + "-- No data to get, check db and category list");
			if ( dbg.check(10)) dbg.log(10,
				" EXIT "+METHOD+" rtn true");
			return (true);
		}
		else
		{
			// A historical run needs an explicit snapshot id, and a non-historical run must use
			// SNAPSHOT_ID_CURRENT. Any other pairing is rejected with GUI code 3.
			if ( ( historicalState && DcCoordinator.SNAPSHOT_ID_CURRENT == mySnapShotId)
				|| ( !historicalState && DcCoordinator.SNAPSHOT_ID_CURRENT != mySnapShotId))
			{
				// invalid combination of snapShotId/Hist flags
				this.errorOcurredGui = (3);
				if ( dbg.check(10)) dbg.log(10,
					METHOD + "-- improper snapShotId="+mySnapShotId+" for Hist="+historicalState);
				if ( dbg.check(10)) dbg.log(10,
					" EXIT "+METHOD+" rtn true");
				return (true);
			}
		}	//getCategoryList().size() != 0



		if ( dbg.check(10)) dbg.log(10,
			" EXIT "+METHOD+" rtn false");
		return false;

	}	//abnormalExits()



	/**
	 * Runs one detached collection and blocks until it reports through setDetachedDcResults, times
	 * out, or the node is deleted. Type 1 is WMI/WBEM and any other value is HP-UX DMI. The return
	 * value holds the items it did not collect, or null. It is synchronized so that wait() can be
	 * called on this object.
	 */
	private synchronized Collection detachedDc( int type, DcParameters dcParams,
		Collection im7ResPolledEntries)
	{
		String METHOD="  DcCoordinator.DetachedDc("+
			type+", , , ) for "+devName+": ";
		if ( dbg.check(10)) dbg.log(10," ENTER"+METHOD);

		if ( null == myDetDcRes)
			myDetDcRes = new DcResults();
		else
			myDetDcRes.clear();

		// Any value other than 0 is treated as a failed start. 100 stays in place if
		// startDetachedDc throws.
		int rc= 100;

		RoManager roman = new RoManager();
		try
			{
			// start the detached DC process
			if ( dbg.check(20)) dbg.log(20,METHOD+"-- calling RoManager.startDetachedDc("+
				type+", this, "+devName+", DcParams)");

			rc = roman.startDetachedDc( type, this, devName, dcParams);
			if ( dbg.check(20)) dbg.log(20, METHOD + "-- RoManager.startDetachedDc("+
				type+", this, "+devName+", DcParams) rtn rc="+rc);
			}
		catch ( Exception e)
			{
			// The failure error code and status bits are recorded only inside the logging check.
			// Otherwise execution goes on with rc still 100 and reaches the non-zero rc branch
			// below.
			if ( dbg.check(5))
				{
				dbg.log(5,METHOD+"- exception while trying to start Detached DC Process!");
					e.printStackTrace();
				if ( 1 == type)
					{
					errorDetDc1 = 3;
					wbemDataAttempted = true;
						myProtocolConnectStatus |= 2;
					}
				else
					{
					errorDetDc2 = 3;
					hpuxDmiDataAttempted = true;
						myProtocolConnectStatus |= 4;
					}
				return null;
				}
			}

		// if the call is successful, wait for the results
		if ( 0 == rc)
			{
			int sec = 0;

			// wait time for detached DC, in seconds
			Integer i  = new Integer( GlobalSettings.getProperty( "Detached_DC_Timeout", "900"));
			// Negative settings are clamped to 0, which abandons the wait on the first pass. A
			// non-numeric setting throws NumberFormatException, which escapes to runit's catch.
			int detDcTimeout = Math.max( i.intValue(), 0);
			dbg.log(20,METHOD + "- Detached_DC_Timeout (sec) set to "+ detDcTimeout);

			// wait only 1/4 as long when fewer than 3 categories are collected
			int catCount= dcCategoryList.size();
			// Fewer than 3 categories cuts the timeout to a quarter. With the default of 900 that
			// gives 225 seconds; integer division drops any remainder.
			if ( 3 > catCount)
					{
					detDcTimeout /= 4;
					dbg.log(20,METHOD + "- Detached_DC_Timeout"+
						" (sec) reduced to "+ detDcTimeout+
						" for non-task DC (cat-count="+catCount+")");
					}	
			
			// Reset before the wait loop because setDetachedDcResults may have cleared it during
			// an earlier wait. The flag is volatile and is read here while the monitor is released
			// inside wait(), so a result posted by another thread is seen on the next pass.
			myWaitingOnDetachedDc = true;
			while ( myWaitingOnDetachedDc)
				{
				try
					{
					if ( dbg.check(20))
						dbg.log(30,METHOD+"-- waiting for Detached DC Process to end, "+
							"after "+sec+"s");
					// sec counts nominal slept seconds, not wall time. With the default of 900 the
					// WBEM session is abandoned after 225 four-second waits, and the DMI session
					// after 150 six-second waits.
					if ( sec >= detDcTimeout)
					{
						if ( dbg.check(10)) dbg.log(10,
							METHOD+"-- Detached DC Timeout limit reached -- abandon wait!");
						roman.abandonSession();

						// nothing useful will come of this, so return a null value
						if ( 1 == type)
						{
							errorDetDc1 = 1;	// no response
							wbemDataAttempted = true;
						}
						else
						{
							errorDetDc2 = 1;	// no response
							hpuxDmiDataAttempted = true;
						}
						return null;
					}
					else
					if ( !device.isDeviceDeleted())
					{
						if ( 1 == type)
							{
							// wait() releases this object's monitor, which lets the synchronized
							// setDetachedDcResults run and clear the flag. No notify is issued, so
							// the loop only notices a result at the end of each 4 or 6 second
							// slice.
							wait( 4000);	//if wbem, block for 4 secs
							sec+= 4;
							}
						else
							{
							wait( 6000);	//otherwise block for 6 secs
							sec+= 6;
							}
						}
						else
						{
							if (dbg.check(10)) dbg.log(10,
								METHOD + "-- device has been deleted -- abandon wait!");
							roman.abandonSession();

							if ( 1 == type)
							{
								errorDetDc1 = 4;
								wbemDataAttempted = true;
							}
							else
							{
								errorDetDc2 = 4;
								hpuxDmiDataAttempted = true;
							}
							return null;
						}
					}	//try
				catch ( InterruptedException ie)
					{
					// The error code and the attempted flag are set, and null returned, only when
					// level 5 logging is on. Otherwise the loop keeps waiting with sec unchanged.
					if ( dbg.check(5))
						{
						dbg.log(5,METHOD+"-- InterruptedException while waiting for "+
							"Detached DC Process to end");
							ie.printStackTrace();

						if ( 1 == type)
							{
							errorDetDc1= 3;
							wbemDataAttempted = true;
							}
						else
							{
							errorDetDc2= 3;
							hpuxDmiDataAttempted = true;
							}
						return null;
						}
					}
				catch ( Exception e)
					{
					// As with the interrupt case, the error code is recorded and the method
					// returns only when level 5 logging is on.
					if( dbg.check(5))
						{
						dbg.log( 5, METHOD + "-- Exception while waiting for "+
							"Detached DC Process to end");
							e.printStackTrace();

						if ( 1 == type)
							{
							errorDetDc1= 3;
							wbemDataAttempted = true;
							}
						else
							{
							errorDetDc2= 3;
							hpuxDmiDataAttempted = true;
							}
	

						return null;
						}
					}	//catches
			}	//while


			if ( dbg.check(10)) dbg.log(10,
				METHOD+"- Detached DC Process ended, DetDcRes.DevName="+
					myDetDcRes.getDevName());


			//clean up
			roman.cleanUp();

			// myDetDcRes is set to a fresh object just above, so it is null here only if a caller
			// replaced it with null.
			if ( null == myDetDcRes)
				{
				if ( dbg.check(10)) dbg.log(10,
					METHOD+ "- RoManager.startDetachedDc() had set DcResults to null");
				if ( 1 == type)
					{
					errorDetDc1= 3;
					wbemDataAttempted = true;
					}
				else
					{
					errorDetDc2= 3;
					hpuxDmiDataAttempted = true;
					}
				return null;
				}

			// Passing roman lets nodeDeleted tell the detached session that the node is gone. This
			// only happens while myWaitingOnDetachedDc is still true.
			if ( nodeDeleted( roman) )
				{
				if (dbg.check( 10))
					dbg.log( 10, " EXIT "+METHOD+ " rtn false");
				
				if ( 1 == type)
					{
					errorDetDc1= 4;
					wbemDataAttempted = true;
					}
				else
					{
					errorDetDc2= 4;
					hpuxDmiDataAttempted = true;
					}
				return null;
				}

			if ( dbg.check(20)) dbg.log(20,
				METHOD + " -- wmiDataAttempted="+
				myDetDcRes.getAttemptedWmiDc()+
				", hpuxWbemDataAttempted="+
				myDetDcRes.getAttemptedHpuxWbemDc()+
				", linuxWbemDataAttempted="+
				myDetDcRes.getAttemptedLinuxWbemDc()+
				", hpuxDmiDataAttempted="+
				myDetDcRes.getAttemptedHpuxDmiDc());

			//these indicate which protocol we used/tried
			wmiDataAttempted = myDetDcRes.getAttemptedWmiDc();
			hpuxWbemDataAttempted = myDetDcRes.getAttemptedHpuxWbemDc();
			linuxWbemDataAttempted = myDetDcRes.getAttemptedLinuxWbemDc();

			hpuxDmiDataAttempted = myDetDcRes.getAttemptedHpuxDmiDc();

			if ( 1 == type)
				errorDetDc1= myDetDcRes.getError();
			else
				errorDetDc2= myDetDcRes.getError();

			// User storage and object updates are merged only when IM7 left residual entries.
			// Results from a run driven only by detached categories are not merged here.
			if (( null == im7ResPolledEntries) || (im7ResPolledEntries.isEmpty()))
				{
				if ( dbg.check(20)) dbg.log(20,METHOD 
					+ " -- skipping tmpUsrStg & updateObjList processing "+
					"for regular DC, since im7ResPolledEntries is null or empty");
				}
			else
				{
				Collection tmpUsrStg;
				if ( null != userStorage)
					{
					tmpUsrStg = myDetDcRes.getUserStorage();
					if (( null != tmpUsrStg) && (!tmpUsrStg.isEmpty()))
						{
						if ( dbg.check(20)) dbg.log(20,METHOD 
							+ " -- Detached DC Process rtn non-null tmpUsrStg of size "+
							tmpUsrStg.size()+", for the im7ResPolledEntries of size "
							+ im7ResPolledEntries.size());
						DcAid.appendUserStg( device, userStorage, tmpUsrStg, im7ResPolledEntries);
						}
					else
						{
						if ( dbg.check(10)) dbg.log(10,METHOD 
							+ " -- Detached DC Process rtn null or empty UserStg");
						}
					}
				Collection updateObjList = myDetDcRes.getUpdateObjList();
				if (( null != updateObjList) && (!updateObjList.isEmpty()))
					{
					if ( dbg.check(20)) dbg.log(20,METHOD 
						+ " -- Detached DC Process rtn non-null UpdateObjList of size "+
						updateObjList.size()+", for the im7ResPolledEntries of size "
						+ im7ResPolledEntries.size());

					DcAid.updateObjs( device, updateObjList, im7ResPolledEntries);
					}
				else
					{
					if ( dbg.check(10)) dbg.log(10,METHOD 
						+ " -- Detached DC Process rtn null or empty UpdateObjList");
					}
				}

			Collection pendingItemList = myDetDcRes.getResidualAttrList();
			if (( null != pendingItemList) && (!pendingItemList.isEmpty()))
				{
				// items the detached DC did not collect

				String m= METHOD + " Detached DC Process rtn detResidualItemList";
				if ( dbg.check(40))
					DcPendingItems.dbgPrintStrList( m, pendingItemList);

				if ( dbg.check(10)) dbg.log(10,
					" EXIT "+METHOD+" rtn non-NULL detResidualItemList");
				return ( pendingItemList);
				}
			else	
				{
				if ( dbg.check(10)) dbg.log(10,
					" EXIT "+METHOD+" rtn NULL detResidualItemList");
				return null;
				}
			}	//if good rc
		else
			{
			if ( dbg.check(10)) dbg.log(10,
				METHOD+ "- RoManager.startDetachedDc() encountered problem, rc="+rc);
			if ( 1 == type)
				{
				errorDetDc1= 3;
				wbemDataAttempted = true;	//couldn't start
				myProtocolConnectStatus |= 2;
				}
			else
				{
				errorDetDc2= 3;
				hpuxDmiDataAttempted = true;
				myProtocolConnectStatus |= 4;
				}
			return null;
			}

	}	//detachedDc



	/**
	 * Marks this coordinator as deleted and sets GUI code 4 when the device record is gone. roman
	 * may be null.
	 */
	private boolean nodeDeleted( RoManager roman)
	{
		String METHOD="  DcCoordinator.NodeDeleted(): "+devName;
		if ( dbg.check(10)) dbg.log(10,
			" ENTER"+METHOD);

		// check to see if the record for the device was deleted in db
		if ( device.isDeviceDeleted())
		{
			myNodeIsDeleted = true;

			// tell a still running detached DC that the node is gone
			if ( myWaitingOnDetachedDc && ( null != roman))
				roman.setNodeDeleted( devName);

			this.errorOcurredGui = (4);
			if ( dbg.check(10)) dbg.log(10,
				METHOD + " -- "+
				devName+", "+devKey+" was deleted");
			if ( dbg.check(10)) dbg.log(10," EXIT "+METHOD+
				", rtn true");
			return true;
		}

		if ( dbg.check(10)) dbg.log(10,
			" EXIT "+METHOD+", rtn false");

		return false;
	}

}	//========= class DcCoordinator =============
