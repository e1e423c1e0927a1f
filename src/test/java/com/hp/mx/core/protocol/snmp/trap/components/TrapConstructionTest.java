package com.hp.mx.core.protocol.snmp.trap.components;

import static org.junit.Assert.fail;
import static org.junit.Assume.assumeNoException;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.junit.Test;

import com.hp.mx.core.automation.ConstructionWrapper;
import com.hp.mx.core.automation.InitializationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.utilities.MxPathProperty;

/**
 * The constructions of core.list that the daemon's start loads (runtime folder install/): on the
 * initialization event the trap listener takes the address its construction names, 127.0.0.1:1162
 * (skipped when that port is taken on this machine).
 */
public class TrapConstructionTest
{
	@Test
	public void initializationStartsTheTrapListenerOnItsConfiguredAddress() throws Exception
	{
		System.setProperty("MX_BASE_DIR", "install");
		MxPathProperty.removeCacheProperty("CONFIG");
		MxPathProperty.removeCacheProperty("CONSTRUCTION");
		InetAddress local = InetAddress.getByName("127.0.0.1");
		try {
			new DatagramSocket(1162, local).close();
		} catch (SocketException taken) {
			assumeNoException(taken);
		}
		InterconnectEngine.initialize();
		new ConstructionWrapper("TrapReception", "core.list");
		new ConstructionWrapper("TrapProcessing", "core.list");
		InterconnectEngine.maEngine.fireEvent(new InitializationEvent(new Object()));
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			try {
				new DatagramSocket(1162, local).close();
			} catch (SocketException bound) {
				return;
			}
		}
		fail("nothing listens on 127.0.0.1:1162");
	}
}
