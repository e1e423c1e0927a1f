/*
 * Automation listener; NetClientClassLoader calls setEvents right after loading it.
 */
package com.hp.mx.core.automation.appletsupport.client;

import com.hp.mx.core.automation.AutomationListener;

public interface NetClientListener extends AutomationListener {
    public abstract void setEvents();
}
