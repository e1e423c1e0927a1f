/*
 * Callback that SessionList.fireEvent invokes on each registered listener for session additions
 * and logouts.
 */
package com.hp.mx.portal.session;

public interface SessionListListener {

    public void eventOccurred( SessionListEvent event);

}
