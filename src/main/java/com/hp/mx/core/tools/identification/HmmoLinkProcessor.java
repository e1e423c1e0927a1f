/*
 * Reconciles a node's "compaq.hmmo." web links with a listing of management modules read line by
 * line. Each public method first copies the node's existing hmmo link names into the currentHmmos
 * vector; processLink and processLink30 take each name seen again (and not hidden) out of that
 * vector and register or attach its URL type; whatever is left afterwards is deleted from the
 * node. process reads the plain "ISAPIExtension=/name" format with an optional hidden line after
 * it, while processElm30 reads key=value blocks and also sets SSO, STE, CIMOM and SMH support on
 * the device. removeAllDevicesHmmos deletes every hmmo link and clears those flags.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlNamesIfc;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** this utility reads HMMO links and creates hmmo url hyper links for a node */
public class HmmoLinkProcessor 
	implements DeviceUrlNamesIfc 
	{
	
	/**
	 * Names of hmmo links still on the node but not yet seen in the current pass; each public
	 * method rebuilds it, the link processors remove matches, and leftovers are deleted at the
	 * end.
	 */
	Vector currentHmmos;
	
	/**
	 * Static, so every instance logs to the same subsystem; levels 1, 10, 15 and 16 are used
	 * below.
	 */
	static public DebugSubsystem hmmoDiscoveryDebug = DebugOutput.getDebugSubsystem("HMMODiscovery","This is for the requests made to ELM to get the list of HMMOS that are running as well as new params for SSL+");
	/** process the hidden states from the links and update the device attributes as necessary */
	public void process(MxNode device, LineNumberReader lineReader)
		{
		String buffer;
		String hmmoAliasName = "";
		// Snapshot of the node's links taken before any input is read, so only links that existed
		// at the start can be removed at the end.
		List durls = com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
		Iterator iter =  durls.iterator();
		currentHmmos = new Vector(5);
		// Resets SSO/STE to "0" and drops the common home page and CIMOM attributes, because this
		// plain format carries none of them.
		clearElm30Flags(device); // assume we will not need ELM to make these work.
		while (iter.hasNext())
			{
			DeviceUrl deviceUrl = (DeviceUrl)iter.next();
			String hmmoName = deviceUrl.getUrlName();
			if (hmmoName.startsWith("compaq.hmmo."))
				{
				currentHmmos.addElement(hmmoName);
				}
			}
		currentHmmos.trimToSize();
		
		// SMH support is also withdrawn here, since only processElm30 can set it back.
		device.removeProtocolSupport(MgmtProtoType_t.SMH_PROTO);
		device.removeSWAttribute("compaq.cimom.supported");
		device.removeSWAttribute("compaq.commonHomePageSupported");
		device.setSsoSupport("0");
		device.setSteSupport("0");

		try 
			{
			String readAhead;
			// One line of lookahead: readAhead holds the next line so a hidden marker after an
			// extension line can be tested and consumed before the loop moves on.
			for (buffer = lineReader.readLine(); buffer != null; buffer = readAhead)
				{
				readAhead = lineReader.readLine();
				boolean hidden = false;
				// The marker includes the slash, so pos+16 below skips all 16 characters;
				// "ISAPIExtension=/foo" gives alias "foo" and link name "compaq.hmmo.foo".
				int pos = buffer.indexOf("ISAPIExtension=/");
				if (pos >= 0)
					{
						//
						// Read ahead for a "hidden ... yes" line; if it is
						// present the url is hidden and that line is skipped.
						//
						if (readAhead != null)
						{
						String readAheadCopy = new String(readAhead.toLowerCase());
						int hidePos = readAheadCopy.indexOf("hidden");
						// Matched on a lowercased copy, so "Hidden=Yes" counts; "yes" must come
						// after "hidden".
						if (hidePos >= 0 && readAheadCopy.indexOf("yes",hidePos) >= 0)
							{
							// Consumes the hidden line so the next pass starts on the line after
							// it.
							readAhead = lineReader.readLine();
							hidden = true;
							}
						}
					hmmoAliasName = buffer.substring(pos+16);
					processLink(hmmoAliasName, device,hidden);
					}
				}
			}
		catch (IOException e)
			{
			}


		/** now remove the hmmo hrefs from the device that were not found again */

		int i = currentHmmos.size();
		// Runs whether reading ended at end of input or on an IOException; walks backward over
		// names never matched and deletes their links, skipping names whose URL type is no longer
		// registered.
		while (i > 0)
			{
			String hmmoName = (String)currentHmmos.elementAt(--i);
			if (DebugOutput.debugEnabled)
				{
				DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: Removing HMMO ("+hmmoName+") from device ("+device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");
				}
			DeviceUrlType hmmoType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);
			if (hmmoType == null)
				continue;
			try
				{
				NodeUrlManager.getDefaultManager().removeDeviceUrl(device.getDeviceKey(),hmmoType);
				}
			catch(com.hp.mx.exceptions.MxException ex)
				{
				DebugOutput.log(hmmoDiscoveryDebug, 1, "Error removing hmmo url "+ex);
				}
			}
		return;
		}
	/** processElm30 for elm 3.0 - allows ssl and new params of ELM 3.0 to work - 
	 * also enables CIMOM big hammer support - as it will by default add CIMOM if it is 
	 * found under an HMMO in ELM. */
	public void processElm30(MxNode device, LineNumberReader lineReader)
		{
		String buffer = null;
		String hmmoAliasName = "";
	 	int pos = 0;
		// Per-block fields from here to hiddenState describe the module being read and are reset
		// after each block is flushed.
		boolean useElmNaming = false;
		String hmmoName = null;
		String hmmoIsProxy = "";
		String hmmoUrl = "";
		String hmmoState = "";
		String hmmoExtensionName = "";
		String hmmoMarketingName = "";
		String hmmoVersion = "";
		String hmmoType = "";
		String hmmoHidden = "";
		boolean hiddenState = false;
		String ssoSupport = "";
		String steSupport = "";
		String cimomSupport = "";
	 	String commonHomePageSupport = "";
	 	
	 	
	 	// Never reset between blocks, so the last SSORestrictAccess value seen in any block is the
	 	// one used for SMH.
	 	String ssoRestrictAccessStr = "";
	 	
		// Device-wide flags: true if any block reported the feature; applied once after the whole
		// input is read.
		boolean devHasACimom         = false;
		boolean devHasCommonHomePage = false;
		boolean devHasSte = false;
		boolean devHasSso = false;
		DebugOutput.log(hmmoDiscoveryDebug, 10, "GOT A 3.0 ELM at "+device);

		currentHmmos = new Vector(5);
		List durls = com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
		Iterator iter =  durls.iterator();
		
		while (iter.hasNext())
			{
			DeviceUrl deviceUrl = (DeviceUrl)iter.next();
			hmmoName = deviceUrl.getUrlName();
			if (hmmoName.startsWith("compaq.hmmo."))
				{
				currentHmmos.addElement(hmmoName);
				}
			}
		currentHmmos.trimToSize();
		hmmoName = null;
		try 
			{
				// A block starts at an "ISAPIExtension=" line; the key lines that follow fill the
				// pending fields, and the next such line, or end of input (buffer null), flushes
				// the pending block.
				do
				{
				buffer = lineReader.readLine();
				// Because of the && short-circuit, pos is left unchanged when buffer is null, and
				// only the else branch runs.
				if (buffer != null && ((pos = buffer.indexOf("ISAPIExtension=")) == (-1)))
					{
					// Keys are tested in this order and the first match wins, so a line whose text
					// contains an earlier key is read as that key.
					if ((pos = buffer.indexOf("Proxy=")) != -1)
						{
						hmmoIsProxy = buffer.substring(pos+6);
						}
						else	
					if ((pos = buffer.indexOf("ROOTUrl=")) != -1)
						{
						hmmoUrl = buffer.substring(pos+8);
						}
						else	
					if ((pos = buffer.indexOf("State=")) != -1)
						{
						hmmoState = buffer.substring(pos+6);
						}
						else	
					if ((pos = buffer.indexOf("HMMOName=")) != -1)
						{
						// The name is uppercased only to find "MARKETINGNAME:" in any case; the
						// marketing name itself is cut from the original line to keep its case.
						// Example: "HMMOName=x MarketingName: Foo" gives startNdx 9, pos 2,
						// substring from 25, trimmed to "Foo".
						int startNdx = pos+9;
						String tmpName = buffer.substring(startNdx).toUpperCase();
						DebugOutput.log(hmmoDiscoveryDebug,16, "HMMO name is "+tmpName);

						if ((pos = tmpName.indexOf("MARKETINGNAME:")) != -1)
							{
							useElmNaming = true;
							hmmoMarketingName = buffer.substring(startNdx+pos+14).trim();
							}
						}
					else	
					if ((pos = buffer.indexOf("HMMOVersion=")) != -1)
						{
						hmmoVersion = buffer.substring(pos+12);
						}
					else	
					if ((pos = buffer.indexOf("HMMOType=")) != -1)
						{
						hmmoType = buffer.substring(pos+9);
						}
					else	
					if ((pos = buffer.indexOf("HTTPServer=")) != -1)
						{
						// HTTPServer lines are ignored
						}
					else	
					if ((pos = buffer.indexOf("Hidden=")) != -1)
						{
						hmmoHidden = buffer.substring(pos+7);
						// Exact, case-sensitive comparison here, unlike the lowercased check in
						// process.
						if (hmmoHidden.equals("yes"))
							{
							hiddenState = true;
							}
						else
							{
							hiddenState = false;
							}
						}
						else	
					if ((pos = buffer.indexOf("SSO=")) != -1)
						{
						ssoSupport = buffer.substring(pos+4);
						// Applied to the device at once, so the last SSO= line across all blocks
						// wins; devHasSso stops the "0" default at the end.
						device.setSsoSupport(ssoSupport);
						devHasSso = true;
						DebugOutput.log(hmmoDiscoveryDebug,10, "Setting SSO to "+ssoSupport+" for device "+device.getDeviceName());
						}
						else	
					if ((pos = buffer.indexOf("STE=")) != -1)
						{
						steSupport = buffer.substring(pos+4);
						device.setSteSupport(steSupport);
						devHasSte = true;
						DebugOutput.log(hmmoDiscoveryDebug,10, "Setting STE to "+steSupport+" for device "+device.getDeviceName());
						}
						else
					if ((pos = buffer.indexOf("CommonHomePage=")) != -1)
						{
						commonHomePageSupport = buffer.substring(pos+15);
						// Only the exact value "1" marks support; any other value leaves the flag
						// as it was.
						if(commonHomePageSupport.equals("1"))
							devHasCommonHomePage = true;
						}

						else
					if ((pos = buffer.indexOf("SSORestrictAccess=")) != -1)
						{
						ssoRestrictAccessStr = buffer.substring(pos+
							"SSORestrictAccess=".length());
						}
					else
					if ((pos = buffer.indexOf("CIMOM=")) != -1)
						{
						cimomSupport = buffer.substring(pos+6);
						if(cimomSupport.equals("1"))
							{
							devHasACimom = true;
							}
						}
					}
				else
					{
					// Flush the block collected so far before starting the next one or finishing.
					if (hmmoName != null)
						{
						// its time to hyperlink the last HMMO.
						if (hmmoName.indexOf("DMI") != -1)
							{
							DebugOutput.log(hmmoDiscoveryDebug, 16, "have DMI agent ");
							}
						DebugOutput.log(hmmoDiscoveryDebug,15, "Proccessing data "+device+" hmmo "+hmmoName+" marketing name "+hmmoMarketingName+" is proxy "+hmmoIsProxy+" URL "+hmmoUrl+" state "+hmmoState+" version "+hmmoVersion+" type "+hmmoType+" hidden state "+hiddenState);
						// The ELM-style link with a marketing name is used only when both a
						// marketing name and a root URL were given; otherwise the alias is linked
						// the plain way with the ":2301/alias" path.
						if (useElmNaming && hmmoUrl.length() > 0)
							{
							processLink30(device, hmmoName, hmmoIsProxy, hmmoUrl, hmmoState, hmmoMarketingName, hmmoVersion, hmmoType, hiddenState);
							// Per-module CIMOM attribute keyed by the full link name; cimomSupport
							// is reset per block, so a block without a "CIMOM=1" line removes it.
							if (cimomSupport != null && cimomSupport.equals("1"))
								{
								device.setClientAttribute(hmmoName+".cimom.supported","true");
								}
							else
								{
								device.removeSWAttribute(hmmoName+".cimom.supported");
								}
							}
							else
							{
							DebugOutput.log(hmmoDiscoveryDebug,15, "Proccessing 30 data as old hmmo (noname) "+device+" hmmo "+hmmoName+" hidden state "+hiddenState);
							processLink(hmmoAliasName, device,hiddenState);
							if (cimomSupport != null && cimomSupport.equals("1"))
								{
								device.setClientAttribute(hmmoName+".cimom.supported","true");
								}
							else
								{
								device.removeSWAttribute(hmmoName+".cimom.supported");
								}
							}
						// Clear per-block fields so the next block does not inherit values it did
						// not supply.
						hmmoName = null;
						hmmoIsProxy = "";
						hmmoUrl = "";
						hmmoState = "";
						hmmoMarketingName = "";
						hmmoVersion = "";
						hmmoType = "";
						useElmNaming = false;
						hmmoHidden  = "";
						hiddenState = false;
						commonHomePageSupport = "";
						cimomSupport = "";
						}
					if (buffer != null)
						{
						// pos still holds the index of "ISAPIExtension=" from the test above;
						// pos+16 skips those 15 characters plus the slash after them.
						hmmoAliasName = buffer.substring(pos+16);
						hmmoName = "compaq.hmmo."+hmmoAliasName;
						}
					}
				}while (buffer != null);
			}
		catch (IOException e)
			{
			}

		// Guarded so the message is built only when level 10 is enabled.
		if (hmmoDiscoveryDebug.check(10))
			{
			DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: CIMOM State "+devHasACimom+" for device "+device.getDeviceName());
			}

		/**
			Set the CIMOM and SMH protocol support found across all HMMOs.
		*/

		if (devHasACimom)
			device.setClientAttribute("compaq.cimom.supported","true");
		else	
			device.removeClientAttribute("compaq.cimom.supported");
			
		// SMH protocol support gets the restrict-access string when one was read, else "1";
		// without a common home page it is removed.
		if (devHasCommonHomePage)
			{
			device.setClientAttribute("compaq.commonHomePageSupported","true");

			if (ssoRestrictAccessStr.length() > 0) {
				device.addProtocolSupport(MgmtProtoType_t.SMH_PROTO, ssoRestrictAccessStr);
			} else {
				device.addProtocolSupport(MgmtProtoType_t.SMH_PROTO, "1");
			}
		}
		else	
			{
			device.removeClientAttribute("compaq.commonHomePageSupported");
			device.removeProtocolSupport(MgmtProtoType_t.SMH_PROTO);
			}

		// Default to "0" only when no block supplied an STE value; the same holds for SSO below.
		if (devHasSte == false)
			device.setSteSupport("0");
	
		if (devHasSso == false)
			device.setSsoSupport("0");

		
		/** now remove all of the hmmo hrefs from the device that are since gone */
		int i = currentHmmos.size();
		while (i > 0)
			{
			// Leftover names are modules not seen this pass; their CIMOM attribute is removed too,
			// even when their URL type is no longer registered.
			hmmoName = (String)currentHmmos.elementAt(--i);
			if (hmmoDiscoveryDebug.check(10))
				{
				DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: Removing HMMO ("+hmmoName+") from device ("+device.getDeviceName()+" @ "+device.getWorkingAddress()+")");
				}
			/*
				If any CIMOM is present , make it disappear
			*/
			device.removeSWAttribute(hmmoName+".cimom.supported");
			DeviceUrlType hmmoUrlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);
			if (hmmoUrlType == null)
			continue;
			try
				{
				NodeUrlManager.getDefaultManager().removeDeviceUrl(device.getDeviceKey(),hmmoUrlType);
				}
			catch(com.hp.mx.exceptions.MxException ex)
				{
				DebugOutput.log(hmmoDiscoveryDebug, 1, "Error removing hmmo "+ex);
				}
			}
		return;
		}
	
	/** clears all of the elm 3.0 settings for a given node */
	public void clearElm30Flags(MxNode device)
		{
		// Same resets that process applies; processElm30 does not call this and sets the flags
		// from its input instead.
		device.setSsoSupport("0");
		device.setSteSupport("0");
		device.removeSWAttribute("compaq.commonHomePageSupported");
		device.removeSWAttribute("compaq.cimom.supported");
		}
	
	/** removes all HMMO URLS from a device  - used when there is no ELM URL on box */
	public void removeAllDevicesHmmos(MxNode device)
		{				
		clearElm30Flags(device); // assume we will not need ELM to make these work.
		// Filled and then fully emptied below, because every hmmo link on the node is to be
		// removed.
		currentHmmos = new Vector(5,5);
		DebugOutput.log(hmmoDiscoveryDebug, 10, " Remove all hmmos - no elm found "+device);
		List durls = com.hp.mx.core.nodemanager.NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());
		Iterator iter =  durls.iterator();
		while (iter.hasNext())
			{
			DeviceUrl deviceUrl = (DeviceUrl)iter.next();
			String hmmoName = deviceUrl.getUrlName();
			if (hmmoName.startsWith("compaq.hmmo."))
				{
				currentHmmos.addElement(hmmoName);
				}
			}
		currentHmmos.trimToSize();
		int i = currentHmmos.size();
		while (i > 0)
			{
			String hmmoName = (String)currentHmmos.elementAt(--i);
			if (hmmoDiscoveryDebug.check(10))
				{
				DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: Removing HMMO ("+hmmoName+") from device ("+device.getDeviceName()+" @ "+device.getWorkingAddress()+")");
				}
			device.removeSWAttribute(hmmoName+".cimom.supported");
			DeviceUrlType typeToDel = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);
			if (typeToDel != null)
				{
				// Removal here goes through a DeviceUrl built with an empty value instead of
				// removing by key and type.
				DeviceUrl urlToDel = new DeviceUrl(device.getDeviceKey(), typeToDel, "");
				try
					{
					NodeUrlManager.getDefaultManager().removeDeviceUrl(urlToDel);
					}
				catch(com.hp.mx.exceptions.MxException ex)
					{
					DebugOutput.log(hmmoDiscoveryDebug, 1, "Error removing web url "+ex);
					}
				}
			}
		}
		
	private void processLink(String hmmoName, MxNode device,  boolean hidden)
		{
		DeviceUrl ur;
			String urlName = "compaq.hmmo."+hmmoName;
			// A module named "proxy" is never treated as hidden.
			if (hmmoName.equalsIgnoreCase("proxy"))
				hidden = false;
			try 
				{
				int i = currentHmmos.size();
				// The match is case-insensitive and removes one entry from the end; a hidden
				// module stays in the list, so its existing link is deleted at the end of the
				// pass.
				while (i > 0)
					{
					if (urlName.equalsIgnoreCase((String)currentHmmos.elementAt(--i)) && !hidden)
						{
						currentHmmos.removeElementAt(i);
						break;
						}
					}
				DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(urlName);
				// An unknown type is registered with path ":2301/"+alias and display text
				// "Management Module alias"; a hidden unknown module stops here with nothing
				// added.
				if (urlType == null && !hidden) 
					{
					String title = null;
					String description = null;
					String category = "hmmo";
					DeviceUrlType u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
						urlName, 2, null, 
						":2301/"+hmmoName, "com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote", null);
						u.setUrlLinkDisplay("en","Management Module "+hmmoName);
						urlType = u;
					}
				else if (urlType == null) 
					{
					DebugOutput.log(hmmoDiscoveryDebug, 10, "hmmoLinkProcessor: urlType is null and is marked hidden, stop processing");
					return;
					}
					
				// A link is added only if the node lacks one for this type and the module is not
				// hidden; an existing link is left unchanged.
				ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
				if (ur == null && !hidden)
					{
					if (DebugOutput.debugEnabled)
						{
						DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: Adding HMMO ("+urlType.getUrlName()+") to device ("+device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");
						}
					ur = new DeviceUrl(device.getDeviceKey(), urlType, "");
					NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
					}
				}
			catch(Exception Ex)
				{
				// Any failure is logged and swallowed, so the pass goes on; the name may already
				// have been removed from currentHmmos.
				DebugOutput.log(hmmoDiscoveryDebug, 1, "Exception hmmo process  "+Ex);
				hmmoDiscoveryDebug.exception(Ex);
				}
			}
	
	private void processLink30(MxNode device, String hmmoName, String hmmoIsProxy,  String hmmoUrl, String hmmoState, String hmmoMarketingName, String hmmoVersion, String hmmoType, boolean hidden)
		{
		DeviceUrl ur;
		int i;
		if (hmmoName.equalsIgnoreCase("proxy"))
			hidden = false;
			
			DebugOutput.log(hmmoDiscoveryDebug, 15, "Got elm 30 hmmo marketing name of "+hmmoMarketingName);
				try
				{
				
				// Here hmmoName is the full "compaq.hmmo." link name, matched case-insensitively
				// against the snapshot.
				i = currentHmmos.size();
				while (i > 0)
					{
					if (hmmoName.equalsIgnoreCase((String)currentHmmos.elementAt(--i)) && !hidden)
						{
						currentHmmos.removeElementAt(i);
						break;
						}
					}
				DeviceUrlType urlType = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(hmmoName);

				/*
					Make sure the url path starts with a slash.
				*/
				if(hmmoUrl.startsWith("/") == false)
					hmmoUrl = "/"+hmmoUrl;
				
				if (urlType == null && !hidden) 
					{
					DebugOutput.log(hmmoDiscoveryDebug, 10, "hmmoLinkProcessor: registering new HMMO elm30 "+hmmoName);
					String title = null;
					String description = null;
					String category = "hmmo";
					DeviceUrlType u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
						hmmoName, 2, 
						null, 
						":2301"+hmmoUrl, 
						"com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote", null);

					u.setUrlLinkDisplay("en",hmmoMarketingName);
					urlType = u;
					}
				else if (urlType == null) 
					{
					DebugOutput.log(hmmoDiscoveryDebug, 10, "hmmoLinkProcessor: urlType is null and is marked hidden, stop processing");
					return;
					}
					else
					{
					String curName = urlType.getUrlDescription("en");
					
					// An existing type is re-registered with the current path and marketing name
					// when the shown description differs and the new name does not contain
					// "compaq" in any case; the status source name is carried over.
					if (!curName.equals(hmmoMarketingName) && (hmmoMarketingName.toLowerCase().indexOf("compaq") == -1))
						{
						DebugOutput.log(hmmoDiscoveryDebug, 10, "Updating HMMO for elm 30 "+hmmoName);
						DeviceUrlType u = NodeUrlTypeManager.getDefaultManager().registerUrlType(
							hmmoName, 2, 
							null, 
							":2301"+hmmoUrl, 
							"com.hp.mx.core.nodemanager.DeviceUrlBuilderRemote", 			urlType.getStatusSourceName());
						u.setUrlLinkDisplay("en",hmmoMarketingName);
						urlType = u;
						}		
					}
					
				// Same attach rule as processLink: add only when absent and not hidden.
				ur = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), urlType);
				if (ur == null && !hidden)
					{
					if (DebugOutput.debugEnabled)
						{
						DebugOutput.log(hmmoDiscoveryDebug, 10, "\nhmmoLinkProcessor: Adding HMMO ("+urlType.getUrlName()+") to device ("+device.getDeviceName()+" @ "+device.getWorkingAddress()+")\n");
						}
					ur = new DeviceUrl(device.getDeviceKey(), urlType, "");
					NodeUrlManager.getDefaultManager().addDeviceUrl(ur);
					}
				}
			catch(Exception Ex)
				{
				DebugOutput.log(hmmoDiscoveryDebug, 1, "Exception hmmo process  "+Ex);
				hmmoDiscoveryDebug.exception(Ex);
				}
		}
	}
