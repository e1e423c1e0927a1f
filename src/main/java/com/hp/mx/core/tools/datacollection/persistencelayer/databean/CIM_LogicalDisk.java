/*
 * Holds one collected logical-disk record as public wrapper fields with getters and setters. Raw
 * sizes come in win32_-prefixed Long fields, string renderings in r_ fields, and usage values in
 * dc_ fields; nothing here derives one from another. Identity uses the node, snapshot and LUID
 * triple as the primary key, and deviceID, creationClassName, systemCreationClassName and
 * systemName as the alternate key. getNotNullFields returns null.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

    public class CIM_LogicalDisk extends DataBean implements MxIdentifiable {
    
        public int getClassID() { return 510; }
        /**
         * Unlike the other beans here, this index string is all upper case, so it differs from the
         * class's simple name. Any code that compares the two exactly has to use this spelling.
         */
        public String getClassIndexId() { return "CIM_LOGICALDISK"; }
        
    
        public Long logicalDisk_LUID;
        /**
         * These Long sizes are not key fields and may be null when they were not collected.
         */
        public Long win32_FreeSpace;
        public Long win32_Size;
        public String deviceID;
        public String creationClassName;
        public String systemCreationClassName;
        public String systemName;
        public String description;
        /**
         * The r_ values are strings, independent of the numeric fields, so each must be set
         * separately.
         */
        public String r_SizeMB;
        public String r_UsedMB;
        public String r_UsedPercent;
        public Integer dc_PercentSpaceUsed;
      	/**
      	 * nodeID and snapshotID are declared last here but still lead the primary key list,
      	 * because list order comes from the add calls, not from field order.
      	 */
      	public Long nodeID;
      	public Long snapshotID;
      	public Long dc_SpaceUsed;

        public ArrayList getPrimaryKeys() {
            ArrayList pk = new ArrayList(3);
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("logicalDisk_LUID");
            return pk;
        }
        /**
         * This list holds four entries in add order and does not include name, unlike
         * CIM_LogicalDevice.
         */
        public ArrayList getAlternateKeys() {
            ArrayList ak = new ArrayList(4);
        	ak.add("deviceID");
            ak.add("creationClassName");
            ak.add("systemCreationClassName");
            ak.add("systemName");
            return ak;
        }
        public ArrayList getNotNullFields() { return null; }

        public Long getLogicalDisk_LUID() { return logicalDisk_LUID; }
        public void setLogicalDisk_LUID(Long logicalDisk_LUID) { this.logicalDisk_LUID = logicalDisk_LUID; }
        public Long getWin32_FreeSpace() { return win32_FreeSpace; }
        public void setWin32_FreeSpace(Long win32_FreeSpace) { this.win32_FreeSpace = win32_FreeSpace; }
        public Long getWin32_Size() { return win32_Size; }
        public void setWin32_Size(Long win32_Size) { this.win32_Size = win32_Size; }
        public String getDeviceID() { return deviceID; }
        public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
        public String getCreationClassName() { return creationClassName; }
        public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
        public String getSystemCreationClassName() {return systemCreationClassName;}
        public void setSystemCreationClassName(String systemCreationClassName) {this.systemCreationClassName = systemCreationClassName;}
        public String getSystemName() {return systemName;}
        public void setSystemName(String systemName) {this.systemName = systemName;}
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        
        public String getR_SizeMB() {return r_SizeMB;}
        public void setR_SizeMB(String r_SizeMB) {this.r_SizeMB = r_SizeMB;}
        public String getR_UsedMB() {return r_UsedMB;}
        public void setR_UsedMB(String r_UsedMB) {this.r_UsedMB = r_UsedMB;}
        public String getR_UsedPercent() {return r_UsedPercent;}
        public void setR_UsedPercent(String r_UsedPercent) {this.r_UsedPercent = r_UsedPercent;}
        
        
        public Long getDc_SpaceUsed() { return dc_SpaceUsed; }
        public void setDc_SpaceUsed(Long dc_SpaceUsed) { this.dc_SpaceUsed = dc_SpaceUsed; }
        public Integer getDc_PercentSpaceUsed() {return dc_PercentSpaceUsed;}
        public void setDc_PercentSpaceUsed(Integer dc_PercentSpaceUsed) {this.dc_PercentSpaceUsed = dc_PercentSpaceUsed;}
        
        public Long getNodeID() { return nodeID; }
        public void setNodeID(Long nodeID) { this.nodeID = nodeID; }
        public Long getSnapshotID() { return snapshotID; }
        public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }
        
    }
