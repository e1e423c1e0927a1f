/*
 * Checks whether a managed node answers: first by ICMP reachability on each of its IP addresses,
 * then by an IPX config request on each IPX address, but only if no IP address answered.
 * PingDetail does the work and reports one of the four PING_ codes, and Ping reduces that code to
 * a boolean. When a node already in the database answers only on a later IP address, PingDetail
 * makes that address active and starts a rediscovery of a clone of the node. verifyIPAddresses
 * instead probes every IP address and strips the unreachable ones from the node.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.protocol.ipx.IpxConfigRequest;
import com.hp.mx.core.protocol.reachable.Reachable;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodePinger  
{
  /** debug Globals **/
  private static DebugSubsystem debugLogger = new DebugSubsystem(NodePinger.class);
  
    public static int PING_NO_RESP = 0;
    public static int PING_IPRESP_NOCHANGE = 1;
    public static int PING_IPRESP_CHANGE = 2;
    public static int PING_IPXRESP_NOCHANGE = 3;

    /**
     * Returns true for any of the three response codes and false only for PING_NO_RESP.
     */
    public static boolean Ping(MxNode nodeToPing)  
    {
        int rv = PingDetail(nodeToPing);
        if (rv == PING_NO_RESP) 
            return false;
        else
            return true;
    }

    public static int PingDetail(MxNode nodeToPing)  
    {
        // Starts as PING_NO_RESP and is overwritten only when some address answers, so a node with
        // empty IP and IPX lists reports no response.
        int retValue = PING_NO_RESP;    
        boolean bPinged = false;
        int retries=2; 
        int timeout=5; 
        
        // When getDefaultsMask(32) is false, the node's own retry count is used; otherwise the
        // IcmpRetries global setting is used, defaulting to "1". A non-numeric setting throws
        // NumberFormatException out of this method, because the Integer constructor is not guarded
        // here.
        if (!nodeToPing.getDefaultsMask(32))
        {
            retries = nodeToPing.getIcmpRetry();
        }
        else
        {
            Integer i = new Integer(GlobalSettings.getProperty("IcmpRetries", "1"));
            retries = i.intValue(); 
        }
        if (!nodeToPing.getDefaultsMask(16))
        {
            timeout = nodeToPing.getIcmpTimeOut();
        }
        else
        {
            Integer i = new Integer(GlobalSettings.getProperty("IcmpTimeout", "5"));
            timeout = i.intValue();    
        }
        // A timeout of 0, whether it came from the node or from the global setting, is replaced by
        // reading IcmpTimeout again, defaulting to 5.
        if (timeout==0)
        {
            Integer i = new Integer(GlobalSettings.getProperty("IcmpTimeout", "5"));
            timeout = i.intValue();    
        }

        Iterator iter = nodeToPing.getIPAddressList().iterator();
        String curIp;
        boolean doneOne = false;
        // Stops at the first address that answers, so later addresses are never probed once one
        // responds.
        while (iter.hasNext() && !bPinged)
        {
            curIp = (String) iter.next();  
 
 		    // DO the actual ping to see if responds
 	        // this is the core ping request
            bPinged = Reachable.isAddressReachable(curIp, timeout, retries);
            
            if (debugLogger.check(15)) 
                debugLogger.fine("Device.Ping: icmp result "+nodeToPing.getNameString()+" "+curIp+" "+bPinged);

            // doneOne is true only from the second address onward. With addresses [a, b], a silent
            // and b answering, a node already in the database takes this branch and gets
            // PING_IPRESP_CHANGE, while an answer on a gives PING_IPRESP_NOCHANGE.
            if (bPinged && doneOne && nodeToPing.isDeviceInDB()) 
            {
                // means device has moved IP address, and gets pinged from one its dup addrs for first time
            	//
            	// need to send re-disc of device, with updated info to set original listed (i.e, first in DB) address 
            	// to the pingable address returning
            	
                if (debugLogger.check(10)) 
                    debugLogger.warning("Device.Ping: reset default IP on "+nodeToPing.getNameString()+" To "+curIp);		
                
                nodeToPing.setActiveIpAddress(curIp, true);
                    	
                try
                { 
                    // Rediscovery runs on a clone, which already carries the new active address.
                    // Any failure is only logged, and the result stays PING_IPRESP_CHANGE.
                    DiscoveryController.getDefaultController().discoverASystem(new MxCoreTransaction(), 
                                                                               (MxNode)nodeToPing.clone(), 
                                                                               true, 
                                                                               "Other", 
                                                                               false);
                }
                catch (Exception ex) 
                {
                	debugLogger.error("Error on send discovery for changed IP on node ");
                }
                
                retValue = PING_IPRESP_CHANGE; 
            }
            else if (bPinged)
            {
                retValue = PING_IPRESP_NOCHANGE;
            }
            
            doneOne = true; 
    	}

        if  (bPinged) 
        {
            return retValue;
        }

        // IPX probing is reached only when no IP address answered.
        iter = nodeToPing.getIPXAddressList().iterator();
        
        if (iter.hasNext())
        {
            try
            {
                // Unparseable IPX settings are ignored, which leaves the retries and timeout
                // computed for ICMP above.
                retries = Integer.parseInt(GlobalSettings.getProperty("ipx_ping_retries","2"));
            }
            catch (NumberFormatException e)
            {
            }
            try
            {
                timeout = Integer.parseInt(GlobalSettings.getProperty("ipx_ping_timeout","5"));
            }
            catch (NumberFormatException e)
            {
            }

            if (debugLogger.check(15)) 
                debugLogger.fine("Device.Ping: "+nodeToPing.getNameString()+" has IPX addresses");

            String curIpxAddr;
            while (iter.hasNext() && !bPinged)
            {
                curIpxAddr = (String) iter.next();
                IpxConfigRequest ipxConfigRequest = new IpxConfigRequest(curIpxAddr, retries, timeout);
                
                bPinged = ipxConfigRequest.SendRequest();
                
                if (bPinged)
                {
                    retValue = PING_IPXRESP_NOCHANGE;   
                }
            
                if (debugLogger.check(15)) 
                    debugLogger.fine("Device.Ping: ipxConfigRequest result "+nodeToPing.getNameString()+curIpxAddr+bPinged);
            }
        }

        return retValue;
    }

    /**
     * Probes every IP address without stopping at the first answer, and removes each silent one
     * from the node. Returns true if at least one address was removed, so a node whose addresses
     * all fail ends up with none.
     */
    public static boolean verifyIPAddresses(MxNode theNode)
    {
        boolean bPinged = false;
        boolean someRemoved=false;
        int retries=2; 
        int timeout=5;
        List removeList = new ArrayList();
        
    	// If the node's getters throw NumberFormatException, the defaults of 2 retries and timeout
    	// 5 stay in place; a timeout of 0 becomes 3.
    	try
    	{
    		retries = theNode.getIcmpRetry();
    	} 
    	catch (NumberFormatException e)
    	{
    	}

    	try
    	{
    		timeout = theNode.getIcmpTimeOut();
    	}
    	catch (NumberFormatException e)
    	{}
    	if(timeout==0)
    	{
    		timeout = 3;
    	}
    	
        Iterator iter = theNode.getIPAddressList().iterator();
        String curIp;
        while (iter.hasNext())
        {
            curIp = (String) iter.next();  
            bPinged = Reachable.isAddressReachable(curIp, timeout, retries);
            
           	if(!bPinged) 
           	{
    		    debugLogger.warning("Device.Ping: removing IP from device "+theNode.getDeviceName()+" value "+curIp);		
                someRemoved = true;
                removeList.add(curIp);
            } 
    	}
        
        // Removal waits until probing is done, so the address list is not changed while its
        // iterator is still walking it.
        iter = removeList.iterator();
        while (iter.hasNext())
        {
            curIp = (String) iter.next();  
            theNode.removeIPAddress(curIp);
        }
        
        return someRemoved;
    }
}
