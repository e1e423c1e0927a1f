/*
 * Post-processor that maps a raw result to an operating system type by passing it to
 * MxREnumMapper.lookup under the key held in OSOSTYPE. The hostname appears only in logging. If
 * the lookup throws, the failure is logged at level 5 without its message and null is returned, so
 * callers must handle a null value.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.tools.reporting.MxREnumMapper;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxOSTypePostProcess implements MxCollectorPostProcess 
{ 
    public MxOSTypePostProcess()
    {
    }

    // WBEM debugging
    public static DebugSubsystem wbemDebug = DebugOutput.getDebugSubsystem("WBEMIdentification", "WBEM/WMI debugs ");

    public static String OSOSTYPE = "OS.OSTYPE";

    public synchronized String postProcessQueryResult(String qryrslt, 
                                         String hostname)
    {
        String attrvalue = null;
        try 
        {
           attrvalue = MxREnumMapper.lookup(OSOSTYPE,qryrslt);
           DebugOutput.log(wbemDebug, 25, "MxOSTypePostProcess:postProcessQueryResult hostname=" + hostname + " qryrslt=" + qryrslt + " ostype = " + attrvalue);
        }
        catch (Exception e)
        {
           DebugOutput.log(wbemDebug, 5, "MxOSTypePostProcess:postProcessQueryResult hostname=" + hostname + " qryrslt=" + qryrslt );
        }
        return attrvalue;   
    }
}
