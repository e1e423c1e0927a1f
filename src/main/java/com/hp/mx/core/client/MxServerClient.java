/*
 * Declares server-control calls: replacing and reading a Properties message, and stopping or
 * starting Tomcat, optionally on a given port; each may throw RemoteException.
 */
package com.hp.mx.core.client;

import java.rmi.RemoteException;
import java.util.Properties;

public interface MxServerClient extends MxClient 
{
	public void updateMessage( Properties updateProps ) 
		       throws RemoteException;	

	Properties getMessage()
		       throws RemoteException;

	public void stopTomcat() 
		       throws RemoteException;
	
	public void startTomcat() 
		       throws RemoteException;
	
	public void startTomcat(String myPort) 
		       throws RemoteException;

}
