/*
 * Lets a status-link builder loaded by class name return a UrlObject for a device and user.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.view.tableview.UrlObject;

public interface DeviceListUrlGeneratorIfc {
  UrlObject getStatusUrl(MxNode device, MxUser u);
}
