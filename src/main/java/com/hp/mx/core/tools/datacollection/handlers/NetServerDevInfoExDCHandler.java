/*
 * Turns SNMP replies into device-inventory values and stores them on the managed node.
 * parseRetrievedSNMPData keeps string and binary replies as text. For integer replies it applies
 * an arithmetic operator and operand taken from the second comma-separated token of the poll
 * item's handler info. writeData first runs the inherited write, then uses the first token of the
 * same handler info as the node field name. It cleans and length-limits the parsed text, sets it
 * through the matching MxNode setter and saves the node with modifyNode. Every path of writeData
 * returns the inherited write's result.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class NetServerDevInfoExDCHandler extends GenericStringHandler
{
    
    
    public NetServerDevInfoExDCHandler()
    {
        super();
    }

    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)    
    {
        String indexStr="";
        try
        {
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() + 1);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            indexStr="";
        }
        // Items polled without an index always report an empty index, even when the reply OID has
        // a suffix.
        if( dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE )
            indexStr="";
        
        String pVal="";
        //2 and 65 are the integer-valued SNMP types
        if( vb.getIntType() != 2 &&
                vb.getIntType() != 65)
        {
            
            // Binary replies are read through getBinValue, other non-integer replies as trimmed
            // text.
            if( vb.isBinary() )
            {
                pVal = vb.getBinValue(); 
            }
            else
            {
                pVal = vb.getValue().trim();
            }
        }
        else //if this is an integer type, (specifically outside of hex)
        {
            //parse handlerinfo field into 2 parts
            String handlerInfo = dcObject.getHandlerInfo();
            // With at least two tokens, handlerInfo ends up holding only the second one; the first
            // and any after the second are read and dropped, so "f,/1024,x" leaves "/1024".
            StringTokenizer st = new StringTokenizer(handlerInfo,",");
            int i=0;
            while( st.hasMoreElements() )
            {
                switch( i )
                {
                    case 0: //name of parsing function
                        st.nextElement();
                        break;
                    case 1: //operator and value
                        handlerInfo = (String) st.nextElement();
                        break;
                    default:
                        st.nextElement();
                        break;                        
                }   
                i++;
            }
            if( 0 == handlerInfo.compareTo("") )
            {
                
                //return the value itself
               
            }
            else
            {   
                int operand = 1;
                try
                {
                    // The text after the operator character is the operand; a lone operator such
                    // as "+" or a non-number makes parseInt throw, and the raw integer is then
                    // returned at once with a log entry.
                    operand = Integer.parseInt(handlerInfo.substring(1));
                }
                catch(NumberFormatException e)
                {
                    //value is non-numeric// just return current value
                    pVal = ""+vb.getIntValue();
                    PolledDataResponse thisResp = new PolledDataResponse(
                        vb.getValue(), pVal, 
                        indexStr,dcObject);
        
                    thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);    
                    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
                            "NetServerDevInfoExDCHandler: Invalid operand value;Incorrect info in HandlerInfo for "+
                            "pollid "+dcObject.getPollId()+";Please correct entry in dcdata" +
                                    ".dat "+
"and rerun loaddc.bat");
                    
                    return thisResp;
                }
                
                
                // The first character picks the operation on the reply's integer, e.g. "/1024" on
                // 2048 yields "2" because integer division truncates, and "-1" on 10 yields "9";
                // an unknown character keeps the raw value and logs.
                switch ( handlerInfo.charAt(0))
                {
                    default:
                        //unrecognized operator
                        pVal = ""+vb.getIntValue();
                        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,
                            "NetServerDevInfoExDCHandler: Invalid operator;" +
                            "Incorrect info in HandlerInfo for pollid "+dcObject.getPollId()+
				";Please correct entry in dcdata.dat "+
				"and rerun loaddc.bat");
                        
                        break;
                    case '+': //add to incoming value
                        pVal = ""+ (operand + vb.getIntValue());
                        break;
                    case '-': //subtract from incoming value
                        pVal = ""+ (vb.getIntValue() - operand);
                        break;
                    case '/': //divide incoming value by operand
                        // A zero divisor keeps the raw value instead of letting the division throw
                        // ArithmeticException.
                        if(0 !=operand)
                        {
                            pVal=""+(vb.getIntValue() / operand);
                        }
                        else
                        {
                            //avoid division by zero
                            pVal=""+vb.getIntValue();
                            //log
                             DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,
                    1,"NetServerDevInfoExDCHandler: Division by zero attempted;" +
                            "Incorrect info in HandlerInfo for pollid "+dcObject.getPollId()+
				";Please correct entry in dcdata.dat and "+
                                "rerun loaddc.bat");
                        }
                        break;
                    case '*': //multiply incoming value by operand 
                        pVal = ""+(operand * vb.getIntValue());
                        break;
                }
            }
        }
        
        // The response pairs the unmodified reply value with the derived text in pVal.
        PolledDataResponse thisResp = new PolledDataResponse(
                            vb.getValue(), pVal,
                             indexStr,dcObject);
        
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);    
        
        return thisResp;
    }
    
    
    public boolean writeData(int DeviceKey, PolledDataResponse parsedResponse,
                                    DCPolledItems dcObject, 
                                    Vector optStorage,
                                    MxRunnableTask myTask)
    {	
     Connection myConnection = null;
    ResultSet rSet = null;
    Statement stmt = null;
    boolean retVal=true;
    String fieldName = null,InsBlanksFieldName = null;
    
    // The node is fetched before the inherited write; the setters and modifyNode below all act on
    // this object.
    MxNode theDevice =
    MxNodeController.getDefaultControllerNoEx().getNodeByKey(
                        new Integer(DeviceKey));
     // The inherited write runs first, and its result is what gets returned whatever happens to
     // the node update below.
     retVal = super.writeData( DeviceKey, parsedResponse, dcObject, optStorage,myTask);
        
    //  parse the handler Info if we need 1..
    
    String handlerInfo = dcObject.getHandlerInfo();
	
    // Only the first comma-separated token is kept, as the name of the node field to update.
    StringTokenizer st = new StringTokenizer(handlerInfo,",");
    fieldName = "";
    int i=0;
    while( st.hasMoreElements() )
        {
            switch( i )
            {
                case 0: //name of the field to update
                    fieldName = (String) st.nextElement();
                    break;
                default:
                    st.nextElement();
                    break;
            }
            i++;
        }
        
        if(fieldName == null || fieldName.length() == 0)
        {
            return retVal;
        }
	
        // Both lists separate names with single spaces, and the trailing space lets the next-space
        // search below end at the last entry; AllFieldsWithSize adds a length limit after a colon
        // for some names. Lookup is by substring position.
        String AllFields = "TotalMemory ProductName ROMVersion SerialNumber AssetTag OSName OSVersion ClusterName OSDescription ";
        String AllFieldsWithSize = "TotalMemory ProductName ROMVersion:80 SerialNumber:80 AssetTag:100 OSName:100 OSVersion:100 ClusterName OSDescription:100 ";
        // The text passes through sqlSafeThis before the length check, so the limit applies to the
        // converted text.
        String valueToWrite = InvalidCharCheck.sqlSafeThis(parsedResponse.getParsedResponseString());
        // For devices of type MgmtProc the serial number is left as it is.
        if(theDevice.getDeviceType().equals("MgmtProc")&& fieldName.equalsIgnoreCase("SerialNumber"))
      		return retVal;//serial number cannot be updated
        try
	{
            // A name absent from AllFields ends the method without touching the node.
            int pos1 = AllFields.indexOf(fieldName);
            if(pos1 == -1 )
                return retVal;//fieldname not found
            InsBlanksFieldName=AllFields.substring(0,pos1)+AllFields.substring(pos1+fieldName.length()+1);
    		    
            pos1 = AllFieldsWithSize.indexOf(fieldName);
            int pos2 = AllFieldsWithSize.indexOf(":",pos1);
            int pos3;
            int defFieldLen = -1;
            if(pos1 == -1 || pos2 == -1)
            {
	    		//field size info not found, just update the value
            }
            else
    		{
			// The digits between the colon and the next space give the limit, e.g.
			// "SerialNumber:80" yields 80; a longer value is cut by substring(0, 79), keeping 79
			// characters.
			pos3 = AllFieldsWithSize.indexOf(" ",pos2);
			String tmpStr = AllFieldsWithSize.substring(pos2+1,pos3);
	   		 defFieldLen = Integer.parseInt(tmpStr);
                if(valueToWrite.length() > defFieldLen)
                    valueToWrite = valueToWrite.substring(0,defFieldLen-1);
            }		
	    }
            catch(StringIndexOutOfBoundsException ex)
            {
        	
        	    // Parsing problems are only logged; the value then goes to the setters as it stood
        	    // when the exception was thrown.
        	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4,"DC DIH String oob ex "+
		    	   	ex+" val "+valueToWrite);
	    }
            catch(NumberFormatException ex)
            {
        	    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4,"DC DIH num fmt "+ex+
			    	" val "+valueToWrite);
            }
	  
        InsBlanksFieldName=InsBlanksFieldName.replace(' ', ',');

    // Names compare case-sensitively except TotalMemory, which matches in any case. A listed name
    // with no branch here, such as OSName, changes no field, but modifyNode still saves the node.
    if(fieldName.equals("SerialNumber"))
    {
	    theDevice.setSerialNumber(valueToWrite);	
    }
    else if(fieldName.equals("ProductId"))
    { 
	    theDevice.setProductId(  valueToWrite);
    }
    else if(fieldName.equalsIgnoreCase("TotalMemory"))
    {
	   int memSize=0;
	   try{
		   // The reported size is parsed as a whole number and 640 is added, e.g. "1024" stores
		   // 1664; text that is not a number is logged and 0 is stored.
		   memSize = Integer.parseInt(valueToWrite); 
		   memSize += 640;
	   }
	   
	   catch(Exception ex)
	   {
		   DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 4,"DC cannot convert Memorysize "+ex+
				    	" val "+valueToWrite);
	   }
    
	  theDevice.setTotalMemory(memSize);
	
    }
    else if(fieldName.equals("AssetTag") )
    { 
	    theDevice.setAssetNumber(valueToWrite);
    }
    else if(fieldName.equals("ROMVersion"))
    { 
	    theDevice.setSysROMVersion(valueToWrite);
    }
    else  if(fieldName.equals("ClusterName") )
    {
	    theDevice.setClusterName(valueToWrite);
    }	
    try{
	    // The node is saved with a fresh transaction; an MxException is only logged and does not
	    // change the returned result.
	    MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),theDevice,false);
	   
    }
    catch(MxException ex)
    {
   	    TopLevelDataCollector.dataCollectionDebug.exception(ex);
    }
	
	
	return retVal;
    }
}
