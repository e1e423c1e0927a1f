/*
 * Contract for data collection handlers: turning SNMP or DMI responses into PolledDataResponse
 * values, recording retrieval errors, writing current, historical and CIM data, and removing
 * device data. DataCollectHandleDeleteNode loads implementations by class name, creates each with
 * a no-argument constructor, and calls only cleanDeviceData when a node is removed.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.protocol.dmi.DmiResponseAttr;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.taskmanager.MxRunnableTask;

import java.util.Date;
import java.util.Vector;

public abstract interface DataCollectorHandlerInterface
{
  public abstract PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind paramSnmpResponseVarBind, DCPolledItems paramDCPolledItems);

  public abstract PolledDataResponse parseRetrievedDMIData(DmiResponseAttr paramDmiResponseAttr, DCPolledItems paramDCPolledItems);

  public abstract void setRetrievedDataError(int paramInt1, int paramInt2, DCPolledItems paramDCPolledItems, Vector paramVector, MxRunnableTask paramMxRunnableTask);

  /**
   * Returns a boolean result; the int argument comes before the response being written.
   */
  public abstract boolean writeData(int paramInt, PolledDataResponse paramPolledDataResponse, DCPolledItems paramDCPolledItems, Vector paramVector, MxRunnableTask paramMxRunnableTask);

  public abstract boolean writeHistoricalData(int paramInt, PolledDataResponse paramPolledDataResponse, DCPolledItems paramDCPolledItems, Vector paramVector, MxRunnableTask paramMxRunnableTask);

  /**
   * Takes a long and a vector of allowed instances beyond the arguments the other write methods
   * take.
   */
  public abstract boolean writeCimData(int paramInt, long paramLong, PolledDataResponse response, DCPolledItems pItems, Vector retData, MxRunnableTask task, Vector allowedInstances);

  public abstract void markDeviceDataForClean(int deviceKey, DCPolledItems pItems, Vector qs, MxRunnableTask task);

  public abstract void cleanMarkedDeviceData(int deviceKey, DCPolledItems pItems, Vector qs, MxRunnableTask task);

  /**
   * Receives the removed node's GUID key, and must work on a fresh instance because the delete
   * listener creates one per call.
   */
  public abstract void cleanDeviceData(int deviceKey);

  public abstract void cleanOldData(int deviceKey, DCPolledItems pItems, Date nowMidnight);
}
