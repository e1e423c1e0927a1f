/*
 * Wraps a resource name so that it compares equal to any ThresholdData with the same name. It is
 * never equal to another Res.
 */
package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.applet.properties.ThresholdData;

class Res
{
	private String resName;

	public Res(String resName)
	{
		this.resName = resName;
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof ThresholdData)
		{
			ThresholdData data = (ThresholdData)obj;
			return resName.equals(data.getResName());
		}
		else
			return false;
	}
}
