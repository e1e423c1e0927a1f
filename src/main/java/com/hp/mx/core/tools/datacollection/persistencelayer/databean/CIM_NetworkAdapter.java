package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * Data bean for one network adapter row, keyed by node, snapshot and adapter LUID, with the same
 * five identity fields used by the media access device bean.
 */
public class CIM_NetworkAdapter extends DataBean implements MxIdentifiable {

    /**
     * @see com.hp.mx.core.objectmodel.MxIdentifiable#getClassID()
     */
    public int getClassID() {
        // Fixed class identifier, distinct from 511 and 514 used by the sibling beans.
        return 513;
    }

    /**
     * @see com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean#getClassIndexId()
     */
    public String getClassIndexId() {
        // Must stay equal to the class name, just as in the sibling beans.
        return "CIM_NetworkAdapter";
    }

    /**
     * @see com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean#getPrimaryKeys()
     */
    public ArrayList getPrimaryKeys() {
        // Built fresh on each call; the order is node, snapshot, then LUID, following the same
        // pattern as the other beans.
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("networkAdapter_LUID");
        return pk;
    }

    /**
     * @see com.hp.mx.core.tools.datacollection.persistencelayer.databean.DataBean#getAlternateKeys()
     */
    public ArrayList getAlternateKeys() {
        // The alternate key names match the field names declared below, including the lowercase
        // name.
        ArrayList ak = new ArrayList(5);
        ak.add("creationClassName");
        ak.add("deviceID");
        ak.add("systemCreationClassName");
        ak.add("systemName");
        ak.add("name");
        return ak;
    }

    /**
     * Null means no not-null constraints; callers have to check for null before iterating.
     */
    public ArrayList getNotNullFields() {
        return null;
    }

    public Long networkAdapter_LUID;
    public Long nodeID;
    public Long snapshotID;

    public String creationClassName;

    public String deviceID;

    public String systemCreationClassName;

    public String systemName;

    public String name;

    public String networkAddresses;

    /**
     * statusInfo is a Short, while most status-like values in this bean are kept as Strings.
     */
    public Short statusInfo;

    public String permanentAddress;

    public String caption;

    public Boolean fullDuplex;

    /**
     * The error counts are Strings here even though the MAC error counts further down are
     * Integers, so numeric handling differs between them.
     */
    public String r_InputErrors;
    public String r_OutputErrors;
    public String dc_BroadcastAddress;

    /**
     * This field name starts with uppercase letters, so its accessor is
     * getIPProtocolEndpoint_SubnetMask and the setter assigns it without this.
     */
    public String IPProtocolEndpoint_SubnetMask;

    /**
     * The speed and octet counters are Long, which allows counts above the int range.
     */
    public Long maxSpeed;

    public Long octetsReceived;

    public Long octetsTransmitted;

    public String dc_DHCPEnabled;

    public Integer ethernetAdp_InternalMACTranErr;

    public Integer ethernetAdp_InternalMACRcvErr;

    public String r_Duplex;

    public String r_MacAddress;

    public String dc_OperStatus;

    public String dc_AdminStatus;

    /**
     * @return Returns the networkAdapter_LUID.
     */
    public Long getNetworkAdapter_LUID() {
        return networkAdapter_LUID;
    }

    /**
     * @param networkAdapter_LUID The networkAdapter_LUID to set.
     */
    public void setNetworkAdapter_LUID(Long networkAdapter_LUID) {
        this.networkAdapter_LUID = networkAdapter_LUID;
    }

    /**
     * @return Returns the nodeID.
     */
    public Long getNodeID() {
        return nodeID;
    }

    /**
     * @param nodeID The nodeID to set.
     */
    public void setNodeID(Long nodeID) {
        this.nodeID = nodeID;
    }

    /**
     * @return Returns the snapshotID.
     */
    public Long getSnapshotID() {
        return snapshotID;
    }

    /**
     * @param snapshotID The snapshotID to set.
     */
    public void setSnapshotID(Long snapshotID) {
        this.snapshotID = snapshotID;
    }

    /**
     * @return Returns the creationClassName.
     */
    public String getCreationClassName() {
        return creationClassName;
    }

    /**
     * @param creationClassName The creationClassName to set.
     */
    public void setCreationClassName(String creationClassName) {
        this.creationClassName = creationClassName;
    }

    /**
     * @return Returns the deviceID.
     */
    public String getDeviceID() {
        return deviceID;
    }

    /**
     * @param deviceID The deviceID to set.
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * @return Returns the systemCreationClassName.
     */
    public String getSystemCreationClassName() {
        return systemCreationClassName;
    }

    /**
     * @param systemCreationClassName The systemCreationClassName to set.
     */
    public void setSystemCreationClassName(String systemCreationClassName) {
        this.systemCreationClassName = systemCreationClassName;
    }

    /**
     * @return Returns the systemName.
     */
    public String getSystemName() {
        return systemName;
    }

    /**
     * @param systemName The systemName to set.
     */
    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return Returns the networkAddresses.
     */
    public String getNetworkAddresses() {
        return networkAddresses;
    }

    /**
     * @param networkAddresses The networkAddresses to set.
     */
    public void setNetworkAddresses(String networkAddresses) {
        this.networkAddresses = networkAddresses;
    }

    /**
     * @return Returns the statusInfo.
     */
    public Short getStatusInfo() {
        return statusInfo;
    }

    /**
     * @param statusInfo The statusInfo to set.
     */
    public void setStatusInfo(Short statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * @return Returns the permanentAddress.
     */
    public String getPermanentAddress() {
        return permanentAddress;
    }

    /**
     * @param physicalAddress The permanentAddress to set.
     */
    public void setPermanentAddress(String physicalAddress) {
        // The parameter is named physicalAddress, but the value is stored in permanentAddress.
        this.permanentAddress = physicalAddress;
    }

    /**
     * @return Returns the caption.
     */
    public String getCaption() {
        return caption;
    }

    /**
     * @param caption The caption to set.
     */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * @return Returns the fullDuplex.
     */
    public Boolean getFullDuplex() {
        return fullDuplex;
    }

    /**
     * @param fullDuplex The fullDuplex to set.
     */
    public void setFullDuplex(Boolean fullDuplex) {
        this.fullDuplex = fullDuplex;
    }

    /**
     * @return Returns the r_InputErrors.
     */
    public String getR_InputErrors() {
        return r_InputErrors;
    }

    /**
     * @param r_InputErrors The r_InputErrors to set.
     */
    public void setR_InputErrors(String r_InputErrors) {
        this.r_InputErrors = r_InputErrors;
    }

    /**
     * @return Returns the r_OutputErrors.
     */
    public String getR_OutputErrors() {
        return r_OutputErrors;
    }

    /**
     * @param r_OutputErrors The r_OutputErrors to set.
     */
    public void setR_OutputErrors(String r_OutputErrors) {
        this.r_OutputErrors = r_OutputErrors;
    }

    /**
     * @return Returns the dc_BroadcastAddress.
     */
    public String getDc_BroadcastAddress() {
        return dc_BroadcastAddress;
    }

    /**
     * @param dc_BroadcastAddress The dc_BroadcastAddress to set.
     */
    public void setDc_BroadcastAddress(String dc_BroadcastAddress) {
        this.dc_BroadcastAddress = dc_BroadcastAddress;
    }

    /**
     * @return Returns the dc_DHCPEnabled.
     */
    public String getDc_DHCPEnabled() {
        return dc_DHCPEnabled;
    }

    /**
     * @param dc_DHCPEnabled The dc_DHCPEnabled to set.
     */
    public void setDc_DHCPEnabled(String dc_DHCPEnabled) {
        this.dc_DHCPEnabled = dc_DHCPEnabled;
    }

    /**
     * @return Returns the iPProtocolEndpoint_SubnetMask.
     */
    public String getIPProtocolEndpoint_SubnetMask() {
        return IPProtocolEndpoint_SubnetMask;
    }

    /**
     * @param protocolEndpoint_SubnetMask The iPProtocolEndpoint_SubnetMask to
     *                                    set.
     */
    public void setIPProtocolEndpoint_SubnetMask(String protocolEndpoint_SubnetMask) {
        // There is no this. qualifier; this works only because the parameter name differs from the
        // field name.
        IPProtocolEndpoint_SubnetMask = protocolEndpoint_SubnetMask;
    }

    /**
     * @return Returns the maxSpeed.
     */
    public Long getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * @param maxSpeed The maxSpeed to set.
     */
    public void setMaxSpeed(Long maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * @return Returns the octetsReceived.
     */
    public Long getOctetsReceived() {
        return octetsReceived;
    }

    /**
     * @param octetsReceived The octetsReceived to set.
     */
    public void setOctetsReceived(Long octetsReceived) {
        this.octetsReceived = octetsReceived;
    }

    /**
     * @return Returns the octetsTransmitted.
     */
    public Long getOctetsTransmitted() {
        return octetsTransmitted;
    }

    /**
     * @param octetsTransmitted The octetsTransmitted to set.
     */
    public void setOctetsTransmitted(Long octetsTransmitted) {
        this.octetsTransmitted = octetsTransmitted;
    }

    /**
     * @return Returns the ethernetAdp_InternalMACTranErr.
     */
    public Integer getEthernetAdp_InternalMACTranErr() {
        return ethernetAdp_InternalMACTranErr;
    }

    /**
     * @param ethernetAdp_InternalMACTranErr The
     *                                       ethernetAdp_InternalMACTranErr to
     *                                       set.
     */
    public void setEthernetAdp_InternalMACTranErr(Integer ethernetAdp_InternalMACTranErr) {
        this.ethernetAdp_InternalMACTranErr = ethernetAdp_InternalMACTranErr;
    }

    /**
     * @return Returns the ethernetAdp_InternalMACRcvErr.
     */
    public Integer getEthernetAdp_InternalMACRcvErr() {
        return ethernetAdp_InternalMACRcvErr;
    }

    /**
     * @param ethernetAdp_InternalMACRcvErr The
     *                                      ethernetAdp_InternalMACRcvErr to
     *                                      set.
     */
    public void setEthernetAdp_InternalMACRcvErr(Integer ethernetAdp_InternalMACRcvErr) {
        this.ethernetAdp_InternalMACRcvErr = ethernetAdp_InternalMACRcvErr;
    }

    /**
     * @return Returns the r_Duplex.
     */
    public String getR_Duplex() {
        return r_Duplex;
    }

    /**
     * @param duplex The r_Duplex to set.
     */
    public void setR_Duplex(String duplex) {
        // Assigns the field directly; this relies on the parameter being named duplex, not
        // r_Duplex.
        r_Duplex = duplex;
    }

    /**
     * @return Returns the r_MacAddress.
     */
    public String getR_MacAddress() {
        return r_MacAddress;
    }

    /**
     * @param mac The r_MacAddress to set.
     */
    public void setR_MacAddress(String mac) {
        // Same pattern as the duplex setter: the parameter name differs, so there is no shadowing.
        r_MacAddress = mac;
    }

    /**
     * @return Returns the dc_OperStatus.
     */
    public String getDc_OperStatus() {
        return dc_OperStatus;
    }

    /**
     * @param dc_OperStatus The dc_OperStatus to set.
     */
    public void setDc_OperStatus(String dc_OperStatus) {
        this.dc_OperStatus = dc_OperStatus;
    }

    /**
     * @return Returns the dc_AdminStatus.
     */
    public String getDc_AdminStatus() {
        return dc_AdminStatus;
    }

    /**
     * @param dc_AdminStatus The dc_AdminStatus to set.
     */
    public void setDc_AdminStatus(String dc_AdminStatus) {
        this.dc_AdminStatus = dc_AdminStatus;
    }

}
