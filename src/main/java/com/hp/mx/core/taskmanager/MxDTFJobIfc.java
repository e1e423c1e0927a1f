package com.hp.mx.core.taskmanager;

import com.hp.mx.core.event.MxRemoteEventListener;

/**
*  Defines interface for describing the public methods exposed for an automation task 
*/

public interface MxDTFJobIfc extends MxJobIfc, MxRemoteEventListener {
	
} // end interface MxDTFJobIfc
