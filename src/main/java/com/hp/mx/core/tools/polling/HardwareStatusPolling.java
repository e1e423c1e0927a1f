/*
 * Runs one device through a set of status-polling plug-ins that are loaded by class name. The
 * constructor asks PollingProtocolsUtility for the configured protocols, instantiates each class
 * reflectively and keeps it in a map keyed by protocol name. Callers must set the device and the
 * task data model before run. run calls the plug-ins the data model lists as enabled, or every
 * loaded plug-in when it lists none. curPoller tracks the plug-in in progress so
 * getCurrentRunningPlugin can report it.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;

public class HardwareStatusPolling implements Runnable {

	private MxNode device;
	/**
	 * Set just before each plug-in call and cleared at the end of run; getCurrentRunningPlugin
	 * reads it.
	 */
	private HardwareStatusPollingIfc curPoller = null;
	private MxTargetStatus myCurrentTargetStatus = null;

	public static DebugSubsystem pollingDebug = DebugOutput
			.getDebugSubsystem("HardwareStatusPolling");

	private HardwareStatusPollingTaskModel theDataModel;

	/**
	 * Maps protocol name to the single plug-in instance created for it. It is filled only by the
	 * constructor.
	 */
	private HashMap protocolObjects = new HashMap();

	private static ResourceBundle ksTranslatedText = null;

	public void run() {

		DebugOutput.log(pollingDebug, 10,
				"ABOUT TO RUN THE POLLING PLUGINS");

		// setDataModel must have been called first, because the data model is dereferenced here
		// without a null check.
		Vector pollingProt = theDataModel.getPollingProtocols();

		boolean isEnabled = true;

		// A non-empty list restricts the run to its enabled entries. A name with no loaded plug-in
		// is logged and skipped.
		if (pollingProt != null && pollingProt.size() > 0) {
			// There is a list of protocol and the user only wants to run
			// against these
			// protocols
			for (int j = 0; j < pollingProt.size(); j++) {
				isEnabled = ((PollingProtocols) pollingProt.get(j))
						.isEnabled();
				if (isEnabled) {

					// object that contains interface for this protocol
					HardwareStatusPollingIfc hspi = (HardwareStatusPollingIfc) protocolObjects
							.get(((PollingProtocols) pollingProt.get(j))
									.getProtocolName());

					curPoller = hspi;
					if (hspi != null) {
						if (pollingDebug.check(25))
							pollingDebug.log(25,
									"Calling polling plugin " + hspi);
						// Every Throwable from a plug-in is caught, so one failing plug-in does
						// not stop the ones after it.
						try {
							hspi.startPolling(device, theDataModel);
						} catch (Throwable th) {
							// catching all exceptions thrown by the plugin
							pollingDebug.exception(th);
						}
						if (pollingDebug.check(25))
							pollingDebug.log(25,
									"done polling plugin " + hspi);
					} else {
						pollingDebug.log(10,
								protocolObjects
										.get(((PollingProtocols) pollingProt
												.get(j)).getProtocolName())
										+ " object was null");
					}

				}

			}
		} else {
			// User has specified no specific protocols so just run against all
			// polling protocols

			Set listOfKeys = protocolObjects.keySet();
			// With no list, every loaded plug-in runs in HashMap iteration order, which no code
			// here fixes.
			Iterator i = listOfKeys.iterator();

			while (i.hasNext()) {
				String keyValue = (String) i.next();
				HardwareStatusPollingIfc hspi = (HardwareStatusPollingIfc) protocolObjects
						.get(keyValue);
				curPoller = hspi;
				if (hspi != null) {
					if (pollingDebug.check(25))
						pollingDebug.log(25,
								"Calling polling plugin " + hspi);
					try {
						hspi.startPolling(device, theDataModel);
					} catch (Throwable th) {
						// catching all exceptions thrown by the plugin
						pollingDebug.exception(th);
					}
					if (pollingDebug.check(25))
						pollingDebug.log(25,
								"done polling plugin " + hspi);
				} else {
					DebugOutput.log(pollingDebug, 10,
							" Polling protocol object was null");
				}
			}

		}

		// Reset so getCurrentRunningPlugin answers "none" once the pass completes.
		curPoller = null;
	}

	public HardwareStatusPolling() {
		try {
			if (DebugOutput.debugEnabled)
				pollingDebug.log(10, "Loading Polling Plugins");

			PollingProtocolsUtility ppu = PollingProtocolsUtility
					.getDefaultManager();

			Vector pollingProtocols = ppu.getProtocolObjects();

			Document doc = null;
			PollingProtocols popr = new PollingProtocols();
			// The first plug-in whose class cannot be loaded, instantiated or cast aborts this
			// loop. Earlier plug-ins stay registered and later ones are never loaded.
			for (int i = 0; i < pollingProtocols.size(); i++) {
				popr = (PollingProtocols) pollingProtocols.get(i);
				// Each class must implement HardwareStatusPollingIfc and be instantiable through
				// newInstance, which needs an accessible no-argument constructor.
				Class protocolClass = Class.forName(popr.getProtocolClassName());
				HardwareStatusPollingIfc hspi = (HardwareStatusPollingIfc) protocolClass
						.newInstance();
				protocolObjects.put(popr.getProtocolName(), hspi);
				// The plug-in is put in the map before initialisation, so one whose
				// initializePlugIn throws is still called by run.
				hspi.initializePlugIn();
			}
		} catch (Exception ioe) {
			DebugOutput
					.log(pollingDebug, 10,
							"Error loading Polling Plugins" + ioe);
		}
	}

	public void setDevice(MxNode d) {
		device = d;
	}

	public MxNode getDevice() {
		return device;
	}

	public String getCurrentRunningPlugin() {
		if (curPoller == null)
			return "none";
		else
			return curPoller.getClass().getName();
	}

	public void setDataModel(HardwareStatusPollingTaskModel theDm) {

		theDataModel = theDm;

	}

	public HardwareStatusPollingTaskModel getDataModel() {
		return theDataModel;
	}

	/**
	 * The target status is only stored and returned here; run never reads it.
	 */
	protected MxTargetStatus getCurrentTargetStatus() {
		return myCurrentTargetStatus;
	}

	protected void setCurrentTargetStatus(MxTargetStatus currentTargetStatus) {
		myCurrentTargetStatus = currentTargetStatus;
	}
}
