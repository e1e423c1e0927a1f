package com.hp.clustermonitor.datacolector;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugOutput;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class is used by the DC class to get the actual
 * SNMP data from the Agent.
 */

public class DcExtractor {

    private  String deviceAddress;
    private  String communityName;
    private  String timeoutInterval;
    private  String numOfRetries;
    private  DcReply request;
    private  MxNode device = null;

    /**
     * Construct the extractor class
     * @param request is the DcReply object with list of oids
     * @param deviceAddress address of the agent
     * @param device the agent's node
     */

    public DcExtractor(DcReply request, String deviceAddress, MxNode device) {
        this.deviceAddress = deviceAddress;
        this.request = request;
        this.device = device;
    }


    /**
     *Extracts the data from  responses and
     *adds it to the DcResponse objects held by the reply
     *@param reply : request object
     */

    //  Consecutive responses with the same request type are joined into
    //  one oid group of the form oid[index],oid[index],... where index is
    //  the position of the response in the reply. The index comes back in
    //  the SNMP response and tells which DcResponse a value belongs to.

    public void ExtractReplyData(DcReply reply) {
        // Walks the reply in order; a response whose type differs from the current group closes
        // that group and is read again without moving i, so it starts the next group.
        int i=0;
        boolean firstRequest = true;
        DcResponse oidReq=null;
        String oidGroup =null;
	String requestType=null;

        // The SNMP timeout is the node's own value plus 5, so a node set to 10 gets "15".
        int x = device.getSnmpTimeOut();
        x = x+5;
        timeoutInterval=Integer.toString(x);
        numOfRetries=Integer.toString(device.getSnmpRetry());

          communityName = MxNodeSecurityHandler.getSnmpMonitorCommunityString(device);


        int numResponses = reply.getNumResponses();
        while(i<numResponses){
            oidReq = reply.getResponseAt(i);
            if(firstRequest==true){
                // Position i is sent as the bracket index; with a get at 0 and 1 and a getnext at
                // 2 the groups are "o0[0],o1[1]" and "o2[2]".
                oidGroup = oidReq.getOid() + "[" + i + "]";
                requestType = oidReq.getReqType();
                firstRequest = false;
                i++;
            }
            else{
		if(!oidReq.getReqType().equals(requestType)){
		    firstRequest = true;
                    processOidGroup(reply,oidGroup,requestType);
                }
                else{
                    oidGroup = oidGroup + "," + oidReq.getOid() + "[" + i + "]";
                    i++;
                }
            }
        }
        // Sends the last group; with no responses oidGroup and requestType are still null here.
        processOidGroup(reply,oidGroup,requestType);
    }


    private void processOidGroup(DcReply reply, String oidGroup, String reqType){
   		// Again a state variable
		// in case of resource not received either by itself or in a column
		int state=0;
		String dcOid,dcIndex,dcType;
		StringTokenizer stLine,st;
		SnmpRequest req = new SnmpRequest(device);

	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),10,
                            "DcExtractor.processsOidGroup: reqType = "+reqType);
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),50,
                            "DcExtractor.processsOidGroup: oidGroup = "+oidGroup);
	    // Each answer is two lines: "oid[index]=type", then a line whose text after "=" is the
	    // value. The index picks the DcResponse in the reply.
	    if(reqType.equals(Dc.GET)||reqType.equals(Dc.GET_NEXT)){
		req.setAsn1Numbers(oidGroup);
		if(reqType.equals(Dc.GET))
		    req.SnmpGet();
		else
		    req.SnmpGetNext();
		String resBuffer = req.getResponseBuffer();
                stLine = new StringTokenizer(resBuffer,"\n");

		// Extracting the line and making String Tokenizer Again
		// Because free form parsing we do not know which values
		// are blank
		try  {
		    // Now create StringTokers from each of these
		    while(true){
			String dcValue=null;
			// hence the value of the variable
			state=0;
			// State 0 means the buffer ended between answers, which is the normal stop; state 1
			// means it ended inside one, and only that is printed.
			String line = stLine.nextToken();
                        state=1;
			st = new StringTokenizer(line,"[]=");
			dcOid = st.nextToken();
			dcIndex =(Integer.valueOf(st.nextToken())).toString();
			dcType = st.nextToken();
			// type E5 is treated as an error
			if(dcType.equals("E5")){
			    // Type E5 marks the response with error 1 and stores no value; its second line is
			    // skipped.
			    reply.getResponseAt(Integer.parseInt(dcIndex)).setError(1);
			    line = stLine.nextToken();
			}
			else{
			    line = stLine.nextToken();
			    st = new StringTokenizer(line,"=");
				st.nextToken();
			    try {
				// Nothing after "=" means an empty value, stored as null.
				dcValue = st.nextToken();
			    }catch (NoSuchElementException e){
				dcValue=null;
			    }
			    DcValue value = new DcValue(dcOid,dcType,dcValue);
			    reply.getResponseAt(Integer.parseInt(dcIndex)).addValue(value);
			}
		    }
		}
		catch (NoSuchElementException e){
		    if(state==1){
	                e.printStackTrace();
		    }
		}
	    }
	    // a column request is a series of getnexts; each response is
	    // added to the DcResponse whose index it carries
	    else
		if (reqType.equals(Dc.GET_COLUMN)) {
		    // Need to do a sequence of getNextRequests
		    boolean toProcessMore=true;
		    // Each pass sends a getnext for the OIDs still inside their column and rebuilds the
		    // group from what comes back, so the walk goes on until no answer stays in its column.
		    while (toProcessMore==true){
			toProcessMore=false;
			req.setAsn1Numbers(oidGroup);
			req.SnmpGetNext();
			String resBuffer = req.getResponseBuffer();
			StringBuffer newOidGroup = new StringBuffer();

			stLine = new StringTokenizer(resBuffer,"\n");

			try {
			    while(true){
				state=0;
				String dcValue=null;
				String line = stLine.nextToken();
				state=1;
				st = new StringTokenizer(line,"[]=");
				dcOid = st.nextToken();
				dcIndex = (Integer.valueOf(st.nextToken())).toString();
				dcType = st.nextToken();
				// entries of type E5 are skipped
				if(dcType.equals("E5")){
				    // For a column an E5 answer is only skipped: no error is set and that column
				    // is left out of the next pass.
				    line = stLine.nextToken();
				}
				else{
				    line = stLine.nextToken();
				    st = new StringTokenizer(line,"=");
				    st.nextToken();
				    try {
					dcValue = st.nextToken();
				    }catch (NoSuchElementException e){
					dcValue=null;
				    }
				    // the OID table we will be operating on if
				    // it is not this one we have to ignore this
				    // group.

				    DcResponse tempRespHandle = reply.getResponseAt(Integer.parseInt(dcIndex));
				    String reqOid = tempRespHandle.getOid();
				    int reqOidLen = reqOid.length();
				    int newTokens=new StringTokenizer(dcOid,".").countTokens();
				    int oldTokens=new StringTokenizer(reqOid,".").countTokens();
				    // extra pair of brackets; not needed, just for
				    // readability purposes.
				    if(((dcOid.regionMatches(0,reqOid,0,reqOidLen))&&
					(newTokens==(oldTokens+1)))){
					// Need to make newOidGroup
					if(toProcessMore==true)
					    newOidGroup.append(","+dcOid+
							       "["+dcIndex+"]");
					else
					    {
						toProcessMore=true;
						newOidGroup.append(dcOid+
							       "["+dcIndex+"]");
					    }
					DcValue value =
					    new DcValue(dcOid,dcType,dcValue);
					tempRespHandle.addValue(value);
				    }

				}
			    }
			}
			catch (NoSuchElementException e){
			    if(state==1){
				e.printStackTrace();
			    }
			    // Rebuilt only here, after the buffer is used up; an empty result ends the loop.
			    oidGroup = newOidGroup.toString();
				    // Recompute the oidGroupString
			} // end of catch

		    }
		}
		else {
		    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),0,
				    "DcExtractor.processOidGroup: Wrong Request Type");
		}
    }
}
