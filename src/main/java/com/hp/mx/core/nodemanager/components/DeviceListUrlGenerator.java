/*
 * Builds the link target for a status icon in a device list and answers an automation request with
 * it. A caller stores the request with setEvent. determineOutputState then reads the UrlObject the
 * request carries, finds the device through the alert that object names, picks a builder by the
 * object's linkType, and fires a reply carrying the same UrlObject. Each builder writes its result
 * into that object's url and displayMode fields. They draw on the node's registered URLs, its
 * software status, global settings and SSO helpers. The request, device and UrlObject live in
 * instance fields that each call overwrites.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentDcComp;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.applet.view.tableview.UrlObject;
import com.hp.mx.security.SsoSteSupport;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

/**
 * Runs as an automation component; start and stop only defer to the adapter, and destroy does
 * nothing.
 */
public class DeviceListUrlGenerator  extends ManagementAutomatableAdapter {

  private static String PerfUrlStr = GlobalSettings.getProperty("PerformanceModuleURL", "/pmp/impf.htm");

  /**
   * Set from http_check_state in the constructor; getIsHttpEnabled reads the setting itself rather
   * than this field.
   */
  private String httpGloballyEnabled = "checked";

  DebugSubsystem wapDebugLevel = null;

  /**
   * Must be set through setEvent before determineOutputState runs; its session or data is read by
   * determineOutputState and by every builder except getSoftwareStatusUrl.
   */
  NetAutomationEventRequest event;

  /**
   * Filled from the alert named by the UrlObject's notice ID and handed to the chosen builder.
   */
  private MxNode device;
  private UrlObject uo;

  /**
   * Looks up the debug subsystem and reads http_check_state, which defaults to "checked" when the
   * setting is absent.
   */
  public DeviceListUrlGenerator() {
      super();
      wapDebugLevel	        = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");
      httpGloballyEnabled = (String)GlobalSettings.getProperty("http_check_state", "checked");
  }

  public String ComponentName(){ return new String("DeviceListUrlGenerator"); }

  public void destroy(){}

  public void start() {
      super.start();
  }

  public void stop() {
      super.stop();
  }

  /**
   * determineOutputState dereferences this request without a null check, so this call must come
   * first.
   */
  public void setEvent( NetAutomationEventRequest nae)
  {
    event = nae;
  }


  //------------------------------------------------------------------------------------------------

  public static boolean getUseSecureLinks(MxNode device) {
    boolean retval = true;

    if(device.getSsoSupport() == 0){
      retval = false;
    }

    return retval;
  }

  /**
   * Re-reads the global setting on every call, so a change to http_check_state takes effect
   * without rebuilding the component. HTTP counts as enabled only when the setting equals
   * "checked" in any letter case and the device supports the HTTP protocol. For example, "Checked"
   * with HTTP support gives true, while "unchecked" gives false whatever the device supports.
   */
  public static boolean getIsHttpEnabled(MxNode device) {
      boolean retval = false;

      String httpGloballyEnabled = (String) GlobalSettings.getProperty("http_check_state", "checked");
      if(httpGloballyEnabled.equalsIgnoreCase("checked") &&
         device.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) {
        retval = true;
      }

      return retval;
  }

  /**
   * Always returns true and always fires a reply, even when no device is found or a builder
   * throws; in those cases the reply carries the UrlObject with whatever url it already held.
   */
  public boolean determineOutputState(boolean comingFromPath) {
        DebugOutput.log(wapDebugLevel, 10, "\n");
        DebugOutput.log(wapDebugLevel, 10, "\t============================================");
        DebugOutput.log(wapDebugLevel, 10, "\tCONSTRUCTION BuildDeviceListUrlGenerator");
        DebugOutput.log(wapDebugLevel, 10, "\t============================================");

        try {
            MxUser user = event.getSession().getUser();

            uo = (UrlObject)event.getData();
            // Without an alert, or an alert without a device, no builder runs and the UrlObject
            // goes back unchanged.
            AlertObject n = (AlertObject)AlertController.getDefaultController().getAlert(uo.associatedNoticeId);
            if(n != null)
              device = ( com.hp.mx.core.nodemanager.MxNode)n.getDevice();

            if(device != null ) {
                boolean useSecureLinks	= getUseSecureLinks(device);
                boolean isHttpEnabled	= getIsHttpEnabled(device);
                 if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	SSO Support : " + device.getSsoSupport());
                 if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	HTTP is enable: " + isHttpEnabled );
                 if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	useSecureLInks : " + useSecureLinks);
                // linkType selects the builder: 2 for software status, 3 for performance, 4 for
                // lockdown, 5 for VMM, and any other value for the device's own agent or page.
                if( uo.linkType == 2){
                  getSoftwareStatusUrl(device, isHttpEnabled, useSecureLinks, uo, user);
                } else if ( uo.linkType ==  3){
                  getPerfStatusUrl(device, isHttpEnabled, useSecureLinks, uo);
                } else if (uo.linkType == 4 ){
                  getLockdownStatusUrl(device, isHttpEnabled, useSecureLinks, uo);
                } else if (uo.linkType == 5 ) {
                  getVmmStatusUrl(device, uo);
                } else {
                  getDeviceStatusUrl(device, isHttpEnabled, useSecureLinks, uo);
                }
                if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 10, "	BuildDeviceListUrlGenerator. deviceUrl:" + uo.url);
            }
        } catch (Exception e) {
            if(wapDebugLevel.check(5)) {
                System.out.println("Exception in BuildDeviceListUrlGenerator determineOutputState() - 2 - " + e);
                e.printStackTrace();
            }
        }

        // The reply is tied to the original request and carries the same UrlObject instance the
        // builder changed.
        NetAutomationEvent nae = new NetAutomationEventReply(this, "compaq.BuildDeviceListUrl.reply",
                                                             uo, event, null);
        InterconnectEngine.maEngine.fireEvent(nae);

        DebugOutput.log(wapDebugLevel, 10, "\n");
        DebugOutput.log(wapDebugLevel, 10, "\t============================================");
        DebugOutput.log(wapDebugLevel, 10, "\tEND CONSTRUCTION BuildDeviceListUrlGenerator");
        DebugOutput.log(wapDebugLevel, 10, "\t============================================");

        return true;
    } // determineOutputState

    /**
     * Scans every URL registered for the device and then picks by priority. First, HTTP enabled
     * plus a compaq.hmmo entry and no preferred URL gives the common home page or the web agent.
     * Next comes an Instant Toptools web server entry, then the preferred URL, and finally the
     * device page. displayMode is 2 for each external link and 1 for the device page. For example,
     * with HTTP disabled and only a compaq.hmmo entry, the device page is chosen.
     */
    private void getDeviceStatusUrl(MxNode device, boolean isHttpEnabled,
                                   boolean secureLinks, UrlObject uo) {
      boolean hasCpqHmmo = false;
      boolean hasHpHmmo = false;
      String  tempUrl = null;
      boolean hasPreferredUrl = false;

      List durls =NodeUrlManager.getDefaultManager().getAllUrlsForANode(device.getDeviceKey());

      Iterator iter = durls.iterator();
      while(iter.hasNext()) {
        DeviceUrl deviceUrl = (DeviceUrl)iter.next();
        // Prefixes are matched case-sensitively, and tempUrl keeps the value from the last
        // Toptools or preferred entry in list order.
        if( deviceUrl.getUrlName().startsWith("compaq.hmmo")) hasCpqHmmo = true;
        if( deviceUrl.getUrlName().startsWith("compaq.webserver")){
          // Only web server entries whose description contains "instant toptools" in any case
          // count, and their urlInfo rather than url is kept as the suffix.
          if( deviceUrl.getUrlDescription().toLowerCase().indexOf("instant toptools") != -1){
            hasHpHmmo = true;
            tempUrl = deviceUrl.getUrlInfo();
          }
        }

        if(deviceUrl.getUrlName().startsWith("hp.preferredUrl")){
          hasPreferredUrl = true;
          tempUrl = deviceUrl.getUrl();
        }
     }

      if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	hasCpqHmmo : " + hasCpqHmmo);
      if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	hasHpHmmo : " + hasHpHmmo);
      if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	hasPreferredUrl : " + hasPreferredUrl);
      if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	HTTP enabled : " + isHttpEnabled);
      if(wapDebugLevel.check(15)) DebugOutput.log(wapDebugLevel, 15, "	useSecureLInks : " + secureLinks);

      if(isHttpEnabled && hasCpqHmmo && !hasPreferredUrl) {

        event.getSession().getUser();

        String commonHome = device.getSWAttribute("compaq.commonHomePageSupported");

        if(commonHome != null && commonHome.equalsIgnoreCase("true") ){
          String linkName = device.getDeviceLinkName();
          if(secureLinks) {
            String url =   new String("https://" + linkName + SsoSteSupport.mapSslPort(2301));
            uo.url = (com.hp.mx.security.SsoManager.createXePageSsoUrl(url, device.getDeviceKey()));
            DebugOutput.log(wapDebugLevel, 15, "	Common Home Page - Secure Link : URL : " + uo.url );
          } else {
            uo.url = new String("http://" + linkName + ":2301");
            DebugOutput.log(wapDebugLevel, 15, "	Common Home Page UNSECURE Link : URL : " + uo.url);
          }
          uo.displayMode = 2;
        } else {

          // The WEBAGENT type is tried first and DMIAGENT only when WEBAGENT is not defined. If
          // neither type exists, or the device has no URL of the found type, the device page is
          // used with displayMode 1.
          DeviceUrlType dut = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.WEBAGENT");
          if(dut == null) {
            dut =NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.DMIAGENT");
          }

          if (dut != null){
              DeviceUrl dUrl =NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), dut);
              if(dUrl != null) {
                if (secureLinks){
                  uo.url = (com.hp.mx.security.SsoManager.createXePageSsoUrl(dUrl.getUrl(), device.getDeviceKey()));
                  DebugOutput.log(wapDebugLevel, 15, "	No Common Home Page but the Secure web agent Link URL is: " + uo.url);
                } else {
                  uo.url = dUrl.getUrl();
                  DebugOutput.log(wapDebugLevel, 15, "	No Common Home Page but the NON-Secure web agent link URL is: " + uo.url);
                }
                uo.displayMode = 2;
              } else {
                  DebugOutput.log(wapDebugLevel, 15, "	Device Url for " + device.getDeviceName() + " is null -- Setting to device page");
                  setUrlToDevicePage(device,uo);
                  uo.displayMode = 1;
              }
          } else {
                  DebugOutput.log(wapDebugLevel, 15, "	Device Url Type " + device.getDeviceName() + " was null -- Setting to device page");
                  setUrlToDevicePage(device,uo);
                  uo.displayMode = 1;
          } //dut
        }
      }  else if(hasHpHmmo && !hasPreferredUrl){
           // Port 280 with the root path is used when the Toptools entry had no urlInfo; otherwise
           // urlInfo is appended directly after the link name with no separator added.
           StringBuffer urlLink = new StringBuffer("http://");
           urlLink.append(device.getDeviceLinkName());
           if(tempUrl != null){
             urlLink.append( tempUrl);
           } else {
             urlLink.append(":280/");
           }
           uo.url = urlLink.toString();
           uo.displayMode = 2;

      } else if ( hasPreferredUrl){
         uo.url = tempUrl.toString();
         uo.displayMode = 2;
      } else {
          // no hmmo url: fall back to the device page
         setUrlToDevicePage(device, uo );
         uo.displayMode = 1;
      }
    }

    /**
     * Builds a portal-relative URL from the node GUID; for example, GUID abc gives
     * /mxportal/DevicePage/devicepage.jsp?nodeId=abc&selection=IDENTITY. The type comparison is
     * exact and case-sensitive.
     */
    private void setUrlToDevicePage(MxNode d, UrlObject uo) {
      // enclosures and racks open the bay picture view instead of the device page
      if(!d.getDeviceType().equals("Enclosure") && !d.getDeviceType().equals("Rack")  ){
        uo.url = new StringBuffer().append("/mxportal/DevicePage/devicepage.jsp?nodeId=").append(d.getGUID()).append("&selection=IDENTITY").toString();
      } else {
        uo.url = new StringBuffer().append("/mxportal/home/MxBPV.jsp?target=").append(d.getGUID()).toString();
      }
    }

    /**
     * Maps the device's software status to a link. Values from 0 through MAJOR link to the vcagent
     * page, each listed special status gets its own portal page, and any other value gets the
     * VCA-not-found page.
     */
    public static void getSoftwareStatusUrl(MxNode device, boolean isHttpEnabled,
                                                    boolean secureLinks, UrlObject uo ,
                                                    MxUser user) {

      // Cleared first so that, in the 0 to MAJOR range, disabled HTTP or a missing or empty
      // vcagent URL leaves url null and displayMode as it was.
      uo.url = null;
      int statusValue = -1;
      // Only NodeStatusPersistenceException is caught, leaving statusValue at -1, which is below 0
      // and so goes through the special-value checks; other exceptions propagate to the caller.
      try {
        NodeStatus swStatus = NodeStatusManager.getDefaultManager().getNodeStatus(device.getDeviceKey(),
                                                                                  SWDeploymentDcComp.SWStatusSource);
        DeviceStatusType swStatusType = (DeviceStatusType)swStatus.
                                                getStatusValues().get(SWDeploymentDcComp.SWStatusSource);
        statusValue = swStatusType.getStatusValue();
      } catch (NodeStatusPersistenceException e) {
        System.out.println("in DeviceListURLGenerator.getSoftwareStatusURL - error retrieving software status: " + e);
      }
      //if there is a software status value from 0 up to Major, provide Link to vcagent
      if( statusValue >= 0 && statusValue <= DeviceStatusType.MAJOR.getStatusValue()) {
        if ( isHttpEnabled ) {
          DeviceUrl agentUrl = null;
          DeviceUrlType deviceUrl = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName("compaq.hmmo.vcagent");
          if (deviceUrl!=null) {
            agentUrl = NodeUrlManager.getDefaultManager().getDeviceUrl(device.getDeviceKey(), deviceUrl);
          }
          //-- only link when the node has a vcagent url
          if (agentUrl !=null && !agentUrl.getUrl().equals("")) {
            //-- now construct the link
            String linkName = device.getDeviceLinkName();
            if (secureLinks) {
              //-- the secure link carries the sso tokens
              String url =   new String("https://" + linkName + SsoSteSupport.mapSslPort(2301) + "/vcagent");
              uo.url = (com.hp.mx.security.SsoManager.createXePageSsoUrl(url, device.getDeviceKey()));
            } else {
              uo.url = new String("http://" + linkName + ":2301/vcagent");
            }  // secure or not

            uo.displayMode = 2;
          }  //- valid agentUrl for agent type from DB
        }
      } else if ( statusValue ==  DeviceStatusType.SW_NOVCA.getStatusValue()) {
        uo.url = new String("/mxportal/home/swStatusVCANotFound.jsp");
        uo.displayMode = 2;
      } else if ( statusValue ==  DeviceStatusType.SW_NOPOLLDATA.getStatusValue()) {
        uo.url = new String("/mxportal/home/swStatusVCANotFound.jsp");
        uo.displayMode = 2;
      } else if ( statusValue ==  DeviceStatusType.SW_NOTRUST.getStatusValue()) {
        uo.url = new String("/mxportal/home/swStatusNoTrust.jsp");
        uo.displayMode = 2;
      } else if ( statusValue ==  DeviceStatusType.SW_SWITCH.getStatusValue()) {
        uo.url = new String("/mxportal/home/swStatusNoSwitchStatus.jsp");
        uo.displayMode = 2;
      } else if ( statusValue ==  DeviceStatusType.DISABLED.getStatusValue()) {
        uo.url = new String("/mxportal/home/swStatusDisabled.jsp");
        uo.displayMode = 2;
      } else {
        uo.url = new String("/mxportal/home/swStatusVCANotFound.jsp");
        uo.displayMode = 2;
      }
    }

    /**
     * Always builds an https SSO link to the performance module on the management server itself,
     * whatever the HTTP and secure-link flags say. The target device appears only in the query
     * parameters, and the SSO wrap uses the server node's key.
     */
    private void getPerfStatusUrl(MxNode device, boolean isHttpEnabled,
                                  boolean secureLinks, UrlObject uo) {
      event.getSession().getUser();

      MxNode im7ServerNode = DiscoverTheCMSLocalHost.getTheXeDevice();
      String im7ServerLinkName = im7ServerNode.getDeviceLinkName();
      // construct url for perf module
      StringBuffer sb = new StringBuffer(250);
      sb.append("https://");
      sb.append(im7ServerLinkName);
      sb.append(SsoSteSupport.mapSslPort(2301));
      sb.append(PerfUrlStr);
      // For example, device key 42, name web1 and serial X1 append
      // ?deviceKey=42&deviceName=web1&deviceSerialNumber=X1 after the module path.
      sb.append("?deviceKey=");
      sb.append(device.getDeviceKey());
      sb.append("&deviceName=");
      sb.append(device.getDeviceName());
      sb.append("&deviceSerialNumber=");
      sb.append(device.getSerialNumber());
      uo.url = (com.hp.mx.security.SsoManager.createXePageSsoUrl(sb.toString(),im7ServerNode.getDeviceKey()));
      DebugOutput.log(wapDebugLevel, 15, "	Perf Status Link is  : " + uo.url);

      uo.displayMode = 2;
    }

  /**
   * Delegates entirely to LockdownStatusURLGenerator, which writes into uo; the HTTP and
   * secure-link flags are not passed on.
   */
  private void getLockdownStatusUrl(MxNode device, boolean isHttpEnabled,
                                    boolean secureLinks, UrlObject uo) {
    MxUser user = event.getSession().getUser();
    LockdownStatusURLGenerator.getLockdownStatusURL(device, uo, user);
  }

  /**
   * Loads the VMM generator by class name at run time, so this class holds no compile-time
   * reference to it. If the class is absent or cannot be instantiated, the exception is logged and
   * uo keeps its values. A loaded class that does not implement DeviceListUrlGeneratorIfc throws
   * ClassCastException, which reaches determineOutputState's catch.
   */
  private void getVmmStatusUrl(MxNode device, UrlObject uo) {

      try {
        MxUser user = event.getSession().getUser();
        Class t = Class.forName("com.hp.mx.vmm.hpsim.statusurlgenerator.VmmStatusURLGenerator");
        DeviceListUrlGeneratorIfc dlugi = (DeviceListUrlGeneratorIfc)t.newInstance();
        UrlObject tmpUrlObject = dlugi.getStatusUrl(device, user);
        // Only url and displayMode are copied into the shared UrlObject; the returned object
        // itself is dropped.
        uo.url = tmpUrlObject.url;
        uo.displayMode = tmpUrlObject.displayMode;
      } catch (IllegalAccessException ex) {
        wapDebugLevel.exception(ex);
      } catch (InstantiationException ex) {
        wapDebugLevel.exception(ex);
      } catch (ClassNotFoundException ex) {
        wapDebugLevel.exception(ex);
      }
    }
}
