package com.hp.clustermonitor.applet.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.hp.clustermonitor.database.ClusterInfo;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.portal.applet.view.WbemViewLoaderTest;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.applet.Applet;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JFrame;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The cluster monitor applet as a browser ran it: signed in as PortalPagesTest signs in, given the
 * session of a portal applet page, init and start, and its requests answered by the running
 * daemon's cluster monitor constructions.
 */
public class RedwoodUIMonitorAppletTest
{
   @ClassRule
   public static final TestRule DAEMON = WbemViewLoaderTest.DAEMON;

   private static String cluster;

   /** The cluster monitor's page of a cluster, as AddClusterMonitor links a cluster to it (the cluster's name follows). */
   public static final String MONITOR = "/ui/jsp/CMLdrAplt.jsp?PageName=CMLdrAplt&viewid=0&clusterName=";

   /**
    * A cluster in the repository the way the program gets one: 127.0.0.1 added with mxnode while an
    * SNMP agent (snmpd) answers the cluster MIB that identification reads, with 127.0.0.1 as its cluster address and its member's address. Returns its name.
    */
   public static synchronized String cluster() throws Exception
   {
      if (cluster != null)
         return cluster;
      assumeTrue(new File("/usr/sbin/snmpd").canExecute());
      File dir = Files.createTempDirectory("snmpd").toFile();
      String mib = "1.3.6.1.4.1.36.2.18.22.4.1.1.", conf = "rocommunity public 127.0.0.1\n";
      String[][] values = {{"1.1.0", "integer 2"}, {"2.3.0", "integer 4"}, {"2.4.0", "integer 4"},
         {"2.7.0", "octet_str mxtestclu"}, {"2.11.1.1.1", "integer 1"}, {"2.11.1.2.1", "octet_str mxtestmember"},
         {"2.1.0", "octet_str TestVendor"}, {"2.9.0", "octet_str TestService"}};
      for (String[] v : values)
         conf += "override " + mib + v[0] + " " + v[1] + "\n";
      // the CMXs' data (host and MSCS MIBs): CPU 0 at 12 percent, disk C: 90 percent used (above
      // the disk CMX's minor threshold, 85), and the MSCS cluster with its member, network, resource and connection
      String[] cmx = {"11.1.1.0 integer 1", "11.1.2.0 integer 4", "11.2.3.1.1.1.0 integer 0", "11.2.3.1.1.3.0 integer 12",
         "11.2.4.1.1.1.1 integer 1", "11.2.4.1.1.2.1 octet_str C:", "11.2.4.1.1.3.1 integer 100", "11.2.4.1.1.4.1 integer 90",
         "11.2.4.1.1.5.1 integer 90", "15.1.1.0 integer 1", "15.1.2.0 integer 1", "15.2.2.1.0 octet_str mxtestclu",
         "15.2.2.2.0 integer 2", "15.2.2.3.0 octet_str 127.0.0.1", "15.2.2.4.0 integer 1", "15.2.3.1.1.1.1 integer 1",
         "15.2.3.1.1.2.1 octet_str mxtestmember", "15.2.3.1.1.3.1 integer 2", "15.2.3.1.1.4.1 integer 2",
         "15.2.6.1.1.1.1 integer 1", "15.2.6.1.1.2.1 octet_str public", "15.2.6.1.1.3.1 octet_str 255.0.0.0",
         "15.2.6.1.1.4.1 octet_str loopback", "15.2.6.1.1.5.1 integer 2", "15.2.6.1.1.6.1 integer 2", "15.2.6.1.1.7.1 integer 2",
         "15.2.4.1.1.1.1 integer 1", "15.2.4.1.1.2.1 octet_str mxtestdisk", "15.2.4.1.1.3.1 octet_str Physical_Disk",
         "15.2.4.1.1.4.1 integer 2", "15.2.4.1.1.5.1 octet_str mxtestmember", "15.2.4.1.1.7.1 integer 2",
         "15.2.4.1.1.8.1 octet_str Q:", "15.2.4.1.1.9.1 octet_str 127.0.0.1", "15.2.4.1.1.10.1 octet_str mxtestgroup",
         "15.2.5.1.1.1.1 integer 1", "15.2.5.1.1.4.1 octet_str 127.0.0.1", "15.2.5.1.1.6.1 octet_str mxtestmember"};
      for (String v : cmx)
         conf += "override 1.3.6.1.4.1.232." + v + "\n";
      // override has no IpAddress type: the address rows are answered by pass scripts
      for (String row : new String[] {"2.8.1.2.1", "2.12.1.2.1.1"})
      {
         File pass = new File(dir, row);
         Files.write(pass.toPath(), ("#!/bin/sh\nR=." + mib + row + "\nif [ \"$2\" = $R ]; then [ \"$1\" = -g ] || exit 0;"
            + " elif [ \"$1\" != -n ]; then exit 0; fi\nprintf '%s\\nipaddress\\n127.0.0.1\\n' $R\n").getBytes("UTF-8"));
         pass.setExecutable(true);
         conf += "pass ." + mib + row.substring(0, row.lastIndexOf('.')) + " " + pass + "\n";
      }
      snmpd(dir, conf, "udp:127.0.0.1:161");

      PortalPagesTest.mx("mxnode", "-a", "127.0.0.1");
      Vector clusters;
      for (long end = System.currentTimeMillis() + 180000; (clusters = ClusterInfo.getAllClusterInfo()).isEmpty(); Thread.sleep(1000))
         assertTrue("no cluster identified", System.currentTimeMillis() < end);
      Integer key = ((ClusterInfo)clusters.get(0)).getClusterDeviceKey();
      return cluster = MxNodeController.getDefaultControllerNoEx().getNodeByKey(key).getDeviceName();
   }

   /** Starts an SNMP agent (snmpd) on the address with the configuration, its files in dir; it ends with the JVM. */
   public static void snmpd(File dir, String conf, String address) throws Exception
   {
      Files.write(new File(dir, "snmpd.conf").toPath(), conf.getBytes("UTF-8"));
      ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lf", new File(dir, "log").getPath(), "-C", "-c",
         new File(dir, "snmpd.conf").getPath(), address);
      pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
      pb.environment().put("MIBS", "");
      final Process snmpd = pb.start();
      Runtime.getRuntime().addShutdownHook(new Thread(snmpd::destroy));
   }

   /** The field of the object (null for none), as the test reads an applet loaded from the archives. */
   public static Object field(Object o, String name) throws Exception
   {
      for (Class c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass())
         for (Field f : c.getDeclaredFields())
            if (f.getName().equals(name))
            {
               f.setAccessible(true);
               return f.get(o);
            }
      return null;
   }

   @Test
   public void showsTheClustersOfTheDaemon() throws Exception
   {
      final Vector shown = new Vector();
      WbemViewLoaderTest.Browser browser = new WbemViewLoaderTest.Browser()
      {
         public void showDocument(URL url, String target) { shown.add(url.toString()); }
      };
      // the cluster monitor's page of a view; with no cluster discovered the applet opens the
      // page that tells there are no clusters to monitor
      Applet applet = browser.applet(browser.load("/ui/jsp/CMLdrAplt.jsp?PageName=CMLdrAplt&viewid=1"));
      JFrame frame = browser.run(applet, "Cluster Monitor", 800, 450);
      for (long end = System.currentTimeMillis() + 60000; shown.isEmpty() && System.currentTimeMillis() < end; )
         Thread.sleep(500);
      assertEquals(Collections.singletonList("http://127.0.0.1:280/ui/jsp/XeHdr.jsp?PageName=International"
                                             + "&IncludeBody=cmErrorPage2.jsp&suppressHeader=yes"), shown);
      String page = PortalPagesTest.get(new URL((String)shown.get(0)).getFile(), 200);
      assertTrue(page, page.contains("There are no clusters to monitor."));
      WbemViewLoaderTest.Browser.close(applet, frame);

      // a discovered cluster, monitored from its own page (the cluster's link that AddClusterMonitor
      // registers): the daemon builds the scope of the user's session for it and the applet's tree shows it
      page = browser.load(MONITOR + cluster());
      // the applet asks for the scope at once and the daemon builds it in the background: a page
      // opened before it is built shows the no-cluster page, and the user opens it again
      Object item = null;
      for (int attempt = 0; item == null && attempt < 2; attempt++)
      {
         applet = browser.applet(page);
         frame = browser.run(applet, "Cluster Monitor", 800, 450);
         for (long end = System.currentTimeMillis() + 60000; item == null && System.currentTimeMillis() < end; Thread.sleep(500))
         {
            // the monitor panel's tree (applet.redwooduiMonitorPanel.tree), its item of the cluster
            Object tree = field(field(applet, "redwooduiMonitorPanel"), "tree");
            item = tree == null ? null : tree.getClass().getMethod("findTreeItem", String.class, String.class, String.class)
                                                 .invoke(tree, cluster, null, null);
         }
         if (item == null)
         {
            WbemViewLoaderTest.Browser.close(applet, frame);
         }
      }
      assertNotNull(shown.toString(), item);
      WbemViewLoaderTest.Browser.close(applet, frame);
   }
}
