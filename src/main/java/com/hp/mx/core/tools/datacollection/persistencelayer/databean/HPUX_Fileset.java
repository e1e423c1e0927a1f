/*
 * Holds one record of 34 public fields whose wrapper types decide how DataBean.populateBean turns
 * an incoming string into a value: Strings are stored as given, Long, Short and Boolean fields are
 * parsed. getValueFromBean reads these fields back by case-insensitive name and returns their
 * toString form, so a Boolean comes back as "true" or "false". Primary and alternate key methods
 * build new lists of field names on each call, and the getters and setters give typed access to
 * the same fields without parsing.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

/**
 * @description Data bean holding an HP-UX fileset record.
 *
 * NOTE: Field Values are to be used for populating the database.
 */
 
public class HPUX_Fileset extends DataBean implements MxIdentifiable
{

    /**
     * Fields must stay public and of a wrapper type: populateBean matches only the seven wrapper
     * classes and String, so a primitive field would be skipped, and getValueFromBean uses
     * getFields, which lists only public members.
     */
    public Long fileset_LUID;
    public Long nodeID;
    public Long snapshotID;
    public String softwareElementID;
    public String name;
    /**
     * Parsed by new Long, so only a whole decimal number is accepted; "12.5" throws, is caught and
     * logged, and the field keeps its old value.
     */
    public Long createTime;
    public String description;
    public Long modificationTime;
    /**
     * Kept as a String, so any text, numeric or not, is stored unchanged.
     */
    public String size;
    public String caption;
    public String controlDirectory;
    /**
     * Parsed by new Boolean, which yields TRUE only for "true" in any letter case; "yes" or "1"
     * become FALSE rather than failing.
     */
    public Boolean isKernel;
    public Boolean isLocatable;
    public Boolean isReboot;
    public String location;
    public String mediaSequenceNumber;
    public String version;
    /**
     * Short parsing accepts -32768 to 32767; "40000" throws NumberFormatException, which
     * populateBean catches and logs, leaving the field as it was.
     */
    public Short softwareElementState;
    public String dataModelRevision;
    public String instanceIdentifier;
    public Long installDate;
    public String architecture;
    public String machineType;
    public String operatingSystemName;
    public String operatingSystemRelease;
    public String operatingSystemVersion;
    public String installSource;
    public Boolean isPatch;
    public Boolean isSparse;
    public String patchState;
    public String appliedPatches;
    public String supercededBy;
    public String savedFilesDirectory;
    /**
     * Declared Short despite its name, so populateBean needs a numeric string such as "3"; any
     * other text throws and the field is left unchanged.
     */
    public Short targetOperatingSystemName;

    /**
     * Fixed class number, distinct from the 527, 529 and 531 returned by the other beans shown.
     */
    public  int                     getClassID() { return 530; }
             
    /**
     * Returns the simple class name as a string.
     */
    public  String                  getClassIndexId() { return "HPUX_Fileset"; }
    
    public ArrayList getPrimaryKeys()
    {

        // The list order is nodeID, snapshotID, then fileset_LUID; the capacity of 3 is only an
        // initial size.
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("fileset_LUID");
        return pk;
    }

    public ArrayList getAlternateKeys()
    {
        // Four field names together make up the alternate key; a new list is built on every call.
        ArrayList ak = new ArrayList(4);
        ak.add("SoftwareElementID");
        ak.add("name");
        ak.add("version");
        ak.add("targetOperatingSystemName");
        return ak;
    }

    public ArrayList getNotNullFields()
    {
        // Returns null instead of an empty list, so callers must check for null first.
        return null;
    }

    public Long getFileset_LUID()
    {
        return this.fileset_LUID;
    }


    public
    void setFileset_LUID(Long fileset_LUID)
    {
        this.fileset_LUID = fileset_LUID;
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


    public String getSoftwareElementID()
    {
        return this.softwareElementID;
    }


    public
    void setSoftwareElementID(String softwareElementID)
    {
        this.softwareElementID = softwareElementID;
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


    public Long getCreateTime()
    {
        return this.createTime;
    }


    public
    void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }


    public String getDescription()
    {
        return this.description;
    }


    public
    void setDescription(String description)
    {
        this.description = description;
    }


    public Long getModificationTime()
    {
        return this.modificationTime;
    }


    public
    void setModificationTime(Long modificationTime)
    {
        this.modificationTime = modificationTime;
    }


    public String getSize()
    {
        return this.size;
    }


    public
    void setSize(String size)
    {
        this.size = size;
    }


    public String getCaption()
    {
        return this.caption;
    }


    public
    void setCaption(String caption)
    {
        this.caption = caption;
    }


    public String getControlDirectory()
    {
        return this.controlDirectory;
    }


    public
    void setControlDirectory(String controlDirectory)
    {
        this.controlDirectory = controlDirectory;
    }


    /**
     * May return null when the field was never set or was reset; unboxing the result into a
     * boolean would then throw NullPointerException.
     */
    public Boolean getIsKernel()
    {
        return this.isKernel;
    }


    public
    void setIsKernel(Boolean isKernel)
    {
        this.isKernel = isKernel;
    }


    public Boolean getIsLocatable()
    {
        return this.isLocatable;
    }


    public
    void setIsLocatable(Boolean isLocatable)
    {
        this.isLocatable = isLocatable;
    }


    public Boolean getIsReboot()
    {
        return this.isReboot;
    }


    public
    void setIsReboot(Boolean isReboot)
    {
        this.isReboot = isReboot;
    }


    public String getLocation()
    {
        return this.location;
    }


    public
    void setLocation(String location)
    {
        this.location = location;
    }


    public String getMediaSequenceNumber()
    {
        return this.mediaSequenceNumber;
    }


    public
    void setMediaSequenceNumber(String mediaSequenceNumber)
    {
        this.mediaSequenceNumber = mediaSequenceNumber;
    }


    public String getVersion()
    {
        return this.version;
    }


    public
    void setVersion(String version)
    {
        this.version = version;
    }


    /**
     * Returns the wrapper as stored; getValueFromBean gives the same value as a string, for
     * example Short 2 becomes "2".
     */
    public Short getSoftwareElementState()
    {
        return this.softwareElementState;
    }


    public
    void setSoftwareElementState(Short softwareElementState)
    {
        this.softwareElementState = softwareElementState;
    }


    public String getDataModelRevision()
    {
        return this.dataModelRevision;
    }


    public
    void setDataModelRevision(String dataModelRevision)
    {
        this.dataModelRevision = dataModelRevision;
    }


    public String getInstanceIdentifier()
    {
        return this.instanceIdentifier;
    }


    public
    void setInstanceIdentifier(String instanceIdentifier)
    {
        this.instanceIdentifier = instanceIdentifier;
    }


    public Long getInstallDate()
    {
        return this.installDate;
    }


    public
    void setInstallDate(Long installDate)
    {
        this.installDate = installDate;
    }


    public String getArchitecture()
    {
        return this.architecture;
    }


    public
    void setArchitecture(String architecture)
    {
        this.architecture = architecture;
    }


    public String getMachineType()
    {
        return this.machineType;
    }


    public
    void setMachineType(String machineType)
    {
        this.machineType = machineType;
    }


    public String getOperatingSystemName()
    {
        return this.operatingSystemName;
    }


    public
    void setOperatingSystemName(String operatingSystemName)
    {
        this.operatingSystemName = operatingSystemName;
    }


    public String getOperatingSystemRelease()
    {
        return this.operatingSystemRelease;
    }


    public
    void setOperatingSystemRelease(String operatingSystemRelease)
    {
        this.operatingSystemRelease = operatingSystemRelease;
    }


    public String getOperatingSystemVersion()
    {
        return this.operatingSystemVersion;
    }


    public
    void setOperatingSystemVersion(String operatingSystemVersion)
    {
        this.operatingSystemVersion = operatingSystemVersion;
    }


    public String getInstallSource()
    {
        return this.installSource;
    }


    public
    void setInstallSource(String installSource)
    {
        this.installSource = installSource;
    }


    public Boolean getIsPatch()
    {
        return this.isPatch;
    }


    public
    void setIsPatch(Boolean isPatch)
    {
        this.isPatch = isPatch;
    }


    public Boolean getIsSparse()
    {
        return this.isSparse;
    }


    public
    void setIsSparse(Boolean isSparse)
    {
        this.isSparse = isSparse;
    }


    public String getPatchState()
    {
        return this.patchState;
    }


    public
    void setPatchState(String patchState)
    {
        this.patchState = patchState;
    }


    public String getAppliedPatches()
    {
        return this.appliedPatches;
    }


    public
    void setAppliedPatches(String appliedPatches)
    {
        this.appliedPatches = appliedPatches;
    }


    public String getSupercededBy()
    {
        return this.supercededBy;
    }


    public
    void setSupercededBy(String supercededBy)
    {
        this.supercededBy = supercededBy;
    }


    public String getSavedFilesDirectory()
    {
        return this.savedFilesDirectory;
    }


    public
    void setSavedFilesDirectory(String savedFilesDirectory)
    {
        this.savedFilesDirectory = savedFilesDirectory;
    }


    public Short getTargetOperatingSystemName()
    {
        return this.targetOperatingSystemName;
    }


    /**
     * Takes a Short directly, so no parsing or logging happens; passing null clears the field just
     * as resetBeanAttribute does.
     */
    public
    void setTargetOperatingSystemName(Short targetOperatingSystemName)
    {
        this.targetOperatingSystemName = targetOperatingSystemName;
    }

 }
