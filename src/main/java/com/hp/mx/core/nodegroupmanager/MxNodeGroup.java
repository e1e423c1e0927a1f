package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.group.MxGroup;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;

import java.util.Collection;
import java.util.Iterator;

/**
 * Object model class that describes a node group.
 * <p>
 * A node group is an arbitrary set of node objects.
 * The definition of node group is expressed as a explicit list of nodes.
 * </p>
 */
public class MxNodeGroup extends MxGroup {

	/** The category name used when entity maps this object to a particular entity. */	
	protected static final String CATEGORY_NAME = "hpmxNodeGroup"; 

	static final long serialVersionUID = 934646460797333839L;

	/**
	 * <p>The instance of the class which has the array of persistent attribute name strings for this class.</p>
	 */
	private final static String[] PERSISTENT_ATTRIBUTES = {"PersistedName", "MemberNodes"};

	/**
	 * The group name for the group that contains all of the known nodes.
	 */
	public static final String ALL_NODES_GROUP_NAME = "All Managed Systems";
	
	/**
	 * The group description for the group that contains all of the known nodes.
	 */
	public static final String ALL_NODES_GROUP_DESCRIPTION = "All Managed Systems Group";

	/**
	 * The group name for the group that contains only current system.
	 */
	public static final String CMS_GROUP_NAME = "CMS";	
	
	/**
	 * The group description for the group that contains only current system.
	 */
	public static final String CMS_GROUP_DESCRIPTION = "Central Management Server System Group";	



	/**
	 * <p>Construct the MxNodeGroup object.</p>
	 */
	public MxNodeGroup() {
		// Delegates with a null name, so a group built this way fails validate until a name is
		// set.
		this(null);
	}


	/**
	 * <p>Constructs the node group with the specified name.</p>
	 *
	 * @param name the name of the node group.
	 */
	public MxNodeGroup(MxNodeGroupName name) {
		super(name, CATEGORY_NAME);
		// Object type and specification manner are fixed to 1 for every node group, including
		// unnamed ones.
		setObjectType(1);
		setSpecificationManner(1);
	}

      public MxNodeGroupName getName(){
          // The cast assumes the stored name is an MxNodeGroupName; a name of another MxGroupName
          // type set through the superclass would throw ClassCastException here.
          return (MxNodeGroupName)super.getObjectName();
      }

    public void setName(String newName) throws MxInvalidObjectNameException {
        // Builds and checks the name first, so an invalid or null string throws before the current
        // name is replaced.
        MxNodeGroupName userName = new MxNodeGroupName(newName);
        this.setName(userName);
    }

    public String getNameString() {
        // Throws NullPointerException when no name has been set, unlike getName which returns
        // null.
        return super.getObjectName().toString();
    }


	/**
	 * <p>Gets the member node objects.</p>
	 *
	 * @return the member node objects.
	 */
    public MxMemberNode[] getMemberNodes() {
        // The array is sized from the collection before iterating; the index guard keeps a
        // concurrent addition from overrunning it, while a concurrent removal would leave trailing
        // null entries.
        int memberNodeSize = myMemberObjects.size();
        MxMemberNode[] memberNodes = new MxMemberNode[memberNodeSize];
        int curr = 0;
        Iterator itr = myMemberObjects.iterator();
        while (itr.hasNext()) {
            // Every member is assumed to be an MxObjectID; setMemberObjects can insert other
            // types, which would throw ClassCastException here.
            MxObjectID objectID = (MxObjectID) itr.next();
            if (curr < memberNodeSize) {                
                memberNodes[curr] = new MxMemberNode(objectID);
            }                
            curr++;
        }
        return memberNodes;
    }


	/**
	 * Gets the additional data (which are flags to indicate other data which is contributing to the group membership of the template).
	 *
	 * @return the additional data.
	 */
	public String[] getAdditionalData() {
		// Assumes every additional-data entry is a String; otherwise toArray throws
		// ArrayStoreException.
		String[] additionalDataArray = (String[])myAdditionalData.toArray(new String[0]);
		return additionalDataArray;
	}


    /**
     * <p>
     * Sets the name of the node group.
     * </p>
     * 
     * @param groupName the name of the node group.
     */
   public synchronized void setName(MxNodeGroupName groupName) {
	super.setObjectName(groupName);
    }   


	/**
	 * Sets the member node objects.
	 *
	 * @param memberObjects the specified member objects for the node group.
	 */
	public synchronized void setMemberNodes(MxMemberNode[] memberObjects) {

		// Checked only when assertions are enabled; otherwise a null array throws
		// NullPointerException, but only after the existing members have been cleared.
		assert(memberObjects != null);

		// Clears first so the array replaces the membership rather than adding to it; each entry
		// goes through addMemberObject so superclass handling applies per ID.
		myMemberObjects.clear();
        
        for (int i = 0; i < memberObjects.length; i++) {
            MxObjectID objectID = memberObjects[i].getNodeID();
            addMemberObject(objectID);
        }
	}
    
    /**
     * Sets the member objects.
     * 
     * @param memberObjects the specified member objects for the node group.
     */
    public synchronized void setMemberObjects(Collection memberObjects) {

        assert(memberObjects != null);

        myMemberObjects.clear();
        
        // Unlike setMemberNodes, this copies the collection in bulk without addMemberObject and
        // without checking element types.
        myMemberObjects.addAll(memberObjects);
    }



	/**
	 * <p>Sets the additional data used to calculate the group membership of the template.</p>
	 *
	 * @param additionalData the additional data for the node group.
	 */
	public void setAdditionalData(String[] additionalData) {

		// Unlike the member setters, this method is not synchronized.
		assert(additionalData != null);

		// Existing entries are dropped, so an empty array leaves no additional data.
		myAdditionalData.clear();
		for (int i = 0; i < additionalData.length; i++) {
			addAdditionalData(additionalData[i]);
		}
	}



	/**
	 * <p>
	 * Adds the specified node object to this node group's list of member
	 * objects.
	 * </p>
	 * 
	 * @param newMemberNode
	 *            the new member node object
	 */
	public void addMemberObject(MxObjectID newMemberNode) {
		super.addMemberObject(newMemberNode);
	}


	/**
	 * Removes the specified node object from this node group's list of
	 * member objects.
	 *
	 * @param memberNode the node object to remove from this node group's list of member objects.
	 */
	public void removeMemberObject(MxObjectID memberNode) {
		super.removeMemberObject(memberNode);
	}
	


	/**
	 * Checks that the node group has a name.
	 *
	 * @throws MxInvalidNodeGroupException if the name is missing
	 */
	public void validate() throws MxInvalidNodeGroupException {
	    // Only the name is checked; a group with no members is valid.
	    if ((getName() == null)){
	        throw new MxInvalidNodeGroupException();
	    }
	}

	/**
	 * Determine of this object is equivalent to another 
	 * object, i.e. that all the values are identical.
	 * @param  obj - another object to compare to
	 * @return true if equivalent, false otherwise
	 */
	public boolean isEquivalent(MxObject obj) {

		// The cast throws ClassCastException for any object that is not an MxNodeGroup, even
		// though the result is unused.
		MxNodeGroup group = (MxNodeGroup) obj;

		boolean results = super.isEquivalent(obj);

		return results;
	}
    
    
    /**
     * Return a formatted string that describes this object.
     * 
     * @return a formatted string that describes this object.
     */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("    Name:             ");
		buffer.append(getName());
		buffer.append("\n");
		buffer.append("    Description:      ");
		buffer.append(getDescription());
		buffer.append("\n");
		buffer.append("    CreatedTime:      ");
		buffer.append(getCreatedTime());
		buffer.append("\n");
		buffer.append("    CreatedBy:        ");
		buffer.append(getCreatedBy());
		buffer.append("\n");
		buffer.append("    ModifiedTime:     ");
		buffer.append(getModifiedTime());
		buffer.append("\n");
		buffer.append("    ModifiedBy:       ");
		buffer.append(getModifiedBy());
		buffer.append("\n");
        buffer.append("    MemberObjects:    ");
        // Member names are derived from the stored IDs, so the list always reflects the current
        // membership.
        MxMemberNode[] memberList = getMemberNodes();
        if (memberList.length == 0) {
            buffer.append("<none>\n");
        }
            else {
            // The first name is written without a separator so names come out as "a, b, c".
            buffer.append(memberList[0].getNodeName());
            for (int i = 1; i < memberList.length; i++) {
                buffer.append(", ");
                buffer.append(memberList[i].getNodeName());
            }
            buffer.append("\n");
        }
		return buffer.toString();
	}


   /**
    * <p>Gets the class id of the object.</p>
    *
    * @return the class id of the object.
    */
	public int getClassID() {
		// Fixed class ID distinguishing node groups from member nodes (6) and member groups (7).
		return 2;
	}


	 /**
         * <p>Gets the class index id of the object.</p>
         *
         * @return the class index id of the object.
         */
        public String getClassIndexId() {
                return "MxNodeGroup";
        }


	/**
	 * <p>Gets the instance of the array of persistent attribute name strings for this class.</p>
	 *
	 * @return the instance of the array of persistent attribute name strings for this class.
	 */
	public String[] getPersistentAttrs() {
		return PERSISTENT_ATTRIBUTES;
	}

	/**
    * <p>Identify the category name used when entity maps this object to a particular entity.</p>
    *
    * @return the category name used when entity maps this object to a particular entity.
    */
   public String getCategoryName() {
           return CATEGORY_NAME;
   }              
}
