package com.hp.mx.cli.utilities;

/**
*
* The collector plugins must implement this interface for processing.
*
*/

public interface MxIdentify {
    /**
     * Called once per node on a fresh instance, after setCallback.
     */
    void identifyNode( MxQueueNode qn );
    void setCallback( MxIdentifyCallback callback );
}
