/*
 * Records one requested oid with its request type and user index, and collects the DcValue results
 * gathered for it along with an error flag. DcExtractor groups responses by request type, adds one
 * DcValue per returned variable, and sets the error to 1 when the agent answers with type E5.
 * clone copies every value, so a copy stays independent of the original.
 */
package com.hp.clustermonitor.datacolector;

import java.util.Enumeration;
import java.util.Vector;

public class DcResponse implements Cloneable {
    private String reqOid;
    private String reqType;
    private String userIndex;
    /**
     * Stays 0 unless setError is called.
     */
    private int error;

    private Vector valueVector;
    public DcResponse (String reqAsnNumber, String reqType, String userIndex) {
	this.reqOid = reqAsnNumber;
	this.reqType = reqType;
	this.userIndex = userIndex;
	valueVector = new Vector();
    }

    /**
     * Leaves userIndex null and creates no value vector, so getFirstValue returns null for a
     * response built this way.
     */
    public DcResponse (String reqAsnNumber, String reqType) {
	reqOid = reqAsnNumber;
	this.reqType = reqType;
    }

    public void addValue (DcValue value) {
	valueVector.addElement(value);
    }

    public String getFirstValue() {
    // Checks for both the vector and whether it contains anything. And
    // whether that something is null.
    // if any of these are true return null
	if (valueVector == null){
	    return null;
	}else if(valueVector.size() == 0){
	    return null;
	}else if((DcValue)valueVector.elementAt(0) == null){
	    return null;
	}else{
	    return ((DcValue)valueVector.elementAt(0)).getValue();
	}
    }

    public int getNumValues(){
	return valueVector.size();
    }

    public Enumeration getValues(){
	return valueVector.elements();
    }

    public String getOid() {
	return reqOid;
    }

    public String getReqType() {
	return reqType;
    }
    public int getError(){
	return error;
    }
    public void setError(int error){
	this.error=error;
    }
    public String getUserIndex(){
	return userIndex;
    }
    public String toString(){
	return ("reqOid = "+reqOid+
		"\nreqType = "+reqType+
		"\nIndex = "+userIndex+
		"\nerror = "+error+
		"\n"+
		valueVector.toString());
    }
    /**
     * The values are cloned one by one because Vector.clone alone would share the DcValue objects
     * with the original.
     */
    public Object clone(){
	DcResponse o=null;
	try{
	    o =(DcResponse)super.clone();
	}
	catch (CloneNotSupportedException e){
	    e.printStackTrace();
	}
	o.valueVector = (Vector)valueVector.clone();
	for(int i=0;i<valueVector.size();i++)
	    o.valueVector.setElementAt(((DcValue)valueVector.elementAt(i)).clone(),i);
	if(o.reqOid!=null) o.reqOid = new String(reqOid);
	if(o.reqType!=null) o.reqType = new String(reqType);
	if(o.userIndex!=null) o.userIndex = new String(userIndex);
	return o;
    }

    protected void finalize()
	throws Throwable{
	valueVector=null;
	super.finalize();
    }
}
