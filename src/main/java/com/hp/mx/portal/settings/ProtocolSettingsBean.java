/*
 * Backs the protocol settings page by holding form values between the page's setter calls and a
 * final commit. On a GET, initialize loads the default SNMP and WBEM credential lists from the
 * node access controller. If no SNMP list exists, it builds one from the community strings in
 * GlobalSettings. On a POST, the lists start empty and the page's setters fill them slot by slot.
 * getPropertyStatusMsg then writes the posted values to GlobalSettings and the credential store,
 * and refreshes the SNMP and reachability runtime settings. The plain getters read GlobalSettings
 * rather than the posted fields, so the page shows what is stored.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.protocol.reachable.Reachable;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 *   <code>ProtocolSettingsBean.java</code>
 *   <p>
 *   Java bean for Protocol Settings object.
 */

public class ProtocolSettingsBean extends MxBean implements Serializable {

    /**
     * a range used for timeout field for SNMP
     */
    public final int SNMP_TIMEOUT_MIN=1;
    public final int SNMP_TIMEOUT_MAX=120;
    
    /**
     * a range used for retries field for SNMP
     */
    public final int SNMP_RETRIES_MIN=0;
    public final int SNMP_RETRIES_MAX=10;
    
    /**
     * a range used for timeout field for ICMP
     */
    public final int ICMP_TIMEOUT_MIN=1;
    public final int ICMP_TIMEOUT_MAX=120;
    
    /**
     * a range used for retries field for ICMP
     */
    public final int ICMP_RETRIES_MIN=0;
    public final int ICMP_RETRIES_MAX=10;
    /**
     * Created lazily in initialize and reused afterwards; it stays null if the factory throws.
     */
    private MxNodeAccessController myNodeAccessController = null;
    //-------------------------------------------------------------------------
    // Private variables
    private boolean  snmpEnabledState;
    /**
     * Posted values are trimmed strings that only getPropertyStatusMsg reads; getIcmpRetries and
     * the other getters read GlobalSettings, not these fields.
     */
    private String   snmpRetries;
    private String   snmpTimeOut;
    /**
     * Each entry's username is one read community, and the password of the entry at index 0
     * carries the write community.
     */
    private List snmpCredentials;
    private String snmpWriteCommString;
    private String   icmpRetries;
    private String   icmpTimeOut;
    /**
     * Stored as NodeReachableCheckType, which getIcmpEnabledState and getTcpPingEnabledState
     * compare against "icmp" and "tcp".
     */
    private String reachableType;
    /**
     * These flags start false and their setters can only set them to true, so a checkbox that is
     * not posted leaves its flag false and is stored as off.
     */
    private boolean  httpEnabledState;
    private boolean  dmiEnabledState;
    private boolean  wbemEnabledState;
    private List wbemCredentials;

    /**
     * Gates the commit in getPropertyStatusMsg together with isValid.
     */
    boolean postCalled = false;           // set when a form post was sent

    /**
     * Static, so every instance logs to the same debug subsystem.
     */
    private static final DebugSubsystem myDebug =
        DebugOutput.getDebugSubsystem("ProtocolSettingsUI", "This debug level is for the Protocol Settings UI");

    /**
     * Fetched from the login bean only while still null, so later initialize calls keep the first
     * client.
     */
    private DiscoveryClient myDiscoveryClient = null;

    /**
     * The steps run in order: base setup, clearing errors, getting clients, getting the access
     * controller, then loading the credential lists. An early return on a controller failure or a
     * POST skips the default loading.
     */
    public void initialize(MxLoginBean u,  MxResourceBean resources,
                                                   HttpServletRequest request) {

        final String METHOD_NAME = "initialize()";

        myDebug.enter( METHOD_NAME );

        super.initialize(u, resources);

        // Call this first in the initialization method
        clearAllErrorMessages();

        // Any Throwable here is only logged, and initialization goes on without the discovery
        // client.
        try {
            if (myDiscoveryClient == null) {
                myDiscoveryClient = u.getDiscoveryCtlr();
            }
        } catch (Throwable e) {
            myDebug.log(5, "Failed to get all Controllers/Clients: " + e);
            myDebug.exception(e);
        }
          
        // If the controller cannot be built, both lists become empty and the write community
        // becomes "". The page gets the fileCorruptError message, and the method returns before
        // the POST check, so the lists are never loaded.
        if (myNodeAccessController == null) {
            try {
                MxNodeAccessControllerFactory mxncf = new MxNodeAccessControllerFactory();
                myNodeAccessController = mxncf.getNodeAccessController();
            }
            catch (MxProtocolException mpe) {
                myDebug.log(10, " --  credential problem in the nodesecurity.xml file --\n"+mpe);
                myDebug.exception(mpe);
                snmpCredentials = new ArrayList();
                wbemCredentials = new ArrayList();
                snmpWriteCommString = "";
                myDebug.exit( METHOD_NAME );
                addErrorMessage(resources.get("fileCorruptError"));
                return;
            }
            catch (Exception e) {
                myDebug.log(10, " -- exception --\n"+e);
                myDebug.exception(e);
                snmpCredentials = new ArrayList();
                wbemCredentials = new ArrayList();
                snmpWriteCommString = "";
                myDebug.exit( METHOD_NAME );
                addErrorMessage(resources.get("fileCorruptError"));
                return;
            }
        }
        
        // The comparison is exact and case-sensitive, so only the method string "POST" takes the
        // empty-list path.
        if (request.getMethod().equals("POST")) {
            // on a POST the stored defaults are not loaded; the posted values
            // are filled in through the setters, starting from empty lists
            snmpCredentials = new ArrayList();
            wbemCredentials = new ArrayList();
            snmpWriteCommString = "";
            myDebug.exit( METHOD_NAME );
            return;
        }
        
        // If the lookup throws, snmpCredentials keeps its earlier value, which is null on a first
        // call; the check below then takes the fallback branch.
        try {
            snmpCredentials = myNodeAccessController.getDefaultNodeCredentialList("snmp");
        }
        catch (MxProtocolException mpe) {
            myDebug.log(10, " -- no snmp credential defined in the nodesecurity.xml file --\n"+mpe);
            myDebug.exception(mpe);
        }
        catch (Exception e) {
            myDebug.log(10, " -- exception --\n"+e);
            myDebug.exception(e);
        }
        
        // On failure, wbemCredentials keeps its earlier value and may stay null; the logging loop
        // below checks for that.
        try {
            wbemCredentials = myNodeAccessController.getDefaultNodeCredentialList("wbem");
        }
        catch (MxProtocolException mpe) {
            myDebug.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n"+mpe);
            myDebug.exception(mpe);
        }
        catch (Exception e) {
            myDebug.log(10, " -- exception --\n"+e);
            myDebug.exception(e);
        }
        
        // An empty or null SNMP list leads to the GlobalSettings fallback, so the page always has
        // a write community to show.
        if (null != snmpCredentials && snmpCredentials.size() != 0) {
            // the snmp write community is kept as the password of the
            // first entry in the list
            MxDefaultCredential defSnmpCred = (MxDefaultCredential)snmpCredentials.get(0);
            // The write community is read back from the first entry's password, the same slot that
            // getPropertyStatusMsg writes it to.
            snmpWriteCommString = defSnmpCred.getPassword();
        }
        else {
            // we don't have an snmp credential list.  Fall back to the
            // community strings in the global settings.
            
            String gsReadCommString = GlobalSettings.getProperty("SnmpCommunityString", "public");
            // Defaults apply only when the properties are unset: "public" for read and "private"
            // for write.
            snmpWriteCommString = GlobalSettings.getProperty("SnmpControlCommunityString", "private");
            
            // For example, read "public;ops" and write "private" give entry "1" with username
            // public and password private, and entry "2" with username ops and an empty password.
            snmpCredentials = parseCommunityList(gsReadCommString, snmpWriteCommString);

            try {
                // The built list is stored right away, so the next GET finds it in the controller
                // instead of rebuilding it. A failure is only logged.
                myNodeAccessController.setDefaultNodeCredentialList(snmpCredentials);
            }
            catch (MxProtocolException mpe) {
                myDebug.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n"+mpe);
            }
            catch (Exception e) {
                myDebug.log(10, " Could not set wbem password exception --\n"+e);
                myDebug.exception(e);
            }
        }
        
        // Only ids and usernames are logged; passwords are masked.
        if (null != wbemCredentials) {
            Iterator iter = wbemCredentials.iterator();
            while (iter.hasNext()) {
                    MxDefaultCredential curCred = (MxDefaultCredential)iter.next();
                    myDebug.log(20, " Wbem default cread "+curCred.getDefaultId()+" user= " +
                            curCred.getUsername() + ", pw= ***"); 
            }
        }

        
        myDebug.exit( METHOD_NAME );
    }

    //--------------------------------------------------

    /**
     * This call is used to detect whether there was a form
     * post or not.
     * @return true if there was a post for any protocol settings field
     */

    public boolean wasPost() {
        // Stays false until setPostSent is called with a non-null value. No shown method sets it
        // back to false.
        return postCalled;
    }

    /**
     * Called from the page with the setPostSent attribute.  Any non-null
     * value marks that a post was sent.
     */
    public void setPostSent(String val) {
        // A null value leaves postCalled unchanged, so it can only move from false to true.
        if (val != null) {
            postCalled = true;
        } 
    }

    //--------------------------------------------------

    public boolean isValid() {
        // Always true, so the commit depends on wasPost alone.
        return true;
    }

    /**  Nothing to reset. */
    public void resetData() {
    }

    //--------------------------------------------------

    public String getPropertyStatusMsg() {

        //  Store the posted values.

        if (wasPost() && isValid()) {
            // The three ICMP and reachability values are written as posted, with no range check; a
            // field that was never posted is passed as null.
            GlobalSettings.setProperty("IcmpRetries", icmpRetries);
            GlobalSettings.setProperty("IcmpTimeout", icmpTimeOut);
            GlobalSettings.setProperty("NodeReachableCheckType", reachableType);
            // WBEM is stored as "enabled"/"disabled", while http, snmp and dmi use
            // "checked"/"Not". The matching getters test for "enabled" and "checked" respectively.
            if (wbemEnabledState  == true) {
                GlobalSettings.setProperty("wbemEnableState", "enabled");
            } else {
                GlobalSettings.setProperty("wbemEnableState", "disabled");
            }
            if (httpEnabledState  == true) {
                GlobalSettings.setProperty("http_check_state", "checked");
            } else {
                GlobalSettings.setProperty("http_check_state", "Not");
            }
            if (snmpEnabledState  == true) {
                GlobalSettings.setProperty("snmp_check_state", "checked");
            } else {
                GlobalSettings.setProperty("snmp_check_state", "Not");
            }
            // SNMP timeout and retries are kept under the generic NetworkTimeout and
            // NetworkRetries keys, which getSnmpTimeOut and getSnmpRetries read back.
            GlobalSettings.setProperty("NetworkTimeout", snmpTimeOut);
            GlobalSettings.setProperty("NetworkRetries", snmpRetries);
            if (dmiEnabledState  == true) {
                GlobalSettings.setProperty("dmi_check_state", "checked");
            } else {
                GlobalSettings.setProperty("dmi_check_state", "Not");
            }

            // This assumes snmpCredentials is non-null; the POST path in initialize sets it to a
            // new empty list.
            myDebug.log(10, "Set communities size "+snmpCredentials.size());
            try {
                // If communities were posted, the write community goes into the password of entry
                // 0, which is the same slot initialize reads it from.
                if (snmpCredentials.size() > 0) {
                    MxDefaultCredential curCred = (MxDefaultCredential)snmpCredentials.get(0);
                    curCred.setPassword(snmpWriteCommString);
                }
                else {
                    // no communities posted; store an empty snmp credential
                    final MxDefaultCredential curCred = new MxDefaultCredential("snmp", "", "");
                    // An empty list is never stored; a single blank SNMP credential stands in its
                    // place.
                    snmpCredentials.add(curCred);
                }
                
                // Any failure in this block is only logged, and the WBEM store and the refreshes
                // below still run.
                myNodeAccessController.setDefaultNodeCredentialList(snmpCredentials);
            }
            catch (MxProtocolException mpe) {
                myDebug.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n"+mpe);
            }
            catch (Exception e) {
                myDebug.log(10, " Could not set snmp password exception --\n"+e);
                myDebug.exception(e);
            }
            
            // As with SNMP, this assumes the POST path set wbemCredentials to a list.
            myDebug.log(10, "Set wbem user/pw size "+wbemCredentials.size());
            try {
                // If no WBEM slot was posted, one blank credential is added so the stored list is
                // not empty.
                if (wbemCredentials.size() == 0) {
                    // no wbem users posted; store an empty wbem credential
                    final MxDefaultCredential curCred = new MxDefaultCredential("wbem", "", "");
                    wbemCredentials.add(curCred);
                }
                
                myNodeAccessController.setDefaultNodeCredentialList(wbemCredentials);
            }
            catch (MxProtocolException mpe) {
                myDebug.log(10, " -- no wbem credential defined in the nodesecurity.xml file --\n"+mpe);
            }
            catch (Exception e) {
                myDebug.log(10, " Could not set wbem password exception --\n"+e);
                myDebug.exception(e);
            }
            
            
            // These refreshes run after both stores, so the SNMP and reachability code pick up the
            // new values.
            SnmpRequest.updateSnmpDefaultSettings();
            Reachable.refreshSettings();// refresh the ping settings
        }
        // The result is always "". The page calls this getter to trigger the commit, not to show a
        // message.
        return "";
    }

    //--------------------------------------------------

    public String getIcmpTimeOut() {
        // If IcmpTimeout has never been stored, this returns "5".
        return GlobalSettings.getProperty("IcmpTimeout", "5");
    }

    public void setIcmpTimeOut(String val) {
        // val must not be null, because trim would throw a NullPointerException. Surrounding
        // spaces are dropped before storing.
        icmpTimeOut = val.trim();
    }

    //--------------------------------------------------

    public String getIcmpRetries() {
        // If IcmpRetries has never been stored, this returns "2".
        return GlobalSettings.getProperty("IcmpRetries", "2");
    }

    public void setIcmpRetries(String val) {
        icmpRetries = val.trim();
    }

    //--------------------------------------------------

    public String getSnmpTimeOut() {
        return GlobalSettings.getProperty("NetworkTimeout", "5");
    }

    /** returns the SNMP timeout value unchanged.
     * @return a string representing the timeout value in seconds
     */
    public String getSnmpTimeOutFormatted() {
        // Returns exactly what getSnmpTimeOut returns.
        return getSnmpTimeOut();
    }
    public void setSnmpTimeOut(String val) {
        // The value is kept trimmed and is written to NetworkTimeout on commit.
        snmpTimeOut = val.trim();
    }

    //--------------------------------------------------
 
    public String getSnmpRetries() {
        // If NetworkRetries has never been stored, this returns "2".
        return GlobalSettings.getProperty("NetworkRetries", "2");
    }

    public void setSnmpRetries(String val) {
        snmpRetries = val.trim();
    }

    //--------------------------------------------------

    public String getSnmpEnabledState() {
        String retVal;
        // An unset property counts as "checked", so SNMP shows as enabled by default. Any other
        // stored value, such as "Not", gives "".
        if (GlobalSettings.getProperty("snmp_check_state", "checked").equals("checked")) {
            retVal="checked";
        } else {
            retVal = "";
        }
        return retVal;
    }
    
    /**
     * val is ignored; the call itself marks the box as checked.
     */
    public void setSnmpEnabledState(String val) {
        // This string is an on/off button -- so its presence means true.
        snmpEnabledState=true;
    }

    /**
     * A slot at or beyond the list's end gives "", so empty form fields show no community. Stored
     * names pass through htmlSafe before they reach the page.
     */
    private String getSnmpReadCommStringFromList(int pos) {
        myDebug.log(15,"get SNMP community at " + pos);
        if (snmpCredentials.size() <= pos) {
            return "";
        }
        final MxDefaultCredential curCred = (MxDefaultCredential)snmpCredentials.get(pos);
        return htmlSafe(curCred.getUsername());
    }

    private void setSnmpReadCommStringList(int pos, String val) {
        myDebug.log(15,"Set SNMP community at " + pos);
        
        // The list is padded with blank SNMP credentials whose ids count up from size+1. For
        // example, setting index 2 on an empty list adds ids "1", "2" and "3", then sets the
        // username of the entry with id "3".
        while (snmpCredentials.size() <= pos) {
            final MxDefaultCredential curCred = new MxDefaultCredential(""+(snmpCredentials.size() + 1), "snmp",
                    "", "");
            snmpCredentials.add(curCred);
        }
        final MxDefaultCredential curCred = (MxDefaultCredential)snmpCredentials.get(pos);
        curCred.setUsername(val);
    }

    /**
     * Eight read-community slots exist; slot n maps to index n-1.
     */
    public String getSnmpReadCommString1() {
        return getSnmpReadCommStringFromList(0);
    }

    public void setSnmpReadCommString1(String val) {
        setSnmpReadCommStringList(0, val);
    }

    public String getSnmpReadCommString2() {
        return getSnmpReadCommStringFromList(1);
    }

    public void setSnmpReadCommString2(String val) {
        setSnmpReadCommStringList(1, val);
    }

    public String getSnmpReadCommString3() {
        return getSnmpReadCommStringFromList(2);
    }

    public void setSnmpReadCommString3(String val) {
        setSnmpReadCommStringList(2, val);
    }

    public String getSnmpReadCommString4() {
        return getSnmpReadCommStringFromList(3);
    }

    public void setSnmpReadCommString4(String val) {
        setSnmpReadCommStringList(3, val);
    }

    public String getSnmpReadCommString5() {
        return getSnmpReadCommStringFromList(4);
    }

    public void setSnmpReadCommString5(String val) {
        setSnmpReadCommStringList(4, val);
    }

    public String getSnmpReadCommString6() {
        return getSnmpReadCommStringFromList(5);
    }

    public void setSnmpReadCommString6(String val) {
        setSnmpReadCommStringList(5, val);
    }
    
    public String getSnmpReadCommString7() {
        return getSnmpReadCommStringFromList(6);
    }

    public void setSnmpReadCommString7(String val) {
        setSnmpReadCommStringList(6, val);
    }
    
    public String getSnmpReadCommString8() {
        return getSnmpReadCommStringFromList(7);
    }

    public void setSnmpReadCommString8(String val) {
        setSnmpReadCommStringList(7, val);
    }
    //--------------------------------------------------

    public String getSnmpWriteCommString() {
        // The write community is escaped with htmlSafe for display; the setter stores the raw
        // value.
        return htmlSafe(snmpWriteCommString);
    }

    public void setSnmpWriteCommString(String val) {
        // Unlike the numeric fields, this value is not trimmed, so spaces are kept.
        snmpWriteCommString = val;
    }

    //--------------------------------------------------

    public String getDmiEnabledState() {
        String retVal;

        // An unset property counts as "checked", so DMI shows as enabled by default.
        if (GlobalSettings.getProperty("dmi_check_state", "checked").equals("checked")) {
            retVal="checked";
        } else {
            retVal = "";
        }
        return retVal;
    }
    /**
     * val is ignored; the call itself marks the box as checked.
     */
    public void setDmiEnabledState(String val ) {
        // This string is an on/off button -- so its presence means true.
        dmiEnabledState=true;
    }

    //--------------------------------------------------

    public String getHttpEnabledState() {
        String retVal;

        // An unset property counts as "checked", so HTTP shows as enabled by default.
        if (GlobalSettings.getProperty("http_check_state", "checked").equals("checked")) {
            retVal="checked";
        } else {
            retVal = "";
        }
        return retVal;

    }

    /**
     * val is ignored; the call itself marks the box as checked.
     */
    public void setHttpEnabledState(String val) {
        // This string is an on/off button -- so its presence means true.
        httpEnabledState=true;
    }

    //--------------------------------------------------

    public String getWbemEnabledState() {
        String retVal;

        // The stored word is "enabled", but the page value returned is "checked". An unset
        // property counts as enabled.
        if (GlobalSettings.getProperty("wbemEnableState", "enabled").equals("enabled")) {
            retVal = "checked";
        } else {
            retVal = "";
        }
        return retVal;
    }

    /**
     * val is ignored; the call itself marks the box as checked.
     */
    public void setWbemEnabledState(String val) {
        // This string is an on/off button -- so its presence means true.
        wbemEnabledState=true;
    }

    private String getWbemUserFromList(int pos) {
        String userName;
        myDebug.log(15,"get wbem user at "+pos);
        // A slot beyond the list's end gives "" instead of throwing.
        if (wbemCredentials.size() <= pos) {
            userName = "";
        }
        else {
            final MxDefaultCredential curCred = (MxDefaultCredential)wbemCredentials.get(pos);
             userName = htmlSafe(curCred.getUsername());
        }
        return userName;
    }

    private void setWbemUserInList(int pos, String userName) {
        myDebug.log(15,"Set wbem user at "+pos);
        
        // Pads the list with blank WBEM credentials, just as the SNMP setter does, so slots can be
        // set in any order.
        while (wbemCredentials.size() <= pos) {
            final MxDefaultCredential curCred = new MxDefaultCredential(""+(wbemCredentials.size() + 1), "wbem",
                    "", "");
            wbemCredentials.add(curCred);
        }
        final MxDefaultCredential curCred = (MxDefaultCredential)wbemCredentials.get(pos);
        curCred.setUsername(userName);
    }

    private String getWbemPassFromList(int pos) {
        myDebug.log(15,"get wbem pass at "+pos);
        // Passwords are also escaped with htmlSafe, because they are written back into the form.
        if (wbemCredentials.size() <= pos) {
            return ("");
        }
        final MxDefaultCredential curCred = (MxDefaultCredential)wbemCredentials.get(pos);
        return (htmlSafe(curCred.getPassword()));
    }
    
    /**
     * The parameter is named userName, but its value is stored as the entry's password.
     */
    private void setWbemPassInList(int pos, String userName) {
        myDebug.log(15,"Set wbem pass at "+pos);
        
        // The padding here matches setWbemUserInList, so a slot's user and password always land in
        // the same entry, whichever is set first.
        while (wbemCredentials.size() <= pos) {
            final MxDefaultCredential curCred = new MxDefaultCredential(""+(wbemCredentials.size() + 1), "wbem",
                    "", "");
            wbemCredentials.add(curCred);
        }
        final MxDefaultCredential curCred = (MxDefaultCredential)wbemCredentials.get(pos);
        curCred.setPassword(userName);
    }
    
    /**
     * Five WBEM user and password slots exist; slot n maps to index n-1.
     */
    public void setWbemPass1(String val) {
        setWbemPassInList(0, val);
    }

    public String getWbemPass1() {
        return getWbemPassFromList(0);
    }
    
    public void setWbemUser1(String val) {
        setWbemUserInList(0, val);
    }

    public String getWbemUser1() {
        return getWbemUserFromList(0);
    }
    
    public void setWbemPass2(String val) {
        setWbemPassInList(1, val);
    }

    public String getWbemPass2() {
        return getWbemPassFromList(1);
    }
    
    public void setWbemUser2(String val) {
        setWbemUserInList(1, val);
    }

    public String getWbemUser2() {
        return getWbemUserFromList(1);
    }
    
    
    public void setWbemPass3(String val) {
        setWbemPassInList(2, val);
    }

    public String getWbemPass3() {
        return getWbemPassFromList(2);
    }
    
    public void setWbemUser3(String val) {
        setWbemUserInList(2, val);
    }

    public String getWbemUser3() {
        return getWbemUserFromList(2);
    }

    
    public void setWbemPass4(String val) {
        setWbemPassInList(3, val);
    }

    public String getWbemPass4() {
        return getWbemPassFromList(3);
    }
    
    public void setWbemUser4(String val) {
        setWbemUserInList(3, val);
    }

    public String getWbemUser4() {
        return getWbemUserFromList(3);
    }
    
    
    public void setWbemPass5(String val) {
        setWbemPassInList(4, val);
    }

    public String getWbemPass5() {
        return getWbemPassFromList(4);
    }
    
    public void setWbemUser5(String val) {
        setWbemUserInList(4, val);
    }

    public String getWbemUser5() {
        return getWbemUserFromList(4);
    }
    
    
    /**
     * Splits a read-community string on ';' or ','. Newlines and tabs are dropped, but spaces are
     * kept. Empty tokens are skipped, so ids stay consecutive: "public, ops;;x" gives ids "1", "2"
     * and "3" with usernames "public", " ops" and "x".
     */
    private List parseCommunityList(String rc, String wc) {
        String arg = "";
        String s = rc;
        int cnt = 1;
        ArrayList allReadComms = new ArrayList();

        // The extra ';' flushes the last token, so input with no trailing separator still yields
        // its final community.
        s = s + ";";

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n' || c == '\t') continue;
            else if (c == ';' || c == ',') {
                if (arg.length() > 0) {
                    MxDefaultCredential curCredential = new MxDefaultCredential(""+cnt, "snmp", arg, "");
                    // Only the first credential receives the write community as its password,
                    // which matches where initialize and getPropertyStatusMsg look for it.
                    if (cnt == 1) {
                        curCredential.setPassword(wc);
                    }
                    allReadComms.add(curCredential);
                    ++cnt;
                    arg = "";
                }
            } else {
                arg += c;
            }
        }

        // An input holding only separators or whitespace control characters gives an empty list.
        return allReadComms;
    }

    /**
      * set the reachability type, ICMP or TcpPing
      *
      * @param icmpEnabled a string representing which reachability type is enabled,
      *        such as "icmp" or "tcp"
      */
    public void setReachableState(String icmpEnabled ) {
        // Stored unchecked and written as posted on commit; only "icmp" and "tcp" light a radio
        // button.
        reachableType = icmpEnabled;
    }
    
    //--------------------------------------------------
    /**
     * checks to see if the user has check the Icmp button
     * in the html page
     *
     * @return a string containing the state checked or not
     */
    public String getIcmpEnabledState() {
        String retVal;
        // An unset property counts as "icmp", so ICMP is the default choice.
        if (GlobalSettings.getProperty("NodeReachableCheckType", "icmp").equals("icmp")) {
            retVal = "checked";
        } else {
            retVal = "";
        }
        return retVal;
    }

    /**
     * checks to see if the user has check the TcpPing button
     * in the html page
     *
     * @return a string containing the state checked or not
     */
    public String getTcpPingEnabledState() {
        String retVal;
        // Any stored value other than "tcp", including the "icmp" default, leaves this button
        // unchecked.
        if (GlobalSettings.getProperty("NodeReachableCheckType", "icmp").equals("tcp")) {
            retVal = "checked";
        } else {
            retVal = "";
        }
        return retVal;
    }
   /**
   * get the currently set port number to TcpPing to
   * If the port number is not currently set in the globalsettings
   * 80 will be returned
   *
   * @return a string representing the current port number
   */
    public String getTcpPingPortNumber(){
        // The port is only read here, with "80" used when NodeReachableTcpPort is unset.
        return GlobalSettings.getProperty("NodeReachableTcpPort", "80");
    }
  
    /**
      * accepts a TcpPing port number; the value is ignored
      *
      * @param somePort a string representing a port number
      */
    public void setTcpPingPortNumber(String somePort){
    }
}
