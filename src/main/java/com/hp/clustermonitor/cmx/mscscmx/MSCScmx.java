/*
 * Polls a cluster through the data collector and turns each reply into a status for the monitor.
 * The constructor sets the query: bracketed ids in asnNumber name the responses that
 * extractValueObject later reads, split by '#' into scalar gets and column gets.
 * extractValueObject builds an MscsData in a fixed order: version checks, then cluster scalars,
 * then node, network, resource and interconnect tables, and finally interconnect IPs are attached
 * to nodes. getStatus compares that MscsData with the previous CmxStatus to set the new status,
 * the changed flag, the problem lists and the tooltip. Events and property changes are wired up by
 * registerEvents; eventOccurred stores the latest event and determineOutputState processes it.
 */
package com.hp.clustermonitor.cmx.mscscmx;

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
import com.hp.clustermonitor.datacolector.DcValue;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.security.InvalidParameterException;
import java.util.Enumeration;
import java.util.Vector;

public class MSCScmx extends ClusterCmx implements AutomationListener,PropertyChangeNotificationInterface{

        /**
         * Fixed serial id so serialized instances stay compatible while this value is unchanged.
         */
        static final long serialVersionUID = -389885234319686368L;

        /**
         * Holds only the most recent event handed to eventOccurred. It is null until the first
         * event arrives, and it is transient so it is not serialized.
         */
        transient AutomationEvent event;
/**
  * Default Constructor
  */ 
public MSCScmx(){
	// Sets the identity and query that the base class uses when polling. cmxName is what
	// ComponentName returns.
	super();
	this.cmxName="MSCS";
	this.cmxType= 1;
	// Scalar OIDs (SNMP_GET) before '#', table columns (SNMP_GETCOLUMN) after it
	this.asnNumber=".15.1.1.0[revMajor],.15.1.2.0[revMinor],.15.2.2.1.0[clusterName],.15.2.2.2.0[clusterCondition],.15.2.2.3.0[clusterIp],.15.2.2.4.0[quorumIndex]#" +
		".15.2.3.1.1.1[nodeIndex],.15.2.3.1.1.2[nodeName],.15.2.3.1.1.3[nodeStatus],.15.2.3.1.1.4[nodeCondition]," +
		".15.2.6.1.1.1[netIndex],.15.2.6.1.1.2[netName],.15.2.6.1.1.3[netMask],.15.2.6.1.1.4[netDescription],.15.2.6.1.1.5[netRole],.15.2.6.1.1.6[netState],.15.2.6.1.1.7[netCondition]," +
		".15.2.4.1.1.1[resIndex],.15.2.4.1.1.2[resName],.15.2.4.1.1.3[resType],.15.2.4.1.1.4[resState],.15.2.4.1.1.5[resOwnerNode],.15.2.4.1.1.7[resCondition],.15.2.4.1.1.8[resDrive],.15.2.4.1.1.9[resIp],.15.2.4.1.1.10[resGroup]," +
		".15.2.5.1.1.1[connIndex],.15.2.5.1.1.4[connAddr],.15.2.5.1.1.6[connNodeName]";
	// Each bracketed name in asnNumber is the exact id extractValueObject passes to
	// getResponseWithId, so renaming or removing one there needs the same change in both places.
	this.requestType="SNMP_GET#SNMP_GETCOLUMN";
	}
	
/**
  * @param Object prop
  * Method for handling global property value changes
  * in this class
  */
public void propertiesChanged(Object prop) {

	// Only an Integer is taken as the new polling period. Any other object is logged at level 0
	// and otherwise ignored, leaving the polling interval unchanged.
	if(prop instanceof Integer){

		// Unboxed here because changePollingInterval takes an int.
		int newPoll = ((Integer)prop).intValue();

    		// Calls changePollingInterval with new polling period
    		changePollingInterval(newPoll);
	}else
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),0 ,
        			"MSCScmx.propertiesChanged: Global properties not an Integer");
	}
	
public String ComponentName(){

	// Returns "MSCS" unless cmxName was changed after construction.
	return(cmxName);
	}
	
public void setAsnNumber(String ansToSet){

	// Replaces the whole query string. The bracketed ids in the new value must still match the ids
	// extractValueObject looks up, or parsing ends with an error code.
	asnNumber=ansToSet;
	}
	
public String getAsnNumber(){

	// Returns the current query string, including any value set through setAsnNumber.
	return(asnNumber);
	}


public void setRequestType(String type){

	// The '#'-separated request types pair by position with the '#'-separated groups in asnNumber.
	requestType=type;
	}
	
public String getRequestType(){

	// Returns the current request types, including any value set through setRequestType.
	return(requestType);
	}

/**
  * Does whatever is necessary to switch on listening to the relevant events
  */
public void registerEvents(){

    // A new properties object is created on every call, replacing the one in the inherited prop
    // field.
    prop = new MscsCmxProperties(this);

    // The polling interval is read before the change listener is attached, so this is the starting
    // value; later changes arrive through propertiesChanged.
    pollingInterval = prop.getPollingInterval();

        // Registers global property change listener for use whenever properties change
        prop.addGlobalPropertyChangeListener(this);

        // A CmxPropertyNotSetException from startListening is only printed, so registerEvents
        // returns normally even when listening did not start.
        try{
        	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
        			"MSCScmx.registerEvents: Calling startListening");
        
        	// Called last, after prop and pollingInterval are set, so listening starts with those
        	// values in place.
        	this.startListening();
        }catch (CmxPropertyNotSetException cmxPropNotSet){

            // Not rethrown; a caller cannot tell from this method whether startListening failed.
            cmxPropNotSet.printStackTrace();
        }
}
/**
  * Processes the last received event
  * @return always true
  */
public boolean determineOutputState(boolean comingFromPath){
			// The comingFromPath argument is not used. Whatever event was last stored is
			// processed, so an event is handled only if it arrived before this call. An
			// UnknownRequestException is printed, and true is still returned.
			try{	
                        	processEvents(event);
                        	}catch(UnknownRequestException e){
                            		e.printStackTrace();
	                    		}			

				return(true);

				}
/**
  * @param request is the event that occurred
  * Method called when any AutomationEvent occurs
  */

public void eventOccurred(AutomationEvent request){

    	// Overwrites the previous event, so if two events arrive before determineOutputState runs,
    	// only the second is processed.
    	event = request;
	
	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),20 ,
	"MSCScmx.eventOccurred: Got an Event");
}

/**
 * Works out the new status from the parsed poll data, the old status and the request. The
 * thresholds argument is not read. If data has an error, the result is UNKNOWN or CRITICAL and the
 * method returns early without tooltip or dialog data. Otherwise the result is the cluster
 * condition, with a full set of problem, tooltip and event data.
 */
public CmxStatus getStatus(Object values,Object thresholds,CmxStatus oldStatus,CmxRequest req){
    // updateProbList becomes the status's problem vector and updateNewProbList feeds the
    // new-problem and event data. Both start empty and are handed to mapNewProbToProblemlist,
    // which is given the old problems in tempProbList and this poll's problem in newProblemList.
    Vector updateProbList = new Vector();
    Vector updateNewProbList = new Vector();
    Vector tempProbList = new Vector();
    Vector newProblemList = new Vector();
    // values must be an MscsData, as extractValueObject returns; any other type throws
    // ClassCastException here.
    MscsData data=(MscsData)values;
    // The new status is stamped with the time carried in the poll data, not the current time.
    CmxStatus newStatus = new CmxStatus(data.getDate());
    // The cluster condition read from the reply is the default result. The error branches below
    // replace it.
    int status=data.getIntCondition();

    newStatus.setStatus(status);


    //Keep the last status change time of the old status
    if(oldStatus != null )
        newStatus.setLastStatusChanged(oldStatus.getLastStatusChanged());
    
    // Every element of the old problem vector is cast to MscsProblem, so the old status must hold
    // only MscsProblem objects. Clones are used so the mapping below works on copies rather than
    // on the objects stored in oldStatus.
    if(oldStatus != null){
        //Extract the vector of Cmx Problems found in the oldstatus
        //and make new copies of these.To be use in the MapNewProblem method to know what has
        //changed.
        Vector list = oldStatus.getProbObjectVector();
        // An empty old list leaves tempProbList empty, so every current problem is treated as
        // having no earlier counterpart.
        if(list.size() != 0){
            for(int count = 0;count <= list.size() - 1;count++){
                MscsProblem tempProb = (MscsProblem)list.elementAt(count);
                tempProbList.addElement(tempProb.clone());
			}
        }
		
        //Determines whether there is a change in status
        if (status == oldStatus.getStatus()){
			// This comparison uses the raw cluster condition; the error branches below set the
			// changed flag again themselves.
			newStatus.setStatusChanged(false);
        }else{
			newStatus.setStatusChanged(true);
        }
   }else{
        //There was no old status do setStatusChanged to true.
        newStatus.setStatusChanged(true);
   }

   // A nonzero error means extractValueObject stopped early, so the condition and tables in data
   // may be incomplete or unset.
   if(data.getError()!=0){
		// With no earlier status, the request's initial status decides the result. For example, an
		// init status of CRITICAL gives CRITICAL with changed true; any other init status gives
		// UNKNOWN with changed true.
		if(oldStatus == null){
			// Compared as status numbers, so only the CRITICAL value takes this path.
			if( req.getInitStatus()==DeviceStatusType.CRITICAL.getStatusNumValue() ){
				newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());
				MscsProblem mscsProblem;
				mscsProblem=new MscsProblem(data,newStatus,req);
				// A clone of the problem is queued while the original is passed to
				// cmxStatusUnknown below.
				newProblemList.addElement(mscsProblem.clone());
	                	CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
	                	newStatus.setProbObjectVector(updateProbList);
	                	// Uses the unknown-status helper even though the status set above is
	                	// CRITICAL.
	                	MscsProblem.cmxStatusUnknown(newStatus,oldStatus,mscsProblem,req.getLocale());
				// Forced to true because there was no earlier status to compare with.
				newStatus.setStatusChanged(true);
				return (newStatus);
			}
			else
				newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());

			// Reached only when the initial status is not CRITICAL; the status was set to UNKNOWN
			// just above.
			MscsProblem mscsProblem;
			mscsProblem=new MscsProblem(data,newStatus,req);
			newProblemList.addElement(mscsProblem.clone());
	        	CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
	        	newStatus.setProbObjectVector(updateProbList);
			MscsProblem.cmxStatusUnknown(newStatus,oldStatus,mscsProblem,req.getLocale());
			newStatus.setStatusChanged(true);
			// Returns before the tooltip and dialog data are built, so those parts of newStatus
			// are only what cmxStatusUnknown sets.
			return(newStatus);
		}

		else if(oldStatus.getStatus() == DeviceStatusType.UNKNOWN.getStatusNumValue() ){
				// An error while already UNKNOWN keeps the status UNKNOWN, and changed is false
				// because nothing moved.
				newStatus.setStatus(DeviceStatusType.UNKNOWN.getStatusNumValue());
				MscsProblem mscsProblem=new MscsProblem(data,newStatus,req);
				newProblemList.addElement(mscsProblem.clone());
		                CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
		                newStatus.setProbObjectVector(updateProbList);
				MscsProblem.cmxStatusUnknown(newStatus,oldStatus,mscsProblem,req.getLocale());
				newStatus.setStatusChanged(false);
				return(newStatus);
		}else{

			// An error after a known, non-UNKNOWN status is reported as CRITICAL. For example, old
			// NORMAL plus a failed poll gives CRITICAL with changed true.
			newStatus.setStatus(DeviceStatusType.CRITICAL.getStatusNumValue());

			// The condition is forced into data before the problem is built on the next lines, so
			// the problem is made from data showing CRITICAL.
			data.setClusterCondition(DeviceStatusType.CRITICAL.getStatusNumValue());

			MscsProblem mscsProblem=new MscsProblem(data,newStatus,req);
			newProblemList.addElement(mscsProblem.clone());
	                CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList, updateNewProbList);
	                newStatus.setProbObjectVector(updateProbList);
			// Uses the critical-status helper, unlike the UNKNOWN paths above.
			MscsProblem.cmxStatusCritical(newStatus,oldStatus,mscsProblem,req.getLocale());

			// An old UNKNOWN status never gets here because the branch above handles it, so in
			// practice only an old CRITICAL status gives changed false.
			if(oldStatus.getStatus()==DeviceStatusType.CRITICAL.getStatusNumValue() || 
				   oldStatus.getStatus() == DeviceStatusType.UNKNOWN.getStatusNumValue() )
					newStatus.setStatusChanged(false);
			else
				newStatus.setStatusChanged(true);
				
			return(newStatus);

			}
   }else{
        // A problem is recorded only when the condition is not NORMAL. With a NORMAL condition
        // newProblemList stays empty, and the mapping reconciles the old problems against none.
        if(status != DeviceStatusType.NORMAL.getStatusNumValue()){
            MscsProblem mscsProblem = new MscsProblem(data,newStatus,req);
            newProblemList.addElement(mscsProblem);
        }
	// Updates the statusProblem list
	CmxProblemUtil.mapNewProbToProblemlist(tempProbList, newProblemList, updateProbList,updateNewProbList);
        newStatus.setProbObjectVector(updateProbList);
	// toolTipTextData picks one problem and a problem count for the tooltip; a null result means
	// there is nothing to show.
	CmxToolTipProblem ctp = CmxProblemUtil.toolTipTextData(updateProbList, updateNewProbList);
	if(ctp != null){
		// The selected problem must be an MscsProblem for this cast.
		MscsProblem cp=(MscsProblem)ctp.getCmxProblem();
	        // The tooltip text is built from the chosen problem and the total count, then the
	        // format, bundle and parameters are copied from the same problem so they stay
	        // consistent.
	        newStatus.setToolTipText(cp.toolTipText(ctp.getNumberOfProblems()));
		newStatus.setFormatOfToolTipText(cp.getFormatOfToolTipText());
		newStatus.setResourceBundleName(cp.getResourceBundleName());
		newStatus.setListOfParametersForToolTip(cp.getListOfParamtersForToolTip());
        }else
        	newStatus.setToolTipText(null);

        // The dialog, new-problem and event data all come from the two vectors filled by the
        // mapping above, so they describe the same set of problems.
        newStatus.setProblemVector(CmxProblemUtil.dlgBoxProblemData(updateProbList));
        newStatus.setNewProblemVector(CmxProblemUtil.dlgBoxProblemData(updateNewProbList));
        newStatus.setListOfEventDesc(CmxProblemUtil.EventProblemData(updateNewProbList));
        // Added with addDataViewerDesc rather than set, unlike the other fields.
        newStatus.addDataViewerDesc(CmxProblemUtil.dataViewerProblemData(updateProbList));
        return(newStatus);
   }
}
/*
	Does nothing in this case
*/
public void destroy(){
	}


/**
 * Parses the reply strictly in order and stops at the first failure, returning the partly filled
 * data with an error code set. Codes used here: 1 for a response error flag or a caught exception,
 * 2 for a major version other than 1, and 3 for a missing value or a minor version below 1. Each
 * index column must be processed before the attribute columns of the same table, because the
 * attribute loops look up entries that the index loop created.
 */
public Object extractValueObject(DcReply reply){
        // All parsed values go into this object, which is returned on both success and failure.
        MscsData data= new MscsData();
        try{
                //Decipher the revMajor of the MIB from the reply from the Dc
                //resp is the response with the Id of revMajor

                DcResponse resp = reply.getResponseWithId("revMajor");
                // The response error flag is checked only for revMajor and revMinor; later
                // responses are used without this check.
                if(resp.getError() == 1){
                        data.setError(1);
                        return(data);
                }

                String  tempString1;
                // A null first value means the scalar is missing, which is reported as error 3.
                if ((tempString1=resp.getFirstValue()) == null){
	               	data.setError(3);
       	                return(data);
               	}

                //parse the string for the integer value of the revMajor
                int tempint = Integer.valueOf(tempString1).intValue();
                // The major version is stored before it is checked, so a caller can read the
                // rejected value.
                data.setRevMajor(tempint);

                //If the version is not 1.* then this cmx can not handle this version
                if(tempint != 1)  {      //This is the Revision Major of the MIB we are expecting
                        // Only major version 1 is accepted; for example "2" parses to 2 and gives
                        // error 2.
                        data.setError(2);
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),0 ,
                        	"MSCScmx.extractValueObject: Wrong Major Version number");
                        return(data);
                }

                resp = reply.getResponseWithId("revMinor");
                if(resp.getError() == 1){
                        data.setError(1);
	                return(data);
                }

                // The same missing-value rule as for the major version applies here.
                if ((tempString1=resp.getFirstValue()) == null){
                        data.setError(3);
                        return(data);
                }
                tempint = Integer.valueOf(tempString1).intValue();
                // The minor version is likewise stored before its check.
                data.setRevMinor(tempint);

                //If the minor version is lower than 1 then this cmx can not handle this version
                if(tempint <1){
                        // A minor version below 1 is reported with code 3, not 2.
                        data.setError(3);
                        DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),0 ,
                        	"MSCScmx.extractValueObject: Wrong Minor Version number");
                        return(data);
                }

                // The name and IP are kept as strings; the condition and quorum index are parsed
                // to int.
                resp = reply.getResponseWithId("clusterName");
                if ((tempString1=resp.getFirstValue()) == null){
                        data.setError(3);
                        return(data);
                }
                data.setClusterName(tempString1);
                resp = reply.getResponseWithId("clusterCondition");
                if ((tempString1=resp.getFirstValue()) == null){
                        data.setError(3);
                        return(data);
                }
                // Parsed as decimal, so a non-numeric value throws NumberFormatException and is
                // turned into error 1 by the handler below.
                tempint = Integer.valueOf(tempString1).intValue();
                data.setClusterCondition(tempint);

                resp = reply.getResponseWithId("clusterIp");
                if ((tempString1=resp.getFirstValue()) == null){
                        data.setError(3);
                        return(data);
                }
                data.setClusterIp(tempString1);
                resp = reply.getResponseWithId("quorumIndex");
                if ((tempString1=resp.getFirstValue()) == null){
                        data.setError(3);
                        return(data);
                }
                // The quorum index is parsed as hexadecimal; for example "A" becomes 10.
                tempint = Integer.valueOf(tempString1, 16).intValue();
                data.setQuorumIndex(tempint);
                // Each node index value creates one node, keyed by the index parsed as hex.
                resp = reply.getResponseWithId("nodeIndex");
                Enumeration e = resp.getValues();
                // A null enumeration is error 3. An empty but non-null enumeration simply adds no
                // nodes.
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        String tempString = ((DcValue)e.nextElement()).getValue();
                        if(tempString == null){
                        	data.setError(3);
                        	return(data);
                        }
                        // For example, the value "1A" gives key 26.
                        tempint = Integer.valueOf(tempString, 16).intValue();
                        MscsNode node = new MscsNode(tempint);
                        data.addNode(tempint,node);
                }
                resp = reply.getResponseWithId("nodeName");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                // Attribute columns find their node by the last component of each value's OID,
                // parsed as decimal. For example, an OID ending in ".26" looks up key 26, which
                // matches the node created from hex index "1A".
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;   
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        // If no node has that key and the lookup yields null, the setter call
                        // throws NullPointerException, which the handler below turns into error 1.
                        MscsNode node = data.getNodeAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Node Name is null");
                        }
                        // A null name is only logged and is stored as null. Such a node is then
                        // skipped by AddIpsToNodeTable.
                        node.setNodeName(tempString);
                }

                resp = reply.getResponseWithId("nodeStatus");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;   
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNode node = data.getNodeAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Node status is null : fatal");
                                // Unlike the name, a missing node status is fatal and ends parsing
                                // with error 3.
                                data.setError(3);
                                return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        node.setNodeStatus(tempint);
                }
                resp = reply.getResponseWithId("nodeCondition");
                e = resp.getValues();
                if(e == null){
                    data.setError(3);
                    return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;   
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNode node = data.getNodeAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Node condition is null : fatal");
	                        // A missing node condition is also fatal.
	                        data.setError(3);
                                return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        node.setNodeCondition(tempint);
                }
                // The network table follows the same pattern: hex index values create entries,
                // then decimal OID suffixes locate them.
                resp = reply.getResponseWithId("netIndex");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        String tempString = ((DcValue)e.nextElement()).getValue();
                        if(tempString == null){
                                data.setError(3);
                        	return(data);
                        }
                        // The network key is parsed as hex, the same as the node key.
                        tempint = Integer.valueOf(tempString, 16).intValue();
                        MscsNetwork net= new MscsNetwork(tempint);
                        data.addNetwork(tempint,net);
                }
                resp = reply.getResponseWithId("netName");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNetwork net = data.getNetworkAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null)
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                            	"MSCScmx.extractValueObject: Net Name is null ");
                        // Missing network name, mask and description values are logged and stored
                        // as null rather than treated as fatal.
                        net.setNetworkName(tempString);
                }
                resp = reply.getResponseWithId("netMask");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNetwork net = data.getNetworkAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null)
                               DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                               	"MSCScmx.extractValueObject: Net Mask is null ");
                        // The mask is kept as a string, not parsed.
                        net.setNetworkMask(tempString);
                }
                resp = reply.getResponseWithId("netDescription");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNetwork net = data.getNetworkAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null)
                            DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                            	"MSCScmx.extractValueObject: Net Description is null ");
                        net.setDescription(tempString);
                }
                resp = reply.getResponseWithId("netRole");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNetwork net = data.getNetworkAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Net roll is null : fatal");
	                        // Numeric network fields (role, state and condition) are fatal when
	                        // missing, because they must be parsed to int.
	                        data.setError(3);
                                return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        net.setNetworkRole(tempint);
                }
                resp = reply.getResponseWithId("netState");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNetwork net = data.getNetworkAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Net state is null : fatal");
                                data.setError(3);
                                return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        net.setNetworkState(tempint);
                }
                resp = reply.getResponseWithId("netCondition");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsNetwork net = data.getNetworkAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Net condition is null : fatal");
	                        data.setError(3);
        	                        return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        net.setNetworkCondition(tempint);
                }
                // Resources use the same index-then-attribute scheme, keyed by the hex index
                // value.
                resp = reply.getResponseWithId("resIndex");
                e = resp.getValues();
                if(e == null){
                    data.setError(3);
                    return(data);
                }
                while(e.hasMoreElements()){
                        String tempString = ((DcValue)e.nextElement()).getValue();
                        if(tempString == null){
                                data.setError(3);
        	                        return(data);
                        }
                        tempint = Integer.valueOf(tempString, 16).intValue();
                        MscsResource res= new MscsResource(tempint);
                        data.addResource(tempint,res);
                }
                resp = reply.getResponseWithId("resName");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource name is null");
                        }
                        // The string resource fields (name, type, owner node, drive, IP and group)
                        // are stored as null when missing, after a log line.
                        res.setResourceName(tempString);
                }
                resp = reply.getResponseWithId("resType");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource Type is null");
                        }
                        res.setResourceType(tempString);
                }
                resp = reply.getResponseWithId("resState");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
    	                        return(data);
                }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource state is null : fatal");
                                // A missing resource state ends parsing with error 3.
                                data.setError(3);
        	                        return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        res.setResourceState(tempint);
                }
                resp = reply.getResponseWithId("resOwnerNode");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                        return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint =Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource owner node is null");
                        }
                        // The owner is stored as the node's name string; it is not linked to an
                        // MscsNode object.
                        res.setResourceOwnerNode(tempString);
                }
                resp = reply.getResponseWithId("resCondition");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                                return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource condition node is null : fatal");
                                // A missing resource condition is fatal, like the state.
                                data.setError(3);
                                return(data);
                        }
                        tempint = Integer.valueOf(tempString).intValue();
                        res.setResourceCondition(tempint);
                }
                resp = reply.getResponseWithId("resDrive");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                        return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource drive is null");
                        }
                        res.setResourceDrive(tempString);
                }
                resp = reply.getResponseWithId("resIp");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
                                return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource IP is null");
                                }
                        res.setResourceIp(tempString);
                }
                resp = reply.getResponseWithId("resGroup");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                        return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsResource res = data.getResourceAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Resource group is null");
                            }
                        res.setResourceGroup(tempString);
                }
                // Interconnects are keyed the same way. Their IP and node name are used afterwards
                // to attach addresses to nodes.
                resp = reply.getResponseWithId("connIndex");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                        return(data);
        	        }
                while(e.hasMoreElements()){
                        String tempString = ((DcValue)e.nextElement()).getValue();
                        if(tempString == null){
                                data.setError(3);
        	                        return(data);
        	        }
                        tempint = Integer.valueOf(tempString, 16).intValue();
                        MscsInterconnect conn = new MscsInterconnect(tempint);
                        data.addInterconnection(tempint,conn);
                }
                resp = reply.getResponseWithId("connAddr");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                        return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsInterconnect conn = data.getInterconnectionAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Connection ip is null");
                        }
                        // A null IP is stored as-is and can be passed to a node by
                        // AddIpsToNodeTable.
                        conn.setIp(tempString);
                }
                resp = reply.getResponseWithId("connNodeName");
                e = resp.getValues();
                if(e == null){
                        data.setError(3);
        	                        return(data);
        	        }
                while(e.hasMoreElements()){
                        DcValue value = (DcValue)e.nextElement();
                        String tempString = value.getAsnNumber();
                        tempint = tempString.lastIndexOf('.')+1;
                        tempString = tempString.substring(tempint);
                        tempint = Integer.valueOf(tempString).intValue();
                        MscsInterconnect conn = data.getInterconnectionAt(tempint);
                        tempString = value.getValue();
                        if(tempString == null){
                                DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                                	"MSCScmx.extractValueObject: Connection node name is null");
                            }
                        // The node name stored here is what AddIpsToNodeTable matches against node
                        // names.
                        conn.setNodeName(tempString);
                }
		// Must run after both the node table and the interconnect table are complete, since it
		// matches one against the other.
		AddIpsToNodeTable(data);
        	// At level 50 the whole parsed structure is written to the log through
        	// data.toString().
        	DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),50,
		new String("MSCScms.extractValueObject: Data is \n" + data.toString()));
        	return(data);
	}catch(InvalidParameterException e){
		e.printStackTrace();
		data.setError(1);
        	return(data);
	}
	
 	catch(NumberFormatException nfe){
		nfe.printStackTrace();
		data.setError(1);
       	 	return(data);
	}
	catch(NullPointerException npe){
		npe.printStackTrace();
        	data.setError(1);
       		return(data);
	}
}

/**
 * For each interconnect, adds its IP to the first node whose name equals the interconnect's node
 * name. Interconnects with no matching node are only logged.
 */
private void AddIpsToNodeTable(MscsData data){
	Enumeration e = data.getInterconnectionElements();
	while(e.hasMoreElements()){
		MscsInterconnect conn = (MscsInterconnect)e.nextElement();
		String nodeName = conn.getNodeName();
		// A fresh node enumeration is taken for each interconnect, so every interconnect scans the
		// node table from the start.
		Enumeration nodeEnum = data.getNodeElements();
		boolean added =false;
		while(nodeEnum.hasMoreElements()){
			MscsNode node = (MscsNode)nodeEnum.nextElement();
			// Nodes with a null name are skipped, and the comparison is exact and case-sensitive.
			// An interconnect whose own node name is null therefore never matches and is logged as
			// not found.
			if(node.getNodeName() != null && (node.getNodeName()).equals(nodeName)){
				added = true;
				node.addIp(conn.getIp());
				// Stops at the first match, so when several nodes share a name only the first one
				// gets the IP.
				break;
			}//end if
		}//end while
		// An unmatched interconnect is only logged; its IP is not attached to any node and parsing
		// is not failed.
		if(!added)
                       DebugOutput.log(DebugOutput.getDebugSubsystem("CmMscsCMX"),10 ,
                       	"MSCScmx.AddIpsToNodeTable: could not find the node " + nodeName + " in node Table");
	}//end while
}
}
