package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxController;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Base class extended by classes that issue commands to local Controllers.
 */

public class MxClientLocalImpl implements MxClient
{
    private static final String  TRACER_NAME = "MxClientLocalImpl";
    private  static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private MxController myLocalController;


    /**
     * The parameter is named remoteController, but it is held as a local MxController, and calls
     * go to it directly with no remote-exception handling.
     */
    protected MxClientLocalImpl(MxController remoteController)
    {
        myLocalController = null;

        final String METHOD_NAME = "MxControllerImpl()";
        DEBUG.enter(METHOD_NAME);

        assert(remoteController != null);
        myLocalController = remoteController;

        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Adds an MxEventListener to the local controller.
     *
     * @param listener Listener to register.
     */

    public void addListener(MxEventListener listener)
    {
        final String METHOD_NAME = "addListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert(null != listener);
        assert(null != myLocalController);

        // Listeners are registered straight on the controller with no proxy and no counting, so
        // each remove must name the same listener.
        myLocalController.addListener(listener);

        DEBUG.exit(METHOD_NAME);

    }


    /**
     * Removes an MxEventListener from the local controller.
     *
     * @param listener Listener to remove.
     */

    public void removeListener(MxEventListener listener)
    {
        final String METHOD_NAME = "removeListener(MxEventListener)";
        DEBUG.enter(METHOD_NAME);

        assert(listener != null);

        myLocalController.removeListener(listener);
        
        DEBUG.exit(METHOD_NAME);

    }





    /**
     * Does nothing for a local client.
     */

    public void removeAllListeners()
    {
        final String METHOD_NAME = "removeAllListeners()";
        DEBUG.enter(METHOD_NAME);


        // No listeners are removed here; each one must be removed one at a time through
        // removeListener.
        DEBUG.exit(METHOD_NAME);

    } //removeAllListeners()


}
