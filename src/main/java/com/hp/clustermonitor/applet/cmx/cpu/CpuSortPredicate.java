package com.hp.clustermonitor.applet.cmx.cpu;

import com.hp.clustermonitor.cmx.cpucmx.CpuElem;
import com.objectspace.jgl.BinaryPredicate;

/**
* 	Sort predicate for the data elements. Lets Cpus
*		be sorted by their index.
*/

public class CpuSortPredicate implements BinaryPredicate
{
    public CpuSortPredicate()
    {
		super();
    }

	public boolean execute(Object first,  Object second)
	{

		CpuElem firstData = (CpuElem)first;
		CpuElem secondData = (CpuElem)second;
		
		// Strictly less than, as the sort requires; equal indices return false both ways, so their
		// relative order is left to the sort.
		if (firstData.getCpuIndex() < secondData.getCpuIndex())
			return true;
		else 
			return false;
	}
}
