/*
 * Holds a fixed, class-wide table that maps a component name and a group name, joined by a colon,
 * to an array of key numbers. The static block fills the table once when the class loads.
 * getKeysForCompGroup reads the table, and listAllKeys writes it to the debug log. Nothing else
 * changes the table, and lookups never return null.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMIConstants;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hold and provide access for the mapping between group+components and their keys.
 */
public class DmiMifKeys implements UXDMIConstants {
    
    /**
     * Maps <component>:<group> names to an array of keys.
     **/
    private static Hashtable keyTable = new Hashtable();

    /**
     * Both the static fill and getKeysForCompGroup build keys with this separator, so changing it
     * in one place alone would make every lookup miss.
     */
    private static String KEY_SEP = ":";

    public static DebugSubsystem log = DebugOutput.getDebugSubsystem( "DeviceDataCollection");
    private static final String TRACER_NAME = "DmiMifKeys";
    /*
     * Not instantiable; all of the methods are static.
     */
    private DmiMifKeys() {}

    /**
     * This method will return an int[] containing the values for all keys that correspond
     * to the passed componentName and groupName.  Returns an array of 0 length if there
     * are no known keys for this component/group.  If any of the passed parameter values
     * are null, returns an array of 0 length.
     */
    public static int[] getKeysForCompGroup(String componentName, String groupName) {
        // The array returned for a known pair is the one stored in the table, not a copy, so a
        // caller that changes it changes what later callers get.
        int[] resultList = null;
        
        // A null componentName or groupName skips the lookup and gives an empty array instead of a
        // key like "null:General Information".
        if ((componentName != null) && (groupName != null)) {
            // For example, "HP-UX Installed Software Definition" and "Bundle Contents" give the
            // search key "HP-UX Installed Software Definition:Bundle Contents", which maps to {1,
            // 2}.
            String searchKey = componentName + KEY_SEP + groupName;
            // Pairs stored with new int[0], such as DNS Configuration, also come back empty, so a
            // caller cannot tell a known keyless group from an unknown one.
            if (keyTable.containsKey(searchKey)) {
                resultList = (int[])keyTable.get(searchKey);
            } else {
                resultList = new int[0];
            }
        } else {
            resultList = new int[0];
        }
        return (resultList);
    } // getKeysForCompGroup(String,String)
        
    /**
     * List all Keys in the table
     */
    public static void listAllKeys () {
        // Hashtable gives no defined key order, so the log order does not follow the order of the
        // static block.
        Enumeration e = keyTable.keys();
        while ( e.hasMoreElements ()) {
            String key = (String) e.nextElement ();
            log.log ( 10, key + " -- " );
            int[] keyArray = (int[])keyTable.get ( key );
            // A pair stored with no keys is logged as "none" at level 25, while the names and key
            // values are logged at level 10.
            if ( keyArray.length == 0 ) {
                log.log ( 25, "none" );
            } else {
                // Each key is logged as its own message, with a ", " message between keys but none
                // after the last, so {1, 2} logs " 1", ", ", " 2".
                for ( int k = 0; k < keyArray.length; k++ ) {
                    log.log ( 10, " " + keyArray[k] );
                    if ( k < keyArray.length - 1 ) 
                        log.log ( 10, ", " );
                }
            }
        }
    } // listAllKeys()
        

    /**
     * Fill keyTable.
     *
     * <component>:<group> -> [<key1>, ..., <keyN>]
     **/
    static {
        // Runs once at class load, before any static method can read keyTable; a second put with
        // the same joined name would replace the first.
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "General Information", new int[]{11});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "DNS Configuration", new int[0]);
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Device", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host File System", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Logical Memory", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Logical Volume", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Physical Memory", new int[0]);
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Physical Volume", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Physical Volume Group", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Processor", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Storage", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host System", new int[]{8});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Host Volume Group", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Process Information", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Kernel Configure Group", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Network Interface", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "NIS Configuration", new int[0]);
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "NTP Configuration", new int[0]);
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Operating System", new int[]{1});
        keyTable.put("HP-UX Standard Groups Definition" + KEY_SEP + "Static Routing Definition", new int[]{1});
        keyTable.put("HP-UX Installed Software Definition" + KEY_SEP + "Bundles", new int[]{1});
        // This is the only entry with more than one key; every other entry has one key or none.
        keyTable.put("HP-UX Installed Software Definition" + KEY_SEP + "Bundle Contents", new int[]{1, 2});
        keyTable.put("HP-UX Installed Software Definition" + KEY_SEP + "Filesets", new int[]{1});
        keyTable.put("HP-UX Installed Software Definition" + KEY_SEP + "Products", new int[]{1});
    }
}
