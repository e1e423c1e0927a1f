package com.hp.clustermonitor.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorAppletTest;
import com.hp.clustermonitor.database.ClusterInfo;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.applet.view.WbemViewLoaderTest;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * A Serviceguard cluster on discovery: mxnode adds an HP-UX node at 127.0.0.2 to the running daemon
 * while an SNMP agent there answers the Serviceguard cluster MIB with that node as the cluster's
 * primary node and only member; the cluster is a node of its own, named after the cluster.
 */
public class ServiceguardIdentificationTest
{
   @ClassRule
   public static final TestRule DAEMON = WbemViewLoaderTest.DAEMON;

   @Test
   public void aServiceguardNodeIsIdentifiedAsItsClustersMember() throws Exception
   {
      assumeTrue(new File("/usr/sbin/snmpd").canExecute());
      // the node is named by its short host name (a node list gives it, there is no DNS entry):
      // identification compares the member and primary node names of the MIB with it
      String sg = "override 1.3.6.1.4.1.11.2.3.1.6.", node = "mxsgnode";
      File dir = Files.createTempDirectory("snmpd").toFile();
      RedwoodUIMonitorAppletTest.snmpd(dir, "rocommunity public 127.0.0.1\n"
         + "override 1.3.6.1.2.1.1.1.0 octet_str \"HP-UX " + node + " B.11.31 U ia64\"\n"
         + "override 1.3.6.1.2.1.1.5.0 octet_str " + node + "\n"
         + sg + "1.1.2.1.2.65536 octet_str mxsgclu.example\n" + sg + "1.1.2.1.3.65536 object_id 1.3.6.1.4.1.11.2.3.1.6.2.1\n"
         + sg + "1.1.2.1.6.65536 integer 1\n" + sg + "1.1.2.1.9.65536 octet_str " + node + "\n"
         + sg + "1.2.1.1.2.1 octet_str " + node + "\n" + sg + "3.1.1.1.2.0 integer 7\n", "udp:127.0.0.2:161");
      File nodes = new File(dir, "nodes.xml");
      Files.write(nodes.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<node-list>\n<node name=\"" + node
         + "\"><sw-attribute name=\"IPAddress\">127.0.0.2</sw-attribute></node>\n</node-list>\n").getBytes("UTF-8"));

      PortalPagesTest.mx("mxnode", "-a", "-f", nodes.getPath());
      Vector clusters;
      for (long end = System.currentTimeMillis() + 180000; (clusters = ClusterInfo.getAllClusterInfo()).isEmpty(); Thread.sleep(1000))
         assertTrue("no cluster identified", System.currentTimeMillis() < end);
      ClusterInfo cluster = (ClusterInfo)clusters.get(0);
      MxNode virtual = MxNodeController.getDefaultControllerNoEx().getNodeByKey(cluster.getClusterDeviceKey());
      assertEquals("mxsgclu", virtual.getDeviceName());
      assertEquals(Integer.valueOf(1101), cluster.getClusterType());
      Vector members = ClusterNodeInfo.getClusterNodeInfoList(cluster.getClusterDeviceKey());
      assertEquals(1, members.size());
      assertEquals(node, MxNodeController.getDefaultControllerNoEx().getNodeByKey(
         ((ClusterNodeInfo)members.get(0)).getNodeDeviceKey()).getDeviceName());
   }
}
