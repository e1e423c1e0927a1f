/*
 * Holds the result of one subscription poll for a device: a subscribe id, a context id, a device
 * address and an ordered list of DcResponse objects, one per requested oid. DcExtractor reads each
 * response by its position in this list and fills in its values, so the order of addResponse calls
 * sets the index carried in the SNMP requests. clone copies the list and clones every response, so
 * a copy can be filled or passed on without sharing response objects with the original.
 */
package com.hp.clustermonitor.datacolector;

import java.security.InvalidParameterException;
import java.util.Vector;

public class DcReply implements Cloneable{
    private int subscribeId;
    private String contextId;
    private String deviceAddress;
    /**
     * Elements are DcResponse objects; a response's position here is the index DcExtractor writes
     * as oid[index] and later uses to route returned values back to it.
     */
    private Vector responseVector;

    public DcReply(int subId, String ctxtId,String deviceAddress) {
	subscribeId = subId;
	contextId = ctxtId;
	this.deviceAddress = deviceAddress;
	responseVector = new Vector();
    }

    /**
     * The subscribe id defaults to 0 and the context id to null; both can be set later through the
     * setters.
     */
    public DcReply(String deviceAddress) {
	this(0,null,deviceAddress);
    }

    public Object clone(){
	// A deep clone
	DcReply o=null;
	try {
	    o =(DcReply)super.clone();
	}
	catch (CloneNotSupportedException e){
	    e.printStackTrace();
	}
	if(o.deviceAddress!=null) o.deviceAddress = new String(deviceAddress);
	if(o.contextId!=null) o.contextId = new String(contextId);
	// Vector.clone copies only references, so each element is replaced below by its own clone.
	o.responseVector= (Vector)responseVector.clone();
	for(int i=0; i<responseVector.size();i++)
	    o.responseVector.setElementAt(((DcResponse)responseVector.elementAt(i)).clone(),i);
	return o;

    }
    /*
     * Add one more response corresponding to a particular oid.
     * @param resp response to be added*/
    public void addResponse (DcResponse resp){
	responseVector.addElement(resp);
    }
    public int getNumResponses (){
	return responseVector.size();
    }

    public DcResponse getResponseAt (int index){
	return ((DcResponse)(responseVector.elementAt(index)));
    }
    /**
     * Searches linearly by user index and returns the first match in insertion order; an id that
     * no response carries raises InvalidParameterException rather than returning null.
     */
    public DcResponse getResponseWithId(String id)
	throws InvalidParameterException{
	int len = responseVector.size();
	for (int i=0;i<len;i++){
	    DcResponse resp = getResponseAt(i);
	    if (resp.getUserIndex().equals(id)){
		return resp;
	    }
	}
	throw new InvalidParameterException(id+"not present");
    }

    public String toString(){
	StringBuffer buff = new StringBuffer();
	buff.append("subscribeId = "+subscribeId+
		    "\nDeviceAddress = "+deviceAddress +
		    "\ncontextId = "+contextId+"\n");
	DcResponse resp;
	for(int i=0;i<responseVector.size();i++){
	    resp = (DcResponse)responseVector.elementAt(i);
	    buff.append("\nResponse Index = "+i+"\n"+
			resp.toString());
	}

	return buff.toString();

    }
    public String getContextId(){
	return contextId;
    }
    public void setContextId(String id){
	this.contextId = id;
    }
    public void setSubscribeId(int id){
	subscribeId = id;
    }
    public void setDeviceAddress(String address){
	deviceAddress=address;
    }
    public String getDeviceAddress(){
	return deviceAddress;
    }

    protected void finalize()
	throws Throwable{
	responseVector = null;
	super.finalize();

    }
}
