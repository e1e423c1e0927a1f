/*
 * Reduces a service-state enumeration reply to three status labels. It takes the integer response
 * built by GenericIntegerHandler and looks up the MIB variable of the polled OID. When that
 * variable has enum values and the reply's integer maps to a name, the parsed text becomes "loaded
 * (2)", "notloaded (3)" or "other (1)". Otherwise the inherited response is returned unchanged.
 */
package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.MibVariable;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

public class NetServerSWStatusEnumHandler extends GenericIntegerHandler
{
    public NetServerSWStatusEnumHandler()
    {
        super();
    }
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject)    
    {
        PolledDataResponse thisResp;
        MibVariable myObject;

        thisResp = super.parseRetrievedSNMPData(vb,dcObject);
       
	myObject = MibVariable.getObjectInfoByOid(dcObject.getSNMPOid());

        if( myObject != null && myObject.getEnumCount() > 0 )
        {
            String enumStr = null;
            if( (enumStr = myObject.getEnumMapping( vb.getIntValue())) != null )
            {
                //map the service state onto loaded / notloaded / other
                DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 15, "NetServerSWStatusEnumHandler: "
                    +"enumStr="+enumStr);
                // Running and the four pending states count as loaded, Stopped and Paused as not
                // loaded, and any other name as other. Names are trimmed and matched
                // case-sensitively, e.g. an integer whose enum name is "Paused" yields "notloaded
                // (3)".
                if((0 == enumStr.trim().compareTo("Running"))
                        || (0 == enumStr.trim().compareTo("Start_Pending")) 
                        || (0 == enumStr.trim().compareTo("Stop_Pending"))
                        || (0 == enumStr.trim().compareTo("Pause_Pending"))
                        
			|| (0 == enumStr.trim().compareTo("Continue_Pending")))
		
                {
                    enumStr = "loaded (2)";
                }
                else
                {
			if((0 == enumStr.trim().compareTo("Stopped")) 
			    	|| (0 == enumStr.trim().compareTo("Paused")))
                    	{
                        	enumStr = "notloaded (3)";
                    	}
                    	else
                    	{
                        	enumStr="other (1)";//other
                    	}
                 }
                thisResp.setParsedResponseString(enumStr); 
            }
        }
	myObject = null;
     	return thisResp;
    
    }

}
