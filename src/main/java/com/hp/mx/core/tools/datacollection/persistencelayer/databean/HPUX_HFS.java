/*
 * Holds one record of 28 public fields, mostly Long, Integer and Boolean, so that
 * DataBean.populateBean can parse an incoming string according to each field's type and
 * getValueFromBean can return any field as a string. The key methods name nodeID, snapshotID and
 * HFS_LUID as the primary key and four string fields as the alternate key, and no not-null list is
 * given. The getters and setters read and write the same fields directly, with no conversion or
 * logging.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * @description Data bean holding an HP-UX HFS file system record.
 *
 * NOTE: Field Values are to be used for populating the database.
 */
 
public class HPUX_HFS extends DataBean implements MxIdentifiable
{

    /**
     * Name lookups in DataBean ignore case, so "hfs_luid" or "HFS_LUID" both reach this field.
     */
    public Long HFS_LUID;
    public Long nodeID;
    public Long snapshotID;
    public String name;
    public String creationClassName;
    /**
     * Upper-case names such as this and CSName still match lower-case attribute names, for example
     * getValueFromBean("csname") returns CSName.
     */
    public String CSCreationClassName;
    public String CSName;
    public String root;
    /**
     * Boolean fields become TRUE only for the string "true" in any case; every other non-null
     * string sets FALSE.
     */
    public Boolean readOnly;
    public String fileSystemType;
    /**
     * Parsed with new Long, so values up to 9223372036854775807 fit; a larger number or one with a
     * decimal point throws, is logged, and leaves the field unchanged.
     */
    public Long fileSystemSize;
    public Long blockSize;
    public Long availableSpace;
    public String remoteFileSystem_Name;
    public Long freeInodes;
    public Long totalInodes;
    public Long FSReservedCapacity;
    public Boolean bootable;
    public Boolean largeFilesSupported;
    /**
     * Short range is -32768 to 32767; "40000" given to populateBean fails and the field keeps its
     * previous value.
     */
    public Short minimumFreeSpace;
    /**
     * Integer fields accept -2147483648 to 2147483647; "8192" becomes Integer 8192, while "8k"
     * throws and is logged.
     */
    public Integer fragmentSize;
    public Integer inodeSize;
    public Integer sectorsPerTrack;
    public Integer tracksPerCylinder;
    public Integer diskCylindersPerCylinderGroup;
    public Integer diskRevolutionsPerSecond;
    public Integer rotationalDelay;
    /**
     * An Integer like the fields above it, so populateBean needs a numeric string here as well.
     */
    public Integer dc_MountedFileSystems;
    

    /**
     * Fixed class number, different from the 527, 529 and 530 returned by the other beans shown.
     */
    public  int                     getClassID() { return 531; }
             
    public  String                  getClassIndexId() { return "HPUX_HFS"; }
    
    public ArrayList getPrimaryKeys()
    {

        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("HFS_LUID");
        return pk;
    }

    public ArrayList getAlternateKeys()
    {
        // All four alternate key fields are Strings, so populateBean stores their values unparsed.
        ArrayList ak = new ArrayList(4);
        ak.add("name");
        ak.add("creationClassName");
        ak.add("CSCreationClassName");
        ak.add("CSName");
        return ak;
    }

    public ArrayList getNotNullFields()
    {
        // Null, not an empty list; callers must check for null before using it.
        return null;
    }

    public Long getHFS_LUID()
    {
        return this.HFS_LUID;
    }


    public
    void setHFS_LUID(Long HFS_LUID)
    {
        this.HFS_LUID = HFS_LUID;
    }


    public Long getNodeID()
    {
        return this.nodeID;
    }


    public
    void setNodeID(Long nodeID)
    {
        this.nodeID = nodeID;
    }


    public Long getSnapshotID()
    {
        return this.snapshotID;
    }


    public
    void setSnapshotID(Long snapshotID)
    {
        this.snapshotID = snapshotID;
    }


    public String getName()
    {
        return this.name;
    }


    public
    void setName(String name)
    {
        this.name = name;
    }


    public String getCreationClassName()
    {
        return this.creationClassName;
    }


    public
    void setCreationClassName(String creationClassName)
    {
        this.creationClassName = creationClassName;
    }


    public String getCSCreationClassName()
    {
        return this.CSCreationClassName;
    }


    public
    void setCSCreationClassName(String CSCreationClassName)
    {
        this.CSCreationClassName = CSCreationClassName;
    }


    public String getCSName()
    {
        return this.CSName;
    }


    public
    void setCSName(String CSName)
    {
        this.CSName = CSName;
    }


    public String getRoot()
    {
        return this.root;
    }


    public
    void setRoot(String root)
    {
        this.root = root;
    }


    public Boolean getReadOnly()
    {
        return this.readOnly;
    }


    public
    void setReadOnly(Boolean readOnly)
    {
        this.readOnly = readOnly;
    }


    public String getFileSystemType()
    {
        return this.fileSystemType;
    }


    public
    void setFileSystemType(String fileSystemType)
    {
        this.fileSystemType = fileSystemType;
    }


    public Long getFileSystemSize()
    {
        // Returns the stored Long, or null if the field was never set or was reset.
        return this.fileSystemSize;
    }


    public
    void setFileSystemSize(Long fileSystemSize)
    {
        this.fileSystemSize = fileSystemSize;
    }


    public Long getBlockSize()
    {
        return this.blockSize;
    }


    public
    void setBlockSize(Long blockSize)
    {
        this.blockSize = blockSize;
    }


    public Long getAvailableSpace()
    {
        return this.availableSpace;
    }


    public
    void setAvailableSpace(Long availableSpace)
    {
        this.availableSpace = availableSpace;
    }


    public String getRemoteFileSystem_Name()
    {
        return this.remoteFileSystem_Name;
    }


    public
    void setRemoteFileSystem_Name(String remoteFileSystem_Name)
    {
        this.remoteFileSystem_Name = remoteFileSystem_Name;
    }


    public Long getFreeInodes()
    {
        return this.freeInodes;
    }


    public
    void setFreeInodes(Long freeInodes)
    {
        this.freeInodes = freeInodes;
    }


    public Long getTotalInodes()
    {
        return this.totalInodes;
    }


    public
    void setTotalInodes(Long totalInodes)
    {
        this.totalInodes = totalInodes;
    }


    public Long getFSReservedCapacity()
    {
        return this.FSReservedCapacity;
    }


    public
    void setFSReservedCapacity(Long FSReservedCapacity)
    {
        this.FSReservedCapacity = FSReservedCapacity;
    }


    public Boolean getBootable()
    {
        return this.bootable;
    }


    public
    void setBootable(Boolean bootable)
    {
        this.bootable = bootable;
    }


    public Boolean getLargeFilesSupported()
    {
        return this.largeFilesSupported;
    }


    public
    void setLargeFilesSupported(Boolean largeFilesSupported)
    {
        this.largeFilesSupported = largeFilesSupported;
    }


    public Short getMinimumFreeSpace()
    {
        return this.minimumFreeSpace;
    }


    public
    void setMinimumFreeSpace(Short minimumFreeSpace)
    {
        this.minimumFreeSpace = minimumFreeSpace;
    }


    public Integer getFragmentSize()
    {
        return this.fragmentSize;
    }


    public
    void setFragmentSize(Integer fragmentSize)
    {
        this.fragmentSize = fragmentSize;
    }


    public Integer getInodeSize()
    {
        return this.inodeSize;
    }


    public
    void setInodeSize(Integer inodeSize)
    {
        this.inodeSize = inodeSize;
    }


    public Integer getSectorsPerTrack()
    {
        return this.sectorsPerTrack;
    }


    public
    void setSectorsPerTrack(Integer sectorsPerTrack)
    {
        this.sectorsPerTrack = sectorsPerTrack;
    }


    public Integer getTracksPerCylinder()
    {
        return this.tracksPerCylinder;
    }


    public
    void setTracksPerCylinder(Integer tracksPerCylinder)
    {
        this.tracksPerCylinder = tracksPerCylinder;
    }


    public Integer getDiskCylindersPerCylinderGroup()
    {
        return this.diskCylindersPerCylinderGroup;
    }


    public
    void setDiskCylindersPerCylinderGroup(Integer diskCylindersPerCylinderGroup)
    {
        this.diskCylindersPerCylinderGroup = diskCylindersPerCylinderGroup;
    }


    public Integer getDiskRevolutionsPerSecond()
    {
        return this.diskRevolutionsPerSecond;
    }


    public
    void setDiskRevolutionsPerSecond(Integer diskRevolutionsPerSecond)
    {
        this.diskRevolutionsPerSecond = diskRevolutionsPerSecond;
    }


    public Integer getRotationalDelay()
    {
        return this.rotationalDelay;
    }


    public
    void setRotationalDelay(Integer rotationalDelay)
    {
        this.rotationalDelay = rotationalDelay;
    }


    public Integer getDc_MountedFileSystems()
    {
        return this.dc_MountedFileSystems;
    }


    /**
     * Takes the Integer directly; null clears the field in the same way resetBeanAttribute does.
     */
    public
    void setDc_MountedFileSystems(Integer dc_MountedFileSystems)
    {
        this.dc_MountedFileSystems = dc_MountedFileSystems;
    }

 }
