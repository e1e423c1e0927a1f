/*
 * Defines the plug-in contract for a hardware status polling protocol.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.MxNode;

public interface HardwareStatusPollingIfc {
    
    public void startPolling(MxNode device, HardwareStatusPollingTaskModel theDataModel);
    public void initializePlugIn();
    
}
