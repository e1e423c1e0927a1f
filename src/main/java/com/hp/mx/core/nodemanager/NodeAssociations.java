package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
* This is the topology of the device lying in a certain slot of an enclosure for 
* OO-approach.
* It is used on the manager as well as server side.
* It is used to create a data structure storing Enclosure-Switch-Blade relationship
* using a tree representation. Associations are created between two devices
* denoted by the enclosure, the switch and the blades.
* Associations between devices are created based on the SNMP objectIDs of the
* devices and their particular slot information. 
* 
* This class along with {@link DeviceAssociationObject} class and
* {@link NodeAssociationsManager} class constitute the object model based
* topology information
*/
public class NodeAssociations implements Serializable, Cloneable {

    /**
     * This fixed value keeps serialized forms readable across builds. It must change only if the
     * stored fields change in a way that breaks older streams.
     */
    static final long serialVersionUID = -8770474563015160362L;

    /** 
     * The MxNodeId of the enclosure node for which the 
     * NodeAssociations object is used
     */
    private MxObjectID myMxNodeId;
    
    /**
     * The device key value of the enclosure node for which the
     *  NodeAssociations object is used 
    * 
    **/
    private int myDeviceKey = 0;
    
    /**
     * This represents the tree for the device whose association information is needed
     * It is used to indicate the actual physical evwironment 
     * This can be null (for the root level) also
     */
    private DefaultMutableTreeNode topologyTree = null;
    
    /**
     * This indicates whether the item is being inserted in a slot of 
     * another node
     */
    private boolean inContainer = false;
    
    /**
     * This is the device key (int) of the parent node
     */
    private int parentDeviceKey = -1;
    
    /**
     * This is used to indicate the maximum number of items
     * that the enclosure/blade/switch can hold
     */
    private int maxNumItems = 0;

    
    /**
     * This is used to indicate the maximum number of items that the enclosure
     * can hold in an xDirection (used in storm)
     */
    private int maxNumItemsXDir = 1;

    /**
     * This is used to indicate the maximum number of items that the enclosure
     * can hold in an yDirection (used in storm)
     */
    private int maxNumItemsYDir = 0;

 
    /**
     * This is used to indicate the specific combination of switches that are
     * installed in this enclosure
     * 0 - no switches
     * 1 - only a right switch
     * 2 - only a left switch
     * 3 - both a right and left switch
     * (this may be useful for enclosures where there are switches that
     * are located in switch slots on either the right or left side)
     */
    private int switchesCombination = 0;
    /**
     * This indicates whether the left switch slot is present or not
     * Left switch slot is the slot where a switchSlot is present only for the
     * storm enclosure. In case of storm, the switches are present within an
     * expansion card which is inserted into the switchSlot. Since information
     * about switchSlot needs to be stored with the Enclosure associations,
     * these fields are maintained
     */
    private boolean leftSwitchSlotPresent = false;
    
    /**
     * This indicates whether the left switch is present or not
     * Since information about the switches needs to be stored for storm
     * together with the enclosure associations, these fields are
     * maintained.
     * The values are interpreted as follows:
     * (a) Data related to an Enclosure ONLY:
     * 		If leftSwitchPresent == rightSwitchPresent == TRUE
     * 		then it means there are two switches one in the leftSwitchSlot 
     * 		and the other in the rightSwitchSlot else if 
     * 		leftSwitchSlotPresent == rightSwitchSlotPresent ==TRUE 
     * 		it means that there is a single switch that is present in that
     * 		particular switch0Slot. If the switchSlot does not exist,
     * 		the corresponding switch field is set to false always
     * (b) Data related to Enclosure AND a Switch:
     * 		This information only pertains to the enclosure here. If there 
     * 		is a switch installed then it gets it's left, right switchSlot
     * 		information from the object model information of the switches
     * 		directly
     
     */
    private boolean leftSwitchPresent = false;
    
    /**
     * This indicates whether the right switch slot is present or not
     * Right switch slot is the slot where a switch0Slot is present only for the
     * storm enclosure. In case of storm, the switches are present within an
     * expansion card which is inserted into the switch0Slot. Since information
     * about switch0Slot needs to be stored with the Enclosure associations,
     * these fields are maintained
     */
    private boolean rightSwitchSlotPresent = false;
    
    
    /**
     * This indicates whether the right switch is present or not
      * Since information about the switches needs to be stored for storm
     * together with the enclosure associations, these fields are
     * maintained.
     * The values are interpreted as follows:
     * (a) Data related to an Enclosure ONLY:
     * 		If leftSwitchPresent == rightSwitchPresent == TRUE
     * 		then it means there are two switches one in the leftSwitchSlot 
     * 		and the other in the rightSwitchSlot else if 
     * 		leftSwitchSlotPresent == rightSwitchSlotPresent ==TRUE 
     * 		it means that there is a single switch that is present in that
     * 		particular switch0Slot. If the switchSlot does not exist,
     * 		the corresponding switch field is set to false always
     * (b) Data related to Enclosure AND a Switch:
     * 		This information only pertains to the enclosure here. If there 
     * 		is a switch installed then it gets it's left, right switchSlot
     * 		information from the object model information of the switches
     * 		directly
     */
    private boolean rightSwitchPresent = false;
    
    
    /**
     * This is contains the height attribute of the item 
     * which uses the NodeAssociations object
     */
    private int mmHeight = -1;
    
    /**
     * This is contains the width attribute of the item 
     * which uses the NodeAssociations object
     */
    private int mmWidth = -1;
    
    /**
     * This is contains the depth attribute of the item 
     * which uses the NodeAssociations object
     */
    private int mmDepth = -1;
    
    /**
     * This is the slot number of the item in the 
     * parent enclosure
     */
    private int slotNumber = -1;
    
    /**
     * This is the number of blade slots used by any node. This is 1
     * in case of blades, 2 in case of double wides, 4 in case of quad
     * wides and 3 in case of a triple wide.
     * Storing this field in the NA object is useful for Storm where
     * a double row of blades might have blades in same or adjacent
     * slots
     */
    private int numBladeSlotsUsed = 1;
    
    /**
     * This is the number of blade slots used by any node. This is 1
     * in case of blades, 2 in case of double wides, 4 in case of quad
     * wides and 3 in case of a triple wide.
     * This represents how many slots occupy in the x direction of the Node
     * Storing this field in the NA object is useful for Monolith where
     * blades use multiple slots in the horizontal direction
     */
    private int numBladeSlotsUsedXDir = 1;
    
    /**
     * This is the number of blade slots used by any node. This is 1
     * in case of blades, 2 in case of double wides, 4 in case of quad
     * wides and 3 in case of a triple wide.
     * This represents how many slots occupy in the y direction of the Node
     * Storing this field in the NA object is useful for Monolith where
     * blades use multiple slots in the vertical direction
     */
    private int numBladeSlotsUsedYDir = 1;
    
    /**
     * This contains the deviceKey of the item present in the slot "above" a given
     * slot
     */
    private int topNeighborDeviceKey = -1;
    
    /**
     * This contains the deviceKey of the item present in the slot "below" a given
     * slot
     */
    private int bottomNeighborDeviceKey = -1;
    
    /**
     * This indicates whether the item is the top most item in an enclosure or not
     */
    private boolean isTopMostItem = false;
    
    /**
     * This indicates whether the item is the bottom most item in an enclosure or not
     */
    private boolean isBottomMostItem = false;
    
    /**
     * This field indicates the source of the NodeAssociationObject being created
     */
    private String source = "";
    
    /**
     * This Vector contains the associations (DeviceAssociationObject) that the 
     * particular node has with other nodes.
     */
    private Vector myAssociations = null;
    
    /**
     * This is static, so it is shared by all instances and not serialized with them. Each log call
     * below passes a level, and messages appear only when that level is enabled for this
     * subsystem.
     */
    private static final DebugSubsystem myDebugLevel =
    DebugOutput.getDebugSubsystem("ServerSideRackTopology", 
                                      "Turn this on to see server side rack topology information");
    

    
    /**
     * This is the constructor for the Node Associations object. It accepts the
     * device key and stores it 
     * It instantiates the Vector myAssociations
     */
    public NodeAssociations(int deviceKey) {
    	DebugOutput.log(myDebugLevel, 20, "Creating a new node associations object for "+deviceKey);
    	// The device key is also the value placed at the root of the topology tree when that tree
    	// is created later.
    	myDeviceKey = deviceKey;
    	// Every instance starts with an empty, non-null association list, so getAssociations never
    	// returns null.
    	myAssociations = new Vector();
    }
    

    /**
     * This is the default constructor for the node associations object.
     * It instantiates the Vector myAssociations and sets the device key to 0
     */
    public NodeAssociations() {
    	// The device key stays 0 until setDeviceKey is called. A tree created before that call has
    	// 0 at its root.
    	myAssociations = new Vector();
    }

    /**
     * This method returns a clone of the NodeAssociations object
     * @return Object - A clone of the current NodeAssociations object
     */
    public Object clone() {
        DebugOutput.log(myDebugLevel, 70, "In CLONE method for NodeAssociations " + getDeviceKey());
        DefaultMutableTreeNode clonedTopologyTree = null;
        DefaultMutableTreeNode clonedTreeNode = null;
        DefaultMutableTreeNode treeNode = null;
        DefaultMutableTreeNode parentNode = null;
        DefaultMutableTreeNode childNode = null;
        // The no-argument constructor gives the clone its own empty association Vector. The source
        // and associations are not carried over. The switch flags, the X and Y limits and the X, Y
        // and row slot counts also keep their defaults. Only the fields set below are copied.
        NodeAssociations clonedObj = new NodeAssociations();
        clonedObj.setDeviceKey( getDeviceKey() );
        clonedObj.setInContainer(inContainer());
        clonedObj.setParent(getParentDeviceKey());
         //Let's start with the tree
         if (getContainerDeviceTree() != null){
             int index = 0;
         // Tree not null - so let's clone it
             Enumeration e = getContainerDeviceTree().preorderEnumeration();

// order the nodes in a tree preorder navigation starting with root level node(s)
             while (e.hasMoreElements()) {
                 treeNode = (DefaultMutableTreeNode) e.nextElement();
                 DebugOutput.log(myDebugLevel, 70, "PREORDER ENUMERATION : TreeNode : "
                                 + treeNode.toString());
                
                 parentNode = (DefaultMutableTreeNode) treeNode.getParent();
                 // Only the root of the walk has no parent. Its clone becomes the root of the new
                 // tree.
                 if (parentNode == null) {
                     DebugOutput.log(myDebugLevel, 70, " This node is the root " +
                                                                           treeNode.toString());
                     // DefaultMutableTreeNode.clone copies the node alone, without its parent or
                     // children, so the cloned root starts with no children and the loop has to
                     // rebuild them.
                     clonedTopologyTree = (DefaultMutableTreeNode)treeNode.clone();
                     // The user object is cast to Integer because the tree holds device keys. A
                     // node holding any other type throws ClassCastException here.
                     clonedTopologyTree.setUserObject( (Integer)treeNode.getUserObject());
                     
                 } else { 

                     DebugOutput.log(myDebugLevel, 70, " adding this child to the tree " +
                                                                           treeNode.toString());
                     DebugOutput.log(myDebugLevel, 70, " This child's parent is " +
                                                                           parentNode.toString());
                     clonedTreeNode = (DefaultMutableTreeNode)treeNode.clone();
                     clonedTreeNode.setUserObject((Integer) treeNode.getUserObject());
                     // step thru while loop to construct child nodes in the position of the parent
                     index = clonedTopologyTree.getIndex(parentNode);
                     DebugOutput.log(myDebugLevel, 70, " Index of the parent node " + index);
                     
                     if (index != -1) {
                     	childNode = (DefaultMutableTreeNode)clonedTopologyTree.getChildAt(index);
                     	childNode.add(clonedTreeNode);
                     }
                 };
                
             };
         // Replaces the lazily created tree in the clone with the rebuilt one. If the walk met no
         // root, this sets null.
         clonedObj.setContainerDeviceTree( clonedTopologyTree);
    };

         clonedObj.setSlotNumber(getSlotNumber());
         clonedObj.setMmHeight(getMmHeight());
         clonedObj.setMmWidth(getMmWidth());
         clonedObj.setMmDepth(getMmDepth());
         clonedObj.setMaxNumItems(getMaxNumItems());
         clonedObj.setTopMostItem(isTopMostItem());
         clonedObj.setTopNeighborDeviceKey(getTopNeighborDeviceKey());
         clonedObj.setBottomMostItem(isBottomMostItem());
         clonedObj.setBottomNeighborDeviceKey(getBottomNeighborDeviceKey());
         return clonedObj;
    }

    /**
     * This method returns the associations corresponding to the particular
     * device
     * @return Vector A vector of all the associations corresponding to the 
     * particular device
     */
    public Vector getAssociations() {
        // This returns the live list, not a copy. Callers that change it change this object, and
        // they bypass the duplicate check in setTheAssociation.
        return myAssociations;
    }
    
    /**
     * This method sets up particular associations between two devices
     * using their device keys.
     * 
     * This method also makes sure setup of duplicate associations
     * between same devices is avoided: if an association of the same type
     * between the same two device keys already exists, no new association
     * is set up.
     * @param deviceKey1 The device key of the first device
     * @param deviceKey2 The device key of the second device
     * @param associationType The namespace under which the association type is 
     * registered
     * @param isThisTwoWay true if the association is not just one directional
     */
    public void setTheAssociation(int deviceKey1, int deviceKey2, 
    							  String associationType, boolean isThisTwoWay) {
        DebugOutput.log(myDebugLevel, 5, "In NodeAssociations SetTheAssociation for DK1 "
    			        + deviceKey1 + " DK2: " + deviceKey2 + " ATN : "+associationType);
    	
    	// Make sure an existing association of the type between the 2 devices with the
    	// same device keys is not present
    	DeviceAssociationObject dao = null;
    	// The duplicate check matches the type name case-insensitively and compares the device
    	// keys in order. An association stored as (1, 2) does not block (2, 1) of the same type,
    	// and the two-way flag plays no part in the match.
    	for (int i=0; i<myAssociations.size(); i++) {
    		dao = (DeviceAssociationObject)myAssociations.elementAt(i);
    		// dao.getAssociationType() is called on each stored entry, so every entry in
    		// myAssociations must carry a type. A null associationType argument never matches and
    		// gets added.
    		if ((dao.getAssociationType().equalsIgnoreCase(associationType)) &&
    			(dao.getDeviceKey() == deviceKey1) && (dao.getAssociatedDeviceKey() == deviceKey2)) {
    			// An existing match leaves the list unchanged, even if isThisTwoWay differs from
    			// the stored association.
    			return;
    		}
    	}
    	dao = new DeviceAssociationObject(deviceKey1, deviceKey2, associationType, isThisTwoWay);
    	// The Vector is returned as is by getAssociations, so callers see this addition directly.
    	myAssociations.add(dao);
        
    }
  
    /**
     * This method returns a boolean indicating whether this particular device has 
     * any other device as its child. This is used to see whether the device is an enclosure or not
     * @param deviceKey (int) This is the device key of the particular device
     * @return boolean True, if the device has children, else false
     */
    public boolean hasChildren(int deviceKey) {
        // The node returned by this lookup is not kept. Any exception it throws still ends the
        // method.
        MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceKey));
        boolean deviceHasChildren = false;
        // The answer comes from this object's own tree, not from the deviceKey argument. The
        // result is true when the root has at least one child. Because getContainerDeviceTree
        // never returns null, this never throws for a missing tree.
        deviceHasChildren = (0 != getContainerDeviceTree().getChildCount());
        return deviceHasChildren;
    }

    public MxNode getDeviceBySlotNumber(int slotNumber) {
        // Looks up the slot within this object's own device, treated as the enclosure.
        return getDeviceAtSlotNumber(myDeviceKey, slotNumber);
    }
    /**
     * This method returns the Source of THIS NodeAssociations object
     * @return String The source of the NA object
     */
    public String getSource() {
        return source;
    }
    
    /**
     * This method sets the source of the NodeAssociations object
     * @param objId The source of the NA object
     */
    public void setSource(String objId) {
        // The default is an empty string, never null unless null is passed in.
        source = objId;
    }
    
    /**
     * This method is called to set the maximum number of items present 
     * in a particular slot
     * @param maxNum This is the integer indicating the max num of items 
     * possible in a particular slot
     */
    public void setMaxNumItems(int maxNum) {
        // No range check is made. The default is 0.
        maxNumItems = maxNum;
    }

    /**
     * This method returns the maximum number of items allowed in a slot
     * 
     * @return int The maximum number of items allowed 
     */
    public int getMaxNumItems() {
    	return maxNumItems;
    }

    /**
     * This method is called to set the maximum number of items present
     * in the xDirection of a particular slot
     * @param maxNumXDir This is the integer indicating the max num of items 
     * possible in the xDirection of a particular slot
     */
    public void setMaxNumItemsXDir(int maxNumXDir) {
        // The default is 1, unlike the Y limit, which defaults to 0.
        maxNumItemsXDir = maxNumXDir;
    }

    /**
     * This method returns the maximum number of items allowed in a slot
     * in the xDirection
     *
     * @return int The maximum number of items allowed in the xDirection
     */
    public int getMaxNumItemsXDir() {
    	return maxNumItemsXDir;
    }

    /**
     * This method is called to set the maximum number of items present
     * in the yDirection of a particular slot
     * @param maxNumYDir This is the integer indicating the max num of items 
     * possible in the yDirection of a particular slot
     */
    public void setMaxNumItemsYDir(int maxNumYDir) {
        // The default is 0, so a caller that never sets it gets a Y capacity of zero.
        maxNumItemsYDir = maxNumYDir;
    }

    /**
     * This method returns the maximum number of items allowed in a slot
     * in the yDirection
     *
     * @return int The maximum number of items allowed in the yDirection
     */
    public int getMaxNumItemsYDir() {
    	return maxNumItemsYDir;
    }

    /**
     * This method returns the device key of the device for which the NA object is being used
     * 
     * @return int The device key of the device, represented by an NA object
     */
    public int getDeviceKey() {
    	return myDeviceKey;
    }
    
    /**
     * This method sets the device key of the device for which th NA object is being used
     * @param deviceKey int The device key of the device, represented by the NA object
     */
    public void setDeviceKey(int deviceKey) {
    	// This does not update the root of a topology tree that already exists.
    	this.myDeviceKey = deviceKey;
    }
        
    /**
     * This method can be used to indicate if the node will have a left switch slot or not
     * It is primarily used for the Storm.
     * @param value boolean True to indicate that a left side switch slot exists
     */
    public void setHasLeftSwitchSlot(boolean value) {
    	leftSwitchSlotPresent = value;
    }

    /**
     * This method can be used to check if the node has a left switch slot or not
     * It is primarily used for Storm
     * @return boolean True to indicate that a left side switch slot exists
     */
    public boolean hasLeftSwitchSlot() {
    	return leftSwitchSlotPresent;
    }

    /**
     * This method can be used to indicate if the node will have a left switch or not
     * It is primarily used for the Storm.
     * @param value boolean True to indicate that a left side switch exists
     */
    public void setHasLeftSwitch(boolean value) {
    	leftSwitchPresent = value;
    }

    /**
     * This method can be used to check if the node has a left switch or not
     * It is primarily used for Storm
     * @return boolean True to indicate that a left side switch exists
     */
    public boolean hasLeftSwitch() {
    	return leftSwitchPresent;
    }

    /**
     * This method can be used to indicate if the node will have a right switch slot or not
     * It is primarily used for the Storm.
     * @param value boolean True to indicate that a right switch slot exists
     */
    public void setHasRightSwitchSlot(boolean value) {
    	rightSwitchSlotPresent = value;
    }

    /**
     * This method can be used to check if the node has a right switch slot or not
     * It is primarily used for Storm
     * @return boolean True to indicate that a right side switch slot exists
     */
    public boolean hasRightSwitchSlot() {
    	return rightSwitchSlotPresent;
    }

    /**
     * This method can be used to indicate if the node will have a right switch or not
     * It is primarily used for the Storm.
     * @param value boolean True to indicate that a right side switch exists
     */
    public void setHasRightSwitch(boolean value) {
    	rightSwitchPresent = value;
    }

    /**
     * This method can be used to check if the node has a right switch or not
     * It is primarily used for Storm
     * @return boolean True to indicate that a right side switch exists
     */
    public boolean hasRightSwitch() {
    	return rightSwitchPresent;
    }
    
    /**
     * This method can be used to see whether the Item that this NA object 
     * represents is in a container or not
     * 
     * @return boolean - Boolean indicating whether or not the item is in a parent node
     */
    public boolean inContainer() {
    	return inContainer;
    }
    
    /**
     * This method is used to set the item as being inside a container or not
     * 
     * @param value True if the item is being inserted into a container
     */
    public void setInContainer(boolean value) {
    	// Only the flag is stored. It is not checked against the parent key or the slot number.
    	inContainer = value;
    }
    
    /**
     * This method returns the parent of the particular device represented by the 
     * NodeAssociations object, looked up by the parent's device key
     * 
     * @return MxNode The node corresponding to the enclosure containing
     * the particular device (which may be a server or switch for example),
     * or null if no such node is defined
     */
    public MxNode getParent() {
        MxNode parentDevice = null;
        try {
            // A parent key that was never set stays -1. The node is then looked up under -1, and
            // if the controller does not define it the result is null.
            parentDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(parentDeviceKey);
        } catch (MxUndefinedNodeException ex) {
            // An undefined parent is reported as null, not as an exception, so callers must check
            // for null.
            parentDevice = null;
        }
        return parentDevice;
    }

    /**
     * This method returns the parent's DK, if it exists.
     * @return parent's DeviceKey or -1 if the parent information was not set yet.
     */
    public int getParentDeviceKey(){
        // The value is -1 until setParent is called. Nothing here checks that the key refers to an
        // existing node.
        return parentDeviceKey;
    }

    /**
     * This method allows the particular parent's DK to be set for this particular NodeAssociations object
     * @param deviceKey The DK of the parent device
     */
    public void setParent(int deviceKey) {
    	// Only the key is stored. The node is resolved each time getParent is called, so a later
    	// change to that node is seen.
    	parentDeviceKey = deviceKey;
    }
    
    /**
     * This method is used to retrieve the information corresponding to number of
     * slots (in a row) used by a blade (in a storm enclosure)
     * @return int The number of slots used by this blade
     */
    public int getNumBladeSlotsUsed() {
    	return numBladeSlotsUsed;
    }

    /**
     * This method is used to set the number of slots used 
     * by this particular blade (in a row in the case of storm)
     * @param bladeSlotsUsed The number of slots used by this blade
     * This will be 1 for normal blades, 2 for double wides, 3 for triple wides
     * and 4 for quad wides
     */
    public void setNumBladeSlotsUsed(int bladeSlotsUsed) {
    	// The default is 1. No check limits the value to 1 through 4.
    	this.numBladeSlotsUsed = bladeSlotsUsed;
    }

    /**
     * This method is used to retrieve the information corresponding to number of
     * slots (in the x direction) used by a blade (in a monolith enclosure)
     * @return int The number of slots used by this blade
     */
    public int getNumBladeSlotsUsedXDir() {
    	return numBladeSlotsUsedXDir;
    }

    /**
     * This method is used to set the number of slots used
     * by this particular blade (in the xDirection of the monolith)
     * @param bladeSlotsUsedXDir The number of x direction slots used by this blade
     * This will be 1 for normal blades, 2 for double wides, 3 for triple wides
     * and 4 for quad wides
     */
    public void setNumBladeSlotsUsedXDir(int bladeSlotsUsedXDir) {
    	this.numBladeSlotsUsedXDir = bladeSlotsUsedXDir;
    }

    /**
     * This method is used to retrieve the information corresponding to number of
     * slots (in the y direction) used by a blade (in a storm enclosure)
     * @return int The number of y direction slots used by this blade
     */
    public int getNumBladeSlotsUsedYDir() {
    	return numBladeSlotsUsedYDir;
    }

    /**
     * This method is used to set the number of slots used
     * by this particular blade (in the yDirection of the monolith)
     * @param bladeSlotsUsedYDir The number of y direction slots used by this blade
     * This will be 1 for normal blades, 2 for double wides, 3 for triple wides
     * and 4 for quad wides
     */
    public void setNumBladeSlotsUsedYDir(int bladeSlotsUsedYDir) {
    	this.numBladeSlotsUsedYDir = bladeSlotsUsedYDir;
    }

    /**
     * This method is used to designate the top neighbor of the NA object. This is 
     * used to determine which node is directly above a particular node
     */
    public void setTopNeighborDeviceKey(int deviceKey) {
    	// The default is -1, which is kept when no neighbor has been set.
    	topNeighborDeviceKey = deviceKey;
    }
    
    /**
     * This method returns the topNeighbor of this particular NA object
     * It is the adjacent 1-U node if any, placed in the row above, installed 
     * into the enclosure
     */
    public int getTopNeighborDeviceKey() {
    	return topNeighborDeviceKey;
    }

    /**
     * This method is used to designate the bottom neighbor of the NA object. This is
     * used to determine which node is directly below a particular node
     */
    public void setBottomNeighborDeviceKey(int deviceKey) {
    	bottomNeighborDeviceKey = deviceKey;
    }
    
    /**
     * This method returns the bottomNeighbor of this particular NA object
     * It is the adjacent 1-U node if any, placed in the row below, installed 
     * into the enclosure
     */
    public int getBottomNeighborDeviceKey() {
    	return bottomNeighborDeviceKey;
    }
    
    /**
     * This method is used to indicate whether the node is the top most item
     * in an enclosure or not
     */
    public void setTopMostItem(boolean value) {
    	isTopMostItem = value;
    }
    
    /**
     * This method is used to identify whether the particular node is the top most
     * item in an enclosure. This is useful for applications which need information 
     * corresponding to which node lies topmost in an enclosure
     * 
     * @return boolean True if this particular node is the top most item
     */
    public boolean isTopMostItem() {
    	return isTopMostItem;
    }
    
    /**
     * This method is used to indicate whether the node has nodes installed 
     * below it or not
     */
    public void setBottomMostItem(boolean value) {
    	this.isBottomMostItem = value;
    }
    
    /**
     * This method is used to identify whether the particular node has any nodes installed
     * below it or not. This is useful for applications which need information 
     * corresponding to which node lies bottom-most in an enclosure
     * 
     * @return boolean True if there are no nodes installed below this particular node
     */
    public boolean isBottomMostItem() {
    	return isBottomMostItem;
    }
    /**
     * This method returns the height of the item (in mm) which is represented by 
     * the NodeAssociations object
     * @return int The height of the device represented by the NodeAssociations object
     */
    public int getMmHeight() {
    	return mmHeight;
    }
    
    /**
     * This method is used for storing the height of the item (in mm) represented by the
     * NodeAssociations object
     * @param height The height of the node represented by the NA object in mm
     */
    public void setMmHeight(int height) {
    	this.mmHeight = height;
    }
    
    /**
     * This method returns the width of the item (in mm) which is represented by 
     * the NodeAssociations object
     * @return int The width of the device represented by the NodeAssociations object
     */
    public int getMmWidth() {
    	return mmWidth;
    }
    
    /**
     * This method is used for storing the width of the item (in mm) represented by the
     * NodeAssociations object
     * @param width The width of the node represented by the NA object in mm
     */
    public void setMmWidth(int width) {
    	this.mmWidth = width;
    }

    /**
     * This method returns the depth of the item (in mm) which is represented by 
     * the NodeAssociations object
     * @return int The depth of the device represented by the NodeAssociations object
     */
    public int getMmDepth() {
    	return mmDepth;
    }
    
    /**
     * This method is used for storing the depth of the item (in mm) represented by the
     * NodeAssociations object
     * @param depth The depth of the node represented by the NA object in mm
     */
    public void setMmDepth(int depth) {
    	this.mmDepth = depth;
    }

    /**
     * This method is used to retrieve the slot number in which this particular item
     * is loaded
     * 
     * @return int The slot number in which the item represented by this NodeAssociations object
     * is inserted
     */
    public int getSlotNumber() {
    	return slotNumber;
    }
    
    /**
     * This method is used to store the slot number in which this particular item
     * is loaded
     * 
     * @param slotNumber int The slot number in which the item represented by this NodeAssociations object
     * is inserted
     */
    public void setSlotNumber(int slotNumber) {
    	// The default is -1 until a slot is assigned. getDeviceAtSlotNumber compares against this
    	// value.
    	this.slotNumber = slotNumber;
    }
    
    public void setSwitchApis(int switchesPresent) {
    	// The raw value is stored before it is checked. So getSwitchesPresent returns an
    	// out-of-range value such as 7 unchanged, while the flags are all cleared by the default
    	// branch.
    	this.switchesCombination = switchesPresent;
    	// The code holds the rule that a switch is present exactly when its slot is present. For
    	// example, 1 sets the right pair true, 2 sets the left pair true, 3 sets both, and 0 sets
    	// neither.
    	switch (switchesPresent) {
    		case 0:
    		// switches NOT PRESENT
    			setHasLeftSwitch(false);
    			setHasLeftSwitchSlot(false);
    			setHasRightSwitch(false);
    			setHasRightSwitchSlot(false);
    			break;
    		case 1:
    		// Only the right switch present
    			setHasLeftSwitch(false);
    			setHasLeftSwitchSlot(false);
    			setHasRightSwitch(true);
    			setHasRightSwitchSlot(true);
    			break;
    		case 2:
    		// Only the left switch present
    			setHasLeftSwitch(true);
    			setHasLeftSwitchSlot(true);
    			setHasRightSwitch(false);
    			setHasRightSwitchSlot(false);
    			break;
    		case 3:
    		// both switches present
    			setHasLeftSwitch(true);
    			setHasLeftSwitchSlot(true);
    			setHasRightSwitch(true);
    			setHasRightSwitchSlot(true);
    			break;
    		// Any value outside 0 to 3 is treated like 0, with no switch and no slot on either
    		// side.
    		default:
    		// switches NOT PRESENT
    			setHasLeftSwitch(false);
    			setHasLeftSwitchSlot(false);
    			setHasRightSwitch(false);
    			setHasRightSwitchSlot(false);
    			break;
    	} // end of case switches present
    }


    /**
     * This returns the last value passed to setSwitchApis, or 0 if it was never called. It is not
     * recomputed from the individual flags, so it can disagree with them after the setHasLeft and
     * setHasRight methods are used directly.
     */
    public int getSwitchesPresent() {
    	return switchesCombination;
    }
    
    /**
     * This method returns the device located in the particular slot of the enclosure
     * (specified by its device ID) 
     * @param enclDeviceKey The device key of the enclosure
     * @param slotNumber The slot number in which the node is located
     * @return MxNode The MxNode representing the device located in that slot. It
     * returns null if no device is located in that slot
     */
    public MxNode getDeviceAtSlotNumber(int enclDeviceKey, int slotNumber) {
    	DeviceAssociationObject dao = null;
		MxNode retDev = null;
    	try {
    		NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
    		// Asks the manager for the devices associated with the enclosure key, with the flag
    		// set to true. Each entry is a DeviceAssociationObject whose own device key is then
    		// checked against the slot.
    		Vector bladeVec = myNodeAssociationsManager.getDevicesThatHaveAssociations(enclDeviceKey, true);
    		NodeAssociations na = null;
    		for (int i=0; i<bladeVec.size(); i++) {
    			dao = (DeviceAssociationObject)bladeVec.elementAt(i);
    			MxNode tmpDev = null;
    			try {
                    // A device the controller does not know leaves tmpDev null, so it is skipped
                    // rather than ending the search.
                    tmpDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(dao.getDeviceKey());
                } catch (MxUndefinedNodeException ex) {
                }
   				if (tmpDev != null) {
    				na = myNodeAssociationsManager.getNodeAssociations(dao.getDeviceKey());
    				// The first associated device whose own NodeAssociations records this slot
    				// number wins. Devices that span several slots match only on the slot stored
    				// for them.
    				if ((na != null) && (na.getSlotNumber() == slotNumber)) {
    					retDev = tmpDev;
    					break;
    				}
    			}
    		}
    	}
    	catch (NodeAssociationsPersistenceException nape) {}	
    
    	return retDev;
    }

    /**
     * This method returns the Device tree representing the physical devices
     * present in a particular/this device. It contains the DeviceKey corresponding to the 
     * nodes
     */
     public DefaultMutableTreeNode getContainerDeviceTree() {
     	// The debug dump is built only when level 20 is enabled, so the string work costs nothing
     	// in normal runs.
     	if ((topologyTree != null) &&(myDebugLevel.check( 20 ))) {
     		DebugOutput.log(myDebugLevel, 20, "Getting the container Device tree ");
     		DebugOutput.log(myDebugLevel, 20, "The Root : "+((DefaultMutableTreeNode)topologyTree.getRoot()).getUserObject());
     		for (int i = 0; i < topologyTree.getChildCount(); i++) {
		        DebugOutput.log(myDebugLevel, 20, "Printing the topology tree children "
							+ topologyTree.getChildAt(i).toString());
			}
		}
		else if (topologyTree == null) {
			// The tree is created lazily with this device's key as the root. A device key changed
			// after this call is not reflected in the root that was already made.
			topologyTree = new DefaultMutableTreeNode(new Integer(myDeviceKey));
		}	
     	 return topologyTree;
   	 }

      /**
     * This method sets the Device tree representing the physical devices
     * present in a particular/this device. It contains the DeviceKey corresponding to the 
     * nodes
     */
    public void setContainerDeviceTree(DefaultMutableTreeNode theTree) {
    	// A null argument is replaced by a fresh one-node tree on the next call to
    	// getContainerDeviceTree.
    	topologyTree = theTree;
    }
    
    /**
     * This method initializes the list of devices that are present inside a particular/this
     * device. It is used when this device is not present in any container
     * 
     */
    public void initializeTopologyTree() {
    	// The tree is created only if it is absent, so calling this again keeps an existing tree
    	// and its children.
    	if (topologyTree == null) {
			topologyTree = new DefaultMutableTreeNode(new Integer(myDeviceKey));
		}	
    	DebugOutput.log(myDebugLevel, 20, "Initialized the tree for device ID : "+myDeviceKey);
    }
    
    /**
     * This method deletes a particular device from the topology tree of this particular node
     * by removing each tree node whose device key matches from its parent.
     * 
     * <p>NOTE: This method SHOULD NOT BE USED EXTENSIVELY and needs to be used only in the
     * case where a node transitions from one state to another and is removed from the tree
     * @param deviceKey (Integer) device key of the removed node
     */
    public void removeDeviceFromTopologyTree(Integer deviceKey) {
    	Integer treeDevKey;
    	DefaultMutableTreeNode node, parent;
    	
    	// remove all occurrences of the sub-tree from this node
    	if (topologyTree != null) {
    		// The walk is breadth first from this node's tree, so every node whose key matches is
    		// removed with its whole subtree, wherever it sits.
    		Enumeration treeEnum = topologyTree.breadthFirstEnumeration();
    		while(treeEnum.hasMoreElements()) {
    			node = (DefaultMutableTreeNode)treeEnum.nextElement();
    			treeDevKey = (Integer)node.getUserObject();
    			// equals compares Integer values, so a key holding the same number matches even
    			// when it is a different Integer object. Every tree node must hold an Integer user
    			// object or the cast above fails.
    			if (treeDevKey.equals(deviceKey))  {
    				// The matching node must have a parent. This means deviceKey is expected to
    				// name a device below the root, not the key of the root itself.
    				parent = (DefaultMutableTreeNode)node.getParent();
    				parent.remove(node);
    			}
    		}
    	}
    	
    }
}
