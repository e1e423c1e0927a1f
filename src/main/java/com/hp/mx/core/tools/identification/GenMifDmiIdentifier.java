/*
 * Identifies a node managed from a Windows CMS over DMI and records a product name and type in the
 * shared identification state. When a type is found, it also records the OS name, vendor, type,
 * version, description and serial number. After the guard checks it opens one DCE RPC connection
 * and reuses it for up to three request rounds: product and version from the component ID, then
 * the enclosure form factor, then the operating system attributes and serial number. Each round
 * clears the request, adds attributes, sends and parses, and the parsed attributes are read back
 * in the order they were added, using getFirst and then getNext. Any exception is logged and ends
 * the step, and the finally block closes the connection.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.dmi.DmiRequest;
import com.hp.mx.core.protocol.dmi.DmiResponse;
import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.enum_.MxEnum;

/**
 * dbgIdStr, myThreadIdentifier and myDebug are used without being declared here, so they come from
 * BaseIdentifier.
 */
public class GenMifDmiIdentifier extends BaseIdentifier
{
    /**
      * Identify the node object using DMI. Do nothing if device is not supported through
      * DMI per mmp or nodes workingAddress is not set. 
      * If it is on unix, do nothing as we only support on NT CMS.
      * @param deviceObject node to be identified
      * @param stateObject  object to collect state information during various identification steps
      */
    public void identifyNode(MxNode deviceObject,
                             DeviceIdentificationData stateObject)
    {
        String modelName, deviceTypeStr;
        modelName = "";
        deviceTypeStr = null;

        // Rebuilt on every call so that each log line names both the thread and the device.
        dbgIdStr = "ID#" + myThreadIdentifier + " " +
                           deviceObject.getDeviceName();

        // Runs only on a Windows CMS; on any other platform it returns before reading the global
        // settings or the node.
        if(!MxCMS.isWindows())
        {
        	myDebug.log(15,"non-windows dmi cms ");
            return;
        }

        // Check Global Settings to see if DMI is enabled
        String dmiEnabled = GlobalSettings.getProperty("dmi_check_state", "checked");
        // Any stored value other than exactly "checked" (a different case included) disables DMI
        // identification, and an absent property falls back to "checked", which leaves it enabled.
        if (!dmiEnabled.equals ("checked"))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "DMI Device Identification skiped (DMI DISABLED GLOBALLY) on " +
                             dbgIdStr);

            return;
        }


        // Both an IP address and a working address are required, because the working address
        // becomes the network target of the request below.
        if(deviceObject.getIPAddressCount() == 0 || 
           deviceObject.getWorkingAddress() == null)
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "DMI Device Identification skiped no IP address for " +
                             dbgIdStr);

            return;
        }

        // DMI support must already have been detected on the node, or no connection is attempted.
        if(!(deviceObject.getIsProtocolSupported(
                              MgmtProtoType_t.DMI_PROTO)))
        {
            DebugOutput.log(IdentificationComponent.identificationDebug,
                            20,
                            "DMI Device Identification skiped dmi not detected on " +
                             dbgIdStr);

            return;
        }

        myDebug.log(15,"Generic DMI Device Identification starting for " + dbgIdStr);

		DmiRequest dmiReq = new DmiRequest();
		dmiReq.setNetAddress(deviceObject.getWorkingAddress());
		// ncacn_ip_tcp is the DCE RPC protocol sequence for TCP/IP, so the request uses DCE RPC
		// over TCP to the working address.
		dmiReq.setRpcType("dce");
		dmiReq.setTransportType("ncacn_ip_tcp");
		dmiReq.setUseEnumStrings(true);

		DmiResponse dmiRespObj = null;

		try
		{
			// productType is an ordinal later passed to NodeTypeMapper and defaults to 2 when
			// nothing more specific is found; productTypeFound alone decides whether anything is
			// recorded.
			int productType = 2;
			String productName = "";
			boolean productTypeFound = false;


	        // Connect to remote DMI on managed node
       		boolean dmiInstrumented = dmiReq.connect();
	        // When the connect fails, no request is sent and control passes straight to the
	        // finally block, which still closes the request.
	        if (dmiInstrumented != true )
		    {
		        DebugOutput.log(IdentificationComponent.identificationDebug,
                            5,
                            "DMI Generic Identification: Failed to connect.");

		    
		    }
		    else
		    {
				DebugOutput.log(IdentificationComponent.identificationDebug,
		                        20,
		                        "Attempting Generic DMI id on device " + dbgIdStr);

				// First, get product name and version
        		dmiReq.clearRequest();
	        	// These two attributes come back in this order, so the first response attribute is
	        	// Product and the next one is Version.
	        	dmiReq.addDmiAttribute("*", "DMTF|ComponentID|*", "DMTF|Processor|*", "Product", false);
	            dmiReq.addDmiAttribute("*", "DMTF|ComponentID|*", "DMTF|Processor|*", "Version", false);
	        	dmiReq.Send();

		    	// Parse the response data to trap the product name string
		    	dmiRespObj = dmiReq.parseResponseData();
		    	productType = 2;

				// A null, error or empty response skips name detection, but the form factor query
				// below still runs.
				if (null != dmiRespObj && false == dmiRespObj.getIsError() && null != dmiRespObj.getFirst())
				{
					String	sManufacturer = null;
					String	sProductName  = null;
					String	sVersion 	  = null;
					DmiResponseAttr	dmiRespAttr = dmiRespObj.getFirst();
					if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
					{
						sProductName = dmiRespAttr.getValue();

						if (null != sProductName)
						{
							// Generic chassis names are taken as the product name as they are

							if(sProductName.equalsIgnoreCase("Portable Personal Computer") ||
							   sProductName.equalsIgnoreCase("Notebook Personal Computer") ||
							   sProductName.equalsIgnoreCase("Desktop Personal Computer") ||
					   		   sProductName.equalsIgnoreCase("Tower Personal Computer") || 
							   sProductName.equalsIgnoreCase("Mini-tower Personal Computer") ||
							   sProductName.equalsIgnoreCase("Rack-mount Personal Computer")  ||
							   sProductName.equalsIgnoreCase("Small Form Factor Personal Computer")||
							   sProductName.equalsIgnoreCase("(Personal Computer}"))
					   		{
					       		// These generic chassis names keep productType at 2; for "Notebook
					       		// Personal Computer", for example, only the form factor query
					       		// below can raise the type to 4.
					       		productName = sProductName;
								productTypeFound = true;
					   		}
							else if(0 != sProductName.length())		// Check for empty string here
							{
					       		productName = sProductName;
			
					       		// The name is stored as given but matched in upper case, and
					       		// SERVER is tested first, so "Model X server" and "Desktop Server"
					       		// both give 1. A non-empty name with none of the keywords stays at
					       		// 2 and still counts as found.
					       		sProductName = sProductName.toUpperCase();
	
					       		//Preliminary guess, which may be modified below
					       		if(-1 != sProductName.indexOf("SERVER"))
					       		    productType = 1;
					       		else if(-1 != sProductName.indexOf("DESKTOP"))
					       		    productType = 2;
					       		else if((-1 != sProductName.indexOf("LAPTOP")) ||
					       		 		(-1 != sProductName.indexOf("NOTEBOOK")) ||
					       		        (-1 != sProductName.indexOf("PORTABLE")))
					       		    productType = 4;
					       		productTypeFound = true;
							}
							else		//  Product name was the empty string so take a look at the version name
							{
				        		// An empty product name falls back to the second attribute,
				        		// Version, which is classified by the same keywords; a null or
				        		// empty version leaves productTypeFound false.
				        		dmiRespAttr = dmiRespObj.getNext();
					        	if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
					        	{
									sVersion = dmiRespAttr.getValue();
									if(sVersion != null  && 0 != sVersion.length())
									{
										productName = sVersion;

			    	        			sVersion = sVersion.toUpperCase();
								     
										// Classify by keywords in the version string
										if(-1 != sVersion.indexOf("SERVER"))
										    productType = 1;
				            			else if(-1 != sVersion.indexOf("DESKTOP"))
				                		    productType = 2;
				            			else if((-1 != sVersion.indexOf("LAPTOP")) ||
				                    			(-1 != sVersion.indexOf("NOTEBOOK")) ||
				                    			(-1 != sVersion.indexOf("PORTABLE")))
				                		    productType = 4;
				            			productTypeFound = true;
								    }
				    			}
				    		}
						}
					}
				}

		        // The enclosure query runs whether or not a name was found, because a portable
		        // form factor alone is enough to mark the node as found.
		        dmiReq.clearRequest();
	        	dmiReq.addDmiAttribute("*", "DMTF|System Enclosure|*", "", "1", false );
	        	dmiReq.Send();

		    	// Parse the response data to trap the form factor string
		    	dmiRespObj = dmiReq.parseResponseData();

				String	sFormFactor = null;
				if (null != dmiRespObj && true != dmiRespObj.getIsError() && true == (null != dmiRespObj.getFirst()))
				{
					DmiResponseAttr	dmiRespAttr = dmiRespObj.getFirst();
					if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
					{
						sFormFactor = dmiRespAttr.getValue();
						// Only exact case-insensitive matches count. A name already found is kept
						// while the type is forced to 4, so "Model X Server" with a laptop form
						// factor is recorded under that name with type 4.
						if (null != sFormFactor &&
						   (sFormFactor.equalsIgnoreCase("portable") || sFormFactor.equalsIgnoreCase("laptop") || sFormFactor.equalsIgnoreCase("notebook") ) )
						{
							//This could be just a guess (based on only formfactor), so don't use it if we already have a reasonable name guess
							if (0 == productName.length())
                            {
								productName = "Laptop";
                            }
							productType = 4;
							productTypeFound = true;
							DebugOutput.log(IdentificationComponent.identificationDebug,
				                    25,
				                    "Generic DMI Identification :  " +
				                     dbgIdStr + " is actually a PORTABLE because its formfactor returned " +
				                     sFormFactor);
						}
					}
				}

				// Without a found type nothing is recorded and the OS query is skipped.
				if(true == productTypeFound)
	        	{
                	DebugOutput.log(IdentificationComponent.identificationDebug,
                        			15,
                        			"Generic DMI Identification on " +
                         			dbgIdStr + " is " + productName + " type= " + productType);

					// The ordinal is turned into a node type name through the default mapper, and
					// that name is stored together with the product name.
					MxEnum curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(productType);
					String productTypeStr = curEnum.toString();

	     			stateObject.addIdStateInfo(productTypeStr, null,
                                       	productName, 50);

		            dmiReq.clearRequest();
	    	        // Four attributes are read back in this order: OS name, OS version, OS
	    	        // description and serial number.
	    	        dmiReq.addDmiAttribute("*", "DMTF|Operating System|*", "", "Operating System Name", false);
	        		dmiReq.addDmiAttribute("*", "DMTF|Operating System|", "", "Operating System Version", false);
					dmiReq.addDmiAttribute("*", "DMTF|Operating System|*", "", "Operating System Description", false);
					dmiReq.addDmiAttribute("*", "DMTF|ComponentID", "", "Serial Number", false);
		        	dmiReq.Send();

			    	// Parse the response data to trap the OS name string
			    	dmiRespObj = dmiReq.parseResponseData();

					// Each value below is stored only when it is non-empty and the state object
					// has no value for that field yet, so a value already present is kept.
					if (null != dmiRespObj && true != dmiRespObj.getIsError() && true == (null != dmiRespObj.getFirst()))
					{
						DmiResponseAttr	dmiRespAttr = dmiRespObj.getFirst();
						if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
						{
							String osName = dmiRespAttr.getValue();
							if (null != osName && osName.length() > 0)
							{
								// Only overwrite the state information when it has not been set yet

								if (null == stateObject.getOSName() || stateObject.getOSName().length() == 0)
								{
									stateObject.setOSName(osName);
	
									String osNameLc = osName.toLowerCase();
									// Lower-case substring tests are applied in order and the
									// first match wins: "Windows NT" gives Microsoft and WINNT,
									// and a name containing both "tru64" and "hp" is taken as
									// Tru64 because that test comes first.
									if((osNameLc.indexOf("windows") != -1) || 
	                   					(osNameLc.equals("lanmannt")) ||
										(osNameLc.equals("servernt")))
	       							{
	            						stateObject.setOSVendor("Microsoft");
	            						stateObject.setOSType("WINNT");
	       							}
	       							else if (osNameLc.indexOf("red") != -1)
	       							{
	            						stateObject.setOSVendor("RedHat");
	            						stateObject.setOSType("LINUX");
	       							}
	       							else if (osNameLc.indexOf("debian") != -1)
	       							{
	            						stateObject.setOSVendor("Debian");
	            						stateObject.setOSType("LINUX");
	       							}
	       							else if (osNameLc.indexOf("novel") != -1)
	       							{
	            						stateObject.setOSVendor("Novel");
	            						stateObject.setOSType("NOVEL");
	       							}
	       							else if (osNameLc.indexOf("tru64") != -1)
	       							{
	            						stateObject.setOSVendor("HP");
	            						stateObject.setOSType("Tru64");
	       							}
	       							else if (osNameLc.indexOf("hp") != -1)
	       							{
	            						stateObject.setOSVendor("HP");
	            						// For names matched by "hp" or "compaq", the OS type is
	            						// the raw name rather than a fixed code.
	            						stateObject.setOSType(osName);
	       							}
	       							else if (osNameLc.indexOf("compaq") != -1)
	       							{
	            						stateObject.setOSVendor("HP");
	            						stateObject.setOSType(osName);
	       							}
	       							else
				   					{
	       								// An unmatched name gets the unknown OS code, and no
	       								// vendor is set.
	       								stateObject.setOSType(MxOsNames_t.HT_OS_NAME_STRING_UNKNOWN.getOsCode());
	       							}
								}
							}
						}
	
	                	// getNext is called even when the OS name was skipped, which keeps the
	                	// reads lined up with the request order: version, then description, then
	                	// serial number.
	                	dmiRespAttr = dmiRespObj.getNext();
		                if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
	    	            {
	        	            String osVer = dmiRespAttr.getValue();
	            	        if (null != osVer && osVer.length() > 0)
	                	    {
								if (null == stateObject.getOSVersion() || stateObject.getOSVersion().length() == 0)
								{
	                    	        stateObject.setOSVersion(osVer);
								}
	                    	}
	                	}
	                 	
	                	dmiRespAttr = dmiRespObj.getNext();
		                if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
	    	            {
	        	            String osDesc = dmiRespAttr.getValue();
	            	        if (null != osDesc && osDesc.length() > 0)
	                	    {
								if (null == stateObject.getOSDescription() || stateObject.getOSDescription().length() == 0)
								{
		                        	stateObject.setOSDescription(osDesc);
								}
	                    	}
	                	}
	                 	
	                	dmiRespAttr = dmiRespObj.getNext();
		                if (null != dmiRespAttr && false == dmiRespAttr.getIsTable())
	    	            {
	        	            String serNum = dmiRespAttr.getValue();
	            	        if (null != serNum && serNum.length() > 0)
	                	    {
								if (null == stateObject.getSerialNumber() || stateObject.getSerialNumber().length() == 0)
								{
		                        	stateObject.setSerialNumber(serNum);
								}
	                    	}
	                 	}
					}
				}
	        }
	    }
	    catch(Exception ex)
	    {
	                // Any exception from the DMI calls ends identification after it is logged; the
	                // finally block still closes the connection first.
	                DebugOutput.log(IdentificationComponent.identificationDebug,
	                                2,
	                                "EXCEPTION in DMI Device Identification, get data  "+ ex);
	                return;
	    }
	    finally
	    {
	    	// Make sure that the connection is always closed.
	    	dmiReq.close();
	    }


        return;

    }        //identify

}          //end of class GenMifDmiIdentifier
