/*
 * Callbacks that are consulted when a property connection is made to or from a component, and when
 * a component is placed. Each returns a boolean, whose meaning is left to implementations and
 * callers.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.ManagementAutomatable;
import com.hp.mx.core.automation.PropertyConnection;

public interface DevEnvInfo {
   public boolean connectingToProperty(PropertyConnection conn,
                                       ManagementAutomatable uic,
                                       String propName);
   public boolean connectingFromProperty(PropertyConnection conn,
                                       ManagementAutomatable uic,
                                       String propName);
   public boolean placingComponent(ManagementAutomatable uic);
}
