package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

/**
 * Decides which data-collection protocols to use for a device.
 */
public class DcProtocols
{
    public static DebugSubsystem dbg = DcGlobals.dcDebug;
    public static boolean tr10 = dbg.check(10);
    public static boolean tr20 = dbg.check(20);

    // Protocols to be used for DC:
    private boolean getSnmpData = true, // use snmp for data by default
        getDmiData = true,
        getWbemData = true,
        getWinDmiData = false,
        getHpuxDmiData = false,
        getWmiData = false, // don't use Windows wmi for data by default
		getHpuxWbemData = false, // don't use HPUX wbem for data by default
		getLinuxWbemData = false; // don't use LINUX wbem for data by default
  
    private MxNode wmiProxySvr = null;
	/**
	 * Filled in by checkSet only when the device's WMI proxy id is positive and the proxy record
	 * is found. Otherwise it stays null.
	 */
	private String wmiProxySvrIpAddr = null;

	// Clears everything related to instance:
    public void clear()
    {
        getSnmpData = true;
        getDmiData = true;
        getWbemData = true;
        getWinDmiData = false;
        getHpuxDmiData = false;
        getWmiData = false;
		getHpuxWbemData = false;
		getLinuxWbemData = false;

        wmiProxySvr = null;
        wmiProxySvrIpAddr = null;
    }

      public void setCollectSNMPDataState( boolean b)
    {
        getSnmpData = b;
    }

    public boolean getCollectSNMPDataState()
    {   
        return getSnmpData;
    }

    public void setCollectDMIDataState( boolean b)
    {
        getDmiData = b;
    }

    public boolean getCollectDMIDataState()
    {   
        return getDmiData;
    }

    public void setCollectWMIDataState( boolean b)
    {
        getWmiData = b;
    }

    public boolean getCollectWMIDataState()
    {   
        return getWmiData;
    }

    public void setCollectWBEMDataState( boolean b)
    {
        getWbemData = b;
    }

    public boolean getCollectWBEMDataState()
    {   
        return getWbemData;
    }

	// --- Protocol-specific getters:

	// WindowsDMI:
    public boolean getWinDmiState()
	{
        return getWinDmiData;
	}

	// HPUX:DMI:
    public boolean getHpuxDmiState()
	{
        return getHpuxDmiData;
	}

	// HPUX WBEM:
    public boolean getHpuxWbemState()
	{
        return getHpuxWbemData;
	}

	// LINUX WBEM:
    public boolean getLinuxWbemState()
	{
        return getLinuxWbemData;
	}

	// WINDOWS WMI:
    public boolean getWmiState()
	{
        return getWmiData;
	}

	// WMI proxy server:
    public MxNode getWmiProxySvr()
	{
		return wmiProxySvr;
	}
    public String getWmiProxySvrIpAddr()
	{
		return wmiProxySvrIpAddr;
	}

    // Checks protocol-support for dev and also the option-setting:
    public int checkSet( MxNode dev)
    {
        int rc = DcGlobals.NO_ERROR;
        StringBuffer M = new StringBuffer("  DcProtocols.checkSet(");
        M.append(dev.getDeviceName());
        M.append("): ");
        String m = M.toString();
        if (tr10) dbg.log( 10, " ENTER" + m);

        // Is there any protocol specified for DC above?
        if (!getDmiData && !getSnmpData && !getWbemData)
        {
            if (tr20) dbg.log( 20, m + ", user did not specify using any protocol for DC");
			if (tr10) dbg.log( 10, " EXIT " + m + ", rtn NO_PROTOCOL_SELECTED");
            return DcGlobals.NO_PROTOCOL_SELECTED;
        }

        if (tr20)
        {
            StringBuffer s = new StringBuffer(m);
            s.append(", user protocol flags -- SNMP:");
            s.append(getSnmpData);
            s.append(", DMI:");
            s.append(getDmiData);
            s.append(", WBEM:");
            s.append(getWbemData);

            dbg.log( 20, s.toString());
        }

        // What does the device support?:
        boolean snmpDev = true;
        boolean dmiDev = true;
        boolean wbemDev = true;

        if (!dev.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
            snmpDev = false;
                
        if (!dev.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO))
            dmiDev = false;

        if (!dev.getIsProtocolSupported(MgmtProtoType_t.WBEM_PROTO))
            wbemDev = false;

        if (!snmpDev && !dmiDev && !wbemDev)
        {
            if (tr10) dbg.log( 10, m + " dev is not SNMP, DMI, or WBEM enabled");
			if (tr10) dbg.log( 10, " EXIT " + m + ", rtn NO_PROTO_SUPPORTED");
            return DcGlobals.NO_PROTO_SUPPORTED;
        }

        if (tr20)
        {
            StringBuffer s = new StringBuffer(m);
            s.append(" dev is enabled for -- SNMP:");
            s.append(snmpDev);
            s.append(", DMI:");
            s.append(dmiDev);
            s.append(", WBEM:");
            s.append(wbemDev);
            dbg.log( 20, s.toString());
        }

        // Keep only the protocols that the user wants and the device supports,
		// then test the global parameters to see whether global setting allows for use of a protocol:

		// disable SNMP, if globally disabled:
        getSnmpData = getSnmpData && snmpDev;

        if (getSnmpData)
        {
            // Global Settings Won't let us use SNMP right now.
            String snmpGloballyEnabled = GlobalSettings.getProperty( "snmp_check_state", "checked");
            if (!snmpGloballyEnabled.equalsIgnoreCase( "checked"))
            {
				if (tr10) dbg.log( 10, m + ", SNMP has been globally disabled");
				getSnmpData = false;
            }
        }

        // disable DMI, if globally disabled:
        getDmiData = getDmiData && dmiDev;

        if (getDmiData)
        {
            // Global Settings Won't let us use DMI right now.
            String dmiGloballyEnabled = GlobalSettings.getProperty( "dmi_check_state", "checked");
            if (!dmiGloballyEnabled.equalsIgnoreCase( "checked"))
            {
				if (tr10) dbg.log( 10, m + ", DMI has been globally disabled");
				getDmiData = false;
            }
        }

        // This is to allow call after considering CMS's OS and dev's OS, below:
		getWinDmiData = getDmiData; // Assume initially, if one is true, so are the others:
		getHpuxDmiData = getDmiData; // ditto

        // disable WBEM, if globally disabled:
        getWbemData = getWbemData && wbemDev;

        if (getWbemData)
        {
            // Global Settings Won't let us use WBEM right now.
            String wbemGloballyEnabled = GlobalSettings.getProperty( "wbemEnableState", "enabled");
            if (!wbemGloballyEnabled.equalsIgnoreCase( "enabled"))
            {
				if (tr10) dbg.log( 10, m + ", WBEM has been globally disabled");
				getWbemData = false;
            }
        }

        // Captured before the CMS OS check, so the Linux branch can still tell whether SNMP or
        // WBEM is left after DMI is dropped.
        boolean getNonDmiData = (getSnmpData || getWbemData);

        if (!getDmiData && !getNonDmiData)
        {
			if (tr10) dbg.log( 10, m + ", protocol(s) supported by dev matched none of the globally enabled ones");
			if (tr10) dbg.log( 10, " EXIT " + m + ", rtn NO_FEASIBLE_PROTO");
            return DcGlobals.NO_FEASIBLE_PROTO;
        }

        if (tr20)
        {
            StringBuffer s = new StringBuffer(m);
            s.append(", after checking global settings -- SNMP:");
            s.append(getSnmpData);
            s.append(", DMI:");
            s.append(getDmiData);
            s.append(", WBEM:");
            s.append(getWbemData);

            dbg.log( 20, s.toString());
        }

        // Now, there seems to be at least one globally enabled and that matches with what device supports.
		// WINDMI -- is it really to be used?:
		getWinDmiData = false;

		// HPUXDMI -- is it really to be used?:
		getHpuxDmiData = false;

		getWmiData = false;
		getLinuxWbemData = false;
		getHpuxWbemData = false;
        if (getDmiData || getWbemData)
        {
            boolean devOsHpux = false, devOsWin = false, devOsLinux = false;
            String devOs = dev.getOSType();
            if (null != devOs)
                devOs = devOs.toLowerCase();
            dbg.log( 20, m + ", devOs=" + devOs);
            // A null or blank device OS is treated as Windows.
            if ((null == devOs) || (devOs.equals("")))
			{
                if (tr10) dbg.log( 10, m + ", defaulted devOsWin to true for blank or null devOs");
				devOsWin = true;
			}
			else
			{
				// What OS does the device have:
				if ((devOs.indexOf("hpux") >= 0) || (devOs.indexOf("hp-ux") >= 0) || (devOs.indexOf("unix") >= 0))
					devOsHpux = true;
				else if ((devOs.indexOf("win") >= 0) || (devOs.indexOf("nt") >= 0))
					devOsWin = true;
				else if (devOs.indexOf("linux") >= 0)
					devOsLinux = true;
			}

			if (tr20)
			{
				StringBuffer s = new StringBuffer(m);
				s.append(", devOsHpux=");
				s.append(devOsHpux);
				s.append(", devOsWin=");
				s.append(devOsWin);
				s.append(", devOsLinux=");
				s.append(devOsLinux);

				dbg.log( 20, s.toString());
			}

			// Only the Linux CMS branch returns NO_FEASIBLE_PROTO. On an HP-UX or Windows
			// mismatch, DMI is cleared and checkSet still returns NO_ERROR, even if nothing else
			// is enabled.
			if (getDmiData)
			{
				// What OS is the CMS running on?:
				if (MxCMS.isLinux())
				{
					// Since genuine Dmi can't be done on Linux, disable thoroughly & proceed:
					getDmiData = false;
					if (tr20) dbg.log( 20, m + ", since CMS runs on linux, it can't support DMI DC on the device");

					// No non-DMI protocol left to fall back on:
					if (!getNonDmiData)
					{
						if (tr20) dbg.log( 20, m + ", no CMS feasible protocol(s) on dev");
						if (tr10) dbg.log( 10, " EXIT " + m + ", rtn false");
						return DcGlobals.NO_FEASIBLE_PROTO;
					}

					if (tr20)
					{
						StringBuffer s = new StringBuffer(m);
						s.append(", after checking DMI feasibility -- SNMP:");
						s.append(getSnmpData);
						s.append(", DMI:false, WMI:");
						s.append(getWmiData);
						s.append(", WBEM:");
						s.append(getWbemData);

						dbg.log( 20, s.toString());
					}
				}
				else if (MxCMS.isHPUX())
				{
					if (devOsHpux)
					{
						getHpuxDmiData = true;
						if (tr20) dbg.log( 20, m + ", getWinDmiData=false since CMS & dev OS are both HPUX");
					}
					else
					{
						getDmiData = false;
						if (tr20) dbg.log( 20, m + ", getWinDmiData=false, getHpuxDmiData=false since CMS & dev OS differ");
					}
				}
				else if (MxCMS.isWindows())
				{
					if (devOsWin)
					{
						getWinDmiData = true;
						if (tr20) dbg.log( 20, m + ", getHpuxDmiData=false since CMS & dev OS are both Win");
					}
					else
					{
						getDmiData = false;
						if (tr20) dbg.log( 20, m + ", getWinDmiData=false, getHpuxDmiData=false since CMS & dev OS differ");
					}
				}
				else
				{
					// DMI is not supported when the CMS runs on any other OS:
					getDmiData = false;
					if (tr20) dbg.log( 20, m + ", since CMS runs on unsupported OS differ, it can't support DMI DC at all");
				}
			}

			// getWbemData stays true even when no OS matches and no sub-flag is set. Use getWbem()
			// to see whether a WBEM method is actually enabled.
			if (getWbemData)
			{
				// OSes supported for WBEM:
				if (devOsLinux)
				{
					getLinuxWbemData = true;
				}
				else if (devOsHpux)
				{
					getHpuxWbemData = true;
				}
				else if (devOsWin)
				{
					getWmiData = true;
					long wmiProxyId = dev.getWmiProxyID();
					// A zero id keeps WMI on with no proxy address. A negative id does the same,
					// since neither branch below handles it.
					if (0L == wmiProxyId)
					{
						if (tr20) dbg.log( 20, m + " -- wmiProxySvrIpAddr is null, as wmiProxyId=" + wmiProxyId + " (device may be is its own proxy server, or WMI-Mapper installed locally)");
					}
					else if (0L < wmiProxyId)
					{
						try
						{
							MxWMIProxyManager wmiProxyMgr = MxWMIProxyManager.getDefaultManager();
							MxWMIProxy wmiProxySvr = wmiProxyMgr.read( wmiProxyId);
							// A missing proxy record disables only WMI. getWbemData itself is left
							// unchanged.
							if (null == wmiProxySvr)
							{
								// Disable safely:
								getWmiData = false;
								if (tr20) dbg.log( 20, m + " -- wmiProxySvrIpAddr is null, as wmiProxySvr is null");
							}
							else
							{
								wmiProxySvrIpAddr = wmiProxySvr.getWmiProxyIP();
								if (tr20) dbg.log( 20, m + " -- wmiProxySvrIpAddr=" + wmiProxySvrIpAddr);
							}
						}
						catch( Exception e)
						{
							// Disable safely:
							if (tr10) dbg.log( 10,  m + " Exception when fetching WMI Proxy IPaddr ..");
							if (tr20) e.printStackTrace();
							getWmiData = false;
						}
					}
				}
			}

			// WBEM granularity:
			if (tr20)
			{
				StringBuffer s = new StringBuffer(m);
				s.append(", after WBEM granularity check, Wmi:");
				s.append(getWmiData);
				s.append(", HpuxWbem:");
				s.append(getHpuxWbemData);
				s.append(", LinuxWbem:");
				s.append(getLinuxWbemData);

				dbg.log( 20, s.toString());
			}
        }

        if (tr20)
        {
            StringBuffer s = new StringBuffer(m);
            s.append(" -- alas, SNMP:");
            s.append(getSnmpData);
            s.append(", DMI:");
            s.append(getDmiData);
			s.append(" (WinDmi:");
            s.append(getWinDmiData);
			s.append(", HpuxDmi:");
            s.append(getHpuxDmiData);
			s.append("), WBEM:");
            s.append(getWbemData);
			s.append(" (WMI:");
            s.append(getWmiData);
			s.append(", HpuxWbem:");
            s.append(getHpuxWbemData);
			s.append(", LinuxWbem:");
            s.append(getLinuxWbemData);
			s.append(")");

            dbg.log( 20, s.toString());
        }
    
		if (tr10) dbg.log( 10, " EXIT " + m + ", rtn NO_ERROR");
        return rc;
    }
    
	// True, if any of the WBEM data collection-methods are enabled:
	public boolean getWbem()
	{
		// This reflects the OS-specific sub-flags set by checkSet, not the user's WBEM flag
		// returned by getCollectWBEMDataState.
		return (getWmiData || getHpuxWbemData || getLinuxWbemData);
	}
}
