/*
 * Contract for group handlers: setup binds a device and snapshot, after which either ConvertData
 * overload converts data.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.nodemanager.MxNode;

public interface MxRGrpHandler 
{	
	public boolean ConvertData(String fc, String tc, String fa, String ta, String map);
            	
    public void setup(MxNode dev, long snapshot);
    
    public boolean ConvertData(MxRGroup group);
    
}
