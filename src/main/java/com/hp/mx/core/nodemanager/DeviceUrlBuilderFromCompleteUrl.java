package com.hp.mx.core.nodemanager;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * builds a UrlString for the device. the device must contain a complete url
 */

public class DeviceUrlBuilderFromCompleteUrl implements DeviceUrlBuilder {
    
    public DeviceUrlBuilderFromCompleteUrl() {}
    
    public String getUrlString(MxNode node,String typeInfo,String deviceInfo,boolean ssl,boolean sso) {
        
        String urlString = deviceInfo;
        
        try {
            URL u = new URL(deviceInfo);
            // Rebuild the link with the node's link name as host; if the
            // url can't be parsed the original link is returned.
            
            //deal with port
            int p = u.getPort();
            
            urlString = u.getProtocol()+"://" + node.getDeviceLinkName() + (p >= 0 ? (":"+p) : "") + u.getFile();
        } catch (MalformedURLException ex) {
            urlString = deviceInfo;
        }
        
        return urlString;
    }

    public String getUrlTarget() { return "workspace";}    
}
