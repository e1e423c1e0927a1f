/*
 * Runs a TrapRequester on a free localhost port in a daemon thread, registers an event sink that
 * queues each received trap's text, then sends one v1 and one v2c trap through the system snmptrap
 * and compares each queued text with the expected one. The sink is added before any trap is sent,
 * so no event can be missed.
 */
package com.hp.mx.core.protocol.snmp.trap.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.protocol.snmp.trap.TrapReceivedEvent;
import com.hp.mx.utilities.MxPathProperty;

/**
 * A v1 and a v2c trap sent with Debian's snmptrap reach the trap listener that the daemon starts
 * (TrapRequester, here on a free localhost port), are decoded into the trap text and fired as trap
 * received events (skipped when /usr/bin/snmptrap is absent).
 */
public class TrapRequesterTest
{
	@Test
	public void receivesDecodesAndFiresV1AndV2cTraps() throws Exception
	{
		assumeTrue(new File("/usr/bin/snmptrap").canExecute());
		System.setProperty("MX_BASE_DIR", "install");
		MxPathProperty.removeCacheProperty("CONFIG");
		// Port 0 makes the OS pick a free port; the socket is closed so the requester can bind it.
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		String address = "127.0.0.1:" + port;
		s.close();
		final LinkedBlockingQueue events = new LinkedBlockingQueue();
		InterconnectEngine.initialize();
		InterconnectEngine.maEngine.addEventSink(new AutomationListener() {
			public void eventOccurred(AutomationEvent e)
			{
				// Every event reaching this sink is cast to TrapReceivedEvent and its trap text
				// queued for the asserts below.
				events.add(((TrapReceivedEvent)e).getTrapData());
			}
		}, 24);
		final TrapRequester requester = new TrapRequester();
		requester.trapAddressString = address;
		Thread listener = new Thread() {
			public void run()
			{
				// determineOutputState(true) runs the listening loop on this thread.
				requester.determineOutputState(true);
			}
		};
		listener.setDaemon(true);
		listener.start();
		// wait until the listener holds the port
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(200);
			try
			{
				// Binding succeeds while the port is still free; a SocketException means the
				// requester holds it. After 100 tries of 200 ms the traps are sent anyway.
				new DatagramSocket(port, InetAddress.getByName("127.0.0.1")).close();
			}
			catch (SocketException bound)
			{
				break;
			}
		}

		snmptrap("-v1", "-c", "public", address, "1.3.6.1.4.1.232", "127.0.0.1", "6", "11003", "1234",
			"1.3.6.1.2.1.1.5.0", "s", "host a", "1.3.6.1.4.1.232.11.2", "i", "42");
		// The expected text shows the space in "host a" as '+' and the v1 time 1234 padded to
		// eight digits.
		assertEquals("Enterprise=1.3.6.1.4.1.232\nAddress=127.0.0.1\nStackAddress=127.0.0.1\nGenericId=6\n"
			+ "SpecificId=11003\nTime=00001234\nCommunity=public\n"
			+ "VType1=ASN_OCTETSTRING\nVName1=1.3.6.1.2.1.1.5.0\nVValue1=host+a\n"
			+ "VType2=ASN_INTEGER\nVName2=1.3.6.1.4.1.232.11.2\nVValue2=42\n",
			events.poll(10, TimeUnit.SECONDS));

		snmptrap("-v2c", "-c", "pub2", address, "4321", "1.3.6.1.4.1.232.0.22013",
			"1.3.6.1.2.1.4.20.1.1.127.0.0.1", "a", "10.1.2.3");
		// The v2c trap OID 1.3.6.1.4.1.232.0.22013 splits into enterprise 1.3.6.1.4.1.232, generic
		// id 6 and specific id 22013.
		assertEquals("Enterprise=1.3.6.1.4.1.232\nAddress=127.0.0.1\nStackAddress=127.0.0.1\nGenericId=6\n"
			+ "SpecificId=22013\nTime=4321\nCommunity=pub2\n"
			+ "VType1=ASN_IPADDRESS\nVName1=1.3.6.1.2.1.4.20.1.1.127.0.0.1\nVValue1=10.1.2.3\n",
			events.poll(10, TimeUnit.SECONDS));
	}

	private static void snmptrap(String... args) throws Exception
	{
		String[] cmd = new String[args.length + 1];
		cmd[0] = "/usr/bin/snmptrap";
		System.arraycopy(args, 0, cmd, 1, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		// An empty MIBS stops snmptrap from loading MIB modules, so every OID is passed in numeric
		// form.
		pb.environment().put("MIBS", "");
		assertEquals(0, pb.inheritIO().start().waitFor());
	}
}
