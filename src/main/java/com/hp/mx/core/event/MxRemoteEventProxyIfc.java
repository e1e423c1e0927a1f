package com.hp.mx.core.event;

/**
 * Interface that specifies the type of Remote Proxy used for remote marshalling of events
 */
public interface MxRemoteEventProxyIfc extends com.hp.mx.core.event.MxEventDispatcher, com.hp.mx.core.event.MxRemoteEventListener
{

}
