package com.hp.mx.core.tools.identification;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.ConstructionEventMerge;
import com.hp.mx.core.nodemanager.MxNode;

import java.util.Enumeration;
import java.util.Vector;

public class DeviceIdentificationEventData implements ConstructionEventMerge {

  /**
   * Starts with the single item from the constructor; mergeData adds items from other events.
   */
  Vector deviceList = new Vector(10);



  public DeviceIdentificationEventData(MxNode resolvedDevice, MxNode srcNode, 
      String sourceOfRequest, AutomationEvent srcDiscoveryEvent) {
    discData oneItem = new discData(resolvedDevice, srcNode, sourceOfRequest, srcDiscoveryEvent);

    deviceList.add(oneItem);
  }

  public Vector getDeviceList() {
    return deviceList;
  }

  public boolean mergeData(Object o) {
    if (!(o instanceof DeviceIdentificationEventData)) {
      return false;
    }

    DeviceIdentificationEventData dataToMerge = (DeviceIdentificationEventData) o;

    Enumeration e = dataToMerge.getDeviceList().elements();

    while (e.hasMoreElements()) {
      discData oneItem = (discData) e.nextElement();

      // contains uses discData.equals, which compares the device keys with != on references, not
      // by value.
      if (!deviceList.contains(oneItem)) {
        deviceList.addElement(oneItem);
      } else {
        IdentificationDiscoverComponent.identificationDebug.log(
            2,
            "ID DUP TOSSED " + oneItem.toString());
        IdentificationDiscoverComponent.bypassedOneIdForDiscovery();
      }
    }
    // The merged event is emptied so its items are handled only through this event.
    dataToMerge.getDeviceList().clear();

    return true;
  }

  public class discData {

    private MxNode myResolvedDevice;
    private MxNode mySourceNode = null;
    private String mySourceOfDiscoveryRequest = null;
    private AutomationEvent mySourceDiscoveryEvent = null;

    public discData(
        MxNode resolvedDevice,
        MxNode sourceNode,
        String sourceOfRequest,
        AutomationEvent sourceEvent) {
      myResolvedDevice = resolvedDevice;
      mySourceNode = sourceNode;
      mySourceOfDiscoveryRequest = sourceOfRequest;
      mySourceDiscoveryEvent = sourceEvent;
    }

    public MxNode getDevice() {
      return myResolvedDevice;
    }

    /**
     * This method may be used to get the source node data of the identification conducted.
     * This data may be of help to some types of plugin requiring data from the source node.
     * This may return null.
     * @return the Source Node data of the identification conducted.
     */
    public MxNode getSourceData() {
      return mySourceNode;
    }

    /**
     * This method returns the event that initiated the discovery request.
     * @return the source discover event
     */
    public AutomationEvent getSourceEvent() {
      return mySourceDiscoveryEvent;
    }


    /**
     * The source of the request identification discovery
     * @return the source of the discovery event
     */
    public String getSourceOfRequest() {
      return mySourceOfDiscoveryRequest;
    }

    public String toString() {
      if (myResolvedDevice != null) {
        return myResolvedDevice.toString();
      } else
        return "??";
    }

    public boolean equals(Object obj) {
      // equal when the other device is not pending, has the same key, and this item has no source node
      if (obj == null || !(obj instanceof discData)) {
        return false;
      }
      discData tmp = (discData) obj;
      // Not symmetric: the other item's pending state and this item's source node are checked, so
      // a.equals(b) can differ from b.equals(a).
      if (tmp.getDevice().isDevicePending() || tmp.getDevice().getDeviceKey() !=
          myResolvedDevice.getDeviceKey() ||
          mySourceNode != null)
        return false;

      return true;
    }
  }

}
