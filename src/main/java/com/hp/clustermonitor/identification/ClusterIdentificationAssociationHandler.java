/*
 * Works out whether a device is a cluster, or belongs to one, and then records that cluster in the
 * node database. When ClusterIdentification confirms the cluster, the handler sets its type to
 * Cluster and its subtype, and persists it. It then replaces its NodeToCluster associations with
 * one per member node. Finally it fires a QueryUpdate event naming the cluster. Failures are
 * logged and swallowed, so a caller never sees an exception.
 */
package com.hp.clustermonitor.identification;

import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.mam.cmxmanager.automation.ClusterQueryList;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.associations.BaseNodeRelationshipHandler;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

public class ClusterIdentificationAssociationHandler
    extends BaseNodeRelationshipHandler
{
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("CmIdentification");
    
    public final static int NODETOCLUSTER=6;
    /**
     * The same association key is used both to delete the old entries and to create the new ones.
     */
    public final static String ClusterAssociationType = "NodeToCluster";

    private String associationType = "";

    public ClusterIdentificationAssociationHandler()
    {
        DebugOutput.log(myDebug, 10,
                        "ClusterIdentificationAssociationHandler.ClusterIdentificationAssociationHandler()");
    }
    public ClusterIdentificationAssociationHandler(MxNode d)
    {
	super( d );
    }

    public void getAssociationData( MxNode dev, DeviceIdentificationData idInfo )
    {
        boolean result = true;
        boolean clusterormember = true;
        int clusterResult = 1;
        MxNode myWorkerDevice;
        ClusterNodeInfo clusterNode = null;
        int nodeDbKey = 0;
        
        
        myWorkerDevice = dev;

        try
        {
            ClusterIdentification myIdentifier = null;
            myIdentifier = new ClusterIdentification();

            // A non-zero result means the device is not a cluster itself. Membership is then
            // checked: a result of 0 switches the work to the owning cluster device, and any other
            // result skips the rest of the method.
            clusterResult = myIdentifier.isaCluster(myWorkerDevice);
    	    if(clusterResult != 0)
    	    {
                // Not a cluster itself: use the cluster this device belongs to, if any
                if( myIdentifier.isaClusterMember(myWorkerDevice) == 0)
                {
                    myWorkerDevice = myIdentifier.getClusterDev();
                }else
                {
                    clusterormember = false;
                }
                    
            }        

            if(clusterormember)
            {
                // Every later query (the cluster device, type string and node list) goes to this
                // same myIdentifier instance after this call.
                result = myIdentifier.identifyCluster();

    		// -- Changing the device type to Cluster
    		if (result && 
    		   !myWorkerDevice.getDeviceType().equals("Cluster"))
    		{
    			// The type change is saved at once in its own transaction. If the save fails, the
    			// error is logged and processing continues.
    			myWorkerDevice.setDeviceType("Cluster");
                try{
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),
                                           myWorkerDevice,false);
                }catch(MxException ex)
                {
                    myDebug.exception(ex);          
                }                           
    		}

    		// This reads the type again, so the branch runs both for devices that were already
    		// Cluster and for ones changed just above.
    		if (result && myWorkerDevice.getDeviceType().equals("Cluster"))
    		{
    			setSubType ( myWorkerDevice,myIdentifier.getClusterTypeString() );
                try {
                    // A second modifyNode call saves the subtype set on the line before.
                    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),
                                               myWorkerDevice, false);
                } catch(MxException ex1) {
                                         myDebug.exception(ex1);
                                }


                //clean up the current "NodeToCluster"associations            
                cleanUpAssociationData(myWorkerDevice);
                
                // The node's existing associations are loaded. A new NodeAssociations for the
                // cluster key is created when there are none.
                NodeAssociationsManager NodeAssManager = NodeAssociationsManager.getDefaultManager();
                NodeAssociations NodeAssoc=NodeAssManager.getNodeAssociations( myWorkerDevice.getDeviceKey() );
                if (NodeAssoc == null)
                    NodeAssoc = new NodeAssociations(
                            myWorkerDevice.getDeviceKey());    
        
                // -- Build Association table with new "NodeToCluster"Associations
                Vector clusterNodeList = myIdentifier.getNodeList();
              
                if(clusterNodeList !=null)
                {
                    Enumeration enumeration = clusterNodeList.elements();
                    while(enumeration.hasMoreElements())
                    {
                        clusterNode = (ClusterNodeInfo)enumeration.nextElement();
                        nodeDbKey = clusterNode.getNodeDeviceKey();
                        
                        // The cluster device can appear in its own node list, so it is skipped to
                        // avoid associating it with itself.
                        if(nodeDbKey != myWorkerDevice.getDeviceKey())
                        {
                            try
                            {
                                // A node that already points to this cluster is left alone, so
                                // only new links are written. Per-node exceptions are ignored, so
                                // one bad node does not stop the loop.
                                if(NodeAssManager.getAssociatedDeviceKey(nodeDbKey,ClusterAssociationType) !=
                                        myWorkerDevice.getDeviceKey() )
                                {
                                    NodeAssoc.setTheAssociation( nodeDbKey,
                                            myWorkerDevice.getDeviceKey(),
                                            ClusterAssociationType,
                                            false );
                                    // The same NodeAssoc object is saved again after each new
                                    // association is added to it.
                                    NodeAssManager.update( NodeAssoc );
                                }
                            }catch(Exception e)
                            {}
                        }
                    }
                }
                
		    	Vector clusterVector = new Vector();
	    	    clusterVector.addElement(myWorkerDevice.getDeviceName());
		    	// The query list names just this one cluster.
		    	ClusterQueryList cList = new ClusterQueryList(
		    			clusterVector,
		    		    -1,
		    		    0,
		    		    false,true);

		    	// The query list is both the event source and its data.
		    	GenericEvent e = new GenericEvent(cList,"compaq.clustermonitor.QueryUpdate");
			    e.setData(cList);
                //fire the event
                InterconnectEngine.maEngine.fireEvent(e);
		    	
    			DebugOutput.log(myDebug, 20,
    					                         "Cluster Identification - sent Cluster List Update event for device = " +
                                                 myWorkerDevice.getDeviceName());
    		}
            }

            }
        catch(Exception e)
        {            
            // Any failure is logged at level 0 with the device name and stack trace, and the
            // method returns normally.
            DebugOutput.log(myDebug, 0,
                            "ClusterIdentifyComp.determineOutputState: Device " +
                            myWorkerDevice.getDeviceName() + " Exception " +
                            e);
            e.printStackTrace();
        }
        
    }
    /**
     * Sets the subtype in two tries. If the first set fails, the subtype is registered with
     * NodeSubTypeMapper and then set again. A second failure is only logged.
     */
    private void setSubType (MxNode dev, String subtype)
    {
	try
	{
		dev.setDeviceSubType (subtype);
	}
	catch (Exception e)
	{
		DebugOutput.log(myDebug, 2,
		                         "ClusterIdentificationAssociation - setProductSubType failed for "
		                             +
		                             dev.getDeviceName() + " error: " + e);
		try
		{
			//check to see if this is a new thing that needs to be made
			NodeSubTypeMapper.getDefaultMapper().addPersistedMap(subtype);
			//If we get this far, really beat it into submission
			dev.setDeviceSubType (subtype);
		}
		catch(Exception e2)
		{
			DebugOutput.log(myDebug, 2,
			                         "ClusterIdentificationAssociation - define and setProductSubType failed for "
			                             +
			                             dev.getDeviceName() + " error: " + e2);
		}
	}
    }
    /**
     * Builds a new NodeAssociations for the device key without asking the association manager, so
     * nothing stored is loaded.
     */
    public NodeAssociations loadAssociationDataFromDb( MxNode device )
    {
	return new NodeAssociations( device.getDeviceKey() );
    }

    /**
     * Deletes the NodeToCluster entries on both sides for this device. A persistence failure is
     * ignored, so the caller goes on to rebuild the associations anyway.
     */
    public void cleanUpAssociationData( MxNode d )
    {
	// -- Get an instance of the manager ( there is only one )
	try
	{
	    NodeAssociationsManager myNodeAssociationsManager =
		NodeAssociationsManager.getDefaultManager();
	    myNodeAssociationsManager.deleteBothEntriesForThisDeviceAndAssocType(d.getDeviceKey(),ClusterAssociationType);
	}
	catch( NodeAssociationsPersistenceException nape )
	{
	    // -- swallow this nasty little guy
	}
    }
    public void setAssociationType(String associationType) 
    {
	this.associationType = associationType;
    }
}
