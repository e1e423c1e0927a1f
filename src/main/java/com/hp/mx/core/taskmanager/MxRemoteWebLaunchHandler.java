/*
 * Makes the web-launch handler contract callable remotely through Java RMI.
 */
package com.hp.mx.core.taskmanager;

import java.rmi.Remote;

public interface MxRemoteWebLaunchHandler extends Remote, MxWebLaunchHandler
{

}
