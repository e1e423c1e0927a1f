/*
 * Holds one collected process record as public fields with getters and setters, and supplies
 * DataBean with its keys. The primary key is node ID, snapshot ID and process LUID; the alternate
 * key is six String fields, CSCreationClassName, CSName, OSCreationClassName, OSName, handle and
 * creationClassName. Fields prefixed unixProcess_ and uxPrStatInf_ hold per-process attributes and
 * memory figures, all as boxed types that may be null.
 */
package com.hp.mx.core.tools.datacollection.persistencelayer.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;

import java.util.ArrayList;

public class CIM_Process extends DataBean implements MxIdentifiable
{
    /**
     * Class ID 519, distinct from the other beans in this document.
     */
    @Override
    public int getClassID() {return 519;}

    @Override
    public String getClassIndexId() {return "CIM_Process";}


    /**
     * Primary key fields; boxed Long, so they stay null until set.
     */
    public Long process_LUID;
    public Long nodeID;
    public Long snapshotID;
    /**
     * These five, together with creationClassName below, form the alternate key; all are Strings,
     * so handle is compared as text rather than as a number.
     */
    public String CSCreationClassName;
    public String CSName;
    public String OSCreationClassName;
    public String OSName;
    public String handle;

    public String creationClassName;
    public String name;

    public String executionState;
    /**
     * The parent process ID is a String while the process group ID and real user ID are Long, so
     * code comparing them must convert one side first.
     */
    public String unixProcess_ParentProcessID;
    public Long unixProcess_ProcessGroupID;
    public String unixProcess_ProcessTTY;
    public String unixProcess_ModulePath;
    public Long unixProcess_RealUserID;
    /**
     * priority and unixProcess_ProcessNiceValue are Integer and can be null, unlike primitive
     * ints, which would read as zero when unset.
     */
    public Integer priority;
    public String otherExecutionDescription;
    public String unixProcess_Parameters;
    public Integer unixProcess_ProcessNiceValue;

    /**
     * The memory figures from uxPrStatInf_RealStack through uxPrStatInf_VirMemMapFileSize are Long
     * values; this class does not fix their unit.
     */
    public Long uxPrStatInf_RealStack;
    public Long uxPrStatInf_VirText;
    public Long uxPrStatInf_VirData;
    public Long uxPrStatInf_VirStack;
    public Long uxPrStatInf_VirSharedMem;

    public Long uxPrStatInf_VirMemMapFileSize;

    /**
     * New list per call holding nodeID, snapshotID and process_LUID in that order, each spelled as
     * the field it names, so renaming a field means changing its string here.
     */
    public ArrayList getPrimaryKeys()
    {
        ArrayList pk = new ArrayList(3);
        pk.add("nodeID");
        pk.add("snapshotID");
        pk.add("process_LUID");
        return pk;
    }

    /**
     * Returns six field names in a new list, in the order both CS fields, both OS fields, handle,
     * then creationClassName; the strings must match the declared field names exactly.
     */
    @Override
    public ArrayList getAlternateKeys()
    {
        ArrayList ak = new ArrayList(5);
        ak.add("CSCreationClassName");
        ak.add("CSName");
        ak.add("OSCreationClassName");
        ak.add("OSName");
        ak.add("handle");
        ak.add("creationClassName");
        return ak;
    }

    /**
     * Returns null rather than an empty list, so callers must test for null before iterating.
     */
    @Override
    public ArrayList getNotNullFields() {return null;}


    public Long getProcess_LUID() {return process_LUID;}
    public void setProcess_LUID(Long process_LUID){this.process_LUID = process_LUID;}

    public Long getNodeID() {return nodeID;}
    public void setNodeID(Long nodeID){this.nodeID = nodeID;}

    public Long getSnapshotID() {return snapshotID;}
    public void setSnapshotID(Long snapshotID){this.snapshotID = snapshotID;}

    public String getCSCreationClassName() {return CSCreationClassName;}
    public void setCSCreationClassName(String CSCreationClassName){this.CSCreationClassName = CSCreationClassName;}

    public String getCSName() {return CSName;}
    public void setCSName(String CSName){this.CSName = CSName;}

    public String getOSCreationClassName() {return OSCreationClassName;}
    public void setOSCreationClassName(String OSCreationClassName){this.OSCreationClassName = OSCreationClassName;}

    public String getOSName() {return OSName;}
    public void setOSName(String OSName){this.OSName = OSName;}

    public String getHandle() {return handle;}
    public void setHandle(String handle){this.handle = handle;}

    public String getCreationClassName() {return creationClassName;}
    public void setCreationClassName(String creationClassName){this.creationClassName = creationClassName;}

    public String getName() {return name;}
    public void setName(String name){this.name = name;}


    public String getExecutionState() {return executionState;}
    public void setExecutionState(String executionState){this.executionState = executionState;}

    /**
     * The parent process ID setter takes and stores a String, unlike the Long setters for group
     * and user IDs below.
     */
    public String getUnixProcess_ParentProcessID() {return unixProcess_ParentProcessID;}
    public void setUnixProcess_ParentProcessID(String unixProcess_ParentProcessID){this.unixProcess_ParentProcessID = unixProcess_ParentProcessID;}

    public Integer getPriority() {return priority;}
    public void setPriority(Integer priority){this.priority = priority;}

    public Long getUnixProcess_ProcessGroupID() {return unixProcess_ProcessGroupID;}
    public void setUnixProcess_ProcessGroupID(Long unixProcess_ProcessGroupID){this.unixProcess_ProcessGroupID = unixProcess_ProcessGroupID;}

    public String getUnixProcess_ProcessTTY() {return unixProcess_ProcessTTY;}
    public void setUnixProcess_ProcessTTY(String unixProcess_ProcessTTY){this.unixProcess_ProcessTTY = unixProcess_ProcessTTY;}

    public String getUnixProcess_ModulePath() {return unixProcess_ModulePath;}
    public void setUnixProcess_ModulePath(String unixProcess_ModulePath){this.unixProcess_ModulePath = unixProcess_ModulePath;}

    public Long getUnixProcess_RealUserID() {return unixProcess_RealUserID;}
    public void setUnixProcess_RealUserID(Long unixProcess_RealUserID){this.unixProcess_RealUserID = unixProcess_RealUserID;}

    public String getOtherExecutionDescription() {return otherExecutionDescription;}
    public void setOtherExecutionDescription(String otherExecutionDescription){this.otherExecutionDescription = otherExecutionDescription;}

    public String getUnixProcess_Parameters() {return unixProcess_Parameters;}
    public void setUnixProcess_Parameters(String unixProcess_Parameters){this.unixProcess_Parameters = unixProcess_Parameters;}

    public Integer getUnixProcess_ProcessNiceValue() {return unixProcess_ProcessNiceValue;}
    public void setUnixProcess_ProcessNiceValue(Integer unixProcess_ProcessNiceValue){this.unixProcess_ProcessNiceValue = unixProcess_ProcessNiceValue;}


    /**
     * Setters in this block take short parameter names but assign the prefixed uxPrStatInf_ fields
     * that the getters return.
     */
    public Long getUxPrStatInf_RealStack() {return uxPrStatInf_RealStack;}
    public void setUxPrStatInf_RealStack(Long realStack){this.uxPrStatInf_RealStack = realStack;}

    public Long getUxPrStatInf_VirText() {return uxPrStatInf_VirText;}
    public void setUxPrStatInf_VirText(Long virText){this.uxPrStatInf_VirText = virText;}

    public Long getUxPrStatInf_VirData() {return uxPrStatInf_VirData;}
    public void setUxPrStatInf_VirData(Long virData){this.uxPrStatInf_VirData = virData;}

    public Long getUxPrStatInf_VirStack() {return uxPrStatInf_VirStack;}
    public void setUxPrStatInf_VirStack(Long virStack){this.uxPrStatInf_VirStack = virStack;}

    public Long getUxPrStatInf_VirSharedMem() {return uxPrStatInf_VirSharedMem;}
    public void setUxPrStatInf_VirSharedMem(Long virSharedMem){this.uxPrStatInf_VirSharedMem = virSharedMem;}

    public Long getUxPrStatInf_VirMemMapFileSize() {return uxPrStatInf_VirMemMapFileSize;}
    public void setUxPrStatInf_VirMemMapFileSize(Long virMemMapFileSize){this.uxPrStatInf_VirMemMapFileSize = virMemMapFileSize;}

}
