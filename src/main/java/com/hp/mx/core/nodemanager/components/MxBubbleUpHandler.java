/*
 * Computes a bubbled-up status: the highest status, as ranked by
 * DeviceStatusType.greaterThanBubbleUp, among a device and the devices below it in its container
 * tree, or among all members of a collection. The node entry point stores the device's
 * NodeAssociations and container tree in static fields, and the tree walk then reads topologyTree,
 * so the two must run in that order under the class lock. Collection evaluation accumulates into
 * the static finalCollectionStatus across recursive calls, which is why callers call resestStatus
 * after each evaluation. Each walk stops as soon as the running status is CRITICAL.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This Object is a bubbleup handler it returns the status of the highest critical node in the container
 * <BR>
 *
 */
public class MxBubbleUpHandler {
    private static NodeStatusManager myNodeStatusManager;
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("bubbleUpHandler", "The bubble up handler debugs ");
    private static NodeAssociationsManager ourNodeManager;
    private static MxNodeController myNodeController;
    private static MxCollectionController myCollectionController;
    private static NodeStatusSourceManager myNodeStatusSourceManager;
    private static NodeAssociations na = null;
    /**
     * Set by getStatus(MxNode) and read by the tree walk. It is shared across calls, so the walk
     * always uses the tree of the node evaluated most recently.
     */
    private static DefaultMutableTreeNode topologyTree = null;
    private static DeviceStatusType collectionStatus = DeviceStatusType.UNKNOWN;
    /**
     * Running maximum for collection evaluation. It keeps its value between calls until
     * resestStatus sets it back to UNKNOWN.
     */
    private static DeviceStatusType finalCollectionStatus = DeviceStatusType.UNKNOWN;
    static  
    {
        try {
        myNodeStatusManager = NodeStatusManager.getDefaultManager();
        myNodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
        myNodeController = MxNodeController.getDefaultController();
		myCollectionController = MxCollectionController.getDefaultCollectionController();
        ourNodeManager = NodeAssociationsManager.getDefaultManager();
        } 
        catch (MxObjectPersistenceException e) 
        {
            // All lookups share one try, so a failure here leaves the later managers and
            // controllers unset.
            myDebug.log(10, "Exception in static initializer: " + e);
        } 
    }
    
    /**
     * This method returns the critical status of the nodes contained by the <CODE>MxNode</CODE> and its children
     * <p>
     * @param node A device node
     * @return <CODE>DeviceStatusType<CODE>
     */
    
    public static synchronized DeviceStatusType getStatus(MxNode node) {
		// Without associations or a container tree, the device's own overall status is returned,
		// or UNKNOWN if that status is null.
		na = ourNodeManager.getNodeAssociations(node.getDeviceKey());
		topologyTree = null;
        try {
			if(na != null)
            topologyTree = na.getContainerDeviceTree();
			if(topologyTree == null) {
                DeviceStatusType status = node.getOverallStatus();
                if(status != null) {
                    return status;
                }
                else {
                    return DeviceStatusType.UNKNOWN;
                }
            }
		}
		catch(Exception e) {
			myDebug.log(10, "Unable to get topologytree. Exception: " + e);
			// An exception while fetching the tree reports CRITICAL rather than UNKNOWN.
			return DeviceStatusType.CRITICAL;
		}
        return getStatus( (Object)node, true);
    }  
    
    /**
     * Breadth-first walk of topologyTree, where each tree node's user object is an Integer device
     * key. The first readable device sets status, and each later device replaces it only when
     * greaterThanBubbleUp ranks it higher. Children are queued only when the current device is
     * bubble-up according to DynamicObjectStatus.getBubbleUp, so a straight-up device ends descent
     * down its branch. For example, a CRITICAL root returns at once without visiting any children.
     */
    public static synchronized DeviceStatusType getStatus(Object obj, boolean isNode) {
        DeviceStatusType status = null;
        DeviceStatusType tempstatus = null;
        int treeChildDeviceKey = -1;
        MxNode node2 = null;
        LinkedList queue = new LinkedList();
        queue.add(topologyTree);
		
        while (queue.size() > 0 ) {

            DefaultMutableTreeNode n = (DefaultMutableTreeNode) queue.removeFirst();
			try{
				   treeChildDeviceKey = ( (Integer) n.getUserObject()).intValue(); 
			}
			catch(Exception e) {
					// A tree node without an Integer key is skipped, and its children are not
					// queued.
					treeChildDeviceKey = -1;
					myDebug.log(10, "DeviceKey is Null. Exception: " + e);
				}
			if(treeChildDeviceKey != -1) {
			isNode = true;
			
				try{
					node2 = myNodeController.getNodeByKey(treeChildDeviceKey);
					if(node2 == null) {
					isNode = false;
					}
				}
            catch(Exception e) {
				// A key that does not resolve to a node is skipped in the same way, together with
				// its subtree.
				isNode = false;
			}
			if(isNode) 
			{
            tempstatus = node2.getOverallStatus();
            
			
			    
			if(status == null) {
                status = tempstatus;
            }
            else {
                if (tempstatus.greaterThanBubbleUp(status)) {
                    status = tempstatus;
                }
            }
			if(status == (DeviceStatusType.CRITICAL)) {
				return status;
			}
                        String findType = node2.getDeviceType().trim();
                        String findSubType = node2.getDeviceSubType().trim();
			boolean isBubbleUp = DynamicObjectStatus.getBubbleUp(findType, findSubType);
			if(isBubbleUp){
				if(n.getChildCount() >0) 
					{
						
						for(int i=0; i< n.getChildCount();i++)  
							{
								queue.addLast(n.getChildAt(i));
            						}
        			}		
			}
		}

		
			}
		}
			
			// A walk that found no readable device gives UNKNOWN.
			if(status == null) {
					return DeviceStatusType.UNKNOWN;
				}
				
				else {
					return status;
				}
	}
	
	
	/**
     * This method returns the critical status of the nodes contained by the <MxCollection> 
     * and the devices it's composed of
     * <p>
     * @param collect, collection node
     * @return <CODE>DeviceStatusType<CODE>
     */
    
    public static synchronized DeviceStatusType getStatus(MxCollectionController myCollectionController, MxCollection collect, MxObjectID memberId, MxTransaction transaction){
                // Evaluates each member of the collection identified by memberId. Devices go
                // through getStatus(MxNode), and nested collections are evaluated by recursing
                // with their own ID. Every result is merged into the shared finalCollectionStatus,
                // which starts from UNKNOWN after resestStatus, keeping whichever value
                // greaterThanBubbleUp ranks higher.
                List l=null;
		ListIterator it2 = null;
                
		try{
			l = 
                			                    					myCollectionController.getCollectionMembers(
                                                              transaction,
                                                              memberId);
			// A null member list gives UNKNOWN. Membership lookup failures are logged by the
			// catches below, and the method then returns the accumulated value.
			if (l == null) {
				return DeviceStatusType.UNKNOWN;
			}
                        it2 = l.listIterator();
                
        while (it2.hasNext()) {
		
			MxNode node = null;
			MxCollection collect2 = null;
            //replace with objectid then find out if node or collection
                MxCollectionMember mxm = (MxCollectionMember) it2.next();
                MxObjectID objectId = mxm.getMemberObjectID();     
				try{
					
					// A member is treated as a collection when getNode throws or returns null.
					node = myNodeController.getNode(objectId);
				}
		catch(Exception e) {
                    			try{
						collect2 = myCollectionController.getCollection(objectId);
						
						// The recursive call adds to the same static accumulator, so the nested
						// collection's result is already merged when the call returns.
						collectionStatus = getStatus(myCollectionController, collect2, collect2.getObjectID(), transaction);
						
						if(finalCollectionStatus == null) {
							
							finalCollectionStatus = collectionStatus;
						}
						else {
							if (collectionStatus.greaterThanBubbleUp(finalCollectionStatus)) {
							
								finalCollectionStatus = collectionStatus;
							}
						}
						
						if(finalCollectionStatus == (DeviceStatusType.CRITICAL)) {
							
							return finalCollectionStatus;
						}
								
                    			}   
                    			catch(Exception ex) {
				    			myDebug.log(10, "Exception: " + ex);
                    			}
                		}
				if(node == null) { 
                    				try{
						collect2 = myCollectionController.getCollection(objectId);
						
						collectionStatus = getStatus(myCollectionController, collect2, collect2.getObjectID(), transaction);
						
						if(finalCollectionStatus == null) {
							
							finalCollectionStatus = collectionStatus;
						}
						else {
							if (collectionStatus.greaterThanBubbleUp(finalCollectionStatus)) {
								
								finalCollectionStatus = collectionStatus;
							}
						}
						
						if(finalCollectionStatus == (DeviceStatusType.CRITICAL)) {
							
							return finalCollectionStatus;
						}
								
                    			 }catch(Exception ex) {
				    				myDebug.log(10, "Exception: " + ex);
                    			 }
                		}
				else {
					
					// This call also replaces the static topologyTree with this member's container
					// tree.
					collectionStatus = getStatus(node);
					
					if(finalCollectionStatus == null) {
						
						finalCollectionStatus = collectionStatus;
					}
					else {
						if (collectionStatus.greaterThanBubbleUp(finalCollectionStatus)) {
							
							finalCollectionStatus = collectionStatus;
						}

			}

			if(finalCollectionStatus == (DeviceStatusType.CRITICAL)) {
				
				return finalCollectionStatus;
			}
		}
	}
		}
		catch(MxUndefinedCollectionMemberException e) {
			myDebug.log(10, "Unable to get collectionmembers. Exception: " + e);
                }
		catch(MxUndefinedCollectionException e) {
			myDebug.log(10, "Unable to get collectionmembers. Exception: " + e);
                }
		catch(MxInvalidTransactionException e)    {
        myDebug.log(10, "Unable to get collection members. Exception: " + e);
                }
		

		// Returns the accumulated maximum, which also covers results from earlier calls unless
		// resestStatus ran in between.
		if(finalCollectionStatus != null) {
			return finalCollectionStatus;
		}
		else {
			return DeviceStatusType.UNKNOWN;
		}
				
	}


	/**
	 * Sets both collection accumulators back to UNKNOWN; DynamicObjectStatus calls this after each
	 * status it computes.
	 */
	public static synchronized void resestStatus() {
	
		collectionStatus = DeviceStatusType.UNKNOWN;
		finalCollectionStatus = DeviceStatusType.UNKNOWN;
	
	
	}
	
    
	
}
