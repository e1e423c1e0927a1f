package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Bean that provides a public getter for a Single Sign On link to a device's
 * web agent options page (cpqopts.htm on port 2381).
 */
public class WebAgentTrustCfgBean extends MxBean
{
    /**
    * Debug output
    */
  private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("WebAgentTrustCfgBean",
          "Debug setting for the WebAgentTrustCfgBean JavaBean");

    /**
    * Node Client used to retrieve nodes from the MX Model repository
    */
  private MxNodeClient myNodeClient;

    /**
    * Initialize method called by the JSP that uses this bean.
    *
    * @param loginBean the login bean of the current user
    */
  public void initialize(MxLoginBean loginBean)
  {
    initialize(loginBean, "WebAgentTrustCfgBean");
    // A client set by an earlier call is kept, so initializing again with another login does not
    // replace it.
    if (myNodeClient == null) myNodeClient = loginBean.getNodeCtlr();
  }

    /**
    * Return the Single Sign On session link for the device with the supplied MX Model ID to the
    * device's web agent options page.
    *
    * @param deviceId the MX Model ID of the device that is the target of this command
    * @return an SSO session link to the device's options page, or an empty string on failure
    */
  public String getSsoLink(int deviceId)
  {
    String systemCfgUrl = "";
    MxNode theNode = null;
    MxNode theDevice;
    theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(deviceId));
    // The options page is always requested over HTTPS on port 2381, using the device link name as
    // the host.
    String systemUrl = "https://" + theDevice.getDeviceLinkName() + ":2381/cpqopts.htm";
    try {
      // If the node lookup or SSO URL creation throws, the error is only printed and systemCfgUrl
      // stays the empty string that callers get back.
      theNode = myNodeClient.getNodeByKey(deviceId,false);
        systemCfgUrl = SsoManager.createCmsPageSsoUrl(systemUrl, theNode);
    }
    catch (Exception ex) {
            System.out.println("[WebAgentTrustCfgBean] FAILURE getting SSO link for device with ID: " +
                               deviceId);
            ex.printStackTrace();
    }
    myDebug.log(15, "[WebAgentTrustCfgBean] systemCfgUrl= " + systemCfgUrl);
    return systemCfgUrl;
  }
}
