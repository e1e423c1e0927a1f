package com.hp.mx.core.protocol.snmp.trap.components;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNoException;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Enumeration;

import org.junit.Test;

import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.utilities.MxPathProperty;

/**
 * The constructions the daemon's start loads (core.list of the runtime folder install/) hold the
 * trap listener, which takes the address its construction names: the trap port 162 of every address
 * (skipped when that port is taken on this machine or needs root).
 */
public class TrapConstructionTest
{
	@Test
	public void startsTrapListenerOnConfiguredAddress() throws Exception
	{
		System.setProperty("MX_BASE_DIR", "install");
		MxPathProperty.removeCacheProperty("CONFIG");
		MxPathProperty.removeCacheProperty("CONSTRUCTION");
		try {
			new DatagramSocket(162).close();
		} catch (SocketException taken) {
			assumeNoException(taken);
		}
		InterconnectEngine.initialize();
		Construction reception = null;
		for (Enumeration e = ConstructionStorage.getDefaultAutomationEngine().getAllConstructions().elements(); e.hasMoreElements();) {
			for (Enumeration c = ((java.util.Vector) e.nextElement()).elements(); c.hasMoreElements();) {
				Construction construction = (Construction) c.nextElement();
				if ("TrapReception".equals(construction.getConstructionName()))
					reception = construction;
			}
		}
		final TrapRequester requester = (TrapRequester) reception.getStartLocation().getTruePath().getComponent();
		Thread listener = new Thread() {
			public void run()
			{
				requester.determineOutputState(true);
			}
		};
		listener.setDaemon(true);
		listener.start();
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			try {
				new DatagramSocket(162).close();
			} catch (SocketException bound) {
				return;
			}
		}
		fail("nothing listens on port 162");
	}
}
