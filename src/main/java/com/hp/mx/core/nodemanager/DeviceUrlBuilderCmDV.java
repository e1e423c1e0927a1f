package com.hp.mx.core.nodemanager;

/**
 * Builds urls for the DataViewer.
 */

public class DeviceUrlBuilderCmDV implements DeviceUrlBuilder {

    /**
     * Builds a URL for a device when it is known that DataViewer is the provider.
     *
     * @param theNode
     *          the node to build a url for.
     * @param theFinder
     *          the URL for the dataviewer launch pt.
     * @param tgtFinder
     *           the ip addr or hostname for the device.
     * @param isSecure ignored not used for DV.
     * @param sso ignored not used for DV.
     */
    public String getUrlString(MxNode theNode, String theFinder, String tgtFinder, boolean isSecure, boolean sso) {
        // Plain concatenation of the launch URL and the target, e.g. "a/" and "host" give
        // "a/host". A null part shows up as "null". The node and both flags are ignored.
        return (new StringBuffer()).append(theFinder).append(tgtFinder).toString();
    }

    /**
     * The target window or url target for dataviewer.
     * @return the window names for urls based on <code>DeviceUrlBuilderCmDV</code>
     */
    public String getUrlTarget() {
        return "dataviewer";
    }
}
