package com.hp.mx.core.protocol.snmp.trap.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.net.DatagramSocket;

import org.junit.Test;

import com.netaphor.snmp.GenericAddress;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.TrapEvent;
import com.netaphor.snmp.TrapPDU;

/**
 * A v1 and a v2c trap sent with Debian's snmptrap reach the trap listener and its shared buffer
 * the way TrapRequester joins them, and are decoded into the trap text the trap processor parses
 * (skipped when /usr/bin/snmptrap is absent).
 */
public class ProcessV1andV2cTrapTest
{
	@Test
	public void receivesAndDecodesV1AndV2cTraps() throws Exception
	{
		assumeTrue(new File("/usr/bin/snmptrap").canExecute());
		DatagramSocket s = new DatagramSocket(0);
		String address = "127.0.0.1:" + s.getLocalPort();
		s.close();
		SharedTrapEventBuffer buffer = new SharedTrapEventBuffer();
		assertTrue(new Session().enableTrapReception(new GenericAddress(address), new JavaTrapEventListener(buffer)));
		ProcessV1andV2cTrap process = new ProcessV1andV2cTrap();

		snmptrap("-v1", "-c", "public", address, "1.3.6.1.4.1.232", "127.0.0.1", "6", "11003", "1234",
			"1.3.6.1.2.1.1.5.0", "s", "host a", "1.3.6.1.4.1.232.11.2", "i", "42");
		TrapEvent e = buffer.getTrapEventObject();
		assertEquals("Enterprise=1.3.6.1.4.1.232\nAddress=127.0.0.1\nStackAddress=127.0.0.1\nGenericId=6\n"
			+ "SpecificId=11003\nTime=00001234\nCommunity=public\n"
			+ "VType1=ASN_OCTETSTRING\nVName1=1.3.6.1.2.1.1.5.0\nVValue1=host+a\n"
			+ "VType2=ASN_INTEGER\nVName2=1.3.6.1.4.1.232.11.2\nVValue2=42\n",
			process.convertV1ToNimbus((TrapPDU)e.getPDU(), e.getCommunity()));

		snmptrap("-v2c", "-c", "pub2", address, "4321", "1.3.6.1.4.1.232.0.22013",
			"1.3.6.1.2.1.4.20.1.1.127.0.0.1", "a", "10.1.2.3");
		e = buffer.getTrapEventObject();
		assertEquals(-89, e.getPDU().getType());
		assertEquals("Enterprise=1.3.6.1.4.1.232\nAddress=127.0.0.1\nStackAddress=127.0.0.1\nGenericId=6\n"
			+ "SpecificId=22013\nTime=4321\nCommunity=pub2\n"
			+ "VType1=ASN_IPADDRESS\nVName1=1.3.6.1.2.1.4.20.1.1.127.0.0.1\nVValue1=10.1.2.3\n",
			process.convertV2ToNimbus(e.getPDU(), e.getCommunity()));
	}

	private static void snmptrap(String... args) throws Exception
	{
		String[] cmd = new String[args.length + 1];
		cmd[0] = "/usr/bin/snmptrap";
		System.arraycopy(args, 0, cmd, 1, args.length);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.environment().put("MIBS", "");
		assertEquals(0, pb.inheritIO().start().waitFor());
	}
}
