/*
 * Turns a raw chassis query result into the value MxREnumMapper holds for it under the key
 * "CHASSIS.TYPE".
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.tools.reporting.MxREnumMapper;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class MxChassisPostProcess implements MxCollectorPostProcess
{

  public static DebugSubsystem wbemDebug = DebugOutput.getDebugSubsystem("WBEMIdentification","WBEM/WMI debugs ");

  public static String CHASSISTYPE= "CHASSIS.TYPE";

  /**
   * Returns null when the lookup throws, logging the failure at level 5; hostname only appears in
   * log text.
   */
  public synchronized String postProcessQueryResult(String qryrslt, String hostname)
  {
    String attrvalue = null;
    try
    {
      attrvalue = MxREnumMapper.lookup(CHASSISTYPE,qryrslt);
      DebugOutput.log(wbemDebug, 25, "MxChassisPostProcess:postProcessQueryResult hostname=" + hostname + " qryrslt=" + qryrslt + " chassis = "+ attrvalue);
    }
    catch (Exception e)
    {
      DebugOutput.log(wbemDebug, 5, "MxChassisPostProcess:postProcessQueryResult hostname=" + hostname + " qryrslt=" + qryrslt);
    }

    return attrvalue;
  }
}
