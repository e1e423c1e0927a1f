/*
 * Collects shared constants for the profile code: numeric return codes, request and action
 * numbers, data file names, and string labels for profiles, lists, requests and events. Every
 * field is implicitly public, static and final because it is declared in an interface, so classes
 * that implement or reference it read fixed values.
 */
package com.hp.clustermonitor.mam.mammanager.profiles;

public interface ProfileCodes {

   // Return codes
   public static int OK                        = 0;
   /**
    * Profile and list errors are numbered from 1000 upward; OK is 0, apart from the 100 success
    * value that NodeProfile.update and RedwoodObjectStatus.setStatus return.
    */
   public static int PROFILENOTFOUND           = 1000;
   public static int PROFILEALREADYEXISTS      = 1001;
   public static int NAMEALREADYEXISTS         = 1002;
   public static int IPADDRESSALREADYEXISTS    = 1003;
   public static int INVALIDIPADDRESS          = 1004;
   public static int NAMEREQUIRED              = 1005;
   public static int LISTISEMTPY               = 1006;
   public static int OBJECTNOTFOUND            = 1007;
   public static int LISTNOTFOUND              = 1008;
   public static int LISTREQUIRED              = 1009;
   public static int PROFILELISTNOTFOUND       = 1010;
   public static int PROFILEREQUIRED           = 1011;
   public static int REQUESTREQUIRED           = 1012;

   /**
    * The missing node-or-address input error sits alone in the 2000 block.
    */
   public static int NODEORIPADDRESSREQUIRED   = 2000;

   /**
    * The 3000 block names failures by Java exception kind or by bad URL, timeout or action input.
    */
   public static int MALFORMEDURLECEPTION      = 3000;
   public static int IOEXCEPTION               = 3001;
   public static int CLASSNOTFOUNDEXCEPTION    = 3002;
   public static int NETURLEMTPY               = 3003;
   public static int URLREQUIRED               = 3004;
   public static int INVALIDTIMEOUTVALUE       = 3005;
   public static int EXCEPTIONERROR       = 3006;
   public static int CLASSCASTEXCEPTION        = 3007;
   public static int INVALIDACTION             = 3008;

   /**
    * User profile request and response codes; 3505 to 3507 are not assigned before the dummy-data
    * pair.
    */
   public static int GETUSERPROFILEREQUEST     = 3500;
   public static int GETUSERPROFILERESP        = 3501;
   public static int ADDUSERPROFILE            = 3502;
   public static int CHANGEUSERPROFILE         = 3503;
   public static int DELETEUSERPROFILE         = 3504;

   public static int LOADDUMMYDATA             = 3508;
   public static int CLEARDUMMYDATA            = 3509;

   /**
    * Event name strings, distinct from the shorter UIREQEVENTSTR and UIRESPEVENTSTR labels further
    * down.
    */
   public static String UIREQUESTEVENT         = "compaq.Redwood.UIRequest";
   public static String UIRESPONSEEVENT        = "compaq.Redwood.UIResponse";

   /* User profile UI actions */
   public static int ACTIONGET                 = 3600;
   public static int ACTIONADD                 = 3601;
   public static int ACTIONCHANGE              = 3602;
   public static int ACTIONDELETE              = 3603;

   /**
    * Directory with backslash separators and a trailing backslash, so the three list file names
    * below can be appended directly.
    */
   public static String BASEDATAPATH           = "\\compaq\\clustermonitor\\NetSupport\\";
   public static String USERPROFILELISTNAME    = "UserProfList.dat";
   public static String CLUSTERPROFILELISTNAME = "ClusProfList.dat";
   public static String NODEPROFILElLISTNAME   = "NodeList.dat";

   /* Labels/query strings for profiles */
   public static String NAMEQUERYSTRING         = "Name=";
   /**
    * Query string prefixes; the value follows the equals sign directly.
    */
   public static String IPQUERYSTRING           = "IP=";

   /**
    * Type labels for profiles and lists; NODEPROFILESTRING matches the text NodeProfile.toString
    * returns.
    */
   public static String USERPROFSTRING         = "UserProfile";
   public static String CLIENTNETERRORSTRING   = "ClientNetError";

   public static String CLUSTERPROFSTRING       = "ClusterProfile";
   public static String NODEPROFILESTRING       = "NodeProfile";
   public static String RESOURCESTRING          = "Resource";

   public static String USERPROFLISTSTRING      = "UserProfileList";
   public static String CLUSTERLISTSTRING       = "ClusterList";
   public static String NODELISTSTRING          = "NodeList";
   public static String RESOOURCELISTSTRING     = "ResourceList";


   /* Labels for requests and events */
   public static String CLIENTNETREQUESTSTRING  = "ClientNetRequest";
   public static String UIREQEVENTSTR           = "UIReqestEvent";
   public static String UIRESPEVENTSTR          = "UIResponseEvent";
   public static String REDWOODEVENT            = "compaq.Redwood.Event";

}
