package com.hp.mx.nodesecurity;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Factory for the MxNodeAccessController
 */

public class MxNodeAccessControllerFactory {
    /**
     * One controller per process; every factory instance and static call returns this same object.
     */
    private static MxNodeAccessController nac = null;

    private static final MxTracer DEBUG = new MxTracer(
        MxNodeAccessControllerFactory.class);

    /** Creates a new instance of MxNodeAccessControllerFactory */
    public MxNodeAccessControllerFactory() throws MxException {

        final String METHOD_NAME = "MxNodeAccessControllerFactory()";
        DEBUG.enter(METHOD_NAME);

        // The constructor runs unsynchronized, so calling it directly from several threads can
        // build more than one controller; getNodeAccessController serializes its callers.
        if (nac == null) {

            nac = new MxNodeAccessController();

        }

        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Returns the shared node access controller, creating it on first use.
     * @return nac the returned MxNodeAccessController.
     * @throws  MxException - a generic Mx Exception
     */
    public static synchronized MxNodeAccessController
	    getNodeAccessController() throws MxException {
        if (nac == null) {

            // The constructor assigns nac as a side effect; the new factory object itself is
            // thrown away.
            new MxNodeAccessControllerFactory();

        }

        return nac;

    }
}
