package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * A class representing a node-based authorization; an authorization to access 
 * this managed node through the specified ToolBox.
 * 
 */
public class MxNodeAuthorization extends MxAuthorization
{
    /**
     * Public, so other code can refer to this tracer by name.
     */
    public static final String TRACER_NAME = "MxNodeAuthorization";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
	/*
	 *  ID of the node to authorize the user for.
	 */
    private MxObjectID myNodeID = null;
    
    /**
     * Category under which these objects are grouped; getCategoryName returns it.
     */
    private static String CATEGORY_NAME = "hpmxNodeAuthorization";
    /**
     * Each name here pairs with a getter/setter pair on this class, so "NodeID" goes with
     * getNodeID and setNodeID.
     */
    private static String[] PERSISTENT_ATTRIBUTES = 
    {   
        "NodeID"		
    };    
    
    /** 
	 * Constructs a new, empty node-based authorization
	 */
    public MxNodeAuthorization()
    {
        super();
    }
    
    
    /**
	 * Constructs a node-based authorization with the specified parameters
     * 
     * @param theUserID the MxObjectID of the user
     * @param thetoolboxID the MxObjectID of the toolbox
     * @param theNodeID the MxObjectID of the managed node
	 */
    public MxNodeAuthorization(MxObjectID theUserID, 
                               MxObjectID thetoolboxID,
                               MxObjectID theNodeID)
    {
        super ( theUserID, thetoolboxID );
        setNodeID( theNodeID );
    }


    /**
     * Set the node id
     * 
     * @param theNodeID the MxObjectID of the node
     */
    public void setNodeID ( MxObjectID theNodeID )
    {
        final String METHOD_NAME = "setNodeID(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert theNodeID != null;
        
        myNodeID = theNodeID;
        
        DEBUG.exit(METHOD_NAME);
    }
    
	/**
	 * Returns the node name in which this user is authorized
	 *
	 * @return The node name
	 */
	public MxNodeName getNodeName()
	{
        MxNodeName name;
	    
        if (myNodeID != null)
            name = (MxNodeName)myNodeID.getObjectName();
        else
            name = null;
        
		return name;
	}
    
    /**
     * Returns the node id identifying the node to which this user is 
     * authorized
     * 
     * @return the node ID
     */
    public MxObjectID getNodeID()
    {
        return myNodeID;
    }
    
    
    

    /**
     * @see MxAuthorization#getNameString()
     */
    public String getNameString()
    {
        return toString();
    }


    /**
     * @see MxAuthorization#getName()
     */
    public String getName()
    {
        return toString();
    }
    

    // MxObject methods
    /**
     * @see MxObject#isEquivalent(MxObject)
     */
    public boolean isEquivalent ( MxObject obj )
    {
        final String METHOD_NAME = "isEquivalent(MxObject)";
        DEBUG.enter(METHOD_NAME);
        
        boolean results = equals(obj);
        
        DEBUG.exit(METHOD_NAME);
        return results;
    }

    /**
     * @see Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
		boolean result = super.equals(obj);
		if (result) {
		    MxNodeAuthorization auth = (MxNodeAuthorization)obj;
		    result = myNodeID.equals(auth.myNodeID);
		}
		return result;
	}

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        int hashCode = super.hashCode();
		hashCode = 31 *  hashCode + (myNodeID == null ?
					0 : myNodeID.hashCode());
		return hashCode;
	}

    /**
     * @see Object#toString()
     */
    public String toString()
	{
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);
        
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(":");
        MxNodeName nodeName = getNodeName();
        if ( nodeName != null )
        {
            sb.append(getNodeName().toString());
        }
		else
		{
			sb.append("null");
		}
        
        DEBUG.log("MxNodeAuthorization.toString = " + sb.toString() );
        DEBUG.exit(METHOD_NAME);
		return sb.toString();
	}
    
    /**
     * Changing this makes older serialized instances unreadable.
     */
    static final long serialVersionUID = 4400834514443043485L;

	/**
	 * @see MxObject#getPersistentAttrs()
	 */
	public String [] getPersistentAttrs()
	{
        return PERSISTENT_ATTRIBUTES;
    }
	
	/**
	 * @see MxObject#getCategoryName()
	 */
    public String getCategoryName()
    {
        return CATEGORY_NAME;
    }



}
