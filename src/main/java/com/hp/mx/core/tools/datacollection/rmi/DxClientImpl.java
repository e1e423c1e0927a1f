package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.exception.DcSessionClosedException;
import com.hp.mx.utilities.DebugSubsystem;

import java.rmi.RemoteException;

/**
 * Forwards listener registrations to a remote controller through a local
 * event proxy.
 *
 * <p><b>NOT A THREAD-SAFE CLASS</b>
 */

public class DxClientImpl implements DxClient 
{
	private static final String TRACER_NAME = "MxClientImpl";
	/** Debug support */
	public static DebugSubsystem dbg = DcGlobals.roDebug;

	/** Remote proxy to access a controller hosted on another machine. */
	private DxControllerIfc myRemoteController = null;
		
	/** Local proxy registered with the remote controller that forwards events to our listeners. */
	private MxRemoteEventProxyIfc myEventDispatcher = null;	

	/** The number of listeners who are registered for receiving events. */
	private int myListenerCount;

	//----------------------------------------------------------------------//
	// Debug Section
	//----------------------------------------------------------------------//

	/** The debug subsystem for this class */
	private static final String DBG = "DcROManager";
	
	/**
	 * Create a client that operates on the given remote controller interface.
	 */
	protected DxClientImpl(DxControllerIfc remoteController)
	{
		final String METHOD_NAME = "MxControllerImpl()";
		dbg.log(10, "ENTER " + METHOD_NAME); 
		assert remoteController != null;
		myRemoteController = remoteController;
		dbg.log(10, "EXIT " + METHOD_NAME); 
	}

	/**
	 * @see com.hp.mx.core.tools.datacollection.rmi.DxClient#addListener(MxEventListener)
	 */
	public void addListener(MxEventListener listener)
	{
		final String METHOD_NAME = "addListener(MxEventListener)";
		dbg.log(10, "ENTER " + METHOD_NAME);
		assert null != listener;
		assert null != myRemoteController;

		try {
			// On first use, create the local proxy and register it with the remote controller.
			if (null == myEventDispatcher) {
				myEventDispatcher = new MxRemoteEventProxyImpl();
				// The proxy is registered with the remote controller only once; later listeners
				// are added to it locally.
				myRemoteController.addListener(myEventDispatcher);
				// The count restarts at zero whenever a new proxy is created, so it counts only
				// the listeners on the current proxy.
				myListenerCount = 0;
			}
			
			myEventDispatcher.addListener(listener);
			myListenerCount++;
		} catch (RemoteException e) {
			// After a remote failure the proxy is dropped so the next add starts a new
			// registration. The count is not changed here, and it is reset when the next proxy is
			// created.
			myEventDispatcher = null;
			dbg.log(10, "Exception " + e);
			dbg.log(10, "EXIT " + METHOD_NAME);
			throw new DcSessionClosedException();
		}
		dbg.log(10, "EXIT " + METHOD_NAME);
	}
			
	/**
	 * @see com.hp.mx.core.tools.datacollection.rmi.DxClient#removeListener(MxEventListener)
	 */
	public void removeListener(MxEventListener listener)
	{
		final String METHOD_NAME = "removeListener(MxEventListener)";
		dbg.log(10, "ENTER " + METHOD_NAME);
		assert listener != null;

		if (null != myEventDispatcher) {
			try {
				myEventDispatcher.removeListener(listener);
				// Removing a listener that was never added still lowers the count and can
				// unregister the proxy early.
				myListenerCount--;
				if (myListenerCount <= 0) {
					// When the last listener goes, the proxy is unregistered remotely and the next
					// add creates a new one.
					removeAllListeners();
				} 
			} catch (RemoteException e) {
				dbg.log(10, "Exception " + e);
				dbg.log(10, "EXIT " + METHOD_NAME);
				throw new DcSessionClosedException();
			}
		}
		dbg.log(10, "EXIT " + METHOD_NAME);
	}
	
	/**
	 * @see com.hp.mx.core.tools.datacollection.rmi.DxClient#removeAllListeners()
	 */
	public void removeAllListeners()
	{	
		final String METHOD_NAME = "removeAllListeners()";
		dbg.log(10, "ENTER " + METHOD_NAME);
		if (null != myEventDispatcher) {
			try {
				myRemoteController.removeListener(myEventDispatcher);
				myEventDispatcher = null;
			} catch (RemoteException e) {
				// The proxy is dropped even when unregistering fails, so the client does not reuse
				// a proxy whose remote state is unknown.
				myEventDispatcher = null;
				dbg.log(10, "Exception " + e);
				dbg.log(10, "EXIT " + METHOD_NAME);
				throw new DcSessionClosedException();
			}
		}
		dbg.log(10, "EXIT " + METHOD_NAME);
	}
}
