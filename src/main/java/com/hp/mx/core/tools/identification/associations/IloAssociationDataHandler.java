/*
 * Reads a management processor's XML self-description over HTTP and turns it into node
 * associations: a link to its host server, the enclosure and rack it sits in, and a topology of
 * neighbouring enclosures. getAssociationData is the entry point. It builds the request URL and
 * waits for the association write lock. It then calls parseIloSpecificDataFromXml,
 * parseIloRackEnclosureDataFromXml and doRackEnclosureDeviceProcessing in that order, and pushes
 * the collected NodeAssociations objects to the relationship manager. These steps share state
 * through instance fields: parsed rack, enclosure and blade values, the topology vector, the
 * matched enclosure index and the server node found or created. Devices that fail the model check
 * instead have their MgmtProcToServer_Ilo associations deleted, and loadAssociationDataFromDb
 * reloads only that association type from the database.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.core.tools.identification.mgmtproc.MgmtProcessorParser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;

/**
 * This class parses the xml data returned by the Management Processor Devices. It then stores data about its relationship to its
 * host server if one exists. It also stores information about which rack and enclosure the device is stored in if it
 * is a blade in an enclosure.
 * 
 */
public class IloAssociationDataHandler extends RackEnclosureTopologyHandler
{

    /**
     * Key of the host server found for this processor; it stays 0 until
     * parseIloSpecificDataFromXml resolves it, and a value at or below 0 means no server was
     * found.
     */
    private int associatedDeviceKey = 0;

    /**
     * Rack name from INFRA/RACK, passed together with rUid to the enclosure and rack lookups.
     */
    private String rackName = null;

    /**
     * RUID text of the RK_TPLGY element parsed last, so with several such elements the last one
     * wins.
     */
    private String rUid = null;

    /**
     * Enclosure serial from INFRA/ENCL_SN. It is compared case-insensitively with each ICMB SER
     * attribute to find this processor's own enclosure in the topology.
     */
    private String enclSerNo = null;

    /**
     * Read from INFRA/UUID; the enclosure lookup in doRackEnclosureDeviceProcessing uses a local
     * of the same name, taken from the topology entry, instead of this field.
     */
    private String enclUuid = null;

    /**
     * Enclosure name from INFRA/ENCL; only the topology entry whose serial matches enclSerNo
     * carries it, at position 1.
     */
    private String enclosureName = null;

    /**
     * Blade width in slots from NUM_SLOTS_X; a reported 0 or a missing element is stored as 1.
     */
    private int numSlotsX = -1; // blade size in slots

    /**
     * Blade height in slots from NUM_SLOTS_Y; a missing element gives -1, which makes
     * doRackEnclosureDeviceProcessing record only a Y count of 1.
     */
    private int numSlotsY = -1; // blade size in slots

    /**
     * Slot and sizes come from the BLADE element; -1 means the element was absent or never parsed.
     */
    private int bladeSlot = -1;

    /**
     * HMM, WMM and DMM values are copied unchanged to the server's NodeAssociations as height,
     * width and depth.
     */
    private int bladeHeight = -1;

    private int bladeWidth = -1;

    private int bladeDepth = -1;

    /**
     * Fallback item count for the enclosure, used only when either per-axis maximum below is not
     * positive.
     */
    private int maxNumBlades = 0; // guess at how many slots are in the

    // rack enclosure

    private int maxNumBladesX = 0;

    /**
     * Per-axis enclosure maxima from MAX_NUMBER_SLOTS_X and MAX_NUMBER_SLOTS_Y. When both are
     * positive, their product becomes the enclosure's item count; for example, 8 and 2 give 16.
     */
    private int maxNumBladesY = 1;

    /**
     * Source label stamped on the processor, server and enclosure associations; it stays empty
     * unless setAssociationType is called first.
     */
    private String associationType = "";

    /**
     * Holds one Vector per ICMB entry, each with eleven strings at fixed positions 0 to 10. It is
     * rebuilt at the start of every rack and enclosure parse.
     */
    private Vector topology = new Vector();

    /**
     * Index into topology of the entry for this processor's own enclosure; -1 skips all rack and
     * enclosure processing.
     */
    private int serverEnclosureIndex = -1;

    /**
     * Host server node, either looked up or newly created; doRackEnclosureDeviceProcessing prefers
     * its key over a stored association.
     */
    private MxNode theServerDevice = null;
    
    /**
     * Server-side associations, built when a server is created or linked to an enclosure;
     * getAssociationData writes them only when non-null.
     */
    private NodeAssociations myServerNodeAssociations = null;
    
    /**
     * Enclosure-side associations from the enclosure lookup; like the server side, they are
     * written only when non-null.
     */
    private NodeAssociations myEnclosureNodeAssociations = null;
    
    /**
     * Hands the node to the superclass; all other state starts at the field defaults above.
     */
    public IloAssociationDataHandler(MxNode device)
    {
        super(device);
	}
    
    /**
     * Fetches the management processor's xml data and updates its associations with its server, enclosure and rack.
     * Devices that are not iLO management processors get their iLO associations cleaned up instead.
     */
    public void getAssociationData(MxNode device, DeviceIdentificationData idInfo) 
    {
        // The finally block releases the association write lock on every exit from this try,
        // including the early return for a missing address and the cleanup branch.
        try
        {
            DebugOutput.log(containerDeviceDebug, 10, "IN The ILOASSOCIATIONDATAHANDLER....");
            // Only MgmtProc devices whose lowercased model contains one of the two lights-out
            // substrings are queried. Any other device falls to the else branch and loses its
            // MgmtProcToServer_Ilo associations.
            if( (device.getDeviceType().equals( "MgmtProc" )  ) &&
	           	( ( device.getModel().toLowerCase().indexOf( "integrated lights-out" ) !=  -1 ) ||
	          	 ( device.getModel().toLowerCase().indexOf( "remote insight lights-out edition ii" ) !=  -1 )       ) 
            )
		    {
	            String associationInfoXml = null;
	            DebugOutput.log(containerDeviceDebug, 10, "IN The ILOASSOCIATIONDATAHANDLER.... - Getting the new associations");
	            DebugOutput.log(containerDeviceDebug, 10, "ILO : Finished getting the node associations object.");
	            
	            // The working address is the host part of any URL built from a relative urlInfo;
	            // without it, nothing is fetched or updated.
	            String workingAddress = device.getWorkingAddress();
	
	            if(workingAddress == null)
	            {
	                DebugOutput.log(containerDeviceDebug, 10, "IloAssociationDataHandler : Working Address is null for device : " + device.getDeviceName() );
	                return;
	            }
	
	            StringBuffer urlName = new StringBuffer();
	
	            // One parser instance holds the response between sending the request and handing
	            // out the root element.
	            MgmtProcessorParser mgmtProcParser = new MgmtProcessorParser();
	
	            // The processor's URL record is looked up under the MANAGEMENTPROCESSOR root type
	            // for this device key. With no record, no request is sent and no associations are
	            // written.
	            DeviceUrlType deviceUrlType = NodeUrlTypeManager.getDefaultManager()
	                                                           .getUrlTypeByRootName("compaq.hmmd.MANAGEMENTPROCESSOR");
	            DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10, "The durl returned a durl type");
	
	            DeviceUrl deviceUrl = null;
	            urlName = new StringBuffer();
	            deviceUrl = NodeUrlManager.getDefaultManager()
	                                          .getDeviceUrlByBase(device.getDeviceKey(),
	                                            deviceUrlType);
	            if (deviceUrl == null)
	            {
	                DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10, "DU is still null");
	            }
	            if(deviceUrl != null)
	            {
	                String urlInfo = deviceUrl.getUrlInfo();
	                if(urlInfo != null && urlInfo.startsWith("http"))
	                    urlName.append(urlInfo);
	                else
	                {
	                    if(urlInfo.indexOf("80") == -1)
	                    {
	                        urlName.append("http://");
	                        urlName.append(workingAddress);
	                        urlName.append(urlInfo);
	                    }
	                    else
	                    {
	                        urlName.append("http://");
	                        urlName.append(workingAddress);
	                        urlName.append(":80/");
	                    }
	                }
	                if (MgmtProcessorParser.iLoSimulationDebug.getEnabled())
	                {
	                    urlName.append("xmldata.asp?item=All");
	                }
	                else
	                {
	                    urlName.append("xmldata?item=All");
	                }
	                DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10,
	                                "The HTTP url for getting association data for device " + device.getDeviceName()
	                                    + " is " + urlName);
	                // The response is kept both for the null check below and inside the parser,
	                // which supplies the root element to the parse steps.
	                associationInfoXml = mgmtProcParser.sendTheRequest(urlName.toString());
	                mgmtProcParser.setXmlData(associationInfoXml);
	                // Polls every 100 ms until the association write lock is free, with no upper
	                // bound on the wait.
	                while(!myNodeRelationshipManager.isWriteLockForAssociationsAvailable())
	                {
	                    Thread.sleep(100); 
	                }
	                // acquire lock
	                if (associationInfoXml != null)
	                {
	                    // The three calls must run in this order. The first resolves the server,
	                    // the second fills the rack, enclosure, blade and topology fields, and the
	                    // third reads those fields.
	                    Element nodeNameElement = mgmtProcParser.getXmlRootElement();
	                    parseIloSpecificDataFromXml(device, nodeNameElement);
	                    parseIloRackEnclosureDataFromXml(device, nodeNameElement);
	                    doRackEnclosureDeviceProcessing(device);      
	                }
	                else if (MgmtProcessorParser.iLoSimulationDebug.getEnabled())
	                {
	                    // The second attempt rebuilds the URL the same way but always uses the
	                    // plain xmldata path.
	                    urlName = new StringBuffer();
	                    deviceUrl = NodeUrlManager.getDefaultManager()
                                                     .getDeviceUrlByBase(device.getDeviceKey(),
	                                       deviceUrlType);
	                    if (deviceUrl != null)
	                    {
	                        urlInfo = deviceUrl.getUrlInfo();
	                        if(urlInfo != null && urlInfo.startsWith("http"))
	                            urlName.append(urlInfo);
	                        else
	                        {
	                            if(urlInfo.indexOf("80") == -1)
	                            {
	                                urlName.append("http://");
	                                urlName.append(workingAddress);
	                                urlName.append(urlInfo);
	                            }
	                            else
	                            {
	                                urlName.append("http://");
	                                urlName.append(workingAddress);
	                                urlName.append(":80/");
	                            }
	                        }
	                        urlName.append("xmldata?item=All");
	                        DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10,
	                                        "The 2nd HTTP url for getting association data for device "
	                                            + device.getDeviceName() + " is " + urlName);
	                        associationInfoXml = mgmtProcParser.sendTheRequest(urlName.toString());
	                        mgmtProcParser.setXmlData(associationInfoXml);
	                        if (associationInfoXml != null)
	                        {
	                            Element nodeNameElement = mgmtProcParser.getXmlRootElement();
	                            parseIloSpecificDataFromXml(device, nodeNameElement);
	                            parseIloRackEnclosureDataFromXml(device, nodeNameElement);
	                            doRackEnclosureDeviceProcessing(device);
	                        }
	                    }
	                }
	                DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10, "About to update node associations from ILO ");
	                
	                // The processor's own associations are always written; the server and
	                // enclosure ones only when a step above produced them.
	                myNodeRelationshipManager.update(myNodeRelationships);
	                if(myServerNodeAssociations != null)
	                    myNodeRelationshipManager.update(myServerNodeAssociations);
	                if(myEnclosureNodeAssociations != null)
	                    myNodeRelationshipManager.update(myEnclosureNodeAssociations);
	                DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10, " Finished updated node associations from ILO ");
	            }
		    }
            else
            {
                DebugOutput.log(containerDeviceDebug, 10, "IN The ILOASSOCIATIONDATAHANDLER.... - Cleaning up the associations");
                cleanUpAssociationData(device);
            }
         }
         catch(Exception e)
         {
            // Any failure in fetching, parsing or updating is logged and swallowed, so callers
            // never see an exception from this method.
            DebugOutput.log(MgmtProcessorParser.mgmtProcIdentificationDebug, 10, "Exception in IloAssociationDataHandler : " + e);
            MgmtProcessorParser.mgmtProcIdentificationDebug.exception(e);
         }
         finally
         {
             myNodeRelationshipManager.releaseWriteLock();
         }
    }

        /**
     * This method loads only the iLO association data for the management processor from the database. The NodeAssociations
     * class is then sent back so we can add additional associations for the device into the object.
     * @param device the device whose associations we are loading
     * @return NodeAssociations the NodeAssociations object for the device you are loading
     */
    public NodeAssociations loadAssociationDataFromDb(MxNode device)
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        // The key is also the owner of the returned object, which starts empty, so a failed query
        // still yields an object for this device.
        int deviceDbKey = device.getDeviceKey(); // store this here to avoid repeated calls to "getDeviceDbKey"
                
        NodeAssociations nodeAssociations = new NodeAssociations(deviceDbKey);

      
        try
        {
            DebugOutput.log(
                    containerDeviceDebug,
                    5,
                    "In Loading Device Associations for " + deviceDbKey
                    );
                        
            // The connection comes from the default database; the query embeds the integer key
            // directly.
            myConnection = DatabaseManager.getDefaultDatabase().getConnection( "DeviceAssociation.loadDeviceAssociations" );                
            myStatement = myConnection.createStatement();
            // Rows are read by column position: columns 1 and 2 are the two device keys, and
            // column 3 is the association type, trimmed.
            myResultSet = myStatement.executeQuery( "select * from device_associations where devicekey1=" + deviceDbKey );
             
            int deviceKey1 = -1;
            int deviceKey2 = -1;
            String associationTypeNumber = null;
            
            while(myResultSet.next())
            {
                deviceKey1 = myResultSet.getInt(1);
                deviceKey2 = myResultSet.getInt(2);
                associationTypeNumber = myResultSet.getString(3).trim();
                // Rows are kept only for MgmtProc devices, and only rows of type
                // MgmtProcToServer_Ilo with this device as the first key; the device's other
                // associations are ignored.
                if (device != null && device.getDeviceType().equals( "MgmtProc" ))
                {
                    if (associationTypeNumber.equalsIgnoreCase( "MgmtProcToServer_Ilo" ))
                    {
                        if( deviceKey1 == deviceDbKey)
                            nodeAssociations.setTheAssociation( deviceKey1, deviceKey2, associationTypeNumber, false);
                    }
                }
            }
            // Closed here on success and set to null, so the finally call receives null for the
            // result set and statement.
            myResultSet.close();
            myStatement.close();
            myResultSet = null;
            myStatement = null;
            
            if ( containerDeviceDebug.check( 10 ) )
            {
                DebugOutput.log(
                        containerDeviceDebug,
                        10,
                        "loaded, In container flag is now " + nodeAssociations.inContainer()
                        + " parent " + nodeAssociations.getParent()
                        );

            }
        }
        catch ( SQLException myException )
        {
            // A SQL failure is only logged; the object, possibly partly filled, is still
            // registered and returned.
            DebugOutput.log(
                containerDeviceDebug,
                5,
                "Failed to get the vector of devices that have associations " +
                myException
                );
        }
        finally
        {
            myNodeRelationshipManager.releaseConnections( myConnection, myStatement, myResultSet );
        }
        // Registration happens after the finally block, so the manager is updated even when the
        // query failed.
        myNodeRelationshipManager.update(nodeAssociations);
        return nodeAssociations;
    }
    
    /**
     * Parse the xml node that contains the ilo and mgmt processor specific association data 
     * 
     * @param device
     * @param nodeElement
     */
    private void parseIloSpecificDataFromXml(MxNode device, Element nodeElement)
    {
        try
        {
            //  for the server, let's set the model and serial number from the /xml/MP.
            Element MpNodeElement = nodeElement.getChild("MP");        
            // MP/PN and MP/SN overwrite the processor's model and serial number, and modifyNode
            // persists them at once. The model check later in this method therefore sees the PN
            // value.
            if(MpNodeElement != null)
            {
                String productName = MpNodeElement.getChildText("PN");
                String serialNumber = MpNodeElement.getChildText("SN");
    
                device.setModel(productName);
                device.setSerialNumber(serialNumber);
                MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), device,
                        false);
            }
    
            // get the host server identification data needed
            MpNodeElement = nodeElement.getChild("HSI");
            // HSI describes the host server; without it, no server association is attempted.
            if(MpNodeElement != null)
            {
                String serverUuid = MpNodeElement.getChildText("UUID");
                String serverSerialNumber = MpNodeElement.getChildText("SBSN");
                MxNode associatedDevice = null;
                // Server creation is enabled only when this setting equals "checked", ignoring
                // case; the default "NOT" leaves it off.
                String iloDisc = GlobalSettings.getProperty("iloDisc_enabled_state","NOT");
                // A blank UUID falls back to the SBSN serial. The same string is then used for the
                // key lookup, the node lookup and a created server's agent UUID.
                if((serverUuid == null) || ( serverUuid.trim().length() == 0))
                {
                    serverUuid = serverSerialNumber;
                }
                // Resolution order: first the relationship manager's key for this identifier, then
                // a node whose agent UUID matches, then a reload of the node by key so its device
                // type can be checked.
                associatedDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(serverUuid);
                if (associatedDeviceKey <= 0)
                {
                    // get the assoc device based on uuid value
                    try
                    {
                        associatedDevice = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(serverUuid);                        
                        theServerDevice = associatedDevice;
                    }
                    catch(MxUndefinedNodeException ex)
                    {
                        // just continue, device might have not been discovered yet
                    }
                    if(associatedDevice != null)
                    {
                        associatedDeviceKey = associatedDevice.getDeviceKey();                    
                    }
                    
                }
                // Any non-zero key is reloaded read-only; an undefined node clears
                // associatedDevice, so the association below is skipped.
                if( associatedDeviceKey != 0 )
                {
                    try
                    {
                        associatedDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(associatedDeviceKey);                        
                        theServerDevice = associatedDevice;
                    }
                    catch(MxUndefinedNodeException ex)
                    {
                        associatedDevice = null;
                    }
                }
        
                // The link is recorded only to a node of type Server; a node of another type falls
                // through to the creation or fallback branches.
                if( (associatedDevice != null ) && associatedDevice.getDeviceType().equals("Server") )
                {
        
                    myNodeRelationships.setTheAssociation(device.getDeviceKey(), 
                              associatedDeviceKey, 
                              "MgmtProcToServer_Ilo",
                              true
                      );
        
                }
                // if the device is an integrated lights-out processor without a known server,
                // create a new server node for it
               else if((associatedDeviceKey <= 0)&&(iloDisc.equalsIgnoreCase("checked") )
                       && ( device.getModel().toLowerCase().indexOf( "integrated lights-out" ) !=  -1 ) )
               {
                   // A new server is created only for a blade. Without a non-empty INFRA/ENCL
                   // value, the method returns with no association and no attribute set.
                   Element infraElement = nodeElement.getChild("INFRA");
                   String enclName = null;
                   if (infraElement != null)
                       enclName = infraElement.getChildText("ENCL");
                   if(enclName == null || enclName.equals(""))
                   {
                       // no enclosure name, so no server is created
                       return;
                   }
                   
                   // The created node is named Serv_ plus the server serial, the prefix
                   // doRackEnclosureDeviceProcessing later checks before linking a server to its
                   // enclosure.
                   theServerDevice = new MxNode();
                   theServerDevice.setDeviceName("Serv_" + serverSerialNumber);
                   theServerDevice.setAgentUUID(serverUuid);
                   theServerDevice.setDeviceType("Server");
                   theServerDevice.setSerialNumber(serverSerialNumber);
                   if ( theServerDevice.getSnoozeTime() != -3 )
                   {
                       theServerDevice.setSnoozeTime(-3);
                       
                   }
                   // SNMP and ICMP timeouts and retries come from global settings, defaulting to 5
                   // and 2. A non-numeric setting throws and ends the method through the outer
                   // catch.
                   Integer value = new Integer(GlobalSettings.getProperty("NetworkTimeout", "5"));
                   theServerDevice.setSnmpTimeOut(value);
                   value = new Integer(GlobalSettings.getProperty("NetworkRetries", "2"));
                   theServerDevice.setSnmpRetry(value);
                   value = new Integer(GlobalSettings.getProperty("IcmpTimeout", "5"));
                   theServerDevice.setIcmpTimeOut(value);
                   value = new Integer(GlobalSettings.getProperty("IcmpRetries", "2"));
                   theServerDevice.setIcmpRetry(value);
                   int defaultsMask = 255;
                   theServerDevice.setDefaultsMask(true, defaultsMask);
                                    
                   try
                   {                    
                    // addNode runs first because the associations use the key assigned to the new
                    // node. The link is set on both sides; the server side goes into
                    // myServerNodeAssociations for getAssociationData to write.
                    MxNodeController.getDefaultControllerNoEx().addNode(new MxCoreTransaction(),theServerDevice);
                    myNodeRelationships.setTheAssociation(device.getDeviceKey(), 
                               theServerDevice.getDeviceKey(),
                               "MgmtProcToServer_Ilo",
                               true
                       );                
                    myServerNodeAssociations = myNodeRelationshipManager.getNodeAssociations(theServerDevice.getDeviceKey());
                    if(myServerNodeAssociations == null)
                    {
                        myServerNodeAssociations = new NodeAssociations(theServerDevice.getDeviceKey());
                    }
                    myServerNodeAssociations.setTheAssociation(theServerDevice.getDeviceKey(), device.getDeviceKey(), 
                            "MgmtProcToServer_Ilo", true);
                 }
                 catch(Exception ex)
                 {
                     containerDeviceDebug.exception(ex);
                 }
               }
               else
               {
                   // Fallback when no server is linked or created: the UUID, or failing that the
                   // serial, is stored as a software attribute under the manager's
                   // associated-serial property and persisted.
                   if( (serverUuid != null) && (serverUuid.trim().length() > 0))
                   {
                       device.setSWAttribute(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),serverUuid);
                   }
                   else if((serverSerialNumber != null) && (serverSerialNumber.trim().length() > 0))
                   {
                       device.setSWAttribute(myNodeRelationshipManager.getAssociatedSerialNumberDevicePropertyString(),serverSerialNumber);
                   }
                   MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),device,false);
            
                   DebugOutput.log(
                              MgmtProcessorParser.mgmtProcIdentificationDebug, 
                              10, 
                              "Failed to set the GROMIT-SERVER association for " + device.getDeviceName()
                             );
               }        
            }
        }
        catch(Exception e)
        {
            // Failures here are only logged; getAssociationData still runs the rack and enclosure
            // parse afterwards.
            containerDeviceDebug.exception(e);
        }
    }

    /**
     * Extract the enclosure and rack data needed to insert into the enclosure table and rack table. This does not store any
     * information about a virtual machine host OS
     * 
     * @param device
     * @param mgmtProcNodeElement
     */
    private void parseIloRackEnclosureDataFromXml(MxNode device, Element mgmtProcNodeElement)
    {
        try
        {
            // Rack and enclosure information needs to be extracted next
            // only for blades
            Element infraElement = mgmtProcNodeElement.getChild("INFRA");
            // Without INFRA, the rack, enclosure and blade fields keep whatever values an earlier
            // call left.
            if (infraElement != null)
            {
               
                rackName = infraElement.getChildText("RACK");
                enclosureName = infraElement.getChildText("ENCL");
                enclSerNo = infraElement.getChildText("ENCL_SN");
                enclUuid = infraElement.getChildText("UUID");
                
                // getIntegerValueFromXml returns -1 for a missing element and throws on
                // non-numeric text, which ends this whole parse in the catch below.
                maxNumBladesX = getIntegerValueFromXml(infraElement.getChildText("MAX_NUMBER_SLOTS_X"));
                maxNumBladesY = getIntegerValueFromXml(infraElement.getChildText("MAX_NUMBER_SLOTS_Y"));
                
                infraElement = infraElement.getChild("BLADE");
                if (infraElement != null)
                {
                    bladeSlot = getIntegerValueFromXml(infraElement.getChildText("SLOT"));
                    bladeHeight = getIntegerValueFromXml(infraElement.getChildText("HMM"));
                    bladeWidth = getIntegerValueFromXml(infraElement.getChildText("WMM"));
                    bladeDepth = getIntegerValueFromXml(infraElement.getChildText("DMM"));
                    int temp = getIntegerValueFromXml(infraElement.getChildText("NUM_SLOTS_X"));
                    // For example, a NUM_SLOTS_X of 2 is kept, while 0 or a missing element gives
                    // 1.
                    if(temp != 0 && temp != -1)
                    {
                        numSlotsX = temp;
                    }
                    else numSlotsX = 1;
                    numSlotsY = getIntegerValueFromXml(infraElement.getChildText("NUM_SLOTS_Y"));                    
                }
            }

            // initialize the topology vector here so that we do not
            // accumulate junk from different enclosures...
            topology = new Vector();
            // next extract the rack topology (associated servers)
            // first get the table...
            String enclSer = null;      
            String enclUUIDfrmTplgy = null;
            // Each RK_TPLGY element contributes one topology entry per ICMB child, appended in
            // document order.
            List rkNodes = mgmtProcNodeElement.getChildren("RK_TPLGY");
            if (rkNodes != null)
            {
                // process each row of the map table
                Iterator rkIterator = rkNodes.iterator();
                while (rkIterator.hasNext())
                {
                    // Counts ICMB entries within one RK_TPLGY element and restarts at 0 for each,
                    // while topology keeps growing across elements.
                    int indexIntoTable = 0;
                    infraElement = (Element) rkIterator.next();
                    rUid = infraElement.getChildText("RUID");
                    List icmbList = infraElement.getChildren("ICMB");
                    // we now have a collection of ICMB's
                    Iterator icmbIterator = icmbList.iterator();
                    while (icmbIterator.hasNext())
                    {
                        Element icmbAttributes = (Element) icmbIterator.next();
                        Vector topologyEntry = new Vector(); // used to store a single map table entry

                        enclSer = icmbAttributes.getAttributeValue("SER");
                        enclUUIDfrmTplgy = icmbAttributes.getAttributeValue("UUID");
                        // A UUID is kept only when its trimmed length is at least 10; a shorter or
                        // missing one becomes an empty string, here and at positions 6 and 7.
                        if((enclUUIDfrmTplgy != null) && (enclUUIDfrmTplgy.trim().length() > 0) && (enclUUIDfrmTplgy.trim().length() >= 10))
                        {
                            topologyEntry.add(enclUUIDfrmTplgy); // position 0
                        }
                        else
                        {
                            topologyEntry.add(""); // position 0
                        }
                        // The entry whose SER matches the processor's enclosure serial sets
                        // serverEnclosureIndex and carries the enclosure name; all other entries
                        // get an empty name.
                        if ((enclSer != null) && (enclSerNo != null)) 
                        {
                            if(enclSer.equalsIgnoreCase(enclSerNo))
                            {
                                this.serverEnclosureIndex = indexIntoTable;
                                DebugOutput.log(containerDeviceDebug, 10, "Server index : " + this.serverEnclosureIndex + " and Ser no. " + enclSer);
                                
                                topologyEntry.add(enclosureName); // position 1
                            }
                            else
                            {
                                topologyEntry.add(""); // position 1
                            }
                        }
                        else
                        {
                            topologyEntry.add(""); // position 1
                        }                      
                        Element leftRightElement;

                        // Position 2 takes the NAME of the RIGHT child and position 3 that of the
                        // LEFT child. The same RIGHT-then-LEFT order holds for UUIDs at 6 and 7
                        // and for serials at 9 and 10.
                        leftRightElement = icmbAttributes.getChild("RIGHT");                        
                        String leftNgbrName = leftRightElement.getAttributeValue("NAME"); // position 2
                        
                        if((leftNgbrName != null) && (leftNgbrName.trim().length() > 0))
                        {
                            topologyEntry.add(leftNgbrName); // position 2
                        }
                        else
                        {
                            topologyEntry.add(""); // position 2
                        }
                        leftRightElement = icmbAttributes.getChild("LEFT");
                        String rgtNgbrName = leftRightElement.getAttributeValue("NAME");
                        
                        if((rgtNgbrName != null) && (rgtNgbrName.trim().length() > 0))
                        {
                            topologyEntry.add(rgtNgbrName); // position 3
                        }
                        else
                        {
                            topologyEntry.add(""); // position 3
                        }
                        // PROD_ID is split on 'x', and the part after the first x is read as hex.
                        // For example, "0x05" gives tokens "0" and "05", value 5, so positions 4
                        // and 5 become false and true, while "0x02" gives true and false. A value
                        // with nothing after the first x leaves temp empty, and the parse throws
                        // into the catch.
                        String prodId = icmbAttributes.getAttributeValue("PROD_ID");
                        StringTokenizer tokenizer = new StringTokenizer(prodId, "x");
                        String temp = "";
                        tokenizer.nextToken();
                        if(tokenizer.hasMoreTokens())
                            temp = tokenizer.nextToken();
                        Integer hexValueProdId = Integer.valueOf(temp, 16) ;
                        if((hexValueProdId.intValue() == 3) || (hexValueProdId.intValue() == 5))
                        {                            
                            topologyEntry.add("false");        // position 4
                            topologyEntry.add("true");         // position 5
                        }
                        else
                        {
                            topologyEntry.add("true");         // position 4
                            topologyEntry.add("false");        // position 5
                        }                        
                        leftRightElement = icmbAttributes.getChild("RIGHT");
                        String leftEnclUuid = leftRightElement.getAttributeValue("UUID");
                        if((leftEnclUuid != null) && (leftEnclUuid.trim().length() > 0) && (leftEnclUuid.trim().length() >= 10))
                        {
                            topologyEntry.add(leftEnclUuid); // position 6
                        }
                        else
                        {
                            topologyEntry.add(""); // position 6
                        }
                        String leftSerNumber = leftRightElement.getAttributeValue("SER");  
                        leftRightElement = icmbAttributes.getChild("LEFT");
                        String rgtEnclUuid = leftRightElement.getAttributeValue("UUID");
                        String rgtSerNumber = leftRightElement.getAttributeValue("SER");
                        if((rgtEnclUuid != null)&& (rgtEnclUuid.trim().length() > 0) && (rgtEnclUuid.trim().length() >= 10))
                        {
                            topologyEntry.add(rgtEnclUuid); // position 7
                        }
                        else
                        {
                            topologyEntry.add(""); // position 7
                        }

                        // Positions 8 to 10 hold the raw serial attributes of the entry, its RIGHT
                        // side and its LEFT side, each empty when absent. Position 8 is the
                        // fallback key for finding the enclosure later.
                        if(enclSer != null)
                            topologyEntry.add(enclSer); // position 8
                        else
                            topologyEntry.add(""); // position 8
                        if(leftSerNumber != null)
                            topologyEntry.add(leftSerNumber); // position 9
                        else 
                            topologyEntry.add(""); // position 9
                        if(rgtSerNumber != null)
                            topologyEntry.add(rgtSerNumber); // position 10
                        else 
                            topologyEntry.add(""); // position 10
                       
                        topology.add(topologyEntry);
                        indexIntoTable++; 
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception leaves topology holding the entries appended so far.
            containerDeviceDebug.exception(e);
        }
    }
   
    /**
     * Method that stores information about this device's rack and enclosure.
     * 
     * @param device MxNode object that represents this management processor
     */
    private void doRackEnclosureDeviceProcessing(MxNode device) {
        // Does nothing unless parseIloRackEnclosureDataFromXml found this processor's own
        // enclosure in the topology.
        try {
            DebugOutput.log(
                containerDeviceDebug,
                35,
                "ILO : In rackEnclosure Device Processing");
            
            // Were the rack/enclosure values set?
            if (serverEnclosureIndex != -1) {
                DebugOutput
                        .log(
                                containerDeviceDebug,
                                35,
                                "ILO : Before storing enclosure information");
                
                // The enclosure device flags are updated in
                // this routine
                myEnclosureNodeAssociations = getEnclosureInformation(
                        (Vector) topology.elementAt(serverEnclosureIndex),
                        rackName, rUid);
                // The enclosure associations returned above supply the device key for the rack
                // lookup, and the processor itself is marked as being in a container.
                myNodeRelationships.setInContainer(true);
                
                getRackInformation(rackName, rUid,
                        myEnclosureNodeAssociations.getDeviceKey());
                
                DebugOutput
                        .log(
                                containerDeviceDebug,
                                35,
                                "ILO : after storing enclosure and rack information");
                // Update the rack and enclosure information with the
                // correct devices
                storeTopologyInformation(topology, getTheRackDevice());
                // For example, maxima of 8 and 2 give 16 items; if either is 0 or missing (-1),
                // maxNumBlades is used instead.
                if(maxNumBladesX > 0 && maxNumBladesY > 0)
                {
                    myEnclosureNodeAssociations.setMaxNumItemsXDir(maxNumBladesX);
                    myEnclosureNodeAssociations.setMaxNumItemsYDir(maxNumBladesY);
                    myEnclosureNodeAssociations.setMaxNumItems(maxNumBladesX * maxNumBladesY);
                }
                else
                    myEnclosureNodeAssociations.setMaxNumItems(maxNumBlades);
                    
                // update server with the encl info:
                int serverDevKey = 0;
                // A server found or created during this run is preferred; otherwise the
                // processor's stored MgmtProcToServer_Ilo association supplies the key.
                if(theServerDevice != null)
                {
                    serverDevKey = theServerDevice.getDeviceKey();
                }
                else
                {
                 serverDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(device.getDeviceKey(),
                 "MgmtProcToServer_Ilo");
                }
                if(serverDevKey > 0)
                {
                    MxNode serverDev = null;
                    try
                    {
                        serverDev = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( serverDevKey );
                    }
                    catch(MxUndefinedNodeException ex1)
                    {
                        DebugOutput.log(containerDeviceDebug, 5,  "ILO - ServerToEncl: Unable to retrieve serverDev - " + serverDevKey + " exception: " + ex1);
                    }
                    // check to see if server device was undeployed and use it if so
                    if(!(serverDev.getDeviceName().startsWith("Serv_") || serverDev.
                            getOSName().equalsIgnoreCase(MxOsNames_t.HT_OS_NAME_STRING_UNDEPLOYED.toString()) ))
                    {
                        // Reached for a server that neither carries the Serv_ name prefix nor
                        // reports the undeployed OS name; such servers are not linked to the
                        // enclosure.
                        return;
                    }
                    // Linking is skipped when the processor already has a ServerToEnclosure
                    // association.
                    int enclDevKey = myNodeRelationshipManager.getAssociatedDeviceKey(device.getDeviceKey(),
                                                        "ServerToEnclosure");        
                    if(enclDevKey <= 0)
                    {               
                        Vector topologyEntry = (Vector)topology.get(serverEnclosureIndex);                               
                        if(topologyEntry != null)
                        {
                            // This local enclUuid, like enclSerNo below, shadows the field of the
                            // same name and holds position 0 of the matched topology entry.
                            String enclUuid = (String) topologyEntry.get(0);                    
                            MxNode encl = null;
                            try
                            {
                            encl = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(enclUuid.trim());
                            }
                            catch(MxUndefinedNodeException ex)
                            {
                                DebugOutput.log(containerDeviceDebug, 5, "ILO - ServerToEncl: Unable to retrieve encl by UUID - " + enclUuid + " exception: " + ex);
                            }
                            // Fallbacks, in order: a node whose agent UUID equals the enclosure
                            // serial at position 8, then the manager's key for that serial
                            // followed by a lookup by key.
                            if(encl == null)
                            {
                                String enclSerNo = (String) topologyEntry.get(8);                    
                                try
                                {
                                    DebugOutput.log(containerDeviceDebug, 35, "ILO - ServerToEncl: attempting to get enclosure by serial No: " + enclSerNo);
                                                    
                                    encl = MxNodeController.getDefaultControllerNoEx().getNodeByAgentUUID(enclSerNo.trim());
                                }
                                catch(MxUndefinedNodeException ex)
                                {
                                    // continue, device not there
                                    DebugOutput.log(containerDeviceDebug, 35, "ILO - ServerToEncl: attempting to get enclosure from db_deviceinfoex" + enclSerNo);
                                   
                                    int enclDeviceKey = myNodeRelationshipManager.getAssociatedDeviceKey(enclSerNo.trim(), 14);
                                    try
                                    {
                                        encl = MxNodeController.getDefaultControllerNoEx().getNodeByKey(enclDeviceKey);
                                        DebugOutput.log(containerDeviceDebug, 35, "ILO - ServerToEncl: enclosure deviceKey = " + enclDeviceKey);
                                    }
                                    catch(MxUndefinedNodeException ex2)
                                    {
                                        DebugOutput.log(containerDeviceDebug, 5, "ILO - ServerToEncl: error retrieving enclosure from deviceinfoex - " + ex2);
                                    }
                                }
                            }
                            if(encl != null)
                            {
                                // Existing association objects are reused when the manager has
                                // them, so the new link is added to what is already stored.
                                myEnclosureNodeAssociations = myNodeRelationshipManager.getNodeAssociations(encl.getDeviceKey());
                                if(myEnclosureNodeAssociations == null)
                                    myEnclosureNodeAssociations = new NodeAssociations(encl.getDeviceKey());
                                myServerNodeAssociations = myNodeRelationshipManager.getNodeAssociations(serverDevKey);
                                if(myServerNodeAssociations == null)
                                    myServerNodeAssociations = new NodeAssociations(serverDevKey);
                                myServerNodeAssociations.setTheAssociation(serverDevKey, encl.getDeviceKey(),
                                        "ServerToEnclosure", false);
                                // Blade slot and millimetre sizes from the BLADE element are
                                // copied to the server side, with -1 values passed through
                                // unchanged.
                                myServerNodeAssociations.setSlotNumber(bladeSlot);
                                myServerNodeAssociations.setMmHeight(bladeHeight);
                                myServerNodeAssociations.setMmWidth(bladeWidth);
                                myServerNodeAssociations.setMmDepth(bladeDepth);
                                // For example, 2 by 1 slots records 2 used slots; a non-positive
                                // count on either axis records only a Y count of 1.
                                if(numSlotsX > 0 && numSlotsY > 0)
                                {
                                    myServerNodeAssociations.setNumBladeSlotsUsedXDir(numSlotsX);
                                    myServerNodeAssociations.setNumBladeSlotsUsedYDir(numSlotsY);
                                    myServerNodeAssociations.setNumBladeSlotsUsed(numSlotsX*numSlotsY);                                    
                                }
                                else
                                {
                                    myServerNodeAssociations.setNumBladeSlotsUsedYDir(1);
                                }
                                 
                                // The same source label is stamped on all three association
                                // objects.
                                myNodeRelationships.setSource(associationType);
                                myServerNodeAssociations.setSource(associationType);
                                myEnclosureNodeAssociations.setSource(associationType);                                
                                // The server is added under the enclosure and marked as contained,
                                // with the enclosure as its parent; getAssociationData then writes
                                // both objects.
                                addDeviceToTopologyTree(myEnclosureNodeAssociations, serverDevKey);
                                myServerNodeAssociations.setInContainer(true);
                                myServerNodeAssociations.setParent(encl.getDeviceKey());
                            }
                       }
                   }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from a missing or malformed topology entry, is only
            // logged.
            containerDeviceDebug.exception(e);
        }
    }

    /**
     * Null becomes -1, the sentinel the blade fields use; non-numeric text throws
     * NumberFormatException to the caller.
     */
    private int getIntegerValueFromXml(String intString)
    {
    	if(intString != null)
            return (new Integer(intString)).intValue();
        return -1;
    }
    
    /**
     * @param associationType The associationType to set.
     */
    public void setAssociationType( String associationType )
    {
        // Takes effect only if called before getAssociationData, since the label is stamped during
        // rack and enclosure processing.
        this.associationType = associationType;
    }
    
    /**
     * Deletes this device's MgmtProcToServer_Ilo entries through the manager; getAssociationData
     * calls it for every device that fails the model check.
     */
    public void cleanUpAssociationData(MxNode device)
    {
        myNodeRelationshipManager.deleteBothEntriesForThisDeviceAndAssocType( device.getDeviceKey(), "MgmtProcToServer_Ilo");
    }
}
