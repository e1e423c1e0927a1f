/*
 * Resolves SNMP community strings and WBEM user names and passwords for managed nodes. It prefers
 * a per-node credential held by a shared access controller and falls back to a stored default
 * credential for each protocol. Every public method first makes sure the static controller exists,
 * then asks it for a credential keyed by node name and protocol ("snmp" or "wbem"). For SNMP
 * credentials the user name field carries the read community and the password field carries the
 * write (control) community. Getters check a node's defaults mask before looking the node up.
 * Setters change one field and write the credential back only when it differs, and failures
 * reported during lookups are logged or ignored so callers fall back to a default or null.
 */
package com.hp.mx.nodesecurity;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.StringTokenizer;

public class MxNodeSecurityHandler {

   /**
    * Shared by all methods; level 10 records lookup and save failures, level 15 records whether a
    * node-specific or a default value was chosen.
    */
   private static DebugSubsystem ourDebugLogger = new DebugSubsystem(MxNodeSecurityHandler.class);

   /**
    * Single controller shared by every method; it stays null until a factory call succeeds, which
    * is why each entry point initialises it before use.
    */
   private static MxNodeAccessController ourNodeAccessController = null;

   /**
    * Password field of the default WBEM credential, or an empty string when no default could be
    * read.
    */
   public static String getDefaultWbemPassword() {
      MxDefaultCredential defCred = getDefaultWbemCredential();
      return (defCred != null?defCred.getPassword():"");
   }

   /**
    * User name field of the default WBEM credential, or an empty string when no default could be
    * read.
    */
   public static String getDefaultWbemUserName() {
      MxDefaultCredential defCred = getDefaultWbemCredential();
      return (defCred != null?defCred.getUsername():"");
   }

   /**
    * Reads the stored default for "wbem"; any exception is logged and the method returns null
    * instead of propagating it. Unlike the SNMP variant, it never builds or saves a default.
    */
   public static MxDefaultCredential getDefaultWbemCredential() {
      MxDefaultCredential defWinCred = null;
      // If the controller could not be created, the lookup below throws, the catch-all handler
      // logs it, and null is returned.
      verifyCredentialController();

      try {
         defWinCred = ourNodeAccessController.getDefaultNodeCredential("wbem");
      } catch (MxProtocolException e) {
         ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         ourDebugLogger.exception(e);
      } catch (Exception e) {
         ourDebugLogger.log(10, " -- exception --\n" + e);
         ourDebugLogger.exception(e);
      }

      return defWinCred;
   }

   /**
    * SNMP defaults keep the read community in the user name field, so that field is what this
    * returns.
    */
   public static String getDefaultSnmpReadCommunity() {
      MxDefaultCredential defCred = getDefaultSnmpCredential();
      return (defCred != null?defCred.getUsername():"");
   }

   /**
    * SNMP defaults keep the write (control) community in the password field.
    */
   public static String getDefaultSnmpWriteCommunity() {
      MxDefaultCredential defCred = getDefaultSnmpCredential();
      return (defCred != null?defCred.getPassword():"");
   }

   /**
    * Returns the stored "snmp" default. When the lookup yields nothing or throws, it builds a
    * default from global settings and tries to save it, so this method never returns null.
    */
   public static MxDefaultCredential getDefaultSnmpCredential() {
      MxDefaultCredential defSnmpCred = null;
      verifyCredentialController();

      try {
         defSnmpCred = ourNodeAccessController.getDefaultNodeCredential("snmp");
      } catch (MxProtocolException e) {
         ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         ourDebugLogger.exception(e);
      } catch (Exception e) {
         ourDebugLogger.log(10, " -- exception --\n" + e);
         ourDebugLogger.exception(e);
      }

      // No stored default: build one from the global SNMP settings and store it
      if(defSnmpCred == null) {
         // When the settings are absent, the read community list defaults to "public" and the
         // control community defaults to "private".
         String snmpStringNameList = GlobalSettings.getProperty("SnmpCommunityString", "public");
         String DefaultControlCommunityName = GlobalSettings.getProperty("SnmpControlCommunityString", "private");
         String DefaultCommunityName = "public";
         // Only the first list entry is used, and both ';' and ',' separate entries, so
         // "mycomm,public" yields "mycomm"; a list made only of separators, such as ";;", has no
         // tokens and leaves "public".
         StringTokenizer myTokenizer = new StringTokenizer(snmpStringNameList, ";,");
         if(myTokenizer.hasMoreTokens()) {
            try {
               DefaultCommunityName = myTokenizer.nextToken();
            } catch (Exception e) {
               ;
            }
         }

         // The user name holds the read community and the password holds the control community,
         // matching how the SNMP getters read them back.
         defSnmpCred = new MxDefaultCredential("snmp", DefaultCommunityName, DefaultControlCommunityName);
         try {
            // Saving is best effort: a failure is logged and the built credential is still
            // returned, so the next call finds no stored default and rebuilds it from settings.
            ourNodeAccessController.setDefaultNodeCredential(defSnmpCred);
         } catch (MxProtocolException e) {
            ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         } catch (Exception e) {
            ourDebugLogger.log(10, " Could not set wbem password exception --\n" + e);
            ourDebugLogger.exception(e);
         }
      }

      return defSnmpCred;
   }

   /**
    * Lazily fetches the shared controller; it is synchronized so that concurrent first callers
    * cannot both run the factory. If the factory throws, the field stays null and the next call
    * tries again.
    */
   private static synchronized void verifyCredentialController() {
      if(ourNodeAccessController == null) {
         try {
            // The factory is constructed first and only then asked for the controller;
            // getWBEMCredential follows the same order.
            new MxNodeAccessControllerFactory();
            ourNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
         } catch (MxProtocolException e) {
            ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
            ourDebugLogger.exception(e);
         } catch (Exception e) {
            ourDebugLogger.log(10, " -- exception --\n" + e);
            ourDebugLogger.exception(e);
         }
      }

   }

   /**
    * Write community for a node, taken from the password of its "snmp" credential. When
    * getDefaultsMask(2) is true, no node credential exists, or it has no password, the default
    * write community is returned instead.
    */
   public static String getSnmpControlCommunityString(MxNode theNode) {
      assert theNode != null;

      verifyCredentialController();
      if(!theNode.getDefaultsMask(2)) {
         MxCredential snmpCred = null;

         try {
            // A failed lookup is ignored and leaves snmpCred null, which routes the call to the
            // default.
            snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
         } catch (Exception ex) {
            ;
         }

         if(snmpCred != null && snmpCred.getPassword() != null) {
            ourDebugLogger.log(15, "Device write comm string used ");
            return snmpCred.getPassword();
         }
      }

      return getDefaultSnmpWriteCommunity();
   }

   /**
    * Stores a node's write community in the password field of its "snmp" credential. An existing
    * credential is updated only when the value differs, so repeating the same string causes no
    * save. A missing credential is created with the current default read community as its user
    * name, and save failures are logged, not thrown.
    */
   public static void setSnmpControlCommunityString(MxNode theNode, String snmpControlCommunityString) {
      assert theNode != null;

      assert snmpControlCommunityString != null;

      verifyCredentialController();
      MxCredential snmpCred = null;
      boolean changed = false;

      try {
         snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
      } catch (Exception ex) {
         ;
      }

      if(snmpCred != null) {
         // The comparison is exact and case-sensitive, so "Private" and "private" count as a
         // change.
         if(!snmpCred.getPassword().equals(snmpControlCommunityString)) {
            snmpCred.setPassword(snmpControlCommunityString);
            changed = true;
         }
      } else {
         snmpCred = new MxCredential(theNode.getNetworkName(), "snmp", getDefaultSnmpReadCommunity(), snmpControlCommunityString);
         changed = true;
      }

      // When nothing changed, no call reaches the controller.
      if(changed) {
         try {
            ourNodeAccessController.setNodeCredential(snmpCred);
         } catch (MxProtocolException e) {
            ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         } catch (Exception e) {
            ourDebugLogger.log(10, " Could not set snmp write com password exception --\n" + e);
            ourDebugLogger.exception(e);
         }
      }

   }

   /**
    * Read community for a node, taken from the user name of its "snmp" credential. When
    * getDefaultsMask(1) is true, or the credential or its user name is missing, the default read
    * community is used.
    */
   public static String getSnmpMonitorCommunityString(MxNode theNode) {
      assert theNode != null;

      verifyCredentialController();
      if(!theNode.getDefaultsMask(1)) {
         MxCredential snmpCred = null;

         try {
            snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
         } catch (Exception ex) {
            ;
         }

         if(snmpCred != null && snmpCred.getUsername() != null) {
            ourDebugLogger.log(15, "Device comm string used ");
            return snmpCred.getUsername();
         }
      }

      ourDebugLogger.log(15, "Device default comm string used ");
      return getDefaultSnmpReadCommunity();
   }

   /**
    * Mirrors setSnmpControlCommunityString for the user name field. A newly created credential
    * takes the default write community as its password, so setting "ops" on a node with no
    * credential stores the pair ("ops", default write community).
    */
   public static void setSnmpMonitorCommunityString(MxNode theNode, String snmpMonitorCommunityString) {
      assert theNode != null;

      assert snmpMonitorCommunityString != null;

      MxCredential snmpCred = null;
      boolean changed = false;
      verifyCredentialController();

      try {
         snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
      } catch (Exception ex) {
         ;
      }

      if(snmpCred != null) {
         if(!snmpCred.getUsername().equals(snmpMonitorCommunityString)) {
            snmpCred.setUsername(snmpMonitorCommunityString);
            changed = true;
         }
      } else {
         // Building the pair here keeps the node's write community equal to the default until it
         // is set explicitly.
         snmpCred = new MxCredential(theNode.getNetworkName(), "snmp", snmpMonitorCommunityString, getDefaultSnmpWriteCommunity());
         changed = true;
      }

      if(changed) {
         try {
            ourNodeAccessController.setNodeCredential(snmpCred);
         } catch (MxProtocolException e) {
            ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         } catch (Exception e) {
            ourDebugLogger.log(10, " Could not set snmp read com password exception --\n" + e);
            ourDebugLogger.exception(e);
         }
      }

   }

   /**
    * WBEM user name for a node. When getDefaultsMask(64) is true, or the "wbem" credential or its
    * user name is missing, the default WBEM user name is returned, which is "" when no default is
    * stored.
    */
   public static String getWbemUserName(MxNode theNode) {
      assert theNode != null;

      verifyCredentialController();
      if(!theNode.getDefaultsMask(64)) {
         MxCredential wbemCred = null;

         try {
            wbemCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
         } catch (Exception ex) {
            ;
         }

         if(wbemCred != null && wbemCred.getUsername() != null) {
            ourDebugLogger.log(15, "Device wbem user string used ");
            return wbemCred.getUsername();
         }
      }

      ourDebugLogger.log(15, "Device default wbem username string used ");
      return getDefaultWbemUserName();
   }

   /**
    * Updates the user name of the node's "wbem" credential, or creates one that pairs the new name
    * with the default WBEM password; it saves only when something changed.
    */
   public static void setWbemUserName(MxNode theNode, String wbemUserName) {
      assert theNode != null;

      assert wbemUserName != null;

      MxCredential wbemCred = null;
      boolean changed = false;
      verifyCredentialController();

      try {
         wbemCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
      } catch (Exception ex) {
         ;
      }

      if(wbemCred != null) {
         if(!wbemCred.getUsername().equals(wbemUserName)) {
            wbemCred.setUsername(wbemUserName);
            changed = true;
         }
      } else {
         wbemCred = new MxCredential(theNode.getNetworkName(), "wbem", wbemUserName, getDefaultWbemPassword());
         changed = true;
      }

      if(changed) {
         try {
            ourNodeAccessController.setNodeCredential(wbemCred);
         } catch (MxProtocolException e) {
            ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         } catch (Exception e) {
            ourDebugLogger.log(10, " Could not set snmp read com password exception --\n" + e);
            ourDebugLogger.exception(e);
         }
      }

   }

   /**
    * Follows the same pattern as getWbemUserName for the password field, with getDefaultsMask(128)
    * forcing the default.
    */
   public static String getWbemPassword(MxNode theNode) {
      assert theNode != null;

      verifyCredentialController();
      if(!theNode.getDefaultsMask(128)) {
         MxCredential wbemCred = null;

         try {
            wbemCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
         } catch (Exception ex) {
            ;
         }

         if(wbemCred != null && wbemCred.getPassword() != null) {
            ourDebugLogger.log(15, "Device wbem pass string used ");
            return wbemCred.getPassword();
         }
      }

      ourDebugLogger.log(15, "Device default wbem password string used ");
      return getDefaultWbemPassword();
   }

   /**
    * Updates the password of the node's "wbem" credential, or creates one with the default WBEM
    * user name; an unchanged password triggers no save.
    */
   public static void setWbemPassword(MxNode theNode, String wbemPassword) {
      assert theNode != null;

      assert wbemPassword != null;

      verifyCredentialController();
      MxCredential wbemCred = null;
      boolean changed = false;

      try {
         wbemCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
      } catch (Exception ex) {
         ;
      }

      if(wbemCred != null) {
         if(!wbemCred.getPassword().equals(wbemPassword)) {
            wbemCred.setPassword(wbemPassword);
            changed = true;
         }
      } else {
         wbemCred = new MxCredential(theNode.getNetworkName(), "wbem", getDefaultWbemUserName(), wbemPassword);
         changed = true;
      }

      if(changed) {
         try {
            ourNodeAccessController.setNodeCredential(wbemCred);
         } catch (MxProtocolException e) {
            ourDebugLogger.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
         } catch (Exception e) {
            ourDebugLogger.log(10, " Could not set snmp read com password exception --\n" + e);
            ourDebugLogger.exception(e);
         }
      }

   }

	/**
	 * Gets the wbem credential.
	 * 
	 * @param theNode
	 *            the node
	 * 
	 * @return the wbem credential
	 */
	public static MxCredential getWBEMCredential(MxNode theNode)  {
     // Unlike the string getters, this ignores the defaults mask and returns a whole credential or
     // null, never a default.
     assert theNode != null;

     String METHOD_NAME = "MxNodeSecurityHandler:getWBEMCredential()";
     ourDebugLogger.enter(METHOD_NAME);
     MxCredential nodeCred = null;
     // The first lookup is keyed by the node's standard device name; the plain name string is
     // tried only if this yields nothing or throws MxException.
     String credTarget = theNode.getDeviceNameStandard();

     // Initialises the controller inline, in the same factory-then-getter order as
     // verifyCredentialController.
     if(null == ourNodeAccessController) {
        try {
           new MxNodeAccessControllerFactory();
           ourNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
        } catch (MxProtocolException e) {
           ourDebugLogger.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
           ourDebugLogger.exception(e);
        } catch (Exception e) {
           ourDebugLogger.error(" -- exception --\n" + e);
           ourDebugLogger.exception(e);
        }
     }

     try {
        // A non-null result ends the search at once, so a credential stored under the standard
        // device name wins over one stored under the plain name.
        nodeCred = ourNodeAccessController.getNodeCredential(credTarget, "wbem");
        if ( nodeCred !=null ) {
           ourDebugLogger.fine(" ==> found the node credential for  user=" + nodeCred.getUsername() + " node=" + credTarget);
           return nodeCred;
        }
     } catch (MxException ex1) {
        ourDebugLogger.fine(" ??==> node credential with port returns exception for node=" + credTarget);
        ourDebugLogger.exception(ex1);
     }

     // Fall back to the plain node name
     credTarget = theNode.getNameString();
     // This is the second and last attempt; an MxException here is logged in the same way as the
     // first.
     try {
        nodeCred = ourNodeAccessController.getNodeCredential(credTarget, "wbem");
        if ( nodeCred !=null ) {
           ourDebugLogger.fine(" ==> found the node credential with no port string for node=" + credTarget + " user=" + nodeCred.getUsername() );
           return nodeCred;
        }
     } catch (MxException ex1) {
        ourDebugLogger.fine(" ??==> node credential returns exception for node=" + credTarget);
        ourDebugLogger.exception(ex1);
     }

     ourDebugLogger.exit(METHOD_NAME);
     // Null means neither key has a "wbem" credential; no default credential is substituted.
     return null;
  }
}
