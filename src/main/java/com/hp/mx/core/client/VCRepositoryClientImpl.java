/*
 * Fetches VC repository device information through a VCRepositoryControllerIfc. It takes its
 * transaction from the session with nextTransaction() rather than nextLocalTransaction(). The
 * constructor stores the session and controller and passes the controller to MxClientImpl, and
 * getVCRMDevInfo depends on both being set.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.VCRepositoryControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * 
 * VCRepositoryClientImpl.java This implementation of the Client provide a
 * convienent way of invoking a MX Controller
 * 
 * 
 */
public class VCRepositoryClientImpl extends MxClientImpl implements VCRepositoryClient
{

	protected VCRepositoryControllerIfc myController;
	protected MxSessionClientImpl mySession;
	private static final String TRACER_NAME = "MxQueryClientImpl";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * Constructor for VCRepositoryClientImpl.
	 */
	public VCRepositoryClientImpl(MxSessionClientImpl sessionManager, VCRepositoryControllerIfc controller)
	{
		super(controller);
		String METHOD_NAME = "VCRepositoryClientImpl(MxSessionManager,VCRepositoryControllerIfc)";
		DEBUG.enter(METHOD_NAME);

		mySession = sessionManager;
		myController = controller;
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Returns the controller's list, or null on any failure. The outer Throwable handler also
	 * catches the MxSessionClosedException thrown by the inner RemoteException handler, so no
	 * exception reaches the caller. In that case vcrmDevs is still null because the assignment
	 * never completed.
	 */
	public List getVCRMDevInfo() throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		String METHOD_NAME = "VCRepositoryClientImpl.getVCRMDevInfo()";
		List vcrmDevs = null;
		try
		{
			try
			{
				vcrmDevs = 
					myController.getVCRMDevInfo(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw new MxSessionClosedException();
			}
		}
		catch (Throwable e)
		{
			// Any failure is swallowed and the devices gathered so far are returned
			DEBUG.exit(METHOD_NAME);
			return vcrmDevs;
		}
		DEBUG.exit(METHOD_NAME);
		return vcrmDevs;
	}

}
