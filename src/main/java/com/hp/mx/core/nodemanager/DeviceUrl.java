package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;

import java.io.Serializable;
import java.util.Locale;

/**
 * Contains information for a URL associated with an MxNode.
 */
public class DeviceUrl implements Serializable, Comparable {

    /**
     * The type of URL - represents a handler for a particular URL Type.
     */
    private DeviceUrlType myUrlType;

    /**
     * Persisted information used to build a url for a device.
     */
    private String myUrlInfoString;

    /**
     * The device key for the MxNode associated with this URL.
     */
    private int myDeviceKey;

    /**
     * Ties a device key to a URL type and the stored text that type uses to build the address.
     */
    static final long serialVersionUID = 1444188994566511829L;
    
   /**
     * Creates a URL that is associated with an MxNode.
     *
     * @param theDeviceKey
     *       the device key of the MxNode.
     * @param type
     *      the type of URL used to create the address for the device.
     * @param urlInfo
     *      information that is used to build an URL for device Mgmt .
     */
    public  DeviceUrl( int theDeviceKey, DeviceUrlType type, String urlInfo ) {
        myDeviceKey = theDeviceKey;
        myUrlType = type;
        myUrlInfoString = urlInfo;
    }

    /**
     * Retrieves the device key for the device that the url is associated with.
     * @return the device key of the device.
     */
    public int getDeviceKey() {
        return myDeviceKey;
    }

   /**
    * The URL type for devices.
    * @param type the url type for the device.
    */
    public void setUrlType( DeviceUrlType type ) {
        myUrlType = type;
    }

    /**
     * Retrieve url type used for a device.
     * @return the type of url for the device.
     */
    public DeviceUrlType getUrlType() {
        return myUrlType;
    }

    /**
     * Sets additional info to build the url.
     * @param s the set of additional information required to build the url.
     */
    public void setUrlInfo( String s ) {
        myUrlInfoString = s;
    }

    /**
     * Retrieves additional info to build the url.
     * @return the set of additional information required to build the url.
     */
    public String getUrlInfo() {
        return myUrlInfoString;
    }

    /**
     * Builds a url based on additional info stored with the device. The
     * building of the url is delegated to the URLType Handler object.
     * @return the url, or null if the device is not found.
     */
    public String getUrl(boolean isSecure, boolean sso) {

        // gets the device associated with this url
        MxNode theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(myDeviceKey));

        if (theDevice == null) {
            return null;
        }

        // Building is left entirely to the URL type; a null type throws here.
        String urlVal = myUrlType.getUrl(theDevice, myUrlInfoString,
                                         isSecure, sso);

        return urlVal;
    }

    /**
     * Builds a url based on additional info stored with the device. The
     * building of the url is delegated to the URLType Handler object.
     */
    public String getUrl () {
        // Defaults to non-secure and no single sign-on.
        return getUrl(false,false);
    }


    /**
     * Retrieves the full name of the URL type. I.e. the url that describes the type of url type that this is.
     * This url type will be associated with the device type classification info.
     */
    public String getUrlName() {
        return myUrlType.getUrlName();
    }

    /**
     * Retrieves the full name of the URL type. I.e. the url that describes the actual url.
     * This url name will be associated with a link built for the device.
     */
    public String getUrlDescription() {
        // Only the language of the default locale is used; the country is ignored.
        return myUrlType.getUrlDescription(Locale.getDefault().getLanguage());
    }

    /**
     * Retrieves the full name of the URL type for a particular supported Locale.
     * I.e. the url that describes the actual url.
     * This url name will be associated with a link built for the device.
     * @param locale the <code>Locale</code> that we want  description for.
     */
    public String getUrlDescription(Locale locale) {
        return myUrlType.getUrlDescription(locale.getLanguage());
    }

    /**
     * Clones this so that we can use it in a different context.
     */
    public Object clone() {
        String urlInfStr = null;
       urlInfStr = myUrlInfoString;

       DeviceUrlType clonedUrlType = myUrlType;

       DeviceUrl clonedUrl = new DeviceUrl( myDeviceKey, clonedUrlType, urlInfStr );
       return clonedUrl;
    }

    /**
     * Comparable - used for sorting
     * @param o the other <code>DeviceUrl</code>.
     */
    public int compareTo(Object o) {

        // Sorts by the default-locale description with nulls first. Throws ClassCastException for
        // a non-DeviceUrl argument.
        DeviceUrl dUrl = (DeviceUrl) o;

        String thisDesc = this.getUrlDescription();
        String thatDesc = dUrl.getUrlDescription();

        if (thisDesc == null && thatDesc == null) {
            return 0;
        }

        if (thisDesc == null) {
            return -1;
        }

        if (thatDesc == null) {
            return 1;
        }

        return getUrlDescription().compareTo(dUrl.getUrlDescription());
    }
}
