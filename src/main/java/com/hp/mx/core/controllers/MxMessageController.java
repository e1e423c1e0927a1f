/*
 * Keeps one shared generic message as a set of Properties held by MxGenericMessage, lets callers
 * replace or read it, and sends a GENERIC_MESSAGE_EVENT carrying the new properties after each
 * update. The constructor must run first, because it calls MxGenericMessage.init() and sets up the
 * session manager and the auth controller that this controller uses.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.utilities.MxGenericMessage;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Properties;

/**
 * This class defines a controller responsible for keeping
 * track of the generic message.
 */
public abstract class MxMessageController extends MxController
	implements MxEventType_t.Values {

	final private static String TRACER_NAME = "MxMessageController";
    final private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
    private static MxMessageController ourController = null;
    private MxAuthController myAuthController = null;

	/**
	 * Create the default controller instance.
	 */
    public MxMessageController() throws MxObjectPersistenceException {

        final String METHOD_NAME = "MxMessageController()";
        DEBUG.enter(METHOD_NAME);
        // mySessionManager is an inherited field, so the session manager is set here rather than
        // declared in this class.
        this.mySessionManager = MxSessionManager.getDefaultManager();
		myAuthController = MxAuthController.getDefaultController();
		MxGenericMessage.init();
        DEBUG.exit(METHOD_NAME);
    }

	/*
		Set the generic message and notify listeners
	*/
	public synchronized void updateMessage(Properties updateProps)
		throws RemoteException{

        final String METHOD_NAME = "updateMessage(updateprops)";
        DEBUG.enter(METHOD_NAME);

        // The store is updated before the event is built, so a listener that calls getMessage in
        // response sees the new values. Both methods lock this instance, so a read on it cannot
        // run between the update and the dispatch.
        MxGenericMessage.updateProps(updateProps);
		MxEvent event = new MxEvent(
			this, GENERIC_MESSAGE_EVENT, updateProps);
		myEventDispatcher.dispatchEvent(event);

        DEBUG.exit(METHOD_NAME);
	}

	/*
		Get the generic message
	*/
	public synchronized Properties getMessage()
		throws RemoteException{

        final String METHOD_NAME = "getMessage()";
        DEBUG.enter(METHOD_NAME);

		// Returns whatever MxGenericMessage currently holds, with no copy or filtering done here.
		Properties newProps = MxGenericMessage.getProps();

        DEBUG.exit(METHOD_NAME);
		return newProps;
	}
}
