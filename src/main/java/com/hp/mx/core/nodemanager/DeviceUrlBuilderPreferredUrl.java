package com.hp.mx.core.nodemanager;

/**
 * builds a UrlString from the url passed in.  If the url is empty or "/",
 * prepends "http://" plus the device link name onto it.
 */

public class DeviceUrlBuilderPreferredUrl implements DeviceUrlBuilder {
    
    public DeviceUrlBuilderPreferredUrl() {}
    
    
    
    public String getUrlString(MxNode node,String typeInfo,String deviceInfo,boolean ssl,boolean sso) {
        String urlString;
        
        // A null deviceInfo throws here; only "" and "/" get a host prepended.
        if ((deviceInfo.length()>0) && (!deviceInfo.equals("/"))) {
            urlString = deviceInfo;
        } else {
            
             String name = node.getDeviceLinkName();
             
            
                     String proto = "http://";
             

            
            
            urlString = new String(proto+name+deviceInfo);
        }
        
        return urlString;
    }
    
    public String getUrlTarget() { return "workspace";}    
}
