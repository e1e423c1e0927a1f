package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;
import com.hp.mx.core.tools.datacollection.TopLevelDataCollector;
import com.hp.mx.utilities.DebugOutput;

/**
 * This is a data collection handler that will return an integer value after
 * it performs some simple unit conversion using an operator and operand syntax
 * field to perform the conversion. The handler info in "*number", "/number",
 * "+number" or "-number" form will be used to perform the conversion.  This will
 * essentially convert the units of the retrieved data, e.g. bytes to megabytes
 * or megahertz to hertz.
 */

public class GenericIntegerConverterHandler extends GenericDataCollectorHandler {


    /**
     * Perform the parsing of the retrieved data in a data type specific manner.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind
            vb, DCPolledItems dcObject) {
        PolledDataResponse thisResp;
        String indexStr = "";
        int operand = 1;
        try {
            // The index is the OID suffix after the polled base OID and its separating dot, e.g.
            // base "1.3.6" and OID "1.3.6.4.2" give "4.2". An OID no longer than the base throws
            // and leaves the index empty.
            indexStr = vb.getOid().substring(dcObject.getSNMPOid().length()+1);
        } catch (StringIndexOutOfBoundsException e) {
            indexStr = "";
        }
        // Items declared as unindexed always report an empty index, whatever the OID held.
        if (dcObject.getIndexInfo() == DCPolledItems.DC_INDEX_NONE)
            indexStr = "";
        String handlerInfo = dcObject.getHandlerInfo();
        // if HandlerInfo is not present just set thisResp to null
        if (0 == handlerInfo.compareTo("")) {
            thisResp = null;
        } else { 
            try {
            	// The first character is the operator and the rest the operand, so "/1024" gives
            	// operand 1024. A one-character HandlerInfo parses "" and fails like a bad number.
            	operand = Integer.parseInt(handlerInfo.substring(1));
            } 
		    catch (NumberFormatException e) {
		    	// An unparsable operand still reports the raw integer value, so the poll is not
		    	// lost.
		    	thisResp = new PolledDataResponse(vb.getValue(),
                        "" + vb.getIntValue(), indexStr, dcObject);
                thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
                if (TopLevelDataCollector.dataCollectionDebug.check(1))
                    DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
                           "DC: GenericIntegerConverterHandler: Invalid operand due to wrong " 
                           + "HandlerInfo, "+ "\"" + handlerInfo + "\"" + ", in dcdata.dat " 
                           + "for pollid " + dcObject.getPollId());
                return thisResp;
		    }
			
            // Now which operation should we do?
            int intVal;
            // All arithmetic is int and can overflow silently; division truncates toward zero,
            // e.g. 1500 / 1024 gives 1.
            switch (handlerInfo.charAt(0))  {
                case '*': intVal = vb.getIntValue() * operand;
                          break;
                // A zero divisor keeps the raw value instead of throwing ArithmeticException.
                case '/': if (operand == 0) {
                	intVal = vb.getIntValue();
                	if (TopLevelDataCollector.dataCollectionDebug.check(1)) 							
            			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
								"DC: GenericIntegerConverterHandler: Division by " +
								"zero attempted due to wrong " 
		                        + "HandlerInfo, "+ "\"" + handlerInfo + "\"" + ", in dcdata.dat " 
		                        + "for pollid " + dcObject.getPollId());
                	break;
                }
                	intVal = vb.getIntValue() / operand;
            		break;
		        case '-': intVal = vb.getIntValue() - operand;
		                  break;
		        case '+': intVal = vb.getIntValue() + operand;
		                  break;
		        // An unknown operator keeps the raw value, even though the operand parsed.
		        default: 
		        	intVal = vb.getIntValue();
		        	if (TopLevelDataCollector.dataCollectionDebug.check(1)) 							
	        			DebugOutput.log(TopLevelDataCollector.dataCollectionDebug, 1,
									"DC: GenericIntegerConverterHandler: Invalid operator " +
									"due to wrong " 
			                        + "HandlerInfo, "+ "\"" + handlerInfo + "\"" + ", in dcdata.dat " 
			                        + "for pollid " + dcObject.getPollId());
		        	break;
            }
        
        thisResp = new PolledDataResponse(vb.getValue(),
                        "" + intVal, indexStr, dcObject);
        thisResp.setProtocolType(DCPolledItems.DC_PROTO_SNMP);
		}
		return thisResp;
	}

}
