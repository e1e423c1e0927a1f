package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.DeviceIdentificationData;
import com.hp.mx.utilities.DebugOutput;

import java.util.Vector;

/**
 * This class should be able to gather the association data that is needed to support the container to blade 
 * and blade to blade a to b/ side switch associations.
 */
public abstract class SnmpRackMibHandler extends RackEnclosureTopologyHandler
{
    private String rackName = null;
    private String rUid = null;
    private String bladeSerialNumber = null;
    private String bladeUUID = null;   
    /**
     * -1 marks a blade attribute not yet found; it stays -1 when no matching row is seen.
     */
    private int bladeSlot = -1;
    private int bladeHeight = -1;
    private int bladeWidth = -1;
    private int bladeDepth = -1;
    private int maxNumBlades = 0;
    private int maxNumBladesXDir = 0;
    /**
     * Defaults of 1 for the Y direction and slots used mean a missing or zero MIB value still
     * yields a usable count of at least 1.
     */
    private int maxNumBladesYDir = 1;
    private int bladeSlotsUsed = 1;
    private int bladeSlotsUsedXDir = 1;
    private int bladeSlotsUsedYDir = 1;  
    private int switchesPresent = 0;
    
    private boolean leftSwitchPresent = false;
    private boolean rightSwitchPresent = false;
    private int switchSlot = -1;
    

    //This vector contains other vectors of enclosure data including serial number, UUID, Name, and blade servers present.
    private Vector topology = new Vector();
    //The following indext point out the enclosure found in the above vector that is a server enclosure (has servers)
    private int serverEnclosureIndex = -1;
    
	   
    
    public abstract void getAssociationData(MxNode blade, DeviceIdentificationData dtd);
    public abstract void cleanUpAssociationData(MxNode currentDevice);
    public abstract NodeAssociations loadAssociationDataFromDb(MxNode dn);
    public abstract void setAssociationType(String type);
      
    /**
     *
     * Constructor
     *
     * @param currDevice
     */
    public SnmpRackMibHandler(MxNode currDevice)
    {
	super(currDevice);
    }

    /**
     *
     * For a blade server, this method will retrieve the attribute data that is associated with
     * the server's rack. The attribute data that is gathered by this method will include:
     * Rack Name
     * Rack UUID
     */
    public void getRackAttributesFromTheMib()    
    {
    	boolean endOfTable = false;
    	String rackNameOID = null;
    	String rUidOID = null;
    	
    	// Id 0 is the rack-name column and id 1 the rack UUID column; findById below relies on
    	// these ids.
    	snmpPdh.snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.22.2.2.1.1.2[0],1.3.6.1.4.1.232.22.2.2.1.1.3[1]");
	    // endOfTable is never set; every exit is a break on a missing or error varbind or on
	    // leaving the column.
	    while (!endOfTable)   
	    {
    		snmpPdh.snmpReq.SnmpGetNext();		
    		SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();    		
    		SnmpResponseVarBind vb = curResp.findById(0);
    		       		
    		//We have reached the end of the table, this means we need to exit the loop.
    		if((vb == null) || (vb.isError()))
    		{
    	    	break;    		    	    		
    		}
    		else
    		{
    			rackNameOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The RACK Name OID : " + rackNameOID);           		
        		}
    		}
    		
    		vb = curResp.findById(1);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			rUidOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The RUID OID : " + rUidOID);           		
        		}
    		}
    		        		        
    		// The trailing dot accepts only rows inside the rack-name column; the walk ends once
    		// GetNext moves past it.
    		if(rackNameOID.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.2."))
    		{	
    			vb = curResp.findById(0);
    			//retrieve the RackName
    			rackName = vb.getValue();
    			// "unknown" is normalised to "" so callers see either a real name or an empty
    			// string; the rack UUID below is handled the same way.
    			if(rackName.trim().equalsIgnoreCase("unknown"))
    			{
    				rackName = "";
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Rack Name for device " + device.getDeviceName() + " is " + rackName);
    			}
    			
    			vb = curResp.findById(1);
    			// getValue() is trimmed without a null check, so a varbind with a null value would
    			// throw here.
    			rUid = vb.getValue();   
    			if(rUid.trim().equalsIgnoreCase("unknown"))
    			{
    				rUid = "";
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"RUID for device " + device.getDeviceName() + " is " + rUid);
    			}
    		    // The request is rebuilt from the OIDs just returned so the next GetNext moves one
    		    // row further; with several rows, the last one's values are kept.
    		    snmpPdh.snmpReq.clearSnmpReqInfo();
    		    snmpPdh.snmpReq.addSnmpGetVarbind(rackNameOID,"0");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(rUidOID,"1");    		    
    		}    		
    		else 
    		{
    			//We have gone too far in the mib and data has been returned not within the
    			//scope of the rack name and RUid variables.  The get next was extended past
    			//the portion that represented the table that we wanted.
    			break;
    		}    		    		    		    		
	    }
    }   
    
    
    /**
     *
     * For a blade server, this method will retrieve the enclosure topology data from the MIB.
     * For each enclosure this data consists of the enclosure UUID, name, neighbor names,
     * whether it has server or power supply blades, neighbor UUIDs and serial numbers.
     * 
     */
    public void getCommonEnclosureAttributesAndTopologyFromTheMib()    
    {
    	boolean endOfTable = false;
    	String enclSerNoOID = null;
    	String enclNameOID = null;
    	String leftNgbrNameOID = null;
    	String rgtNgbrNameOID = null;
    	String hasSrvrBladesOID = null;
    	String hasPwrBladesOID = null;
    	String leftNgbrSerNoOID = null;
    	String rgtNgbrSerNoOID = null;
    	String enclUidOID = null;
    	String leftNgbrUidOID = null;
    	String rgtNgbrUidOID = null;
    	int counter = 0;
    	
    	// Ids 0 to 10 map the eleven columns read below; findById depends on this mapping, so the
    	// ids and the add calls further down must stay in step.
    	snmpPdh.snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.22.2.3.1.1.1.7[0],1.3.6.1.4.1.232.22.2.3.1.1.1.9[1],1.3.6.1.4.1.232.22.2.3.1.1.1.10[2],1.3.6.1.4.1.232.22.2.3.1.1.1.11[3],1.3.6.1.4.1.232.22.2.3.1.1.1.17[4],1.3.6.1.4.1.232.22.2.3.1.1.1.18[5],1.3.6.1.4.1.232.22.2.3.1.1.1.24[6],1.3.6.1.4.1.232.22.2.3.1.1.1.25[7],1.3.6.1.4.1.232.22.2.3.1.1.1.30[8],1.3.6.1.4.1.232.22.2.3.1.1.1.31[9],1.3.6.1.4.1.232.22.2.3.1.1.1.32[10]");
	    while (!endOfTable)   
	    {
    		snmpPdh.snmpReq.SnmpGetNext();		
    		SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();    		
    		SnmpResponseVarBind vb = curResp.findById(0);
    		       		
    		//We have reached the end of the table, this means we need to exit the loop.
    		if((vb == null) || (vb.isError()))
    		{
    	    	break;    		    	    		
    		}
    		else
    		{
    			enclSerNoOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Enclosure Serial NO. OID : " + enclSerNoOID);           		
        		}
    		}
    		
    		vb = curResp.findById(1);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			enclNameOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Enclosure Name OID : " + enclNameOID);           		
        		}
    		}
    		
    		vb = curResp.findById(2);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			leftNgbrNameOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Left Neighbor Name OID : " + leftNgbrNameOID);           		
        		}
    		}
    		
    		vb = curResp.findById(3);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			rgtNgbrNameOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Right Neighbor Name OID : " + rgtNgbrNameOID);           		
        		}
    		}
    		
    		vb = curResp.findById(4);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			hasSrvrBladesOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The HasServerBlades OID : " + hasSrvrBladesOID);           		
        		}
    		}
    		
    		vb = curResp.findById(5);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			hasPwrBladesOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The HasPowerSupplyBlades OID : " + hasPwrBladesOID);           		
        		}
    		}
    		
    		vb = curResp.findById(6);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			leftNgbrSerNoOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Left Neighbor Serial Number OID : " + leftNgbrSerNoOID);           		
        		}
    		}
    		
    		vb = curResp.findById(7);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			rgtNgbrSerNoOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Right Neighbor Serial Number OID : " + rgtNgbrSerNoOID);           		
        		}
    		}
    		
    		vb = curResp.findById(8);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			enclUidOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Enclosure UUID OID : " + enclUidOID);           		
        		}
    		}
    		
    		vb = curResp.findById(9);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			leftNgbrUidOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Left Neighbor UUID OID : " + leftNgbrUidOID);           		
        		}
    		}
    		
    		vb = curResp.findById(10);
    		
    		if((vb == null) || (vb.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			rgtNgbrUidOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Right Neighbor UUID OID : " + rgtNgbrUidOID);           		
        		}
    		}
    		
    		// Only the serial column is checked; the other ten OIDs are trusted to lie in their
    		// own columns. The trailing dot makes sure the OID is a row of this column and not a
    		// sibling column with a longer number.
    		if(enclSerNoOID.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7."))
    		{	
    			//Use a vector to capture information for this enclosure
    			Vector tplgy = new Vector();
    			String enclosureUuid = null;
    			String enclosureName = null;
    			String enclLeftUuid = null;
    			String enclRgtUuid = null;    			
    			String enclSerNo = null;
    			String leftSerNo = null;
    			String rgtSerNo = null;
    			int val = 0;
    			
    			//retrieve the Enclosure UUID. This data will be the first element in the vector
    			vb = curResp.findById(8);
    			enclosureUuid = vb.getValue();
    			// A UUID shorter than 10 characters after trimming, or "unknown", is stored as "",
    			// so element 0 is never null. The length > 0 test is implied by >= 10.
    			if((enclosureUuid != null) && (enclosureUuid.trim().length() > 0) && (enclosureUuid.trim().length() >= 10) && (!enclosureUuid.trim().equalsIgnoreCase("unknown")))
    			{
    				tplgy.add(enclosureUuid);
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Enclosure Serial NUmber/Uuid for device " + device.getDeviceName() + " is " + tplgy.elementAt(0));
    			}    			
    			//retrieve the Enclosure Name. This data will be the second element in the vector.
    			vb = curResp.findById(1);
    			enclosureName = vb.getValue();
    			if((enclosureName != null)  && (!enclosureName.trim().equalsIgnoreCase("unknown")))
    			{
    				tplgy.add(vb.getValue());
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Enclosure Name for device " + device.getDeviceName() + " is " + tplgy.elementAt(1));
    			}
    			//retrieve the Left Neighbor name. This data will be the third element in the vector.
    			vb = curResp.findById(2);
    			// Neighbor names are stored as returned, with no "unknown" filtering and no null
    			// replacement.
    			tplgy.add(vb.getValue());
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Left Neighbor Name for device " + device.getDeviceName() + " is " + tplgy.elementAt(2));
    			}
    			//retrieve the Right Neighbor name. This data will be the fourth element in the vector.
    			vb = curResp.findById(3);
    			tplgy.add(vb.getValue());
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Right Neighbor Name for device " + device.getDeviceName() + " is " + tplgy.elementAt(3));
    			}
    			//retrieve the Has Server Blades value. This data will be the fifth element in the vector.
    			vb = curResp.findById(4);
    			val = vb.getIntValue();
    			// The value 1 in this column is treated as no server blades; any other value,
    			// including an unexpected one, marks the enclosure as a server enclosure.
    			if(val == 1)
    			{
    				tplgy.add("false");    				
    			}
    			else
    			{
    				tplgy.add("true"); 
    				// counter counts only rows added to topology, so this index addresses topology
    				// directly; if several enclosures hold servers, the last one wins.
    				serverEnclosureIndex = counter;
    				if(containerDeviceDebug.check(10))
        			{
        				DebugOutput.log(containerDeviceDebug,10,"SERVER ENCLOSURE INDEX :  " + serverEnclosureIndex);
        			}
    			}
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Has Server Blades value  for device " + device.getDeviceName() + " is " + tplgy.elementAt(4));
    			}
    			
    			//retrieve the Has PowerSupply Blades value. This data will be the sixth element in the vector.
    			vb = curResp.findById(5);
    			val = vb.getIntValue();
    			
    			// Only the value 2 counts as having power supply blades; every other value gives
    			// "false".
    			if(val == 2)
    			{
    				tplgy.add("true");    				
    			}
    			else
    			{
    				tplgy.add("false");     				
    			}
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Has Power Supply blades value for device " + device.getDeviceName() + " is " + tplgy.elementAt(5));
    			}
    			//retrieve the left neighbor UUID. This data will be the sevent element in the vector.
    			vb = curResp.findById(9);
    			enclLeftUuid = vb.getValue();
    			// Neighbor UUIDs use the same 10-character minimum but do not filter "unknown".
    			if((enclLeftUuid != null) && (enclLeftUuid.trim().length() > 0) && (enclLeftUuid.trim().length() >= 10))
    			{
    				tplgy.add(enclLeftUuid);
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Left Neighbor UUID for device " + device.getDeviceName() + " is " + tplgy.elementAt(6));
    			}
    			//retrieve the Right Neighbor UUID. This data will be the eighth element in the vector.
    			vb = curResp.findById(10);
    			enclRgtUuid = vb.getValue();
    			if((enclRgtUuid != null) && (enclRgtUuid.trim().length() > 0) && (enclRgtUuid.trim().length() >= 10))
    			{
    				tplgy.add(enclRgtUuid);
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Right Neighbor UUID for device " + device.getDeviceName() + " is " + tplgy.elementAt(7));
    			}    			
    			vb = curResp.findById(0);
    			enclSerNo = vb.getValue();
    			vb = curResp.findById(6);
    			leftSerNo = vb.getValue();
    			vb = curResp.findById(7);
    			rgtSerNo = vb.getValue();
    			if((enclSerNo != null) && (!enclSerNo.trim().equalsIgnoreCase("unknown")))
    			{
    				tplgy.add(enclSerNo);
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			if(leftSerNo != null)
    			{
    				tplgy.add(leftSerNo);
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			if(rgtSerNo != null)
    			{
    				tplgy.add(rgtSerNo);
    			}
    			else
    			{
    				tplgy.add("");
    			}
    			
    			//save this vector in the topology vector
    			topology.add(tplgy);
    			// Incremented after the add, so the index recorded above for this row equals its
    			// position in topology.
    			counter++;
    			//Build up the snmp request do to the fact that this enclosure was the one we are looking for
    			//we can now use the getnext method.
    			snmpPdh.snmpReq.clearSnmpReqInfo();
    			
    		    // Each id must be reused with its original column so findById returns the same
    		    // attribute on the next pass.
    		    snmpPdh.snmpReq.addSnmpGetVarbind(enclSerNoOID,"0");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(enclNameOID,"1");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(leftNgbrNameOID,"2");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(rgtNgbrNameOID,"3");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(hasSrvrBladesOID,"4");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(hasPwrBladesOID,"5");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(leftNgbrSerNoOID,"6");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(rgtNgbrSerNoOID,"7");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(enclUidOID,"8");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(leftNgbrUidOID,"9");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(rgtNgbrUidOID,"10");
    		    
    		    
    		}    		
    		else 
    		{
    			//We have gone too far in the mib and data has been returned not within the
    			//scope of this table.  The get next was extended past
    			//the portion that represented the table that we wanted.
    			//The other big possibility is that the response is wrong because the oid indexes that all
    			// start with 1.3.6.1.4.1.232.22.2.3.1.1.1 seem to index slightly different for different vendors. 
    			//What this usually means is that that the enclosure serial number did not start in the right
    			//spot.
    			containerDeviceDebug.log(10,"enclosure serial number oid was not correct" + enclSerNoOID);    			    			
    			break;
    		}    		    		    		    		
	    }
    }
    
    /**
     *
     * For a blade server, this method will retrieve the attribute data that is associated with the
     * server enclosure that this blade server resides in.  This data consists of the max number of
     * blades, etc. 
     * 
     */
    public void getServerEnclosureAttributesFromTheMib()    
    {
    	boolean endOfTable = false;
    	String maxNumBladesOID = null;
    	String maxNumBladesInXDirOID = null;
    	String maxNumBladesInYDirOID = null;
    	snmpPdh.snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.22.2.3.2.1.1.4[0],1.3.6.1.4.1.232.22.2.3.2.1.1.5[1],1.3.6.1.4.1.232.22.2.3.2.1.1.6[2]");
	    
	    while (!endOfTable)   
	    {
    		snmpPdh.snmpReq.SnmpGetNext();		
    		SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();    		
    		SnmpResponseVarBind vb1 = curResp.findById(0);
    		       		
    		//We have reached the end of the table, this means we need to exit the loop.
    		if((vb1 == null) || (vb1.isError()))
    		{
    	    	break;    		    	    		
    		}
    		else
    		{
    			maxNumBladesOID = vb1.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Enclosure Max NUM Blades OID : " + maxNumBladesOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb2 = curResp.findById(1);
    		
    		if((vb2 == null) || (vb2.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			maxNumBladesInXDirOID = vb2.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Enclosure Max NUM Blades in the X Direction OID : " + maxNumBladesInXDirOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb3 = curResp.findById(2);
    		
    		if((vb3 == null) || (vb3.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			maxNumBladesInYDirOID = vb3.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Enclosure Max NUM Blades in the Y Direction OID : " + maxNumBladesInYDirOID);           		
        		}
    		}
    		

    		if(maxNumBladesOID.startsWith("1.3.6.1.4.1.232.22.2.3.2.1.1.4."))
    		{	
    			
    			// The walk goes on past the first row, so with several enclosure rows the values
    			// of the last row in the column win.
    			maxNumBlades = vb1.getIntValue();
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Enclosure Maximum Number of Blades for device " + device.getDeviceName() + " is " + maxNumBlades);
    			}
    			
    			// The X and Y columns are validated separately; when one has left its column, it
    			// falls back to 0 for X or 1 for Y, the same values as the field defaults.
    			if(maxNumBladesInXDirOID.startsWith("1.3.6.1.4.1.232.22.2.3.2.1.1.5."))
        		{	
    				maxNumBladesXDir = vb2.getIntValue();
        			if(containerDeviceDebug.check(10))
        			{
        				DebugOutput.log(containerDeviceDebug,10,"Enclosure Maximum Number of Blades in X DIR for device " + device.getDeviceName() + " is " + maxNumBladesXDir);
        			}
        		}    		
    			else maxNumBladesXDir = 0;
    		    if(maxNumBladesInYDirOID.startsWith("1.3.6.1.4.1.232.22.2.3.2.1.1.6."))
        		{	
    		    	maxNumBladesYDir = vb3.getIntValue();
        			if(containerDeviceDebug.check(10))
        			{
        				DebugOutput.log(containerDeviceDebug,10,"Enclosure Maximum Number of Blades in Y DIR for device " + device.getDeviceName() + " is " + maxNumBladesYDir);
        			}
        		}
    		    else maxNumBladesYDir = 1;
    		    
    		    //This is the one
    		    
    		    snmpPdh.snmpReq.clearSnmpReqInfo();
    		    
    		    // Re-adding the returned OIDs makes the next GetNext return the following row
    		    // under the same ids.
    		    snmpPdh.snmpReq.addSnmpGetVarbind(maxNumBladesOID,"0");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(maxNumBladesInXDirOID,"1");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(maxNumBladesInYDirOID,"2");
    		}    		
    		else 
    		{
    			//We have gone too far in the mib and data has been returned not within the
    			//scope of the maximum number of blades variable.  The get next was extended past
    			//the portion that represented the table that we wanted.
    			break;
    		}    		    		    		    		
	    }
    }   
    
    /**
     *
     * For a blade server, this method will retrieve the attribute data that is associated with the
     * actrual server And specific blade server's attributes that are needed when the blade or blade
     * enclosure is connected to a switch. This data consists of the blade slot number, size and
     * slots used. 
     * 
     * @param getSerialNumber - whether the blade serial number and UUID are also read and used to
     * find the row of this blade.
     * @param theSerialNumber - the serial number of this server, compared with the blade serial number
     * 
     */
    public void getServerBladeAttributesFromTheMib(boolean getSerialNumber, String theSerialNumber)    
    {
    	boolean endOfTable = false;
    	String bladeSerialNumberOID = null;
    	String bladeSlotOID = null;//1.3.6.1.4.1.232.22.2.4.1.1.1.8
    	String bladeWidthOID = null;
    	String bladeDepthOID = null;
    	String bladeHeightOID = null;
    	String bladeSlotsUsedOID = null;
    	String bladeUUIDOID = null;
    	String bladeSlotsUsedXDirOID = null;
    	String bladeSlotsUsedYDirOID = null;
    	boolean thisIsTheOne = true;
    	StringBuffer sb = new StringBuffer();
        
        SnmpResponseVarBind vb6 = null;
    	SnmpResponseVarBind vb9 = null;
    	
     	// The two requests share ids 0 to 6 in the same order, so the reads below work in both
     	// modes; ids 7 and 8 exist only when the serial number and UUID are wanted.
     	if(getSerialNumber == false)
    	{
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.8[0],");//Blade Slot
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.9[1],");//Height
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.10[2],");//Width
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.11[3],");//Depth
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.15[4],");//numSlots
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.19[5],");//slots Used in the X dir
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.20[6]");//slots Used in the Y dir
    		
    	}
    	else
    	{
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.8[0],");//Blade Slot
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.9[1],");//Height
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.10[2],");//Width
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.11[3],");//Depth
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.15[4],");//numSlots
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.19[5],");//slots Used in the X dir
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.20[6],");//slots Used in the Y dir    		
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.16[7],");//serial No.
    		sb.append("1.3.6.1.4.1.232.22.2.4.1.1.1.18[8]");//uuid
    		

    	}
    	
       	snmpPdh.snmpReq.setAsn1Numbers(sb.toString());
	    
        
          
        while (!endOfTable)   
	    {
    		snmpPdh.snmpReq.SnmpGetNext();		
    		SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();    		
    		SnmpResponseVarBind vb = curResp.findById(0);
    		       		
    		//We have reached the end of the table, this means we need to exit the loop.
    		if((vb == null) || (vb.isError()))
    		{
    	    	break;    		    	    		
    		}
    		else
    		{
    			bladeSlotOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Blade Slot OID : " + bladeSlotOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb2 = curResp.findById(1);
    		
    		if((vb2 == null) || (vb2.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			bladeHeightOID = vb2.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Blade Height OID : " + bladeHeightOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb3 = curResp.findById(2);
    		
    		if((vb3 == null) || (vb3.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			bladeWidthOID = vb3.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Blade Width OID : " + bladeWidthOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb4 = curResp.findById(3);
    		
    		if((vb4 == null) || (vb4.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			bladeDepthOID = vb4.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," The Blade Depth OID : " + bladeDepthOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb5 = curResp.findById(4);
    		
    		if((vb5 == null) || (vb5.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			bladeSlotsUsedOID = vb5.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," Number of Blade Slots Used OID : " + bladeSlotsUsedOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb7 = curResp.findById(5);
    		
    		if((vb7 == null) || (vb7.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			bladeSlotsUsedXDirOID = vb7.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," Number of Blade Slots Used in the X Direction OID : " + bladeSlotsUsedXDirOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb8 = curResp.findById(6);
    		
    		if((vb8 == null) || (vb8.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			bladeSlotsUsedYDirOID = vb8.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45," Number of Blade Slots Used in the Y Direction OID : " + bladeSlotsUsedYDirOID);           		
        		}
    		}
    		
    		if(getSerialNumber)
    		{
    			vb6 = curResp.findById(7);    		
		    	if((vb6 == null) || (vb6.isError()))
		    	{
		    		break; 
		    	}
		    	else
		    	{
		    			bladeSerialNumberOID = vb6.getOid();
		    			if(containerDeviceDebug.check(45))
		        		{
		        			DebugOutput.log(containerDeviceDebug,45,"The Blade SerialNumber OID : " + bladeSerialNumberOID);           		
		        		}
		    	}
		    	
		    	vb9 = curResp.findById(8);    		
		    	if((vb9 == null) || (vb9.isError()))
		    	{
		    		break; 
		    	}
		    	else
		    	{
		    			bladeUUIDOID = vb9.getOid();
		    			if(containerDeviceDebug.check(45))
		        		{
		        			DebugOutput.log(containerDeviceDebug,45,"The Blade UUID OID : " + bladeUUIDOID);           		
		        		}
		    	}
    		}

    		if(bladeSlotOID.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.8."))
    		{
    			if(getSerialNumber)
    			{    			
	    					//this is a little embedded blade server, we can determine
	    					//if this is the one by serial number or UUID
	    					bladeUUID = vb9.getValue();
	    					if(containerDeviceDebug.check(10))
			    			{
				    			DebugOutput.log(containerDeviceDebug,10,"\n\nBLADE UUID from MIB " + device.getDeviceName() + "  is '" + bladeUUID.trim() + "'");
				    			DebugOutput.log(containerDeviceDebug,10,"UUID for actual blade server " + device.getDeviceName() + " is '" + device.getAgentUUID() + "'");
   			    			}

	    					bladeSerialNumber = vb6.getValue();
	    					if(containerDeviceDebug.check(10))
			    			{
				    			DebugOutput.log(containerDeviceDebug,10,"\n\nBLADE Ser NUm for device " + device.getDeviceName() + "  is '" + bladeSerialNumber.trim() + "'");
				    			DebugOutput.log(containerDeviceDebug,10,"Server Ser NUm for device " + device.getDeviceName() + " is '" + theSerialNumber.trim() + "'");
    			    		}
	    					// Serial-number match is the fallback; when both the MIB UUID and the
	    					// agent UUID are non-blank, the UUID comparison below replaces it
	    					// entirely, so a UUID mismatch rejects the row even if the serial
	    					// numbers agree.
	    					boolean isHaloBlade = bladeSerialNumber.trim().equalsIgnoreCase(theSerialNumber.trim());
	    					// device.getAgentUUID() is trimmed without a null check, so this
	    					// relies on the agent UUID never being null.
	    					if((bladeUUID != null) && (bladeUUID.trim().length() > 0) && (device.getAgentUUID().trim().length() > 0))
	    					{
	    						isHaloBlade = bladeUUID.trim().equalsIgnoreCase(device.getAgentUUID().trim());
	    					}
	    					        					
	    					if(isHaloBlade)    					
	    					{
	    							bladeSlot = vb.getIntValue();
		    						if(containerDeviceDebug.check(10))
					    			{
						    			DebugOutput.log(containerDeviceDebug,10,"BLADE Slot for device " + device.getDeviceName() + " is " + bladeSlot);
      					    		}
			
	    							bladeHeight = vb2.getIntValue();
	        						if(containerDeviceDebug.check(10))
					    			{
						    			DebugOutput.log(containerDeviceDebug,10,"Blade Height for device " + device.getDeviceName() + " is " + bladeHeight);
					    			}
	        			    		
	    		    				bladeWidth = vb3.getIntValue();
	        						if(containerDeviceDebug.check(10))
					    			{
						    			DebugOutput.log(containerDeviceDebug,10,"Blade Width for device " + device.getDeviceName() + " is " + bladeWidth);
      					    		}
	        			    	
	    			    			bladeDepth = vb4.getIntValue();
	        						if(containerDeviceDebug.check(10))
					    			{
						    			DebugOutput.log(containerDeviceDebug,10,"Blade Depth for device " + device.getDeviceName() + " is " + bladeDepth);
      					    		}
	        			    		
	    			    			bladeSlotsUsed = vb5.getIntValue();
	        						DebugOutput.log(containerDeviceDebug,10,"Blade Slots Used for device " + device.getDeviceName() + " is " + bladeSlotsUsed);
      					    		//get the slots used in the x direction
	    							if(bladeSlotsUsedXDirOID.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.19"))
	    							{
	    								int tempVal = vb7.getIntValue();
	    								// A reported 0 or -1 is ignored and the previous value
	    								// (initially 1) is kept, so slots used per direction stays
	    								// at least 1 for later layout math.
	    								if((tempVal != -1) && (tempVal != 0))bladeSlotsUsedXDir = tempVal;
	        							DebugOutput.log(containerDeviceDebug,10,"Blade Slots Used X DIR for device " + device.getDeviceName() + " is " + bladeSlotsUsedXDir);
	        						}						    			
		    				    	else bladeSlotsUsedXDir = 1;
		    				    	//get the slots used in the y direction
		    				    	if(bladeSlotsUsedYDirOID.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.20"))
		    				    	{
		    							int tempVal = vb8.getIntValue();
		    							if((tempVal != -1) && (tempVal != 0))bladeSlotsUsedYDir = tempVal;
		    							DebugOutput.log(containerDeviceDebug,10,"Blade Slots Used Y Dir for device " + device.getDeviceName() + " is " + bladeSlotsUsedYDir);
		    				    	}
		    						else bladeSlotsUsedYDir = 1;
		    						
		    						thisIsTheOne = true;
		    						
		    			    // Leaves the walk on the first matching row, so the blade fields hold
		    			    // that row's values and later rows are never read.
		    			    break;
	    					}
	    					else thisIsTheOne = false;
	    					
	    					
	    					// Rebuilds the request from the OIDs just returned so the next GetNext
	    					// walks to the following table row; ids 7 and 8 are re-added only when
	    					// they were requested, keeping the id layout the same as
	    					// setAsn1Numbers.
	    					if(thisIsTheOne == false)
	    					{
	    						//not this blade, ask for the next row of the table
	    						snmpPdh.snmpReq.clearSnmpReqInfo();
	    			    		
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeSlotOID,"0");
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeHeightOID,"1");
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeWidthOID,"2");
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeDepthOID,"3");
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeSlotsUsedOID,"4");
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeSlotsUsedXDirOID,"5");
	    			    		snmpPdh.snmpReq.addSnmpGetVarbind(bladeSlotsUsedYDirOID,"6");
	    			    		if(getSerialNumber) 
	    			    		{
	    			    			snmpPdh.snmpReq.addSnmpGetVarbind(bladeSerialNumberOID,"7");
	    			    			snmpPdh.snmpReq.addSnmpGetVarbind(bladeUUIDOID,"8");
	    			    		}
	    			    		continue;
	    					}	
    			}
    			else  
    			//get blade slot, height, width, depth and slots used from the first row, without the serial number
	    		{
	    			// Without a serial number there is no way to tell rows apart, so the first row
	    			// returned is taken as this blade.
	    			bladeSlot = vb.getIntValue();
		    		if(containerDeviceDebug.check(10))
		    		{
			    		DebugOutput.log(containerDeviceDebug,10,"BLADE Slot for device " + device.getDeviceName() + " is " + bladeSlot);
      			    }
	    			bladeHeight = vb2.getIntValue();
	        		if(containerDeviceDebug.check(10))
	    			{
		    			DebugOutput.log(containerDeviceDebug,10,"Blade Height for device " + device.getDeviceName() + " is " + bladeHeight);
	    			}
	        			    		
	    			bladeWidth = vb3.getIntValue();
	        		if(containerDeviceDebug.check(10))
			    	{
				    	DebugOutput.log(containerDeviceDebug,10,"Blade Width for device " + device.getDeviceName() + " is " + bladeWidth);
      			    }
	        			    	
	    			bladeDepth = vb4.getIntValue();
	        	    if(containerDeviceDebug.check(10))
			    	{
				    	DebugOutput.log(containerDeviceDebug,10,"Blade Depth for device " + device.getDeviceName() + " is " + bladeDepth);
      			    }
	        			    		
	    			bladeSlotsUsed = vb5.getIntValue();
	        		DebugOutput.log(containerDeviceDebug,10,"Blade Slots Used for device " + device.getDeviceName() + " is " + bladeSlotsUsed);
      			    //get the slots used in the x direction
	    			if(bladeSlotsUsedXDirOID.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.19"))
	    			{
	    				int tempVal = vb7.getIntValue();
	    				if((tempVal != -1) && (tempVal != 0))bladeSlotsUsedXDir = tempVal;
	        			DebugOutput.log(containerDeviceDebug,10,"Blade Slots Used X DIR for device " + device.getDeviceName() + " is " + bladeSlotsUsedXDir);
	    			}						    			
		    	   //get the slots used in the y direction
		    	   if(bladeSlotsUsedYDirOID.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.20"))
		    	   {
		    			int tempVal = vb8.getIntValue();
		    			if((tempVal != -1) && (tempVal != 0))bladeSlotsUsedYDir = tempVal;
		    			DebugOutput.log(containerDeviceDebug,10,"Blade Slots Used Y Dir for device " + device.getDeviceName() + " is " + bladeSlotsUsedYDir);
		    	   }
	    		}
    		}    		
    		// Reached only without getSerialNumber or when the slot OID left the column: the first
    		// row is read and the walk stops, so only one row is ever taken in that mode.
    		break;
	    }
    }   
    
    /**
     *
     * For a blade server, this method will retrieve the attribute data that is associated with the
     * servers blade enclosure.  This data consists of and information that a switch would need
     * to determine if the enclosure is connected to it.
     * 
     */
    public void getSwitchAttributesFromTheMib()    
    {
    	boolean endOfTable = false;
    	String switchesPresentOID = null;
    	String switchesLocationOID = null;
    	Vector switchObjsVector = new Vector();
    	snmpPdh.snmpReq.setAsn1Numbers("1.3.6.1.4.1.232.22.2.6.1.1.1.12[0],1.3.6.1.4.1.232.22.2.6.1.1.1.13[1]");
	    
	    while (!endOfTable)   
	    {
    		snmpPdh.snmpReq.SnmpGetNext();		
    		SnmpResponse curResp = snmpPdh.snmpReq.getResponseVarbinds();    		
    		SnmpResponseVarBind vb = curResp.findById(0);
    		       		
    		//We have reached the end of the table, this means we need to exit the loop.
    		if((vb == null) || (vb.isError()))
    		{
    	    	break;    		    	    		
    		}
    		else
    		{
    			switchesLocationOID = vb.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Enclosure - Switches Location OID : " + switchesLocationOID);           		
        		}
    		}
    		
    		SnmpResponseVarBind vb1 = curResp.findById(1);
    		
    		if((vb1 == null) || (vb1.isError()))
    		{
    	    	break; 
    		}
    		else
    		{
    			switchesPresentOID = vb1.getOid();
    			if(containerDeviceDebug.check(45))
        		{
        			DebugOutput.log(containerDeviceDebug,45,"The Enclosure - Switches Present OID : " + switchesPresentOID);           		
        		}
    		}
    		
    		    		
    		// Every row of the switch table is walked, so a switch on either side in any row sets
    		// its flag; flags are never cleared, and one call can only turn them on.
    		if(switchesLocationOID.startsWith("1.3.6.1.4.1.232.22.2.6.1.1.1.12."))
    		{	
    			String temp = vb.getValue().trim();
    			
    			// A switch counts only when its location reads as side A or B and the status
    			// column equals 3; any other status leaves both flags untouched.
    			if(((temp.equalsIgnoreCase("A")) || (temp.equalsIgnoreCase("Left Side")) || (temp.equalsIgnoreCase("Network Side A")))  && (vb1.getIntValue() == 3))
    			{
    				leftSwitchPresent = true;
    				// switchSlot keeps the side of the last matching row, so with both switches
    				// present the row order decides whether it ends as 0 or 9999.
    				switchSlot = 0;//assume that left slot must be a low number
    			}
    			else if(((temp.equalsIgnoreCase("B")) || (temp.equalsIgnoreCase("Right Side")) || (temp.equalsIgnoreCase("Network Side B"))) && (vb1.getIntValue() == 3))
    			{
    				rightSwitchPresent = true;
    				switchSlot = 9999;//assume that the new blade slot must be this high
    			}
    			
    			if(containerDeviceDebug.check(10))
    			{
    				DebugOutput.log(containerDeviceDebug,10,"Switches Present for device " + device.getDeviceName() + " is left " + leftSwitchPresent + " and right " + rightSwitchPresent);
    			}
    			
    			//Build up the snmp request do to the fact that this enclosure was the one we are looking for
    			//we can now use the getnext method.
    			snmpPdh.snmpReq.clearSnmpReqInfo();
    			
    		    snmpPdh.snmpReq.addSnmpGetVarbind(switchesLocationOID,"0");
    		    snmpPdh.snmpReq.addSnmpGetVarbind(switchesPresentOID,"1");
    		    
    		    
    		}    		
    		else 
    		{
    			//We have gone too far in the mib and data has been returned not within the
    			//scope of this table.  The get next was extended past
    			//the portion that represented the table that we wanted.
    			break;
    		}    		    		    		    		
	    }
	    // Logged without a check(10) guard, unlike the other level-10 messages.
	    DebugOutput.log(containerDeviceDebug,10,"Left Switch  : " + leftSwitchPresent);
	    DebugOutput.log(containerDeviceDebug,10,"Right Switch  : " + rightSwitchPresent);
    }
        
    /**
     * Returns the rack name if the information was able to be retrieved from the GAOS Mib.
     * 
     * @return the rack name
     */
    public String getRackName()
    {
    	return rackName;
    }
    
    /**
     * Returns the rack UUID if the information was able to be retrieved from the GAOS Mib.
     * 
     * @return the rack UUID or ruid
     */
    public String getRuid()
    {
    	return rUid;
    }
    
    /**
     * Returns the maximum number of blade servers that can be supported in the
     * Blade Server Enclosure that host blade.
     * 
     * @return maxNumBlades
     */
    public int getMaxNumBlades()
    {
    	return maxNumBlades;
    }
    
    /**
     * Returns the maximum number of blade servers that can be supported in the
     * Blade Server Enclosure in the X Direction.
     * 
     * @return maxNumBladesXDir
     */
    public int getMaxNumBladesXDir()
    {
    	return maxNumBladesXDir;
    }
    
    /**
     * Returns the maximum number of blade servers that can be supported in the
     * Blade Server Enclosure in the Y Direction.
     * 
     * @return maxNumBladesYDir
     */
    public int getMaxNumBladesYDir()
    {
    	return maxNumBladesYDir;
    }
    
    /**
     *  If information was able to be retrieved from the GAOS Mib, this method will return
     *  the enclosure information for the enclosure that is a blade server container.  The
     *  enclosure information includes: enclosure UUID/serial number, enclosure name,
     *  the left neighbor name, the right neighbor name, if the enclosure contains blade
     *  servers, if the enclosure contains power supply blades
     * 
     *  The returned Vector in essence is a list of attributes for the enclosure and will
     *  be in the following order: enclosure UUID/serial number, enclosure name,
     *  the left neighbor name, the right neighbor name, if the enclosure contains blade
     *  servers, if the enclosure contains power supply blades
     *  
     * @return container enclosure information
     */
    public Vector getContainerEnclosureInformation()
    {
    	// Returns the first enclosure walked, which is not always the server enclosure; use
    	// getServerEnclosureIndex for that one. Returns null when nothing was collected.
    	if((topology != null) && (topology.size() != 0))
    	{
    		return  (Vector) topology.get(0);
    	}
    	return null;
    }//end getContainerEnclosureInformation()
    
    /**
     * Returns the number of switches that are present in the blade server enclosure if
     * the information was able to be retrieved from the GAOS Mib.
     * 
     * @return switchesPresent
     */
    public int getSwitchesPresent()
    {
    	// Never assigned in this class, so it stays 0 unless a subclass sets it.
    	return switchesPresent;
    }
    
    /**
     * Determines if the left blade switch is present in the blade
     * server enclosure if the information was able to be retrieved from the GAOS Mib.
     * 
     * @return leftSwitchPresent
     */
    public boolean getLeftSwitchPresent()
    {
    	return leftSwitchPresent;
    }
    
    /**
     * Determines if the right blade switch is present in the blade
     * server enclosure if the information was able to be retrieved from the GAOS Mib.
     * 
     * @return rightSwitchPresent
     */
    public boolean getRightSwitchPresent()
    {
    	return rightSwitchPresent;
    }
    
    /**
     *
     * Returns a slot number for the switch. The switch number will be the blade slot that is most likely to be used
     * by the switch.  If the switch is a left side switch the slot number will 0000 if it is the right
     * side switch, the switch number will be 9999.
     * 
     * @return switchSlot
     */
    public int getSwitchSlot()
    {
    	return switchSlot;
    }
    
    /**
     * This method will return the actual blade's slot number in the blade server enclosure
     * 
     * @return bladeSlot
     */
    public int getBladeSlot()
    {
    	return bladeSlot;
    }
    
    /**
     * This method will return the actual blade's height.
     * 
     * @return bladeHeight
     */
    public int getBladeHeight()
    {
    	return bladeHeight;
    }
    
    /**
     * This method will return the actual blade's width.
     * 
     * @return bladeWidth
     */
    public int getBladeWidth()
    {
    	return bladeWidth;
    }
    
    /**
     * This method will return the actual blade's depth.
     * 
     * @return bladeDepth
     */
    public int getBladeDepth()
    {
    	return bladeDepth;
    }
    
    /**
     * This method will return the number of slots that a particular blade uses in
     * a rack.
     * 
     * @return bladeSlotsUsed
     */
    public int getBladeSlotsUsed()
    {
    	return bladeSlotsUsed;
    }
    
    /**
     * This method will return the number of slots used in the x direction of the
     * blade enclosure for a particular blade.
     * 
     * @return bladeSlotsUsedXDir
     */
    public int getBladeSlotsUsedXDir()
    {
    	return bladeSlotsUsedXDir;
    }
    
    /**
     * This method will return the number of slots used in the y direction of the
     * blade enclosure for a particular blade.
     * 
     * @return bladeSlotsUsedYDir
     */
    public int getBladeSlotsUsedYDir()
    {
    	return bladeSlotsUsedYDir;
    }

    /**
     * The following indext point out the enclosure found in the above vector that is a server enclosure
     * (has servers)
     * 
     * @return int server enclosure index.
     */
    public int getServerEnclosureIndex()
    {
    	return serverEnclosureIndex;
    }
    
    /**
     * This vector contains other vectors of enclosure data including serial number and UUID, Name,
     * and blade servers present.
     * 
     * @return Vector containing the RackEnclosure properties.
     */
    public Vector getTopology()
    {
    	// Returns the live list, not a copy; changes made by callers show up here too.
    	return topology;
    }
    
       
}
