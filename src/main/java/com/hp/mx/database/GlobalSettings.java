package com.hp.mx.database;

import com.hp.mx.config.MxDatabaseProps;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/*
 *
 * The Global Settings class implements a unified setting mechanism for 
 * application wide settings that need to persist past application startup.
 *
 * <p>
 * The settings fall back to System.properties for keys they do not hold, and
 * are written out whenever a value changes. This system is backed by the 
 * globalsettings.props file in the config dir.
 *
 * <p> To use the settings, just call the static functions getProperty(key, default) and 
 *  setProperty(key, value).
 * </p>
 *
 */
public class GlobalSettings 
{
    // Property file containing GlobalSetting values (override system property values)
    static Properties globalSettings;   

    // Name to use when an object display is desired
    public static final String DEVICE_LINK_FORMAT = "device_link_format";
    public static final String DLF_NAME_STRING = "name";
    public static final String DLF_IP_STRING = "ip";
    public static final String DLF_DNS_STRING = "fullDNS";
    public static final String DLF_DEFAULT = DLF_NAME_STRING;
    public static final int DLF_NAME = 1;
    public static final int DLF_IP = 2;
    public static final int DLF_DNS = 3;

    // These are the various possible audit settings
    public static final String AUDIT_SETTING = "auditSetting";
    public static final String AS_ALL = "All";
    public static final String AS_NONE = "None";
    public static final String AS_FAILURES = "Failures";
    public static final String AS_DEFAULT = AS_ALL;

    /**
     * The timeout value used by HTTP requests (in seconds) 
     */
    public static final String HTTP_REQUEST_TIMEOUT="http_request_timeout";
    public static final int HTTP_REQUEST_TIMEOUT_DEF=15;  
  
    /**
     * The maximum number of connections per host used by the HTTP client
     */
    public static final String HTTP_CLIENT_MAX_CONN_PER_HOST = 
                               "http_client_max_conn_per_host";
    public static final int HTTP_CLIENT_MAX_CONN_PER_HOST_DEF=5;  
  
    /**
     * Possible bypass functionality configurations for DTF file transfer
     */
    public static final String MX_DTF_ENABLE_SSH_BYPASS = "mx_dtf_enable_ssh_bypass";
    public static final String MX_DTF_ENABLE_SSH_BYPASS_DEFAULT = "true";
    
    public static final String MX_DTF_SSH_BYPASS_USER = "mx_dtf_ssh_bypass_user";
    public static final String MX_DTF_SSH_BYPASS_USER_DEFAULT = "Administrator";
    
    private static long lastfileTimeStamp = 0;

    // static debugging and property loading
    private static final DebugSubsystem debugOutput = 
        new DebugSubsystem(GlobalSettings.class);
    static {
        new MxDatabaseProps("globalsettings.props", 
                            "globalsettings.tpl",
                            "globalsettingsupd.tpl");
        // Unset keys fall through to System properties, so getProperty can return a JVM property
        // such as one set with -D even though save() only writes the keys stored here.
        globalSettings = new Properties(System.getProperties());
        // Runs once, when the class is first used; a missing or unreadable file leaves only the
        // System defaults, and lastfileTimeStamp stays 0.
        load();
    }

    // simple debugger function. 
    public static Properties getSettings(){return globalSettings;}

    /*
     * Get a property. Callers should pass in default values in case 
     * the property set does not have the property they are looking for.
     */
    public static synchronized String getProperty(String key, String defaultValue) {
        String value = globalSettings.getProperty(key);
        if (value == null) {
            return defaultValue;
        } else {
            return value;
        }
    }

    /*
     * setProperty
     *
     * Sets a <key, value> pair in the system. A null value removes the key.
     * Every change fires a settings changed event and writes the file.
     *
     * SYNCHRONIZED since this might be used by multiple threads.
     *
     */
    public static synchronized void setProperty(String key, String value) {
        if(value == null) {
            globalSettings.remove(key);
        } else {
            /*
            ** Only save global settings if the current value is different
            */
            String oldVal = (String)globalSettings.getProperty(key);
            // An unchanged value returns early, so no event is fired and the file is not
            // rewritten; a value that was only a System default still counts as a change and is
            // stored.
            if (oldVal != null && oldVal.equals(value))
            {
                return;
            }
            globalSettings.put(key, value);
        }

        // For a removal data[1] is null, so listeners must accept a null value.
        String[] data = new String[2];
        data[0] = key;
        data[1] = value;

        GenericEvent event = new GenericEvent(globalSettings, 34, data);

        // The event goes out before the file is written, and it is still fired if save() later
        // fails.
        InterconnectEngine.maEngine.fireEvent(event); // fire global settings changed event out to listeners  
        save();
    }

    /*
     * Get a property as an int. Callers should pass in default values in case 
     * the property set does not have the property or it is not a number.
     */
    public static synchronized int getPropertyAsInt(String key, int defaultValue) {
        // A missing, empty or non-numeric value yields defaultValue; for example "15s" or
        // "99999999999" both give the default.
        int propval = defaultValue;

        try {
            String strval = globalSettings.getProperty(key);
            if (strval != null && strval.length() > 0) 
            propval = Integer.parseInt(strval);
        } catch (Exception e) {
            // Ignore
        }
        return propval;
    }

    /**
     * Only runs for an instance of this class; the settings are static, so this writes the shared
     * state again.
     */
    public void finalize() throws Throwable {
        super.finalize();
        save();
    }

    /*
     * Private method to load all settings from config file
     */
    private static void load() {
        try {
            File path = MxPathProperty.getExpandedPath("CONFIG");
            File propfile = new File(path, "globalsettings.props");
            FileInputStream fis = new FileInputStream(propfile);
            globalSettings.load(fis);
            fis.close();
            // Records the file time, so save() can tell whether something else changed the file
            // after this load.
            lastfileTimeStamp = propfile.lastModified();
        } catch (Exception e) {
            // Ignore; the settings keep their defaults
        }
    }

    /*
     * save
     *
     * Private method to save all settings
     * SYNCHRONIZED since it is work related to set and get.
     *
     */
    private synchronized static void save() {
        try {
            File path = MxPathProperty.getExpandedPath("CONFIG");
            File propfile = new File(path, "globalsettings.props");
            long curTimeStamp = propfile.lastModified();
            // A different time means the file was changed elsewhere, but the write still goes
            // ahead and overwrites it; only a message is logged.
            if (lastfileTimeStamp != curTimeStamp) {
                debugOutput.error("Warning timestamps differ on globalsettings file during write");
            }
            // The whole set is written again, not only the changed key.
            FileOutputStream fos = new FileOutputStream(propfile);
            globalSettings.save(fos, "");
            fos.close();
            // The new time becomes the baseline for the next save.
            lastfileTimeStamp = propfile.lastModified();
        } catch (Exception e) {
            debugOutput.warning("GlobalSettings:Save failed "+e);
            debugOutput.exception(e);
        }
    }

    public static void setDeviceLinkFormat(int format) {
        String value = DLF_NAME_STRING;
        
        // Any format that is neither DLF_IP nor DLF_DNS is stored as the name string, for example
        // 0 or 7.
        if( format == DLF_IP ) {
            value = DLF_IP_STRING;
        }
        
        if (format == DLF_DNS) {
            value = DLF_DNS_STRING;
        }
        setProperty(DEVICE_LINK_FORMAT, value);
    }
    
    public static int getDeviceLinkFormat() {
        int returnVal;
        String dlf = getProperty( DEVICE_LINK_FORMAT, DLF_DEFAULT);
        
        // Matching ignores case. Any text that is neither "ip" nor "name" maps to DLF_DNS, so a
        // mistyped stored value reads back as DNS, not as the default.
        if( dlf.equalsIgnoreCase(DLF_IP_STRING)) {
            returnVal = DLF_IP;
        } else if (dlf.equalsIgnoreCase(DLF_NAME_STRING)) {
            returnVal = DLF_NAME;
        } else {
            returnVal = DLF_DNS;
        }
        return returnVal;

    }
}
