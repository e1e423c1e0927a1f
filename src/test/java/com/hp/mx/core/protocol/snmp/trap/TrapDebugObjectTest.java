package com.hp.mx.core.protocol.snmp.trap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShellTest;

/**
 * TrapDebugObject -s, run from its main on the repository of install/ after MibCompilerShell has
 * compiled testb.mib: each trap of the repository goes to localhost's trap port (162, so the test
 * needs root; skipped otherwise, and without PostgreSQL), where a listener receives testBTrap with
 * its enterprise, specific id and two variable bindings.
 */
public class TrapDebugObjectTest
{
	@Test
	public void sendsTheRepositorysTraps() throws Exception
	{
		String out = MibCompilerShellTest.compile(MibCompilerShellTest.testbMibs(), "-r", "testb.mib");
		if (!out.contains("successfully compiled"))
			assumeNoException(new Exception(out));
		final BlockingQueue<PDUv1> traps = new ArrayBlockingQueue<PDUv1>(1000);
		Snmp listener;
		try {
			listener = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/162")));
		} catch (java.io.IOException e) {
			assumeNoException(e);
			return;
		}
		listener.addCommandResponder(new CommandResponder() {
			public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> e) {
				if (e.getPDU() instanceof PDUv1)
					traps.add((PDUv1) e.getPDU());
			}
		});
		listener.listen();
		try {
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-DMX_BASE_DIR=install", TrapDebugObject.class.getName(), "-s").redirectErrorStream(true).start();
			out = new String(p.getInputStream().readAllBytes());
			p.waitFor();
			assertTrue(out, out.contains("trap sent Enterprise:1.3.6.1.4.1.99901.2, TrapId:1"));
			for (PDUv1 t; (t = traps.poll(5, TimeUnit.SECONDS)) != null; )
				if (t.getEnterprise().toString().equals("1.3.6.1.4.1.99901.2") && t.getSpecificTrap() == 1) {
					assertTrue(t.toString(), t.size() == 2);
					return;
				}
			assertNotNull("testBTrap was not received", null);
		} finally {
			listener.close();
		}
	}
}
