/*
 * Post-processor that reduces a revision string to digits and dots. It takes the piece after the
 * first match of the regex "B." (a B followed by any character) up to any next match, or the whole
 * string if there is none. It then turns the first hyphen into a dot and strips every other
 * character: "B.11.31" gives "11.31" and "1-2" gives "1.2".
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxRevisionPostProcess implements MxCollectorPostProcess 
{ 
    public MxRevisionPostProcess()
    {
    }

    // WBEM debugging
    public static DebugSubsystem wbemDebug = DebugOutput.getDebugSubsystem("WBEMIdentification", "WBEM/WMI debugs ");

    public synchronized String postProcessQueryResult(String qryrslt,
                                         String hostname)
    {
        String[] tmpstrings2 = qryrslt.split("B.");
        String tmpvalue = null;
        if(tmpstrings2.length > 1)
        {
            tmpvalue = tmpstrings2[1];
        }
        else
        {
            tmpvalue = tmpstrings2[0];
        }
        String tmpvalue2 = tmpvalue.replaceFirst("-", ".");
        String attrvalue = tmpvalue2.replaceAll("[^0-9&&[^.]]", "");
        
        DebugOutput.log(wbemDebug, 25, "MxRevisionPostProcess:postProcessQueryResult hostname=" + hostname + " qryrslt=" + qryrslt + " revision = " + attrvalue);
        
        return attrvalue;
    }
}
