package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxRemoteEventListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface for registering event listeners with a controller.
 */

public interface DxControllerIfc
	extends Remote
{

	//----------------------------------------------------------------------//
	// State Modification
	//----------------------------------------------------------------------//
	
	/**
	 * Add a remote event listener.
	 * 
	 * @param listener the client-side listener.
	 */
	public abstract void	addListener(MxRemoteEventListener listener) throws RemoteException;
	
	/**
	 * Remove a remote event listener.
	 * 
	 * @param listener the client-side listener.
	 */
	public abstract void	removeListener(MxRemoteEventListener listener) throws RemoteException;
}
