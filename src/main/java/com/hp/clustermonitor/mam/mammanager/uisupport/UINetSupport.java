/*
 * Links a UI object to the automation interconnect. The constructor registers this object as a
 * sink for response events and picks a random instance id. Each request method wraps a numeric
 * code, plus "Key=value" strings, a data object or nothing, in a ClientNetRequest, and fireEvent
 * stamps the id on it and sends it. eventOccurred unwraps each ClientNetResponse and hands it to
 * the UI listener, but passes type 2000 only when its id matches this instance. The int results
 * are fixed codes from argument checks, not outcomes of the requests.
 */
package com.hp.clustermonitor.mam.mammanager.uisupport;

import com.hp.clustermonitor.mam.GlobalSymbols;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.Random;

/**
 * This class  handles the communication between the Automation Interconnect and
 * the UI.
 * 
 * This class is the Netclient.
 */
public class UINetSupport implements NetClientListener {
    /**
     * Receives every forwarded response; its class's simple name is also kept in NameOfApp for log
     * lines.
     */
    RedwoodUIListener theApp;
    String msgHeader = "UINetSupport: ";
    /**
     * Stamped on every outgoing request by fireEvent and compared with the UUID of type 2000
     * responses.
     */
    int UIInstanceID = 0; //is set in constructor
    String NameOfApp ;
    /**
     * Static, so every instance logs through the same debug subsystem via sPrint.
     */
    public static DebugSubsystem deviceDebug;

    static {
        deviceDebug = DebugOutput.getDebugSubsystem("CmUINetSupport");
    }

    /**
     *Constructor
     */
    public  UINetSupport(RedwoodUIListener app)
             {
        super();
        theApp = app;
        String tempString = theApp.getClass().getName();
        // For "a.b.MyApp", lastIndexOf gives 3, plus 1 is 4, so NameOfApp becomes "MyApp"; with no
        // dot, -1 + 1 = 0 keeps the whole name.
        int tempint = tempString.lastIndexOf('.') + 1;
        NameOfApp = tempString.substring(tempint);
        // Registration happens here, before UIInstanceID is assigned two lines below.
        setEvents();
        Random gen = new Random();
        gen.setSeed(System.currentTimeMillis());
        // Any int value can come out, including negative numbers and zero.
        UIInstanceID = gen.nextInt();
    }

    public void setEvents() {

        // register for response events
        sPrint(" Registering events.", 10, " UINetSupport:setEvents :");
        InterconnectEngine.maEngine.addEventSink(this, "compaq.clustermonitor.UIResponse");

    }
    /**
     * Removes the same sink and event name that setEvents added; close() does not do this.
     */
    public void stop() {
      
      // unregister for response events
      sPrint(" unregistering events.", 10, " UINetSupport:stop :");
      InterconnectEngine.maEngine.removeEventSink(this, "compaq.clustermonitor.UIResponse");
  }


    public void eventOccurred(AutomationEvent ae) {

        NetAutomationEvent nete;
      
        ClientNetResponse resp = null;
        // The cast assumes the engine delivers only NetAutomationEvent here; any other type throws
        // ClassCastException.
        nete = (NetAutomationEvent)ae;
        Object obj = nete.getParameterSet();
        // A null parameter set also fails this test, so it is logged and dropped.
        if (obj instanceof ClientNetResponse)
        {
           resp =(ClientNetResponse)obj;
        }
        else
        {
          sPrint("Did not receive ClientNetResponse", 10, " UINetSupport:eventOccured :");
          return;
        }
        sPrint("in class : " + NameOfApp + " Response Type " + resp.getResponseType() + " getUUID " + resp.getUUID() + " UIInstanceID " + UIInstanceID, 20, " UINetSupport.eventOccured: ");
        // Responses of type 2000 are passed on only if they are meant for this instance of the UI.
        if (resp.getResponseType() == 2000){
        // Example: with UIInstanceID 42, a type 2000 response with UUID 42 is forwarded and one
        // with UUID 7 is logged at level 50 and dropped. Responses of any other type skip this
        // check.
        if (resp.getUUID() == UIInstanceID) 
           {
             sPrint("Accepted response" + resp.getUUID() + " " + UIInstanceID, 50, " UINetSupport:eventOccured :");
             theApp.eventOccurred(resp);    
           }
         else 
           {
             sPrint("Rejected response" + resp.getUUID() + " " + UIInstanceID, 50, " UINetSupport:eventOccured :");
           }
        }
        else 
        {
          theApp.eventOccurred(resp);
        }
    
    }

    /**
     * Returns 107 for a null name, otherwise 100 straight after firing request 1002 with the
     * single parameter "Name=<name>"; the profile itself can only come back through eventOccurred.
     */
    public int getUserProfile(String name) {

        int rtn = 100;
        if (name == null) {
            return 107;
        }
        ClientNetRequest cnreq = new ClientNetRequest();
        String[] ss = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);
        cnreq.setRequest(1002);
        // fire the event.
        fireEvent(cnreq);
        return rtn;
    }

    public void initialize() {
        // Request 1000 carries neither parameters nor data.
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1000);
        sPrint(" Fire initialize request event", 10, " UINetSupport:initialize :");

        // fire the event.
        fireEvent(cnreq);
    }
    
    public void getClusterProfileList() {
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1007);
        sPrint(" Fire get cluster profile list request", 10,  " UINetSupport:getClusterProfileList :");

        // fire the event.
        fireEvent(cnreq);
    }

    /**
     * Same pattern as getUserProfile, with request code 1006.
     */
    public int getClusterProfile(String name) {
        if (name == null) {
            return 107;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        String[] ss = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);
        cnreq.setRequest(1006);
        sPrint(" Fire get cluster profile event", 10,  " UINetSupport:getClusterProfile :");

        // fire the event.
        fireEvent(cnreq);
        return 100;

    }

    public void close() {

    }

    /**
     * Returns 109 for a null profile; the profile travels in the data field, not as parameters.
     */
    public int replaceClusterProfile(ClusterProfile prof) {

        if (prof == null) {
            return 109;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setData(prof);
        cnreq.setRequest(1024);
        sPrint(" Fire replace cluster profile event", 10,  " UINetSupport:replaceClusterProfile :");

        // fire the event.
        fireEvent(cnreq);

        return 100;
    }

    public int getNodeProfile(String clusterName, String nodeName) {

        int rtn = 100;

        // Both names are required; they are sent as two parameters in the fixed order ClusterName,
        // NodeName.
        if ((clusterName == null) || (nodeName == null)) {
            return 107;
        }
        ClientNetRequest cnreq = new ClientNetRequest();
        String[] ss = new String[2];
        ss[0] = "ClusterName=" + clusterName;
        ss[1] = "NodeName=" + nodeName;
        cnreq.setParams(ss);
        cnreq.setRequest(1009);
        sPrint(" Fire get node profile event", 10,  " UINetSupport:getNodeProfileList :");

        // fire the event.
        fireEvent(cnreq);
        return rtn;
    }

    public int replaceNodeProfile(NodeProfile prof) {

        if (prof == null) {
            return 109;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1011);
        cnreq.setData(prof);
        // Calls getComments on the profile before it is sent, for the log line only.
        sPrint(" comments field of  profile being saved " + prof.getComments(), 10,  " UINetSupport:replaceNodeProfile :");
        sPrint(" Fire replace node profile event", 10,  " UINetSupport:replaceNodeProfile :");

        // fire the event.
        fireEvent(cnreq);

        return 100;
    }

    public int getScopeProfileQuery(String name, String viewId) {

        // Only name is checked; a null viewId is sent as the text "ViewID=null" through string
        // concatenation.
        if (name == null) {
            return 107;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1036);
        String[] ss = new String[2];
        ss[0] = "Name=" + name;
        ss[1] = "ViewID=" + viewId;
        cnreq.setParams(ss);
        sPrint(" Fire get scope profile event with ViewId", 10,  " UINetSupport:getScopeProfile :");

        // fire the event.
        fireEvent(cnreq);
        return 100;
    }

    public int startScopeMonitoring(String name) {
        if (name == null) {
            return 107;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1030);
        String[] ss = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);
        sPrint(" Fire start scope monitoring event", 10,  " UINetSupport:startScopeMonitoring :");

        // fire the event.
        fireEvent(cnreq);

        return 100;

    }

    /**
     * Mirrors startScopeMonitoring, with request code 1031 in place of 1030.
     */
    public int stopScopeMonitoring(String name) {
        if (name == null) {
            return 107;
        }

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1031);
        String[] ss = new String[1];
        ss[0] = "Name=" + name;
        cnreq.setParams(ss);
        sPrint(" Fire stop scope monitoring event", 10,  " UINetSupport:stopScopeMonitoring :");

        // fire the event.
        fireEvent(cnreq);
        return 100;
    }

    public int saveVisitedInfoReq(ContextInfo context) {

        // The context is not checked, so a null one is sent as null data.
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1032);
        cnreq.setData(context);
        sPrint(" Fire SaveVistedInfo event", 10,  " UINetSupport:SaveVisitedInfo :");

        // fire the event.
        fireEvent(cnreq);
        return 100;
    }

    public int getVisitedInfoReq() {
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1033);
        sPrint(" Fire get VisitedInfo ", 10,  " UINetSupport:GetVistedInfo :");

        // fire the event.
        fireEvent(cnreq);

        return 100;
    }

    public void getNodeCmxList() {
        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1034);
        sPrint(" Fire get node cmx list event", 10, " UINetSupport:getNodeCmxList :");

        // fire the event.
        fireEvent(cnreq);

    }

    public void getClusterCmxList() {
        ClientNetRequest cnreq = new ClientNetRequest();
        // The log text matches getNodeCmxList, but this sends request code 1035 rather than 1034.
        cnreq.setRequest(1035);
        sPrint(" Fire get node cmx list event", 10, " UINetSupport.getClusterCmxList :");

        // fire the event.
        fireEvent(cnreq);

    }

    /**
     *  firing the event
     * 
     *  @param cnreq the data for the event being fired.
     */
    void fireEvent(ClientNetRequest cnreq) {
        // Overwrites any UUID the caller set, so every request sent from here carries this
        // instance's id for matching its type 2000 responses.
        cnreq.setUUID(UIInstanceID);
        sPrint(" Fire event", 10,  " UINetSupport.fireEvent :");
        
        // Every request goes to the first name in GlobalSymbols.MAMListenerStrings.
        InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,
        GlobalSymbols.MAMListenerStrings[0], cnreq));
    }

    /**
     * Sends a query update request, including the default locale.
     */
    public void sendQueryUpdate(String clusterName, String sessionId,
        String viewId, String sessionValid, String update) {

        ClientNetRequest cnreq = new ClientNetRequest();
        cnreq.setRequest(1037);
        // Eight parameters; the locale values are read from the JVM default locale on each call,
        // and null arguments become "null" text.
        String[] ss = new String[8];
        ss[0] = "ClusterName=" + clusterName;
        ss[1] = "SessionID=" + sessionId;
        ss[2] = "ViewID=" + viewId;
        ss[3] = "SessionValidFlag=" + sessionValid;
        ss[4] = "UpdateFlag=" + update;
        ss[5] = "LocaleCountryValue=" +Locale.getDefault().getCountry();
        ss[6] = "LocaleLanguageValue=" +Locale.getDefault().getLanguage();
        ss[7] = "LocaleVariantValue=" +Locale.getDefault().getVariant();
        cnreq.setParams(ss);
        sPrint(" Fire send Query Update event with ViewId", 10, " UINetSupport:sendQueryUpdate :");

        // fire the event.
        fireEvent(cnreq);
    }

  /**
   * Prefixes the message with the caller label and logs it at the given level; this class uses
   * levels 10, 20 and 50.
   */
  void sPrint(String s, int level, String func) {
      DebugOutput.log(deviceDebug, level, func + s);
    }
}
