package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorControls;
import com.hp.mx.core.tools.datacollection.collectors.NodeCollector;
import com.hp.mx.core.tools.datacollection.collectors.Platform;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.core.tools.datacollection.persistencelayer.dataaccess.DataOperations;
import com.hp.mx.core.tools.datacollection.rmi.DcController;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 *  CollectionInitiator
 */

public class CollectionInitiator
	extends Thread
{
	/**
	 *		Private variables
	 */

	static public DebugSubsystem	dbg = DcGlobals.roDebug;

	/**
	 *  DC parameters for this request
	 */

	private DcParameters		DcParams = new DcParameters();
	
	/**
	 *  Data Collection results object for returning results for this DC
	 */

	private DcResults			DcRes = new DcResults();
	
	/**
	 *  The controller/dispatcher that started this thread
	 */

	private DcController		Dispatcher = null;

	/**
	 *	Other member data
	 */

	private long				SnapShotId = -1;
	/**
	 * Copied from DcParams at the start of run(), so these device fields hold their defaults until
	 * the thread has started.
	 */
	private boolean				HistoricalState = false;
	private String				DevName = null;
	private String				DevIpAddr = null;
	private int					DevKey = 0;

	// Command session this CollectionInitiator serves.
	private long				SessionId = 0;

	/**
	 * Runs once when the class is loaded, not once per instance.
	 */
	static
	{
		dbg.log(10, "CollectionInitiator() inited");
	}

	/**
	 *  CollectionInitiator() -- constructor
	 */

	public CollectionInitiator()
	{
	} 

	/**
	 * Any DcParameters object passed here replaces the one built by the field initializer; the
	 * results object is tagged with the same session id so events sent from it can be matched to
	 * this session.
	 */
	public CollectionInitiator(DcParameters dcp, long sessId, 
							   DcController dcCtlr)
	{
		DcParams   = dcp;
		SessionId  = sessId;
		
		DcRes.setSessionId(sessId);
		
		Dispatcher = dcCtlr;
	}
	
	/**
	 *  clear() -- clears the parameters, the results object and the device data
	 */

	public void clear()
	{
		// Clears the DcParams object now held, which after the constructor or setDcParams is the
		// caller's own object, not a private copy.
		DcParams.clear();
		
		DcRes.clear();
		
		SnapShotId = -1;
		HistoricalState = false;
		DevName = null;
		DevIpAddr = null;
		DevKey = 0;

		dbg.log(10, " CollectionInitiator.clear() called");
	} 

	/**
	 *  setDcParams() -- sets the DC parameters
	 *
	 *  @param dcp Data collection parameters object
	 */

	public void setDcParams(DcParameters dcp)
	{
		// Any DcParameters object passed here replaces the one built by the field initializer.
		DcParams = dcp;
	} 
	
	public DcParameters getDcParameters()
	{
		return DcParams;
	}
	
	public void setSessionId(long sessionId)
	{
		SessionId = sessionId;
		// Keeps the results object's session id in step with this thread's, since results go back
		// to the dispatcher tagged by it.
		DcRes.setSessionId(sessionId);
	}
	
	/**
	 *  setDispatcher() -- sets the dispatcher/controller
	 *
	 *  @param dcCtlr Data collection dispatcher object
	 */

	public void setDispatcher( DcController dcCtlr )
	{
		Dispatcher = dcCtlr;

		dbg.log(10, " CollectionInitiator.setDispatcher(DcController) called");
	}
	
	/**
	 *  getResults() -- gets the data collection results object
	 */

	public DcResults getResults()
	{
		return DcRes;
	} 

	/**
	 *  getNodeName() -- gets the nodename for which this Initiator object is collecting data
	 *
	 *  @return Node name of the node on which this Initiator will, or is, collecting data
	 */

	public String getNodeName()
	{
		return DevName;
	} 

	/**
	 *		cleanup() -- does nothing
	 */

	public synchronized void cleanup(boolean forceCleanup)
	{						
		
	}

	/**
	 *  isNodeDeleted() -- tests if a node has been deleted
	 *
	 *  @return Whether or not the node was deleted
	 */

	public boolean isNodeDeleted()
	{
		String m = "CollectionIniator("+SessionId+").isNodeDeleted(), "+DevName;

		// Needs a dispatcher and a device name; before run() has copied the parameters, DevName is
		// still null.
		if( Dispatcher.isNodeDeleted(DevName) )
		{
			DataOperations dataOp = new DataOperations();
			try
			{
				// A failure to purge is only logged, and the node is still reported as deleted.
				dataOp.purgeNode( new Long(DevKey) );
			}
			catch (Exception e)
			{
				dbg.log(10, m+" -- exception in dataOp.purgeNode("+DevKey+")");
				e.printStackTrace();
			}

			dbg.log(10, m+" -- "+DevName+", "+DevKey+" was deleted");

			// Error 4 marks a deleted node; run() uses the same code when the collector returns
			// -2.
			DcRes.setError( 4 );
			Dispatcher.setDeletedNodeHandled(DevName);
			// This event is sent in addition to the one that run() always sends from its finally
			// block, so a deleted node yields two events.
			Dispatcher.sendEvent(DcRes);
			
			return true;
		}
		else
		{
			return false;
		}

	}

	/**
	 *  run() called by new started thread
	 */

	public void run()
	{
		long startTime = System.currentTimeMillis();

		NodeCollector		nodeCollector;
		int					rc;
		
		// The parameters are copied into fields before anything else, because isNodeDeleted() and
		// getNodeName() read these fields.
		SnapShotId			= DcParams.getSnapShotId();
		HistoricalState		= DcParams.getHistoricalFlag();
		DevName				= DcParams.getDevName();
		DevIpAddr			= DcParams.getDevIpAddr();
		DevKey				= DcParams.getDevKey();
		
		String m = " CollectionInitiator("+SessionId+").run(): "+DevName;

		dbg.log(10, "ENTER "+m+", ip=" + DevIpAddr+", devKey="+DevKey+", snapshotID="+SnapShotId+", Hist="+HistoricalState);

		try
		{
			// Returning here still runs the finally block, which sends the results again.
			if(isNodeDeleted())
			{
				dbg.log(10, "EXIT  "+m+", since node deleted!");
				return;
			}

			/**
			 *		Only one protocol is set, the first one found, in this order:
			 *		WMI, then HP UX WBEM, then Linux WBEM and last DMI
			 */

			// Turn on collection for WBEM or WMI
			Platform platform = new Platform();

			// Init all possible protocols
			platform.setCollectHPUXDMI(Boolean.FALSE);
			// All protocol flags start at FALSE, so at most one of them is ever TRUE below.
			platform.setCollectWBEMHPUX(Boolean.FALSE);
			platform.setCollectWBEMLinux(Boolean.FALSE); 
			platform.setCollectWMI(Boolean.FALSE);

			DcRes.setDevName(DevName);
			DcRes.setDevIpAddr(DevIpAddr);
			DcRes.setDevKey(DevKey);

			// The first protocol requested wins, in this order: WMI, HP-UX WBEM, Linux WBEM, HP-UX
			// DMI.
			if (DcParams.getCollectWmi())  
			{
				platform.setCollectWMI(Boolean.TRUE);
				DcRes.setAttemptedWmiDc(true);
			}
			else if (DcParams.getCollectWbemOnHpux())
			{
				platform.setCollectWBEMHPUX(Boolean.TRUE);
				DcRes.setAttemptedHpuxWbemDc(true);
			}
			else if (DcParams.getCollectWbemOnLinux())
			{
				platform.setCollectWBEMLinux(Boolean.TRUE);
				DcRes.setAttemptedLinuxWbemDc(true);
			}
			else if (DcParams.getCollectHpuxDmi())  
			{
				platform.setCollectHPUXDMI(Boolean.TRUE);
				DcRes.setAttemptedHpuxDmiDc(true);
			}
			else 
			{
				// Error 9 means no protocol was requested; the results are sent here and then
				// again by the finally block.
				DcRes.setError(9);
				dbg.log(10, "EXIT  "+m+" -- no protocol set!");
				/**
				 * return Object to Dispatcher
				 */
				Dispatcher.sendEvent(DcRes);

				return;
			}
			
			dbg.log(10, m+" -- protocol settings in platform obj: WMI="+platform.getCollectWMI()+
														", WBEMHPUX="+platform.getCollectWBEMHPUX()+ 
														", WBEMLINUX="+platform.getCollectWBEMLinux()+
														"' HPUXDMI="+platform.getCollectHPUXDMI() );

			CollectorControls DcCtls = DcParams.getDcControls();

			// A non-null user storage Vector asks the collector to hand back the data values; null
			// asks it not to.
			if ( DcParams.getReturnDataValues() )
			{
				DcCtls.setUserStorage( new Vector() );
			}
			else
			{
				DcCtls.setUserStorage( null );
			}

			// Incoming UpdateObjList should be empty
			
			Collection incomingUpdates = DcCtls.getUpdateObjList();
			// Only logged; anything already in the list is passed on to the collector unchanged.
			if ((null != incomingUpdates) && !incomingUpdates.isEmpty() )
			{
				dbg.log(10, m+" -- incoming UpdateObjList should be empty but is not!");
				String incomingText = m+"  -- ";
				for (Iterator iterator = incomingUpdates.iterator(); iterator.hasNext();)
				{
					incomingText += iterator.next()+", ";
				}
				dbg.log(10,incomingText);
			}
			
			dbg.log(10, m+" -- wbemUser="+DcCtls.getWbemUser() );

			Collection attrNames = DcParams.getDcItemList(); // Get List of AttrName strings
			// The duplicate replacement below works on this converted list in place, before it is
			// given to the controls.
			Collection dcAttrs   = DcPendingItems.StringListToDcAttributeList(attrNames); // Create List of DcAttribute from strings

			/**
			 * Check for duplicate attribs derived from multiple with-clauses and 
			 * replace the other with the representative one of interest.
			 */
			DcDuplicateAttribs.replaceDupAttrsWithRepAttrInList(dcAttrs);

			/** 
			 * The DcAttrs need to be added into the DcCtls
			 */
			DcCtls.setDcItemList(dcAttrs);
			
			/**
			 * Create the nodeCollector and trigger data collection
			 */
			nodeCollector = new NodeCollector();
				
			dbg.log(10, m+" -- calling nodeCollector.startCollection(platform, DcCtls) ..");

			rc = nodeCollector.startCollection(platform, DcCtls);

			dbg.log(10, m+" -- returned from nodeCollector.startCollection(platform, DcCtls)");

			// Hand the collected user storage back in the results object

			DcRes.setUserStorage( DcCtls.getUserStorage() );

			// Return the output/updated Update obj List from Dc to entity

			DcRes.setUpdateObjList(DcCtls.getUpdateObjList());

			Collection resultUpdates = DcRes.getUpdateObjList();
			if ((null != resultUpdates) && !resultUpdates.isEmpty() )
			{
				dbg.log(10, m+" -- resulting UpdateObjList contains ..");
				String resultText = m+"  -- ";
				for (Iterator iterator = resultUpdates.iterator(); iterator.hasNext();)
				{
					// Every entry in the list is assumed to be a DcAttrUpdateObjEntry with
					// non-null parsed data; anything else throws and turns the result into error
					// 3.
					DcAttrUpdateObjEntry entry = (DcAttrUpdateObjEntry)iterator.next();
					ParsedDetachedData parsed = entry.getObjAttrData();
					resultText += parsed.getAttrName() +"="+parsed.getParsedValue() +", ";
				}
				dbg.log(10,resultText);
			}

			// Attribs left uncollected are returned as residual list

			DcRes.setResidualAttrList( nodeCollector.getUncollectedList() );
				
			// Convert return code to result code

			switch(rc)
			{
				// Maps collector return codes to result codes: -4 to 5, -3 to 1, -2 to 4, 0 to 0,
				// and any other value to 3.
				case -4:
					DcRes.setError( 5 );
					break;

				case -3:
					DcRes.setError( 1 );
					break;
					
				case -2:
					DcRes.setError( 4 );
					break;
					
				case 0:
					DcRes.setError( 0 );
					break;
					
				default:
					DcRes.setError( 3 );
					break;
			}

			nodeCollector.cleanUp();
	
			// Checked again after collection, since the node may have been deleted while
			// collection ran; the results are still sent from the finally block.
			if (isNodeDeleted()) 
			{
				dbg.log(10, "EXIT  "+m+", since node deleted!");
			}
		}
		catch (Exception e)
		{
			dbg.log(10, m+" -- EXCEPTION in Data Collection  -- "+e);
			e.printStackTrace();
			// An exception anywhere, including from the checks before collection, is reported as
			// error 3.
			DcRes.setError( 3 );
		}
		finally
		{
			long endTime = System.currentTimeMillis();
			// Measured from the start of run(), so it covers every early return and exception.
			long msElapsed = endTime - startTime;

			DcRes.setTotalTime(msElapsed);
			dbg.log(10, m+", ended in "+msElapsed+" ms -- error="+DcRes.getError());
			// Runs on every path, so the dispatcher always gets at least one event for each run.
			Dispatcher.sendEvent( DcRes );
			dbg.log(10, "EXIT  "+m+", ip="+DevIpAddr);
		}

	} // run()
} // class
