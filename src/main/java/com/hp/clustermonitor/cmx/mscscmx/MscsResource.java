/*
 * Holds one cluster resource's properties as a caller sets them and renders its numeric state and
 * condition codes as localized labels. The labels are read once, at class initialization, from the
 * MscscmxLabels bundle in the JVM default locale, so a missing key fails class loading. String
 * getters return MscsData.BLANK for an unset value. getIntCondition gives ConditionInterface a
 * number derived from the same raw code that getResourceCondition labels.
 */
package com.hp.clustermonitor.cmx.mscscmx;

import com.hp.clustermonitor.cmx.ConditionInterface;

import java.io.Serializable;
import java.util.ResourceBundle;

public class MscsResource implements Serializable, ConditionInterface
{
	static ResourceBundle formLabels = ResourceBundle.getBundle(
       "com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
	
    public static final String RES_OTHER           = 
       formLabels.getString("RES_OTHER");
    public static final String RES_ONLINE          = 
       formLabels.getString("RES_ONLINE");
    public static final String RES_OFFLINE         = 
       formLabels.getString("RES_OFFLINE");
    public static final String RES_FAILED          = 
       formLabels.getString("RES_FAILED");
    public static final String RES_ONLINE_PENDING  = 
       formLabels.getString("RES_ONLINE_PENDING");
    public static final String RES_OFFLINE_PENDING = 
       formLabels.getString("RES_OFFLINE_PENDING");
    public static final String RES_OK              = 
       formLabels.getString("RES_OK");
    public static final String RES_DEGRADED        = 
       formLabels.getString("RES_DEGRADED");
    
    
 
    /**
     * Set only by the constructor from its nodeIndex argument and read back by getNodeIndex.
     */
    private int index;
    private String resName;
    private String resType;
    /**
     * The raw state and condition codes both default to 0 when never set. The label getters map 0
     * to RES_OTHER, and getIntCondition maps it to 0.
     */
    private int resState;
    private String resOwnerNode;
    private int resCondition;
    private String resDrive;
    private String resIp;
    private String resGroup;

    public MscsResource( int nodeIndex )
    {
        index = nodeIndex;
    }

    /**
     * Uses the label getters for state and condition but the raw fields everywhere else, so unset
     * strings print as null here rather than as BLANK.
     */
    public String toString()
    {
        return
            "\nindex = " + index +
            "  resName = " + resName +
            "  resType = " + resType +
            "  resState = " + getResourceState() +
            "  OwnerNode = " + resOwnerNode +
            "  resConditon = " + getResourceCondition() +  
            "  Drive = " + resDrive +
            "  Ip = " + resIp +
            "  resGroup = " + resGroup;
    }

    public int getNodeIndex()
    {
        return index;
    }

    public void setResourceName( String name )
    {
        resName = name;
    }

    public String getResourceName()
    {
        if( resName == null )
            return MscsData.BLANK;
        return resName;
    }

    public void setResourceType( String type )
    {
        resType = type;
    }

    public String getResourceType()
    {
        if( resType == null )
            return MscsData.BLANK;
        return resType;
    }

    public void setResourceState( int state )
    {
       resState = state;
    }

    public String getResourceState()
    {
        // Codes 2 to 6 map to online, offline, failed, online pending and offline pending; 0, 1
        // and anything above 6 fall to RES_OTHER. Example: a state of 4 gives RES_FAILED.
        switch( resState )
        {
            case 2:
               return RES_ONLINE;
            case 3:
               return RES_OFFLINE;
            case 4:
               return RES_FAILED;
            case 5:
               return RES_ONLINE_PENDING;
            case 6:
               return RES_OFFLINE_PENDING;
            default:
               return RES_OTHER;
        }
    }

    public void setResourceOwnerNode( String ownerNode )
    {
       resOwnerNode = ownerNode;
    }

    public String getResourceOwnerNode()
    {
        if( resOwnerNode == null )
            return MscsData.BLANK;
        return resOwnerNode;
    }

    /** 
     * Sets the raw resource condition.
     * 
     */
    public void setResourceCondition( int condition )
    {
      resCondition = condition;
    }
    
    
    /**
     * 
     * Implements the method in ConditionInterface
     *  
     * @see com.hp.clustermonitor.cmx.ConditionInterface#getIntCondition()
     * 
     * Maps resCondition to a numeric value:
     * 2 -> 1, 3 -> 2, 4 -> 3, anything else -> 0.
     */
    
    public int getIntCondition(){
    	switch (resCondition){
    	case 2: return 1;
    			
    	case 3: return 2;
    	
    	case 4: return 3;
        
    	default: return 0;
    	}
    	
    }

    public String getResourceCondition()
    {
        // Uses the same code scale as getIntCondition: code 3 gives RES_DEGRADED here, while
        // getIntCondition returns 2 for it. Code 4 reuses the RES_FAILED label from the state
        // labels.
        switch( resCondition )
        {
            case 2:
                return RES_OK;
            case 3:
                return RES_DEGRADED;
            case 4:
               return RES_FAILED;
            default:
                return RES_OTHER;
        }
    }

    public void setResourceDrive( String drive )
    {
       resDrive = drive;
    }

    public String getResourceDrive()
    {
        if( resDrive == null )
            return MscsData.BLANK;
        return resDrive;
    }

    public void setResourceIp( String ip )
    {
       resIp = ip;
    }

    public String getResourceIp()
    {
        if( resIp == null )
            return MscsData.BLANK;
        return resIp;
    }

    public void setResourceGroup( String group )
    {
       resGroup = group;
    }

    public String getResourceGroup()
    {
        if( resGroup == null )
            return MscsData.BLANK;
        return resGroup;
    }
}
