/*
 * Turns an SNMP PCI class-code string into a readable device category. parseRetrievedSNMPData
 * reads the first two hex digits as the class and the next two as the subclass, then maps them
 * through a fixed switch. The category becomes the parsed text, and the raw reply is kept
 * alongside it, converted with getParsedResponseStringI18N when it is binary.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

public class NetServerPCIClassCodeHandler extends GenericStringHandler
{
    public NetServerPCIClassCodeHandler()
    {
        super();
    }
    
    public int parseStrToHex(String Orgval)
    {
        int nValue = 0;
        
        // Parses the text as base 16, e.g. "0A" gives 10; non-hex text throws
        // NumberFormatException to the caller.
        nValue = Integer.parseInt(Orgval, 16);    
        return (nValue);
    } // End of parseStrToHex.
    
    public PolledDataResponse parseRetrievedSNMPData(
            SnmpResponseVarBind vb, DCPolledItems dcObject)
    {
        String indexStr="";
        String devStr = "";
        try
        {
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length() + 1);
        }
        catch(StringIndexOutOfBoundsException e)
        {
            indexStr="";
        }
        if( dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE )
            indexStr="";
        
        String origRespStr = vb.getValue();
        // The reply needs at least six characters, because shorter text makes substring throw and
        // nothing here catches it; e.g. "020000" gives class 2, subclass 0.
        int nvalue = parseStrToHex(origRespStr.substring(0,2));
        int nvalue2 = parseStrToHex(origRespStr.substring(2,4));
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"org=" +
           vb.getValue());
        
        DebugOutput.log(TopLevelDataCollector.dataCollectionDebug,1,"val1=" + nvalue + 
                "val2=" + nvalue2 + "val3=" + 
                    parseStrToHex(origRespStr.substring(4,6)));
        

     // Unlisted classes, and class 0 with any subclass other than 1, fall back to "Controller";
     // "020000" maps to "Network Controller".
     devStr = "Controller";
		switch(nvalue)
		{
			case 0: 
				if (nvalue2 == 1 )
					devStr = "VGA compatible device";
				break;

			case 1:
				devStr = "Mass Storage or Array Controller";
				break;
			case 2:
				devStr = "Network Controller";
				break;
			case 3:
				devStr = "Display Controller";
				break;
			case 4:
				devStr = "Multimedia Device";
				break;
			case 5:
				devStr = "Memory Controller";
				break;
			case 6:
				devStr = "Bridge Device";
				break;
			default:
		}

	    String input="";
	    if( vb.isBinary() )
	    {
	        input = getParsedResponseStringI18N(vb.getValue());
	    }
	    else
	    {
	        input =  vb.getValue();
	    }
        
        PolledDataResponse thisResp = new PolledDataResponse(input, devStr,
            indexStr,dcObject);


        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
        return thisResp;
    }
    
}
