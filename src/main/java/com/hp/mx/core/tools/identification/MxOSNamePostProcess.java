/*
 * Post-processor that keeps the part of a query result before the first "|": "Linux|x86" becomes
 * "Linux", and a result with no bar is returned whole. The hostname only appears in the debug log.
 * Any exception, such as the one a null result raises at indexOf, is logged at level 5 and yields
 * null.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxOSNamePostProcess implements MxCollectorPostProcess 
{ 
    public MxOSNamePostProcess()
    {
    }

    // WBEM debugging
    public static DebugSubsystem wbemDebug = DebugOutput.getDebugSubsystem("WBEMIdentification", "WBEM/WMI debugs ");

    public synchronized String postProcessQueryResult(String qryrslt, 
                                         String hostname)
    {
        String attrvalue = null;
        try 
        {
            int index =  qryrslt.indexOf("|");
            if (index != -1)
            {
                attrvalue = qryrslt.substring(0, index);
            }
            else
            {
                attrvalue = qryrslt;
            }
            DebugOutput.log(wbemDebug, 25, "MxOSNamePostProcess:postProcessQueryResult hostname=" + hostname + " qryrslt=" + qryrslt + " osname = " + attrvalue);
        }
        catch (Exception e)
        {
           DebugOutput.log(wbemDebug, 5, "MxOSNamePostProcess:postProcessQueryResult hostname=" + hostname + "; qryrslt=" + qryrslt + "; Error=" + e.getMessage());
        }
       
        return attrvalue;   
    }
}
