/*
 * Holds one CPU's index, which is fixed when the object is built, and a five-minute utilization
 * figure that can be set later, and renders both as a one-line string.
 */
package com.hp.clustermonitor.cmx.cpucmx;

import java.io.Serializable;

/**
 * Class to hold details of a particular CPU
 */

public class CpuElem implements Serializable
{

   private int index;
   private int cpuUtilFiveMin;            /* percent */


   public String toString() {
       // Reads utilization through getCpuUtil, so it prints 0 until setCpuUtil has been called.
       return new StringBuffer().append("Cpu = ").append(index).append(
                 " FiveMinUtil = ").append(getCpuUtil()).toString();
   } 

   public CpuElem(int key)
   {
	index = key;
   }

   public int getCpuIndex()
   {
	return( index );
   }

   public void setCpuUtil(int _util)
   {
	cpuUtilFiveMin = _util;
   }

   public int getCpuUtil()
   {
	return cpuUtilFiveMin;
   }

} /* class CpuElem */
