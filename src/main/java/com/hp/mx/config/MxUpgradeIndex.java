package com.hp.mx.config;

import com.hp.mx.core.toolmanager.filter.MxVersionComparator;
import com.hp.mx.utilities.MxUndefinedPropertyException;

// This is a singleton class

public class MxUpgradeIndex {
    public static final String TRACER_NAME = "MxUpgradeIndex";
    
    // These public static final Strings are the property names for MX version numbers
	public static final String MX_CONFIGURED_VERSION    = "MX_CONFIGURED_VERSION";	
	public static final String MX_CURRENT_VERSION    = "MxVersionNumber";	// mx version on this installation CD
	
    public static final int MX_NEW_INSTALLATION  = 0;
	public static final int MX_UPGRADE_FROM_40   = 1;
	public static final int MX_UPGRADE_FROM_41   = 2;
	public static final int MX_UPGRADE_FROM_42   = 3;
		
    public static final int MX_REINSTALLATION    = -1;
	public static final int MX_DOWNGRADE         = -2;
    public static final int MX_ILLEGAL_VERSION   = -3; // exception was trapped
    
    public static final int MX_INIT_UNDEFINED    = -99;
	
	// These public static final Strings represent the releases for which we need to execute upgrade code
	public static final String MX_V40   = "C.04.00";
	/**
	 * C.04.02 is also the version setUpgradeIndex compares against, so a configured C.04.02 counts
	 * as a reinstallation and never reaches the upg42 table entry.
	 */
	public static final String MX_V41   = "C.04.01";
	public static final String MX_V42   = "C.04.02";	// this is always the version associated with this CD
	private static final String MX_UPG_EQ = "=";
	
	/**
	 * Each entry reads "version=index", for example "C.04.00=1"; setUpgradeIndex splits on "=" and
	 * parses the right side back to an int.
	 */
	private static final StringBuffer upg40 = (new StringBuffer(MX_V40)).append(MX_UPG_EQ).append(MX_UPGRADE_FROM_40);
	private static final StringBuffer upg41 = (new StringBuffer(MX_V41)).append(MX_UPG_EQ).append(MX_UPGRADE_FROM_41);
	private static final StringBuffer upg42 = (new StringBuffer(MX_V42)).append(MX_UPG_EQ).append(MX_UPGRADE_FROM_42);
	
	
	// "version=upgrade index" entries for the releases we can upgrade from
	private static final String[] upgradeTable = {upg40.toString(), upg41.toString(), upg42.toString()};
	
	
	
	private String configuredVersion       = null;
	private int upgradeIndex                   = MX_INIT_UNDEFINED;	// the upgrade from version
	private int DBUpgradeIndex				   = MX_INIT_UNDEFINED;	
	private static final MxInitStatus ourStatus = MxInitStatus.getInstance();
	
	private static MxUpgradeIndex theUpgradeIndex = null;
	
	/**
	 * Lazy creation with no locking, so two threads calling this first at the same moment can each
	 * build an instance.
	 */
	public static MxUpgradeIndex getInstance() {
		if (null == theUpgradeIndex)
			theUpgradeIndex = new MxUpgradeIndex();
		return theUpgradeIndex;
	}	
	
	// if versionString is null, the version is illegal
	private int setUpgradeIndex(String versionString) {
		int upgIdx = MX_ILLEGAL_VERSION;
		if (null != versionString) {
			if (versionString.equals("0")) {
				upgIdx = MX_NEW_INSTALLATION;
			} else if (versionString.equals("Unknown")) {
                // "Unknown" means a new install only when init has not advanced at all and is not
                // complete; otherwise it is treated as the oldest supported release.
                if (ourStatus.getPercentComplete() == 0 && ! ourStatus.isInitCompleted())   // we just started the server or the db is empty
                    upgIdx = MX_NEW_INSTALLATION;
                else                                        // truly don't know current version
                    upgIdx = MX_UPGRADE_FROM_40;             // treat "Unknown" as an upgrade from 4.0
			} else {
				versionString = trimVersionNumber(versionString);
                // Trimming cuts this to "C.04.02", so build and date suffixes never affect the
                // comparison.
                String currentVersion = "C.04.02.00.02%20050425";
                currentVersion = trimVersionNumber(currentVersion);
				try {
					MxVersionComparator verComp = new MxVersionComparator();
					int compResult = verComp.compare(versionString, currentVersion);
					if (0 == compResult) {		// versions are equal
						upgIdx = MX_REINSTALLATION;
					} else if (compResult <= 0) {		//  server version  <  current version
						// look for upgrades
						for (int i=0; i<upgradeTable.length; ++i) {
							// The table keys are exact seven-character versions, so an older
							// release is matched only on equality, never by range.
							String[] s = upgradeTable[i].split(MX_UPG_EQ);
							compResult = verComp.compare(s[0], versionString);
							if (0 == compResult) {
								upgIdx = Integer.parseInt((String) s[1]); 
								break;
							}
						}
						// if upgIdx == MX_ILLEGAL_VERSION, our table of upgrades is incomplete!
					} else {					// downgrade or hotfix will cause downgrade
						upgIdx = MX_DOWNGRADE;
					}
				} catch (ClassCastException e) {
					upgIdx = MX_ILLEGAL_VERSION;
				}
			}
		}
		return upgIdx;
	}
	
    /**
     * Replaces the configured version and recomputes the index only while it is still
     * MX_INIT_UNDEFINED; once an index is cached, it stays the same.
     */
    public void setConfiguredVersion(String versionString) {
        configuredVersion = trimVersionNumber(versionString);  
        upgradeIndex = getUpgradeIndex();
    }
    
    // Get the upgrade index for the configured version
   public int getUpgradeIndex() {
        // Computed once and cached; a failed property lookup leaves the version null, which caches
        // MX_ILLEGAL_VERSION.
        if (MX_INIT_UNDEFINED == upgradeIndex) {
            if (configuredVersion == null) {
                try {
                    configuredVersion = ourStatus.getConfiguredVersion();
                } catch (MxUndefinedPropertyException e) {
                    configuredVersion = null;
                }
            }
            upgradeIndex = setUpgradeIndex(configuredVersion);
        }
        return upgradeIndex;
    }
	
	// Get the upgrade index for the given schema version
	public int getDBTableUpgradeIndex(String schemaVersion) {
		// Cached after the first call, so later calls ignore their schemaVersion argument.
		if (MX_INIT_UNDEFINED == DBUpgradeIndex)
			DBUpgradeIndex = setUpgradeIndex(schemaVersion);
		return DBUpgradeIndex;
	}
			
	// keep only the first seven characters (e.g. "C.04.02"); shorter strings become null
	private String trimVersionNumber(String versionNumberString) {
		// "0" is passed through unchanged because it marks a new installation and would otherwise
		// become null.
		if (null != versionNumberString && ! versionNumberString.equals("0")) {
			try {
				versionNumberString = versionNumberString.substring(0,7);
			} catch (IndexOutOfBoundsException e) {
				versionNumberString = null;
			}
		}
		return versionNumberString;
	}
}
