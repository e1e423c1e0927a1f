package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.cmx.properties.CmxPropertiesInterface;
import com.hp.clustermonitor.datacolector.Dc;
import com.hp.clustermonitor.datacolector.SubscribeIdNotPresentException;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

public class CmxResourceInst {
    
    private String deviceName;
    private String deviceAddress;
    private ClusterCmx cmxObject;
    private Vector viewVector; // Holds the views that to the resourceInst
			       
    private int subscriptionId;    
    private Object valueObj;
    int resType;

    public CmxResourceInst(String deviceName, String deviceAddress, int type) {
	this.deviceName = deviceName;
	// A null address is stored as an empty string so that equals never dereferences null.
	this.deviceAddress = (deviceAddress == null) ? "" : deviceAddress;
	resType = type;
	viewVector = new Vector();
    }
    
    public void cleanup() {
      try {
        // If unsubscribing fails the method returns early and the references are kept.
        Dc.dataCollector.unsubscribe(subscriptionId);
      } catch (SubscribeIdNotPresentException e) {
        e.printStackTrace();
        return;
      }
      
      valueObj = null;
      cmxObject = null;
      viewVector = null;
    }
    
    public int getNumViews() {return viewVector.size();}

    public void addResourceView(CmxRequest cmxReq, 
				CmxPropertiesInterface prop) 
							   throws ResViewPresentException
    {
	if (resType == 1) {
  	    CmxClusterResView view = new CmxClusterResView(cmxReq,prop);
	    view.attachTo(this);
    
	      // A duplicate view is detached again before the exception, so no stray attachment is
	      // left behind.
	      if (viewVector.contains(view)){
	        view.detachTo();
		view = null;
		throw new ResViewPresentException();
	      }
            viewVector.addElement(view);
	    // A late-joining view gets the last known value straight away.
	    if (valueObj != null) {/* update the status whenever new viewer wants
				      the statys of the resourceInst(CmxResourceinst) */
		view.updateStatus(valueObj); 
	    }
	}
	else { // Node Resource
	    CmxNodeResView view = new CmxNodeResView(cmxReq,prop);
	    view.attachTo(this);
    
	      if (viewVector.contains(view)){
	        view.detachTo();
		view = null;
		throw new ResViewPresentException();
	      }
            viewVector.addElement(view);
	    if (valueObj != null) {/* update the status whenever new viewer wants
				      the statys of the resourceInst(CmxResourceinst) */
		view.updateStatus(valueObj); 
	    }
	}
    }
    
    public void delResourceView(Object view) {
	if (resType == 1) 
	    ((CmxClusterResView)view).cleanUp();
	else 
	    ((CmxNodeResView)view).cleanUp();

	viewVector.removeElement(view);
    }

    /**
     * resType 1 means cluster views; any other value is treated as node views.
     */
    public synchronized void delAllViews() {
	int size = viewVector.size();
	int i;

	if (resType == 1) {
	    for (i=0 ;i < size; i++)
		((CmxClusterResView)viewVector.elementAt(i)).cleanUp();
	} else { // Node Resource
	    for (i=0; i < size; i++)
		((CmxNodeResView)viewVector.elementAt(i)).cleanUp();
	}
    }

    public void startGetData(NetAutomationEventRequest e) {
	DataViewerRequest dvReq = (DataViewerRequest)e.getParameterSet();
	Object view = getResourceView(dvReq);
	if (view == null) {
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),
	    0, "CmxResourceInst.startGetData: NO VIEW : Got GET DATA request");
	  return;
	}
	dvReq.getResponseId(); // result not used
	if (resType == 1) 
	    ((CmxClusterResView)view).startGetData(e);
	else 
	    ((CmxNodeResView)view).startGetData(e);
    }

    public void stopGetData(NetAutomationEventRequest e) {
	DataViewerRequest dvReq = (DataViewerRequest)e.getParameterSet();
	Object view = getResourceView(dvReq);
	if (view == null) {
	  DebugOutput.log(DebugOutput.getDebugSubsystem("CmBaseCMX"),
	    0, "CmxResourceInst.stopGetData: NO VIEW : Got STOP DATA request");
	  return;
	}
	if (resType == 1) 
	    ((CmxClusterResView)view).stopGetData(e);
	else 
	    ((CmxNodeResView)view).stopGetData(e);
    }

    public Object getResourceView(CmxRequest cmxReq){
	InternalCmxReq req = new InternalCmxReq(cmxReq);
	// The lookup relies on the views' equals accepting an InternalCmxReq.
	int index = viewVector.indexOf(req);
	if(index == -1) 
		return null;
	return viewVector.elementAt(index);
    }

    // Update the status of all the Views
    public void updateStatusForAll(Object newValue) {
      // The value is stored before notifying, so views added later can receive it in
      // addResourceView.
      valueObj = newValue;
	if (resType == 1)
	    for (int i=0; i < viewVector.size() ;i++)
		((CmxClusterResView)viewVector.elementAt(i)).updateStatus(valueObj);
	else 
	    for (int i= 0; i < viewVector.size() ;i++) 
		((CmxNodeResView)viewVector.elementAt(i)).updateStatus(valueObj);
    }

    /* Some Views might not have updated the status since they would have been created after 
        the status of the CmxResourceInst was updated,
	So in order not to confuse the status of CmxResourceInst, 
	all CMX's are made to wait(Cmxview.updateStatus) */
    public void resetStatusForAll() { 
	if (resType == 1)
	    for (int i=0; i < viewVector.size() ;i++)
		((CmxClusterResView)viewVector.elementAt(i)).resetStatus();
	else 
	    for (int i= 0; i < viewVector.size() ;i++) 
		((CmxNodeResView)viewVector.elementAt(i)).resetStatus();
    }

    // get the object of the Cmx
    public ClusterCmx getCmxObject() {
	return cmxObject;
    }

    // Get the deviceAddress of this object
    public String getDeviceAddress() {return deviceAddress;}
    
    // Get the deviceName of this object
    public String getDeviceName() {return deviceName;}

    public Object getValueObject() {return valueObj;}
    
    public void setSubscriptionId(int id) {
	subscriptionId = id;
    }
    public int getSubscriptionId(){ return subscriptionId; }
    
    // Attach this object to a Cluster CMX object. Note: each CMX objects can have 
    // only one CMX object. If you attach this object to a different CMX the previous
    // CMX will be detached from this object
    public void attachTo(ClusterCmx cmxObj) {
	cmxObject = cmxObj;
    }
 
    // Compares two object for equality. The two object are said to be equal if
    // they have same deviceName and same deviceAddres.
    public boolean equals(Object eql) {
      if (eql instanceof CmxResourceInst)
      {
        // The fields deviceName and deviceAddress define equality, but hashCode is not overridden.
        if (this.deviceName.equals(
          ((CmxResourceInst)eql).deviceName) && this.deviceAddress.equals(((CmxResourceInst)eql).deviceAddress))
          return true;
      }
      return false;
    }
}
