/*
 * Registers the management server's own WMI mapper as a WMI proxy. AddCMSWMIProxy uses two native
 * calls to read the mapper's install path from the Windows registry and its service state, takes
 * the port from the matching config file, then adds or updates the local proxy through
 * MxWMIProxyManager. forceToAddWMIProxy adds a local proxy on a fixed port only when none is
 * found, and getWBEMnonSSLfromProp copies a global setting into a static flag. Any exception in
 * the first two methods is caught and ignored.
 */
package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.database.GlobalSettings;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class checkWMIProxy {
	public static final String WMIMAPPERROOT = "SOFTWARE\\The Open Group\\WMI Mapper\\Settings";
	public static final String INSTALLPATH = "InstallPath";
	public static final String SERVICENAME = "Pegasus WMI Mapper";
	public static final String CURRENT_CONF = "\\cimserver_current.conf";
	public static final String PLANNED_CONF = "\\cimserver_planned.conf";
	public static final String HTTPSPORT = "httpsPort";
	public static final String HTTPPORT = "httpPort";
	public static final String ENABLEHTTPS = "enableHttpsConnection";
	public static final String ENABLEHTTP = "enableHttpConnection";

	public static final long SERVICE_STOPPED = 1;
	public static final long SERVICE_START_PENDING = 2;
	public static final long SERVICE_STOP_PENDING = 3;
	public static final long SERVICE_RUNNING = 4;
	public static final long SERVICE_CONTINUE_PENDING = 5;
	public static final long SERVICE_PAUSE_PENDING = 6;
	public static final long SERVICE_PAUSED = 7;

	/**
	 * While false, AddCMSWMIProxy returns before calling any native method.
	 */
	public static boolean bDLLLoaded = false;
	public static String WBEMNONSSLENABLED = "WBEMnonSSLEnabled";
	public static boolean bWBEMnonSSL = false;

	public native String getWinReg(String keyPath, String value);
	public native long getWinServiceStatus (String serviceName);

    public static void AddCMSWMIProxy () {
		checkWMIProxy wmiInstance = new checkWMIProxy();
		int port = 0;
		if (!bDLLLoaded) return;

		try {
			// add WMI Proxy of CMS system
			String path = wmiInstance.getWinReg(WMIMAPPERROOT, INSTALLPATH);
			// With no install path the port stays 0, and the proxy is still registered below with
			// port 0.
			if (path != null && path.length() > 0) { // has found wmi mapper installed on CMS system
				long lret = wmiInstance.getWinServiceStatus(SERVICENAME);
				File propfile = null;
				// A running service is described by the current config; in any other state the
				// planned config is read.
				if (lret == SERVICE_RUNNING)
					propfile = new File(path + CURRENT_CONF);
				else // service is not running
					propfile = new File(path + PLANNED_CONF);

					// System properties act as defaults, so a key absent from the file is looked
					// up among the JVM properties.
					Properties conf = new Properties(System.getProperties());
				conf.load(new FileInputStream(propfile));

				// Port choice: HTTPS enabled uses httpsPort or 5989; otherwise HTTP enabled uses
				// httpPort or 5988; otherwise 5989. A non-numeric port throws
				// NumberFormatException, which the outer catch swallows, so nothing is registered.
				String value = conf.getProperty(ENABLEHTTPS);
				if (value != null && value.equalsIgnoreCase("true")) {
					String portstr = conf.getProperty(HTTPSPORT);
					if (portstr != null && portstr.length() > 0)
						port = Integer.parseInt(portstr);
					else
						port = 5989;
					System.out.println( "*** WMI Mapper Proxy: SSL enable with port "+port);

				} else {
					value = conf.getProperty(ENABLEHTTP);
					if (value != null && value.equalsIgnoreCase("true")) {
						String portstr = conf.getProperty(HTTPPORT);
						if (portstr != null && portstr.length() > 0)
							port = Integer.parseInt(portstr);
						else
							port = 5988;
						System.out.println( "!!! WARNING: WMI Mapper Proxy: non SSL enable with port "+port);
					} else {
						System.out.println("!!! WARNING: WMI Mapper Proxy: neither SSL nor non SSL was enable. Force to use SSL with 5989");
						port = 5989;
					}

				}
			}

			String localhostName = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
			MxNode dev = DiscoverTheCMSLocalHost.getTheXeDevice();
			String localhostIP = dev.getWorkingAddress();
			MxWMIProxy newWMI = new MxWMIProxy(localhostName, localhostIP, port, 0);
			MxWMIProxyManager wmiMgr = MxWMIProxyManager.getDefaultManager();
			java.util.List wmiList = wmiMgr.listObjects();
			boolean bFound = false;
			if (wmiList != null && wmiList.size() > 0) {
				Iterator itr = wmiList.iterator();
				while (itr.hasNext()) {
					MxWMIProxy wmi = (MxWMIProxy) itr.next();
					// Matches an existing proxy by name or IP, ignoring case. modify requires
					// equal IP strings, so a match whose stored IP text differs from the local one
					// makes modify throw, and the catch below swallows it.
					if (localhostName.equalsIgnoreCase(wmi.getNameString()) ||
						localhostIP.equalsIgnoreCase(wmi.getWmiProxyIP())) {
						bFound = true;
						wmiMgr.modify(wmi, newWMI);
						System.out.println("*** WMI Mapper Proxy on CMS was modified.");
						break;
					}
				}
			}
			if (!bFound) {
				wmiMgr.add(newWMI);
				System.out.println("*** WMI Mapper Proxy on CMS was added to Proxy List.");
			}
			else {
				System.out.println("*** WMI Mapper Proxy had not been installed on CMS.");
			}

		}
		catch (Exception e) { ; }

	}

	public static void forceToAddWMIProxy() {
		try {
			String localhostName = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
			MxNode dev = DiscoverTheCMSLocalHost.getTheXeDevice();
			String localhostIP = dev.getWorkingAddress();
			// The port is fixed at 5989; no registry or config file is read.
			MxWMIProxy newWMI = new MxWMIProxy(localhostName, localhostIP, 5989, 0);
			MxWMIProxyManager wmiMgr = MxWMIProxyManager.getDefaultManager();
			java.util.List wmiList = wmiMgr.listObjects();
			boolean bFound = false;
			if (wmiList != null && wmiList.size() > 0) {
				Iterator itr = wmiList.iterator();
				while (itr.hasNext()) {
					MxWMIProxy wmi = (MxWMIProxy) itr.next();
					String wmiHost = wmi.getNameString();
					String wmiIP = wmi.getWmiProxyIP();
					if (localhostName.equalsIgnoreCase(wmiHost) ||
						localhostIP.equalsIgnoreCase(wmiIP) ||
						wmiHost.equalsIgnoreCase("localhost") || wmiIP.equalsIgnoreCase("127.0.0.1")) {
						bFound = true;
						System.out.println("*** Found one local WMI Mapper Proxy on CMS.");
						break;
					}
				}
			}
			if (!bFound) {
				wmiMgr.add(newWMI);
				System.out.println("*** WMI Mapper Proxy on CMS was added to Proxy List.");
			}

		}
		catch (Exception e) { ; }

	}

	/**
	 * Sets bWBEMnonSSL true only when the setting equals "true" in any letter case; a missing
	 * setting defaults to "false".
	 */
	public static void getWBEMnonSSLfromProp () {
		String value = GlobalSettings.getProperty(WBEMNONSSLENABLED, "false");
		if (value.equalsIgnoreCase("true")) {
			bWBEMnonSSL = true;
		}
		else {
			bWBEMnonSSL = false;
		}
	}
}
