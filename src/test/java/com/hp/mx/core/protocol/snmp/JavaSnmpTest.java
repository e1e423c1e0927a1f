package com.hp.mx.core.protocol.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SNMP get and set through JavaSnmp against Debian's snmpd, started here on a free localhost port
 * with a configuration written here (skipped when /usr/sbin/snmpd is absent).
 */
public class JavaSnmpTest
{
	private static Process snmpd;
	private static String agent;

	@BeforeClass
	public static void startSnmpd() throws Exception
	{
		assumeTrue(new File("/usr/sbin/snmpd").canExecute());
		File dir = Files.createTempDirectory("snmpd").toFile();
		File conf = new File(dir, "snmpd.conf");
		FileWriter w = new FileWriter(conf);
		w.write("rocommunity public 127.0.0.1\nrwcommunity private 127.0.0.1\nsysLocation test-lab\n");
		w.close();
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		s.close();
		agent = "127.0.0.1:" + port;
		ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lf", new File(dir, "log").getPath(), "-C",
			"-c", conf.getPath(), "udp:" + agent);
		pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
		pb.environment().put("MIBS", "");
		snmpd = pb.start();
		for (int i = 0; i < 50 && get("public", "1.3.6.1.2.1.1.6.0").indexOf("test-lab") == -1; i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stopSnmpd()
	{
		if (snmpd != null)
			snmpd.destroy();
	}

	private static String get(String community, String oids)
	{
		return new JavaSnmp().get(agent, community, "5", oids, "1", false);
	}

	@Test
	public void getsAndSetsValues()
	{
		assertEquals("1.3.6.1.2.1.1.6.0[loc]=OCTETSTRING[8]\nvalue=test-lab\n", get("public", "1.3.6.1.2.1.1.6.0[loc]"));
		assertEquals("1.3.6.1.2.1.1.4.0=OCTETSTRING[5]\nvalue=admin\n",
			new JavaSnmp().set(agent, "private", "5", "1.3.6.1.2.1.1.4.0", "OCTETSTRING[5]admin", "1"));
		assertEquals("1.3.6.1.2.1.1.4.0=OCTETSTRING[5]\nvalue=admin\n", get("public", "1.3.6.1.2.1.1.4.0"));
	}

	@Test
	public void unknownOidAndCommunityGiveErrorResults()
	{
		// noSuchName (2) for the unknown OID only; the other one is asked for again on its own
		assertEquals("1.3.6.1.2.1.1.6.0=OCTETSTRING[8]\nvalue=test-lab\n1.3.6.1.4.1.99999.1.0=E5[6]\nvalue=ERROR2\n",
			get("public", "1.3.6.1.2.1.1.6.0,1.3.6.1.4.1.99999.1.0"));
		// snmpd does not answer an unknown community: the request times out
		assertEquals("1.3.6.1.2.1.1.6.0=E5[9]\nvalue=ERROR1802\n",
			new JavaSnmp().get(agent, "nosuch", "2", "1.3.6.1.2.1.1.6.0", "1", false));
	}
}
