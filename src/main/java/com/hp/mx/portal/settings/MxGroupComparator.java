package com.hp.mx.portal.settings;

import com.hp.mx.core.nodegroupmanager.MxNodeGroup;

import java.util.Comparator;

class MxGroupComparator implements Comparator
{
	public int compare(Object group1,Object group2)
	{
		// Case-insensitive by group name; never returns 0, so equal names come out as -1 in either
		// order.
		if(((MxNodeGroup)group1).getNameString().compareToIgnoreCase(((MxNodeGroup)group2).getNameString())>0)
			return 1;
		else
			return -1;
	}


	public boolean equals(Object obj)
	{
		// All MxGroupComparator are equal.
		// They are used only for sorting node groups.
		return obj instanceof MxGroupComparator;
	}
}
