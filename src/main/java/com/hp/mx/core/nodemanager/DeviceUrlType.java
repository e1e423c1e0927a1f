package com.hp.mx.core.nodemanager;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;

/**
 * contains device url type info.  This is associated w/ a device url.  It contains
 * information shared by like device types.
 * 
 * The UrlInfo contains information needed to build the url.  The UrlInfo is used
 * an argument to the DeviceUrlBuilder to create a full device url.
 */

public class DeviceUrlType implements DeviceUrlNamesIfc {
    String UrlName;
    String UrlBuilder="";
    String UrlInfo="";
    String UrlDescStr="";
    DeviceStatusSource UrlDeviceStatusSource=null;
    int UrlAppType=0;
    MxSubjectPrivilege myPriv=null;
    DeviceUrlBuilder uBuilder=null;
    /**
     * Set by the setters when a value really changes; never cleared here.
     */
    boolean dataChanged = false;

    /**
     * A bit flag, value 2, for the type passed to the constructor.
     */
    public final static int DEVICE_URL_VIEW=(1<<1);

    private boolean setUrlProperty(String PropertyName,String language,String val) {
        boolean ret;

        // Stored under the "DeviceUrl" resource class and keyed by the url name, matching the keys
        // read back in getUrlProperty.
        ret=ApiUtility.addResourceString("DeviceUrl", getUrlName(),
                                    PropertyName,language,val,null);
        return ret;

    }
    
    private UIBundle getDeviceUrlsUIBundle(String lang) {
        return ApiUtility.getResourceClassBundle("DeviceUrl",lang);
    }

    /**
     * A null language means English. Any other language falls back to English when it has no entry
     * for this key.
     */
    private String getUrlProperty(String PropertyName,String uibunLang) {
        UIBundle uibun;
        if(uibunLang == null) {
            uibun = getDeviceUrlsUIBundle("en");
        } else {
            uibun = getDeviceUrlsUIBundle(uibunLang);
            if(!uibunLang.equals("en")) {
                // The missing-entry check is done only for non-English bundles, so "en" never
                // loads twice.
                if(uibun.getString("DeviceUrl_"+getUrlName()+"_"+PropertyName) == null) uibun = getDeviceUrlsUIBundle("en");

            }
        }

    	return uibun.getString("DeviceUrl_"+getUrlName()+"_"+PropertyName);
    }

    public boolean setUrlLinkDisplay(String language,String val) {
        
        // Drops a leading "compaq " in any case, so "Compaq Agent" is stored as "Agent".
        if(val!=null && val.toLowerCase().startsWith("compaq ")) val = val.substring(7);
        
        //if the value is the same as cached, return without setting.  if it is different,
        //store it in the resource strings
        if((UrlDescStr != null) && (UrlDescStr.equals(val))) {
            UrlDescStr=val;
            return true;
        } else {
            UrlDescStr=val;
            return setUrlProperty("LinkString",language,UrlDescStr);
        }
    }


    /* LINK DESC INFO */
    public String getUrlDescription(final String lang) {
        // Each read refreshes the cache from the bundle, so the cache follows the last language
        // read.
        UrlDescStr=getUrlProperty("LinkString",lang);
        return UrlDescStr;
    }


    /**
     * Creates a new <code>DeviceUrlType</code> instance.
     *
     * @param name a <code>String</code> value: the url type name
     * @param type an <code>int</code> value: e.g. DEVICE_URL_VIEW
     * @param priv a <code>MxSubjectPrivilege</code> value: like device_data, visiblity
     * @param info a <code>String</code> value: url info passed into the builder to create a full url
     * @param urlBuilder a <code>String</code> value: a class name for building UrlStrings using the
     * urlInfo and attributes from the device.
     * @param statusSrc the name of the device status source, or null
     */
    public DeviceUrlType(String name,int type,MxSubjectPrivilege priv,String info,String urlBuilder,String statusSrc) {
        // Name is required because hashCode and equals use it.
        assert (name != null);

        UrlName=name;
        UrlAppType=type;
        myPriv=priv;
        if(info == null)
           UrlInfo = "";
        else
           UrlInfo=info;

        UrlBuilder=urlBuilder;
        
        if (statusSrc != null) {
        	// An unknown source name may leave the status source unset.
        	NodeStatusSourceManager nssm = NodeStatusSourceManager.getDefaultManager();
        	UrlDeviceStatusSource = nssm.getDeviceStatusSource(statusSrc);
        }
        else
           UrlDeviceStatusSource = null;

        // If the class can't be loaded or created, uBuilder stays null and the getUrl and
        // getTarget calls throw NullPointerException. A null builder name throws here too, as
        // Class.forName rejects null.
        try {
            uBuilder=(DeviceUrlBuilder)Class.forName(UrlBuilder).newInstance();
        } catch(ClassNotFoundException cnfe) {
            
        } catch(IllegalAccessException iae) {
            
        } catch(InstantiationException ie) {
            
        }

    }
    /** 
     * gets a url string for the node
     *
     * @param node a <code>MxNode</code> value
     * @return a string value.
     */
    public String getUrl(MxNode node,String deviceInfo,boolean ssl,boolean sso) {
        return uBuilder.getUrlString(node,UrlInfo,deviceInfo,ssl,sso);
    }
    
    /**
     * The sso flag is always true in this overload; builders still check the node's SSO support.
     */
    public String getUrl(MxNode node,String deviceInfo,boolean secure) {
        return uBuilder.getUrlString(node,UrlInfo,deviceInfo,secure,true);
    }

    /**
     * Non-secure call, but SSO still applies through the three-argument overload.
     */
    public String getUrl(MxNode node,String deviceInfo) {
        return getUrl(node,deviceInfo,false);
    }
    
    public String getTarget() {
        return uBuilder.getUrlTarget();
    }

    
    public void setUserClass(final MxSubjectPrivilege priv) {
        // A null privilege on an object that already has none does not count as a change. A
        // non-null one always replaces a null.
        if((myPriv == null) || (!(myPriv.equals(priv)))) {
            dataChanged = true;
            myPriv=priv;
        }
    }
    public MxSubjectPrivilege getPriv() {
        return myPriv;
    }

    public void setType(int type) {
        if(UrlAppType != type) {
            dataChanged = true;
            UrlAppType = type;
        }
    }

    public int getType() {
        return UrlAppType;
    }
    public String getUrlName() { return UrlName; }
    private void setUrlName(final String urlName) {
            assert(urlName != null);

            UrlName=urlName;
    }

    public String getUrlBuilder() { return UrlBuilder; }
    public void setUrlBuilder(final String urlBuilder) {
        // A null on either side always reloads the builder, even when both are null.
        if(UrlBuilder == null || urlBuilder==null || ((UrlBuilder != null) && (!(UrlBuilder.equals(urlBuilder))))) {
           
           UrlBuilder=urlBuilder;
        try {
            uBuilder=(DeviceUrlBuilder)Class.forName(UrlBuilder).newInstance();
        } catch(ClassNotFoundException cnfe) {
           
        } catch(IllegalAccessException iae) {
            
        } catch(InstantiationException ie) {
           
        }
           dataChanged = true;
        }
    }

    public String getUrlInfo() { return UrlInfo; }

    public void setUrlInfo(final String info) {
        // A null info is stored as given, though the constructor turns null into "", so builders
        // may then append "null".
        if(info == null || ((UrlInfo == null) || (!(info.equals(UrlInfo))))) {
            dataChanged = true;
            UrlInfo=info;
        }
    }

    public String toString() {
        return UrlName;
    }

    public DeviceStatusSource getStatusSource() { return UrlDeviceStatusSource; }
    
    public String getStatusSourceName() {
    	if (UrlDeviceStatusSource == null)
    		return "";
    
    	return UrlDeviceStatusSource.getName();
    }

    public void setStatusSource(final String statusSrc) {
        DeviceStatusSource oldSS = UrlDeviceStatusSource;
        
        if (statusSrc != null) {
            NodeStatusSourceManager nssm = NodeStatusSourceManager.getDefaultManager();
            UrlDeviceStatusSource = nssm.getDeviceStatusSource(statusSrc);
        }
        else
            UrlDeviceStatusSource = null;
        
        // Identity comparison, so an equal but distinct source object still marks a change.
        if (UrlDeviceStatusSource != oldSS) {
            dataChanged = true;
        	
        }
    }
    
    public void setStatusSource(DeviceStatusSource statusSrc) {
        DeviceStatusSource oldSS = UrlDeviceStatusSource;
        
        UrlDeviceStatusSource=statusSrc;
        
        if (UrlDeviceStatusSource != oldSS) {
            dataChanged = true;
        	
        }
    }

    //calc hash code and equals from name
    public int hashCode() {
        //making urls case insensitive
        return getUrlName().toLowerCase().hashCode();
    }
    
    public boolean equals(Object obj) {
        if(!(obj instanceof DeviceUrlType)) return false;
        DeviceUrlType compObj=(DeviceUrlType)obj;
        return getUrlName().equalsIgnoreCase(compObj.getUrlName());
    }

}
