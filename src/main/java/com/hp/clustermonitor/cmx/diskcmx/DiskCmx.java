/*
 * Monitors disk usage by turning a data-collector reply into per-disk data and that data into a
 * status object. extractValueObject parses the reply into a DiskData holding one DiskElem per
 * disk. getStatus then compares each disk's percent used with its thresholds and previous status
 * to build a CmxStatus with per-disk status, overall status, problem lists and tool tip data.
 * registerEvents must run first: it creates the properties object, copies its polling interval and
 * starts listening. Automation events reach eventOccurred, which only stores the latest one in the
 * shared event field for determineOutputState to process later.
 */
package com.hp.clustermonitor.cmx.diskcmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblemUtil;
import com.hp.clustermonitor.cmx.CmxPropertyNotSetException;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.CmxToolTipProblem;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.cmx.UnknownRequestException;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcResponse;
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Serves as both the automation listener and the property-change listener that registerEvents
 * registers. The OID and request strings live in inherited fields, so the setters below can
 * replace them after construction.
 */
public class DiskCmx extends ClusterCmx implements AutomationListener,PropertyChangeNotificationInterface {

	/**
	 * Serialization version; the event field is transient and so is not part of the serialized
	 * state.
	 */
	static final long serialVersionUID = 5589178924212625837L;
/**
 * Each bracketed label names a response that extractDiskDataObject fetches with getResponseWithId,
 * so renaming a label here needs the same change there. The '#' splits off the revision pair,
 * which is read as single values, from the five entries that are read as per-disk columns.
 */
private static final String ASN_NUMBER = ".11.1.1.0[revMajor],.11.1.2.0[revMinor]#"
	                                   + ".11.2.4.1.1.1[DiskIndex],"
	                        		       + ".11.2.4.1.1.2[DiskDesc],"
	                        		       + ".11.2.4.1.1.3[DiskSize],"
	                        		       + ".11.2.4.1.1.4[DiskUsed],"
	                        		       + ".11.2.4.1.1.5[DiskPercUsed]";
                                  
/**
 * Holds two request names separated by '#', the same separator that splits ASN_NUMBER into its two
 * groups.
 */
private static final String REQUEST_TYPE = "SNMP_GET#SNMP_GETCOLUMN";
                                   	
/**
 * Latest event handed in by eventOccurred. It is only read when determineOutputState runs, so
 * events that arrive in between overwrite each other and only the last one is processed.
 */
transient AutomationEvent event;

	/**
	* Description: Sets the component name, type, OIDs and request type.
	*/
	public DiskCmx() 
	{
		// Fills only the inherited identity and query fields; the properties object and event
		// listening are set up later by registerEvents.
		cmxName = "Disk";
		cmxType = 2;
		asnNumber = ASN_NUMBER; 
		requestType = REQUEST_TYPE;
		
	}


	/**
	* Description: This method returns the name assigned to this object. Used
	* by a variety of programs for distinguishing various types of objects
	*
	* Parameter(s): none
	*
	* Returns: The name of this component.
	*
	*/
	public String ComponentName()
	{
		return cmxName;
	}

	
	/**
	 * Replaces the inherited OID string. extractDiskDataObject still looks up responses by the
	 * fixed labels revMajor through DiskPercUsed, whatever this value is.
	 */
	public void setAsnNumber(String oid)
	{
		asnNumber =oid;
	}
	public String getAsnNumber()
	{
		return asnNumber; 
	}	
/**
* Description: method to set the request to use for this type of 
* component
*
*/

public void setRequestType(String type)
{
	requestType =type;
}	
	
	
public String getRequestType()
{
	return requestType;
}

/**
* Inherited method from ClusterCmx
*/
public void registerEvents() 
{
	// register the components prop. object 
	prop = new DiskCmxProperties( this );
	
	// tell the superclass what polling interval to use
	pollingInterval = prop.getPollingInterval();
	
	// register for any property changes
	prop.addGlobalPropertyChangeListener( this );

	// get the automation for the event notification
	try
	{
		// startListening may throw CmxPropertyNotSetException, which is only printed.
		// registerEvents then returns normally, and the properties object, polling interval and
		// property listener set above stay in place.
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 10, "DiskCmx.registerEvents: Calling startListening");
		startListening();
	}
	catch( CmxPropertyNotSetException e )
	{
		e.printStackTrace();
	}
}
		
/**
* Inherited method from ClusterCmx
*/
public boolean determineOutputState(boolean comingFromPath) 
{
  // process the last event received
	try
{
	// Hands processEvents the event most recently stored by eventOccurred. The field is never
	// cleared here, so the same event is processed again on each call until a new one arrives, and
	// before any event arrives it is null. An UnknownRequestException is printed and the method
	// still returns true.
	processEvents(event);
}
catch(UnknownRequestException e)
{
	e.printStackTrace();
}
   
 return true;
}

	/**
	* This method is called when an event has occurred into the cluster monitor.
	* @param request contains the AutomationEvent
	*/
	public void eventOccurred(AutomationEvent request)
	{
		// Only records the event; the actual handling is deferred to determineOutputState, which
		// reads this field.
		event = request;	
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 20, "DiskCmx.eventOccurred: Got an Event");
	}

/**
* This method is the method called from abstract parent.  It will call the method which
* will do the work that is specific for locating the status and issuing 
* tool tips.
* 
*/
public CmxStatus getStatus(
							Object values,
							Object thresholds,
							CmxStatus oldStatus,
							CmxRequest req)
{
	// createStatusObject does all the work; this method only narrows the argument types. The casts
	// throw ClassCastException unless values is a DiskData, the type extractValueObject returns,
	// and thresholds is a NodeThresholds.
	DiskData data = (DiskData) values;
	NodeThresholds diskInfo = (NodeThresholds) thresholds; 
	CmxStatus statusObj = createStatusObject(data, diskInfo, oldStatus,req);
	
	return statusObj;
}
		
/**
* This method is where the data will be translated into the status object ...
*/
private CmxStatus
	createStatusObject(
		DiskData data,
		NodeThresholds  thresholds,
		CmxStatus oldStatus,
		CmxRequest req)
{
	// updateProbList and updateNewProbList start empty and are handed to
	// CmxProblemUtil.mapNewProbToProblemlist. Its results are then read from them: the first feeds
	// the stored problem vector and the dialog and viewer data, the second the new-problem and
	// event lists.
	Vector newProblemList= new Vector();
	Vector updateProbList = new Vector();
	Vector updateNewProbList = new Vector();
	Vector tempProbList = new Vector();
	if(oldStatus != null)
	{
		Vector list = oldStatus.getProbObjectVector();
		if( list != null && list.size() != 0)
		{
			// Clones each previous problem, so the mapping below works on copies rather than on
			// the elements of the vector held by oldStatus. Every element must be a DiskProblem,
			// or the cast throws.
			for (int count = 0; count <= list.size()-1; count++)
			{
				DiskProblem tempProb = (DiskProblem)list.elementAt(count);
				tempProbList.addElement(tempProb.clone());
			}
		}
	}
	
	// The new status carries the data's date and keeps the previous last-changed value when there
	// is a previous status.
	CmxStatus newStatus = new CmxStatus((data.getDate()));
	if(oldStatus !=null)
		newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
	// ************************************************************** //
	// On an error in the data, report the whole component as unknown
	// or critical and return immediately
	// ************************************************************** //
	if(data.getError() != 0)
	{
		//two if statements, one if there was no CmxStatus vector for the object
		//and if there was
		if(oldStatus == null)
		{
			// Any non-zero error code in the data skips the per-disk checks. With no earlier
			// status, the request's initial status decides the result: CRITICAL when it equals the
			// CRITICAL number, otherwise UNKNOWN. In either case one component-level DiskProblem
			// is mapped, the change flag is set, and the method returns before the tool tip is
			// built.
			if (req.getInitStatus() == DeviceStatusType.CRITICAL.getStatusNumValue())
			{
				newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
				DiskProblem diskProblem = new DiskProblem(data,
				                                          DeviceStatusType.CRITICAL.getStatusNumValue(),req);
				newProblemList.addElement(diskProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
			                                         newProblemList,
			                                         updateProbList,
			                                         updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				DiskProblem.cmxStatusCritical(newStatus, oldStatus, diskProblem,req.getLocale());
				newStatus.setStatusChanged(true);
				return newStatus;
			}
			else
			{
				//The diskCmx has NO data and hasn't been processed before therefore it has and error....
				//It dosen't know if its critical or not. Therefore, log it as an unknown
				newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
				DiskProblem diskProblem = new DiskProblem(data,
				                                          DeviceStatusType.UNKNOWN.getStatusNumValue(),req);
				newProblemList.addElement(diskProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
			                                         newProblemList,
			                                         updateProbList,
			                                         updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				DiskProblem.cmxStatusUnknown(newStatus, oldStatus , diskProblem,req.getLocale());
				newStatus.setStatusChanged(true);
				return newStatus;
			}
		}
		else
		{
			// An error that follows an UNKNOWN status stays UNKNOWN and is not flagged as a
			// change; an error after any other status becomes CRITICAL.
			if(oldStatus.getStatus() ==  DeviceStatusType.UNKNOWN.getStatusNumValue())
				//if there was an error last time and this time
			{
				newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
				DiskProblem diskProblem = new DiskProblem(data,
				                             DeviceStatusType.UNKNOWN.getStatusNumValue(),req);
				newProblemList.addElement(diskProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
			                                         newProblemList,
			                                         updateProbList,
			                                         updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				DiskProblem.cmxStatusUnknown(newStatus, oldStatus , diskProblem,req.getLocale());
				newStatus.setStatusChanged(false);
				return newStatus;
			}
			else //otherwise report it as critical
			{
				newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
				DiskProblem diskProblem = new DiskProblem(data,
				                                          DeviceStatusType.CRITICAL.getStatusNumValue(),req);
				newProblemList.addElement(diskProblem.clone());
				CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
			                                         newProblemList,
			                                         updateProbList,
			                                         updateNewProbList);
				newStatus.setProbObjectVector(updateProbList);
				DiskProblem.cmxStatusCritical(newStatus, oldStatus , diskProblem,req.getLocale());
				// setStatusChanged is called only when the previous status was not already
				// CRITICAL, so a repeated critical error leaves the flag as the new CmxStatus was
				// constructed.
				if (oldStatus.getStatus() != DeviceStatusType.CRITICAL.getStatusNumValue())
					newStatus.setStatusChanged(true);
				return newStatus;
				}
		}
	}
	// Overall status starts at NORMAL and can only rise: MAJOR wins over MINOR, and per-disk
	// UNKNOWN or NORMAL results never change it. For example, disks at MINOR, MAJOR and UNKNOWN
	// give MAJOR overall.
	int status = DeviceStatusType.NORMAL.getStatusNumValue();
	boolean statusChanged = false;
	if (oldStatus == null) 
	{
		// A first poll always counts as a change, whatever the disks report.
		statusChanged = true;

		Enumeration diskElements = data.getDiskElements();				
		while (diskElements.hasMoreElements())
		{
			DiskElem disk = (DiskElem) diskElements.nextElement();
			String diskName = disk.getDriveLetter();
			
			// A disk whose name is a single space is skipped entirely: it gets no per-disk status
			// and no problem.
			if(diskName.equals(" "))
			{
				continue;
			}	
			int percentUsed = disk.getPercentUsed();
			// extractDiskDataObject stores -1 when the percent text fails to parse. Such a disk is
			// marked UNKNOWN with a problem, but it does not affect the overall status.
			if (percentUsed == -1)
			{
				newStatus.setStatusFor( 
				                       diskName, 
				                       DeviceStatusType.UNKNOWN.getStatusNumValue());
				DiskProblem diskProb = new DiskProblem(data, disk,
				                                       DeviceStatusType.UNKNOWN.getStatusNumValue(),req);
				newProblemList.addElement(diskProb.clone());
				continue;
			}
			// The first poll uses the entry thresholds with inclusive bounds. With a warning of 80
			// and a critical of 90, for example, 90 or more gives MAJOR, 80 to 89 gives MINOR and
			// anything below 80 gives NORMAL.
			if (percentUsed >= thresholds.getCritical( diskName )) 
			{
				newStatus.setStatusFor( 
				                       diskName, 
				                       DeviceStatusType.MAJOR.getStatusNumValue());
				DiskProblem diskProb = new DiskProblem(data, disk,
				                                       DeviceStatusType.MAJOR.getStatusNumValue(),req);
				newProblemList.addElement(diskProb.clone());
				status = DeviceStatusType.MAJOR.getStatusNumValue();
				
			}
			else if (percentUsed >= thresholds.getWarning( diskName )) 
			{
				newStatus.setStatusFor( 
				                          		diskName, 
				                          		DeviceStatusType.MINOR.getStatusNumValue());
				DiskProblem diskProb = new DiskProblem(data, disk,
				                                       DeviceStatusType.MINOR.getStatusNumValue(),req);
				newProblemList.addElement(diskProb.clone());
				if (status != DeviceStatusType.MAJOR.getStatusNumValue()) 
					status = DeviceStatusType.MINOR.getStatusNumValue();
			}
			else
			{
				newStatus.setStatusFor( 
				                        	diskName, 
				                        	DeviceStatusType.NORMAL.getStatusNumValue());
			}
		}
	}
	else
	{
		Enumeration diskElements = data.getDiskElements();
		
		while (diskElements.hasMoreElements())
		{
			DiskElem disk = (DiskElem) diskElements.nextElement();
			String diskName = disk.getDriveLetter();
			// Skips single-space names, as the first-poll loop does.
			if(diskName.equals(" "))
			{
				continue;
			}	
			// The disk's previous status picks which thresholds apply. Moving into MINOR or MAJOR
			// uses the warning and critical levels, while leaving them uses the reset levels. Only
			// one of the blocks below runs per disk, because each one tests oldDiskStatus and the
			// loop never changes it.
			int oldDiskStatus = oldStatus.getStatusFor(diskName);
			int percentUsed = disk.getPercentUsed();
			if (percentUsed == -1)
			{
				newStatus.setStatusFor( 
				                       diskName, 
				                       DeviceStatusType.UNKNOWN.getStatusNumValue());
				DiskProblem diskProb = new DiskProblem(data, disk,
				                                       DeviceStatusType.UNKNOWN.getStatusNumValue(),req);
				newProblemList.addElement(diskProb.clone());
				// A disk that becomes unknown counts as a change only if it was not already
				// UNKNOWN.
				if(oldDiskStatus != DeviceStatusType.UNKNOWN.getStatusNumValue())
					statusChanged = true;
				continue;
			}
			// Disks that were NORMAL, UNKNOWN or CRITICAL are judged as on a first poll. Any move
			// into MINOR or MAJOR is a change, and landing on NORMAL is a change only when the
			// disk comes from UNKNOWN or CRITICAL.
			if ( (oldDiskStatus == DeviceStatusType.NORMAL.getStatusNumValue()) ||
			     (oldDiskStatus == DeviceStatusType.UNKNOWN.getStatusNumValue()) ||
			     (oldDiskStatus == DeviceStatusType.CRITICAL.getStatusNumValue()) )
			{
				if (percentUsed >= thresholds.getCritical( diskName )) 
				{
					newStatus.setStatusFor( 
				                          		diskName, 
				                          		DeviceStatusType.MAJOR.getStatusNumValue());
					DiskProblem diskProb = new DiskProblem(data, disk,
					                                       DeviceStatusType.MAJOR.getStatusNumValue(),req);
					newProblemList.addElement(diskProb.clone());
					statusChanged = true;
					status = DeviceStatusType.MAJOR.getStatusNumValue();
					
				}
				else if (percentUsed >= thresholds.getWarning( diskName )) 
				{
					newStatus.setStatusFor( 
				                          		diskName, 
				                          		DeviceStatusType.MINOR.getStatusNumValue());
					DiskProblem diskProb = new DiskProblem(data, disk,
					                                       DeviceStatusType.MINOR.getStatusNumValue(),req);
					newProblemList.addElement(diskProb.clone());
					statusChanged = true;
					if (status != DeviceStatusType.MAJOR.getStatusNumValue()) 
						status = DeviceStatusType.MINOR.getStatusNumValue();
				}
				else
				{
					newStatus.setStatusFor( 
				                        			diskName, 
				                        			DeviceStatusType.NORMAL.getStatusNumValue());
					if ( (oldDiskStatus == DeviceStatusType.UNKNOWN.getStatusNumValue() )   ||
					     (oldDiskStatus == DeviceStatusType.CRITICAL.getStatusNumValue()) )
						statusChanged = true;
				}
			}
			// A MINOR disk escalates at the critical level, stays MINOR while strictly above the
			// warning reset, and clears only at or below it. With a critical of 90 and a warning
			// reset of 75, for example, 92 gives MAJOR, 76 stays MINOR with no change flagged, and
			// 75 gives NORMAL.
			if (oldDiskStatus == DeviceStatusType.MINOR.getStatusNumValue()) 
			{
				if (percentUsed >= thresholds.getCritical( diskName )) 
				{
					newStatus.setStatusFor(
					                            diskName, 
					                            DeviceStatusType.MAJOR.getStatusNumValue());
					DiskProblem diskProb = new DiskProblem(data, disk,
					                                       DeviceStatusType.MAJOR.getStatusNumValue(),req);
					newProblemList.addElement(diskProb.clone());
					statusChanged = true;
					status = DeviceStatusType.MAJOR.getStatusNumValue();
				}// check the boundary condition correctly
				else if (percentUsed > thresholds.getWarningReset( diskName )) 
				{
					newStatus.setStatusFor(
					                            	diskName, 
					                            	DeviceStatusType.MINOR.getStatusNumValue());
					DiskProblem diskProb = new DiskProblem(data, disk,
					                                       DeviceStatusType.MINOR.getStatusNumValue(),req);
					newProblemList.addElement(diskProb.clone());
					if (status != DeviceStatusType.MAJOR.getStatusNumValue()) 
						status = DeviceStatusType.MINOR.getStatusNumValue();
				}
				else
				{
					newStatus.setStatusFor(
					                            	diskName, 
					                            	DeviceStatusType.NORMAL.getStatusNumValue());
					statusChanged = true;
				}
			}
			// A MAJOR disk stays MAJOR while strictly above the critical reset, falls to MINOR
			// while above the warning reset, and otherwise becomes NORMAL. With a critical reset
			// of 85 and a warning reset of 75, for example, 87 stays MAJOR with no change flagged,
			// 80 becomes MINOR and 70 becomes NORMAL.
			if (oldDiskStatus == DeviceStatusType.MAJOR.getStatusNumValue()) 
			{
				if (percentUsed > thresholds.getCriticalReset( diskName ) ) 
				{
					newStatus.setStatusFor(
					                             	diskName, 
					                             	DeviceStatusType.MAJOR.getStatusNumValue());
					DiskProblem diskProb = new DiskProblem(data, disk,
					                                       DeviceStatusType.MAJOR.getStatusNumValue(),req);
					newProblemList.addElement(diskProb.clone());
					status = DeviceStatusType.MAJOR.getStatusNumValue();
				}
				else if (percentUsed > thresholds.getWarningReset( diskName ) ) 
				{
					newStatus.setStatusFor(
					                            	diskName, 
					                            	DeviceStatusType.MINOR.getStatusNumValue());
					DiskProblem diskProb = new DiskProblem(data, disk,
					                                       DeviceStatusType.MINOR.getStatusNumValue(),req);
					newProblemList.addElement(diskProb.clone());
					statusChanged = true;
					if (status != DeviceStatusType.MAJOR.getStatusNumValue()) 
						status = DeviceStatusType.MINOR.getStatusNumValue();
				}
				else
				{
					newStatus.setStatusFor(
					                            	diskName, 
					                            	DeviceStatusType.NORMAL.getStatusNumValue());
					statusChanged = true;
				}
			}
		}
	}
	// The flag and the overall status are set only after the loops. The same problem mapping used
	// by the error branches then runs on this poll's per-disk problems.
	newStatus.setStatusChanged(statusChanged);
	newStatus.setStatus(status);
								
	CmxProblemUtil.mapNewProbToProblemlist(tempProbList,
			                                 newProblemList,
			                                 updateProbList,
			                                 updateNewProbList);
	newStatus.setProbObjectVector(updateProbList);
	// toolTipTextData returns a holder with one problem and a problem count. When it returns one,
	// that DiskProblem supplies the text, which it builds from the count, along with its format,
	// bundle name and parameters. A null result clears the tool tip.
	CmxToolTipProblem cttp = CmxProblemUtil.toolTipTextData(updateProbList,updateNewProbList);               						
	if(cttp != null)
	{
		DiskProblem cp = (DiskProblem)cttp.getCmxProblem();
		newStatus.setToolTipText(cp.toolTipText(cttp.getNumberOfProblems()));
		newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
		newStatus.setResourceBundleName(cp.getResourceBundleName());
		newStatus.setListOfParametersForToolTip(cp.getListOfParamtersForToolTip());
	}
	else
	{
			newStatus.setToolTipText(null);
	}
	// Dialog and data viewer data come from the full mapped list, while new-problem and event
	// descriptions come only from the newly mapped list.
	newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
	newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
	newStatus.setListOfEventDesc(CmxProblemUtil.EventProblemData(updateNewProbList));
	newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
								
	
	return newStatus;
}

	/**
	*Destructor
	*/
	public void destroy()
	{
	}

	//************************************************************************//
	//  Transform raw snmp strings into a temporary object: Disk Data
	//  Also check the version numbers. If they don't match don't try to parse info
	//************************************************************************//
	public Object extractValueObject(DcReply reply)
	{
		// Delegates to the typed parser; the DiskData it returns is the type getStatus casts its
		// values argument to.
		return (Object) extractDiskDataObject(reply);
	}

	/**
	* This method parses the SNMP reply into a DiskData object holding
	* one DiskElem per disk.
	*/
	public DiskData extractDiskDataObject(DcReply reply)
	{
		DiskData data;
		// A NullPointerException from the DiskData constructor is logged and rethrown instead of
		// being turned into an error code.
		try {
		data = new DiskData();
		}
		catch(NullPointerException ne) {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0, "DiskCmx.extractDiskDataObject: Exception" + ne);
			ne.printStackTrace();
			throw ne;
		}
		if (reply == null)
		{
			// A missing reply gives error code 3. The same code is used below for absent values,
			// empty or null columns, rows with no matching disk, and a minor revision under 4.
			data.setError(3);
			return data; 

		}

		try
		{
			DcResponse resp;
			// Each lookup dereferences the returned response. A label missing from the reply
			// therefore surfaces as a NullPointerException, which the catch at the end logs,
			// leaving the error code as it was.
			resp = reply.getResponseWithId("revMajor");
			// A response error flag of 1 becomes error code 1.
			if (resp.getError() == 1)
			{
				data.setError(1);
				return data;
			}
			
			String tempString;
			if ((tempString = resp.getFirstValue()) == null)
			{
				//************************************************************************//
				//  ERROR: no value found in the response
				//************************************************************************//
				data.setError(3);
				return data;
			}
			
			int tempint;
			// Revision values are hex text. The major revision must equal 1 exactly, or the code
			// is 2. Text that is not valid hex throws NumberFormatException, which the catch at
			// the end turns into code 1.
			tempint =  Integer.valueOf(tempString,16);
			data.setRevMajor(tempint);
			//************************************************************************//
			//  ERROR: Incompatible Major Version Error
			//************************************************************************//
			if (tempint != 1)
			{
				data.setError(2);
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0, "DiskCmx.extractDiskDataObject: Wrong Major Version number");
				return data;
			}
			
			resp = reply.getResponseWithId("revMinor");
			
			if (resp.getError() == 1)
			{
				data.setError(1);
				return data;
			}
			
			if ((tempString = resp.getFirstValue()) == null)
			{
				//************************************************************************//
				//  ERROR: no value found in the response
				//************************************************************************//
				data.setError(3);
				return data;
			}
			
			// The minor revision must be at least 4: hex "4" passes, while "3" gives code 3 and
			// skips all later parsing.
			tempint =  Integer.valueOf(tempString,16);
			data.setRevMinor(tempint);
			
			//************************************************************************//
			//  ERROR: Incompatible Minor Version Error
			//************************************************************************//
			if (tempint < 4)
			{
				data.setError(3);
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0, "DiskCmx.extractDiskDataObject: Wrong Minor Version number");
				return data;
			}
			
			resp = reply.getResponseWithId("DiskIndex");
			
			// The index column defines the set of disks. Each hex value becomes a DiskElem keyed
			// by that number, so "a" creates disk 10. A null or empty enumeration gives code 3.
			Enumeration e = resp.getValues();
			
			// Upon validation of major and minor number, validate reponse contains values
			// to create DiskElem objects and put them in the DiskData object
			boolean diskInfoFound = false;
			
			if (e == null)
			{
				data.setError(3);
				return data;
			}
			while( e.hasMoreElements() )
			{
				diskInfoFound = true;
				tempString = ((DcValue)e.nextElement()).getValue();
				if (tempString == null)
				{
					data.setError(3);
					return data;
				}
				
				tempint =  Integer.valueOf(tempString,16);
				DiskElem disk = new DiskElem(tempint);
				data.addDisk(tempint, disk);
				
			}
			
			if (! diskInfoFound)
			{
				data.setError(3);
				return data;
			}
			
			resp = reply.getResponseWithId("DiskDesc");
			
			e = resp.getValues();
			
			if (e == null)
			{
				data.setError(3);
				return data;
			}
			while( e.hasMoreElements() )
			{
				DcValue value = (DcValue)e.nextElement();
				// Each value in the remaining columns is matched to its disk by the text after the
				// last '.' of its ASN number, parsed as decimal, so a suffix ".10" selects disk
				// 10. A row whose disk was not created from the index column gives code 3.
				String tempString1 = value.getAsnNumber();
				tempint = tempString1.lastIndexOf('.') + 1;
				tempString1 = tempString1.substring(tempint);
				tempint =  Integer.valueOf(tempString1);
				DiskElem disk = data.getDiskAt(tempint);
				if (disk == null)
				{
					data.setError(3);
					return data;
				}
				
				// A description with no value stops parsing with code 3, unlike the numeric
				// columns below.
				if ((tempString = value.getValue()) == null)
				{
					data.setError(3);
					return data;
				}
				
				disk.setDiskDesc(value.getValue());
			}
			
			resp = reply.getResponseWithId("DiskSize");
			
			e = resp.getValues();
			
			if (e == null)
			{
				data.setError(3);
				return data;
			}
			while( e.hasMoreElements() )
			{
				DcValue value = (DcValue)e.nextElement();
				String tempString1 = value.getAsnNumber();
				tempint = tempString1.lastIndexOf('.') + 1;
				tempString1 = tempString1.substring(tempint);
				tempint =  Integer.valueOf(tempString1);
				DiskElem disk = data.getDiskAt(tempint);
				if (disk == null)
				{
					data.setError(3);
					return data;
				}
				
				try {
					// Numeric cells are hex, so "64" stores 100. A cell that does not parse,
					// including a null value, is stored as -1 instead of failing the whole reply.
					tempint = Integer.parseInt(value.getValue(), 16);
					}
				catch (NumberFormatException ex)
				{
					tempint= -1;
				}
				disk.setDiskSize(tempint);
			}
			resp = reply.getResponseWithId("DiskUsed");
			
			e = resp.getValues();
			
			if (e == null)
			{
				data.setError(3);
				return data;
			}
			while( e.hasMoreElements() )
			{
				DcValue value = (DcValue)e.nextElement();
				tempString = value.getAsnNumber();
				tempint = tempString.lastIndexOf('.') + 1;
				tempString = tempString.substring(tempint);
				tempint =  Integer.valueOf(tempString);
				DiskElem disk = data.getDiskAt(tempint);
				if (disk == null)
				{
					data.setError(3);
					return data;
				}
				
				try {
					tempint = Integer.parseInt(value.getValue(), 16);
					}
				catch (NumberFormatException ex)
				{
					tempint= -1;
				}
				disk.setDiskUsed(tempint);
			}
			resp = reply.getResponseWithId("DiskPercUsed");
			
			e = resp.getValues();
			
			if (e == null)
			{
				data.setError(3);
				return data;
			}
			while( e.hasMoreElements() )
			{
				DcValue value = (DcValue)e.nextElement();
				tempString = value.getAsnNumber();
				tempint = tempString.lastIndexOf('.') + 1;
				tempString = tempString.substring(tempint);
				tempint =  Integer.valueOf(tempString);
				DiskElem disk = data.getDiskAt(tempint);
				if (disk == null)
				{
					data.setError(3);
					return data;
				}
				
				try {
					// A -1 stored here makes createStatusObject mark the disk UNKNOWN.
					tempint = Integer.parseInt(value.getValue(), 16);
					}
				catch (NumberFormatException ex)
				{
					tempint= -1;
				}
				
				
					
				disk.setPercentUsed(tempint);
			}
			
			// debugging output
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 50, new String("DiskCmx.extractDiskDataObject: Data is \n"+data));
			
		return data;
			
		}
		catch( InvalidParameterException e )
		{
			// InvalidParameterException and NumberFormatException end parsing with code 1. Columns
			// already filled stay in data, and data is still returned.
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,"DiskCmx.extractDiskDataObject: Exception"+e);	
			e.printStackTrace();
			data.setError(1);
		}
		catch(NullPointerException ne) 
			{
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,"DiskCmx.extractDiskDataObject: Exception"+ne);	
				ne.printStackTrace();
			}
		catch( NumberFormatException ne )
		{
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmDiskCMX"), 0,"DiskCmx.extractDiskDataObjects - translation from String to Int failed on Disk Snmp parsing");
			data.setError(1);
		}
		return data;	
	}
}
