package com.hp.mx.cli.executors;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Holds the node, protocol and file options shared by the node security add, list and remove
 * commands.
 */
public abstract class MxNodeSecurityCLIExecutor extends MxCLIExecutor {
    
    private static final String TRACER_NAME = "MxNodeSecurityCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    protected String myNodeName;
    protected boolean myIsProtocolSet;
    protected String myProtocolValue;
    protected String myFileName;

    
    /**
     * Sets the easy to use node name from the given nodeNameString into the
     * executor.
     */
    protected void setNodeName(String nodeNameString) {

        final String METHOD_NAME = "setNodeName(String)";
        DEBUG.enter(METHOD_NAME);

        myNodeName = nodeNameString;

        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Sets the protocol from the given protocolValue into the
     * executor.
     */
    protected void setProtocolValue(String protocolValue) {

        final String METHOD_NAME = "setProtocolValue(String)";
        DEBUG.enter(METHOD_NAME);

        // The flag records that -p was given even when the value is null; a null value leaves any
        // earlier protocol unchanged.
        myIsProtocolSet = true;

        if (protocolValue != null)
            myProtocolValue = protocolValue;

        DEBUG.exit(METHOD_NAME);
    }

}
