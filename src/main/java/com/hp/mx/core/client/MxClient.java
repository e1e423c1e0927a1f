package com.hp.mx.core.client;

import com.hp.mx.core.event.MxEventListener;

/**
 * Listener registration contract shared by remote and local clients; each add must be paired with
 * a remove.
 */
public interface MxClient
{
    /**
     * Adds an MxEventListener.
     *
     * You must call removeListener() in order to remove this listener later.
     *
     * @param listener Listener to register.
     */
    public void addListener(MxEventListener listener);



    /**
     * Removes an MxEventListener.
     *
     * @param listener Listener to remove.
     */

    public void removeListener(MxEventListener listener);



    /**
     * Removes all MxEventListeners.
     */

    public void removeAllListeners();

}
