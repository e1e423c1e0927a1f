/*
 * Callback for the task bar's Apply button, receiving the original click event.
 */
package com.hp.clustermonitor.applet.properties;

import java.awt.event.ActionEvent;

public interface TaskBarPanelListener {

   public void taskBarEventOccurred(ActionEvent e) ;

}
