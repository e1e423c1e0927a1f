/*
 * Declares the two remote calls that replace and read the generic message properties.
 */
package com.hp.mx.core.controllers;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Interface for MxMessageController.
 */
public interface MxMessageControllerIfc extends MxControllerIfc{

	void updateMessage(Properties updateProps)
		throws RemoteException;
	Properties getMessage()
		throws RemoteException;
}
