package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEventListener;

/**
 * Client-side registration of event listeners with a data collection controller.
 */

public interface DxClient {
		
	/**
	 * Add the given listener to receive events.
	 */
	public abstract void addListener(MxEventListener listener);

	/**
	 * Remove the given listener so that it no longer receives events.
	 * <p>
	 * Removing the final listener has the same semantics as removeAllListeners().
	 */
	public abstract void removeListener(MxEventListener listener);

	/**
	 * Remove all listeners.
	 */
	public abstract void removeAllListeners();
}
