/*
 * Processes one discovery request on its own thread: callers set the request and its triggering
 * event, then hand the object to a thread that calls run. IPX addresses are used when the node has
 * any; otherwise its IP addresses are used. With no addresses, an existing node is looked up by
 * name, agent UUID or object ID and then renamed, modified or force-added. Otherwise each address
 * is resolved through DiscoverySystemResolver, and each new device either gets an identification
 * event or is added or modified directly. When the request waits for the add and no identification
 * was requested, a "core.discover.node.done" reply is fired against the triggering event.
 */
package com.hp.mx.core.tools.discovery;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.GenericReplyEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.identification.DeviceIdentificationEventData;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

/**
 * Class to process a discovery request in the background
 * from a request listener.
 */
public class DiscoveryHandlerThread implements Runnable
{
    
    /**
     * Must be set before run; if it is null, run logs and returns without doing anything.
     */
    private DiscoveryEventData myDiscoveryRequest;
    /**
     * Passed as the originating event in identification data and as the event that reply events
     * answer.
     */
    private AutomationEvent myDiscoveryEvent;
    
    /**
     * Tells what node to discover
     */
    public void setDiscoveryEventData(DiscoveryEventData discoveryRequest)
    {
        myDiscoveryRequest = discoveryRequest;
    }
    
    public void setDiscoveryEvent(AutomationEvent discoveryEvent)
    {
        myDiscoveryEvent = discoveryEvent;
    }
    
    // Debug subsystem for discovery messages.
    static private DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery", "If there are problems with discovery then turn this on too. See discovery and identificaiton as well");

    /**
     * Every Throwable, including a failed assert, is caught and logged at the end, so a bad
     * request ends this run quietly instead of propagating out of the thread.
     */
    public void run()
    {
        try{
            discoveryDebug.log(10, "running a discovery thread");
            
            if( myDiscoveryRequest == null  )
            {
                discoveryDebug.log(10, "discovery thread no given an event ");
    			return;
            }
            
            MxNode resolvedDevice = null;
            
			MxNode requestedNodeInformation = myDiscoveryRequest.getNodeToDiscover();            
			
            // Checked only when assertions are enabled; without them a null node fails on the next
            // call, and the outer catch logs it.
            assert null != requestedNodeInformation;      

            String addressToUse = null;
            boolean isIPAddress = true;
            Iterator iter = null;
            
            // IPX addresses take priority over IP addresses, and isIPAddress tells the resolver
            // which kind each address is.
            if(requestedNodeInformation.getIPXAddressList()!=null && requestedNodeInformation.getIPXAddressList().size()>0)
            {
                isIPAddress=false;
                
                List allIpxs = requestedNodeInformation.getIPXAddressList();
                
                if(allIpxs != null)
                {
                    iter = allIpxs.iterator();
                }
            }
            else
            {
                 isIPAddress=true;
                 
                 List allIps = requestedNodeInformation.getIPAddressList();
                                  
                if(allIps != null)
                {
                    iter = allIps.iterator();
                }    
            }   
                        
            // No usable addresses: match an existing node by name, then by agent UUID, then by
            // object ID, stopping at the first match.
            if( iter == null || iter.hasNext() == false )
            {
                discoveryDebug.log(5, "Error: No addresses to add in discovery?");
                
                // Look the node up by name first
                resolvedDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(requestedNodeInformation.getNameString());
                
                boolean rename = false;
                // A match found by agent UUID or object ID sets rename, since the requested name
                // may differ from the stored one.
                if( resolvedDevice == null && requestedNodeInformation.getAgentUUID().length() > 0)
                {
                    try
                    {
                        resolvedDevice = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(requestedNodeInformation.getAgentUUID());
                        rename = true;
                    }
                    catch( MxUndefinedNodeException ex )
                    {
                        resolvedDevice = null;
                    }
                }
                
                // The object ID lookup is tried only when a GUID is present.
                if( resolvedDevice == null && requestedNodeInformation.getObjectID()!= null && requestedNodeInformation.getObjectID().getGUID() != null)
                {
                    try
                    {
                        resolvedDevice = MxNodeController.getDefaultControllerNoEx().getNode(requestedNodeInformation.getObjectID());
                        rename = true;
                    }
                    catch( MxUndefinedNodeException ex )
                    {
                        resolvedDevice = null;
                    }
                }
                
                if( resolvedDevice  == null )
                {
                    forceAddNode(requestedNodeInformation, null);
                }
                else
                {
                	// The requested node takes the found node's GUID before renameNode, so both
                	// objects describe the same stored node.
                	if( rename )
                	{
                		// Allow the name as req time over ride the old agent UUID
                		requestedNodeInformation.mergeNodeData(resolvedDevice, false);
                		requestedNodeInformation.setGUID( resolvedDevice.getGUID() );
                		// Now rename the node
                		MxNodeController.getDefaultControllerNoEx().renameNode( new MxCoreTransaction(), resolvedDevice, requestedNodeInformation);
                	}
                	else
                	{
                		// Force tha fact that this is a master!
                		requestedNodeInformation.mergeNodeData(resolvedDevice, false);
                		// Found by name: the stored data is merged into the request, which is then
                		// written back.
                		MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), requestedNodeInformation, false );
                	}
                }
                                
                // This branch fires its own reply and returns, skipping the per-address loop
                // below.
                if( myDiscoveryRequest.getWaitForAdd() )
                {
                    AutomationEvent discResp = new GenericReplyEvent(this, "core.discover.node.done", myDiscoveryEvent, null);
                    InterconnectEngine.getDefaultEngine().fireEvent(discResp);                
                }
                return;
            }
            
			// Compared by reference, so only consecutive addresses that resolve to the same object
			// are skipped. Addresses resolving to X, X, Y process X once and Y once; X, Y, X
			// process X twice.
			MxNode lastResolvedDevice = null;
            
            boolean idRequestSent = false;
            
            while (iter.hasNext())
            {
                String curIp = null;
                
                curIp = (String) iter.next();
                
                if( curIp == null )
                {
                    continue;
                }
                
                addressToUse = curIp;
                
                // Checking the level first avoids building the message string when level 15 output
                // is off.
                if( discoveryDebug.check(15))
	            {
                    discoveryDebug.log(15,
					"Process Discover request for node named: " + requestedNodeInformation.getNetworkName() + " address " + addressToUse);
	            }
				DiscoverySystemResolver resolver = new DiscoverySystemResolver(requestedNodeInformation, addressToUse, isIPAddress);
				resolvedDevice = resolver.startNodeResolving();
				
				if( resolvedDevice == null )
				{
				    discoveryDebug.log(5, "resolved device was Null!!");
				    continue;
				}

				if( resolvedDevice == lastResolvedDevice)
				{
				    // This is an extra address on the same device.
				    discoveryDebug.log(5, "resolved device same as last, must have source with multiple IPs");
				    continue;
				}
				
				lastResolvedDevice = resolvedDevice;
				
				// A snooze time of -2 or -3 is cleared to 0 and saved only when the device has IP
				// addresses. Save failures are ignored, so the in-memory value may differ from the
				// stored one.
				if(( resolvedDevice.getSnoozeTime() == -2 || resolvedDevice.getSnoozeTime() == -3)
                        && resolvedDevice.getIPAddressCount() > 0)
                {
				    resolvedDevice.setSnoozeTime(0);
				    try
                    {
                        MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), resolvedDevice, false);
                    } catch (MxNodeIsNotLockedException ignored) {
                    } catch (MxObjectPersistenceException ignored) {
                    } catch (MxUndefinedNodeException ignored) {
                    } catch (MxInvalidNodeOperationException ignored) {
                    } catch (MxDuplicateNodeException ignored) {
                    } catch (MxInvalidTransactionException ignored) {
                    }

                }
                
                // If a source was specified and the node is still pending without a
                // discovery source, record the requested source on it
                if( myDiscoveryRequest.getDiscoverySource()!= null && resolvedDevice.isDevicePending()
                        && resolvedDevice.getSWAttribute("discovery.source") == null)
                {                    
                    resolvedDevice.setClientAttribute("discovery.source", myDiscoveryRequest.getDiscoverySource() );
                }
                
	            // The identification event carries both the resolved device and the requested
	            // data. Setting idRequestSent stops the done reply after the loop.
	            if( myDiscoveryRequest.getShouldRunId())
	            {            			        
	        		discoveryDebug.log(15, "Going to run identification now..." + addressToUse);
	        		DeviceIdentificationEventData idData = new DeviceIdentificationEventData(resolvedDevice, requestedNodeInformation, 
	        											           myDiscoveryRequest.getDiscoverySource(),  myDiscoveryEvent);
	                GenericEvent identifyEvent = new GenericEvent(this, DiscoveryController.AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST ,idData);
	                InterconnectEngine.getDefaultEngine().fireEvent(identifyEvent);
	                idRequestSent = true;
	        	}
	        	else
	        	{
				    // Without identification, the requested data is merged in and the device is
				    // saved right away for each distinct resolved device.
				    forceAddNode(resolvedDevice, requestedNodeInformation);
	        	}
			}// While using loop over set of IPs 
                                
            // If we will NOT fire an ID request, we should still send a reply
            // Event, so that the controller can add the node..
            
            if( idRequestSent == false && myDiscoveryRequest.getWaitForAdd() )
            {
                // Sent at most once, after all addresses, and only if no address produced an
                // identification request.
                AutomationEvent discResp = new GenericReplyEvent(this, "core.discover.node.done", myDiscoveryEvent, null);
                InterconnectEngine.getDefaultEngine().fireEvent(discResp);                
            }
        }
        catch (Throwable e)
        {
            discoveryDebug.exception(e);
        }
    }
        
    /**
     * Merges the requested data into the resolved node, with the true flag giving the request
     * priority. A pending node or one not in the database is added; any other node is modified.
     * Every listed controller exception is swallowed, so callers cannot tell whether the save
     * worked.
     */
    private void forceAddNode(MxNode resolvedNode, MxNode requestedNodeInformation ) 
    {        
    	// In some odd cases, we take the user entered or already contained node name, as the master..
        resolvedNode.mergeNodeData(requestedNodeInformation, true);
        
        if( resolvedNode.isDevicePending() || !resolvedNode.isDeviceInDB() )
        {
            discoveryDebug.log(10, " manual discovery - no ID specified, need to add " + resolvedNode ); 
            // Force Call to Add Node
            try
            {
                MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(), resolvedNode);
            } catch (MxInvalidIPAddressException ignored) {
            } catch (MxInvalidNodeNameException ignored) {
            } catch (MxDuplicateNodeException ignored) {
            } catch (MxObjectPersistenceException ignored) {
            } catch (MxInvalidTransactionException ignored) {
            }
        }
        else
        {
            try
            {
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), resolvedNode, false );
            } catch (MxNodeIsNotLockedException ignored) {
            } catch (MxObjectPersistenceException ignored) {
            } catch (MxUndefinedNodeException ignored) {
            } catch (MxInvalidNodeOperationException ignored) {
            } catch (MxDuplicateNodeException ignored) {
            } catch (MxInvalidTransactionException ignored) {
            }

        }
        
    }
}
