/*
 * Records a status number per object in a Hashtable, stored as strings, and reads it back with an
 * unknown-status default.
 */
package com.hp.clustermonitor.cmx;

import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.io.Serializable;
import java.util.Hashtable;

public	class	InternalStatus
	implements	Serializable
{
	private Hashtable	table;

	public InternalStatus()
	{
		table = new Hashtable();
	}

	public void setStatusFor(Object object, int deviceNum)
	{
		table.put(object,String.valueOf(deviceNum));
	}

	/**
	 * Returns DeviceStatusType.UNKNOWN's number when nothing is stored or the stored text fails to
	 * parse.
	 */
	public int getStatusFor(Object object)
	{
		int value = DeviceStatusType.UNKNOWN.getStatusNumValue();
		String strStatusNum = (String)table.get(object);

		if(strStatusNum != null)
		{
			try
			{
				value = Integer.parseInt(strStatusNum);
			}
			catch(NumberFormatException numEx)
			{
				numEx.printStackTrace();
			}
		}

		return value;
	}
}
