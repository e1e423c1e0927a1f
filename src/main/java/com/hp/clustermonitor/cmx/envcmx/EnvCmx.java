package com.hp.clustermonitor.cmx.envcmx;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblemUtil;
import com.hp.clustermonitor.cmx.CmxPropertyNotSetException;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.clustermonitor.cmx.CmxToolTipProblem;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.cmx.UnknownRequestException;
import com.hp.clustermonitor.datacolector.DcReply;
import com.hp.clustermonitor.datacolector.DcResponse;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Vector;

/**
 * This class is responsible for obtaining the environment status information and 
 * build the data and problem objects. <br>
 * This is a daemon and is polling for the environment status.
 */
public class EnvCmx extends ClusterCmx implements AutomationListener, PropertyChangeNotificationInterface {

	/**
	 * Default serial version UID.<br> */
	static final long serialVersionUID = -3006118203676395790L;
	
	/**
	 * Each OID suffix carries a response id in brackets; extractEnvDataObject looks the responses
	 * up by these ids.
	 */
	private static final String ASN_NUMBER = ".6.1.1.0[revMajor],.6.1.2.0[revMinor],.6.1.3.0[cimStatus]";
	
	private static final String REQUEST_TYPE = "SNMP_GET";
	
	transient AutomationEvent event;

    /**
     * Constructor of the class.
     * <ul>
     * <li>
     * Sets the cmxName, cmxType to System
     * </li>
     * <li>
     * Sets the asnNumber, requestType
     * </li>
     * </ul>
     */
    public EnvCmx() {
    	this.cmxName = "System";
        // The meaning of the type value 2 is defined by ClusterCmx, not here.
        this.cmxType = 2;
        this.asnNumber = ASN_NUMBER;
        this.requestType = REQUEST_TYPE;
    }

    // ------------------------------------------------------------------
    // Called if global properties change
    public void propertiesChanged( Object prop ) {

        // Only an Integer changes the polling interval; any other value is logged and ignored.
        if (prop instanceof Integer) {
            int newPoll = ((Integer)prop).intValue();
    	    changePollingInterval( newPoll );
        } else {
            DebugOutput.log( 
                DebugOutput.getDebugSubsystem("CmEnvCMX"), 
                0, 
                "EnvCmx.propertiesChanged: " +
                "Global properties not an Integer" );
        } 
    }

    // ------------------------------------------------------------------
    public String ComponentName() {
	return cmxName;
    }

    // ------------------------------------------------------------------
    /**
     * Sets the Asn1 Number.
     * @param oid of the cmx.
     */
    public void setAsnNumber(String oid) { 
	asnNumber = oid; 
    }

    // ------------------------------------------------------------------
    /**
     * Gets The Asn1 Number.
     * @return ASN Number.
     */
    public  String getAsnNumber() { 
	return asnNumber; 
	}
    
    // ------------------------------------------------------------------
    /**
     * Sets the RequestType (SNMP_GET, SNMP_GETNEXT)
     * @param type
     */
    public void  setRequestType(String type) { 
	requestType = type; 
    }

    // ------------------------------------------------------------------
    /**
     * Gets the request type. (SNMP_GET, SNMP_GETNEXT)
     * @return type
     */
    public  String getRequestType() { 
	return requestType;
    }

    // ------------------------------------------------------------------
    /**
     * Creates the properties, takes over their polling interval, registers
     * for global property changes and starts listening.
     */
    public void registerEvents() {
	
	// Create an EnvCmxProperties object.
        prop = new EnvCmxProperties( this );
	// The interval is read from the properties before listening starts, so the first poll uses it.
	this.pollingInterval = prop.getPollingInterval();

        // Registers before startListening, so changes made after startup are not missed.
        prop.addGlobalPropertyChangeListener( this );
		
	try {
	    DebugOutput.log( 
			     DebugOutput.getDebugSubsystem("CmEnvCMX"), 
			     10, 
			     "EnvCmx.registerProperties: Calling startListening");
	    this.startListening();

	} catch (CmxPropertyNotSetException cmxpne) {
	    // If a property is not set, listening does not start; the error is only printed.
	    cmxpne.printStackTrace();
	}
    }

    
    /**
     * {@inheritDoc}
     * @see com.hp.clustermonitor.cmx.ClusterCmx#determineOutputState(boolean)
     */
    public boolean determineOutputState(boolean needsForwarded) {

    	try {
			// Processes whatever event eventOccurred stored last. Before the first event this
			// passes null.
			processEvents(this.event);
		} catch (UnknownRequestException e) {
			e.printStackTrace();
		}
		
	// Always reports true, whatever the argument or the processing result.
	return true;
    }
    
    /**
     * This method receives an event and stores it for later processing.
     */
    public void eventOccurred(AutomationEvent request) {
        // Only the latest event is kept; a newer one replaces an unprocessed older one.
        this.event = request;
        DebugOutput.log( 
            DebugOutput.getDebugSubsystem("CmEnvCMX"), 
            20, 
            "EnvCmx.eventOccurred: " +
            "Got an Event");

    }

	// ------------------------------------------------------------------
    /**
     * Uses the updated data in the cmx object to determine the CmxStatus
     * and problems.
     * @param Values      EnvData object.
     * @param Thresholds  Threshold Object
     * @param oldStatus previous CmxStatus, or null.
     * @param req CmxRequest to create a new CmxProblem
     * @return CmxStatus
     */

    public CmxStatus getStatus( Object Values, Object Thresholds,
		                                CmxStatus oldStatus,CmxRequest req ) {


	Vector updateProbList = new Vector();
    Vector updateNewProbList = new Vector();
	Vector tempProbList = new Vector();
	Vector newProblemList = new Vector();
    
	EnvProblem envProblem;
    EnvData data = (EnvData)Values;	

	// Create a new status class to populate
	CmxStatus newStatus = new CmxStatus(data.getDate());

	// The CIM value is mapped to a cluster status first; error handling below may override it.
	int status = data.getClusterMonitorStatus();
	newStatus.setStatus(status);

	if (oldStatus != null) {
	    newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
	}
          
	if (oldStatus != null) {

		// Old problems are cloned, so mapping into the new status leaves the previous status
		// objects unchanged.
		Vector list = oldStatus.getProbObjectVector();
		if (list.size() != 0) {
			for (int count=0; count <= list.size()-1; count++) {
				EnvProblem tempProb = (EnvProblem)list.elementAt(count);
				tempProbList.addElement(tempProb.clone());
				}
		}
	    if (status == oldStatus.getStatus()) {
		newStatus.setStatusChanged(false);
	    } else {
		// New Status has changed
		newStatus.setStatusChanged(true);
	    }
	} else {
	    newStatus.setStatusChanged(true);
	}

	// Check for error retrieving data
	if (data.getError() != 0) {
	    // With no earlier status, the request's initial status decides between Critical and
	    // Unknown.
	    if (oldStatus == null) {
		// Initial data collection is failing
		if (req.getInitStatus() ==
			    DeviceStatusType.CRITICAL.getStatusNumValue()) {
		    // Critical
		    newStatus.setStatus(
			    DeviceStatusType.CRITICAL.getStatusNumValue());
		    
		    envProblem = new EnvProblem(data, req);
		    newProblemList.addElement(envProblem.clone());

		    CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,updateNewProbList);
		    newStatus.setProbObjectVector(updateProbList);

		    
			envProblem.cmxStatusCritical(newStatus,oldStatus, envProblem,req.getLocale());

		    
		    // Status has changed to Critical
		    newStatus.setStatusChanged(true);
		    
		    return newStatus;
		} else {
		    // Unknown
		    newStatus.setStatus(
			    DeviceStatusType.UNKNOWN.getStatusNumValue());
		    
		     envProblem = new EnvProblem(data, req);
		     newProblemList.addElement(envProblem.clone());

			 CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,updateNewProbList);
			 newStatus.setProbObjectVector(updateProbList);

			 envProblem.cmxStatusUnknown(newStatus,oldStatus,envProblem,req.getLocale());
		    
		    // Status has changed to Unknown
		    newStatus.setStatusChanged(true);
		    
		    return newStatus;
		}
		
	    } else if (oldStatus.getStatus() ==
		    DeviceStatusType.UNKNOWN.getStatusNumValue()) {
		// Previous data collection failed
		newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());

		envProblem = new EnvProblem(data, req);
		newProblemList.addElement(envProblem.clone());

		 CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,updateNewProbList);
		 newStatus.setProbObjectVector(updateProbList);

		 envProblem.cmxStatusUnknown(newStatus,oldStatus,envProblem,req.getLocale());
		
		// Status not changed from Unknown
		newStatus.setStatusChanged(false);
		return newStatus;

	    } else {

			// Any other earlier status becomes Critical on a collection error.
			newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());

			envProblem = new EnvProblem(data, req);
		    newProblemList.addElement(envProblem.clone());

			 CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,updateNewProbList);
			 newStatus.setProbObjectVector(updateProbList);

			 envProblem.cmxStatusCritical(newStatus,oldStatus,envProblem,req.getLocale());
		    // Assume Critical
		    if ( ((oldStatus.getStatus() ==
			    DeviceStatusType.CRITICAL.getStatusNumValue()) ||
				 (oldStatus.getStatus() ==
				 DeviceStatusType.UNKNOWN.getStatusNumValue())) ){
			// Status Not changed from Critical
			newStatus.setStatusChanged(false);
		    } else {
			// Status has changed to Critical
			newStatus.setStatusChanged(true);
		    }
		    
		    return newStatus;
		}				
	}
		                                    
                                                    
	// A normal status adds no new problem, so mapping can only carry old problems forward or clear
	// them.
	if ( status != DeviceStatusType.NORMAL.getStatusNumValue()){
	     envProblem = new EnvProblem(data, req);
	     // Unlike the error paths, the problem is added without cloning it.
	     newProblemList.addElement(envProblem);
	}


	CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,updateNewProbList);

    newStatus.setProbObjectVector(updateProbList);

	// Tooltip time
    CmxToolTipProblem cttp = CmxProblemUtil.toolTipTextData(updateProbList,updateNewProbList);

	// With no problem to summarise, the tooltip is cleared rather than left as before.
	if (cttp != null) {
		EnvProblem cp = (EnvProblem)cttp.getCmxProblem();

		newStatus.setToolTipText(cp.toolTipText(cttp.getNumberOfProblems()));
		newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
		newStatus.setResourceBundleName(cp.getResourceBundleName());
		newStatus.setListOfParametersForToolTip(cp.getListOfParamtersForToolTip());
	}
	else {
	    newStatus.setToolTipText(null);
	}

	newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
    
	newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));

    newStatus.setListOfEventDesc(CmxProblemUtil.EventProblemData(updateNewProbList));

    newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList)); 

	return newStatus;

    }

	// ------------------------------------------------------------------
	/**
	 * Method which performs the cleanup necessary to destroy this daemon.
	 */
	public void destroy() {
	}	
	
	// ------------------------------------------------------------------
	/**
	 * Create a data object for the environment status
	 */
	public Object extractValueObject(DcReply reply) {
		return extractEnvDataObject(reply);
	}
	
	// ------------------------------------------------------------------
	public EnvData extractEnvDataObject(DcReply reply) {
		EnvData data = new EnvData();
		try {
			// Obtain the values for the major version, minor version, and cim status.
			DcResponse resp = reply.getResponseWithId("revMajor");

			// Error 1 marks a failed SNMP response or an exception. Error 3 marks a missing value
			// or a minor revision that is too low. Error 2 marks the wrong major revision.
			if ( resp.getError() == 1 ) {
				data.setError(1);
				return data;
			}

			String   tempString = resp.getFirstValue();
			if (tempString == null) {
			    // Error getting first value -> something wrong with snmp
			    data.setError(3);
			    return data;
			}
			// Values are parsed as hex, so "10" gives 16. A non-hex string throws
			// NumberFormatException, which is not caught here.
			int tempint = Integer.valueOf(tempString, 16).intValue();
			data.setRevMajor(tempint);
			// Check the major Revision, if not 1 then wrong MIB
			if (tempint != 1) {
				// Wrong Major Version number
				data.setError(2);
                            	DebugOutput.log( 
                            		DebugOutput.getDebugSubsystem("CmEnvCMX"), 
                            		0, 
                            		"EnvCmx.extractEnvDataObject: " +
                            		"Wrong Major Version number" + 
                            		tempint );
				return data;
			}

			resp = reply.getResponseWithId("revMinor");
			if ( resp.getError() == 1 ) {
				data.setError(1);
				return data;
			}
			tempString = resp.getFirstValue();
			if (tempString == null) {
			    // Error getting first value -> something wrong with snmp
			    data.setError(3);
			    return data;
			}
			tempint = Integer.valueOf(tempString, 16).intValue(); // Convert to an int
			data.setRevMinor(tempint);
                        
			// Check the minor Revision
			if (tempint < 7) {
				// Wrong Minor Version number
				data.setError(3);
                            	DebugOutput.log( 
                            		DebugOutput.getDebugSubsystem("CmEnvCMX"), 
                            		0, 
                            		"EnvCmx.extractEnvDataObject: " +
                            		"Wrong Minor Version number");
				return data;
			}

			resp = reply.getResponseWithId("cimStatus");
			// Unlike revMajor and revMinor, the response error flag is not checked for cimStatus.
			tempString = resp.getFirstValue();
			if (tempString == null) {
			    // Error getting first value -> something wrong with snmp
			    data.setError(3);
			    return data;
			}
			tempint = Integer.valueOf(tempString, 16).intValue(); // Convert to an int
			data.setStatus(tempint);

                        // Logs the data received by this extraction.
                        DebugOutput.log( 
                            DebugOutput.getDebugSubsystem("CmEnvCMX"), 
                            50, 
                            new String("EnvCmx.extractEnvDataObject: " +
                            "Data is \n" +
                            data.toString() ));
     
		} catch (InvalidParameterException ipe) {
			ipe.printStackTrace();
			data.setError( 1 );
		} catch (NullPointerException ne) {
		        ne.printStackTrace();
			data.setError( 1 );
		}
		

		return data;
	}
		
	// ------------------------------------------------------------------

}
