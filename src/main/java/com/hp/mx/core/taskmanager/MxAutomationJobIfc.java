package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.dtf.MxTargetStatus;

import java.rmi.RemoteException;

/**
*  provides interface for pulling status from individual targets  
*/

public interface MxAutomationJobIfc extends MxJobIfc {
	
	public void updateJobStatus(MxJob job) throws RemoteException;
	public void updateTargetStatus(MxTargetStatus status) throws RemoteException;
			
} // end interface MxAutomationJobIfc
