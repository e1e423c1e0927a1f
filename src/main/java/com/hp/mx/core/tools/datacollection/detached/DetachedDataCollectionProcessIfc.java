package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionManagerIfc;
import com.hp.mx.core.tools.datacollection.rmi.DcTransaction;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * 	This interface defines the services provided by the DetachedDataCollectionProcessImpl. 
 *
 */
public interface DetachedDataCollectionProcessIfc extends Remote {
	
	public static final String	SERVICE_NAME	= "DetachedRO";		// basename for the service
	
	/**
	 * This service is used to create an instance of the DcSessionManagerImpl for the given user.
	 * @param userName 
	 * @param dateTime 
	 * @param sig 
	 * @return service Object reference of the DcSessionManagerImpl instance.
	 */
	DcSessionManagerIfc getSessionMgrIfcRMI(String userName, long dateTime, byte[] sig) throws RemoteException,
			MxFailedAuthenticationException;

	void startRMI(String RoName, String RoNameExt) throws RemoteException;

	String ping() throws RemoteException;
	
	void renewLease(DcTransaction transaction) throws RemoteException, DcInvalidTransactionException;
}
