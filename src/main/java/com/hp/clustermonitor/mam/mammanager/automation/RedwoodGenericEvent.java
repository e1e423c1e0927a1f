/*
 * Passes the source, message id and optional data straight to GenericEvent. The three-argument
 * form lets callers attach a payload, such as an original request event.
 */
package com.hp.clustermonitor.mam.mammanager.automation;

import com.hp.mx.core.automation.GenericEvent;

/**
 * Extends GenericEvent for the cluster monitor's events.
 *
 * @see         GenericEvent
 */
public class RedwoodGenericEvent extends GenericEvent {
	
	public RedwoodGenericEvent(java.lang.Object source,java.lang.String messageid){
		super(source,messageid);
		}

	public RedwoodGenericEvent(java.lang.Object source,java.lang.String messageid,java.lang.Object data){
		super(source,messageid,data);
		}

}
