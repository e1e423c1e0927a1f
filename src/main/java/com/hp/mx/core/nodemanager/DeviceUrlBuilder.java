package com.hp.mx.core.nodemanager;

/**
 * This interface is the strategy object that is used to construct the actual url
 * for the management of a device from some form of url type info.
 */
public interface DeviceUrlBuilder {

    /**
     * Builds a URL for a device, using the additional info.
     *
     * @param theNode
     *          the node to build a url for.
     * @param findUrlName
     *          the full type of the finder for a device the url is associated with, i.e. CmDv.
     * @param infoFromUrlType
     *           some additional info for the url, not held in the DeviceUrlType.
     * @param isSecure a boolean that indicates where or not to generate the SSL version of a url, if one exists.
     *                 ignored if no secure version exists.
     * @param sso a boolean that indicates whether or not to use single sign-on, if available. ignored if n/a.
     *
     * @return  the properly formatted URL String or null.
     */
    public String getUrlString(MxNode theNode, String findUrlName,
                               String infoFromUrlType, boolean isSecure,
                               boolean sso);

    /**
     * Retrieves the target window name for the associated <code>DeviceUrlBuilder</code>.
     * @return the target window name for a url.
     */
    public String getUrlTarget();
}
