/*
 * Runs one IPX SAP broadcast and turns each reply into a discovered node. determineOutputState
 * opens an IpxSapRequest with the SAP service and timeout strings (defaults "4" and "5"), sends it
 * and hands the text response to processSapResponse. That method parses the response line by line
 * into IpxDevice records collected in a SapResponse. It then builds an MxNode named after each
 * device with the address "network:node" and passes it to DiscoveryController under the
 * transaction given to setTransaction. Progress and failures go to DiscoveryStatusDisplay as each
 * device is handled.
 */
package com.hp.mx.core.tools.discovery.components;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.protocol.ipx.IpxSapRequest;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxSyslog_t;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

//**********************************************************************
//**********************************************************************
/** 
 * IpxSaper sends an IPX SAP so as to enumerate all IPX device(nodes)
 * and creates nodes in discovery and sends them to discovery for placement into
 * operational storage and network topology creation.
 */

public class IpxSaper extends ManagementAutomatableAdapter {

	/**
	  * The time out value to wait for replies
	 */
	private String timeout;
	/**
	  * The sap service id
	 */
	private String sapService;

	/**
	  * The myTransaction member of type MxTransaction*/
	private MxTransaction myTransaction =null;

    private static DebugSubsystem discoveryDebug = DebugOutput.getDebugSubsystem("Discovery");
	/**
	  * The setTimeout function sets up a time-out value to wait for replies.
	 */
	public void setTimeout(String time) { 
		timeout = time; 
	}
	/**
	  * The getTimeout function returns the time-out value to wait for replies.
	 */
	public String getTimeout() { 
		return timeout; 
	}

	public void setTransaction(MxTransaction transaction) {
		myTransaction = transaction;
	}

	/**
	  * The setSapService method sets the SAP service id for connection.
	 */
	public void setSapService(String service) {
		sapService = service;
	}

	/**
	  * The getSapService method gets the SAP service id for connection.
	 */
	public String getSapService() {
		return  sapService;
	}
	/**
	  * This constructor initializes  variables required for IPX connections
	 */
	public IpxSaper() {
		timeout = "5";
		sapService = "4";
	}
	//public methods -----------------------------------------------------------
	public boolean determineOutputState(boolean comingFromPath ) {
		// Returns false without sending anything when not reached along the path.
		if(!comingFromPath) return false;

    	IpxSapRequest	ipxSap = new IpxSapRequest(sapService, timeout);

		// A nonzero result means the socket could not be opened; the method then logs, records
		// zero IPX devices and returns false before any Send.
		int	sapInitState = ipxSap.OpenSapConnection();

        if (sapInitState != 0)
		{
            discoveryDebug.log(10, "Unable to open IPX SAP socket!");
            MxOS.syslog(MxSyslog_t.LOG_ERR, "Unable to access IPX protocol.");
            DiscoveryStatusDisplay.setIPXdevCount(0);
            return false;
		}

		ipxSap.Send();

		String	response = ipxSap.getResponse();
		// An empty or null response records zero devices but still closes the connection and
		// returns true.
		if(response == null || response.length() == 0 ) {
			discoveryDebug.log(10, "No response to IPX SAP request!");
            DiscoveryStatusDisplay.setIPXdevCount(0);
		} else {
			processSapResponse(response);
		}

		ipxSap.CloseSapConnection();

		return true;
	}

	private boolean processSapResponse(String response)
	{
	    String      dataStr;
        boolean     retValue = false;

        // -------------------------------------------------------------
        // Create a list that will hold each section. Then parse the
        // string.
        // -------------------------------------------------------------
        SapResponse     sapResponse = new SapResponse();
        IpxDevice       ipxDevice = null;

            StringReader      fReader = new StringReader(response);
            BufferedReader    in      = new BufferedReader(fReader);

        try {
			int		nResponseCount;

            // A line starting "Type=" begins a new device and first stores the one being built;
            // lines with other prefixes fill fields of the current device, and unmatched lines are
            // ignored. A field line before any "Type=" line leaves ipxDevice null, and the
            // NullPointerException is caught below, ending processing.
            while( (dataStr = in.readLine()) != null )
            {
				int		nStrLen = dataStr.length();

                if(dataStr.startsWith("Type="))
				{

            		if(ipxDevice != null)
					{
						sapResponse.addIpxDevice(ipxDevice);
					}

					ipxDevice = ( new IpxDevice() );

					String		wrkStr = dataStr.substring( 5, nStrLen );

					ipxDevice.setDeviceType(wrkStr);
				}
                else if(dataStr.startsWith("Name["))
				{
					int			j;
					char		wrkChar;

					// Finds the first ']'; the substring starts two characters later to skip "]"
					// and one separator. For "Name[3]=SRV1", j is 6, so the name is "SRV1".
					// Without a ']', j equals the length and substring throws, which the outer
					// catch handles.
					for( j=0; j < nStrLen; j++ )
					{
						wrkChar = dataStr.charAt(j);

						if( wrkChar == ']' ) break;
					}

					String		wrkStr = dataStr.substring( j + 2, nStrLen );

					ipxDevice.setDeviceName(wrkStr);
				}
                else if(dataStr.startsWith("Net="))
				{
					// "Net=" is four characters and "Node=", "Sock=" and "Type=" are five, which
					// sets each substring offset.
					String		wrkStr = dataStr.substring( 4, nStrLen );

					ipxDevice.setDeviceNetwork(wrkStr);
				}
                else if(dataStr.startsWith("Node="))
				{
					String		wrkStr = dataStr.substring( 5, nStrLen );

					ipxDevice.setDeviceNode(wrkStr);
				}
                else if(dataStr.startsWith("Sock="))
				{
					String		wrkStr = dataStr.substring( 5, nStrLen );

					ipxDevice.setDeviceIpxSocket(wrkStr);
				}
                else if(dataStr.startsWith("Hop="))
				{
					String		wrkStr = dataStr.substring( 4, nStrLen );

					ipxDevice.setDeviceHopCount(wrkStr);
				}
			}

			// -------------------------------------------------------------
			// Add the last node discovered to our list of nodes.
			// -------------------------------------------------------------
            if(ipxDevice != null)
			{
				sapResponse.addIpxDevice(ipxDevice);
			}

			nResponseCount = sapResponse.getNumberOfResponses();

   	        discoveryDebug.log(10, "Processed IPX response have count of "+nResponseCount);

            // The total is set before any node is submitted; doneOne is then called once per
            // device before its node is built, and hadFailure is also called for each device that
            // fails.
            DiscoveryStatusDisplay.setIPXdevCount(nResponseCount);

			for(int j = 0; j < nResponseCount; j++)
			{
				String		wrkStr;

           		ipxDevice = sapResponse.getIpxDevice(j);

                DiscoveryStatusDisplay.doneOne(true);

				// The IPX address joins network and node with a colon, so "Net=10" and "Node=20"
				// give "10:20".
				wrkStr = (ipxDevice.getDeviceNetwork() + ":");
				wrkStr = (wrkStr + ipxDevice.getDeviceNode());

   				MxNode     aIpxNode = new MxNode();

				aIpxNode.addIPXAddress(wrkStr);
				aIpxNode.setHostName(ipxDevice.getDeviceName());
				// A device whose name is rejected is counted as a failure and skipped without
				// being submitted.
				try {
					aIpxNode.setName(new MxNodeName(ipxDevice.getDeviceName()));
				} catch(MxInvalidNodeNameException ex1) {
					discoveryDebug.exception(ex1);
					DiscoveryStatusDisplay.hadFailure();
					continue;
				}

       	        discoveryDebug.log(15, "IPX node being sent to discovery " + ipxDevice.getDeviceName());
				try {
					// Passes myTransaction as set by setTransaction, which stays null if never
					// set; any exception marks a failure and moves on to the next device.
					DiscoveryController.getDefaultController().discoverASystem(myTransaction,aIpxNode,true,false,false,null, "IPX SAP");
				} catch(MxInvalidIPAddressException ex) {
					discoveryDebug.exception(ex);
					DiscoveryStatusDisplay.hadFailure();
					continue;
					
				} catch(MxInvalidTransactionException ex) {
					discoveryDebug.exception(ex);
					DiscoveryStatusDisplay.hadFailure();
					continue;
				} catch(MxInvalidNodeNameException ex) {
					discoveryDebug.exception(ex);
					DiscoveryStatusDisplay.hadFailure();
					continue;
				} catch(Exception ex) {
					discoveryDebug.exception(ex);
					DiscoveryStatusDisplay.hadFailure();
					continue;
				}
			}

			return retValue;

        }
        catch ( IOException iOEEvent ) 
		{
            discoveryDebug.exception( iOEEvent );

			return retValue;
        }
		catch(Exception ex) 
		{
			discoveryDebug.exception(ex);
			return retValue;
		}
	}

	public void destroy() {
		
	}

	public String ComponentName() {
		return "IpxSaper";
	}

	public void start() {
		super.start();
	}
	public void stop() {
		super.stop();
	}

		/**
		 * Holds each field exactly as text from the response; none is converted to a number.
		 */
		public  class	IpxDevice
        {
				String deviceType = null;
				String deviceName = null;
				String deviceNetwork = null;
				String deviceNode = null;
				String deviceIpxSocket = null;
				String deviceHopCount = null;

                void setDeviceType(String type) { deviceType = type; }
				String getDeviceType() { return deviceType; }
                void setDeviceName(String name) { deviceName = name; }
				String getDeviceName() { return deviceName; }
                void setDeviceNetwork(String net) { deviceNetwork = net; }
				String getDeviceNetwork() { return deviceNetwork; }
                void setDeviceNode(String node) { deviceNode = node; }
				String getDeviceNode() { return deviceNode; }
                void setDeviceIpxSocket(String socket) { deviceIpxSocket = socket; }
				String getDeviceIpxSocket() { return deviceIpxSocket; }
                void setDeviceHopCount(String hops) { deviceHopCount = hops; }
				String getDeviceHopCount() { return deviceHopCount; }
        }
 
		public class  SapResponse
    	{
		        Vector    ipxDeviceTbl;

				public SapResponse()
				{
					// Starts with room for 64 devices and grows by 8 at a time.
					ipxDeviceTbl = new Vector(64, 8); // capacity, increment
				}

                public void addIpxDevice(IpxDevice device)
                {
                	ipxDeviceTbl.addElement(device);
                }

                /**
                 * Returns null for an empty table or an index past the end; a negative index
                 * reaches elementAt, which throws ArrayIndexOutOfBoundsException.
                 */
                public IpxDevice getIpxDevice(int nIndex)
                {
						IpxDevice		retDevice = null;
						int				nTblSize = ipxDeviceTbl.size();

						if( nTblSize == 0 ) return retDevice;

                        if(nIndex > (ipxDeviceTbl.size() - 1) ) return retDevice;

						retDevice = (IpxDevice)ipxDeviceTbl.elementAt(nIndex);

						return retDevice;
                }

                public int getNumberOfResponses()
                {
                		return ipxDeviceTbl.size();
                }
        }


}
