/*
 * Holds the constants that the cluster monitor's event managers, client requests and service
 * responses share. Event type names are built by prefixing CMX_EVENTHDR. Two listener arrays list
 * the event types each manager listens for, and groups of int constants act as positions in those
 * arrays. Numeric codes fall into bands: result codes from 100, client request codes from 1000,
 * service response codes from 2000 and CMX manager states from 300. The remaining strings are
 * protocol keywords and key prefixes that are joined to values by concatenation.
 */
package com.hp.clustermonitor.mam;

public class GlobalSymbols {
    // Levels defined for redwood
    public static int REDWOODADMIN = 100;
    public static int REDWOODUSER = 101;

    // Clustermonitor common events
    public static final String MAMEVENTMANAGERSTR = "MAMEventManager";
    public static final String AUTOSCOPESTRING = "Automatic";
    public static final String CMX_EVENTHDR = "compaq.clustermonitor.";
    /**
     * Each of these resolves to the header plus a suffix, e.g. UIRESPONSEEVENTSTR is
     * "compaq.clustermonitor.UIResponse"; the suffix case differs between entries, so names have
     * to be matched exactly as written here.
     */
    public static final String UIRESPONSEEVENTSTR = CMX_EVENTHDR + "UIResponse";
    public static final String STARTSCOPEMONITORSTR =  CMX_EVENTHDR + "StartScopeMonitoring";
    public static final String STOPSCOPEMONITORSTR =  CMX_EVENTHDR + "StopScopeMonitoring";
    public static final String SAVEVISITEDINFOSTR =  CMX_EVENTHDR + "savevisitedinfo";
    public static final String GETVISITEDINFOSTR =  CMX_EVENTHDR + "getvisitedinfo";
    public static final String QUERYUPDATE =  CMX_EVENTHDR + "QueryUpdate";
    public static final String CONFIGCHANGE =  CMX_EVENTHDR + "configChanged";
    /**
     * Unlike the entries above, this event name is not built from CMX_EVENTHDR, so it does not
     * start with that header.
     */
    public static final String MAPLEDEVICEDELETEDONE =  "compaq.DevicesDeleted";

    /**
     * Event types listed for the MAM event manager; the two entries resolve to the header plus
     * "UIRequest" and the header plus "Initialization".
     */
    public static final String[] MAMListenerStrings = { GlobalSymbols.CMX_EVENTHDR + "UIRequest", CMX_EVENTHDR + "Initialization" };

    /**
     * Positions in MAMListenerStrings: 0 selects the UIRequest entry and 1 the Initialization
     * entry, so reordering that array changes what these constants select.
     */
    public static final int UIREQEVENTSTR = 0;
    public static final int INITEVENTSTR = 1;

    // Clustermonitor common codes
    public static final int NOERROR = 100;
    public static final int PROFILENOTFOUND = 101;
    public static final int PROFILEALREADYEXISTS = 102;
    public static final int NAMEALREADYEXISTS = 103;
    public static final int OBJECTNOTFOUND = 104;
    public static final int LISTNOTFOUND = 105;
    public static final int LISTREQUIRED = 106;
    public static final int NAMEREQUIRED = 107;
    public static final int GENERALERROR = 108;
    public static final int PROFILEREQUIRED = 109;
    public static final int INVALIDOBJECT = 110;
    public static final int NAMESMUSTBEEQUAL = 111;
    public static final int INVALIDOBJECTSTATUS = 112;
    public static final int SCOPESTATUSREQUIRED = 113;
    public static final int OPERATIONDENIED = 114;
    public static final int OBJECTALREADYEXISTS = 115;
    public static final int DBOPERATIONFAILED = 116;
    public static final int DBOPERATIONREJECTED = 117;
    public static final int USERALREADYLOGGEDIN = 118;
    public static final int NOKEYUPDATE = 119;
    public static final int RECORDUPDATEDSINCEREAD = 120;
    public static final int INVALIDKEY = 121;
    public static final int CLUSTERSTATUSREQUIRED = 122;

    // Clustermonitor client/MAM network strings
    public static final String CLIENTNETREQUESTSTRING = "ClientNetRequest";
    public static final String CLIENTNETRESSTRING = "ClientNetResponse";

    // Clustermonitor common object name strings
    public static final String NODEPROFILENAMESTR = "NodeProfile";
    public static final String CLUSTERPROFNAMESTR = "ClusterProfile";
    public static final String CMXPROFNAMESTR = "CMXProfile";
    public static final String USERPROFSTRING = "UserProfile";
    public static final String SCOPEPROFILESTR = "ClusterScopeProfile";

    // Clustermonitor client request codes
    public static final int UIINITIALIZEREQ = 1000;

    public static final int GETUSERNAMESREQ = 1001;
    public static final int GETUSERPROFILEREQ = 1002;
    public static final int ADDUSERPROFILEREQ = 1003;
    public static final int REPLACEUSERPROFILEREQ = 1004;
    public static final int GETUSERPROFILELISTREQ = 1005;

    public static final int GETCLUSTERPROFILEREQ = 1006;
    public static final int GETCLUSTERPROFILELISTREQ = 1007;
    public static final int GETCLUSTERNAMESREQ = 1008;

    public static final int GETNODEPROFILEREQ = 1009;
    public static final int GETNODEPROFILELISTREQ = 1010;
    public static final int REPLACENODEPROFILEREQ = 1011;
    public static final int GETNODENAMESREQ = 1012;

    public static final int GETCMXNAMESREQ = 1013;
    public static final int GETCMXPROFILEREQ = 1014;
    public static final int GETCMXPROFILELISTREQ = 1015;
    public static final int GETCMXSTATUSREQ = 1016;

    public static final int GETCLUSTERSTATUSREQ = 1017;
    public static final int GETNODESTATUSREQ = 1018;
    public static final int REFRESHSTATUSREQ = 1019;

    public static final int GETCLUSTERSCOPEREQ = 1020;
    public static final int SENDPROBLEMEMAILREQ = 1021;
    public static final int GETSCOPELISTREQ = 1022;
    public static final int UNKNOWNREQUEST = 1023;

    public static final int REPLACECLUSTERPROFREQ = 1024;
    public static final int DELETEUSERPROFREQ = 1025;

    public static final int ADDSCOPEPROFILEREQ = 1026;
    public static final int DELETESCOPEPROFILEREQ = 1027;
    public static final int REPLACESCOPERPROFILEREQ = 1028;
    public static final int GETSCOPEPROFILEREQ = 1029;

    public static final int STARTSCOPEMONITORREQ = 1030;
    public static final int STOPSCOPEMONITORREQ = 1031;

    public static final int SAVEVISITEDINFOREQ = 1032;
    public static final int GETVISITEDINFOREQ = 1033;

    public static final int GETNODECMXLISTREQ = 1034;
    public static final int GETCLUSTERCMXLISTREQ = 1035;
    /**
     * These two request codes have no response constant at 2036 or 2037; 2036 is taken by
     * REINITILIZERESP, which has no request at 1036.
     */
    public static final int GETSCOPEPROFILEQUERYREQ = 1036;
    public static final int SENDQUERYUPDATE = 1037;
    // Clustermonitor service response codes
    public static final int UIINITIALIZERESP = 2000;

    public static final int GETUSERNAMESRESP = 2001;
    public static final int GETUSERPROFILERESP = 2002;
    public static final int ADDUSERPROFILERESP = 2003;
    public static final int REPLACEUSERPROFILERESP = 2004;
    public static final int GETUSERPROFILELISTRESP = 2005;

    public static final int GETCLUSTERPROFILERESP = 2006;
    public static final int GETCLUSTERPROFILELISTRESP = 2007;
    public static final int GETCLUSTERNAMESRESP = 2008;

    public static final int GETNODEPROFILERESP = 2009;
    public static final int GETNODEPROFILELISTRESP = 2010;
    public static final int REPLACENODEPROFILERESP = 2011;
    public static final int GETNODENAMESRESP = 2012;

    public static final int GETCMXNAMESRESP = 2013;
    public static final int GETCMXPROFILERESP = 2014;
    public static final int GETCMXPROFILELISTRESP = 2015;
    public static final int GETCMXSTATUSRESP = 2016;

    public static final int GETCLUSTERSTATUSRESP = 2017;
    public static final int GETNODESTATUSRESP = 2018;
    public static final int REFRESHSTATUSRESP = 2019;

    public static final int GETCLUSTERSCOPERESP = 2020;
    public static final int SENDPROBLEMEMAILRESP = 2021;
    public static final int GETSCOPELISTRESP = 2022;
    public static final int UNKNOWNRESPONSE = 2023;

    public static final int REPLACECLUSTERPROFRESP = 2024;
    public static final int ADDSCOPEPROFILERESP = 2025;

    public static final int DELETEUSERPROFRESP = 2026;
    public static final int DELETESCOPEPROFILERESP = 2027;
    public static final int REPLACESCOPEPROFILERESP = 2028;
    public static final int GETSCOPEPROFILERESP = 2029;

    public static final int STARTSCOPEMONITORRESP = 2030;
    public static final int STOPSCOPEMONITORRESP = 2031;

    public static final int SAVEVISITEDINFORESP = 2032;
    public static final int GETVISITEDINFORESP = 2033;

    public static final int GETNODECMXLISTRESP = 2034;
    public static final int GETCLUSTERCMXLISTRESP = 2035;
    public static final int REINITILIZERESP = 2036;
    // Search preference query strings
    public static final String NAMEQUERYSTRING = "Name=";
    public static final String STATEQUERYSTRING = "State=";
    public static final String SEVERITYQUERYSTRING = "Severity=";
    public static final String CLUSTERNAMEQUERYSTRING = "ClusterName=";
    public static final String NODENAMEQUERYSTRING = "NodeName=";

    // View Id Info
    public static final String VIEWIDQUERYSTRING = "ViewID=";

    // Session Id Info
    public static final String SESSIONID = "SessionID=";
    public static final String SESSIONVALIDFLAG = "SessionValidFlag=";
    // UpdateFlag Info
    public static final String UPDATEFLAG = "UpdateFlag=";

    // Locale Info for  Tool tip
    public static final String LOCALECOUNTRYVALUE = "LocaleCountryValue=";
    public static final String LOCALELANGUAGEVALUE = "LocaleLanguageValue=";
    public static final String LOCALEVARIANTVALUE = "LocaleVariantValue=";

    public static final String CLUSTERMONITORACLTYPE = "ClusterMonAclType";


    /**
     * These two event names add a "cmx." segment after the header, e.g. CMX_UPDATE_EVENT is
     * "compaq.clustermonitor.cmx.StatusUpdateEvent".
     */
    public static final String   CMX_UPDATE_EVENT =  CMX_EVENTHDR + "cmx.StatusUpdateEvent";
    public static final String CMX_STATUS_RESP_EVENT = CMX_EVENTHDR + "cmx.GetStatusResponseEvent";
    public static final String  CMX_START = "Start";
    public static final String  CMX_GET_STATUS = "GetStatusRequest";
    public static final String  CMX_STOP = "Stop";
    public static final String  CMX_IS_ALIVE = "IsAlive";
    public static final String  CMX_YES_ALIVE = "YesAlive";
    public static final String  CMX_GET_DATA = "GetData";
    public static final String  CMX_STOP_DATA = "StopData";

    /**
     * The two CMX manager states, 300 and 350, lie outside the result, request and response bands,
     * so a state value cannot collide with those codes.
     */
    public static final int CMX_RUNNING_STATE = 300;
    public static final int CMX_WAITFORYESALIVE_STATE = 350;
   // time to wait before doing recovery after an "IsAliveRequest" is sent.
    public static final int  CMX_TIMER = 10;

    public static final String CMXEVENTMANAGERSTR = "CMXEventManager";
    /**
     * Ten event types listed for the CMX event manager. CMX_STATUS_RESP_EVENT sits at index 3 and
     * CMX_UPDATE_EVENT at index 4, and MAPLEDEVICEDELETEDONE is the only entry without the header.
     */
    public static final String[] CMXListenerStrings = { GlobalSymbols.CMX_EVENTHDR + "Initialization",
							GlobalSymbols.STARTSCOPEMONITORSTR,
							GlobalSymbols.STOPSCOPEMONITORSTR,
                                                        GlobalSymbols.CMX_STATUS_RESP_EVENT,
							GlobalSymbols.CMX_UPDATE_EVENT,
                                                        GlobalSymbols.SAVEVISITEDINFOSTR,
                                                        GlobalSymbols.GETVISITEDINFOSTR,
                                                        GlobalSymbols.CONFIGCHANGE,
                                                        GlobalSymbols.MAPLEDEVICEDELETEDONE,
                                                        GlobalSymbols.QUERYUPDATE};


    /**
     * Positions in CMXListenerStrings, 0 through 9 in array order: CMXGETSTATUSUPDATESTR (3)
     * selects the status response event and CMXSTATUSUPDATESTR (4) the status update event, so the
     * array and these constants must be changed together.
     */
    public static final int CMXREQEVENTSTR = 0;
    public static final int CMXSTARTSCOPESTR = 1;
    public static final int CMXSTOPSCOPESTR = 2;
    public static final int CMXGETSTATUSUPDATESTR = 3;
    public static final int CMXSTATUSUPDATESTR = 4;
    public static final int CMXSAVEVISITEDINFOSTR = 5;
    public static final int CMXGETVISITEDINFOSTR = 6;
    public static final int CMXCONFIGCHANGE = 7;
    public static final int CMXMAPLEDEVICEDELETE = 8;
    public static final int CMXQUERYUPDATE = 9;

}
