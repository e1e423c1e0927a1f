package com.hp.clustermonitor.applet.properties;

import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;

/**
 * Class: CmxPropertySheet
 */
public abstract class CmxPropertySheet extends WbemApplet implements NetClientListener {
    /**
     * Constant indicating "all" devices.
     */
    public static final String ALL = "All";

    /**
     * Abstract method to implement in derived classes.
     * 
     */
    abstract protected void checkTimeout();

    /**
     * Routine to reload a frame.
     * 
     * @param whichFrame ID of the frame to reload. Only 1 frame can currently
     * be reloaded.		
     */
    protected void reloadFrame(int whichFrame) {
        // Only id 0 opens a page; any other id is ignored without error.
        switch (whichFrame) {
        case 0:
          // The second argument to openUrl names the target frame, so the page loads into the
          // "nodecmx" frame.
          openUrl("/ui/jsp/CmNodeCmxSettingsFrame.htm", "nodecmx");
            break;
        default:
            break;
        }
    }
}
