package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * A class representing a node group-based authorization.  An authorization to
 * manage this group through the specified ToolBox.
 * 
 */
public class MxNodeGroupAuthorization extends MxAuthorization
{
	private static final String TRACER_NAME = 
		"MxNodeGroupAuthorization";
		
	private static final MxTracer DEBUG =
		new MxTracer(TRACER_NAME);
		
    private static final String CATEGORY_NAME = "hpmxNodeGroupAuthorization";
    /**
     * "NodeGroupLUID" is persisted, but its value always comes from the node group ID. Writing it
     * back through setNodeGroupLUID has no effect.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = 
    {   
        "NodeGroupID",
		"NodeGroupLUID"
    };    

    /**
     * Changing this makes older serialized instances unreadable.
     */
    static final long serialVersionUID = -8573172581234742426L;

	private MxObjectID myNodeGroupID;
      
    /** 
     * Constructs a new, empty node group-based authorization
     */
    public MxNodeGroupAuthorization()
    {
        super();
    }
    
    
    /**
     * Constructs a node group-based authorization with the specified 
	 * parameters
     * 
     * @param theUserID the MxObjectID of the user
     * @param thetoolboxID the MxObjectID of the toolbox
     * @param theNodeGroupID the MxObjectID for the node group
     */
    public MxNodeGroupAuthorization(MxObjectID theUserID, 
                               MxObjectID thetoolboxID,
                               MxObjectID theNodeGroupID)
    {
        super ( theUserID, thetoolboxID );
        setNodeGroupID( theNodeGroupID );
    }


	/**
     * Return the node group ID identifying the node group to which this user 
	 * is authorized
     * 
     * @return the node group ID
     */
    public MxObjectID getNodeGroupID()
    {
        return myNodeGroupID;
    }
    
	/**
	 * Returns the LUID of the node group, or 0 if there is none
	 *
	 * @return the LUID of the node group
	 */
	public long getNodeGroupLUID() {
		long LUID = 0;

		if ( myNodeGroupID != null)
		{
			MxGUID id = myNodeGroupID.getGUID();
			if ( id != null )
				LUID = id.getLUID();
		}

		return LUID;
	}

	/**
	 * Kept only as the setter for the persisted "NodeGroupLUID" attribute. The argument is
	 * ignored.
	 */
	public void setNodeGroupLUID(long theLUID) {
	//
	//	Does nothing; the LUID is derived from myNodeGroupID
	//
	}

	/**
	 * Returns the node group name in which this user is authorized
	 *
	 * @return The node group name
	 */
	public MxNodeGroupName getNodeGroupName()
	{
        MxNodeGroupName name;
	    
        if (myNodeGroupID != null)
            name = (MxNodeGroupName)myNodeGroupID.getObjectName();
        else
            name = null;
        
		return name;
	}
    
	/**
	 * Set the node group id
	 * 
	 * @param theNodeGroupID the MxObjectID of the node group
	 */
	public void setNodeGroupID ( MxObjectID theNodeGroupID )
	{
		final String METHOD_NAME = "setNodeGroupID(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
        
		assert theNodeGroupID != null;
		
		myNodeGroupID = theNodeGroupID;
		
		DEBUG.exit(METHOD_NAME);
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
            MxNodeGroupAuthorization auth = (MxNodeGroupAuthorization)obj;
            result = myNodeGroupID.equals(auth.myNodeGroupID);
        }
        return result;
    }

    /**
     * @see Object#hashCode()
     */
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 *  hashCode + (myNodeGroupID == null ?
                    0 : myNodeGroupID.hashCode());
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
        if ( getNodeGroupName() != null )
        {
            sb.append(getNodeGroupName().toString());
        }
        else
        {
            sb.append("null");
        }
        
        DEBUG.log("MxNodeGroupAuthorization.toString = " + sb.toString() );
        DEBUG.exit(METHOD_NAME);
        return sb.toString();
    }
       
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
	public String getCategoryName() {
		return CATEGORY_NAME;
	}

}
