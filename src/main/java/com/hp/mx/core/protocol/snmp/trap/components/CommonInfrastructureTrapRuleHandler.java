package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public class CommonInfrastructureTrapRuleHandler {
	/**
	 * This queue is shared by every handler instance; a new handler is created per trap, so the
	 * duplicate window spans traps.
	 */
	static Vector trapVec = new Vector(1);
	static int expireTime = 5 * 60000;  // five minutes by default
	static DebugSubsystem snmpTrapDebug = DebugOutput.getDebugSubsystem("SNMPTraps");
	
	
	// define 2 int values for two types of container Trap Associations
	
	public static final int TRAP_ASSOCTYPE_RACK	 = 0;			
	public static final int TRAP_ASSOCTYPE_ENCLOSURE = 1;	
	

	
	static {
		// Overrides the five-minute default when the setting exists; a non-numeric value throws
		// NumberFormatException during class loading.
		expireTime = new Integer(GlobalSettings.getProperty("containerTrapFilterTimeoutMS", "300000")).intValue();
	}
	
	private void cleanTrapVector() {		// remove expired elements from trapVector
		if (snmpTrapDebug.check(30)) {
    					DebugOutput.log(snmpTrapDebug, 30, "in CommonInfrastructureTrapRuleHandler.cleanTrapVector - expireTime: " + expireTime);
		}
  		// Decrementing i after a removal re-checks the element that shifted into this slot, so no
  		// expired entry is skipped.
  		for (int i=0; i<trapVec.size(); i++) {
  			TrapQueueElem tqe = (TrapQueueElem)trapVec.elementAt(i);
  			if (tqe.isElementExpired(expireTime)) {
  				trapVec.removeElementAt(i);
  				i--;
  			}
  		}
  	}

     public boolean isTrapInQueue(String id)
	{
		boolean retval = false;
		for (int i=0; i<trapVec.size(); i++) {
			TrapQueueElem tqe = (TrapQueueElem)trapVec.elementAt(i);
			if (tqe.getId().equals(id)) {
				retval = true;
				break;
			}
		}
  		return retval;
  	}
  	
  	private void addTrapToQueue(String trapId) {
  		// add to trapQueue
  		TrapQueueElem tqe = new TrapQueueElem(trapId);
  		trapVec.addElement(tqe);
  	}
  
  	static String E_SUID = null;
  	
  	/**
  	 * The key is the trap name followed by the RUID, the enclosure serial and one SUID; for
  	 * example, name "X" with RUID "R1" and no SUIDs gives "XR1null".
  	 */
  	private String buildIdString(TrapInfo trap, TrapProcessor.TrapDbData dbData)  {
 		// find sn related information and build blade sn search string
 		String trapId = null;
 		String RUID = null;
 		String ESN = null;
 		String RSN = null;
 		String R_SUID = null;
 		// E_SUID is static and cleared on every call, so concurrent calls can overwrite each
 		// other's value.
 		E_SUID = null;
 			
 		for (int i=0; i< trap.getTrapVarbindCount(); i++) {
 			String varbindName = trap.getTrapVarbindName(i);
 			if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.3")) { // cpqRackUniqueDeviceId
 				// found the RUID, must be part of the key
 				RUID = trap.getTrapVarbindValue(i);
 			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")) {  // Enclosure Serial Number  
 				// found Serial Number
 				ESN = trap.getTrapVarbindValue(i);
 			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.4")) {  // cpqRackServerSerialNumber	
 				// found Serial Number
 				RSN = trap.getTrapVarbindValue(i);
 			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.15")) {  // Enclosure SUID Number  
 				// found SUID Number
 				E_SUID = trap.getTrapVarbindValue(i);
 			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.5")) {  // cpqRackServerSUID
 				// found SUID Number
 				R_SUID = trap.getTrapVarbindValue(i);
 			}
 
 		}
 
 		// Use the Trap itself as a filter. Thus, add the trap name as part of the key.
 		trapId = dbData.getTrapName();
 		if (RUID != null) trapId = trapId+(RUID);
 		if (ESN != null) trapId = trapId + (ESN);
 		// the enclosure SUID is preferred over the rack server SUID
 		if (E_SUID != null) 
 		{
 		    trapId = trapId + (E_SUID);
 		} else {
 		    // With neither SUID present, the text "null" is appended; RSN is collected but never
 		    // used in the key.
 		    trapId = trapId + (R_SUID);        
        }

 		if(snmpTrapDebug.check(25)) {
    			DebugOutput.log(snmpTrapDebug, 25, "in CommonInfrastructureTrapRuleHandler - trapId: " + trapId);
 		}
 		return trapId;
 	}
 	
  	// The following method will be invoked by filterTrap after it determines that this is the first instance of this trap
  	// to arrive within the filter interval.  This will reduce the noise caused by traps of the same type being sent within short
  	// amounts of time.  The interval is set by the containerTrapFilterTimeoutMS property (in milliseconds).
  	private void createNoticeForTrap(String trapId,
                                     TrapInfo trap,
						 AlertSeverity severity_id,
						 boolean bService,
						 TrapProcessor trapProc,
						 TrapProcessor.TrapDbData dbData,
						 TrapForwarding trapForwarding,
						 MxNode sourceDev)
    {

		Vector VarBindList = new Vector(1);
		String noticeStr;
		AlertSeverity ns;
		Connection con = null;
		int rec_id, ret_status;
		int nVarbindCount = 0;
		int tmpNoticeId = -1;

		if (snmpTrapDebug.check(25)) {
    					DebugOutput.log(snmpTrapDebug, 25, "in CommonInfrastructureTrapRuleHandler - Adding trap to queue");
		}
  		// The id is queued before the notice is attempted, so a failed notice still suppresses
  		// duplicates for the expiry window.
  		addTrapToQueue(trapId);
  		
 			//  1. Create a Notice about this trap being received
  			if (snmpTrapDebug.check(25))
  				DebugOutput.log(snmpTrapDebug, 25, "Generating Trap Notice for trap: " + dbData.getTrapName());
  
  			// Determine & Assign the notice severity depending on that in the trapdatabase
  			ns = dbData.getNoticeSeverity();
  			// The severity is derived from the database only when none was passed in and bService
  			// is set; otherwise the given severity_id, possibly null, is used.
  			if (severity_id == null && bService == true)
  			{
  				severity_id = TrapProcessor.severityChecked(ns.getNoticeSeverity(), bService);
  			}

  
  			noticeStr = "Trap." + dbData.getTrapName();		// NOTE This should not be made dependent
  			//on the cause of the Trap. Since the cause might be different for different
  			//instances of the same Trap!
  
		  try {
  			tmpNoticeId = AlertController.getDefaultController().addNewAlert(noticeStr,
  														AlertState.ACTIVE,
  														severity_id,
  														sourceDev);
  
  				trapProc.setNoticeId(tmpNoticeId);
  		}
  		catch(UndefinedAlertTypeException ne)
  		{
  			String msg = "Notice Exception on" + noticeStr;
  			DebugOutput.log(snmpTrapDebug,  3, msg);
  			snmpTrapDebug.exception(ne);
  		}
          catch(MxException ne)
          {
              String msg = "Notice Exception on" + noticeStr;
			DebugOutput.log(snmpTrapDebug,  3, msg);
			snmpTrapDebug.exception(ne);
          }
  
  
  			// Trap and varbind rows are stored only when the alert was created, since they
  			// reference its notice id.
  			if (tmpNoticeId != -1) {
  				try {
  					con = 	DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.components.TrapProcessor:106");
  
  					//   Add a tuple in the trapData table for this trap
  					rec_id = TrapProcessor.addTrapData(con, dbData.getTrapId(), tmpNoticeId, trap);
  
  					//  Add the NV pairs(if any) for this trap
  					 nVarbindCount = trap.getTrapVarbindCount();
  
  					for(int i =0; i < nVarbindCount;  i++) {
  						// The first failed varbind insert stops the loop; varbinds stored so far
  						// are kept and the list is still handed to trapProc.
  						ret_status = TrapProcessor.addVarbindData(con, rec_id, i, 0, VarBindList, trap);
  						if (ret_status != -1) {
  							// all is well
  						} else {
  							// couldn't add varbind to table
  							break;
  						}
  					}
  					trapProc.setVarBindList(VarBindList);
  

  				} catch (SQLException e) {
  					e.printStackTrace();
  
  				} finally {
  					try  {
  						// Releasing the connection in finally runs even when an insert throws
  						// SQLException.
  						DatabaseManager.getDefaultDatabase().releaseConnection(con);
  					}catch (SQLException sqle) {
  						sqle.printStackTrace();
  					}
  				}
  			}
              // Put the relevant information into a FIFO queue of traps to be forwarded
        			// to whichever non-MP destinations if they are configured by the user
        			if(trapForwarding != null){
        	    		// Forwarding is queued even when the notice could not be created.
        	    		TrapProcessor.pushTrapFwdQueue(trapForwarding);
        			}
  }




    /**
	 * This methods defines filters for the Container( Rack & Enclosure) related traps( if any )
	 * @return int as return for filter action 0 - no action ; 1 - notice created for the trap ; 2 - trap already in queue, no notice created
	 */
	public int filterTrap(TrapInfo trap,
						   AlertSeverity severity_id,
						   boolean bService,
						   TrapProcessor trapProc,
						   TrapProcessor.TrapDbData dbData,
						   TrapForwarding trapForwarding,
                           MxNode sourceDev)
    {
		int retval = 0;  // default
		String trapId = buildIdString(trap, dbData);
		
		if (trapId != null) {
			// Return 2 means a duplicate inside the expiry window; it becomes 1 only when a new
			// notice is created.
			retval = 2;		// shouldn't process normally - look for completion below
		
			// clean queue of old elements
			cleanTrapVector();
			
			if (!isTrapInQueue(trapId)) {
				createNoticeForTrap(trapId, trap, severity_id, bService, trapProc , dbData, trapForwarding, sourceDev);
				retval = 1;
			} else {
				// Trap Already in Queue
				if (snmpTrapDebug.check(25))
				{
					DebugOutput.log(snmpTrapDebug,25,"in CommonInfrastructureTrapRuleHandler - Not adding trap to queue");
				}
			}
		}

		return retval;
	}



	
	
	/*******************************************************************************
	*
	* TrapQueueElement
	*
	******************************************************************************/
	class TrapQueueElem {

		String id;
		long time;
		
		TrapQueueElem(String inId) {
			id = inId;
			time = System.currentTimeMillis();
		}

		public String getId() { return id; }
		public long getTime() { return time; }
		
		public boolean isElementExpired(long expireTime) {
			boolean retval = false;		// default
			
  			// Expired only when strictly older than expireTime milliseconds; at exactly expireTime
  			// the element is still live.
  			if ((System.currentTimeMillis() - this.time) > expireTime)
  				retval = true;
  			else
  				retval = false;			
  			
			return retval;
		}		
	}
	
}
