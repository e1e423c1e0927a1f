/*
 * Holds one collected file-system record: identity fields, raw sizes as Long values, string
 * renderings prefixed r_, and dc_ values. Each value is reachable as a public field or through its
 * getter and setter. The key methods name fields by their exact spelling. The primary key is the
 * node, snapshot and LUID triple. The alternate key combines this record's name and
 * creationClassName with the CSCreationClassName and CSName pair. getNotNullFields returns null
 * instead of a list.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

    public class CIM_FileSystem extends DataBean implements MxIdentifiable {
    
        /**
         * The value is 507 here; each bean in this package returns its own constant.
         */
        public int getClassID() { return 507; }
        public String getClassIndexId() { return "CIM_FileSystem"; }
        
    
        public Long fileSystem_LUID;
        public Long nodeID;
        public Long snapshotID;
        public String name;
        public String creationClassName;
        /**
         * The numeric sizes are Long, while their r_ counterparts are String. Nothing in this
         * class converts between the two forms, so each must be set on its own.
         */
        public Long fileSystemSize;
        public Long availableSpace;
        public String r_SizeMB;
        public String r_UsedMB;
        public String r_UsedPercent;
        public String CSCreationClassName;
        public String CSName;
        public String description;
        
        /**
         * These are Integer and Long wrappers, so a value that was never set is null rather than
         * zero.
         */
        public Integer dc_PercentSpaceUsed;
      	public Long dc_SpaceUsed;

        /**
         * Returns a new three-entry list on each call. The nodeID and snapshotID entries appear in
         * every bean of this package, and only the LUID name changes.
         */
        public ArrayList getPrimaryKeys() {
            ArrayList pk = new ArrayList(3);
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("fileSystem_LUID");
            return pk;
        }
        /**
         * The capacity of 4 matches the four adds. The CS-prefixed entries keep their leading
         * capitals so that they equal the field names exactly.
         */
        public ArrayList getAlternateKeys() {
            ArrayList ak = new ArrayList(4);
        	ak.add("name");
            ak.add("creationClassName");
            ak.add("CSCreationClassName");
            ak.add("CSName");
            return ak;
        }
        public ArrayList getNotNullFields() { return null; }

        public Long getFileSystem_LUID() { return fileSystem_LUID; }
        public void setFileSystem_LUID(Long fileSystem_LUID) { this.fileSystem_LUID = fileSystem_LUID; }
        public Long getNodeID() { return nodeID; }
        public void setNodeID(Long nodeID) { this.nodeID = nodeID; }
        public Long getSnapshotID() { return snapshotID; }
        public void setSnapshotID(Long snapshotID) { this.snapshotID = snapshotID; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCreationClassName() { return creationClassName; }
        public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
        public Long getFileSystemSize() { return fileSystemSize; }
        public void setFileSystemSize(Long fileSystemSize) { this.fileSystemSize = fileSystemSize; }
        public Long getAvailableSpace() { return availableSpace; }
        public void setAvailableSpace(Long availableSpace) { this.availableSpace = availableSpace; }
        public String getR_SizeMB() { return r_SizeMB; }
        public void setR_SizeMB(String r_SizeMB) { this.r_SizeMB = r_SizeMB; }
        public String getR_UsedMB() { return r_UsedMB; }
        public void setR_UsedMB(String r_UsedMB) { this.r_UsedMB = r_UsedMB; }
        public String getR_UsedPercent() { return r_UsedPercent; }
        public void setR_UsedPercent(String r_UsedPercent) { this.r_UsedPercent = r_UsedPercent; }
        public String getCSCreationClassName() { return CSCreationClassName; }
        public void setCSCreationClassName(String CSCreationClassName) { this.CSCreationClassName = CSCreationClassName; }
        public String getCSName() { return CSName; }
        public void setCSName(String CSName) { this.CSName = CSName; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }

       	public Long getDc_SpaceUsed() { return dc_SpaceUsed; }
        public void setDc_SpaceUsed(Long dc_SpaceUsed) { this.dc_SpaceUsed = dc_SpaceUsed; }
        public Integer getDc_PercentSpaceUsed() {return dc_PercentSpaceUsed;}
        public void setDc_PercentSpaceUsed(Integer dc_PercentSpaceUsed) {this.dc_PercentSpaceUsed = dc_PercentSpaceUsed;}
    }
