/*
 * Holds one collected logical-device record as public wrapper fields with getters and setters. The
 * primary key is the node, snapshot and LUID triple. The alternate key names five fields, adding
 * the device's name to the deviceID and the creation-class and system-name pair. Descriptive
 * values such as caption, availability, error code and the dc_ fields stay outside both key lists.
 * getNotNullFields returns null rather than an empty list, so callers must guard against null.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

    public class CIM_LogicalDevice extends DataBean implements MxIdentifiable {
    
        /**
         * This bean's constant is 509; the other beans in this package use different numbers.
         */
        public int getClassID() { return 509; }
        public String getClassIndexId() { return "CIM_LogicalDevice"; }
        
    
        public Long logicalDevice_LUID;
        public Long nodeID;
        public Long snapshotID;
        public String deviceID;
        public String creationClassName;
        public String systemCreationClassName;
        public String systemName;
        public String name;
        public String caption;
        public String description;
        /**
         * availability is a Short wrapper and lastErrorCode is an Integer wrapper, so either one
         * can be null when it was not collected, and unboxing it without a check would throw.
         */
        public Short availability;
        public String otherIdentifyingInfo;
        
        /**
         * These dc_ fields are plain strings that appear in neither key list.
         */
        public String dc_AssociatedDriver;
        public String dc_HardwareType;
        public Integer lastErrorCode;

        /**
         * Builds a new list on each call, so callers can change the returned list freely. The
         * names must keep matching the field spellings above.
         */
        public ArrayList getPrimaryKeys() {
            ArrayList pk = new ArrayList(3);
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("logicalDevice_LUID");
            return pk;
        }
        public ArrayList getAlternateKeys() {
            // The capacity of 5 matches the five adds. CIM_LogicalDisk uses the same fields except
            // name, so the two beans' alternate keys differ by that one entry.
            ArrayList ak = new ArrayList(5);
        	ak.add("creationClassName");
        	ak.add("deviceID");
        	ak.add("systemCreationClassName");
        	ak.add("systemName");
        	ak.add("name");
            return ak;
        }
        public ArrayList getNotNullFields() { return null; }

        public Long getLogicalDevice_LUID() { return logicalDevice_LUID; }
        public void setLogicalDevice_LUID(Long logicalDevice_LUID) { this.logicalDevice_LUID = logicalDevice_LUID; }
        public Long getNodeID() { return nodeID; }
        public void setNodeID(Long nodeID) { this.nodeID = nodeID; }
        public Long getSnapshotID() { return snapshotID; }
        public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }
        
        public String getDeviceID() {return deviceID;}
        public void setDeviceID(String deviceID) {this.deviceID = deviceID;}
        
        public String getCreationClassName() {return creationClassName;}
        public void setCreationClassName(String creationClassName) {this.creationClassName = creationClassName;}
        public String getSystemCreationClassName() {return systemCreationClassName;}
        public void setSystemCreationClassName(String systemCreationClassName) {this.systemCreationClassName = systemCreationClassName;}
        public String getSystemName() {return systemName;}
        public void setSystemName(String systemName) {this.systemName = systemName;}
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCaption() { return caption; }
        public void setCaption(String caption) { this.caption = caption; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public Short getAvailability() { return availability; }
        public void setAvailability(Short availability) { this.availability = availability; }
        public Integer getLastErrorCode() { return lastErrorCode; }
        public void setLastErrorCode(Integer lastErrorCode) { this.lastErrorCode = lastErrorCode; }
        
        /**
         * otherIdentifyingInfo is not part of the alternate key, despite its name.
         */
        public String getOtherIdentifyingInfo() { return otherIdentifyingInfo; }
        public void setOtherIdentifyingInfo(String otherIdentifyingInfo) { this.otherIdentifyingInfo = otherIdentifyingInfo; }       
        
        public String getDc_AssociatedDriver() { return dc_AssociatedDriver; }
        public void setDc_AssociatedDriver(String dc_AssociatedDriver) { this.dc_AssociatedDriver = dc_AssociatedDriver; }       
        public String getDc_HardwareType() { return dc_HardwareType; }
        public void setDc_HardwareType(String dc_HardwareType) { this.dc_HardwareType = dc_HardwareType; }       
        

	}
