package com.hp.mx.core.automation;

import java.util.EventListener;

/**
 * The interface of the listener for Construction state changes.
 */
public interface ConstructionStateListener extends EventListener
{
    /**
     * Receives the shared start event, whose source is the engine and not the construction.
     */
    void constructionStarting( ConstructionStateEvent e );
    /**
     * The event source is the construction, and the event carries the exception flag.
     */
    void constructionCompleted( ConstructionStateEvent e );
}
