package com.hp.mx.core.event;

import java.rmi.Remote;

/**
 * Empty interface used to discriminate between local and remote listeners during storage and rmi registration.
 * Extends the MxEventListener interface as well as standard Remote interface.
 */
public interface MxRemoteEventListener extends Remote, MxEventListener {

}
