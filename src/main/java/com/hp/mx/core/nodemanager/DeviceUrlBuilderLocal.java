/*
 * Joins the url type info and the device info into a local link that opens in the same frame.
 */
package com.hp.mx.core.nodemanager;

/**
 * builds a UrlString for Local url source
 */

public class DeviceUrlBuilderLocal implements DeviceUrlBuilder {
    
    public DeviceUrlBuilderLocal() {}
    
    public String getUrlString(MxNode node,String typeInfo,String deviceInfo,boolean ssl,boolean sso) {
        return typeInfo+deviceInfo;
    }

    public String getUrlTarget() { return "_self";}    
}
