/*
 * Contract for the handlers that LoadHTTPEventHandlers creates from configuration and starts.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.automation.AutomationEvent;

public interface HTTPEventHandlerInterface {

    public abstract void eventOccurred(AutomationEvent evt);

    public abstract void start();
    public abstract void stop();


}
