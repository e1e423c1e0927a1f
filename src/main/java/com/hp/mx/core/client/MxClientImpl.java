package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxControllerIfc;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxRemoteEventProxyIfc;
import com.hp.mx.core.event.MxRemoteEventProxyImpl;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * Base class extended by classes that issue commands to the Controllers.
 */

public class MxClientImpl implements MxClient
{
    private static final String  TRACER_NAME = "MxClientImpl";
    private  static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private MxControllerIfc myRemoteController;
    private MxRemoteEventProxyIfc myEventDispatcher;
    /**
     * Counts listeners added through this client; it is reset to 0 whenever a new dispatcher is
     * created.
     */
    private int myListenerCount;


    protected MxClientImpl(MxControllerIfc remoteController)
    {
        myRemoteController = null;

        myEventDispatcher = null;

        final String METHOD_NAME = "MxControllerImpl()";
        DEBUG.enter(METHOD_NAME);

        // The controller is required; with assertions off a null gets through and fails later on
        // first use.
        assert(remoteController != null);
        myRemoteController = remoteController;

        DEBUG.exit(METHOD_NAME);

    } 



    /**
     * Adds an MxEventListener.
     *
     * This method creates an MxRemoteEventProxyImpl on first use, registers it
     * with the remote controller and adds the listener to it.  You must call
     * removeListener() in order to remove this listener later.
     *
     * @param listener Listener to register.
     */

    public void addListener(MxEventListener listener)
    {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert(null != listener);
        assert(null != myRemoteController);

        try
        {
            // The first listener creates one dispatcher, which is registered with the remote
            // controller once; later listeners are attached only to that dispatcher.
            if (null == myEventDispatcher)
            {
                myEventDispatcher = new MxRemoteEventProxyImpl();
                myRemoteController.addListener(myEventDispatcher);
                myListenerCount = 0;
            }

            myEventDispatcher.addListener(listener);
            myListenerCount++;
        }
        catch (RemoteException e)
        {
            // After a failure the dispatcher reference is dropped, so the next add builds and
            // registers a new one. The old count is discarded because it is reset on that path.
            myEventDispatcher = null;

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

    } //addListener()





    /**
     * Removes an MxEventListener.
     *
     * This method removes a listener from the proxy that was created to dispatch
     * events to it, and unregisters the proxy once no listeners are left.
     *
     * @param listener Listener to remove.
     */

    public void removeListener(MxEventListener listener)
    {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert(listener != null);

        if (null != myEventDispatcher)
        {
            try
            {
                myEventDispatcher.removeListener(listener);
                myListenerCount--;

                // When the count reaches zero the dispatcher is unregistered remotely and
                // released. Example: two adds and then two removes, giving a count of 2 then 0, so
                // the dispatcher is unregistered. The count is decremented even if the listener
                // was never added, which can unregister the dispatcher early.
                if (myListenerCount <= 0)
                    this.removeAllListeners();
            }
            catch (RemoteException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
        }

        DEBUG.exit(METHOD_NAME);

    } //removeListener()





    /**
     * Removes all MxEventListeners.
     */

    public void removeAllListeners()
    {
        final String METHOD_NAME = "removeAllListeners()";
        DEBUG.enter(METHOD_NAME);

        if (null != myEventDispatcher)
        {
            try
            {
                myRemoteController.removeListener(myEventDispatcher);
                // Cleared only after the remote unregister succeeds. On failure it is cleared as
                // well, so later calls never use a dispatcher that may be stale.
                myEventDispatcher = null;
            }
            catch (RemoteException e)
            {
                // Clearing the dispatcher here means a later removeListener does nothing and a
                // later addListener registers afresh.
                myEventDispatcher = null;

                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw new MxSessionClosedException();
            }
        }

        DEBUG.exit(METHOD_NAME);

    } //removeAllListeners()


} //class
