/*
 * Holds one poll's result: a timestamp, an error code, the agent's major and minor revision, and a
 * table of CpuElem keyed by CPU index. CpuCmx.extractCpuDataObject fills it in order, revisions
 * first, then the CPUs through addCpu, then utilization through getCpuAt; createStatusObject and
 * CpuCmxProperties read it back through getCpuElements.
 */
package com.hp.clustermonitor.cmx.cpucmx;

import com.hp.clustermonitor.cmx.CmxData;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * 
 * Contains all the elements for the Cpu Objects and is the object built from
 * the snmp get-columns return...
 * 
 */

public class CpuData extends CmxData implements Serializable {

    private int revMajor, revMinor;

    /**
     * Keys are the decimal string form of the CPU index. Adding an existing index replaces its
     * entry.
     */
    private Hashtable cpuTable;

    // ########################################################################
    // Methods.
    // ########################################################################

    /**
     * Constructor
     * 
     */
    public CpuData() {
        super();
        // The timestamp is the construction time, which CpuCmx uses as the date of the status.
        dateStamp = new GregorianCalendar();
        cpuTable = new Hashtable();
    }

    /** 
     * Print a string representation of a Cpu Data object
     *
     */

    public String toString()
    {
        String str = "TimeStamp = " + getTimeStamp() + "\nError = " + error + "\nrevMajor = " + revMajor
                + " revMinor = " + revMinor;

        Enumeration e = cpuTable.elements();
        while (e.hasMoreElements())
        {
            str = str + "\n" + ((CpuElem) e.nextElement()).toString();
        }
        return str;
    }

    public void setRevMajor(int value)
    {
        revMajor = value;
    }

    public void setRevMinor(int value)
    {
        revMinor = value;
    }

    public void addCpu(int index, CpuElem cpu)
    {
        cpuTable.put(Integer.toString(index), cpu);
    }

    public CpuElem getCpuAt(int index)
    {
        // Returns null when no CPU with that index was added.
        return (CpuElem) cpuTable.get(Integer.toString(index));
    }

    public Enumeration getCpuElements()
    {
        // Enumerates in Hashtable order, not in index order.
        return cpuTable.elements();
    }

    public int getNumberofCpus()
    {
        return cpuTable.size();
    }
}
