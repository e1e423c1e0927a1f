/*
 * Joins type info and device info just as the local builder does, but the link targets the
 * "workspace" frame. The node and the ssl and sso flags are ignored.
 */
package com.hp.mx.core.nodemanager;

/**
 * builds a UrlString for Local url source
 */

public class DeviceUrlBuilderLocalWorkspace implements DeviceUrlBuilder {
    
    public DeviceUrlBuilderLocalWorkspace() {}
    
    public String getUrlString(MxNode node,String typeInfo,String deviceInfo,boolean ssl,boolean sso) {
        return typeInfo+deviceInfo;        
    }

    public String getUrlTarget() { return "workspace";}    
}
