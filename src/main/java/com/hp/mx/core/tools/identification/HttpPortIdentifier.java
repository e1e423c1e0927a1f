package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.DeviceUrlType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.nodemanager.NodeUrlTypeManager;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**Identifies the web servers of a device.  It starts a thread for each known web server definition
 * and removes web server urls of the device that were not found again.
 */
public class HttpPortIdentifier extends BaseIdentifier {

	// global static list of web server definitions to probe, each with an optional page parser class name
	private static Vector ourWebServerDefinitionList;
	private ThreadCache WebServerDiscThreadCache;
	public static final int DEFAULT_THREAD_COUNT = 3;
	private static int preferredThreadCount = 0;

	final static String DEFAULTLINKDESCRIPTION = "Web Server: Default Home Page";
	final static String DEFAULTXELINKDESCRIPTION = "Systems Insight Manager";

	private static Hashtable myHashWebServerMappedTitles;

	static {
		ourWebServerDefinitionList = new Vector(4, 2);
		// default web server
		ourWebServerDefinitionList.addElement(
				new WebServerDiscoveryObject("80", DEFAULTLINKDESCRIPTION + ", " + ",true,false", classForName("com.hp.mx.core.tools.identification.mgmtproc.MgmtProcessorParser").getName()));

		// Systems Insight Manager
		ourWebServerDefinitionList.addElement(
				new WebServerDiscoveryObject("280", DEFAULTXELINKDESCRIPTION + ", " + ",true,true", null));
		// Counts the two built-in definitions above; processWsDisc adds one per newly added entry,
		// and this total bounds the thread cache size.
		preferredThreadCount += 2;

		// read in the properties file to get the web servers
		processWsDisc("wsdisc.props");

		// read in the additional web server properties file
		processWsDisc("additionalWsDisc.props");

		// have no need to keep this memory taken when vm is running
		ourWebServerDefinitionList.trimToSize();

		// Maps a title string to a replacement, read from lines of the form "a|b"; lines with
		// other token counts are logged and skipped.
		myHashWebServerMappedTitles = new Hashtable(10);

		BufferedReader in = null;
		// A missing or unreadable titles file only logs the exception, leaving the map empty, and
		// the reader is not closed here.
		try {
			File wsTitlesFile = MxPathProperty.getExpandedFilePath("IDENTIFICATION", "wstitles.props");
			in = new BufferedReader(new FileReader(wsTitlesFile));

			boolean keepReading = true;

			String line = null;

			while (keepReading) {
				line = in.readLine();

				if (line != null) {
					StringTokenizer tokenizer = new StringTokenizer(line, "|\n");

					if (tokenizer.countTokens() == 2) {
						String temp1 = tokenizer.nextToken();
						String temp2 = tokenizer.nextToken();

						myHashWebServerMappedTitles.put(temp1, temp2);

					} //we got 2 tokens
					else {
						IdentificationComponent.identificationDebug.error("Error getting ws title string " + line);
					}

				} else {
					//no more lines
					keepReading = false;
				}

			} //while reading lines from file

		} catch (Exception e) {
			IdentificationComponent.identificationDebug.exception(e);
		}

	} // static initializer

	/**
	 * Each property key is a port and its value the definition text; entries equal to one already
	 * in the list are skipped, so the first definition for a port wins.
	 */
	static void processWsDisc(String propsFileName) {

		Properties wsDisc = new Properties();

		// read in the web server properties file
		try {
			File propFile = MxPathProperty.getExpandedFilePath("IDENTIFICATION", propsFileName);
			wsDisc.load(new FileInputStream(propFile));
		} catch (FileNotFoundException fnfe) {
			IdentificationComponent.identificationDebug.log(10, "Error getting ws property file " + propsFileName);
			IdentificationComponent.identificationDebug.exception(fnfe);
			// A missing or unreadable file adds no definitions and leaves preferredThreadCount
			// unchanged.
			return;
		} catch (IOException ioe) {
			IdentificationComponent.identificationDebug.log(10, "Error getting ws property file " + propsFileName);
			IdentificationComponent.identificationDebug.exception(ioe);
			return;
		}

		Enumeration propertyNameEnum = wsDisc.propertyNames();
		String port = null;
		String prop = null;
		while (propertyNameEnum.hasMoreElements()) {
			port = (String) propertyNameEnum.nextElement();
			prop = wsDisc.getProperty(port);

			WebServerDiscoveryObject wsdo = new WebServerDiscoveryObject(port, prop, null);
			// only add the object if it is not already in the list
			if (!ourWebServerDefinitionList.contains(wsdo)) {
				DebugOutput.log(IdentificationComponent.identificationDebug, 10, "Adding web server at port " + port);
				ourWebServerDefinitionList.addElement(wsdo);
				preferredThreadCount++;
			} else {
				DebugOutput.log(IdentificationComponent.identificationDebug, 10, "Web server " + port + " already in list");
			}
		}

	} // processWsDisc

	public HttpPortIdentifier() {
		super();
	}

	private void initHttpIdentify() {
		// This is the "web server port identification thread cache"
		String threadName = "Web Server-port Identification";
		// Assumes myThreadIdentifier is non-null; it is set through setThreadIdentifier before
		// this runs.
		if (myThreadIdentifier.length() > 0) {
			threadName += ": " + myThreadIdentifier;
		}

		WebServerDiscThreadCache = new ThreadCache(threadName);

		// set the default thread count...
		int ThreadCount = preferredThreadCount / DEFAULT_THREAD_COUNT + 1;

		// check 'ThreadCount' from global settings
		ThreadCount = Integer.valueOf(GlobalSettings.getProperty("WebServerThreadCount", Integer.valueOf(ThreadCount).toString()));
		// just double check.. must be >1 and not more than the number of web servers
		if (ThreadCount <= 1 || ThreadCount > preferredThreadCount) {
			// Worked example: 6 definitions give a default of 6 / 3 + 1 = 3 threads; a setting of
			// 1 or of 10 falls back to 6. A non-numeric setting throws NumberFormatException.
			ThreadCount = preferredThreadCount;
		}

		WebServerDiscThreadCache.setCachesize(ThreadCount);
		WebServerDiscThreadCache.setMinCacheSize(0);

		// fixed size, the cache does not grow.
		WebServerDiscThreadCache.setGrowAsNeeded(false);
		// 5 minutes
		WebServerDiscThreadCache.setIdleTimeout(5 * 60 * 1000);
		WebServerDiscThreadCache.initialize();

		DebugOutput.log(IdentificationComponent.identificationDebug, 6, "Web server identification initted with " + ThreadCount + " threads");
	}

	/**
	 * The thread cache is only created here, so identifyNode needs this to have been called first.
	 */
	public void setThreadIdentifier(String id) {
		super.setThreadIdentifier(id);
		// re-init to get the 'id'
		initHttpIdentify();
	}

	public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject) {
		Vector devicesWebServerNames = new Vector(6);

		final String showWebServerData = GlobalSettings.getProperty("http_check_state", "checked");
		if (showWebServerData.compareTo("checked") != 0) {
			return;
		}

		if (deviceObject == null || deviceObject.isDeviceDeleted()) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 5, "WebServerID:" + myThreadIdentifier + ", skipped device, it was null or deleted ");
			return;
		}

		if (deviceObject.getIPAddressCount() == 0) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 5, "WebServerID:" + myThreadIdentifier + ", skipped device, no IP Addresses ");

			return;
		}

		// Part A: collect the web server urls currently recorded for this device.
		// Those still left after the scan are removed.

		List durls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(deviceObject.getDeviceKey());
		Iterator iter = durls.iterator();
		while (iter.hasNext()) {
			DeviceUrl deviceUrl = (DeviceUrl) iter.next();
			String webName = deviceUrl.getUrlName();
			// Only urls named with this prefix take part in the removal below; the scanner threads
			// are handed the same vector and remove names they find again.
			if (webName.startsWith("compaq.webserver.")) {
				devicesWebServerNames.addElement(webName);
			}
		}

		// Part B: spawn a thread to check each known web server to see if it is still valid.

		System.currentTimeMillis();
		for (int w = 0; w < ourWebServerDefinitionList.size(); w++) {
			// make a port scan thread cache object
			HttpPortScannerThread webThread = new HttpPortScannerThread(deviceObject, stateObject, (WebServerDiscoveryObject) ourWebServerDefinitionList.elementAt(w), devicesWebServerNames);

			// add in the hastable of mapped title names...
			webThread.setMappedTitleNames(myHashWebServerMappedTitles);
			// Threads are queued into a fixed-size cache, so at most the configured number of
			// probes run at once.
			WebServerDiscThreadCache.getThread(webThread, true, null, 600);
		}
		// Part C: Wait for the web server threads to finish.

		// the the thread manager says that there are any threads in use, then we must wait
		while (WebServerDiscThreadCache.getThreadsInUse() > 0) {
			DebugOutput.log(IdentificationComponent.identificationDebug, 20, "WebServerID:" + myThreadIdentifier + " Waiting for HTTP Id threads to complete... " + WebServerDiscThreadCache.getThreadsInUse());
            
            try{
                 if(WebServerDiscThreadCache.getThreadsInUse() > 2){
                	   Thread.sleep(2*1000);
                 }else{
                       Thread.sleep(700);
                 }
            } catch (Exception dummy) {}
                 
		}

		// if there are any urls left in list, they couldn't be found,
		// so they need to be removed.

		Enumeration nameEnum = devicesWebServerNames.elements();
		while (nameEnum.hasMoreElements()) {
			String webName = (String) nameEnum.nextElement();

			if (DebugOutput.debugEnabled) {
				DebugOutput.log(IdentificationComponent.identificationDebug, 10, "WebServerID: Removing webAgent (" + webName + ") from device " + deviceObject.getDeviceName());
			}
			// Names with no registered url type are skipped silently.
			DeviceUrlType typeToDel = NodeUrlTypeManager.getDefaultManager().getUrlTypeByName(webName);

			if (typeToDel != null) {
				// The url value is left empty; the device key and url type are what the removal is
				// given.
				DeviceUrl urlToDel = new DeviceUrl(deviceObject.getDeviceKey(), typeToDel, "");

				try {
					// actually remove it now..
					NodeUrlManager.getDefaultManager().removeDeviceUrl(urlToDel);
				} catch (MxException ex) {
					DebugOutput.log(IdentificationComponent.identificationDebug, 1, "Error removing web url " + ex);
				}
			}
		}

	} // identifyNode

	/**
	 * Turns a missing class into an Error so a failure surfaces inside the static initializer,
	 * where checked exceptions cannot be thrown.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
} // HttpPortIdentifier
